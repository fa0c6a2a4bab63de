/*
 * Holds one database instance as an immutable, serializable value: its name, host and role. It
 * offers a case-insensitive SID check and an instanceName@hostName text form, which RACPojo and
 * the rollback helpers use to pick the local node and name per-host folders.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

import java.io.Serializable;

/**
 * An instance of a database: its name, the host it runs on, and its node role.
 */
public final class Instance implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String instanceName;
    private final String hostName;
    private final String role;

    public Instance(String instanceName, String hostName, String role) {
        this.instanceName = instanceName;
        this.hostName = hostName;
        this.role = role;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getHostName() {
        return hostName;
    }

    public String getRole() {
        return role;
    }

    /** The instance of the given SID: the one on the node the job runs on. */
    public boolean isLocalNode(String sid) {
        // Compares ignoring case, so "ORCL1" matches "orcl1". A null sid gives false; a null
        // instance name throws NullPointerException.
        return instanceName.equalsIgnoreCase(sid);
    }

    @Override
    public String toString() {
        // Example: instance orcl1 on host node1 prints as orcl1@node1.
        return instanceName + "@" + hostName;
    }
}

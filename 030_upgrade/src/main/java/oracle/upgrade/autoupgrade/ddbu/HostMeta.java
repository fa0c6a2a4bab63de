/*
 * Carries one node's part in a distributed upgrade. It is Serializable so the list of nodes can be
 * kept in the job cache, and every field is set once in the constructor.
 */
package oracle.upgrade.autoupgrade.ddbu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a distributed upgrade: its host and instance, the folder AutoUpgrade works in there, its log
 * folder, and the PDBs upgraded on it (kept in the job's cache as all_hosts_meta_info).
 */
public final class HostMeta implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String hostname;
    private final String instanceName;
    private final String workDir;
    private final String auLogsDir;
    private final List<String> pdbs;

    public HostMeta(String hostname, String instanceName, String workDir, String auLogsDir, List<String> pdbs) {
        this.hostname = hostname;
        this.instanceName = instanceName;
        this.workDir = workDir;
        this.auLogsDir = auLogsDir;
        // The list is copied, so later changes to the caller's list do not reach this node's
        // share. getPDBs returns this copy itself.
        this.pdbs = new ArrayList<>(pdbs);
    }

    public String getHostname() {
        return hostname;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getWorkDir() {
        return workDir;
    }

    public String getAuLogsDir() {
        return auLogsDir;
    }

    public List<String> getPDBs() {
        return pdbs;
    }

    @Override
    public String toString() {
        // The log folder is left out, for example node2|cdb12 /work [PDB1, PDB2].
        return hostname + "|" + instanceName + " " + workDir + " " + pdbs;
    }
}

/*
 * Immutable, serializable description of a clone source, tied to the job's containers through
 * isCloneOf and getContainerOrElse. getContainerOrElse takes the first container of the config's
 * PDB list that isCloneOf accepts. When none is accepted, it builds a new container named after
 * the clone. toString joins the clone name, the remote name and the link for logs.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

import java.io.Serializable;
import java.util.UUID;

import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * A database cloned over a link into the target CDB (source_dblink): the PDB name it gets, whether the
 * remote one is a non-CDB, the link, the remote names and release, and whether it runs on this system.
 */
public final class ClonedDB implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final boolean nonCDB;
    private final DBLink dbLink;
    private final String remoteDbName;
    private final String remoteDbUniqueName;
    private final String dbVersion;
    private final boolean sameSystem;

    public ClonedDB(String name, boolean nonCDB, DBLink dbLink, String remoteDbName, String remoteDbUniqueName,
                    String dbVersion, boolean sameSystem) {
        this.name = name;
        this.nonCDB = nonCDB;
        this.dbLink = dbLink;
        this.remoteDbName = remoteDbName;
        this.remoteDbUniqueName = remoteDbUniqueName;
        this.dbVersion = dbVersion;
        this.sameSystem = sameSystem;
    }

    public String getName() {
        return name;
    }

    public boolean isNonCDB() {
        return nonCDB;
    }

    public DBLink getDbLink() {
        return dbLink;
    }

    public String getRemoteDbName() {
        return remoteDbName;
    }

    public String getRemoteDbUniqueName() {
        return remoteDbUniqueName;
    }

    public String getDbVersion() {
        return dbVersion;
    }

    public boolean isSameSystem() {
        return sameSystem;
    }

    /**
     * Whether this is the clone of the job's container: the container of the remote PDB (named as it), or
     * the one container of a non-CDB. The clone's own name is that of the new PDB (target_pdb_name).
     */
    public boolean isCloneOf(Container container) {
        // For a non-CDB every container matches, so the first one in the list is taken. Otherwise
        // names compare ignoring case, so pdb1 matches PDB1.
        return nonCDB || container.getName().equalsIgnoreCase(remoteDbName);
    }

    /** The container of the job that this clone copies; a new one when the job has none yet. */
    public Container getContainerOrElse(UpgradeConfig uc) {
        // The new container's id is the name-based UUID of the clone's UTF-8 name, with dashes
        // removed and letters upper-cased. That gives 32 hex digits, the same for the same name on
        // every run.
        return uc.getPdbList().stream().filter(this::isCloneOf).findFirst().orElseGet(() -> Container.newContainer(
                "0", "0",
                UUID.nameUUIDFromBytes(name.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString()
                        .replace("-", "").toUpperCase(java.util.Locale.ROOT),
                name, false, false, false, "0", false, false, "N/A"));
    }

    @Override
    public String toString() {
        // Gives for example NEWPDB <- SRC@LNK, since getSqlLink supplies the @.
        return name + " <- " + remoteDbName + dbLink.getSqlLink();
    }
}

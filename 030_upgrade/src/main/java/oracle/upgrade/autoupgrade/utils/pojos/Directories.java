/*
 * Maps each folder of a job's log directory to its name on disk. Callers look up a folder by
 * constant, and val() gives its name.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

/**
 * The folders of a job's log directory; {@code UpgradeConfig.path(name)} gives the path of one.
 */
public enum Directories {
    /**
     * An empty folder name, so this constant stands for the job's log folder itself rather than a
     * subfolder.
     */
    JOB_DIRECTORY(""),
    TEMP_DIR("temp"),
    STATUS_DIR("status"),
    SETUP_DIR("setup"),
    CLONEPDB_DIR("clonepdb"),
    GRP_DIR("grp"),
    PREUPGRADE_DIR("preupgrade"),
    PRECHECKS_DIR("prechecks"),
    PREFIXUPS_DIR("prefixups"),
    DRAIN_DIR("drain"),
    UNPLUG_DIR("unplug"),
    NONCDB_TO_PDB_DIR("noncdbtopdb"),
    DBUPGRADE_DIR("dbupgrade"),
    POSTCHECKS_DIR("postchecks"),
    POSTFIXUPS_DIR("postfixups"),
    POSTUPGRADE_DIR("postupgrade"),
    SYSUPDATES_DIR("sysupdates");

    private final String folder;

    Directories(String folder) {
        this.folder = folder;
    }

    /** The name of the folder. */
    public String val() {
        return folder;
    }
}

/*
 * Each scope holds a file name prefix; with a SID and ".ora" it names the pfile that PFileLocation
 * places in the job's temp folder.
 */
package oracle.upgrade.commons.io.pfile;

/**
 * The parameter files a job keeps for its database: as it was before the upgrade, for the upgrade, and
 * for after it.
 */
public enum PFileScope {
    BEFORE_UPGRADE("before_upgrade_pfile_"),
    DURING_UPGRADE("during_upgrade_pfile_"),
    AFTER_UPGRADE("after_upgrade_pfile_");

    /**
     * Also used alone by PFileReplicator, which appends "catctl.ora" to it.
     */
    private final String prefix;

    PFileScope(String prefix) {
        this.prefix = prefix;
    }

    public String getFileNamePrefix() {
        return prefix;
    }

    /** The file of a SID, e.g. during_upgrade_pfile_ORCL.ora. */
    public String getFileName(String sid) {
        return prefix + sid + ".ora";
    }
}

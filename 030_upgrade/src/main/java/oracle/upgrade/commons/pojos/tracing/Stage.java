/*
 * Each constant carries the Directories entry that names its log folder, and three checks group
 * the stages around the upgrade itself. Some stages share a folder: CLONEPDB and REFRESHPDB,
 * DBUPGRADE and PDBSUPG, and GRP and GRPRESTORE. DISPATCH and COMPLETED both write to the job
 * directory.
 */
package oracle.upgrade.commons.pojos.tracing;

import oracle.upgrade.autoupgrade.utils.pojos.Directories;

/**
 * The stages of a job, in the order a full deploy runs them, each with the folder of the job where its
 * logs go.
 */
public enum Stage {
    SETUP(Directories.SETUP_DIR),
    DISPATCH(Directories.JOB_DIRECTORY),
    CLONEPDB(Directories.CLONEPDB_DIR),
    REFRESHPDB(Directories.CLONEPDB_DIR),
    GRP(Directories.GRP_DIR),
    PREUPGRADE(Directories.PREUPGRADE_DIR),
    PRECHECKS(Directories.PRECHECKS_DIR),
    PREFIXUPS(Directories.PREFIXUPS_DIR),
    DRAIN(Directories.DRAIN_DIR),
    UNPLUGWORK(Directories.UNPLUG_DIR),
    NONCDBTOPDB(Directories.NONCDB_TO_PDB_DIR),
    DBUPGRADE(Directories.DBUPGRADE_DIR),
    PDBSUPG(Directories.DBUPGRADE_DIR),
    POSTCHECKS(Directories.POSTCHECKS_DIR),
    POSTFIXUPS(Directories.POSTFIXUPS_DIR),
    POSTUPGRADE(Directories.POSTUPGRADE_DIR),
    SYSUPDATES(Directories.SYSUPDATES_DIR),
    GRPRESTORE(Directories.GRP_DIR),
    COMPLETED(Directories.JOB_DIRECTORY);

    private final Directories directory;

    Stage(Directories directory) {
        this.directory = directory;
    }

    public Directories getDirectory() {
        return directory;
    }

    /** A stage that runs before the database is upgraded. */
    public boolean isPre() {
        // DBUPGRADE and PDBSUPG fall in neither group, so both isPre and isPost are false for
        // them, as they are for SETUP or DRAIN.
        return this == PRECHECKS || this == PREFIXUPS || this == PREUPGRADE;
    }

    /** A stage that runs after the database is upgraded. */
    public boolean isPost() {
        return this == POSTCHECKS || this == POSTFIXUPS || this == POSTUPGRADE;
    }

    /**
     * True just for the two fixup stages, one of them pre and one post.
     */
    public boolean isFixUps() {
        return this == PREFIXUPS || this == POSTFIXUPS;
    }
}

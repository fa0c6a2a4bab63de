/*
 * Runs ALTER PLUGGABLE DATABASE ... SAVE STATE or DISCARD STATE for the target PDB from CDB$ROOT,
 * as both a drain step and a post-upgrade step. selectDB picks the connection and save picks the
 * verb. status tracks the run for getDetails and getENDetails: PENDING before, FAILURE while
 * running or after an error, SUCCESS at the end.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.sql.SQLException;

import oracle.upgrade.autoupgrade.drain.DrainStep;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.postupgrade.PostActions;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG3000;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Keeps, or forgets, the open state of the new PDB in its CDB (SAVE STATE: the CDB opens it again when it
 * starts). It is forgotten while the PDB still waits for its upgrade, and saved after it.
 */
public class SavePdbState extends AbstractNonCDBToPDB implements DrainStep, PostUpgradeStep {

    /**
     * Only TARGET_CDB selects the target connection; any other value uses the other one.
     */
    private final ExecutionEnv.SelectDB selectDB;
    private final boolean save;
    /**
     * Read by the detail texts and never reset, so a second run starts from the last outcome.
     */
    private PostActions.PostStatus status = PostActions.PostStatus.PENDING;

    public SavePdbState(NonCDBToPDBProperties nonCDBToPDBProperties, ExecutionEnv.SelectDB selectDB, boolean save) {
        super(nonCDBToPDBProperties);
        this.selectDB = selectDB;
        this.save = save;
    }

    @Override
    public void action() throws AutoUpgException {
        // Set before the SQL, so a thrown exception leaves FAILURE rather than PENDING.
        status = PostActions.PostStatus.FAILURE;
        try {
            // The PDB name is double-quoted, so it must match the stored name exactly, case
            // included.
            getExecuteSql(selectDB == ExecutionEnv.SelectDB.TARGET_CDB).quickSQL("CDB$ROOT",
                    "alter pluggable database \"" + targetPdbName + "\" " + (save ? "save" : "discard") + " state;");
        } catch (SQLException e) {
            throw new UPG3000(e);
        }
        status = PostActions.PostStatus.SUCCESS;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        action();
    }

    @Override
    public String getMessage() {
        return lang.txt("SPS_MSG", targetPdbName);
    }

    @Override
    public String getDetails() {
        // The status name is itself looked up as a text key and put into the details.
        return lang.txt("SPS_DETAILS", targetPdbName, lang.txt(status.name()));
    }

    @Override
    public String getENDetails() {
        return lang.entxt("SPS_DETAILS", targetPdbName, lang.entxt(status.name()));
    }
}

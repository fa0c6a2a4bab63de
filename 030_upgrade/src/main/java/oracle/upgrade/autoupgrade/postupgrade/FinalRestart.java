/*
 * Restarts the database in the target home at the end of the upgrade. A target Database handle for
 * the job's stage is shut down when it is open and then started normally. FAILURE stays recorded
 * until the start succeeds.
 */
package oracle.upgrade.autoupgrade.postupgrade;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * The last step after the upgrade: the database is restarted in its new home with its final spfile.
 */
public class FinalRestart extends PostActions {

    public FinalRestart(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(uc, logger, jobId, "FINAL_RESTART_MSG", "FINAL_RESTART_DETAILS");
    }

    @Override
    public void executeStep() throws AutoUpgException {
        status = PostActions.PostStatus.FAILURE;
        Database database = Database.useTarget(logger, uc, getJob().getStageName());
        // The shutdown is skipped when the database is not open, so the step also works on a
        // database that is down.
        if (database.isDBOpened(false)) {
            database.shutDownDatabase();
        }
        // A nonzero return means the start failed, and it becomes an AutoUpgException naming the
        // SID and the database.
        if (database.dbOpenNormal(null) != 0) {
            throw new AutoUpgException(lang.txt("DBOPEN_FAILED", uc.getSID(), uc.getDbName()));
        }
        status = PostActions.PostStatus.SUCCESS;
    }
}

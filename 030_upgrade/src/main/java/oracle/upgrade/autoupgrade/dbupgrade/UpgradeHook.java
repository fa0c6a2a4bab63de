/*
 * Thread body that handles an interrupted upgrade. It logs the interruption, aborts the upgrade if
 * the database is open in upgrade mode, and records a failed progress status that points to the
 * user, upgrade and catctl logs. Two flags let callers see whether the handler has started and
 * whether its status update has finished.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogManager;
import oracle.upgrade.commons.logger.UpgLogger;

public class UpgradeHook extends Thread {
    private final Language lang = Language.getInstance();

    private boolean isUpgradeHookRun = false;
    /**
     * Starts true so that a handler that never ran reads as finished; run sets it false while work
     * is in progress.
     */
    private boolean isUpgradeHookDone = true;
    private final UpgLogger logger;
    private final Database database;
    private final String dispUserLog;
    private final String dispUpgradeLog;
    private final String dispCatctlLog;
    private final DbUpgrade dbUpgrade;

    public UpgradeHook(UpgLogger logger, Database database, String dispUserLog,
                       String dispUpgradeLog, String dispCatctlLog,
                       DbUpgrade dbUpgrade) {
        this.dbUpgrade = dbUpgrade;
        this.logger = logger;
        this.database = database;
        this.dispUserLog = dispUserLog;
        this.dispUpgradeLog = dispUpgradeLog;
        this.dispCatctlLog = dispCatctlLog;
    }

    @Override
    public void run() {
        logger.info(this.lang.entxt("START"));
        logger.errorBoth("UPGRADE_CTRL_C",database.getExecuteSql().getUpgCfg().getDbName());
        isUpgradeHookRun = true;
        // Both flags are set before the abort, so a caller polling them sees the handler as
        // started but not yet done.
        isUpgradeHookDone = false;

        logger.info(this.lang.entxt("ABORT_SM4"));
        if (database.isDBOpenedUpgrade(false)) {
            logger.info(this.lang.entxt("ABORT_SM1"));
            dbUpgrade.abortDbUpgrade();
            logger.info(this.lang.entxt("ABORT_SM3"));
        }
        try {
            String cause = "";
            String msg1;
            // The reason text is chosen by run type, patch or upgrade.
            if (database.getExecuteSql().getUpgCfg().isRunRu())
                msg1 = "PATCH_REASON";
            else
                msg1 = "UPGRADE_REASON";

            String arg1 = this.lang.txt("FAILED");
            // Gives, for example, "[user.log][upgrade.log][catctl.log]", which lists all three
            // logs in the reason.
            String arg2 = String.format("[%s][%s][%s]", dispUserLog, dispUpgradeLog, dispCatctlLog);
            String reason = this.lang.txt(msg1, arg1, arg2);
            String action = this.lang.txt("MANUAL");
            String info = this.lang.txt("RETURN_ERROR");
            boolean executionError = true;
            String errorMessage = this.lang.txt("UPGRADE_CTRL_C",database.getExecuteSql().getUpgCfg().getDbName());

            dbUpgrade.updateProgressStatusError(cause, reason, action,
                                                info, true, errorMessage);
        } finally {
            // The finally block marks the hook done even when the status update throws, though END
            // and the log reset below are then skipped.
            isUpgradeHookDone = true;
        }
        logger.info(this.lang.entxt("END"));
        // Logging is reset only after the failure status has been written.
        UpgLogManager.resetFinally();
    }

    public boolean getIsUpgradeHookRun() {
        return isUpgradeHookRun;
    }

    public boolean getIsUpgradeHookDone() {
        return isUpgradeHookDone;
    }
}

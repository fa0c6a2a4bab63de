/*
 * Runs the database upgrade stage, or a patch run when the config asks for one, through a supplied
 * AutoUpgrade instance. executeStage marks the job context as started, runs the upgrade, logs and
 * rethrows any failure, and turns a non-zero return status into UPG1419. stopNow asks the same
 * instance to stop.
 */
package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import oracle.upgrade.autoupgrade.dbupgrade.AutoUpgrade;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1419;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Encapsulates the Upgrade stage
 */

public class ExecuteDbUpgrade extends BackBone implements AutoUpgAction {


    private final Language lang = Language.getInstance();
    private final AutoUpgrade auto;
    private final UpgLogger logger;
    private final boolean isRu;

    public ExecuteDbUpgrade(UpgradeConfig uc, int jobId, UpgLogger logger, AutoUpgrade autoUpgrade) {
        this.setJobId(jobId);
        this.setName("UPGRADE");

        this.auto = autoUpgrade;
        this.logger = logger;
        // The patch flag is captured once and selects every log message key used below.
        this.isRu = uc.isRunRu();
    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        String msg1 = isRu ? "STARTING_DBPATCH" : "STARTING_DBUPGRADE";
        String msg2 = isRu ? "EXECUTING_DBPATCH" : "EXECUTING_DBUPGRADE";
        String msg3 = isRu ? "DBPATCH_ERROR" : "DBUPGRADE_ERROR";
        String msg4 = isRu ? "FINISH_DBPATCH" : "FINISH_DBUPGRADE";

        logger.info(lang.entxt(msg1));
        // HEADER: executing DB Upgrade etc.
        int returnStatus = 0;
        try {
            logger.info(lang.entxt(msg2));
            updateMessage(lang.txt("RUNNING"));
            // The started marker is recorded before the run, so it stays set even if runDBUpgrade
            // then fails.
            addJobContext(ContextValues.dbupgrade_stage_started, "YES");
            returnStatus = auto.runDBUpgrade();
        } catch (AutoUpgException ex) {
            // AutoUpgException is logged at info level and other exceptions at error level; all of
            // them are rethrown unchanged.
            logger.info(lang.entxt(msg3, ex.getMessage()), ex);
            throw ex;
        } catch (RuntimeException ex) {
            logger.error(lang.entxt(msg3, ex.getMessage()), ex);
            throw ex;
        } catch (Exception ex) {
            logger.error(lang.entxt(msg3, ex.getMessage()), ex);
            throw ex;
        }

        // A non-zero status means the upgrade was stopped by the kill switch
        if (returnStatus != 0) {
            logger.info(lang.entxt(msg3, "KILLSWITCH_UPGRADE_ACTIVED"));
            throw new UPG1419();
        }

        logger.info(lang.entxt(msg4));
        return true;
    }

    @Override
    public void stopNow() {
        // The killed message is logged only after the stop request returns.
        auto.stopNow();
        String msg8 = isRu ? "DBPATCH_KILLED" : "DBUPGRADE_KILLED";
        logger.info(lang.entxt(msg8));
    }


}

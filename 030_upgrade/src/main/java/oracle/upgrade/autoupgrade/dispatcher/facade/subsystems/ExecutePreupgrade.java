/*
 * Runs the PREUPGRADE stage. It marks the stage running, runs the config's before action on the
 * source when one is defined, and in fast-deploy mode builds the upgrade's pfiles. It then marks
 * the stage finished. Any failure leaves by exception before the stage is marked finished.
 */
package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import java.io.IOException;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dbchecks.PFileActions;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1318;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.actions.ActionsExecutor;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * The PREUPGRADE stage: the database's before_action of the config file runs on the source before
 * anything of the upgrade changes it. A fast deploy, which has no PRECHECKS, writes the pfiles of the
 * upgrade here, as PRECHECKS does otherwise.
 */
public class ExecutePreupgrade extends BackBone implements AutoUpgAction {
    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;

    public ExecutePreupgrade(int jobId, UpgradeConfig uc, UpgLogger logger) {
        setJobId(jobId);
        this.uc = uc;
        this.logger = logger;
    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        updateAllFields(Stage.PREUPGRADE, Operation.EXECUTING, Status.RUNNING, uc.getSID());
        // With no before action defined, only a line is logged and the stage continues.
        if (uc.getBeforeAction().isUndefined()) {
            logger.info(lang.entxt("EPU_NO_BEFORE_ACTION", uc.getSID()));
        } else {
            logger.infoBoth("EPU_BEFORE_ACTION", uc.getBeforeAction().getScript(), uc.getBeforeAction().isCritical());
            try {
                ActionsExecutor.runBeforeAction(uc, logger);
            } catch (IllegalStateException e) {
                // An IllegalStateException from the action becomes an AutoUpgException with the
                // same message and cause. Other runtime exceptions pass through unchanged.
                throw new AutoUpgException(e.getMessage(), e);
            }
        }
        if (Settings.getInstance().getDepMode() == DeployMode.FAST_DEPLOY) {
            try {
                // The four calls work on the same pfiles in this order: create them, drop the
                // hidden parameters, then update and customize them.
                PFileActions pFileActions = new PFileActions(uc, logger);
                pFileActions.createPFiles();
                pFileActions.removeHiddenParameters();
                pFileActions.updatePFiles();
                pFileActions.customPFiles();
            } catch (IOException e) {
                // An I/O failure in any of these calls is logged and becomes UPG1318, and the
                // remaining calls are skipped.
                logger.errorBoth(e, "CREATE_PFILE_FAILED");
                throw new UPG1318(e);
            }
        }
        // Success is recorded before the FINISHED update, as ExecutePostUpgrade also does.
        updateProgressStatusSuccess();
        updateAllFields(Stage.PREUPGRADE, Operation.EXECUTING, Status.FINISHED, uc.getSID());
        return true;
    }

    @Override
    public void stopNow() {
        // the before action runs to its end
    }
}

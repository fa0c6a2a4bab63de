/*
 * Runs the drain stage and exposes follow-up Windows service actions on the same drain object.
 * executeStage creates the drain actions, records RUNNING and then FINISHED progress for the DRAIN
 * stage, and logs the outcome. reinstateWindowsServices, deleteUpgService and stopNow all depend
 * on that object, so before executeStage has run they only log a warning.
 */
package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.drain.AutoUpgDrainActions;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * This class is meant to just interface autoupgrade capabilities to run Drain actions
 */

public class ExecuteDrain extends BackBone implements AutoUpgAction {
    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final oracle.upgrade.commons.logger.UpgLogger logger;

    /**
     * Not final because it is created only in executeStage; it stays null until then.
     */
    private AutoUpgDrainActions drainActions;

    public ExecuteDrain(UpgradeConfig uc, UpgLogger logger, int jobId) {
        this.setJobId(jobId);
        this.uc = uc;
        this.logger = logger;
    }

    @Override
    public boolean executeStage()
        throws AutoUpgException {

        // A new instance is made on each call and replaces any earlier one used by the other
        // methods.
        drainActions = new AutoUpgDrainActions(uc, logger, this.getJob().getJobId());
        try {
            updateAllFields(Stage.DRAIN, Operation.EXECUTING, Status.RUNNING, uc.getSID());
            logger.info(lang.entxt("STARTIMG_DRAIN"));
            drainActions.runDrainActions();
            // FINISHED is recorded only when the drain actions complete. On AutoUpgException the
            // error is logged and rethrown without it, and other exception types pass through
            // unlogged.
            updateAllFields(Stage.DRAIN, Operation.EXECUTING, Status.FINISHED, uc.getSID());
        } catch (AutoUpgException e) {
            logger.error(lang.entxt("FINISH_DRAIN_ERROR", e.toString()), e, lang.txt("FINISH_DRAIN_ERROR", e.toString()));
            throw e;
        }
        logger.info(lang.entxt("FINISH_DRAIN_SUCCESSFULLY"));

        return true;
    }

    public void reinstateWindowsServices() throws AutoUpgException {
        if (drainActions == null) {
            logger.warn(lang.entxt("DRAIN_NEVER_RUN"));
            return;
        }
        // Off Windows this method does nothing beyond the null check.
        if (Constants.IS_WINDOWS)
            drainActions.windowsWorkReinstate();

    }

    public void deleteUpgService() throws AutoUpgException {
        if (drainActions == null) {
            logger.warn(lang.entxt("DRAIN_NEVER_RUN"));
            return;
        }
        // Follows the same Windows-only rule as reinstateWindowsServices.
        if (Constants.IS_WINDOWS)
            drainActions.deleteUpgService();

    }

    @Override
    public void stopNow() {
        if (drainActions == null) {
            logger.warn(lang.entxt("DRAIN_NEVER_RUN"));
            return;
        }
        drainActions.stopNow();
    }
}

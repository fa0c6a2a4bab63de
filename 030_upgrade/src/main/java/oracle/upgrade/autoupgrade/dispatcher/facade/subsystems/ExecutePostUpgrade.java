/*
 * Runs the POSTUPGRADE stage. flow() picks the after-upgrade flow for the work option, its steps
 * run in order with a progress update after each, and then the after action runs and the stage is
 * marked finished. stopNow, called from another thread, only sets a volatile flag that the loop
 * reads between steps.
 */
package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import java.util.List;

import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.postupgrade.flows.AfterUpgFlow;
import oracle.upgrade.autoupgrade.postupgrade.flows.NonCDB20Flow;
import oracle.upgrade.autoupgrade.postupgrade.flows.NonCDBFlow;
import oracle.upgrade.autoupgrade.postupgrade.flows.NormalDeploy;
import oracle.upgrade.autoupgrade.postupgrade.flows.UnplugPlugFlow;
import oracle.upgrade.autoupgrade.postupgrade.flows.UnplugRelocateFlow;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.rollback.RollBackList;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.actions.ActionUtils;
import oracle.upgrade.commons.errors.JobAbortRequest;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * The POSTUPGRADE stage: the steps of the work option's after-upgrade flow (network and oratab files,
 * database state, final spfile, restart ...), then the database's after_action of the config file.
 */
public class ExecutePostUpgrade extends BackBone implements AutoUpgAction {
    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private volatile boolean stop = false;

    public ExecutePostUpgrade(UpgradeConfig uc, UpgLogger logger, int jobId) {
        setJobId(jobId);
        this.uc = uc;
        this.logger = logger;
    }

    private AfterUpgFlow flow() {
        // noncdb2pdb and sameverpdb share NonCDBFlow. Every work option not listed here falls
        // through to NormalDeploy.
        switch (uc.getWorkOption()) {
            case noncdb20:
                return new NonCDB20Flow(getJob(), uc, logger);
            case noncdb2pdb:
            case sameverpdb:
                return new NonCDBFlow(getJob(), uc, logger);
            case unplugPlug:
                return new UnplugPlugFlow(getJob(), uc, logger);
            case unplugRelocate:
                return new UnplugRelocateFlow(getJob(), uc, logger);
            default:
                return new NormalDeploy(getJob(), uc, logger);
        }
    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        updateAllFields(Stage.POSTUPGRADE, Operation.EXECUTING, Status.RUNNING, uc.getSID());
        AfterUpgFlow flow = flow();
        // The steps are read only after the flow has assembled them.
        flow.assembleWorkflow();
        List<PostUpgradeStep> steps = flow.getSteps();
        int done = 0;
        for (PostUpgradeStep step : steps) {
            // A step that is already running finishes first; a stop takes effect only before the
            // next step. Once the last step has run, the after action runs regardless of the flag.
            if (stop) {
                throw new JobAbortRequest();
            }
            logger.info(lang.entxt("EPO_STEP", step.getClass().getSimpleName()));
            step.executeStep();
            // The message and the details are each logged only when set.
            if (step.getMessage() != null) {
                logger.info(step.getMessage());
            }
            if (step.getDetails() != null) {
                logger.info(step.getDetails());
            }
            // The +1 leaves the last share for the after action. For example, with four steps the
            // progress goes 20, 40, 60, 80, and updateProgressStatusSuccess reports the end.
            updateProgressPercentage(++done * 100 / (steps.size() + 1));
        }
        // This runs only once all steps have passed. It is keyed by the name of
        // RollBackList.AFTER_ACTION_CALLED, with this job's addJobContext passed along.
        ActionUtils.execute(uc, logger, RollBackList.AFTER_ACTION_CALLED.name(), this::addJobContext);
        updateProgressStatusSuccess();
        updateAllFields(Stage.POSTUPGRADE, Operation.EXECUTING, Status.FINISHED, uc.getSID());
        return true;
    }

    @Override
    public void stopNow() {
        stop = true;
    }
}

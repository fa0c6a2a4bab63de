/*
 * Runs the last system-update steps of a job in a fixed order, and reports stage status and
 * progress as it goes. steps() builds the list again from the config each time executeStage runs.
 * The loop checks a volatile stop flag before every step, so stopNow takes effect only between
 * steps and turns into JobAbortRequest. A step that throws ends the stage without the FINISHED
 * status.
 */
package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.sysupdates.steps.AfterUpgradeRACSetup;
import oracle.upgrade.autoupgrade.sysupdates.steps.RemovePfilesAfterUpgrade;
import oracle.upgrade.autoupgrade.sysupdates.steps.ValidatePdbStatus;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.errors.JobAbortRequest;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * The SYSUPDATES stage, the last of a deploy or upgrade: the pfile of the upgrade is handed to the target
 * home, the cluster's settings follow the new home, and the PDBs of a CDB must be open unrestricted.
 */
public class ExecuteSysUpdates extends BackBone implements AutoUpgAction {
    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final DeployMode mode;
    private volatile boolean stop = false;

    public ExecuteSysUpdates(UpgradeConfig uc, UpgLogger logger, int jobId, DeployMode mode) {
        setJobId(jobId);
        this.uc = uc;
        this.logger = logger;
        this.mode = mode;
    }

    /**
     * The order matters: pfile removal, then the cluster setup, then the PDB check. For example, a
     * sameverpdb job gets no pfile step, and a non-CDB in-place upgrade of any other option gets
     * only the first two steps.
     */
    private List<PostUpgradeStep> steps() {
        List<PostUpgradeStep> steps = new ArrayList<>();
        // a same version plug-in has no upgrade, so no pfile of the upgrade
        if (uc.getWorkOption() != WorkOption.sameverpdb) {
            steps.add(new RemovePfilesAfterUpgrade(uc, logger, getJob().getJobId()));
        }
        steps.add(new AfterUpgradeRACSetup(uc, logger, getJob().getJobId()));
        // The PDB check runs for any CDB; for a non-CDB it runs only when the work option is not
        // an in-place upgrade.
        if (uc.isCdb() || !uc.getWorkOption().isInPlaceUpgrade()) {
            steps.add(new ValidatePdbStatus(uc, logger, getJob()));
        }
        return steps;
    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        updateAllFields(Stage.SYSUPDATES, Operation.EXECUTING, Status.RUNNING, uc.getSID());
        logger.info(lang.entxt("ESU_START", uc.getSID(), mode));
        List<PostUpgradeStep> steps = steps();
        int done = 0;
        for (PostUpgradeStep step : steps) {
            // Checked before each step, so a stop waits for the running step to end; the steps
            // themselves are never told to stop.
            if (stop) {
                throw new JobAbortRequest();
            }
            logger.info(lang.entxt("EPO_STEP", step.getClass().getSimpleName()));
            step.executeStep();
            // Progress is reported after each finished step, using integer division: with 3 steps
            // it reports 33, 66 and then 100.
            updateProgressPercentage(++done * 100 / steps.size());
        }
        updateAllFields(Stage.SYSUPDATES, Operation.EXECUTING, Status.FINISHED, uc.getSID());
        return true;
    }

    @Override
    public void stopNow() {
        stop = true;
    }
}

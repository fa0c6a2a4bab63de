package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import oracle.upgrade.autoupgrade.dbupgrade.UpgSummaryGenerator;
import oracle.upgrade.autoupgrade.dbupgrade.smart.SmartUpgOrchestrator;
import oracle.upgrade.autoupgrade.ddbu.DistributedUpgradeOrchestrator;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.sysupdates.steps.ValidatePdbStatus;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.rollback.RollBackList;
import oracle.upgrade.autoupgrade.utils.rollback.fs.CopyRemoteLogs;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.DBUtils;
import oracle.upgrade.autoupgrade.utils.schema.actions.ActionUtils;
import oracle.upgrade.commons.errors.JobAbortRequest;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.TuneSetting;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * Responsible to handle the upgrade of the PDBs.
 *
 */
public class ExecutePdbUpg extends BackBone implements AutoUpgAction {

    private final Language lang = Language.getInstance();

    private final SmartUpgOrchestrator smartUpgOrchestrator;

    private final UpgLogger logger;

    private final UpgradeConfig uc;

    /**
     * Switch for the state of the SUBSYSTEM.
     */
    private volatile boolean stageAbort = false;

    /**
     * Constructor.
     *
     * @param uc     Job configuration,
     * @param logger The logger.
     * @param jobId  The ID of the job
     */
    public ExecutePdbUpg(UpgradeConfig uc, UpgLogger logger, int jobId) {
        setJobId(jobId);

        this.logger = logger;
        this.uc = uc;

        this.smartUpgOrchestrator = SmartUpgOrchestrator.newInstance(jobId, uc, logger);

    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        logger.info(lang.entxt("START"));

        // The distributed upgrade runs to completion before the local PDB upgrades start.
        if (uc.getTuneSetting(TuneSetting.DISTRIBUTED_UPGRADE).isPresent()) {
            logger.info(lang.entxt("EPU_M1"));
            DistributedUpgradeOrchestrator.newInstance(getJob().getJobId(), uc, logger).execute();
        }

        updateProgressPercentage(1);

        // Perform the PDB upgrades.
        smartUpgOrchestrator.executePdbUpgrades();

        // Checked only after the orchestrator returns. On abort, the post-upgrade actions, the PDB
        // opening, the summary and the validation are all skipped.
        if (stageAbort) {
            throw new JobAbortRequest();
        }
        // Run the actions registered to be called after the upgrade.
        ActionUtils.execute(uc, logger, RollBackList.AFTER_ACTION_CALLED.name(), this::addJobContext);

        // Upgrade ended. Now, to further optimize, three tasks are on the queue:
        // 1. Opening the PDBs,
        // 2. Creating the upgrade summary report.
        // 3. Copy extra logs if required.

        CompletableFuture<Void> run = openPDBs();

        if (uc.getTuneSetting(TuneSetting.DISTRIBUTED_UPGRADE).isPresent()) {
            logger.info(lang.entxt("EPU_M2"));
            CopyRemoteLogs copyRemoteLogs = CopyRemoteLogs.newSuccessInstance(uc, logger, getJob().getJobId());
            copyRemoteLogs.runStep();
        }

        createUpgSummary();

        try {
            // Waits for all opens to finish. An interrupt only restores the flag, and an open
            // failure is only logged, so neither one fails the stage.
            run.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            logger.warn(e.getMessage(), e);
        }

        // Validation runs after the open attempts have finished, unless the wait was interrupted.
        new ValidatePdbStatus(uc, logger, getJob()).executeStep();

        updateProgressPercentage(100);

        logger.info(lang.entxt("END"));

        return true;
    }

    /**
     * Open all PDBs that did not fail in the final mode.
     */
    private CompletableFuture<Void> openPDBs() {
        // This runs on the common fork-join pool, and so does each per-PDB open.
        return CompletableFuture.runAsync(() -> {
            // Nothing to open when the MAKE_PDBS_AVAILABLE tune setting is present.
            if (uc.getTuneSetting(TuneSetting.MAKE_PDBS_AVAILABLE).isPresent()) {
                return;
            }
            logger.info(lang.entxt("EPU_M3"));

            List<CompletableFuture<Void>> pdbOps = new ArrayList<>();

            // Check which PDB we will be opening.
            for (String conName : uc.getPdbNamesList(Stage.PDBSUPG)) {
                // Get PDB status.
                Optional<Status> opcStatus = getFromConName(conName, ContextValues.container_status);
                // A PDB with no recorded container status is not opened.
                if (!opcStatus.isPresent()) {
                    // Entries have not been registered.
                    continue;
                }
                Status status = opcStatus.get();
                // Skip PDBs whose upgrade failed.
                if (status == Status.ERROR) {
                    continue;
                }

                // The PDBs are opened in parallel. If any one fails, join() throws and the failure
                // reaches run.get() as an ExecutionException.
                pdbOps.add(CompletableFuture.runAsync(() -> {
                    // Open PDB in its final mode.
                    DBUtils.openPDBInFinalMode(conName, uc, Stage.PDBSUPG, logger);
                }));
            }
            CompletableFuture.allOf(pdbOps.toArray(new CompletableFuture[0])).join();
        });
    }

    /**
     * Create upgrade summary report.
     */
    private void createUpgSummary() {
        logger.info(lang.entxt("START"));
        updateMessage(lang.entxt("USG_MX1"));

        UpgSummaryGenerator summaryGenerator = new UpgSummaryGenerator(uc, getJob().getJobId(), logger);
        summaryGenerator.create();

        logger.info(lang.entxt("END"));
    }

    @Override
    public void stopNow() {
        logger.info(lang.entxt("START"));
        this.stageAbort = true;
        this.smartUpgOrchestrator.stopNow();
        logger.info(lang.entxt("END"));
    }
}

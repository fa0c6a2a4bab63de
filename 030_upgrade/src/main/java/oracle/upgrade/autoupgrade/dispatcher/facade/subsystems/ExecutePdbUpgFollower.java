package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dbupgrade.smart.SmartUpgOrchestrator;
import oracle.upgrade.autoupgrade.ddbu.StateRefresher;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.errors.JobAbortRequest;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Special instance of {@link ExecutePdbUpg} in Master-Follower mode.
 *
 *
 */
public class ExecutePdbUpgFollower extends BackBone implements AutoUpgAction {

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
    public ExecutePdbUpgFollower(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(jobId);

        this.logger = logger;
        this.uc = uc;

        this.smartUpgOrchestrator = SmartUpgOrchestrator.newInstance(jobId, uc, logger);
    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        // Load master's pojo and data.
        StateRefresher.newInstance(uc, logger, getJob().getJobId(), Settings.getInstance().getConfigFilePath())
                .execute();
        // Perform the PDB upgrades.
        smartUpgOrchestrator.executePdbUpgrades();
        // Checked only after the orchestrator returns, so a stop cannot skip the upgrade call
        // itself.
        if (stageAbort) {
            throw new JobAbortRequest();
        }
        logger.info(lang.entxt("END"));

        return true;
    }

    @Override
    public void stopNow() {
        logger.info(lang.entxt("START"));
        // The flag is set before the orchestrator is stopped. executeStage then throws
        // JobAbortRequest once the upgrade call returns.
        this.stageAbort = true;
        this.smartUpgOrchestrator.stopNow();
        logger.info(lang.entxt("END"));
    }
}

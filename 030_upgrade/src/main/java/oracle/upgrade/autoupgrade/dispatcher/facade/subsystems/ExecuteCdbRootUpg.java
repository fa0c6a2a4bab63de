package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import oracle.upgrade.autoupgrade.dbupgrade.smart.SmartUpgOrchestrator;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.errors.JobAbortRequest;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * In CDB Mode, upgrading database means handling the CDB$ROOT and PDBs separately
 * The first one to be upgraded is the CDB$ROOT, which gets upgraded
 */

public class ExecuteCdbRootUpg extends BackBone implements AutoUpgAction {
    private final Language lang = Language.getInstance();
    private final SmartUpgOrchestrator smartUpgOrchestrator;
    private final UpgLogger logger;
    /**
     * Set by stopNow so that executeStage can turn an orchestrator return that follows a stop into
     * an abort rather than a success.
     */
    private volatile boolean stageAbort = false;

    public ExecuteCdbRootUpg(UpgradeConfig uc, UpgLogger logger, int jobId) {
        this.setJobId(jobId);
        this.logger = logger;
        smartUpgOrchestrator = SmartUpgOrchestrator.newInstance(jobId, uc, logger);
    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        smartUpgOrchestrator.executeCdbRootUpgrade();
        // Checked only after the orchestrator returns. If stopNow ran meanwhile, the stage throws
        // JobAbortRequest instead of returning true.
        if (stageAbort) throw new JobAbortRequest();
        logger.info(lang.entxt("END"));
        return true;
    }

    @Override
    public void stopNow() {
        logger.info(lang.entxt("START"));
        // The flag is raised before the orchestrator is told to stop.
        stageAbort = true;
        smartUpgOrchestrator.stopNow();
        logger.info(lang.entxt("END"));
    }

}

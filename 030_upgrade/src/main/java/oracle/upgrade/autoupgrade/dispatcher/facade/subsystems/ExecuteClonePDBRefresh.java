/*
 * Runs the automatic PDB refresh stage by delegating to a refresh orchestrator built at
 * construction, and logs start and end around it. executeStage returns true whenever the
 * orchestrator returns, so failures reach the caller only as exceptions. stopNow forwards to the
 * same orchestrator.
 */
package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import oracle.upgrade.autoupgrade.clonepdb.AutoPDBRefreshOrchestrator;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public class ExecuteClonePDBRefresh implements AutoUpgAction {
    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final AutoPDBRefreshOrchestrator pdbRefresh;

    public ExecuteClonePDBRefresh(int jobId, UpgradeConfig uc, UpgLogger logger) {
        this.logger = logger;
        this.pdbRefresh = new AutoPDBRefreshOrchestrator(jobId, logger, uc);
    }

    @Override
    public boolean executeStage()
        throws AutoUpgException {
        logger.info(lang.entxt("START"));
        pdbRefresh.executeStage();
        logger.info(lang.entxt("END"));
        return true;
    }

    @Override
    public void stopNow() {
        pdbRefresh.stopNow();
    }
}

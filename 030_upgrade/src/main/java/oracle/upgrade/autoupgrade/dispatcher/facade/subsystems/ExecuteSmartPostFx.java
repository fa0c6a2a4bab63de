/*
 * Runs the fixups of the container root as one stage action, and lets the job stop it from another
 * thread. executeStage hands the work to SmartFx. stopNow sets a volatile flag and also passes the
 * stop on to SmartFx. The flag is read only once the fixups return, so a stop that arrives during
 * them ends the stage with JobAbortRequest rather than a normal success.
 */
package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import oracle.upgrade.autoupgrade.dbchecks.pc.SmartFx;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.errors.JobAbortRequest;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * The POSTFIXUPS stage of the proactive fixups work option: the fixups of CDB$ROOT, which the DBUPGRADE
 * stage upgraded, run through {@link SmartFx}; the PDBs are upgraded after it (PDBSUPG).
 */
public class ExecuteSmartPostFx extends BackBone implements AutoUpgAction {
    private final Language lang = Language.getInstance();
    private final SmartFx smartFx;
    private final UpgLogger logger;
    /**
     * Written by stopNow on another thread and read by executeStage, so it is volatile to make the
     * write visible.
     */
    private volatile boolean stageAbort = false;

    public ExecuteSmartPostFx(UpgradeConfig uc, UpgLogger logger, int jobId) {
        this.setJobId(jobId);
        this.logger = logger;
        this.smartFx = SmartFx.newInstance(jobId, uc, logger);
    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        smartFx.executeFixUpsOnCdbRoot();
        if (stageAbort) throw new JobAbortRequest();
        logger.info(lang.entxt("END"));
        return true;
    }

    @Override
    public void stopNow() {
        stageAbort = true;
        smartFx.stopNow();
    }
}

/*
 * Runs the GRP stage of a job. The constructor picks the container to act on and builds a Grp
 * helper. executeStage stores a SimpleState under that container in the job context, then wraps
 * grp.createGRP with RUNNING and FINISHED stage updates and progress of 10 and then 100. stopNow
 * only forwards to the helper's kill switch.
 */
package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.utils.dbstate.stage.SimpleState;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.rollback.Grp;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * Responsible to call the GRP execution.
 */
public class ExecuteGRP extends BackBone implements AutoUpgAction {

    private final Grp grp;

    private final String conn;

    /**
     * Constructor.
     *
     * @param uc     Job configuration.
     * @param logger The logger.
     * @param jobId  The ID of the job.
     */
    public ExecuteGRP(UpgradeConfig uc, UpgLogger logger, int jobId) {
        setJobId(jobId);
        this.grp = new Grp(uc, logger, getJob().getJobId(), true);
        // A CDB is addressed through its root container by the fixed name CDB$ROOT; otherwise the
        // instance SID names the container.
        this.conn = uc.isCdb() ? "CDB$ROOT" : uc.getSID();
    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        SimpleState state = SimpleState.newInstance();
        saveToConName(conn, ContextValues.progress_grp, state);
        updateAllFields(Stage.GRP, Operation.EXECUTING, Status.RUNNING, "");
        state.updateProgress(10);
        // There is no catch here: an exception from createGRP reaches the caller before progress
        // 100 and the FINISHED update are written.
        grp.createGRP(conn);
        state.updateProgress(100);
        updateAllFields(Stage.GRP, Operation.EXECUTING, Status.FINISHED, "");
        return true;
    }

    /**
     * Stops the GRP execution.
     */
    public void killSwitch() {
        this.grp.killSwitch();
    }

    @Override
    public void stopNow() {
        killSwitch();
    }
}

/*
 * Drives a job through the stages of its definition on one thread, while killCtx may be called
 * from another thread. executeDispatcher finds the index of the job's recorded stage and skips
 * earlier stages that allow a skip. For each stage it runs, it records a mark and a status before
 * handing the stage to the definition. A volatile flag set by killCtx is checked before and after
 * each stage, and the end mark and the task cancelling always run.
 */
package oracle.upgrade.autoupgrade.dispatcher.v2.def;

import java.util.List;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.errors.JobAbortRequest;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * Runs the workflow of a job. A job that starts runs every stage; a job that resumes runs again from
 * the stage it was in, and of the stages before that only those that do not allow a skip.
 */
public class RunAutoUpgradeJob extends BackBone implements StandardDispatcher {

    private final AutoUpgDefinition definition;
    private final UpgLogger logger;
    private final Language lang = Language.getInstance();
    private volatile boolean stopRequested;

    public RunAutoUpgradeJob(Job job, AutoUpgDefinition definition, UpgLogger logger) {
        super(job.getJobId());
        this.definition = definition;
        this.logger = logger;
    }

    @Override
    public void executeDispatcher() throws AutoUpgException {
        // Cleared on every run, so a stop left over from an earlier run does not abort this one.
        stopRequested = false;
        List<AutoUpgStage> stages = definition.getAutoUpgStages();
        Stage resumeAt = getJob().getStage();
        int from = 0;
        // If the recorded stage is not in the list, from stays 0 and every stage runs. For
        // example, stages A, B, C with the job at B give from = 1, so A runs only if it does not
        // allow a skip.
        for (int i = 0; i < stages.size(); i++) {
            if (stages.get(i).getStage() == resumeAt) {
                from = i;
                break;
            }
        }
        try {
            for (int i = 0; i < stages.size(); i++) {
                AutoUpgStage stage = stages.get(i);
                if (i < from && stage.allowSkip()) {
                    logger.info(lang.entxt("RJ_SKIP_STAGE", stage.getStage(), stage));
                    continue;
                }
                if (stopRequested) {
                    throw new JobAbortRequest();
                }
                // The dispatch stage gets no mark and no status update.
                if (stage.getStage() != Stage.DISPATCH) {
                    getJob().addMark(stage.getStage(), stage.getStage().name());
                    updateStage(stage.getStage());
                    updateOperationAndStatus(Operation.EXECUTING, Status.RUNNING);
                }
                logger.info(lang.entxt("RJ_RUN_STAGE", stage.getStage(), stage));
                // A false result fails the job; an exception from the action passes straight
                // through.
                if (!definition.runStage(stage)) {
                    throw new AutoUpgException(lang.txt("RJ_STAGE_FAILED", stage.getStage()));
                }
                if (stopRequested) {
                    throw new JobAbortRequest();
                }
            }
        } finally {
            setEndMark();
            definition.cancelTasks();
        }
    }

    @Override
    public void killCtx() {
        stopRequested = true;
        definition.getCurrentStage().ifPresent(stage -> {
            logger.info(lang.entxt("RJ_STOP_STAGE", stage.getStage(), stage));
            // Only the current stage is told to stop; when no stage has started yet, only the flag
            // is set.
            stage.getAction().stopNow();
        });
    }
}

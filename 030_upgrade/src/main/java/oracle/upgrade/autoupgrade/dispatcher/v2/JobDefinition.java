/*
 * Holds a job's stages in order and its background tasks. It runs one stage at a time and tracks
 * which stage is current, so a stop can reach it. The caller walks the stage list and calls
 * runStage for each one; cancelTasks ends the scheduled tasks once the walk is over. The task list
 * comes from a Supplier, so it is read when the tasks are cancelled, not when the definition is
 * built.
 */
package oracle.upgrade.autoupgrade.dispatcher.v2;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Supplier;

import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * A workflow: the stages of a job in the order they run, with the scheduled tasks that run beside them.
 *
 * @param <E> the exception the stages' actions may throw
 * @param <A> the action type
 * @param <V> the validation type
 * @param <S> the stage type
 */
public class JobDefinition<E extends Exception, A extends JobStageAction<E>, V extends JobStageValidation,
        S extends JobStage<E, A, V>> {

    private final List<S> stages;
    private final Supplier<List<ScheduledFuture<?>>> taskList;
    private final UpgLogger logger;
    private final Language lang = Language.getInstance();
    /**
     * Written by runStage on the running thread and read by stop requests on other threads;
     * volatile so they see the latest stage.
     */
    private volatile S currentStage;

    public JobDefinition(List<S> stages, Supplier<List<ScheduledFuture<?>>> taskList, UpgLogger logger) {
        this.stages = Objects.requireNonNull(stages);
        this.taskList = Objects.requireNonNull(taskList);
        this.logger = Objects.requireNonNull(logger);
    }

    /**
     * @return the stages of the workflow, in order
     */
    public List<S> getJobStages() {
        return stages;
    }

    /**
     * @return the stage that runs now, or ran last; empty before the first one
     */
    public Optional<S> getCurrentStage() {
        return Optional.ofNullable(currentStage);
    }

    /**
     * Runs one stage of the workflow: its threads start, its action runs, its threads stop and its
     * validations are evaluated.
     *
     * @param stage a stage of this workflow
     * @return true when the action and all the validations succeeded
     * @throws E when the action failed
     */
    public boolean runStage(S stage) throws E {
        // Set before the threads start, so a stop that arrives during the stage reaches it.
        currentStage = stage;
        stage.startThreads();
        try {
            stage.executeStage();
        } finally {
            // The threads stop even when the action throws; in that case the validations do not
            // run.
            stage.stopThreads();
        }
        return stage.validateStage();
    }

    /**
     * Cancels the scheduled tasks of the workflow.
     */
    public void cancelTasks() {
        for (ScheduledFuture<?> task : taskList.get()) {
            logger.info(lang.entxt("JD_CANCEL_TASK", task));
            // Passing true interrupts a task that is already running.
            task.cancel(true);
        }
    }
}

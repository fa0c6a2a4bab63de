package oracle.upgrade.autoupgrade.dispatcher.v2;

/**
 * The action of a job stage: it does the stage's work and may keep threads of its own beside it while
 * the stage runs.
 *
 * @param <E> the exception the action may throw
 */
public interface JobStageAction<E extends Exception> {

    /**
     * Does the stage's work.
     *
     * @return true when the work succeeded
     * @throws E when the work failed
     */
    boolean executeStage() throws E;

    /**
     * Starts the threads the action keeps beside its work.
     */
    default void startThreads() {
    }

    /**
     * Stops the threads the action keeps beside its work.
     */
    default void stopThreads() {
    }
}

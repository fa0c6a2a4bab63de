/*
 * Base class for scheduled jobs. The scheduler hands in the run's ScheduledFuture through
 * setFuture, and the job sets jobThread while it runs. Both fields are volatile so other threads
 * see them, and the getters wrap them in Optional because either may still be null.
 */
package oracle.upgrade.autoupgrade.dispatcher;

import java.util.Optional;
import java.util.concurrent.ScheduledFuture;

import oracle.upgrade.autoupgrade.utils.schema.BackBone;

/**
 * A job that the job manager schedules: it runs on a thread of the scheduler and can be stopped.
 */
public abstract class AbstractJob extends BackBone implements Runnable {

    /** The thread that runs the job, while it runs. */
    protected volatile Thread jobThread;
    private volatile ScheduledFuture<?> future;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public Optional<ScheduledFuture<?>> getFuture() {
        return Optional.ofNullable(future);
    }

    public Optional<Thread> getJobThread() {
        return Optional.ofNullable(jobThread);
    }

    /**
     * Stops the job.
     *
     * @return true if the threads of the job ended
     * @throws Exception when the job could not be stopped
     */
    public abstract boolean killSwitch() throws Exception;
}

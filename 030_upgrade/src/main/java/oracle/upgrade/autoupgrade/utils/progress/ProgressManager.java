/*
 * Writes job progress events through one shared manager that reset() can replace. The manager
 * keeps no state of its own; each event brings the job id, stage, status, time, message and the
 * logger to write to.
 */
package oracle.upgrade.autoupgrade.utils.progress;

import oracle.upgrade.autoupgrade.utils.pojos.ProgressEvent;

/**
 * Takes the steps that the jobs record (through the jobs monitor) and writes each to the log of the job
 * that made it. A new jobs monitor starts a new manager.
 */
public final class ProgressManager {

    private static ProgressManager instance = new ProgressManager();

    private ProgressManager() {
    }

    /**
     * Synchronized with reset, so a caller never sees the manager half-replaced.
     */
    public static synchronized ProgressManager getInstance() {
        return instance;
    }

    /**
     * Later getInstance calls return the new manager. Code still holding the old one keeps
     * working, since a manager keeps no state.
     */
    public static synchronized void reset() {
        instance = new ProgressManager();
    }

    public void updateProgress(ProgressEvent event) {
        // Example: job 7, stage NONCDBTOPDB, status FINISHED and message "done" are logged at info
        // level as "job 7 NONCDBTOPDB FINISHED <event time>: done". A null logger throws
        // NullPointerException.
        event.getLogger().info("job " + event.getJobId() + " " + event.getStage() + " " + event.getStatus()
                + " " + event.getTime() + ": " + event.getMessage());
    }
}

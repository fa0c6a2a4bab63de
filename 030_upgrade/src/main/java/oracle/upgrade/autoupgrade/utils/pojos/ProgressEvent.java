/*
 * Carries one immutable progress record from BackBone.addProgressEvent to the jobs monitor.
 * ProgressManager.updateProgress later writes it to the logger the event carries.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

import java.time.LocalDateTime;

import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * A step of a task of a job that the progress of the job records: when, in which stage, how it ended.
 */
public final class ProgressEvent {

    private final int jobId;
    private final Stage stage;
    private final ProgressStatus status;
    private final String message;
    /**
     * The logger that ProgressManager.updateProgress writes this event to.
     */
    private final UpgLogger logger;
    /**
     * Set when the object is built, before the constructor body runs, so it holds the moment the
     * event was created, not the moment it is logged.
     */
    private final LocalDateTime time = LocalDateTime.now();

    public ProgressEvent(int jobId, Stage stage, ProgressStatus status, String message, UpgLogger logger) {
        this.jobId = jobId;
        this.stage = stage;
        this.status = status;
        this.message = message;
        this.logger = logger;
    }

    public int getJobId() {
        return jobId;
    }

    public Stage getStage() {
        return stage;
    }

    public ProgressStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public UpgLogger getLogger() {
        return logger;
    }

    public LocalDateTime getTime() {
        return time;
    }
}

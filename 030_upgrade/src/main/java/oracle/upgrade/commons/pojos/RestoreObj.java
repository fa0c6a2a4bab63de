/*
 * Pairs a job id with the status text of its restore or abort task, both fixed at construction,
 * for one row of the console listing.
 */
package oracle.upgrade.commons.pojos;

/**
 * A row of the restore and abort queues as the console lists them: the job and the state of its task.
 */
public final class RestoreObj {
    private final int jobId;
    /**
     * Kept as free text rather than a TaskState, so it holds whatever the caller passes.
     */
    private final String status;

    public RestoreObj(int jobId, String status) {
        this.jobId = jobId;
        this.status = status;
    }

    public int getJobId() {
        return jobId;
    }

    public String getStatus() {
        return status;
    }
}

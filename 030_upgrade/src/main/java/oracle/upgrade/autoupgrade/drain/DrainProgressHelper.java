/*
 * Wraps the job-keyed progress calls inherited from BackBone so that a drain step can report a
 * percentage and mark the drain finished for one job.
 */
package oracle.upgrade.autoupgrade.drain;

import oracle.upgrade.autoupgrade.utils.schema.BackBone;

/**
 * The progress of the drain stage of a job, as its steps go by.
 */
public class DrainProgressHelper extends BackBone {

    public DrainProgressHelper(int jobId) {
        super(jobId);
    }

    public void updateProgress(int percent) {
        updateProgressPercentage(percent);
    }

    public void writeStatusSuccess() {
        updateProgressStatusSuccess();
    }
}

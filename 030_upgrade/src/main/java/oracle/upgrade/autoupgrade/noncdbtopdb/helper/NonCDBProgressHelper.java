/*
 * Reports a job's conversion progress through the BackBone progress methods. update sets the
 * percentage and optionally the details, and one of the status writers marks how the job ended.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.helper;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;

/**
 * The progress of the non-CDB to PDB conversion of a job, as its tasks go by, and how it ended.
 */
public class NonCDBProgressHelper extends BackBone {

    public NonCDBProgressHelper(int jobId) {
        super(jobId);
    }

    /** The share of the tasks done; a message, when given, becomes the job's details. */
    public void update(int percent, String message) {
        updateProgressPercentage(percent);
        // An empty message keeps the earlier details.
        if (!message.isEmpty()) {
            updateDetails(message);
        }
    }

    public void writeStatusError(AutoUpgException error) {
        // Only the exception's message is stored.
        updateProgressStatusError(error.getMessage());
    }

    public void writeStatusSuccess() {
        updateProgressStatusSuccess();
    }
}

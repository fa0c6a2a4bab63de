/*
 * Wraps one Error, built only through ErrorControl since the constructor is package-private. It
 * exposes the Error and builds the failure message the user reads.
 */
package oracle.upgrade.commons.errors;

import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.Error;
import oracle.upgrade.commons.pojos.Job;

/**
 * The handling of a job's failure: the error's details and the message the user reads.
 */
public class ErrorManagement {

    private final Error error;

    ErrorManagement(Error error) {
        this.error = error;
    }

    public Error getErrorDetails() {
        return error;
    }

    /**
     * The message of the failure for the user: the job, the error, its cause and where the job's logs are.
     */
    public String getMessage(Job job, String logPath) {
        // The placeholders of EM_JOB_FAILED are filled in this order: job id, error code, cause,
        // log path.
        return Language.getInstance().txt("EM_JOB_FAILED", job.getJobId(), error.getError(), error.getCause(), logPath);
    }
}

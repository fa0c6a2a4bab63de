/*
 * Turns any exception a job ended with into an ErrorManagement, and logs the error's code, action
 * and cause on the way. Callers then read the details or the user message from the result.
 */
package oracle.upgrade.commons.errors;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Error;

/**
 * Classifies the exception a job ended with: an AutoUpgrade error brings its code and says whether the
 * job is run again; any other exception aborts the job.
 */
public final class ErrorControl {

    private ErrorControl() {
    }

    public static ErrorManagement getErrorManagement(Exception e, UpgLogger logger) {
        Error error;
        if (e instanceof AutoUpgException) {
            AutoUpgException ae = (AutoUpgException) e;
            error = new Error(ae.getError(), ae.getMessage(), ae.getAction());
        } else {
            // The exception's simple class name becomes the code. String.valueOf turns a null
            // message into the text "null", so the cause is never null, and the action is always
            // ABORT.
            error = new Error(e.getClass().getSimpleName(), String.valueOf(e.getMessage()), AutoUpgException.Action.ABORT);
        }
        // Logged for every exception, before the ErrorManagement is returned.
        logger.info(Language.getInstance().entxt("EC_ERROR", error.getError(), error.getAction(), error.getCause()));
        return new ErrorManagement(error);
    }
}

/*
 * Base of the errors that end the job: it only overrides getAction to return ABORT, which every
 * UPG class extending it inherits.
 */
package oracle.upgrade.autoupgrade.utils.errors;

/**
 * An error after which the job is not run again: the job is aborted.
 */
public class AutoUpgAbortException extends AutoUpgException {

    public AutoUpgAbortException() {
        super();
    }

    public AutoUpgAbortException(String customMsg) {
        super(customMsg);
    }

    public AutoUpgAbortException(Throwable cause) {
        super(cause);
    }

    /**
     * The only constructor here that passes values, which getErrorText joins into the annotation's
     * message.
     */
    public AutoUpgAbortException(Throwable cause, Object[] values, String customMsg) {
        super(cause, values, customMsg);
    }

    @Override
    public Action getAction() {
        return Action.ABORT;
    }
}

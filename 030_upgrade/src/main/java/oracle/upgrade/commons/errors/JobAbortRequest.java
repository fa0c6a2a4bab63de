/*
 * An unchecked exception with a fixed message whose action is always ABORT.
 */
package oracle.upgrade.commons.errors;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

/**
 * Thrown by a stage that sees that its job was aborted by the user: the job ends as ABORTED and is
 * never run again. Unchecked, so it passes through the stages' own error handling up to the dispatcher.
 */
public class JobAbortRequest extends RuntimeException {

    public JobAbortRequest() {
        super("Job aborted on request");
    }

    /**
     * Gives the same kind of answer as AutoUpgException's action, but always ABORT.
     */
    public AutoUpgException.Action getAction() {
        return AutoUpgException.Action.ABORT;
    }
}

package oracle.upgrade.commons.errors;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

/**
 * Thrown by a stage that sees that its job was aborted by the user: the job ends as ABORTED and is
 * never run again.
 */
public class JobAbortRequest extends AutoUpgException {

    public JobAbortRequest() {
        super("Job aborted on request");
    }

    @Override
    public Action getAction() {
        return Action.ABORT;
    }
}

/*
 * Carries one job failure as three values fixed at construction: the error code, the cause text
 * shown to the user, and the AutoUpgException.Action that says what happens to the job next.
 */
package oracle.upgrade.commons.pojos;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

/**
 * What went wrong in a job: the error's code, its cause as the user reads it, and whether the job is run
 * again or aborted.
 */
public class Error {

    private final String error;
    private final String cause;
    private final AutoUpgException.Action action;

    public Error(String error, String cause, AutoUpgException.Action action) {
        this.error = error;
        this.cause = cause;
        this.action = action;
    }

    public String getError() {
        return error;
    }

    public String getCause() {
        return cause;
    }

    public AutoUpgException.Action getAction() {
        return action;
    }
}

/*
 * Base of the errors after which the stage runs again. Its getAction returns RERUN, the same as
 * the base class, so the choice is stated explicitly.
 */
package oracle.upgrade.autoupgrade.utils.errors;

/**
 * An error after which the stage of the job is run again.
 */
public class AutoUpgRerunException extends AutoUpgException {

    public AutoUpgRerunException() {
        super();
    }

    public AutoUpgRerunException(String customMsg) {
        super(customMsg);
    }

    public AutoUpgRerunException(Throwable cause) {
        super(cause);
    }

    @Override
    public Action getAction() {
        return Action.RERUN;
    }
}

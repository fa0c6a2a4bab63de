package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Aborts the job; its message is only the code and the annotation text.
 */
@AutoUpgExceptionMsg(msg = "The Windows service could not be stopped")
public class UPG1707 extends AutoUpgAbortException {

    public UPG1707() {
        super();
    }
}

package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Aborts the job; its message is only the code and the annotation text.
 */
@AutoUpgExceptionMsg(msg = "The Windows service could not be started")
public class UPG1706 extends AutoUpgAbortException {

    public UPG1706() {
        super();
    }
}

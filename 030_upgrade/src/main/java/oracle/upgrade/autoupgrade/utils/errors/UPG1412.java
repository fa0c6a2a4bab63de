package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Aborts the job; its message is only the code and the annotation text.
 */
@AutoUpgExceptionMsg(msg = "The query of the application containers failed")
public class UPG1412 extends AutoUpgAbortException {

    public UPG1412() {
        super();
    }
}

package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Aborts the job; its message is only the code and the annotation text.
 */
@AutoUpgExceptionMsg(msg = "The Windows service could not be deleted")
public class UPG1702 extends AutoUpgAbortException {

    public UPG1702() {
        super();
    }
}

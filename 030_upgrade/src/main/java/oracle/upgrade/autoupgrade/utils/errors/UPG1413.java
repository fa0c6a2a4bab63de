package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Aborts the job; its message is only the code and the annotation text.
 */
@AutoUpgExceptionMsg(msg = "The folder of the upgrade logs could not be created")
public class UPG1413 extends AutoUpgAbortException {

    public UPG1413() {
        super();
    }
}

package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Aborts the job; its message is only the code and the annotation text.
 */
@AutoUpgExceptionMsg(msg = "The database state could not be reset")
public class UPG1513 extends AutoUpgAbortException {

    public UPG1513() {
        super();
    }
}

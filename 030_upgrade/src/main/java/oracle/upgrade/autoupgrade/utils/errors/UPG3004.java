package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Aborts the job; the custom message given is printed below the annotation text.
 */
@AutoUpgExceptionMsg(msg = "Creating the pluggable database failed")
public class UPG3004 extends AutoUpgAbortException {

    public UPG3004(String customMsg) {
        super(customMsg);
    }
}

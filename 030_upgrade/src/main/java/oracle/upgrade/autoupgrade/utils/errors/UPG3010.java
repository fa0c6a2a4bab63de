package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Aborts the job; the custom message given is printed below the annotation text.
 */
@AutoUpgExceptionMsg(msg = "Converting the application root to a PDB failed")
public class UPG3010 extends AutoUpgAbortException {

    public UPG3010(String customMsg) {
        super(customMsg);
    }
}

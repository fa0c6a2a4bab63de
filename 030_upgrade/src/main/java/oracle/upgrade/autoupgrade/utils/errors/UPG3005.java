package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Aborts the job with code UPG3005; the custom message given is printed below the annotation text.
 */
@AutoUpgExceptionMsg(msg = "The script that converts the non-CDB to a PDB failed")
public class UPG3005 extends AutoUpgAbortException {

    public UPG3005(String customMsg) {
        super(customMsg);
    }
}

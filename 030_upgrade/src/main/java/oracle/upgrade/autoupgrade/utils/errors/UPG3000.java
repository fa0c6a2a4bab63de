package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Aborts the job; it takes a custom message or a cause, and either is added below the annotation
 * text.
 */
@AutoUpgExceptionMsg(msg = "The conversion of the non-CDB to a PDB failed")
public class UPG3000 extends AutoUpgAbortException {

    public UPG3000() {
        super();
    }

    public UPG3000(String customMsg) {
        super(customMsg);
    }

    public UPG3000(Throwable cause) {
        super(cause);
    }
}

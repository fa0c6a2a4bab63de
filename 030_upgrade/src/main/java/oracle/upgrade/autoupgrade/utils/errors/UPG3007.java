package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Aborts the job; its message is only the code and the annotation text.
 */
@AutoUpgExceptionMsg(msg = "The conversion of the non-CDB to a PDB was aborted")
public class UPG3007 extends AutoUpgAbortException {

    public UPG3007() {
        super();
    }
}

/*
 * Aborts the job; with no values or custom message, its message is the code and text.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "The checklist file could not be processed")
public class UPG1317 extends AutoUpgAbortException {

    public UPG1317() {
        super();
    }
}

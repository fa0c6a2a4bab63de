/*
 * Aborts the job; with no values or custom message, its message is the code and text.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Errors occurred while the checks ran")
public class UPG1316 extends AutoUpgAbortException {

    public UPG1316() {
        super();
    }
}

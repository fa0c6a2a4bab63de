/*
 * Aborts the job; the cause's message follows the annotation text on its own line.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "The report of the checks could not be written")
public class UPG1309 extends AutoUpgAbortException {

    public UPG1309(Throwable cause) {
        super(cause);
    }
}

/*
 * Aborts the job with code UPG1313 and adds the cause's message after the annotation text.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "The checklist file could not be read")
public class UPG1313 extends AutoUpgAbortException {

    public UPG1313(Throwable cause) {
        super(cause);
    }
}

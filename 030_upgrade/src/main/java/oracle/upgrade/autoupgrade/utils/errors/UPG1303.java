/*
 * Aborts the job; getMessage gives the code UPG1303 followed by the annotation text.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Checks found blockers that no fixup can resolve; the upgrade cannot go on")
public class UPG1303 extends AutoUpgAbortException {

    public UPG1303() {
        super();
    }
}

/*
 * Abort exception wrapping the cause of a failed PDB operation during drain.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "An error occurred while backing up spfile in Drain phase")
public class UPG1712 extends AutoUpgAbortException {

    public UPG1712() {
        super();
    }

    public UPG1712(final Throwable cause) {
        super(cause);
    }
}

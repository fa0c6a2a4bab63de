/*
 * Abort exception for a failed database command: created bare, from a custom message, or from a
 * cause plus a custom message with null arguments.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Error during PDB operation in drain")
public class UPG1710 extends AutoUpgAbortException {
    public UPG1710(final Throwable cause) {
        super(cause);
    }
}

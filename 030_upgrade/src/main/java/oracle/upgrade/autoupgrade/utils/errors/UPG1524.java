/*
 * Abort exception for a failed wallet file copy, with or without an underlying cause.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "PDBs have been found that are either MOUNTED or RESTRICTED. The following PDBs need attention: {0}")
public class UPG1524 extends AutoUpgAbortException {
    public UPG1524(String customMsg, Object ... values) {
        super(null, values, customMsg);
    }
}

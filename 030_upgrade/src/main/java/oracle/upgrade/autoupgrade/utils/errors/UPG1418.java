/*
 * Abort exception for a failed PDB job; it declares no constructors.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Database job failed; review the upgrade log files")
public class UPG1418 extends AutoUpgAbortException {
}

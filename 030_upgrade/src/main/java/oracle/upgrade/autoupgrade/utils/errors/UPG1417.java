/*
 * Abort exception for a job stopped by shutdown or CTRL+C; it requires a custom message and takes
 * no cause.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "PDB job failed with errors")
public class UPG1417 extends AutoUpgAbortException {
}

/*
 * Abort exception for a failed database job that points users to the upgrade logs.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Database job has been killed during an abort or restore")
public class UPG1419 extends AutoUpgAbortException {
}

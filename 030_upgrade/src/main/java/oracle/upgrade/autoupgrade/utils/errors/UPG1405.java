/*
 * Abort exception for a failed database job: created bare, with a custom message, or with a cause
 * plus a custom message and null arguments.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Database job was interrupted")
public class UPG1405 extends AutoUpgAbortException {
}

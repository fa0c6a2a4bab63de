/*
 * Abort exception for a database job killed during an abort or restore.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Unable to set job system parameter")
public class UPG1421 extends AutoUpgAbortException {
}

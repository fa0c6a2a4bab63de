/*
 * Abort exception for missing SteadyData, with only the implicit constructor.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Runtime exception during Pre-Upgrade Fix-Up execution")
public class UPG1321 extends AutoUpgAbortException {
}

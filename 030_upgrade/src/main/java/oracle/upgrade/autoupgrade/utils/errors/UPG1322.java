/*
 * Abort exception for a runtime failure in pre-upgrade fix-ups; it declares no constructors.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Runtime exception during Post-Upgrade Fix-Up execution")
public class UPG1322 extends AutoUpgAbortException {
}

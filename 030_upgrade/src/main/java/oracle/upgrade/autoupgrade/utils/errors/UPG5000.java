/*
 * Abort exception wrapping the cause of a failed database clone operation.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "The specified pluggable database is not refreshable")
public class UPG5000 extends AutoUpgAbortException {
	private static final long serialVersionUID = 3926031586709192768L;

}

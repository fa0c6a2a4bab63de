/*
 * Abort exception wrapping the cause of a failed keystore save.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Saving keystore failed")
public class TDE106 extends AutoUpgAbortException {
	public TDE106(Throwable cause) {
		super(cause);
	}
}

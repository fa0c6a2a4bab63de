/*
 * Abort exception wrapping the cause when an auto-login keystore fails to load.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Loading auto-login keystore failed")
public class TDE104 extends AutoUpgAbortException {
	public TDE104(Throwable cause) {
		super(cause);
	}
}

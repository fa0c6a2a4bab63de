/*
 * Abort exception wrapping the cause when a password keystore fails to load.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Loading password keystore failed")
public class TDE105 extends AutoUpgAbortException {
	public TDE105(Throwable cause) {
		super(cause);
	}
}

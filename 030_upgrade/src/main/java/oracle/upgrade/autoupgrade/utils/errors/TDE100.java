/*
 * Abort exception for a failed keystore operation, built only from the underlying cause.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Keystore operation failed")
public class TDE100 extends AutoUpgAbortException {
	public TDE100(Throwable cause) {
		super(cause);
	}
}

/*
 * Abort exception wrapping the cause of a failed keystore creation.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Creating keystore failed")
public class TDE103 extends AutoUpgAbortException {
	public TDE103(Throwable cause) {
		super(cause);
	}
}

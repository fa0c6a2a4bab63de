/*
 * Abort exception for an interrupted operation that wraps the given cause and overrides
 * getErrorBase to return UPG5001.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "AutoUpgrade operation was interrupted")
public class AutoUpgInterruptedException extends AutoUpgAbortException {

	public AutoUpgInterruptedException(final Throwable cause) {
		super(cause);
	}

	@Override
	String getErrorBase() {
		return "UPG5001";
	}
}

package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Abort for database clone failures, wrapping the original cause.
 */
@AutoUpgExceptionMsg(msg = "There was an error during the database clone operation")
public class UPG4016 extends AutoUpgAbortException {
	public UPG4016(Throwable cause) {
		super(cause);
	}
}

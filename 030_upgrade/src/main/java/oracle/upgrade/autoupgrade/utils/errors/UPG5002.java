/*
 * Abort exception for a pluggable database that is not refreshable; it fixes an explicit
 * serialVersionUID for serialization.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Abort exception wrapping the cause of a failed SQL query.
 */
@AutoUpgExceptionMsg(msg = "Failure running SQL query")
public class UPG5002 extends AutoUpgAbortException {
	public UPG5002(final Throwable cause) {
		super(cause);
	}
}

/*
 * Abort exception for a failed CRS ORACLE HOME change during an RU operation, built from a custom
 * message.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "There was an error during the database refresh operation")
public class UPG4011 extends AutoUpgAbortException {
	public UPG4011(Throwable cause) {
		super(cause);
	}
}

/*
 * Abort exception for a failure to set a job system parameter.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Error copying the wallet files")
public class UPG1509 extends AutoUpgAbortException {
	public UPG1509(Throwable cause) {
		super(cause);
	}

	public UPG1509() {
		super();
	}
}

/*
 * Abort exception for a failed TDE key import; it passes the container names as the second
 * superclass argument and no custom message.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Unable to import TDE keys into {0}")
public class TDE101 extends AutoUpgAbortException {
	public TDE101(Throwable cause, final String ...conName){
		super(cause,conName,null);
	}
}

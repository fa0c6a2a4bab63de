/*
 * Abort exception for a keystore that would not open in the named containers; one constructor
 * takes a cause, the other passes null.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Unable to open keystore in {0}")
public class TDE102 extends AutoUpgAbortException {
	public TDE102(Throwable e, String ...conName){
		super(e,conName,null);
	}
	public TDE102(String ...conName){
		super(null,conName,null);
	}
}

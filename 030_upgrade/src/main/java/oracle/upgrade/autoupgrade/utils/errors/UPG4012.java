/*
 * Abort exception wrapping the cause of a failed database refresh operation.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "It was not possible to open the PDB in upgrade mode")
public class UPG4012 extends AutoUpgAbortException {

}

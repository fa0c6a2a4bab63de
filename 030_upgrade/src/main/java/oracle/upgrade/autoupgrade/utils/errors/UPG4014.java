/*
 * Abort exception for a failed PDB refresh stop; its constructor accepts only an SQLException as
 * the cause.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "The source database or PDB needs to be read-only")
public class UPG4014 extends AutoUpgAbortException {

}

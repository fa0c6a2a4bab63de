/*
 * Abort exception for a PDB that could not be opened in upgrade mode.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import java.sql.SQLException;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Error on PDB refresh stop operation")
public class UPG4013 extends AutoUpgAbortException {
	public UPG4013(SQLException error) {
		super(error);
	}
}

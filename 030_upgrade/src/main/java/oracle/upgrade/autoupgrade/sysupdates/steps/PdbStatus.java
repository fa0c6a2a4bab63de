/*
 * Immutable, package-private pair of a PDB's open mode and login status; toString prints both,
 * joined by a slash.
 */
package oracle.upgrade.autoupgrade.sysupdates.steps;

import oracle.upgrade.commons.pojos.DBLoginStatus;
import oracle.upgrade.commons.pojos.PdbOpenMode;

/**
 * How a PDB is open after the upgrade (a row of v$pdbs): its open mode and whether logins are restricted.
 */
final class PdbStatus {

    /**
     * Final and package-visible, so steps in this package read them directly; the constructor does
     * not check them for null.
     */
    final PdbOpenMode pdbOpenMode;
    final DBLoginStatus pdbLoginStatus;

    PdbStatus(PdbOpenMode pdbOpenMode, DBLoginStatus pdbLoginStatus) {
        this.pdbOpenMode = pdbOpenMode;
        this.pdbLoginStatus = pdbLoginStatus;
    }

    @Override
    public String toString() {
        return pdbOpenMode + "/" + pdbLoginStatus;
    }
}

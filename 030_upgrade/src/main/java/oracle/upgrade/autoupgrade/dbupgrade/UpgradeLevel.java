/*
 * Names the upgrade rounds of a CDB's containers. ordinal() follows the declared order, so
 * ZERO_ROOT is 0 and FOUR_APP_PDBS is 4.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

/**
 * The rounds in which the containers of a CDB are upgraded: the root, then the PDBs and application
 * roots, the application root clones (upgraded, then compiled), and last the application PDBs.
 */
public enum UpgradeLevel {
    ZERO_ROOT, ONE_PDBS_AND_APPROOT, TWO_APPROOT_CLONES, THREE_COMPILE_APPROOT_CLONES, FOUR_APP_PDBS
}

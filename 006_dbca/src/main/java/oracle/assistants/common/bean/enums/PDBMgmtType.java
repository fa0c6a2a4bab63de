/*
 * Four actions as bare constants, with no data attached to any.
 */
package oracle.assistants.common.bean.enums;

/** What is done to a pluggable database. */
public enum PDBMgmtType {
    CREATE_PDB,
    CONFIGURE_PDB,
    UNPLUG_PDB,
    DELETE_PDB
}

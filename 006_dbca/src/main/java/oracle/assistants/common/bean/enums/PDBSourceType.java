/*
 * Five bare constants, with no source location or link attached to any of them.
 */
package oracle.assistants.common.bean.enums;

/** What a new pluggable database is made from. */
public enum PDBSourceType {
    CREATE_PDB_FROM_SEED,
    CREATE_PDB_FROM_ARCHIVE,
    CREATE_PDB_FROM_FILESET,
    CREATE_PDB_FROM_REMOTE_PDB,
    RELOCATE_REMOTE_PDB
}

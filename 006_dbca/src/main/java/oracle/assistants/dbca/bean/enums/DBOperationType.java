/*
 * The driver maps every pluggable database flag to MANAGE_PDB.
 */
package oracle.assistants.dbca.bean.enums;

/** What one run of the assistant does. */
public enum DBOperationType {
    CREATE_DB,
    CONFIGURE_DATABASE,
    DELETE_DATABASE,
    MANAGE_PDB
}

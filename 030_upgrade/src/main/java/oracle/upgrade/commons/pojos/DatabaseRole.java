/*
 * Lists the Data Guard roles a database can report, from primary to far sync.
 */
package oracle.upgrade.commons.pojos;

/** The Data Guard role of a database (v$database.database_role). */
public enum DatabaseRole {
    PRIMARY, PHYSICAL_STANDBY, LOGICAL_STANDBY, SNAPSHOT_STANDBY, FAR_SYNC
}

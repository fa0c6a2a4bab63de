/*
 * Two constants only, with no path or other data attached.
 */
package oracle.assistants.common.bean.enums;

/** Where the database files go: where the template puts them, or a location of the user's. */
public enum DBFileLocationType {
    DB_FILES_FROM_TEMPLATE,
    DB_FILES_CUSTOM_LOCATION
}

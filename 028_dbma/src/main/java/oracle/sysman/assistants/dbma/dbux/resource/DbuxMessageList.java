/*
 * Maps message keys to the English texts of the upgrade checks; a ResourceBundle lookup falls back
 * to these entries when a locale bundle lacks a key. Several values are labels ending in spaces,
 * or a unit starting with a space, meant to be joined with a value, so that spacing is part of the
 * text. PERCENT_PROGRESS ends with a space and a newline, so it already ends its own line.
 */
package oracle.sysman.assistants.dbma.dbux.resource;

import java.util.ListResourceBundle;

/**
 * The base (English) messages of the upgrade checks: the texts the checks look up by key. The
 * locale classes (DbuxMessageList_es) have it as their parent.
 */
public class DbuxMessageList extends ListResourceBundle
{
  /**
   * Returns the shared array itself rather than a copy; ListResourceBundle reads it when it first
   * builds its lookup table for this bundle, so later changes to the array are not seen by
   * lookups.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is a key followed by its text. Keys and texts must be non-null, or ListResourceBundle
   * throws when it builds its table, and a repeated key keeps only its later text. {0} and {1} are
   * MessageFormat-style placeholders for the caller to fill; for example, formatting
   * PERCENT_PROGRESS with 40% gives "40% complete " and a newline. If a text with placeholders is
   * passed through MessageFormat, any single quote in it must be doubled; none of these texts has
   * one. The trailing comma after the last row is legal in a Java array initializer.
   */
  static final Object[][] contents =
  {
    { "TIMEZONE_MISMATCH", "The time zone file version of the target Oracle home is lower than the time zone "
      + "file version of the database being upgraded. Before upgrading the database, patch the target Oracle "
      + "home with a time zone data file of the same version as the one used in the source Oracle home." },
    { "INVALID_OBJECTS_EXIST_1", "The list of invalid SYS/SYSTEM objects was saved in registry$sys_inv_objs. "
      + "The list of invalid non SYS/SYSTEM objects was saved in registry$nonsys_inv_objs." },
    { "INVALID_OBJECTS_EXIST_2", "Use utluiobj.sql after the upgrade to identify any new invalid objects due "
      + "to the upgrade." },
    { "INVALID_WARNING_ID", "The upgrade assistant failed to identify some pre-upgrade checks. Run preupgrd.sql "
      + "from the source OracleHome/rdbms/admin directory before starting the upgrade to identify these checks." },
    { "PERCENT_PROGRESS", "{0} complete \n" },
    { "RDBMS_UTILITY_CHECK_SHORT", "Pre-upgrade tool checks" },
    { "RDBMS_UTILITY_CHECK_SUCCESS", "No errors or warnings were found." },
    { "RDBMS_UTILITY_RUN_ERROR", "Error running the pre-upgrade tool." },
    { "DB_RESTORE_BACKUP_START", "The database upgrade failed. The database is being restored from the backup "
      + "taken before the upgrade started, and the configuration changes are being rolled back." },
    { "DB_RESTORE_SETTINGS_START", "The database upgrade failed. The configuration changes made during the "
      + "upgrade attempt are being rolled back." },
    { "SPACE_USAGE_SUMMARY", "Space Usage Summary" },
    { "SPACE_USAGE_REASON_UPGRADE", "Space Usage Reason: Upgrade" },
    { "SPACE_USAGE_TABLESPACE_NAME", "Tablespace Name:  " },
    { "SPACE_USAGE_ADDITIONAL_SPACE", "Additional Space Required:  " },
    { "SPACE_USAGE_DATAFILE", "Data File:  " },
    { "SPACE_USAGE_DATAFILE_SIZE", "Maximum Space Allowed in Data File:  " },
    { "SPACE_USAGE_BACKUP_LOCATION", "Space Usage Reason: Backup " },
    { "SPACE_USAGE_DIRECTORY", "Directory:  " },
    { "SPACE_USAGE_REQUIRED_SPACE", "Required Space:  " },
    { "SPACE_USAGE_DISK_SUMMARY", "Disk Space Usage Summary" },
    { "SPACE_USAGE_UNIT_MB", " MB" },
    { "SPACE_USAGE_ADDITIONAL_SPACE_MSG", "The additional space required is more than the maximum space allowed "
      + "for these data files" },
    { "SPACE_USAGE_ERROR_MESSAGE_COMMON", "There is not enough free space in the tablespace or on the disk to "
      + "complete the upgrade." },
    { "SPACE_USAGE_LOG_DIRECTORY", "Space Usage Reason: Log and Trace Files" },
    { "SPACE_USAGE_AUTOEXTENSIBLE_YES", "Autoextensible: Yes" },
    { "SPACE_USAGE_AUTOEXTENSIBLE_NO", "Autoextensible: No" },
    { "SPACE_USAGE_FRA", "Space Usage Reason: Archive Logs and Flashback Logs" },
    { "SPACE_USAGE_FRA_DEST", "Fast Recovery Area:  " },
    { "SPACE_USAGE_ERROR_MESSAGE_COMMON2", "There is not enough disk space for the archive logs and flashback "
      + "logs generated during the upgrade." },
    { "SPACE_USAGE_REQUIRED_SPACE2", "Estimated Required Space:" },
    { "SPACE_USAGE_FRA_SIZE_MESSAGE", "The size of the recovery area is less than the size needed for the "
      + "archive logs and flashback logs generated during the upgrade. The required size is {0}, the actual "
      + "size is {1}" },
    { "SPACE_USAGE_FRA_SUMMARY", "Space usage summary of archive logs and flashback logs" },
    { "NEW_UPGRADE_STORAGE_CHECK_SHORT", "Upgrade Storage Check" },
  };
}

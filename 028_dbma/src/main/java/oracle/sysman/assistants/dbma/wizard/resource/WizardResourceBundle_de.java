/*
 * Supplies German display text for a database upgrade and database-move wizard as a fixed table of
 * key/value pairs. The Java resource-bundle machinery creates the class and calls getContents once
 * to fill its lookup map. It then answers getString requests for the keys defined here, and keys
 * not found fall back along the parent chain to less specific bundles of the same base name. The
 * texts cover choosing the operation, the database and its home, credentials, pre-upgrade
 * validation results and fix-ups, upgrade options, backup and restore choices, file relocation,
 * and completion messages.
 */
package oracle.sysman.assistants.dbma.wizard.resource;

import java.util.ListResourceBundle;

public class WizardResourceBundle_de extends ListResourceBundle
{
  /**
   * getBundle creates the bundle reflectively, which needs a public constructor that takes no
   * arguments. There is nothing to set up here, because all the data lives in the static table,
   * which is built when the class is initialized, before any instance exists.
   */
  public WizardResourceBundle_de()
  {

  }
  /**
   * ListResourceBundle calls this the first time a key is looked up, not on every getString, and
   * copies each row into its own map. Changes made to the array after that first lookup are
   * therefore not seen by a bundle that has already loaded. Each row must be a two-element array
   * whose first item is a String key and whose second is a non-null value. A null key or value
   * makes loading throw NullPointerException, and a non-String key makes it fail with a
   * ClassCastException.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself rather than a copy, so every call, from any instance,
    // gets the same object.
    return contents;
  }

  /**
   * Rows are {key, German text} pairs, and their order has no effect on lookup. Calling code
   * passes the first item to getString, so it must match exactly, including case. Values holding
   * {0} are MessageFormat patterns: for example, formatting SPECIFY_ABSOLUTE_PATH with the
   * argument tmp yields Der angegebene Pfad "tmp" ist relativ. Geben Sie einen absoluten Pfad an,
   * while getString alone returns the {0} marker unchanged. Escaped \" quotes become literal quote
   * marks. Leading tabs or spaces, as in the credential labels, are part of the returned text.
   */
  static Object[][] contents = {
    { "LABEL_DESC", "W\u00e4hlen Sie den auszuf\u00fchrenden Vorgang."},
    { "LABEL_UPGRADE_DB", "Upgrade von Oracle Database"},
    { "LABEL_MIGRATE_DB", "Datenbank aus einem anderen Oracle Home innerhalb desselben Release verschieben"},
    { "LABEL_ORACLE_HOME", "Oracle-Zielstandardverzeichnis"},
    { "LABEL_SELECT_DB", "Datenbank w\u00E4hlen"},
    { "LABEL_TARGET_ORACLE_HOME", "Oracle Home der Zieldatenbank:"},
    { "LABEL_TARGET_ORACLE_HOME_VERSION", "Zieldatenbankversion:"},
    { "LABEL_SOURCE_ORACLE_HOME", "Oracle Home der Quelldatenbank:"},
    { "LABEL_SOURCE_ORACLE_HOME_VERSION", "Quelldatenbankversion:"},
    { "LABEL_SELECT", "W\u00E4hlen"},
    { "LABEL_SELECT_SOURCE_DATABASE", "Datenbank w\u00E4hlen."},
    { "LABEL_NAME_SID", "Name/SID"},
    { "LABEL_VERSION", "Freigeben"},
    { "LABEL_DB_STATUS", "Status"},
    { "LABEL_TYPE", "Typ"},
    { "DB_TYPE_SI", "Einzelinstanz"},
    { "DB_TYPE_SIHA", "Oracle Restart"},
    { "DB_TYPE_RAC", "RAC"},
    { "DB_TYPE_RACONE", "RAC One"},
    { "DB_STATUS_UP", "Hochgefahren"},
    { "DB_STATUS_DOWN", "Heruntergefahren"},
    { "LABEL_PASSWORD", "	Kennwort:"},
    { "LABEL_PASSWORD_TITLE", "Zugangsdaten angeben"},
    { "LABEL_WINDOWS_SER_USER", "	Oracle Home-Benutzer:"},
    { "LABEL_SYSDBA_USER_NAME", "	SYSDBA-Benutzername:"},
    { "LABEL_PDB", "Die gew\u00E4hlte Datenbank ist eine konsolidierte Datenbank (CDB). Diese CDB enth\u00E4lt die folgenden integrierbaren Datenbanken (PDBs). Diese PDBs w\u00FCrden ebenfalls zusammen mit der CDB upgegradet."},
    { "PDB_INFO", "Liste der integrierbaren Datenbanken"},
    { "PDB_NAME", "PDB-Name"},
    { "SHOW_TYPE_ALL", "Alle anzeigen"},
    { "SHOW_TYPE_WARNING_AND_FAILURE", "Warnungen und Fehler anzeigen"},
    { "SHOW_TYPE_FAILURE_ONLY", "Nur Fehler anzeigen"},
    { "ACTION_FIX", "Korrigieren"},
    { "ACTION_IGNORE", "Ignorieren"},
    { "ACTION_REVALIDATE", "Erneut validieren"},
    { "LABEL_SHOW", "Anzeigen"},
    { "LABEL_SET_ACTION", "Aktion festlegen"},
    { "LABEL_VALIDATION", "Validierung"},
    { "LABEL_STATUS", "Schweregrad"},
    { "LABEL_FIXABLE", "Kann behoben werden"},
    { "LABEL_ACTION", "Bemerkung"},
    { "ABEL_VALIDATION_RESULT", "Validierungsergebnisse"},
    { "LABEL_VALIDATION_DETAIL", "Validierungsdetails"},
    { "LABEL_CHECK_AGAIN", "Erneut pr\u00fcfen"},
    { "LABEL_FIX_CHECK", "Fehler beheben und erneut pr\u00fcfen"},
    { "STATUS_SUCCESS", "Erfolgreich"},
    { "STATUS_WARNING", "Warnung"},
    { "STATUS_FAILURE", "Fehler"},
    { "STATUS_ALERT", "Info"},
    { "FIXABLE_YES", "Ja"},
    { "FIXABLE_NO", "Nein"},
    { "FIXABLE_AUTO", "Automatisch"},
    { "FIXABLE_MANUAL", "Manuell"},
    { "FIXUP_STAGE_VALIDATION", "Jetzt"},
    { "FIXUP_STAGE_PREUPGRADE", "Pre-Upgrade "},
    { "FIXUP_STAGE_POSTUPGRADE", "Post-Upgrade"},
    { "FIXUP_DETAIL_DESC", "Korrektur"},
    { "FIXUP_DETAIL_STATUS", "Status"},
    { "FIXUP_DETAIL_OUTPUT", "Ausgabe"},
    { "RUN_PRE_UPGRADE_UTILITY", "Pre-Upgradeutility ausf\u00FChren..."},
    { "TITLE_PRE_UPGRADE_UTILITY", "Pre-Upgradeutilitypr\u00FCfungen"},
    { "TITLE_RAC_DB_CHECK", "Pr\u00FCfungen f\u00FCr RAC-Datenbankupgrade"},
    { "RUN_RAC_HOME_CHECK", "RAC-Standardverzeichnispr\u00FCfung ausf\u00FChren..."},
    { "RUN_RAC_LSNR_CHECK", "RAC-Listener-Pr\u00FCfung ausf\u00FChren..."},
    { "RUN_RAC_DB_CHECK", "RAC-Datenbankpr\u00FCfung ausf\u00FChren .."},
    { "TITLE_DB_UPGRADE_CHECK", "Pr\u00FCfungen des Datenbankupgrades"},
    { "RUN_DB_OPTION_CHECK", "Pr\u00FCfung der Datenbankoptionen ausf\u00FChren..."},
    { "RUN_UPGRADE_PERMISSION_CHECK", "Upgradeberechtigungspr\u00FCfung ausf\u00FChren..."},
    { "RUN_HOME_OWNER_CHECK", "Eigent\u00FCmerpr\u00FCfung f\u00FCr Oracle Home ausf\u00FChren..."},
    { "RUN_SUPPORTED_VERSION_CHECK", "Pr\u00FCfung f\u00FCr unterst\u00FCtzte Upgradeversion ausf\u00FChren..."},
    { "RUN_ASM_UPGRADE_FEASIBILITY_CHECK", "Machbarkeitspr\u00FCfung f\u00FCr ASM-Upgrade ausf\u00FChren..."},
    { "NEED_HANDLE_ERR_WARN", "Die folgenden Fehler und Warnungen m\u00FCssen bearbeitet werden:"},
    { "NEED_HANDLE_ERR", "Die folgenden Fehler m\u00FCssen bearbeitet werden:"},
    { "NEED_HANDLE_WARN", "Die folgenden Warnungen m\u00FCssen bearbeitet werden:"},
    { "NEED_HANDLE_MANUAL_ERROR", "Mindestens ein Pre-Upgradecheck bei der Datenbank hat zu Fehlerbedingungen gef\u00FChrt, die ein manuelles Eingreifen erfordern. Nachdem die Fehler wie vorgeschlagen behoben wurden, klicken Sie auf die Schaltfl\u00E4che \"Erneut pr\u00FCfen\", um sicherzustellen, dass keine Fehlerbedingungen aufgef\u00FChrt werden."},
    { "NEED_HANDLE_MANUAL_WARNING", "Mindestens ein Pre-Upgradecheck bei der Datenbank hat zu Warnungsbedingungen gef\u00FChrt, die ein manuelles Eingreifen erfordern. Es wird empfohlen, dass Sie die Ursache der Warnungen wie vorgeschlagen beheben, bevor Sie fortfahren."},
    { "NEED_HANDLE_MANUAL_ERROR_IGNORE", "Mindestens ein Pre-Upgradecheck bei der Datenbank hat zu Fehlerbedingungen gef\u00FChrt, die ein manuelles Eingreifen erfordern. Es wird empfohlen, dass Sie die Ursache der Fehler wie vorgeschlagen beheben, bevor Sie fortfahren."},
    { "DETAIL_WINDOW_TITLE", "Validierungsdetails"},
    { "DETAIL_WINDOW_CLOSE", "Schlie\u00DFen"},
    { "DETAIL", "Details:"},
    { "CAUSE", "Ursache: "},
    { "ACTION", "Aktion:"},
    { "EXPECTED", "Erwartet: "},
    { "ACTUAL", "Tats\u00E4chlich: "},
    { "SHOW_ALL_CONTAINERS", "Alle Container anzeigen"},
    { "CONTAINERS", "Container"},
    { "LABEL_METHOD", "Upgradeparallelit\u00E4t"},
    { "LABEL_OPTION", "Upgradeoptionen"},
    { "LABEL_TIMEZONE", "Zeitzonenupgrade"},
    { "LABEL_SCRIPTS", "Benutzerdefinierte SQL-Skripte"},
    { "LABEL_LOCATION", "Dateispeicherorte"},
    { "LABEL_PARALLELISM", "Upgradeparallelit\u00E4t ausw\u00E4hlen:"},
    { "LABEL_PARALLELISM_RECOMPILE", "        Parallelit\u00E4t f\u00FCr erneute Kompilierung ausw\u00E4hlen:"},
    { "LABEL_STATISTICS", "Statistiken vor Upgrade erfassen"},
    { "LABEL_OFFLINE", "Tablespaces des Benutzers w\u00E4hrend des Upgrades als schreibgesch\u00FCtzt festlegen"},
    { "LABEL_RECOMPILE", "Ung\u00FCltige Objekte nach dem Upgrade neu kompilieren"},
    { "LABEL_ARCHIVELOG", "Einstellung f\u00FCr Archive-Log w\u00E4hrend des Upgrades auf EIN setzen"},
    { "LABEL_TIMEZONE_UPGRADE", "Upgrade von Zeitzonendaten"},
    { "LABEL_BEFORE_UPGRADE", "Vor dem Upgrade"},
    { "LABEL_AFTER_UPGRADE", "Nach dem Upgrade"},
    { "LABEL_BROWSE", "Durchsuchen..."},
    { "LABEL_DIAGDEST", "Diagnostic-Ziel"},
    { "LABEL_AUDITDEST", "Auditdateiziel"},
    { "LABEL_SCRIPTDESC", "Benutzerdefinierte SQL-Skripte angeben, die Sie vor und/oder nach dem Upgrade ausf\u00FChren m\u00F6chten:"},
    { "LABEL_BACKUP_RESTORE", "Option zum Wiederherstellen der Datenbank bei einem Upgradefehler w\u00E4hlen."},
    { "LABEL_GRP", "Flashback und garantierten Restore Point verwenden"},
    { "LABEL_BACKUP", "RMAN-Backup verwenden"},
    { "LABEL_NOTHING", "Ich habe meine eigene Backup- und Wiederherstellungsstrategie"},
    { "LABEL_CREATE_GRP", "Neuen garantierten Restore Point erstellen"},
    { "LABEL_EXIST_GRP", "Verf\u00FCgbaren garantierten Restore Point verwenden"},
    { "LABEL_CREATE_BACKUP", "Neues Offline-RMAN-Backup erstellen"},
    { "LABEL_BACKUP_LOC", "Backupspeicherort:"},
    { "LABEL_EXIST_BACKUP", "Neuestes verf\u00FCgbares RMAN-Backup verwenden"},
    { "LABEL_RESTORE_LOC", "Speicherort f\u00FCr Wiederherstellungsskript"},
    { "LABEL_RESTORE_SCRIPT", "Wiederherstellungsskript anzeigen/bearbeiten"},
    { "LABEL_BACKUP_TS", "Zeitstempel des letzten RMAN-Backups: "},
    { "OK_BUTTON", "OK"},
    { "CANCEL_BUTTON", "Abbrechen"},
    { "MORE_DETAILS", "Weitere Details"},
    { "SPECIFY_BACKUP_LOCATION", "Speicherort f\u00FCr Backup angeben"},
    { "SPECIFY_ABSOLUTE_PATH", "Der angegebene Pfad \"{0}\" ist relativ. Geben Sie einen absoluten Pfad an"},
    { "MIGRATION_COMPLETION_MESSAGE", "Upgrade ist abgeschlossen. Klicken Sie auf \"OK\", um die Ergebnisse des Upgrades anzuzeigen."},
    { "DB_MOVE_COMPLETION_MESSAGE", "Verschiebevorgang f\u00FCr Datenbank abgeschlossen. Klicken Sie auf \"OK\", um die Ergebnisse der Datenbankverschiebung anzuzeigen."},
    { "UPGRADE_COMPLETION_MESSAGE", "Upgrade ist abgeschlossen. Klicken Sie auf \"{0}\", um die Ergebnisse des Upgrades anzuzeigen."},
    { "DATABASE_MOVE_COMPLETION_MESSAGE", "Verschiebevorgang f\u00FCr Datenbank abgeschlossen. Klicken Sie auf \"{0}\", um die Ergebnisse der Datenbankverschiebung anzuzeigen."},
    { "LABEL_FRA_SIZE", "Gr\u00F6\u00DFe des Fast Recovery-Bereichs:"},
    { "LABEL_FRA_LOCATION", "Verzeichnis des Fast Recovery-Bereichs:"},
    { "LABEL_MAPPING_FILE_LOCATION", "Mappingdatei:"},
    { "LABEL_COMMON_DATABASE_FILES_LOCATION", "Gemeinsamen Speicherort f\u00FCr alle Datenbankdateien verwenden"},
    { "LABEL_MOVE_DATABASE_FILES", "Datenbankdateien im Rahmen des Upgrades verschieben"},
    { "LABEL_MOVE_DATABASE_FILES_TITLE", "Datenbankdateien verschieben"},
    { "LABEL_MOVE_FRA", "Fast Recovery-Bereich im Rahmen des Upgrades verschieben"},
    { "LABEL_DATABASE_FILES_LOCATION", "Speicherort f\u00FCr Dateien:"},
    { "LABEL_FILE_SYSTEM", "Dateisystem"},
    { "LABEL_AUTOMATIC_STORAGE_MANAGEMENT", "Automatic Storage Management"},
    { "LABEL_MULTIPLEX_REDO_CNTL", "Gespiegelte Redo-Logs und Kontrolldateien"},
    { "LABEL_USE_OMF", "Oracle Managed Files verwenden"},
    { "LABEL_SPECIFY_MAPPING_FILE", "Mappingdatei zur Angabe des Speicherorts der Datenbankdateien verwenden"},
    { "LABEL_RENAME_DATABASE", "Datenbank umbenennen"},
    { "LABEL_STORAGE_TYPE", "Speichertyp:"},
    { "LABEL_GLOBAL_DATABASE_NAME", "Globaler Datenbankname:"},
    { "DIRECTORY_DATAFILELOC_NOT_EXITST", "Verzeichnis \"{0}\" ist am Datendateispeicherort nicht vorhanden"},
    { "DATAFILELOC_NOT_DIRECTORY", "\"{0}\" ist kein Verzeichnis."},
    { "DIRECTORY_FRALOC_NOT_EXIST", "Verzeichnis \"{0}\" ist am FRA-Speicherort nicht vorhanden"},
    { "FRALOC_NOT_DIRECTORY", "\"{0}\" am FRA-Speicherort ist kein Verzeichnis"},
    { "FILE_MAPFILELOC_NOT_EXIST", "Die Datei \"{0}\" ist am Speicherort der Mappingdatei nicht vorhanden"},
    { "MAPFILELOC_NOT_FILE", "\"{0}\" am Speicherort der Mappingdatei ist keine Datei"},
    { "DATAFILELOC_NOT_FILE", "\"{0}\" ist keine Datei"},
    { "DIRECTORY_DATAFILELOC_NOT_WRITABLE", "\"{0}\" ist schreibgesch\u00FCtzt"},
    { "SID_NULL", "Angegebene SID ist leer"},
    { "GDBNAME_NULL", "Angegebener globaler Datenbankname ist leer"},
    { "MAPFILE_SOURCE_DEST_SAME_FILE", "Das neue Dateiverzeichnis \"{0}\" in der Mappingdatei ist identisch mit dem Quellverzeichnis. \u00C4ndern Sie das Zieldateiverzeichnis."},
    { "MOVE_DATABASE_ROLLING_FASHION", "Datenbank gleitend verschieben"},
    { "MOVE_DATABASE_CUSTOM_SCRIPTS_DESC", "Benutzerdefinierte SQL-Skripte angeben, die nach dem Verschieben der Datenbank ausgef\u00FChrt werden sollen"},
    { "MOVE_DATABASE_OPTIONS_TITLE", "Optionen f\u00FCr \"Datenbank verschieben\""},
    { "HOME_VERSION_DIFFERENT", "Die ausgew\u00E4hlte Version des Datenbank-Standardverzeichnisses muss dieselbe wie die derzeitige Version des Oracle Home sein"},
    { "DB_INFO_MSG", "Datenbankinformationen werden abgerufen. Bitte warten..."},
    { "RMAN_RESTORE_SCRIPT_NOTE", "Geben Sie das Wiederherstellungsskript f\u00FCr das vorhandene RMAN-Backup an."},
    { "RMAN_RESTORE_SCRIPT_TITLE", "RMAN-Wiederherstellungsskript"},
    { "RMAN_CONTROL_FILE_NOT_ACCESSIBLE", "Auf die RMAN-Kontrolldatei \"{0}\", die in dem Restore-Skript angegeben wird, kann nicht zugegriffen werden"},
    { "RMAN_CONTROL_FILE_NOT_PARSEABLE", "Bei dem Versuch, das Verzeichnis der RMAN-Kontrolldatei zu parsen, ist ein Fehler aufgetreten. Pr\u00FCfen Sie das Restore-Skript"},
    { "SPACE_USAGE_ERROR_MSG", "Sie k\u00F6nnen den detaillierten Bericht f\u00FCr die Speicherplatzanalyse im Detailbereich unten anzeigen."},
    {"RESTORE_DB_BTN", "Datenbank zur\u00fcckschreiben"},
    {"RESTORE_SETTINGS_BTN", "Nur Einstellungen zur\u00fcckschreiben"},
    {"APPLYING_ACTION","Gew\u00e4hlte Aktionen werden angewendet"},
  };
}

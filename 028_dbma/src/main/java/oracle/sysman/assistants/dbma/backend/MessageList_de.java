/*
 * Supplies German-language texts for an upgrade tool's messages as one table of key and text
 * pairs, handed to the standard java.util.ResourceBundle lookup through getContents. The base
 * class calls getContents once, builds a map from the pairs, and answers every key request from
 * that map afterwards. The texts cover command-line help, prompts, space and version checks,
 * cluster and ASM handling, restore-script lines and upgrade summaries. Many texts carry numbered
 * placeholders such as {0} and {1}. A caller fills these with arguments, and each placeholder
 * keeps its argument number wherever it sits in the sentence.
 */
package oracle.sysman.assistants.dbma.backend;

import java.util.ListResourceBundle;

/**
 * The _de suffix is how ResourceBundle.getBundle matches this class to a German locale for the
 * base name without the suffix. A key missing from this table is looked up in the parent bundle
 * that the lookup machinery attaches. A key found in no bundle makes getString throw
 * MissingResourceException. Keys are compared exactly and case-sensitively, so each key here must
 * be spelled exactly as callers request it, even where the spelling looks odd. Renaming a key here
 * alone breaks the lookup for German users.
 */
public class MessageList_de
  extends ListResourceBundle
{
  /**
   * Each inner array is one entry: index 0 is the String key and index 1 is the text returned for
   * it. When the base class loads this table, a null key or value causes a NullPointerException.
   * If a key appears twice, the later entry replaces the earlier one in the lookup map.
   * Placeholder numbers refer to argument positions, not to the order in the text.
   * NOT_ENOUGH_TBS_SPACE puts {0} at the tablespace name and {1} at the space, while
   * AUTOEXTEND_TBS_DF_SATISFIES_REQD_SPACE uses the reverse. REMOTE_GSD_NOT_RUNNING uses {0}
   * twice, so one node argument appears in both places.
   */
  static final Object[][] contents =
    {
      {"USAGE_TEXT",
       "Weitere Einzelheiten finden Sie im Oracle Database Upgrade Guide.\n" +
       "Als Nächstes werden die möglichen Befehle aufgeführt:"},
      {"SID_CMD_DESC", "System-ID angeben"},
      {"SID_CMD_DESC_RAC", "Datenbankname angeben"},
      {"BACKUP_LOCATION_DESC",
       "Geben Sie das Verzeichnis für das Backup der Datenbank an, bevor Sie " +
       "mit dem Upgrade beginnen."},
      {"CUSTOM_SCRIPTS_DESC",
       "Geben Sie eine durch Komma getrennte Liste mit SQL-Skripts mit " +
       "deren vollständigen Pfadnamen an. Die Skripts werden am Ende des " +
       "Upgrades ausgeführt."},
      {"PRE_UPG_CUSTOM_SCRIPTS_DESC",
       "Geben Sie eine durch Komma getrennte Liste mit SQL-Skripten mit " +
       "deren vollständigen Pfadnamen an. Die Skripte werden vor dem " +
       "Upgrade ausgeführt."},
      {"INITPARAM_VALUE_DESC",
       "Geben Sie eine durch Komma getrennte Liste mit " +
       "Initialisierungsparameterwerten im Format name=value,name=value an."},
      {"GUARANTEED_RESTORE_POINT_EXISTS",
       "Die Datenbank wird im Archive-Logmodus ausgeführt. Dabei ist " +
       "mindestens ein garantierter Restore Point aktiviert. Stellen Sie " +
       "sicher, dass genügend Platz im Archive-Log-Speicherort vorhanden " +
       "ist."},
      {"DIRECTORY_INVALID", "Sie haben einen ungültigen Speicherort für das " +
       "Backup angegeben."},
       {"DETAILED_SQLSCRIPT_LOG_CMD_DESC",
        "Dieser Befehl deaktiviert die Generierung von detaillierten Logs " +
        "für die Ausführung von SQL-Skripts während des Upgradeprozesses. " +
        "Standardmäßig ist dieser Befehl aktiviert. Um die Generierung " +
        "des Logs zu aktivieren, geben Sie diesen Befehl nicht an."},
       {"EXMAPLE_USAGE",
        "Mit dem folgenden Befehl wird z.B. die Datenbank \"{0}\" für das " +
        "Upgrade gewählt:\n    {1}"},
      {"SILENT_EXMAPLE_USAGE",
       "Mit dem folgenden Befehl wird das Upgrade der Datenbank \"{0}\" " +
       "zum Beispiel im Silent-Modus vorgenommen:\n    {1}"},
      {"HELP_USAGE", "Zeigt diesen Hilfetext zur Verwendung an."},
      {"INVALID_COMMAND", "{0} ist ein ungültiges Befehlszeilenargument."},
      {"VALUE_OF_ARG_NOT_SUPPLIED",
       "Ein Wert für das Befehlszeilenargument \"{0}\" wurde nicht " +
       "angegeben. Ohne einen Wert für dieses Argument kann nicht " +
       "fortgefahren werden."},
      {"NO_ORACLE_HOME_FOR_SID",
       "ORACLE_HOME für die Datenbank \"{0}\" nicht gefunden"},
      {"NO_SID",
       "Keine Datenbank für das Upgrade verfügbar."},
      {"NO_OS_AUTHENTICATION",
       "Sie haben keine Betriebssystem-Authentifizierung. Ein Benutzer, der " +
       "den Assistenten ausführt, muss die SYSDBA-Systemberechtigung " +
       "haben."},
      {"NO_SYS_USERNAME",
       "Geben Sie einen Benutzernamen mit SYSDBA-Berechtigungen an."},
      {"NO_SYS_PASSWORD",
       "Geben Sie ein Kennwort für den Benutzer mit SYSDBA-Berechtigungen an."},
      {"MIG_ERRORS",
       "Bei der Ausführung von {0} sind folgende Fehler aufgetreten:"},
      {"MIG_UTILITY_NAME", "MIG-Utility"},
      {"INIT_FAILED",
       "Der Assistent für das Datenbankupgrade konnte die Optionen für diese Oracle-Installation " +
       "nicht erkennen. \n{0}\nAufgrund dieses Fehlers kann das Upgrade nicht fortgesetzt " +
       "werden."},
      {"MIGRATION_FAILED_DUE_TO",
       "Upgrade wegen Ausführung von Schritt \"{0}\" nicht erfolgreich"},
      {"SKIPPING_STEP_MSG", "Schritt \"{0}\" im Upgradeprozess wird \u00fcbersprungen."},
      {"STEP_ERROR",
       "Aufgrund des obigen Fehlers kann das Upgrade von Schritt \"{0}\" " +
       "nicht fortgesetzt werden. Möchten Sie diesen Fehler ignorieren, das " +
       "Upgrade dieses Schrittes überspringen oder das Upgrade aller " +
       "Komponenten abbrechen?"},
      {"SILENT_LOG_FILE", "Prüfen Sie die Logdatei \"{0}\" auf Upgrade-Details.\n"},
      {"LOGS_LOCATION",
        "Logdateien für den Upgrade-Vorgang befinden sich in: {0} \n"},
      {"CHECK_LOGS_LOCATION",
        "Upgrade-Vorgang nicht erfolgreich. Prüfen Sie die Logdateien für den Upgradevorgang unter: {0} \n"},
      {"MIGRATION_OPERATION_MESSAGE",
       "Datenbank {0} wird von Oracle Database Release {1} ({2}) auf Oracle " +
       "Database Release {3} ({4}) upgegradet."},
      {"MIGRATION_OPERATION_NAME", "Oracle-Datenbankupgrade"},
      {"ASM_MIGRATION_OPERATION_MESSAGE",
       "Upgrade von ASM \"{0}\" von Oracle-Version \"{1}\" (\"{2}\") auf Oracle-Version " +
       "\"{3}\" (\"{4}\")."},
      {"ASM_MIGRATION_OPERATION_NAME", "Oracle ASM Upgrade"},
      {"MIGRATION_COMPLETION_MESSAGE",
       "Upgrade ist abgeschlossen. Klicken Sie auf \"OK\", um die " +
       "Ergebnisse des Upgrades anzuzeigen."},
      {"NOTHING_TO_MIGRATE",
       "Alle Komponenten der ausgewählten Datenbank \"{0}\" in Oracle-Standardverzeichnis \"{1}\" wurden " +
       "schon upgegradet. Wählen Sie eine andere Datenbank für das Upgrade."},
      {"CANNOT_CREATE_SUMMARY_LOG",
       "Logdatei für die Zusammenfassung des Upgrades \"{0}\" kann nicht erstellt " +
       "werden. Möchten Sie fortfahren?"},
      {"CANNOT_WRITE_TO_SUMMARY_LOG",
       "Meldung \n" +
       "\t\"{0}\"\n" +
       " kann nicht in die Logdatei für die Zusammenfassung des Upgrades " +
       "\"{1}\" geschrieben werden. Möchten Sie fortfahren?"},
      {"SUMM_MIG_START_MESSAGE", "\nName: {0}\nLogdatei: {1}"},
      {"SUMM_MIG_ERROR_IGNORE_MESSAGE", "Fehler ignoriert: {0}"},
      {"SUMM_MSG_COMP_SKIPPED",
       "Die Komponente wird aufgrund folgender Fehler übersprungen:\n{0}"},
      {"SUMM_MSG_COMP_ABORT", "Upgrade wird wegen folgenden Fehlern abgebrochen:\n{0}"},
      {"DEP_COMP_NOT_PRESENT",
       "Die Abhängigkeitskomponente \"{0}\" der Komponente \"{1}\" ist nicht bekannt. " +
       "Vergewissern Sie sich, dass alle Abhängigkeitskomponenten einer " +
       "Komponente vor der Komponente in der Upgrade-Konfigurationsdatei " +
       "angegeben werden."},
      {"BACKUP_FAILURE", "Backup der Datenbank konnte nicht generiert werden."},
      {"UPGRADE_TZ_FAILURE",
       "Zeitzonenversion und TIMESTAMP WITH TIME ZONE-Daten der Datenbank konnten nicht " +
       "upgegradet werden."},
      {"BACKUPDIR_NOT_CREATED", "Backup-Verzeichnis konnte nicht erstellt werden."},
      {"INSUFFICIENT_BACKUP_SPACE",
       "Es steht nicht genügend freier Speicherplatz für ein Backup zur " +
       "Verfügung. Sie benötigen mindestens {0} KB auf {1}. Wählen Sie einen " +
       "anderen Speicherort, oder geben Sie den erforderlichen Speicherplatz " +
       "auf dem Datenträger frei."},
      {"COMP_SKIPPED_DUE_DEP",
       "Diese Komponente wurde übersprungen, weil die erforderliche Komponente \"{0}\" " +
      "übersprungen wurde."},
      {"DATAFILE", "Datendatei:"},
      {"MAXSIZE", "Maximale Größe:"},
      {"NEW_MAXSIZE", "Neue maximale Größe:"},
      {"NOT_ENOUGH_TBS_SPACE",
       "{0} Tablespace erfordert einen zusätzlichen freien Speicherplatz " +
       "von {1} für das Upgrade. Stellen Sie den erforderlichen freien Platz zur " +
       "Verfügung, um mit dem Upgrade fortzufahren."},
      {"AUTOEXTEND_TBS_DF_SATISFIES_REQD_SPACE",
       "{1} Tablespace erfordert einen zusätzlichen freien Speicherplatz von {0} für das " +
       "Upgrade. Folgende Datendateien in diesem Tablespace sind für die " +
       "automatische Erweiterung konfiguriert:\n{2}\nDie Attribute für die " +
       "automatische Erweiterung der Datendateien erfüllen die Speicherplatzanforderung. " +
       "Klicken Sie auf \"Weiter\", oder stellen Sie den erforderlichen freien " +
       "Speicherplatz bereit, und klicken Sie auf \"Wiederholen\"."},
      {"CAN_INC_MAX_SIZE_TO_SATISFY_REQ_SPACE",
       "{1} Tablespace erfordert einen zusätzlichen freien Speicherplatz von {0} für " +
       "das Upgrade. Folgende Datendateien in diesem Tablespace können mit " +
       "den neuen Maximalgrößen neu konfiguriert werden:\n{2}\nDie " +
       "Attribute für die automatische Erweiterung der Datendateien erfüllen " +
       "die Speicherplatzanforderung. Klicken Sie auf \"Weiter\", um die " +
       "Änderung vorzunehmen, oder stellen Sie den erforderlichen freien " +
       "Speicherplatz bereit, und klicken Sie auf \"Wiederholen\"."},
      {"CAN_AUTOEXTEND_TBS_DF_TO_SATISFY_REQ_SPACE",
       "{1} Tablespace erfordert einen zusätzlichen freien Speicherplatz von {0} für " +
       "das Upgrade. Folgende Datendateien in diesem Tablespace können für " +
       "die automatische Erweiterung neu konfiguriert werden:\n{2}\nDie " +
       "Attribute für die automatische Erweiterung der Datendateien erfüllen " +
       "die Speicherplatzanforderung. Klicken Sie auf \"Weiter\", um die " +
       "Änderung vorzunehmen, oder stellen Sie den erforderlichen freien " +
       "Speicherplatz bereit, und klicken Sie auf \"Wiederholen\"."},
      {"ADD_SPACE_FOR_ROLLBACK_SEG",
       "{0} Rollback-Segment erfordert einen zusätzlichen freien Speicherplatz von " +
       "{1} für das Upgrade. Der aktuelle Wert {3} des Speicherungsattributs " +
       " \"Nächstes\" für das Rollback-Segment kann auf {2} erhöht werden. Diese " +
       "Änderung erfüllt die Speicherplatzanforderung. Klicken Sie auf " +
       "\"Weiter\", um die Änderung vorzunehmen, oder vergrößern Sie das " +
       "Rollback-Segment, und klicken Sie auf \"Wiederholen\"."},
      {"DBSNMP_PASSWORD_PROMPT", "DBSNMP -Benutzerkennwort eingeben:"},
      {"SYSMAN_PASSWORD_PROMPT", "SYSMAN -Benutzerkennwort eingeben:"},
      {"SYSDBA_PASSWORD_PROMPT", "SYSDBA -Benutzerkennwort eingeben:"},
      {"ASMSYS_PASSWORD_PROMPT", "ASMSNMP-Benutzerkennwort eingeben:"},
      {"HOSTUSER_PASSWORD_PROMPT", "BS-Benutzerkennwort eingeben:"},
      {"APEXADMIN_PASSWORD_PROMPT", "Kennwort für Application Express-Administrator eingeben: "},
      {"DBUA_LAUNCH_FROM_HUB",
       "In einer Flex-Clusterumgebung kann der Assistent für das Datenbankupgrade nur von einem Hub-Knoten aus aufgerufen werden."},
      {"CANNOT_ADD_SPACE_FOR_ROLLBACK_SEG",
       "{0} Rollback-Segment erfordert einen zusätzlichen freien Speicherplatz von " +
       "{1} für das Upgrade. Stellen Sie den erforderlichen freien Platz zur Verfügung, um mit dem " +
       "Upgrade fortzufahren."},
      {"NOT_ENOUGH_FREE_DISK_SPACE",
       "Die Datenbank wächst um schätzungsweise {0} MB während des " +
       "Upgradeprozesses an. Es ist nicht genügend freier Datenträgerspeicher " +
       "vorhanden, um das Upgrade vollständig abzuschließen. Möchten Sie " +
       "dennoch mit dem Upgrade fortfahren?"},
      {"INSUFFICIENT_DISK_SPACE",
       "Sie haben nicht genügend Datenträgerspeicher, um ein Upgrade der " +
       "Datenbank vorzunehmen."},
      {"INSUFFICIENT_SPACE_BY_DISKGROUP",
       "Sie benötigen mindestens {1} MB in DiskGroup {0}, es sind jedoch nur " +
       "{2} MB verfügbar."},
      {"ASK_MORE_DISKGROUP_SPACE",
       "Fügen Sie weiteren Speicherplatz zu den Datenträgergruppen hinzu."},
      {"FAILED_ADD_SPACE_FOR_ROLLBACK_SEG",
       "{0} Rollback-Segment  konnte nicht hinzugefügt werden. Es erfordert einen zusätzlichen " +
       "freien Speicherplatz von {1} für das Upgrade. Stellen Sie den erforderlichen freien Platz " +
       "zur Verfügung, um mit dem Upgrade fortzufahren."},
      {"POST_STEP_ERROR",
       "Diese Meldung kann später aus der Upgrade-Zusammenfassung abgerufen werden."},
      {"POST_MIG_SYS_RESOURCE_ERROR",
       "Wiederherstellen der Änderungen in den Rollback-Segmenten, Löschen des Tablespaces " +
       "oder automatisches Erweitern der Datendateien nicht möglich."},
      {"POST_MIG_SETTINGS_ERROR",
       "Wiederherstellen der Datenbank im Archivelog-Modus oder Sperren der Benutzer nicht möglich."},
      {"POST_MIG_NETWORK_CONF_ERROR",
       "Abschließen der Netzwerkkonfiguration für die Datenbank mit dem unten angegebenen " +
       "Listener nicht möglich."},
      {"POST_MIG_DIRECTORY_SERVER_ERROR",
       "Registrieren der Datenbank mit dem Directory-Server nicht möglich."},
      {"POST_MIG_ISEARCH_SERVER_ERROR",
       "Die Schritte der Post-Upgrade-Konfiguration konnten für Oracle Ultra Search nicht " +
       "ausgeführt werden."},
      {"POST_MIG_RAC_ERROR",
       "Die RAC-spezifischen Konfigurationsänderungen konnten nicht abgeschlossen werden."},
      {"SPFILE_CREATED", "Eine persistente Initialisierungsparameterdatei (spfile) wurde in folgendem Speicherort erstellt: {0}."},
      {"POST_MIG_SPFILE_ERROR",
       "Fehler beim Erstellen von persistenter Initialisierungsparameterdatei (spfile).\n " +
       "Verwenden Sie folgenden SQL-Befehl, um die spfile zu erstellen.\n " +
       "CREATE SPFILE = <vollständiger Name der spfile in " +
       "Anführungszeichen> FROM PFILE = <vollständiger Name der " +
       "Initialisierungsparameterdatei in Anführungszeichen>;"},
        {"INITFILE_CREATED", "Eine Initialisierungsparameterdatei wurde in folgendem Speicherort erstellt: {0}."},
      {"POST_MIG_INITFILE_ERROR", "Verwenden Sie die Initialisierungsparameterdatei unter: {0}."},
      {"POST_MIG_SPFILE_EXIST",
       "Frühere persistente Initialisierungsparameterdatei (spfile) wurde umbenannt in: {0}."},
      {"INVALID_COMPONENT_TYPE",
       "Der Komponententyp \"{0}\" ist nicht gültig. Geben Sie einen der folgenden Typen an:\n{1}."},
      {"SERVER_COMP_ALREADY_FOUND",
       "Nur eine Komponente vom Typ \"{0}\" ist zulässig. Eine Komponente \"{1}\" dieses Typs ist " +
       "bereits vorhanden. Eine zweite Komponente \"{2}\" dieses Typs ist nicht " +
       "zulässig."},
      {"NO_SERVER_COMP_FOUND",
       "Keine Komponente vom Typ \"{0}\" gefunden. Um fortzufahren, geben Sie eine " +
       "Komponente dieses Typs an."},
      {"COMMAND_NOT_SUPPORTED",
       "Dieser Vorgang wird nicht mehr unterstützt. Verwenden Sie " +
       "Automatic Storage Management Configuration Assistant (ASMCA) aus " +
       "dem Grid Infrastructure-/Clusterware-Standardverzeichnis für das " +
       "Upgrade von ASM."},
      {"ASM_NOT_IN_HA",
       "Die Datenbank verwendet ASM als Speicher. Bevor Sie die Datenbank " +
       "upgraden, müssen Sie ASM über den Konfigurationsassistenten für " +
       "Automatic Storage Management (ASMCA) aus dem Grid Infrastructure Home upgraden. " +
       "ASM muss aus dem Grid Infrastructure Home ausgeführt werden."},
      {"COULD_NOT_GET_SERVER_VERSION",
       "Der Assistent für das Datenbankupgrade konnte die Datenbankversion " +
       "nicht bestimmen. Stellen Sie sicher, dass die Datenbankversion für " +
       "das Upgrade unterstützt wird. In der Upgrade-Dokumentation finden " +
       "Sie eine Liste der unterstützten Versionen."},
      {"SID_FAILURE", "Abschließen des Vorgangs auf SID nicht möglich."},
      {"COULD_NOT_CREATE_SID",
       "SID \"{0}\" konnte nicht erstellt werden. Upgrade kann nicht fortgesetzt " +
       "werden, ohne die SID zu erstellen."},
      {"POST_MIG_DB_NOT_OPEN",
       "Datenbank konnte nicht hochgefahren werden. Deshalb gilt Folgendes \n " +
       "\"{0}\" \n " +
       "\"{1}\"\n \"{2}\""},
      {"FOR_UNDO", "Automatischer Modus zur Undo-Verwaltung"},
      {"FOR_RBS", "Rollback-Undo-Modus"},
      {"NEED_SPACE_FOR_TBS",
       "{0} MB freier Datenträgerspeicher ist auf \"{1}\" nicht vorhanden, um den " +
       "\"{2}\"-Tablespace für {3} während des Upgrades zu erstellen. Stellen Sie den erforderlichen " +
       "Datenträgerspeicher bereit."},
      {"INSUFFICEINT_SPACE_FOR_LOGFILES",
       "Nicht genügend Speicherplatz, um Logdateien zu erstellen."},
      {"INSUFFICEINT_SPACE_FOR_UPGRADE",
       "DBUA hat {0} MB verfügbaren freien Speicherplatz in dem System " +
       "ermittelt, während insgesamt {1} MB für das Upgrade erforderlich " +
       "sind. Stellen Sie den erforderlichen freien Platz auf dem " +
       "Datenträger bereit. \n" +
       "Wenn Sie diese Warnung ignorieren, kann es später während des " +
       "Upgrades zu Fehlern kommen."},
    {"TIMEZONE_MISMATCH",
     "Die Zeitzonendateiversion im 12c Release 1 Oracle Home ist niedriger als die Zeitzonendateiversion in der upzugradenden Datenbank. " +
     "Patchen Sie vor der Aktualisierung der Datenbank das12c Release 1 Oracle Home mit einer Zeitzonendatendatei mit derselben Version wie der im Quell-Oracle Home verwendeten."},
      {"DB_NAME_LENGTH",
       "Der Datenbankname muss 1 bis 8 Zeichen umfassen."},
      {"DB_NAME_START_ALPHA",
       "Ungültiger Datenbankname. Der Datenbankname muss mit einem Buchstaben beginnen."},
      {"DB_NAME_VALID_CHARS",
       "Ungültiger Datenbankname. Der Datenbankname darf nur Buchstaben, Zahlen oder die " +
       "Zeichen \"_\", \"#\" bzw. \"$\" enthalten."},
      {"PARAMS_WITH_ENV_VARS",
       "Die Datenbank enthält folgende Initialisierungsparameter, die " +
       "Umgebungsvariablen verwenden:\n" +
       "{0}\nDiese Parameter können einen Fehler verursachen, wenn die " +
       "Datenbank nach dem Upgrade auf die Version \"{1}\" gestartet wird. Ersetzen " +
       "Sie die Umgebungsvariablen durch den eigentlichen Wert (z.B. Pfad " +
       "oder Zeichenfolge), den Sie dem Initialisierungsparameter " +
       "zuweisen möchten. Starten Sie anschließend die Datenbank mit dieser " +
       "Parameterdatei neu, und führen Sie den Assistenten für das " +
       "Datenbank-Upgrade erneut aus."},
      {"LOCAL_LISTENER_ERR",
       "Fehler beim Erstellen der LOCAL_LISTENER-Adresse oder des " +
       "Adresslisten-Alias {0} für die Listener \"{1}\" in der Datei " +
       "tnsnames.ora. Dieser Parameter wurde aus der " +
       "Initialisierungsparameterdatei entfernt. Sie können ihn später " +
       "wieder hinzufügen. Klicken Sie auf \"OK\", um fortzufahren."},
      {"DIR_CREATE_ERROR",
       "Verzeichnis kann \"{0}\" wahrscheinlich wegen nicht ausreichender " +
       "Berechtigungen nicht erstellt werden. Geben Sie das Verzeichnis an, und " +
       "wiederholen Sie den Vorgang."},
      {"DIR_IS_EMPTY",
       "Der Verzeichnispfad ist leer. Geben Sie das Verzeichnis an, und " +
       "wiederholen Sie den Vorgang."},
      {"NO_RBS_TABLESPACE",
       "Kein Tablespace für Rollback-Segment bereitgestellt. Geben Sie einen " +
       "Tablespace-Namen in {0} an, und starten Sie den Assistenten für das " +
       "Datenbank-Upgrade neu."},
      {"COULD_NOT_CREATE_BASE_LOG_FOLDER",
       "Logging-Ordner konnte in {0} nicht erstellt werden. Prüfen Sie die " +
       "Berechtigungen, und starten Sie den Assistenten für das " +
       "Datenbank-Upgrade neu."},
      {"COULD_NOT_GET_NODES",
       "DBUA hat ermittelt, dass Grid Infrastructure auf diesem Rechner konfiguriert ist, kann jedoch " +
       "keine Cluster-Informationen wegen des folgenden Fehlers abrufen - {0}."},
      {"DBMA_PRODUCT_TITLE", "Assistent für das Datenbank-Upgrade"},
      {"DBMA_INITIALIZE_MESSAGE",
       "Initialisierung erfolgt..."},
      {"DBMA_COPYRIGHT",
       "Copyright (c) {0}, {1}, Oracle. All rights reserved. " +
       "Alle Rechte vorbehalten."},
      {"NO_ORACLE_HOME_FOR_SID_EXISTS",
       "Das Oracle-Standardverzeichnis {0} für die Datenbank \"{1}\" ist nicht vorhanden."},
      { "RESTORE_DB_DONE_MSG", "Die Datenbank wurde wiederhergestellt, und alle von diesem Tool vorgenommenen Änderungen wurden zurückgesetzt."  },
      { "RESTORE_SETTINGS_DONE_MSG", "Alle Änderungen an dem Oracle-Standardverzeichnis, die von dem Assistenten für das Datenbank-Upgrade vorgenommen wurden, wurden zurückgesetzt. Schreiben Sie die Daten von dem Backup zurück, das Sie vor dem Upgrade vorgenommen haben.\n"  },

      {"NOT_SUPPORTED_OPS_DB",
       "Das Upgrade der OPS-Datenbank Release {0} auf Oracle Real Applications " +
       "Clusters wird nicht unterstützt. Wählen Sie eine andere Datenbank für das " +
       "Upgrade."},
      {"NOT_A_CLUSTER_DATABASE",
       "Die Datenbank \"{0}\" hat keine Cluster-Konfiguration und wird auch " +
       "nicht in der Registrierung von Remote-Clusterknoten aufgeführt. Soll " +
       "der Assistent für das Datenbank-Upgrade mit dem Upgrade als " +
       "Einzelinstanz-Datenbank fortfahren?"},
      {"NO_CLUSTER_CONFIGURATION",
       "Die Datenbank \"{0}\" ist eine Clusterdatenbank. Sie kann nicht upgegradet " +
       "werden, weil das Ziel-Oracle Home nur für Einzelinstanzdatenbanken " +
       "ausgelegt ist."},
      {"NON_RAC_TO_RAC",
       "Die Datenbank \"{1}\" ist eine {0}-Einzelinstanzdatenbank. Sie kann nicht " +
       "upgegradet werden, weil das Ziel-Oracle Home nur für Oracle RAC-Datenbanken " +
       "ausgelegt ist."},
      {"NOT_SUPPORTED_DB",
       "Das Upgrade von {0} Datenbank zu Oracle Database 12c Release {1} wird " +
       "von diesem Assistenten nicht unterstützt. Nehmen Sie zuerst ein Upgrade " +
       "dieser Datenbank zu der nächsten unterstützten Version für das Upgrade vor. " +
       "Weitere Einzelheiten finden Sie im Oracle Database Upgrade Guide. " +
       "Danach starten Sie diesen Assistenten neu."},
      {"SUPPORTED_DB_VERSIONS",
       "Im Folgenden werden die unterstützten Datenbankversionen für das " +
       "Upgrade aufgeführt: {0}."},
      {"SELECT_UPGRADED_DB",
       "Sie haben eine Datenbank gewählt, die bereits upgegradet wurde."},
      {"DB_VERSIONS_ORACLE", "Oracle {0} Release {1}"},
      {"DB_VERSIONS_ONWARD", "höhere Version"},
      { "DB_VERSION_SAME_HIGHER", "Die gewählte Datenbankversion {0} ist identisch oder höher als die Oracle Home-Version {1}." },
      {"POST_MIG_SQL_LOCATION",
       "Führen Sie die SQL-Befehle aus, die in der Log-Datei in {0} " +
       "beschrieben werden, nachdem das Datenbank-Upgrade abgeschlossen ist. "},
      {"CANNOT_CREATE_POSTMIGSQL_LOG",
       "Log-Datei für die SQL-Befehle nach dem Upgrade konnte nicht erstellt " +
       "werden."},
      {"CANNOT_WRITE_TO_POSTMIGSQL_LOG",
       "Meldung kann nicht in die SQL-Logdatei \"{1}\" nach dem Upgrade geschrieben werden."},
      {"COMP_NOT_PRESENT",
       "Die Komponente \"{0}\" ist nicht bekannt. Stellen Sie sicher, dass " +
       "die Komponente angegeben wird, bevor sie in der Upgrade-Konfigurationsdatei " +
       "referenziert wird."},
      {"STEP_DIRECTIVE_ERROR",
       "Aufgrund des obigen Fehlers kann das Upgrade von Schritt \"{0}\" " +
       "nicht fortgesetzt werden. Möchten Sie das Upgrade dieses Schritts " +
       "überspringen oder das Upgrade aller Komponenten abbrechen?"},
      {"INTERNAL_NOT_SUPPORTED",
       "CONNECT INTERNAL wird nicht mehr unterstützt. Geben Sie einen " +
       "Benutzernamen/ein Kennwort mit SYSDBA-Berechtigungen an."},
      {"MEP_FILE_DOESNOT_EXIST",
       "MEP-Datei \"{0}\" ist nicht vorhanden."},
      {"GSD_NOT_RUNNING", "Fehler beim Starten der Ressource \"gsd\" auf Knoten: \"{0}\"."},
      {"LOCAL_GSD_NOT_RUNNING",
       "Fehler beim Starten der Ressource \"gsd\" auf dem lokalen Knoten:\"{0}\"."},
      {"REMOTE_GSD_NOT_RUNNING", "\"gsd-\"Daemon wird nicht auf dem Remote-Knoten \"{0}\" ausgeführt. Starten Sie den Daemon auf Knoten \"{0}\", um den Vorgang fortzusetzen."},
      {"REMOTE_GSDS_NOT_RUNNING", "\"gsd-\"Daemons werden nicht auf den Remote-Knoten \"{0}\" ausgeführt. Starten Sie die Daemons auf Knoten \"{0}\", um den Vorgang fortzusetzen."},
      {"ALREADY_UPGRADED_DATABASE",
       "Das Upgrade der Datenbank \"{0}\" auf die Oracle RAC 12c-Konfiguration ist bereits erfolgt."},
      {"INSTANCE_NOT_SPECIFIED",
       "Lokaler Instanzname für die Datenbank \"{0}\" ist nicht angegeben."},
      {"NO_SYS_FOR_REMOTE_CONNECT",
       "Benutzer \"sys\" kann nicht für JDBC-Verbindung von Remote-Instanz benutzt werden."},
      {"INSUFFICIENT_VIPS_IN_OCR",
       "Das Tool konnte nicht genügend Virtuelle IP-Adressen zur Konfiguration von Datenbanken mit Real Application Clusters High Availability Extensions finden. Führen Sie das Tool im GUI-Modus aus, um Virtuelle IP-Adressen einzugeben."},
      {"CANNOT_DETERMINE_OPERATION",
       "Das Tool hat ermittelt, dass einige der Datenbanken möglicherweise die Real " +
       "Application Clusters Guard-Konfiguration benutzen. Führen Sie das Tool im GUI-Modus aus, " +
       "um die Datenbanken richtig zur Benutzung von Real Application Clusters High Availability Extensions zu konfigurieren."},
      {"DATABASE_NOT_STARTED",
       "Datenbank \"{0}\" ist nicht hochgefahren. Starten Sie alle Instanzen der Datenbank, und klicken Sie auf " +
       "OK, um fortzufahren."},
      { "NOT_A_SYSDBA_USER", "Benutzer \"{0}\" hat keine SYSDBA-Berechtigungen zur Anmeldung bei der Datenbank \"{1}\"" },
      {"NOT_SUPPORTED_RAC_DB",
       "Das Erstellen der Konfiguration von Real Application Clusters High Availability Extensions der " +
       "Oracle-Datenbank Release \"{0}\" wird nicht unterstützt. Nehmen Sie ein "+
       "Upgrade der Datenbank auf \"{1}\" mit dem Assistenten für das Datenbank-Upgrade (DBUA) vor, bevor Sie die Konfiguration der RAC High Availability Extensions erstellen."},
      { "NOT_A_CLUSTER_DB", "Datenbank \"{0}\" ist keine Cluster-Datenbank. Prüfen Sie die Datenbankkonfiguration."  },
      {"NOT_ALL_INSTANCES_ACTIVE",
       "Der Initialisierungsparameter \"{0}\" der Datenbank \"{1}\" ist auf \"{2}\" festgelegt. " +
       "Für die Datenbank sind jedoch im Augenblick nur \"{3}\" Instanzen aktiv. " +
       "Wenn für die Datenbank mehr als \"{3}\" Instanzen konfiguriert sind, klicken " +
       "Sie auf Abbruch und starten andere Instanzen, bevor Sie fortfahren. " +
       "Sonst klicken Sie auf Weiter."},
      {"CHECK_IF_RACG1_DB",
       "Der Assistent konnte nicht bestimmen, ob die Datenbank \"{0}\" " +
       "zur Benutzung einer Real Application Clusters Guard-Umgebung konfiguriert ist. " +
       "Ist diese Datenbank zur Ausführung in einer RAC Guard-Umgebung konfiguriert?"},
      {"STOP_N_DELETE_PFS_PACKS",
       "Melden Sie sich als \"{0}\" Benutzer in einem anderen Fenster an, " +
       "stoppen Sie zuerst die PFS Packs der Datenbank \"{1}\" mit dem Befehl \"{2}\" und " +
       "löschen Sie dann die PFS Packs mit dem Befehl \"{3}\"."},
      {"DELETE_PFS_PACKS_ON_NT",
       "Stoppen und löschen Sie die PFS Packs der Datenbank \"{0}\", bevor Sie " +
       "fortfahren"},
      {"RACG1_ENV_NOT_SPECIFIED",
       "Real Application Clusters Guard-Umgebung für die Datenbank \"{0}\" ist " +
       "nicht angegeben. Geben Sie die Werte an, die für die Umgebungsvariablen " +
       "ORACLE_SERVICE und DB_NAME festgelegt wurden."},
      {"RACG1_PACKS_NOT_STARTED",
       "Real Application Clusters Guard-Packs für die Datenbank \"{0}\" sind " +
       "nicht gestartet. Starten Sie die PFS-Packs, um mit dem Erstellen der " +
       "Konfiguration fortzufahren."},
      {"DBMA_HA_NOT_CONFIGURED",
       "Grid Infrastructure-Standardverzeichnis ist installiert, jedoch nicht konfiguriert. Aktualisierte Datenbank wird nicht bei " +
       "Oracle Restart registriert. Möchten Sie fortfahren?"},
      {"DBMA_HA_NOT_RUNNING",
       "Oracle Restart wird nicht im Grid Infrastructure-Standardverzeichnis ausgeführt. Aktualisierte Datenbank wird " +
       "nicht bei Oracle Restart registriert. Möchten Sie fortfahren?"},
       {"HA_DIR_CREATE_ERROR", "Verzeichnis \"{0}\" konnte nicht erstellt werden."  },
      {"RESET_ACTIVE_INSTACE_COUNT",
       "Der Initialisierungsparameter \"active_instance_count\" muss " +
       "zurückgesetzt werden, und die Datenbank muss neu gestartet werden, " +
       "bevor sie benutzt wird. Melden Sie sich bei der lokalen Instanz in " +
       "einem anderen Fenster an, führen Sie die folgenden SQL-Anweisungen " +
       "aus, und starten Sie die Datenbankinstanzen neu."},
      {"ERROR_CREATING_LISTENER",
       "Netzwerk-Listener, der für die Konfigurationen von Real " +
       "Application Clusters High Availability Extensions erforderlich ist, konnte auf dem Knoten \"{0}\" nicht " +
       "erstellt werden."},
      {"ERROR_STARTING_LISTENER",
       "{0}.\n" +
       " Sie können die Ressourcen starten, die mit Listenern \"{1}\" auf " +
       "Knoten \"{2}\" verknüpft sind, um fortzufahren."},
      {"HALT_PFS_PACKS_FAILURE",
       "RAC Guard PFS-Packs für die Datenbank \"{0}\" konnten nicht " +
       "gestoppt und gelöscht werden. Weitere Einzelheiten finden Sie in den " +
       "Logdateien."},
      {"ERROR_STOPPING_PFS_PACKS",
       "Real Application Clusters Guard PFS-Packs konnten nicht gestoppt werden."},
      {"ERROR_DELETING_PFS_PACKS",
       "Real Application Clusters Guard PFS-Packs konnten nicht gelöscht werden."},
      {"ERROR_ENABLING_IPADDRESS",
       "IP-Adresse \"{0}\" auf Host \"{1}\" konnte nicht aktiviert werden."},
      {"IPADDRESS_NOT_ENABLED",
       "IP-Adresse \"{0}\" auf Host \"{1}\" ist nicht aktiviert. Aktivieren Sie " +
       "die IP-Adresse, indem Sie den Befehl \"{2}\" auf Knoten \"{1}\" " +
       "ausführen, und klicken Sie auf \"OK\"."},
      {"ERROR_CREATING_PFS_PACKS",
       "Real Application Clusters Guard PFS-Packs konnten nicht erstellt werden."},
      {"ERROR_STARTING_RACG1_PACKS",
       "Real Application Clusters Guard PFS-Packs konnten nicht gestartet werden."},
      {"ERROR_DISABLING_IPADDRESS",
       "IP-Adresse \"{0}\" auf Host \"{1}\" konnte nicht deaktiviert werden."},
      {"IPADDRESS_NOT_DISABLED",
       "IP-Adresse \"{0}\" auf Knoten \"{1}\" ist nicht deaktiviert. " +
       "Deaktivieren Sie die IP-Adresse, indem Sie den Befehl \"{2}\" auf " +
       "Knoten \"{1}\" ausführen. Danach klicken Sie auf \"OK\", um fortzufahren."},
      {"BOUNCE_DATABASE_MSG", "Starten Sie die Datenbank vor der Benutzung neu."},
      {"SYSAUX_ALREADY_EXIST",
       "Die Datenbank, die ein Upgrade erfordert, verfügt schon über einen " +
       "Tablespace SYSAUX. Löschen Sie diesen Tablespace, oder benennen Sie " +
       "ihn um, um mit dem Upgrade fortzufahren."},
      {"SYSAUX_DATAFILE_ALREADY_EXIST",
       "Die angegebene Datendatei ist schon vorhanden. Geben Sie einen " +
       "anderen Dateinamen an, oder prüfen Sie die Klausel \"Bestehenden " +
       "Dateinamen verwenden\"."},
      {"SYSAUX_DATAFILE_ALREADY_PARTOF_DB",
       "Die angegebene Datendatei ist schon Bestandteil der Datenbank. Sie " +
       "wird von einem anderen Tablespace benutzt. Geben Sie einen anderen " +
       "Dateinamen an."},
      {"INVALID_VALUE", "Geben Sie einen gültigen Wert für {0} ein."},
      {"SPFILE_RECOMENDATION",
       "Oracle empfiehlt unbedingt, dass Sie ein Raw Device zur " +
       "Speicherung von Initialisierungsparameterwerten verwenden"},
      {"NOT_A_RAW_DEVICE",
       "\"{0}\" ist kein Raw Device. Geben Sie ein gültiges Raw Device an."},
      {"INSUFFICIENT_RAW_DEVICE_SIZE",
       "Die Größe von Raw Device \"{0}\" beträgt \"{1}\". Geben Sie ein Raw " +
       "Device mit einer Größe von mindestens \"{2}\" ein."},
      {"NOT_A_CFS_FILE",
       "\"{0}\" wird nicht gemeinsam benutzt. Geben Sie einen gültigen Namen " +
       "für eine gemeinsam benutzte Datei ein."},
      {"COULD_NOT_DROP_REDOLOG",
       "DBUA konnte die Redo-Logs nicht löschen. Melden Sie sich bei der " +
       "Datenbank an, und löschen Sie Redo-Logs, die kleiner sind als 4 MB. " +
       "Danach klicken Sie auf Weiter."},
      {"CAN_ADD_NEW_REDOLOGS",
       "Oracle Database erfordert, dass alle Redo-Logs eine Größe von jeweils 4 MB haben. Die folgenden " +
       "Redo-Logs erfüllen dieses Kriterium für die Mindestgröße nicht:\n" +
       "{0}\n" +
       "DBUA kann die aktuellen Redo-Logs löschen und neue Redo-Logs " +
       "hinzufügen. Klicken Sie auf \"JA\", um diese Änderung vorzunehmen, " +
       "oder stellen Sie die erforderlichen Redo-Logs bereit."},
      {"RESIZE_REDOLOGS_FOR_RAC",
       "Oracle Database erfordert, dass alle Redo-Logs eine Größe von jeweils 4 MB haben. Die folgenden " +
       "Redo-Logs erfüllen dieses Kriterium für die Mindestgröße nicht:\n" +
       "{0}\n" +
       "Löschen und erstellen Sie die bestehenden Redo-Logs mit einer Größe von mindestens 4 MB " +
       "neu."},
      {"RDBMS_UTILITY_NOT_PRESENT",
       "Server-Utility {0} nicht vorhanden. Wegen dieses Fehlers kann die " +
       "Upgrade-Konfigurationsdatei nicht hochgeladen werden. \n" +
       "Beheben Sie dieses Problem, und starten Sie den Vorgang neu."},
      {"INVALID_DEGREE_OF_PARALLELISM",
       "Parallelitätsgrad muss im Bereich von 1 bis {0} liegen. In der " +
       "Onlinehilfe finden Sie weitere Informationen."},
      {"INSUFFICEINT_SPACE_FOR_FILES",
       "Nicht genügend freier Datenträgerspeicher, um {0} zu erstellen. Stellen Sie den erforderlichen freien Platz auf dem Datenträger bereit. \n" +
       "Wenn Sie diese Warnung ignorieren, kann es später während des " +
       "Upgrades zu Fehlern kommen."},
      {"RAC_SHUTDOWN_FAILED",
       "Die folgenden Cluster-Datenbankinstanzen konnten nicht heruntergefahren werden:\"{0}\". " +
       "Fahren Sie diese Instanzen manuell herunter, um mit dem Upgrade fortzufahren."},
      {"RAC_INSTANCES_ACTIVE",
       "Die folgenden Cluster-Datenbankinstanzen sind noch aktiv:\"{0}\". " +
       "Fahren Sie diese Instanzen manuell herunter, um mit dem Upgrade fortzufahren."},
    {"RECOVERY_DEST_USAGE",
      "Zielverzeichnis für alle Recovery-Dateien"},
      { "RQD_OPTIONS_NOT_PROVIDED_FOR_COMMAND", "Nicht alle erforderlichen Optionen für EM-Backup-Job oder EM-Konfiguration angegeben."  },
      {"REFER_MANUAL",
       "Weitere Einzelheiten finden Sie im Handbuch."},
      {"NCOMP_MISSING_JAVA_MESSG",
       "DBUA hat ermittelt, dass JAccelerator (NCOMP) nicht installiert ist. " +
       "In dem Kapitel über die nach der Installation auszuführenden " +
       "Aufgaben im Oracle Database Installation Guide wird beschrieben, wie " +
       "JAccelerator (NCOMP) installiert wird."},
      {"NCOMP_MISSING_ORD_MESSG",
       "DBUA hat ermittelt, dass Oracle Multimedia installiert ist. Stellen " +
       "Sie sicher, dass Oracle Multimedia Image Accelerator ebenfalls " +
       "installiert ist. In dem Kapitel über die nach der Installation " +
       "auszuführenden Aufgaben im Oracle Database Installation Guide wird " +
       "beschrieben, wie Oracle Multmedia Image Accelerator installiert wird."},
      {"ORACLE_HOME_CMD_DESC", "Oracle Home-Verzeichnis der Quelldatenbank angeben"},
      {"ORACLE_BASE_CMD_DESC", "Oracle Base der Datenbank angeben "},
      {"DIAG_DEST_CMD_DESC", "Datenbank-Diagnostic-Ziel angeben"},
      {"AUDIT_DEST_CMD_DESC", "Ziel der Datenbankauditdatei angeben"},
      {"UPGRADE_FILE_NOT_VALID",
        "Upgrade-Konfigurationsdatei \"{0}\" ist keine gültige XML-Datei."},
      {"ARCHIVE_LOG_MODE_DESC",
        "Schalten Sie die Archivierung und das Flashback Logging während der " +
        "Dauer des Upgrades aus."},
      {"TURN_OFF_USER_TABLESPACES_DESC",
        "Ändern Sie die Benutzer-Tablespaces während der Dauer des Upgrades in schreibgeschützt."},
      {"GATHERING_STATISTICS_DESC",
        "Sammeln von Statistiken vor dem Upgrade der Datenbank."},
      {"DB_NOT_OPEN",
        "Der Upgradeassistent konnte die Datenbank {0} aus dem " +
        "Oracle-Standardverzeichnis {1} nicht hochfahren."},
      {"DBCONSOLE_STOP_FAILED",
        "Der Upgrade-Assistent konnte Enterprise Manager DBConsole nicht " +
        "herunterfahren. Stoppen Sie den DBConsole-Prozess für diese " +
        "Datenbank, und klicken Sie dann auf WEITER."},
      {"STOP_DBCONSOLE_WARNING_OPS",
        "Der Upgrade-Assistent konnte Enterprise Manager DBConsole nicht " +
        "herunterfahren. Stoppen Sie alle DBConsole-Prozesse, einschließlich " +
        "der Prozesse auf Remote-Knoten, für diese Cluster-Datenbank, und " +
        "klicken Sie dann auf WEITER."},
      {"STOP_DBCONSOLE_WARNING_OPS_NT",
        "Prüfen Sie, ob alle DBConsole Services (OracleDBConsole<SID>), einschließlich der Services auf den " +
        "Remote-Knoten, für diese Cluster-Datenbank gestoppt sind, und " +
        "klicken Sie dann auf WEITER."},
      {"ORACLE_SERVICE_STOP_FAILED",
        "Der Upgrade-Assistent konnte den Oracle Service für diese Datenbank " +
        "nicht herunterfahren. Stoppen Sie den Oracle Service " +
        "OracleService{0}, und klicken Sie dann auf WEITER."},
      {"ORACLE_ASM_SERVICE_STOP_FAILED",
        "Der Upgrade-Assistent konnte den Oracle ASM Service nicht herunterfahren. Stoppen Sie den" +
        " Oracle ASM Service " +
        "OracleASMService{0}, und klicken Sie dann auf WEITER."},
      {"ORACLE_SERVICE_START_FAILED",
        "Der Upgrade-Assistent konnte den Oracle Service für diese Datenbank nicht hochfahren. " +
        "Starten Sie den Oracle Service OracleService{0}, und klicken Sie dann " +
        "auf WEITER."},
      {"ORACLE_ASM_SERVICE_START_FAILED",
        "Der Upgrade-Assistent konnte den Oracle ASM Service nicht hochfahren. Starten Sie den Oracle ASM Service " +
        "OracleASMService{0}, und klicken Sie dann " +
        "auf WEITER."},
      {"DB_USING_ASM_NOT_OPEN",
        "Die ASM-Instanz konnte nicht gestartet werden. Fahren Sie die ASM-Instanz und die ausgewählte Datenbank manuell hoch, um mit dem " +
        "Upgrade fortzufahren."},
      {"DEGREE_OF_PARALLELISM_DESC",
        "Geben Sie die Anzahl von CPUs an, die für die parallele " +
        "Rekompilierung benutzt werden sollen."},
      {"UPGRADE_PARALLELISM_DESC",
        "Geben Sie die Anzahl von CPUs an, die für das parallele Upgrade verwendet werden sollen."},
      {"UPGRADE_ASM_DESC", "ASM upgraden"},
      {"SYSAUX_DATAFILE_DESC_RAC",
        "Geben Sie den vollständigen Pfad des Raw Devices für das Erstellen " +
        "des Tablespaces SYSAUX an. "},
      {"SYSAUX_DATAFILE_DESC",
        "Geben Sie den vollständigen Pfad der Datendatei für das Erstellen " +
        "des Tablespaces SYSAUX an. "},
      {"SYSAUX_DF_SIZE_DESC",
        "Geben Sie die Größe der Datendatei für das Erstellen des " +
        "Tablespaces SYSAUX an {500 M, 10 G}."},
      {"SYSAUX_DF_SIZE_NEXT_DESC",
        "Geben Sie das nächste Extent für die Datendatei an."},
      {"SYSAUX_DF_SIZE_MAX_DESC",
        "Geben Sie die maximale Größe der Datendatei an."},
      {"SYSAUX_FILE_NOT_SPECIFIED",
        "Datei für Tablespace SYSAUX nicht angegeben."},
      {"COULD_NOT_PROCEED",
        "Wegen Fehlern konnte mit dem Upgrade nicht fortgefahren werden.\n" +
        "Beheben Sie die Fehler, und starten Sie neu."},
      {"COULD_NOT_CONNECT",
        "Anmeldung bei der Datenbank mit den verfügbaren OracleHome- und " +
        "OracleSid-Parametern nicht möglich."},
      {"DATABASE_NOT_AVAILABLE",
        "Der Upgrade-Assistent konnte keine Abfrage auf der " +
        "Datenbank {0} ausführen. Das Oracle-Standardverzeichnis {1}, das aus Datei " +
        "{2} abgerufen wurde, wurde zur Anmeldung bei der Datenbank benutzt. " +
        "Entweder kann die Datenbank nicht aus dem Oracle-Standardverzeichnis {1} " +
        "gestartet werden, oder sie befindet sich nicht im Status OPEN. " +
        "Beheben Sie den Fehler, und führen Sie den Upgrade-Assistenten " +
        "erneut aus."},
      {"DATABASE_NOT_AVAILABLE_WINDOWS",
        "Der Upgrade-Assistent konnte keine Abfrage auf der " +
        "Datenbank {0} ausführen. Das Oracle-Standardverzeichnis {1}, das aus der " +
        "Windows-Registrierung abgerufen wurde, wurde zur Anmeldung bei der " +
        "Datenbank benutzt. Entweder kann die Datenbank nicht aus dem Oracle-Standardverzeichnis " +
        "{1} gestartet werden, oder sie befindet sich nicht im Status OPEN. Beheben " +
        "Sie den Fehler, und führen Sie den Upgrade-Assistenten erneut aus."},
      {"RDBMS_UPGRADE_SCRIPT_NOT_PRESENT",
        "Upgrade von SQL-Skript nicht vorhanden. Wegen diesem Fehler, kann " +
        "kein Upgrade der Datenbank vorgenommen werden. \n" +
        "Beheben Sie das Problem, und starten Sie den Vorgang neu."},
      {"MIG_SID_ERROR",
        "Die Instanzkonfiguration konnte wegen folgendem Fehler nicht " +
        "abgeschlossen werden:\n"},
      {"MIGRATE_ASM_OH_ERROR",
        "Das ASM Upgrade konnte nicht abgeschlossen werden: {0}"},
      {"USER_CHOICE",
        "Möchten Sie fortfahren?"},
      {"UPGRADE_ASM_WITH_DATABASE",
       "DBUA hat ermittelt, dass die Datenbank Automatic Storage Management " +
       "(ASM) verwendet. Möchten Sie ein Upgrade von ASM zusammen mit der " +
       "Datenbank vornehmen?"},
      {"UPGRADE_ASM_WITH_DATABASE_NOT_RECMND",
         "Hinweis: Wenn Sie ein Upgrade von ASM (Oracle-Standardverzeichnis: {0}) zusammen mit " +
         "Datenbank (Oracle-Standardverzeichnis: {1}) vornehmen möchten, werden ASM " +
         "und Datenbank aus demselben Oracle-Standardverzeichnis {2} gestartet. Von dieser " +
         "Konfiguration wird abgeraten. Oracle Corporation empfiehlt " +
         "unbedingt, dass Sie das Upgrade von ASM in einem anderen Oracle-Standardverzeichnis, das für ASM " +
         "dediziert ist, mit der DBUA-Option Upgrade von ASM vornehmen."},
      {"CSS_VERSION_INVALID",
       "Oracle Cluster Synchronization Service (CSS) wird aus einem früheren Release ausgeführt. Das " +
       "Upgrade von Datenbank oder ASM erfordert ein Upgrade von CSS auf die neueste Version."},
      {"ASM_NOT_RUNNING",
        "DBUA konnte sich nicht bei der ASM-Instanz anmelden. Fahren Sie die " +
        "ASM-Instanz hoch, bevor Sie fortfahren,"},
      {"ASM_NOT_RUNNING_CONTINUE_UPGRADE",
       "DBUA hat ermittelt, dass die Datenbank Automatic Storage Management (ASM) verwendet. " +
       "DBUA konnte sich nicht bei der ASM-Instanz anmelden. In dieser " +
       "Session kann kein Upgrade von ASM vorgenommen werden. Möchten Sie nur mit dem " +
       "Upgrade der Datenbank fortfahren?"},
      {"ASM_NOT_RUNNING_REMOTE",
        "Die ASM-Instanz konnte auf Knoten {0} nicht hochgefahren werden. " +
        "Erstellen/konfigurieren Sie diese Instanzen neu, bevor Sie " +
        "fortfahren."},
      {"ASM_NOT_RUNNING_REMOTE_CONTINUE_UPGRADE",
       "DBUA konnte sich bei der ASM-Instanz auf Knoten: {0} nicht anmelden. Das Upgrade von ASM " +
       "wird in dieser Session nicht vorgenommen. Möchten Sie nur mit dem " +
       "Upgrade der Datenbank fortfahren?"},
      {"LOCAL_ASM_SI",
        "Die ASM-Instanz, die auf dem lokalen Knoten konfiguriert ist, ist " +
        "eine Einzelinstanz-ASM. Um ein Upgrade dieser Instanz vorzunehmen, " +
        "konvertieren Sie sie zuerst zu RAC ASM."},
      {"DB_UPGRADE_LOCAL_ASM_RAC",
       "DBUA hat ermittelt, dass die Datenbank Automatic Storage Management (ASM) verwendet. Die " +
       "ASM-Instanz, die auf dem lokalen Knoten konfiguriert ist, ist RAC ASM. Sie " +
       "können RAC ASM nicht mit der ausgewählten Single Instanz-Datenbank upgraden. Möchten Sie nur mit dem " +
       "Upgrade der Datenbank fortfahren?\n\n" +
       "Hinweis: Oracle Corporation empfiehlt, dass Sie zuerst das Upgrade von ASM mit " +
       "der DBUA-Option \"Upgrade von ASM\" vornehmen."},
      {"DB_UPGRADE_ASM_NODES_SUPERSET",
       "DBUA hat ermittelt, dass die Datenbank Automatic Storage Management (ASM) verwendet. Sie " +
       "können kein Upgrade von RAC-ASM auf diesem Cluster vornehmen, weil die " +
       "Knoten, auf denen RAC ASM aktuell konfiguriert ist, Knoten umfassen, auf denen " +
       "die ausgewählte Datenbank nicht konfiguriert ist. Möchten Sie nur mit dem " +
       "Upgrade der Datenbank fortfahren?\n\n" +
       "Hinweis: Oracle Corporation empfiehlt, dass Sie zuerst das Upgrade von ASM mit " +
       "der DBUA-Option \"Upgrade von ASM\" vornehmen."},
      {"NO_LOCAL_ASM_PRESENT",
       "DBUA hat ermittelt, dass auf dem lokalen Knoten keine ASM-Instanz konfiguriert ist, " +
       "sondern dass andere RAC-ASM-Instanzen vorhanden sind, die auf einem oder " +
       "mehreren ausgewählten Remote-Knoten erstellt wurden. Um das Upgrade von " +
       "ASM vorzunehmen, führen Sie DBUA aus einem der folgenden Knoten aus, in denen ASM schon " +
       "konfiguriert ist: {0}."},
      {"WELCOME_TO_10G_R2",
        "Das Vorhandensein dieser Datei weist darauf hin, dass die Datenbank " +
        "mit den neuen Binärdateien des Oracle-Standardverzeichnisses geöffnet wurde."},
      {"ASM_VERSION_INVALID",
        "ASM in dem Oracle-Standardverzeichnis {0} hat schon die neueste Version. Ein " +
        "Upgrade ist nicht erforderlich."},
      {"SHUTDOWN_DB_USING_ASM",
        "Im Rahmen des Upgrades muss ASM neu gestartet werden. Nachfolgend " +
        "werden die Datenbanken aufgeführt, die ASM verwenden. Diese " +
        "Datenbanken müssen unbedingt heruntergefahren werden, bevor " +
        "fortgefahren wird.\n\n{0}"},
      {"UPGRADE_INVALID_DB_BEFORE_ASM",
        "Datenbankinstanzen aus 10.1.0.2 ORACLE_HOMEs können keine 10.2 " +
        "ASM-Instanzen verwenden und können somit auf keine ASM-Dateien " +
        "zugreifen. Für die Software-Version für " +
        "Datenbankinstanzen, die dieses ASM verwenden, muss ein Upgrade auf " +
        "10.1.0.3 oder höher vorgenommen werden, bevor ein Upgrade von ASM " +
        "vorgenommen wird."},
      {"COMPONENT_SCRIPT_MISSING",
        "Für die folgenden Komponenten kann kein Upgrade vorgenommen " +
        "werden, weil die entsprechenden Upgrade-Skripts fehlen."},
       {"OLS_NOT_LINKED_WHEN_DV_INSTALLED",
         "Für diese Datenbank ist Database Vault konfiguriert. Für ein Upgrade dieser Datenbank muss im neuen Oracle Home Oracle Label Security aktiviert sein. Aktivieren Sie Label Security im neuen Oracle Home, und führen Sie DBUA erneut aus."},
      {"COMPONENT_TOBE_SKIPPED",
        "Wenn Sie diese Komponenten upgraden möchten, müssen Sie sie zuerst " +
        "mit OUI installieren und dann den Upgrade-Assistenten erneut " +
        "ausführen."},
      {"SQLPLUS_NOT_PRESENT",
        "SQLPLUS ist in dem Home \"{0}\" nicht vorhanden, der " +
        "Upgradeassistent kann nicht fortfahren."},
      {"COMPONENT_TOBE_SKIPPED_NOTE",
        "Hinweis: Wenn Sie fortfahren, werden die obigen Komponenten nicht " +
        "als Bestandteil des Upgradeprozesses betrachtet."},
      {"PRE_CHECK_FAILED_CANNOT_MIGRATE",
       "Oracle Corporation empfiehlt unbedingt, dass die folgenden Probleme in der Datenbank \"{0}\" " +
       "behoben werden, bevor Sie das Datenbank-Upgrade starten:"},
      { "UPGRADE_CONFIRM", "Möchten Sie mit dem Upgrade fortfahren?" },
      { "DIP_USER_PRESENT", "Der DIP-Benutzername ist nicht vereinbar mit einem " +
          "obligatorischen Datenbankbenutzer mit demselben Namen. Um diesen " +
          "Konflikt zu lösen, löschen Sie den Benutzer und erstellen ihn mit einem anderen Namen " +
          "neu. Danach fahren Sie mit dem Upgrade fort. "},
      { "CLUSTER_DATABASE", "Der Parameter 'cluster_database' ist aktuell auf " +
          "'TRUE' festgelegt und muss auf 'FALSE' festgelegt werden, bevor das Upgrade ausgeführt wird." },
      {  "DBLINKS_WITH_PASSWORDS", "Die Db-Links enthalten Kennwörter. Diese Kennwörter sind nach " +
          "dem Upgrade ungültig. Ändern Sie die Kennwörter vor dem Upgrade." },
      {  "CDC_CHANGE_SOURCE", "Ändern Sie die Quelle für CDC vor dem Upgrade. " },
      {  "DESUPPORTED_CHARSET_AL24UTFFSS",
         "Der AL24UTFFSS Unicode-Zeichensatz wird nicht mehr unterstützt. In Oracle Database Upgrade Guide wird beschrieben, " +
         "wie das Upgrade der bestehenden Datenbank vorgenommen wird." },
      { "NCHAR_TYPE_NOT_SUPP",
         "Die Datenbank verwendet einen ungültigen NCHAR-Typ. NCHAR-Datentypen (NCHAR, " +
         "NVARCHAR2 und NCLOB) sind nur auf die Unicode-Zeichensatzcodierung " +
         "(UTF8 und AL16UTF16) beschränkt. In Oracle Database Upgrade Guide wird beschrieben, wie NCHAR-Spalten in Benutzertabellen in einen der unterstützten Typen geändert werden." },
      { "WMSYS_REPLICATION_PRESENT",
         "Eine wmsys.wm$replication_table ist in der Datenbank vorhanden. Löschen Sie die Replikationsstruktur, bevor Sie das Upgrade auf die neuere Version vornehmen. Führen Sie den folgenden Befehl aus: EXECUTE dbms_wm.DropReplicationSupport;" },
      { "CONNECT_ROLE_IN_USE",
         "Standardberechtigungen, die der Rolle CONNECT erteilt wurden, wurden aus Sicherheitsgründen reduziert. Deshalb haben Benutzer, denen die CONNECT-Rolle erteilt wurde, nur die \"CREATE SESSION\"-Berechtigung nach dem Upgrade. Wenn Sie sicherstellen möchten, dass Benutzer keine Berechtigungen verlieren, die ihnen vorher über die Connect-Rolle erteilt wurden, müssen Sie diese nach dem Upgrade manuell erteilen" },
      { "INVALID_OBJECTS_EXIST",
         "Der Upgrade-Assistent hat einige ungültige Objekte in der Datenbank identifiziert. Notieren Sie sich diese Objekte, damit Sie sie am Ende des " +
         "Upgradeprozesses mit der Liste mit ungültigen Objekten vergleichen können." },
      { "SSL_USERS_EXIST",
         "Datenbank enthält global authentifizierte Benutzer. In Oracle Database Upgrade Guide " +
         "wird beschrieben, wie ein Upgrade von SSL-Benutzern durchgeführt wird." },
      { "WITH_TIME_ZONES_EXIST",
         "Datenbank enthält TIMESTAMP WITH TIME ZONE-Datentypen, die von den aktualisierten Zeitzoneninformationen betroffen sind. Im Upgrade Guide wird beschrieben, wie betroffene Spalten identifiziert werden, bevor ein Upgrade der Datenbank durchgeführt wird." },
      { "STALE_STATISTICS",
         "Datenbank enthält veraltete Optimizer-Statistiken. Im Upgrade Guide wird " +
         "beschrieben, wie Statistiken vor dem Upgrade der Datenbank aktualisiert werden." },
      { "INVALID_LOG_ARCHIVE_FORMAT",
         "Initialisierungsparameter log_archive_format muss %s, %t und %r enthalten. Die " +
         "aktuelle Einstellung ist \"{0}\". Der Assistent für das Datenbankupgrade updatet diesen Parameter auf den Datenbankstandardwert. Dieser Wert kann nach dem Upgrade angepasst werden." },
      { "ULTRASEARCH_DATA",
         "Ultra Search wird in 12.1 nicht unterstützt und wird beim Upgrade automatisch entfernt. Wenn Sie Ultra Search-Daten beibehalten müssen, führen Sie ein manuelles Coldbackup vor dem Upgrade durch." },
      { "VERSION_MISMATCH",
         "Die Instanzversion stimmt nicht mit der Dictionary-Version überein. " +
         "Dies ist möglich, wenn für die Datenbank kein Patch auf das Release vorgenommen wurde. Führen Sie catpatch.sql aus dem Quellverzeichnis OracleHome/" +
         "rdbms/admin aus, bevor Sie den Upgradeprozess starten, um diesen " +
         "Konflikt zu lösen." },
      { "OCM_USER_PRESENT",
         "Der Benutzer \"ORACLE_OCM\" ist in der Datenbank vorhanden. Dies ist " +
         "ein interner Account, der von dem Oracle Configuration Manger benutzt wird. " +
         " Oracle empfiehlt, dass dieser Benutzer vor dem Upgrade der Datenbank gelöscht wird." },
      { "INVALID_WARNING_ID",
         "Der Upgradeassistent konnte einige der Prüfungen vor dem Upgrade nicht identifizieren. Führen Sie utlu121i.sql aus OracleHome/rdbms/admin von 11g aus, " +
         "bevor Sie den Upgradeprozess starten, um diese Prüfungen zu identifizieren." },
      { "PERCENT_PROGRESS", "{0} abgeschlossen \n" },
      { "EM_PRESENT",
         "Enterprise Manager Database Control Repository ist in der Datenbank vorhanden. Ein direktes Downgrade von Enterprise Manager Database Control wird nicht unterstützt. Im Upgrade Guide wird beschrieben, wie die Enterprise Manager-Daten vor dem Upgrade gespeichert werden." },
      { "NACL_OBJECTS_EXIST", "Die Datenbank enthält Schemas mit Objekten, die von Netzwerkpackages abhängig sind. Im Oracle Database Upgrade Guide wird beschrieben, wie Netzwerk-ACLs konfiguriert werden." },
      { "PURGE_RECYCLEBIN", "Der Papierkorb enthält Objekte. Der Papierkorb muss vor dem Upgrade der Datenbank leer sein. Führen Sie den Befehl \"PURGE DBA_RECYCLEBIN\" mit SQLPLUS aus, bevor Sie mit dem Upgrade fortfahren." },
      { "REMOVE_DMSYS", "Das DMSYS-Schema ist in der Datenbank vorhanden. Vor der Ausführung eines Upgrades empfiehlt Oracle, dass das " +
         "DMSYS-Schema und die zugehörigen Objekte aus der " +
         "Datenbank entfernt werden. Im Oracle Data Mining Administration Guide wird beschrieben, wie diese Aufgabe ausgeführt wird." },
      { "DBMS_LDAP_DEPENDENCIES_EXIST",
         "Die Datenbank enthält Schemas mit Objekten, die von " +
         "dem DBMS_LDAP-Package abhängig sind. Im Oracle " +
         "Database Upgrade Guide wird beschrieben, wie Netzwerk-ACLs konfiguriert werden." },
      { "EM_STOP_FAILED", "Enterprise Manager Database Control kann nicht gestoppt werden." },
      {  "DATABASE_NOT_OPEN", "Datenbank ist nicht geöffnet. Starten Sie die Datenbank im Öffnen-Modus neu, und wiederholen Sie den Vorgang." },
      {  "DATABASE_NOT_MOUNT",
         "Datenbank ist nicht im Mount-Modus geöffnet. Starten Sie die " +
         "Datenbank im Mount-Modus neu, und wiederholen Sie den Vorgang." },
      {  "DATABASE_READ_ONLY",
         "Datenbank ist im schreibgeschützten Modus geöffnet. Stellen Sie " +
         "sicher, dass die Datenbank im Schreibzugriffsmodus erneut geöffnet werden kann, " +
         "bevor Sie mit dem eigentlichen Upgrade fortfahren. Möchten Sie " +
         "fortfahren?" },
      { "OLD_TIME_ZONES_EXIST",
         "Die Datenbank verwendet eine alte Zeitzonendateiversion. Patchen Sie " +
         "die Datenbank-Zeitzonendateiversion nach der Aktualisierung mit dem Package " +
         "DBMS_DST, um die letzte Zeitzonendateiversion aufzuzeichnen."},
      { "NEW_TIME_ZONES_EXIST",
         "Die Datenbank verwendet eine neuere Version der Zeitzonendatei als " +
         "das Oracle Home 12c Release 1 (12.1). Patchen Sie die Zeitzonendatei von Oracle Home 12c Release 1 (12.1), damit sie mit " +
         "der Version der Datenbank übereinstimmt, für die ein Upgrade ausgeführt wird. Das Upgrade wird abgebrochen, wenn " +
         "Oracle Home 12c Release 1 (12.1) nicht gepatcht ist."},
      { "REFRESHES_EXIST", "Materialized View Refreshes werden ausgeführt. Vor dem Upgrade müssen alle Materialized View Refreshes abgeschlossen sein." },
      { "FILES_NEED_RECOVERY", "Für einige Dateien ist ein Media Recovery erforderlich. Vor dem Upgrade darf kein Media Recovery für Dateien erforderlich sein." },
      { "FILES_BACKUP_MODE", "Einige Dateien befinden sich im Backupmodus. Vor dem Upgrade dürfen sich keine Dateien im Backupmodus befinden." },
      { "2PC_TXN_EXIST", "Ungelöste verteilte Transaktionen stehen aus. Vor dem Upgrade müssen ausstehende verteilte Transaktionen gelöst werden." },
      { "SYNC_STANDBY_DB", "Standby-Datenbank vor dem Upgrade synchronisieren." },
      { "APEX_UPGRADE_MSG", "Für Oracle Application Express (APEX) kann vor dem Datenbankupgrade ein manuelles Upgrade durchgeführt werden."  },
      { "NO_PERMISSION_ORADIM",
         "Der Benutzer hat keine Berechtigung Windows-Dienste auf Knoten {0} auszuführen." },
      { "NO_PERMISSION_ORATAB",
         "Der Benutzer hat keine Berechtigung die Datei Oratab auf Knoten {0} zu ändern." },
      { "ENV_CHECKING_FAILED",
         "Die folgenden Prüfungen auf Anforderungen waren nicht erfolgreich:\n{0}\n\n" +
         "Diese Anforderungen müssen erfüllt sein, bevor mit dem Upgrade fortgefahren " +
         "werden kann. Möchten Sie fortfahren?" },
      {"POST_MIG_PFILE_ERROR",
       "Fehler beim Erstellen der Initialisierungsparameterdatei (pfile).\n "},
       {"OCR_CONFIG_LOAD_FAILURE",
        "Die OCR-Konfiguration für die Datenbank {0} konnte nicht geladen werden "},
        {"RAC_DB_START_ERROR", "Datenbank {0} konnte nicht gestartet werden:\n{1}"},
        {"MUTIPLE_SPFILES_USED_1", "Die Datenbank {0} verwendet mehr als eine SPFile wie unten aufgeführt. Es wird unbedingt empfohlen. dass Sie alle Instanzen so konfigurieren, dass nur eine SPFile in einem gemeinsamen Speicherort verwendet wird, bevor Sie fortfahren.\n{1}"},
        {"MUTIPLE_SPFILES_USED_2", "Die Datenbank {0} benutzt mehr als eine SPFile ({1}). Es wird unbedingt empfohlen. dass Sie alle Instanzen so konfigurieren, dass nur eine SPFile in einem gemeinsamen Speicherort verwendet wird, bevor Sie fortfahren.\n "},
        {"LOCAL_SPFILE_USED", "Die Datenbank {0} benutzt eine LOCAL SPFile ({1}). Es wird unbedingt empfohlen, dass Sie die SPFile in einem SHARED-Speicherort konfigurieren, bevor Sie fortfahren. \n "},
        {"FAIL_START_RAC_UPGRADE", "Die RAC-Datenbank konnte nicht exklusiv im UPGRADE-Modus gestartet werden. Der folgende Fehler ist aufgetreten:\n"},
      { "ERROR_VALIDATE_LISTENER",
         "Netzwerk-Listener-Ressourcen, die für die Konfigurationen von Real Application Clusters High " +
         "Availability Extensions erforderlich sind, konnten auf dem Knoten \"{0}\" nicht abgerufen werden. " +
         "Führen Sie zuerst NETCA aus, um die erforderlichen Listener-Ressourcen zu erstellen."  },
      { "RAC_VERSION_NOT_SUPPORTED",
         "Die RAC-Datenbank weist die Version {0} auf, die von DBUA nicht unterstützt wird."  },
      { "RAC_OH_MISMATCH",
         "Das Oracle-Standardverzeichnis, das in OCR ({0}) konfiguriert ist, stimmt nicht mit dem Verzeichnis in der " +
         "Oratab-Datei ({1}) für die RAC-Datenbank {2} überein. Lösen Sie dieses Problem, bevor Sie fortfahren."   },
      {  "RUN_NETCA_PROMPT",
      "\n\nOder soll DBUA NETCA ausführen, um die Standard-Listener (LISTENER_<NODE>) zu dem neuen Oracle-Standardverzeichnis zu migrieren? " +
         "\n\nHinweis:\n1. Durch die Migration wird eine einzelne Nodeapp für die Listener sichergestellt. \n2. Während der Migration sind die Listener vorübergehend nicht " +
         "verfügbar."   },
      {  "MIGRATE_LISTENER_TITLE", "Listener werden migriert..."   },
      {  "MIGRATE_LISTENER_TEXT", "\n\nWarten Sie, bis NETCA die Listener migriert hat..."   },
      {  "MIGRATE_LISTENER_FAIL", "NETCA war nicht erfolgreich und hat folgende Meldung ausgegeben:"   },
      { "RESTORE_SID_FAIL",
         "Der Datenbankdienst konnte wegen folgendem Fehler nicht zurückgeschrieben werden:\n"  },
      { "RESTORE_SID_COMMAND",
         "Möglicherweise sind Anwendungen wie z.B. der Fensterbereich Dienste, der Registry-Editor und der Performance Monitor geöffnet. Um dieses Problem zu umgehen, starten Sie " +
         "den Rechner neu und erstellen den Oracle-Datenbankdienst manuell mit dem Utility ORADIM. Folgende " +
         "Befehle können zur Referenz benutzt werden:\n  "  },
      {  "SYS_DBA_USER_USAGE", "Benutzername mit SYSDBA-Berechtigungen"   },
      {  "SYS_DBA_PSWD_USAGE", "Kennwort für Benutzername sysDBAUserName"   },
      {  "RESTORE_REM_MESSG",
         "-- Dieses Skript ausführen, um die Oracle-Datenbankinstanz {0} zurückzuschreiben " },
      {  "RESTORE_ECHO_MESSG1",
         "-- Datenbank aus dem neuen Oracle-Standardverzeichnis herunterfahren" },
      {  "RESTORE_ECHO_MESSG2",
         "-- Datenbank aus dem neuen Oracle-Standardverzeichnis hochfahren" },
      {  "RESTORE_ECHO_MESSG3", "-- Datendateien kopieren ..." },
      {  "RAC_INPLACE_NOT_SUPPORTED",
      "Das interne Upgrade wird für die Cluster-Datenbank nicht unterstützt."},
      { "SELECT_A_DATABASE_MSG","Wählen Sie eine Datenbank aus der Liste mit verfügbaren Datenbanken."  },
      { "INVALID_VALUE_FOR_COMMAND","\"{0}\" ist ein ungültiger Wert für die Option \"{1}\"."  },
      { "COULD_NOT_CONNECT_RERUN",
      "\n" +
      "DBUA geht davon aus, dass es sich um eine erneute Ausführung handelt " +
        "und versucht, sich mit dem Oracle-Standardverzeichnis {0} bei der Datenbank anzumelden. Wenn Sie glauben, " +
        "dass es sich nicht um eine erneute Ausführung handelt, entfernen Sie die nachfolgende Datei und rufen DBUA erneut auf.\n" +
      " {1} "},
      { "INVALID_OBFUSCATED_PASSWORDS", "Ungültige Kennwortverschlüsselung."  },
      { "RESTORE_RAC_RM_ORATAB_ENT_MSG", "Entfernen Sie den Eintrag [ {0}:{1}:N ] aus der Datei [ {2} ] auf Knoten [ {3} ]."  },
      { "RESTORE_RAC_ADD_ORATAB_ENT_MSG", "Fügen Sie den Eintrag [ {0}:{1}:N ] in der Datei [ {2} ] auf Knoten [ {3} ] hinzu."  },
      { "RESTORE_RAC_SHUTDOWN_DB_MSG", "-- Datenbank aus dem neuen Oracle-Standardverzeichnis herunterfahren..."  },
      { "RESTORE_RAC_ENABLE_DB_MSG", "-- Datenbank aus dem alten Oracle Home aktivieren..."  },
      { "RESTORE_RAC_START_DB_MSG", "-- Datenbank aus dem alten Oracle-Standardverzeichnis hochfahren..."  },
      { "RESTORE_RAC_MODIFY_CRS_MSG", "-- CRS-Ressourcen der neuen Datenbank in alte Ressourcen ändern..."  },
      { "RESTORE_RAC_DEL_CRS_MSG", "-- CRS-Ressourcen der neuen Datenbank werden gelöscht..."  },
      { "RESTORE_RAC_DWGD_CRS_MSG", "-- Downgrade der Datenbank-CRS-Ressourcen erfolgt..."  },
      { "RESTORE_HA_DEL_CRS_MSG", "-- HA-Ressourcen der neuen Datenbank werden gelöscht..."  },
      { "RESTORE_HA_DWGD_CRS_MSG", "-- Downgrade der Datenbank-HA-Ressourcen erfolgt..."  },
      { "RESTORE_RAC_ADD_CRS_MSG", "-- CRS-Ressourcen der alten Datenbank werden hinzugefügt..."  },
      { "RESTORE_RAC_ADD_OCR_MSG", "-- Alte Datenbank wird OCR hinzugefügt..."  },
      { "CHANGE_RSC_NAME_MSG",
      "DBUA hat keine vorhandene CRS-Ressource mit db_unique_name ({0}) " +
        "für die Cluster-Datenbank ermittelt. Es ist jedoch eine Cluster-Datenbankressource mit db_name ({1}) vorhanden.  " +
        "Db_unique_name muss für das Benennen der Cluster-Datenbankressource benutzt werden. Soll DBUA die Ressource mit " +
        "db_name löschen und eine Ressource mit db_unique_name für die Datenbank erstellen? "  },
      { "UNABLE_STOP_DB_TO_DEL", "Datenbank konnte für Löschen nicht gestoppt werden."  },
      { "LOCAL_RAC_SID_USAGE", "Die lokale SID der Cluster-Datenbank, wenn die Cluster-Datenbank nicht in OCR registriert ist."  },
      {"RAC_SINGLE_UPGRADE_PROPMPT",
         "Die Datenbank \"{0}\" verfügt nicht über die Cluster-Konfiguration und wird auch nicht in der Registrierung von Remote-Clusterknoten " +
         "aufgeführt. Soll der Assistent für das Datenbank-Ugrade ein Upgrade " +
         "als Einzelinstanz-Datenbank vornehmen?\n\n" +
         "Klicken Sie auf Ja, um ein Upgrade als Einzelinstanz-Datenbank vorzunehmen. Klicken Sie auf Nein, " +
         "um ein Upgrade als Cluster-Datenbank vorzunehmen."  },
      {  "UPGRADE_AS_SINGLE_DB_MSG",
      "DBUA nimmt standardmäßig ein Upgrade als Einzelinstanz-Datenbank vor."   },
      {  "INSUFFICIENT_UPGRADE_SPACE", "Es steht nicht genügend freier Speicherplatz für das Upgrade zur Verfügung. Sie benötigen mindestens {0} MB, um das Upgrade erfolgreich durchzuführen. Geben Sie den erforderlichen Speicherplatz frei."  },
      {  "RESTORE_ERROR_FILE", "Fehler beim Zurückschreiben der Datenbank. Weitere Einzelheiten finden Sie in der Fehlerdatei \"{0}\"."  },
      {  "ORA_BASE_DOES_NOT_EXIST", "Oracle Base-Verzeichnis ist nicht vorhanden oder schreibgeschützt. Erstellen Sie das Verzeichnis, und versehen Sie es mit Schreibzugriff, um fortzufahren."  },
      {  "DIAG_DEST_DOES_NOT_EXIST", "Diagnostic-Zielverzeichnis ist nicht vorhanden oder schreibgeschützt. Erstellen Sie das Verzeichnis, und versehen Sie es mit Schreibzugriff, um fortzufahren."  },
      {  "ORA_BASE_IS_NOT_WRITABLE","Oracle Base-Verzeichnis ist nicht vorhanden oder ist auf allen Knoten schreibgeschützt. Erstellen Sie das Verzeichnis, und versehen Sie es auf allen Knoten mit Schreibzugriff, um fortzufahren." },
      {  "DIAG_DEST_IS_NOT_WRITABLE", "Diagnostic-Zielverzeichnis ist nicht vorhanden oder ist auf allen Knoten schreibgeschützt. Erstellen Sie das Verzeichnis, und versehen Sie es auf allen Knoten mit Schreibzugriff, um fortzufahren." },
      {  "NODES_CHK_OBASE_ADR", "Knotenliste der Datenbank kann nicht abgerufen werden, um das Oracle Base-Verzeichnis und Diagnostic-Zielverzeichnis zu prüfen." },
      {  "RENAME_DATABASE_DESC", "Datenbank und System-ID umbenennen"  },
      {  "NEW_GLOBAL_DB_NAME_DESC", "Neuen globalen Datenbanknamen angeben"  },
      {  "NEW_SID_DESC", "Neue System-ID angeben"  },
      {  "GENERATE_MAP_FILE_DESC", "Nur Datenbank-Map-Datei in Log-Speicherort generieren, dann DBUA beenden" },
      {  "USE_ASM_DESC", "Angeben, ob Datenbank Automatic Storage Management verwendet" },
      {  "COMMON_FILE_LOCATION_DESC", "Gemeinsamen Speicherort zur Speicherung von Datenbankdateien angeben" },
      {  "OMF_FILE_LOCATION_DESC", "Datenbankbereich für Oracle Managed Files angeben" },
      {  "MAP_FILE_LOCATION_DESC", "Vollständigen Namen der Map-Datei angeben, um Datenbankdateien zuzuordnen" },
      {  "NEW_RECOVERY_AREA_DESC", "Recovery-Bereich für verschobene Datenbank angeben" },
      {  "NEW_RECOVERY_AREA_SIZE_DESC", "Größe des Recovery-Bereichs (MB) für verschobene Datenbank angeben" },
      {  "APEX_ADMIN_PASSWORD_DESC", "Kennwort für Application Express Administrator angeben" },
      {  "INVALID_PATH_NAME", "Der angegebene Wert {0} ist ungültig."   },
      {  "NO_WRITE_PERMISSION", "Der Benutzer hat keine Schreibberechtigung für das angegebene Verzeichnis oder die Datei {0}."   },
      {  "NO_READ_PERMISSION", "Der Benutzer hat keine Leseberechtigung für die angegebene Datei {0}."   },
      {  "DISKGROUP_NOT_EXIST", "Die angegebene Datenträgergruppe {0} ist nicht vorhanden."   },
      { "LISTENER_NOT_RUNNING", "Für die Konfiguration der Datenbank mit Enterprise Manager muss mindestens ein Listener gestartet sein. Aktuell " +
      "sind keine Listener gestartet.\nSoll DBUA einen Listener starten und " +
      "mit Upgrade und Konfiguration der Datenbank fortfahren?"   },
      { "LISTENER_NOT_RUNNING_HA", "Für die Konfiguration der Datenbank mit Enterprise Manager muss mindestens ein Listener gestartet sein. Aktuell " +
      "sind keine Listener gestartet.\nFühren Sie NETCA aus dem Grid Infrastructure-Standardverzeichnis " + 
      "aus, um einen Standard-Listener zu erstellen, und starten Sie DBUA neu."   },
      {  "MAPFILE_INVALID", "Die angegebene Map-Datei konnte nicht zugeordnet werden. Die Map-Datei " +
      "muss der Datenbank entsprechen, für die ein Upgrade erfolgen soll, und muss " +
      "dasselbe Format haben, wie von DBUA generiert."   },
      {  "RECOVERY_AREA_NEEDED_FOR_BACKUP", "Um automatische tägliche Backups Ihrer Datenbank zu aktivieren, müssen Sie einen Fast Recovery-Bereich angeben."   },
      {  "SPACE_FOR_UPGRADE",
      "Ein detaillierter Bericht über die Speicherplatzanalyse wurden in " +
      "die Datei geschrieben:\n{0}\n"   },
      {  "SPACE_FOR_UPGRADE_SUMM",
      "Als Nächstes folgt die Zusammenfassung der Speicherplatznutzung:"   },
      {  "SPACE_FOR_UPGRADE_REQD",
      "Als Nächstes folgt die Zusammenfassung der Datenträgerspeicherplatznutzung:"   },
      {  "SPACE_USAGE_MSG_FOR_PATH",
      "\tUrsache der Speicherplatznutzung: \"{0}\"\n" +
      "\tVerzeichnis: \"{1}\"\n" +
      "\tErforderlicher Speicherplatz: {2} MB\n\n"   },
      {  "SPACE_USAGE_MSG_FOR_DISK",
      "\tMount Point: \"{0}\"\n" +
      "\tErforderlicher Speicherplatz: {1} MB\n" +
      "\tFreier Speicherplatz: {2} MB\n\n"   },
      {  "SPACE_BACKUP_REASON", "Speicherort für Backup"   },
      {  "SPACE_UPGRADE_REASON", "Datendateispeicherplatz für Upgrade"   },
      {  "SPACE_SYSAUX_REASON", "Speicherort der Sysaux-Datendatei"   },
      {  "SPACE_LOGFILE_REASON", "Speicherort der Logdatei"   },
      {  "DV_ENABLED_ERROR", "Database Vault-Option ist in Oracle-Standardverzeichnis \"{0}\" aktiviert. Diese Option muss vor dem Upgrade deaktiviert werden." },
      {  "OLS_DISABLED_ERROR", "Die Datenbank enthält Oracle Label Security, die Option \"Oracle Label Security\" ist jedoch im neuen Oracle Home nicht aktiviert. Sie müssen die Oracle-Binärdatei erneut mit der Option \"Oracle Label Security\" verknüpfen. Sonst wird die Oracle Label Security-Komponente beim Upgrade übersprungen." },
      { "SCAN_CONNECT_WARNING", "Nach dem Upgrade wird der Parameter remote_listener der Datenbank nur mit SCAN-Listener konfiguriert. Stellen Sie sicher, dass alle Clientverbindungen SCAN-Listener verwenden."},
      { "UNDOTBS2_SPACE", "Der Speicherplatz in UNDOTBS2-Tablespace ( {0} Byte ) reicht möglicherweise für das Upgrade nicht aus. Es wird empfohlen, den Speicherplatz der UNDOTBS-Tablespaces zu erweitern, bevor DBUA aufgerufen wird. Möchten Sie fortfahren?"},
      { "BACKUP_RUNNING", "Das Backup der aktuellen Datenbank wird ausgeführt. Führen Sie nach dem Backup ein Upgrade der Datenbank durch. Möchten Sie fortfahren?"},
      { "AUTOEXTEND_FILES_DESC", "Automatische Erweiterung von Datenbankdateien während des Upgrades. Datendateien werden nach dem Upgrade mit den Originaleinstellungen für die automatische Erweiterung wiederhergestellt."},
      { "IGNORED_WARNING_HINT", "Alle ignorierten Warnungen werden dem zusammenfassenden Pre-Upgradebericht hinzugefügt, der vor dem tatsächlichen Upgrade unter \"{0}\"erstellt wird." },
      { "NO_TBDB_IN_OCR", "Die Datenbank {0} ist nicht als verwaltete Ressource in Oracle Grid Infrastructure registriert." },
      { "SCAN_LSNR_NOT_COFG_RUN", "SCAN-Listener ist nicht konfiguriert und wird in Oracle Grid Infrastructure-Standardverzeichnis nicht ausgeführt." },
      { "RUN_ON_LOCAL_NODE", "Es ist keine Datenbankinstanz auf dem lokalen Knoten vorhanden. Für ein Upgrade der Datenbank führen Sie DBUA auf einem Knoten aus, auf dem eine Datenbankinstanz gestartet ist."},
      { "RUN_ON_LOCAL_NODE_MIGRATE", "Es ist keine Datenbankinstanz auf dem lokalen Knoten vorhanden. Für eine Migration der Datenbank führen Sie DBUA auf einem Knoten aus, auf dem eine Datenbankinstanz gestartet ist."},
      { "ORACLE_USER_ERROR1", "DBUA als Eigentümer des neuen Oracle Home-Verzeichnisses ausführen."},
      { "ORACLE_USER_ERROR2", "Ein Upgrade über ein Oracle Home-Verzeichnis, das verschiedenen Benutzern gehört, wird von der bei Grid Infrastructure registrierten Datenbank nicht unterstützt."},
      { "ORACLE_USER_ERROR3", "Stellen Sie sicher, dass Sie SYSDBA-Berechtigungen sowie die erforderlichen Dateiberechtigungen auf der Datenbank besitzen. Möchten Sie fortfahren?"},
      { "ORACLE_USER_ERROR4", "Eine Migration über ein Oracle Home-Verzeichnis, das verschiedenen Benutzern gehört, wird von der bei Grid Infrastructure registrierten Datenbank nicht unterstützt."},
      { "KEEP_HIDDEN_PARAMS_USAGE", "So behalten Sie die angegebenen ausgeblendeten Parameter beim Datenbankupgrade bei"},
      { "KEEP_DEPRECATED_PARAMS_USAGE", "So behalten Sie veraltete Parameter beim Datenbankupgrade bei"},
      { "MOVEDATABASE_USAGE", "Datenbank aus einem anderen Oracle Home innerhalb desselben Release verschieben" },
      { "RECREATE_DB_RSC_ERR", "Fehler beim Erstellen der Datenbankressource: {0}"},
      { "SERVICE_USER_PASSWORD_PROMPT", "Benutzerkennwort für Oracle Home eingeben: "},
      { "DB_MOVE_OPERATION_NAME", "Oracle-Datenbank wird verschoben "},
      { "DB_MOVE_OPERATION_MESSAGE", "Datenbank \"{0}\" wird von Oracle-Version \"{1}\" (\"{2}\") in Oracle-Version \"{3}\" (\"{4}\") verschoben."},
      { "CREATE_GRP_FAILURE", "Erstellen des garantierten Restore Points nicht erfolgreich."},
      { "GENERATE_GRP_RESTORE_FAILURE", "Generieren des Wiederherstellungsskripts für vorhandenen garantierten Restore Point nicht erfolgreich"},
      { "CREATEGRP_EXISTINGGRP_MUTUAL_EXCLUSIVE", "createGRP und useGRP können beide nicht festgelegt werden"},
      { "CREATE_GRP_USAGE", "Zum Erstellen eines garantierten Restore Points, wenn die Datenbank im Archivelog- und Flashback-Modus ist"},
      { "EXISTING_GRP_USAGE", "Zum Erstellen einer Datenbank mithilfe eines angegebenen garantierten Restore Points"},
      { "SELECT_LISTENERS_USAGE", "Um die Datenbank mit vorhandenen Listenern zu registrieren, geben Sie Listener nach durch Komma getrenntem listenerName:Oracle Home an. Listener aus Standardverzeichnissen von früheren Releases werden zu einem Standardverzeichnis eines neueren Release migriert. Wenn Sie \"-listeners lsnrName1,lsnrName2\" angeben, durchsucht DBUA angegebene Listener aus dem GI-Standardverzeichnis (sofern konfiguriert), -Zielstandardverzeichnis und -Quellstandardverzeichnis."},
      { "CREATE_LISTENER_USAGE", "Um einen Listener in einem Oracle-Standardverzeichnis eines neuen Release zu erstellen, geben Sie \"listenrName:lsnrPort\" an"},
      { "GENERATE_EXISTING_BACKUP_RESTORE_FAILURE", "Generieren des Wiederherstellungsskripts für vorhandenes RMAN-Backup nicht erfolgreich"},      
      { "USE_EXISTING_BACKUP_USAGE", "Zum Wiederherstellen einer Datenbank mithilfe eines vorhandenen RMAN-Backups"},
      { "REMOVE_WELCOME_RESTORE_MSG", "Datei {0} wird entfernt" },  
      { "SILENT_START_LINE", "Upgrade von Datenbank-dbName=\"{0}\" sid=\"{1}\" wird durchgeführt" },
      { "SILENT_START_LINE_DATABASE", "Upgrade von dbName=\"{0}\" der Datenbank wird durchgeführt" },
      { "LOGGING_DIRECTORY_MISSING", "Das Logverzeichnis ist nicht vorhanden."  },
      { "LOG_DIR_NOT_EXIST_OR_NOT_WRITABLE", "Verzeichnis \"{0}\" ist entweder nicht vorhanden oder schreibgeschützt" },
      { "LOG_DIR_NOT_DIRECTORY", "\"{0}\" ist kein Verzeichnis."  },
      { "LOG_DIR_NOT_WRITABLE", "\"{0}\" ist schreibgeschützt" },
      { "SERVICE_USER_PASSWORD_USAGE", "Kennwort für Oracle Home-Benutzer" },
      { "MOVE_OPERATION_NAME", "Verschiebung der Oracle-Datenbank" },
      { "EM_CONFIGURATION_USAGE", "DBEXPRESS|CENTRAL|BOTH|NONE" },
      { "DBSNMP_PASSWORD_USAGE", "DBSNMP-Benutzerkennwort" },
      { "OMS_HOST_USAGE", "Hostname von EM-Managementserver" },
      { "OMS_PORT_USAGE", "Portnummer des EM Management-Servers" },
      { "OMS_USER_NAME_USAGE", "EM-Admin-Benutzername zum Hinzufügen oder Ändern von Zielen" },
      { "OMS_PASSWORD_USAGE", "EM-Admin-Benutzerkennwort" },
      { "IGNORE_SCRIPT_ERROR_USAGE", "Geben Sie dieses Kennzeichen an, um ORA-Fehler bei der Ausführung benutzerdefinierter Skripte zu ignorieren" },  
      { "RECOMPILE_UTLPRP_MANUAL", "Die erneute Kompilierung von ungültigen Objekten war nicht erfolgreich. Um mit dem Upgrade fortzufahren, ignorieren Sie diesen Fehler. Die erneute Kompilierung von ungültigen Objekten kann manuell durch Ausführung von rdbms/admin/utlprp.sql nach der Ausführung von DBUA vorgenommen werden." },
      { "CDB_ROOT_OR_PDB_SEED_UPGRADE_FAILURE", "Upgradevorgang für CDB-Root oder PDB-Seed war nicht erfolgreich. " },
      { "START_SERVICE_FAILED", "Services für Datenbank {1} konnten nicht gestartet werden. Rückgabecode {0}" },
    };
  /**
   * The ListResourceBundle base class calls this method and turns the returned pairs into its key
   * lookup. The method returns the shared static array itself, not a new one. Any change a caller
   * makes to the array or its rows therefore changes the same table seen by every later call. Once
   * the bundle has built its lookup, it no longer reads the array, so later changes may not show
   * up in the texts it returns.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}

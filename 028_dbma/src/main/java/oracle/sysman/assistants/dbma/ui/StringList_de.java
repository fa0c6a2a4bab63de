/*
 * Supplies the German text for a database upgrade wizard's pages, dialogs, buttons, progress
 * messages and warnings, as a java.util.ListResourceBundle. ResourceBundle.getBundle picks this
 * class by its _de suffix when the requested locale is German. The framework then calls
 * getContents and answers each key lookup from the returned key/value pairs. Keys that are not
 * defined here are looked up in the bundle's parent, if one exists.
 */
package oracle.sysman.assistants.dbma.ui;

import java.util.ListResourceBundle;

/**
 * Locale variant holding only the static table and its accessor, with no state of its own per
 * instance. It must stay public and keep the implicit public no-argument constructor, because
 * ResourceBundle creates it by reflection from the class name. Renaming the class or dropping the
 * _de suffix would stop getBundle from finding it for German, and lookups would fall back to
 * another locale's text.
 */
public class StringList_de extends ListResourceBundle
{

  /**
   * Each row is a two-element pair: a String key, which is matched exactly and case-sensitively
   * (so "Ignore" and "Abort" differ from the upper-case keys), and the German value. Adjacent
   * literals joined with + compile into one constant string, and embedded \n breaks and padding
   * such as the spaces around OK are returned exactly as written. Placeholders like {0} and {1}
   * are stored unfilled, and the caller substitutes them. For example, formatting
   * SUMMARY_NOTE_UPGRADE_IN_HOURS_AND_MINUTES with 2 and 30 through java.text.MessageFormat yields
   * "Das Upgrade kann etwa 2 Stunden und 30 Minuten dauern", so hours must be passed before
   * minutes.
   */
  static final Object[][] contents = 
  { 
    {"DBMA_TITLE", "Assistent für das Datenbankupgrade {0}"},
    {"WELCOME_TITLE", "Willkommen"},
    {"WELCOME_MESSAGE",  "Der Assistent für das Datenbankupgrade (DBUA) führt Sie interaktiv durch die einzelnen " +
                         "Schritte des Upgrades der Datenbank auf Oracle Database 11g Release 2 (11.2).\n\n" +
                         "Er kann verwendet werden, um umfassendere Release-Upgrades ab den Versionen " +
                         "Oracle9i Release 9.2.0 auf Oracle11g Release 2 (11.2)  durchzuführen und neue Patchsets einzuspielen. " +
                         "Außerdem kann DBUA für das Upgrade von Datenbanken verwendet werden, die mit einer beliebigen Edition " +
                         "der Oracle Database-Software, einschließlich Express Edition-(XE-)Datenbanken, erstellt wurden." },
    {"WELCOME_AGAIN", "Diese Seite nicht wieder anzeigen"},
    {"SKIP_WELCOME", "Diese Datei zeigt an, dass ein Begrüßungsbildschirm vorhanden ist"},
    {"DATABASEPAGE_TITLE", "Datenbank wählen"},
    {"RECOVERYDIAG_PAGE_TITLE", "Verzeichnis von Recovery- und Diagnosedatei"},
    {"DATABASES_AVAILABLE","Wählen Sie die Datenbank, für die das Upgrade vorgenommen werden soll."},
    {"DATABASE_LABEL","Verfügbare Datenbanken:"},
    {"ORATAB_FILE_LOCATION","Wenn die gewünschte Datenbank nicht angezeigt wird, stellen Sie sicher, dass ein Eintrag mit dem Namen " +
                          "der Datenbank in der Datei {0} vorhanden ist."},
    {"SYSDBA_TITLE","SYSDBA-Benutzer"},
    {"SYSDBA_PARA","Sie haben keine Betriebssystem-Authentifizierung. Geben Sie einen Benutzer mit SYSDBA-Berechtigungen an."},
    {"SYSDBA_USERNAME","Benutzername:"},
    {"ARCHIVE_ON_WARNING", "Werden Archive und Flashback Logging während des Upgradeprozesses deaktiviert, " +
                           "verringert sich der für die Ausführung des Upgrades benötigte Zeitbedarf und Speicherplatz. " +
                           "Wenn Sie die Modi Archive-Log und Flashback aktivieren, stellen Sie sicher, dass in den Verzeichnissen für " + 
                           "Archive-Log und Flashback ausreichend Speicherplatz zur Verfügung steht.\n\n Möchten Sie den Vorgang fortsetzen?" },
    {"ARCHIVE_ON_WARNING_NO_FRA", "Werden Archive und Flashback Logging während des Upgradeprozesses deaktiviert, " +
                                  "verringert sich der für die Ausführung des Upgrades benötigte Zeitbedarf und Speicherplatz. " +
                                  "Wenn Sie den Modus Archive-Log aktivieren, stellen Sie sicher, dass in den Verzeichnissen für " + 
                                  "Archive-Log ausreichend Speicherplatz zur Verfügung steht.\n\n Möchten Sie den Vorgang fortsetzen?" },
    {"SYSDBA_PASSWORD","Kennwort:"},
    {"DATABASENAME_TITLE","Datenbankname"},
    {"DATABASE_SELECTION","Wählen"},
    {"DATABASE_SID_LABEL","Datenbank"},
    {"VERSION_LABEL","Version"},
    {"DATABASE_HOME_LABEL","Oracle-Standardverzeichnis"},
    {"UPGRADE_OPTIONS_TITLE","Upgradeoptionen"},
    {"USERNAME","Benutzername"},
    {"PASSWORD","Kennwort"},
    {"USER_INFO_MSG","Kennwörter werden überprüft. Bitte warten..."},
    {"ORACLE_ALERT_TITLE", "Assistent für das Datenbank-Upgrade"},
    {"ORACLE_ALERT_TITLE_ERROR", "Assistent für das Datenbank-Upgrade: Fehler"},
    {"DB_INFO_MSG", "Datenbankinformationen werden abgerufen. Bitte warten..."},
    {"DB_SPACE_INFO_MSG", "Prüfung auf entsprechenden Datenträgerspeicherplatz erfolgt. Bitte haben Sie einen Moment Geduld..."},
    {"ASM_INFO_MSG", "ASM-Informationen werden abgerufen. Bitte warten..."},
    {"VALIDATION_MSG", "Auswahloptionen werden validiert. Bitte haben Sie einen Moment Geduld..."},
    {"BACKUP_PAGE_TITLE","Backup"},
    {"BACKUP_PARA1","Oracle Corporation empfiehlt unbedingt, dass Sie ein Backup Ihrer Datenbank anfertigen, bevor Sie " +
                    "mit dem Upgrade beginnen. Wenn es während des Upgrades zu Fehlern kommt, müssen Sie die Datenbank möglicherweise " + 
                    "anhand des Backups zurückschreiben."},
    {"BACKUP_PARA2","Möchten Sie ein Backup Ihrer Datenbank anfertigen?"},
    {"BACKUP_CHOICE1","Datenbank sichern"},
    {"BACKUP_CHOICE2","Tool soll Datenbank sichern."},
    {"BACKUP_PARA3","Wenn Sie diese Option wählen, führt der " +
                    "Assistent für das Datenbank-Upgrade ein Offline Backup der Datenbank aus. Mit einem Skript wird die " +
                    "Datenbank zurückgeschrieben. Alle Dateien " +
                    "werden in dem angegebenen Backup-Verzeichnis gespeichert. "},
    {"BACKUP_DIRECTORY_LABEL","Backupverzeichnis:"},
    {"BACKUP_DIALOG_MSG","Backup-Verzeichnis auswählen:"},
    {"DIRECTORY_INVALID","Sie haben einen ungültigen Speicherort für das Backup angegeben."},
    {"DIRECTORY_EXISTS","Backupverzeichnis ist schon vorhanden. Möchten Sie fortfahren?"},
    {"BROWSE_BTN", "Durchsuchen..."},
    {"TZUPGRD_PARA1", "Oracle empfiehlt das Upgrade der Zeitzonenversion und der TIMESTAMP WITH TIME ZONE-Daten der Datenbank. " +
                      "Oracle behandelt semantische Fehler automatisch. Wenn Fehler beim Zeitzonenupgrade auftreten, müssen Sie die " + 
                      "Datenbank unter Umständen mit dem Backup wiederherstellen."},
    {"TZUPGRD_CHOICE1", "Upgrade von Zeitzonenversion und TIMESTAMP WITH TIME ZONE-Daten"},
    {"CANCEL", "Abbrechen"},
    {"OK", "   OK   "},
    {"Ignore", "Ignorieren"},
    {"Abort", "Abbrechen"},
    {"Yes", "Ja"},
    {"No", "Nein"},
    {"Help", "Hilfe"},
    {"RESULT_PAGE_TITLE", "Assistent für das Datenbank-Upgrade: Upgrade-Ergebnisse"},
    {"RESULTS_GROUP","Upgradeergebnisse"},
    {"USER_ACCONT_CONFIG","Alle neuen Benutzer, die im Rahmen des Upgrades zu der Datenbank hinzugefügt wurden, wurden gesperrt " +
                          "und die Kennwörter sind abgelaufen. Sie können die Sperre im Dialogfeld Kennwortkonfiguration aufheben und neue " +
                          "Benutzerkennwörter festlegen."},
    {"DB_RESTORE_DATABASE", "Wenn Sie mit den Upgrade-Ergebnissen nicht zufrieden sind, klicken Sie auf Datenbank zurückschreiben, um " +
                            "die alte Datenbank zurückzuschreiben. Für alle Änderungen, die während des Upgrades vorgenommen wurden, wird " + 
                            "wieder der alte Speicherzustand hergestellt."},
    {"MIG_SUMMARY_BTN", "Upgrade-Zusammenfassung"},
    {"CONFIG_PSSWD_BTN", "Datenbankkennwörter konfigurieren..."},
    {"RESTORE_DB_BTN", "Datenbank zurückschreiben"},
    {"RESTORE_SETTINGS_BTN","Nur Einstellungen zurückschreiben"},
    {"CONFIG_PASSWD_GROUP", "Kennwortverwaltung"},
    {"CANCEL_MESSAGE","Möchten Sie diese Anwendung wirklich beenden?" },
    {"DBMA_MESSAGE_TITLE","Assistent für das Datenbank-Upgrade"},
    {"DBMA_ERROR_MESSAGE_TITLE","Assistent für das Datenbank-Upgrade: Fehler"},
    {"PROGRESS_SUBTITLE",": Fortschritt"},
    {"EXIT_BUTTON","Schließen"},
    {"MIG_SUMMARY_TITLE","Upgrade-Zusammenfassung"},
    {"MIG_SUMM_LOAD_MSG","Upgrade-Zusammenfassung wird geladen. Bitte warten..."},
    {"NET_CONF_PAGE_TITLE","Netzwerkkonfiguration für die Datenbank"},
    {"DB_RESTORE_SETTINGS_ONLY","Wenn Sie mit den Ergebnissen des Upgrades nicht zufrieden sind, klicken Sie auf" +
                                " Nur Einstellungen zurückschreiben. Dadurch werden nur die Änderungen wiedergestellt, die an den Konfigurationsdateien " +
                                "während des Upgrades vorgenommen wurden. \n" +
                                "Hinweis: Dadurch wird die Datenbank nicht zurückgeschrieben, weil das Backup nicht mit dem " +
                                "Assistenten für das Datenbank-Upgrade vorgenommen wurde."},
    {"RESTORE_DB_INFO_MSG","Datenbank wird zurückgeschrieben. Bitte warten..."},
    {"SUMMARY_PAGE_TITLE","Überblick"},
    {"SUMMARY_NOTE","DBUA fährt die Datenbank während des Upgradeprozesses herunter. Die Datenbank ist während des " +
                    "Upgradeprozesses nicht für den allgemeinen Gebrauch verfügbar."},
    {"SUMMARY_DB_PLUS_ASM_NOTE","DBUA fährt die Datenbank und ASM während des Upgradeprozesses herunter. Die Datenbank ist während des " +
                    "Upgradeprozesses nicht für den allgemeinen Gebrauch verfügbar."},
    {"RECOMMEND_DB_USES_ASM_TAKE_BKUP","Oracle empfiehlt unbedingt, dass Sie ein Backup der Datenbank anfertigen, bevor Sie " +
    "mit dem Upgrade beginnen. Wenn das Upgrade aus irgendeinem Grund fehlerhaft verläuft, müssen Sie die Datenbank möglicherweise " + 
    "anhand des Backups zurückschreiben."},
    {"ASM_SUMMARY_NOTE","DBUA fährt ASM während des Upgradeprozesses herunter. ASM und Datenbanken, " +
                    "die ASM verwenden, sind während des Upgradeprozesses nicht für den allgemeinen Gebrauch verfügbar."},
    {"SUMMARY_NOTE_UPGRADE_IN_HOURS", "Das Upgrade dauert etwa {0} Stunden. Diese Schätzung umfasst die Zeit für die Rekompilierung" +
                                      " ungültiger Objekte nicht."},
    {"SUMMARY_NOTE_UPGRADE_IN_HOURS_AND_MINUTES", "Das Upgrade kann etwa {0} Stunden und {1} Minuten dauern. Diese Schätzung umfasst " +
                                                  "die Zeit für die Rekompilierung ungültiger Objekte nicht."},
    {"ENV_VAR_SUBSTN_DLG_TITLE", "Initialisierungsparameter mit Umgebungsvariablen"},
    {"INIT_PARAMETER", "Parameter"},
    {"ENV_VARIABLE","Gefundener Wert"},
    {"ENV_VARIABLE_VALUE","Zu benutzender Wert"},
    {"HELP_BUTTON","Hilfe"},
    {"ENV_VAR_SUBSTN_DLG_DESC", "Die Datenbank verfügt über die folgenden Initialisierungsparameter, wobei " +
     "Umgebungsvariablen in dem Wert benutzt wurden. Diese Parameter können zu einer Fehlermeldung führen, wenn die Datenbank in der neuen " +
     "Datenbankversion hochgefahren wird. Geben Sie Werte der entsprechenden Initialisierungsparameter an, nachdem Sie die Umgebungsvariablen ersetzt " +
     "haben."},
    {"CONF_OBS_INIT_PARAMS","Die folgenden Parameter werden aus der Liste mit Initialisierungsparametern entfernt."},
    {"ENV_VAR_SUBSTN_DLG_NOTE", "Wenn einer der Werte leer bleibt, wird der Parameter aus der Initialisierungsparameterdatei " +
                                "entfernt."},
    {"WELCOME_MESSAGE_DETAIL_1",  "Der Assistent automatisiert den Upgradeprozess, indem er alle Aufgaben ausführt, " +
                                  "die Sie normalerweise manuell ausführen. Der Assistent:\n" +
                                  "- Identifiziert Datenbankoptionen, für die ein Upgrade erforderlich ist\n" +
                                  "- Prüft auf Anforderungen an Datenträgerspeicher und Tablespace\n" +
                                  "- Verschiebt optional Datenbankdateien\n" +
                                  "- Sichert optional alle erforderlichen Dateien\n\n" +
                                  "Während des Upgradeprozesses:\n" +
                                  "- Führt der Assistent alle erforderlichen Skripts aus\n" +
                                  "- Aktualisiert veraltete Initialisierungsparameter\n" +
                                  "- Zeigt den Upgradefortschritt an\n" +
                                  "- Erstellt detaillierte Trace- und Logging-Dateien\n" +
                                  "- Konfiguriert die Datenbank mit Oracle Enterprise Manager (optional)\n\n" +
                                  "Wenn das Upgrade abgeschlossen ist, zeigt der Assistent ein Ergebnis-Dialogfeld an, in dem alle " + 
                                  "Details des Upgrades beschrieben werden."
    },
    {"WELCOME_MESSAGE_HA_DETAIL_1", "Der Assistent automatisiert den Upgradeprozess, indem alle Aufgaben ausgeführt " +
                                    "werden, die Sie normalerweise manuell ausführen. Der Assistent:\n" +
                                    "- Identifiziert Datenbankoptionen, für die ein Upgrade erforderlich ist\n" +
                                    "- Prüft auf Anforderungen an Datenträgerspeicher und Tablespaces\n" +
                                    "- Nimmt optional ein Backup aller erforderlichen Dateien vor\n\n" +
                                    "Während des Upgradeprozesses führt der Assistent folgende Schritte aus:\n" +
                                    "- Ausführen aller erforderlichen Skripts\n" +
                                    "- Aktualisieren veralteter Initialisierungsparameter\n" +
                                    "- Konfigurieren der Services für Real Application Clusters High Availabilty Extensions\n" +
                                    "- Anzeigen des Upgradefortschritts\n" +
                                    "- Erstellen detaillierter Trace- und Logging-Dateien\n\n" +
                                    "Wenn das Upgrade beendet ist, zeigt der Assistent ein Ergebnis-Dialogfeld an, in dem alle " + 
                                    "Einzelheiten des Upgrades beschrieben werden."},
    {"USER_INPUT_MESSAGE", "Auf Eingabe wird gewartet..."},
    {"LOCALSID_DIALOG_TITLE","Lokalen Instanznamen eingeben"},
    {"ENTER_LOCAL_SID_DESC","Stellen Sie sicher, dass alle Instanzen der Cluster-\n" +
                            "Datenbank \"{0}\" hochgefahren sind, und geben Sie den lokalen\n " +
                            "Instanznamen ein."},
    {"ENTER_LOCAL_SID_NAME","Lokaler Instanzname"},
    {"GET_RACG1_ENV","RAC Guard-Umgebung eingeben"},
    {"RACG1_ENV_DESC","Geben Sie Werte für die RAC Guard-Umgebungsvariablen ein"},
    {"CHECK_PFS_PACKS","Status von PFS-Packs für die Datenbank \"{0}\" wird überprüft.\nBitte warten..."},
    {"START_PFS_PACKS","PFS-Packs für die Datenbank \"{0}\" werden gestartet.\nBitte warten..."},
    {"DATABASE_SELECTED","Datenbank ausgewählt"},
    {"INSTANCE_NAME","Instance-Name"},
    {"NODE_NAME", "Knotenname" },
    {"STATUS_LABEL", "Status" },
    {"ACTIVE", "aktiv" },
    {"INACTIVE", "inaktiv" },
    {"SYSAUX_TABLESPACE_NAME_TITLE", "SYSAUX Tablespace"},
    {"SYSAUX_PARA", "Oracle Database 11g erfordert einen SYSAUX Tablespace, der als Auxiliary Tablespace für den " +
                    "SYSTEM Tablespace benutzt wird. Die meisten Eigenschaften des SYSAUX Tablespaces werden automatisch festgelegt und " +
                    "können nicht geändert werden. Sie können jedoch die folgenden Eigenschaften angeben:"},
    {"SYSAUX_DATAFILE", "Datendatei:"},
    {"BYTES_LABEL", "Byte"},
    {"KBYTES_LABEL", "KB"},
    {"MBYTES_LABEL", "MB"},
    {"GBYTES_LABEL", "GB"},
    {"DATAFILE_AUTOEXTEND", "Datendatei automatisch erweitern, wenn sie voll ist (AUTOEXTEND)"},
    {"DATAFILE_REUSE", "Bestehenden Dateinamen wiederverwenden"},
    {"DATAFILE_SIZE", "Größe"},
    {"DATAFILE_INCREMENT", "Inkrement:"},
    {"DATAFILE_MAX_SIZE", "Maximale Größe"},
    {"DATAFILE_SIZE_UNLIMITED", "Unbegrenzt"},
    {"DATAFILE_SIZE_VALUE", "Wert"},
    {"REDO_LOGS_NAME_TITLE", "Redo-Logs"},
    {"REDOLOGS_PARA", "Oracle Database 11g erfordert, dass Redo-Logs im Hinblick auf bessere Performance eine Größe " +
                      "von mindestens 4 MB haben."},
    {"OLD_FILE_NAME", "Alter Dateiname"},
    {"NEW_FILE_NAME", "Neuer Dateiname"},
    {"THREAD_NUMBER", "Threadnr."},
    {"GROUP_NUMBER", "Gruppennr."},
    {"SERVER_PARAMETER_FILE_PAGE_TITLE", "Server Parameter File"},
    {"SPFILE_PARA", "Oracle empfiehlt unbedingt, dass Sie ein Server Parameter File (SPFILE) zur Speicherung der Datenbankparametereinstellungen " +
                    "verwenden. SPFILE-Parametereinstellungen werden im Binärformat gespeichert, so dass keine client-seitigen init.ora-Dateien erforderlich sind."},
    {"USE_SPFILE", "Server Parameter File (SPFILE) verwenden"},
    {"SPFILE_DATAFILE", "Dateiname:"},
    {"PARALLEL_RECOMPILE_TITLE", "Ungültige Objekte neu kompilieren"},
    {"PARALLEL_LABEL_NO", "Parallelität nicht verwenden"},
    {"PARALLEL_LABEL_YES", "Parallelität verwenden"},
    {"RECOMPILE_PARA", "Durch den Upgradevorgang werden die Objekte in der Datenbank ungültig. Es wird empfohlen, die ungültigen " +
                       "Objekte im Zuge des Upgrades zu rekompilieren. Basierend auf der Anzahl von CPUs hat Oracle folgenden " +
                       "Standardwert für den Parallelitätsgrad festgelegt. Eine parallel durchgeführte Rekompilierung verkürzt die Rekompilierungsdauer."},
    {"RUN_UTLRP", "Ungültige Objekte am Ende des Upgrades neu kompilieren"},
    {"PARALLEL_RECOMPILE_PARA", "Durch paralleles Rekompilieren verkürzt sich die Dauer für die Rekompilierung der ungültigen Objekte. " +
                                "Basierend auf der Anzahl der CPUs hat Oracle folgenden Standardwert für den Parallelitätsgrad festgelegt."},
    {"CPU", "Parallelitätsgrad:"},
    {"HA_CONFIG_SERVICE_DESC", "Sie upgraden eine Cluster-Datenbank. Fügen Sie alle gewünschten Datenbank-Services im linken Fensterbereich " +
                               "hinzu. Im rechten Fensterbereich geben Sie für jeden Datenbank-Service die Einstellungen für die High " +
                               "Availability-Konfiguration und die TAF-Policy an."},
    {"DISABLE_ARCHIVE_LOG_MODE", "Archivierung und Flashback Logging während der Dauer des Upgrades ausschalten"},
    {"DISABLE_ARCHIVE_LOG_NO_FLASH", "Archivierung für die Dauer des Upgrades ausschalten"},
    {"DISABLE_ARCHIVE_LOG_MODE_DESC", "Die Datenbank wird im Archive- oder Flashback Logging-Modus ausgeführt. Werden diese während des " +
                                      "Upgradeprozesses deaktiviert, verringert sich der für das Upgrade erforderliche Zeitbedarf und " +
                                      "Speicherplatz. Wenn Sie die Modi deaktivieren, wird empfohlen, unmittelbar nach dem Upgrade ein " +
                                      "Offlinebackup auszuführen."},
    {"DISABLE_ARCHIVE_NO_FRA_DESC", "Die Datenbank wird im Archive-Logmodus ausgeführt. Wenn Sie die Archivierung während des " +
                                    "Upgradeprozesses deaktivieren, verringert sich der für das Upgrade erforderliche Zeitbedarf und " +
                                    "Speicherplatz. Wenn Sie die Archivierung deaktivieren, wird empfohlen, unmittelbar nach dem Upgrade ein " +
                                    "Offlinebackup auszuführen."},
    {"DATABASE_UPGRADEABLE_LABEL", "Upgrade möglich"},
    {"YES_LABEL", "Ja"},
    {"NO_LABEL", "Nein"},
    {"UPGRADE_INFORMATION_TITLE", "Upgradeinformationen"},
    {"WELCOME_FROM_OUI_MESSAGE", "Der Assistent für das Datenbankupgrade führt Sie interaktiv durch die einzelnen Schritte beim Upgrade Ihrer " +
                                 "Datenbank auf Oracle Database 11g Release 2 (11.2). Bestätigen Sie die Informationen für das Datenbankupgrade " +
                                 "unten:\n\n"},
    {"DATABASE_SID_PASSED", "Oracle-Datenbank = {0} "},
    {"DATABASE_HOME_PASSED", "Oracle Home = {0} "},
    {"ORACLE_BASE_PASSED", "Oracle Base = {0} "},
    {"UPG_OPERATIONS_PAGE_TITLE", "Upgradevorgänge"},
    {"UPG_OPERATIONS_PAGE_DESC", "Wählen Sie den auszuführenden Vorgang:"},
    {"DB_UPG_OPERATION", "Upgrade einer Datenbank"},
    {"DB_UPG_OPERATION_DESC", "Dieser Vorgang nimmt ein Upgrade der Datenbank zu 11g Release 1 (11.1) vor."},
    {"ASM_UPG_OPERATION", "Automatic Storage Management-Instanz upgraden"},
    {"ASM_UPG_OPERATION_DESC", "Dieser Vorgang führt nur ein Upgrade der Automatic Storage Management-Instanz auf dem System auf 11g Release 1 (11.1) durch"},
    {"ORACLE_BASE_PAGE_TITLE", "Diagnostic-Ziel"},
    {"DIAGNOSTIC_DEST_PAGE_TITLE", "Diagnostic-Ziel"},
    {"ORACLE_BASE_PAGE_DESC", "ORACLE_BASE gibt die Basis an."},
    {"ORACLE_BASE_PAGE_DESC", "ORACLE_BASE gibt das Verzeichnis der obersten Ebene für OFA-konforme Installationen an."},
    {"ORACLE_BASE_LABEL", "Oracle Base:"},
    {"DIAGNOSTIC_DEST_WARNING", "Der ORACLE_BASE-Wert in Ihrer Umgebung \"{0}\" unterscheidet sich von dem bei der Installation angegebenen " +
                                 "Wert \"{1}\".  DBUA verwendet ORACLE_BASE, um Standarddateispeicherorte für das Upgrade abzuleiten. Möchten Sie " +
                                 "die neue ORACLE_BASE-Einstellung wirklich verwenden?"},
    {"DIAGNOSTIC_DEST_DESC", "Das Diagnostic-Ziel ist der Standardspeicherort zur Speicherung von Oracle Trace- und Diagnosedateien. Es " +
                             "ersetzt die Initialisierungsparametereinstellungen für das Hintergrund-Dumpziel, Benutzer-Dumpziel und Core-Dumpziel " +
                             "aus früheren Releases."},
    {"DIAGNOSTIC_DEST_LABEL", "Diagnostic-Ziel:"},
    {"INITFILE_DIALOG_TITLE", "Name der Initialisierungsparameterdatei"},
    {"ENTER_PFILE_DESC", "Der Upgrade-Assistent konnte die Datenbank {0} nicht hochfahren. Das Oracle-Standardverzeichnis {1}, das aus " +
                         "der Datei {2} abgerufen wurde, wurde für die Anmeldung bei der Datenbank benutzt. Entweder kann die Datenbank nicht " +
                         "aus dem Oracle-Standardverzeichnis {1} gestartet werden, oder die richtige Initialisierungsparameterdatei (pfile) " +
                         "wurde nicht gefunden.\n" +
                         "Um die Datenbank zu starten, benötigt Oracle die pfile. Geben Sie den vollständigen Pfadnamen der init-Datei für die Datenbank {0} " +
                         "an.\n"},
    {"ENTER_PFILE_NAME", "Init-Dateiname"},
    {"DATABASE_AREA_TITLE", "Speicherorte der Datenbankdateien"},
    {"DATABASE_AREA_OPTION", "Gemeinsamen Speicherort für alle Datenbankdateien verwenden"},
    {"MAP_FILE_OPTION", "Mappingdatei zur Angabe des Speicherorts der Datenbankdateien verwenden"},
    {"NO_REMAP_OPTION", "Datenbankdateien im Rahmen des Upgrades nicht verschieben"},
    {"DATABASE_AREA", "Datenbankbereich:"},
    {"DATABASE_AREA_DESC", "Wenn Sie andere Speicherorte für Datenbankdateien angeben möchten, wählen Sie die Option 'Mappingdatei zur " +
                           "Angabe des Speicherorts der Datenbankdateien verwenden'. Eine Beispiel-Mappingdatei wurde im Logging-Speicherort " +
                           "generiert. Sie könnten die Eigenschaftswerte der Mappingdatei ändern, um einen Speicherort für jede Datenbankdatei " +
                           "anzugeben."},
    {"FILE_LOCATIONS_DESC", "Speicherorte für die zu erstellenden Datenbankdateien angeben:"},
    {"TEMPALTE_LOCATIONS_OPTION", "Speicherorte der Datenbankdateien aus Vorlage verwenden"},
    {"DATABASE_FILE_LOCATION","Verzeichnis der Datenbankdateien:"},
    {"MAP_FILE_LOCATION","Mappingdatei:"},
    {"USE_OMF","Oracle Managed Files verwenden"},
    {"VARIABLES_BUTTON","Variablen für Dateispeicherort..."},
    {"DB_CREATE_FILE_DEST_LABEL", "Datenbankbereich"},
    {"DATABASE_DEST_LABEL","Verzeichnis der Datenbankdateien"},
    {"MULTIPLEX_REDO","Gespiegelte Redo-Logs und Kontrolldateien..."},
    {"MAP_FILE_BROWSE_TITLE","Mappingdatei für Datenbankdateien"},
    {"USER_ASM_LABEL","Automatic Storage Management verwenden"},
    {"DB_NAME_PAGE_TITLE", "Datenbank umbenennen"},
    {"DB_NAME_PAGE_DESC", "Der Name dieser Express Edition-Datenbank ist \"{0}\".  Die Datenbank muss im Rahmen des Upgrades in Standard oder Enterprise Edition umbenannt werden."},
    {"GDB_NAME_DESC", "Eine Oracle-Datenbank wird eindeutig mit einem globalen Datenbanknamen identifiziert, der im Allgemeinen die Form \"name.domain\" hat."},
    {"GDB_NAME_LABEL", "Globaler Datenbankname:"},
    {"SID_DESC", "Eine Datenbank wird von mindestens einer Oracle Instance referenziert, die eindeutig von einer beliebigen anderen Instance auf diesem Rechner mit einem Oracle System Identifier (SID) identifiziert wird."},
    {"OPS_SID_LABEL", "SID-Präfix:"},
    {"OPS_SID_DESC", "Eine Datenbank wird von einer Oracle-Instanz auf jedem Knoten einer Clusterdatenbank referenziert. Jede Instanz wird eindeutig von einer SID (Oracle System Identifier) identifiziert. Für jede Instanz einer Clusterdatenbank besteht die SID aus einem Standardpräfix für die Datenbank und einer Nummer für jede Instanz, die automatisch generiert wird. Ein empfohlenes SID-Präfix wurde schon eingegeben. Sie können dieses akzeptieren oder in einen von Ihnen gewünschten Wert ändern."},
    {"APEX_CREDENTIAL_TITLE", "Zugangsdaten von Application Express"},
    {"APEX_PASSWORD_USAGE", "Geben Sie ein neues Kennwort für den Application Express-Administrator an."},
    {"APEX_PASSWORD_LABEL", "Kennwort:"},
    {"APEX_CONFIRM_PASSWORD_LABEL", "Kennwort bestätigen:"},
    {"MOVE_DATABASE_FILES_TITLE", "Datenbankdateien verschieben"},
    {"MOVE_DATABASE_FILES_DESC", "Geben Sie an, ob die Datenbankdateien während des Upgradeprozesses verschoben werden sollen."},
    {"MOVE_OPTION", "Datenbankdateien während  des Upgrades verschieben"},
    {"MOVE_OPTION_INSTRUCTION", "Wählen Sie das Speicherungsverfahren, das Sie für die Datenbank benutzen möchten."},
    {"FILE_SYSTEM", "Dateisystem"},
    {"FILE_SYSTEM_DESC", "Verwenden Sie das Dateisystem zur Speicherung der Datenbank."},
    {"AUTOMATIC_STORAGE_MANAGEMENT", "Automatic Storage Management (ASM)"},
    {"AUTOMATIC_STORAGE_MANAGEMENT_DESC", "Automatic Storage Management vereinfacht die Speicherverwaltung und optimiert das Datenbanklayout für die I/O-Performance. " +
                                          "Um diese Option zu verwenden, muss ASM in den konfigurierten Datenträgergruppen vorhanden sein. " +
                                          "Ist ASM nicht vorhanden, verwenden Sie den Automatic Storage Management-Konfigurationsassistenten (ASMCA) im Oracle Grid Infrastructure-Standardverzeichnis, " +
                                          "um ASM und die erforderlichen Datenträgergruppen zu erstellen. Starten Sie DBUA dann neu. Wenn das Oracle Grid Infrastructure-Standardverzeichnis nicht vorhanden ist, muss es installiert werden."},
    {"OLD_EM_DESC", "Assistent für das Datenbankupgrade hat eine vorhandene Enterprise Manager-Konfiguration erkannt."},
    {"OSM_PASSWORD_DESC", "Geben Sie das ASMSNMP-Kennwort für die ASM-Instanz an. Enterprise Manager verwendet ASMSNMP zur Überwachung der ASM-Instanz."},
  };


  /* (non-Javadoc)
   * @see java.util.ListResourceBundle#getContents()
   */
  public Object[][] getContents()
  {
    // Returns the static table as is rather than building a new one on each call.
    // ListResourceBundle calls this method when it first needs to look up a key and then answers
    // later getString or getObject calls from the lookup it built, not by calling this method
    // again. If a key is found neither here nor in any parent bundle, getString throws
    // MissingResourceException instead of returning null.
    return contents;
  }

}

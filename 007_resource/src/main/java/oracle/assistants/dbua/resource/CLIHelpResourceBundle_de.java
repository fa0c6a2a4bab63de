/*
 * Supplies German help text for the same command-line option keys as the English base bundle in
 * this package. ResourceBundle.getBundle selects it when the requested locale's language is
 * German. The _de suffix on the class name is what ties it to that locale, and the base bundle
 * becomes its parent, so any key missing here is answered from the English table. Its only state
 * is a static key/value table. getContents hands that table to the ListResourceBundle superclass,
 * which builds its lookup map from it on first use and serves every later lookup from that map.
 */
package oracle.assistants.dbua.resource;

import java.util.ListResourceBundle;

/**
 * The name must remain the base bundle's name plus _de, in the same package, for getBundle to find
 * it. Renaming or moving the class drops German help without any error, because lookups then fall
 * back to the English bundle. A request for a country-specific German locale, such as Germany or
 * Switzerland, also reaches this class, because getBundle tries the language-only candidate once
 * no class with the country suffix exists. The superclass supplies every lookup method, so this
 * class adds no behaviour beyond its table.
 */
public class CLIHelpResourceBundle_de extends ListResourceBundle
{
    static final Object[][] mesgKey =
            {

                    {"application.commandline.cmdhelp.silent", "- Mit diesem Kennzeichen k\u00f6nnen Sie die "+
                                                                   "Konfiguration im stillen Modus fortf\u00fchren"},
                    {"application.commandline.cmdhelp.sid", "<System-ID angeben>"},
                    { "application.commandline.cmdhelp.oracleHome", "- <Oracle Home-Pfad der Datenbank angeben>"},
                    { "application.commandline.cmdhelp.dbName", "<Datenbankname angeben>"},
                    { "application.commandline.cmdhelp.diagnosticDest", "<Datenbankdiagnoseziel angeben>"},
                    { "application.commandline.cmdhelp.auditFileDest", "<Ziel der Datenbankauditdatei angeben>"},
                    { "application.commandline.cmdhelp.sysDBAUserName", "- <Benutzername mit SYSDBA-Berechtigungen>"},
                    { "application.commandline.cmdhelp.sysDBAPassword","- <Kennwort f\u00FCr Benutzername sysDBAUserName>"},
                    { "application.commandline.cmdhelp.silent", "- Mit diesem Kennzeichen k\u00f6nnen Sie die "+
                                                                   "Konfiguration im stillen Modus fortf\u00fchren"},
                    { "application.commandline.cmdhelp.newGlobalDbName", "- <Neuen globalen Datenbanknamen angeben. Diese Option kann nur f\u00FCr Upgrades von Oracle Express Edition verwendet werden>"},
                    { "application.commandline.cmdhelp.newSid", "- <Neue System-ID angeben. Diese Option kann nur f\u00FCr Upgrades von Oracle Express Edition verwendet werden>"},
                    { "application.commandline.cmdhelp.disableUpgradeScriptLogging", "- <true | false> Dieser Befehl deaktiviert die Generierung detaillierter Logs f\u00FCr laufende SQL-Skripte w\u00E4hrend des Upgrades. Standardm\u00E4\u00dFig ist dieser Befehl aktiviert. Soll die Generierung von Logs aktiviert werden, geben Sie diesen Befehl nicht an."},
                    { "application.commandline.cmdhelp.backupLocation", "- <Geben Sie das Verzeichnis f\u00FCr das Backup der Datenbank an, bevor Sie mit dem Upgrade beginnen>"},
                    { "application.commandline.cmdhelp.preUpgradeScripts", "- <Durch Komma getrennte Liste von SQL-Skripten mit deren vollst\u00E4ndigen Pfadnamen angeben. Diese Skripte werden vor dem Upgrade ausgef\u00FChrt>"},
                    { "application.commandline.cmdhelp.postUpgradeScripts", "- <Durch Komma getrennte Liste von SQL-Skripten mit deren vollst\u00E4ndigen Pfadnamen angeben. Diese Skripte werden am Ende des Upgrades ausgef\u00FChrt>"},
                    { "application.commandline.cmdhelp.ignoreScriptErrors", "- <true | false> Dieses Kennzeichen angeben, um ORA-Fehler bei der Ausf\u00FChrung benutzerdefinierter Skripte zu ignorieren."},
                    { "application.commandline.cmdhelp.initParam", "- <Durch Komma getrennte Liste von Initialisierungsparameterwerten im Format name=value,name=value angeben>"},
                    { "application.commandline.cmdhelp.initParamsEscapeChar", "- <Escape-Zeichen f\u00FCr ein Komma eingeben, wenn ein bestimmter initParam mehrere Werte hat. Wenn das Escape-Zeichen nicht angegeben wird, wird standardm\u00E4\u00dFig der umgekehrte Schr\u00E4gstrich als Escape-Zeichen verwendet>"},
                    { "application.commandline.cmdhelp.excludeInitParams", "- <Geben Sie eine durch Komma getrennte Liste der Initialisierungsparameter an, die ausgeschlossen werden sollen.>"},
                    { "application.commandline.cmdhelp.secureCredentials", "- <Specify a comma separated list of passwords to be securely requested. The following passwords are supported for secureCredentials: asmsnmpPassword, cdbSysDBAPassword, dbsnmpPassword, emPassword, nonCDBSysDBAPassword, oracleHomeUserPassword, sysDBAPassword, targetPDBAdminPassword, dirServicePassword, walletPassword.>"},
                    { "application.commandline.cmdhelp.newInitParam", "- <Geben Sie eine durch Komma getrennte Liste von Initialisierungsparameterwerten im Format name=value,name=value an. Geben Sie \u00FCber diese Option Parameter an, die nur im Ziel-Oracle Home zul\u00E4ssig sind>"},
                    { "application.commandline.cmdhelp.changeUserTablespacesReadOnly", "- <true | false> W\u00E4hrend der Dauer des Upgrades den Schreibschutz der Benutzer-Tablespaces \u00E4ndern."},
                    { "application.commandline.cmdhelp.gatheringStatistics", "- <true | false> Statistiken vor dem Upgrade der Datenbank erfassen."},
                    { "application.commandline.cmdhelp.upgrade_parallelism", "- <Anzahl von CPUs angeben, die f\u00FCr das parallele Upgrade verwendet werden sollen>"},
                    { "application.commandline.cmdhelp.recompile_invalid_objects", "- <true | false> Ung\u00FCltige Objekte im Rahmen des Upgrades neu kompilieren."},
                    { "application.commandline.cmdhelp.upgradeTimezone", "- <true | false> Zeitzonendateien der Datenbank upgraden."},
                    { "application.commandline.cmdhelp.keepHiddenParams", "- <true | false> Zum Beibehalten ausgeblendeter Parameter w\u00E4hrend des Datenbankupgrades." },
                                        {"application.commandline.cmdhelp.localListenerWithoutAlias","- So legen Sie LOCAL_LISTENER ohne TNS- Alias fest." },
                                        { "application.commandline.cmdhelp.keepDeprecatedParams", "- <true | false> Zum Beibehalten veralteter Parameter w\u00E4hrend des Datenbankupgrades." },
                                        { "application.commandline.cmdhelp.keepHiddenParams", "- <true | false> To keep hidden parameters during database upgrade." },                    
                                        { "application.commandline.cmdhelp.recoveryAreaDestination", "- <Zielverzeichnis f\u00FCr alle Recovery-Dateien angeben>"},
                                        { "application.commandline.cmdhelp.localRacSid", "- <Die lokale SID der Clusterdatenbank angeben, wenn die Clusterdatenbank nicht in OCR registriert ist>"},
                                        { "application.commandline.cmdhelp.emConfiguration", "- <DBEXPRESS | CENTRAL | BOTH | NONE>"},
                                        { "application.commandline.cmdhelp.dbsnmpPassword", "- <DBSNMP-Benutzerkennwort angeben>"},
                                        { "application.commandline.cmdhelp.asmsnmpPassword", "- <ASMSNMP-Benutzerkennwort angeben>"},
                                        { "application.commandline.cmdhelp.omsHost", "- <Hostname von EM-Management Server angeben>"},
                                        { "application.commandline.cmdhelp.omsPort", "- <Portnummer von EM-Management Server angeben>"},
                                        { "application.commandline.cmdhelp.emUser", "- <EM-Admin-Benutzername zum Hinzuf\u00FCgen oder \u00C4ndern von Zielen angeben>"},
                                        { "application.commandline.cmdhelp.emPassword", "- <Admin-Benutzerkennwort angeben>"},
                                        { "application.commandline.cmdhelp.emExpressPort", "- <Port angeben, auf dem EM Express konfiguriert wird>"},
                                        { "application.commandline.cmdhelp.createGRP", "- <true | false> Zum Erstellen eines garantierten Restore Points, wenn die Datenbank im Archive-Log- und Flashback-Modus ist."},
                                        { "application.commandline.cmdhelp.useGRP", "- <Geben Sie den Namen des vorhandenen garantierten Restore Points an> Zum Wiederherstellen der Datenbank mit einem angegebenen garantierten Restore Point."},
                                        { "application.commandline.cmdhelp.useExistingBackup", "- <true | false> Zum Wiederherstellen einer Datenbank mit einem vorhandenen RMAN-Backup."},
                                        {"application.commandline.cmdhelp.listeners","- Um die Datenbank mit vorhandenen Listenern zu registrieren, geben Sie Listener durch Kommas getrennt im Format listenerName:Oracle Home an. Listener aus dem Home des fr\u00FCheren Release werden zum Home des neueren Release migriert. Wenn Sie -listeners lsnrName1,lsnrName2 oder -listeners lsnrName1:<Oracle home path>,-listeners lsnrName2:<Oracle home path> angeben, durchsucht DBUA die angegebenen Listener aus dem GI-Home (sofern konfiguriert), Ziel-Home und Quell-Home."},
                                        {"application.commandline.cmdhelp.createListener", "- <true | false> Um einen Listener im Oracle Home des neuen Release zu erstellen, geben Sie \"listenrName:lsnrPort\" an."},
                    { "application.commandline.cmdhelp.help", "- Zeigt diesen Hilfetext zur Verwendung an."},
                        { "application.commandline.cmdhelp.logDir", "- <Pfad zu einem benutzerdefinierten Logverzeichnis angeben>."},
                      {"application.commandline.cmdhelp.ignorePreReqs","- Fehler bei Pr\u00fcfungen vor dem Upgrade ignorieren."},
                      {"application.commandline.cmdhelp.executePreReqs","- Kennzeichen zur Ausf\u00fchrung der Pr\u00fcfungen vor dem Upgrade nur f\u00fcr die angegebene Datenbank."},
                      { "application.commandline.cmdhelp.oracleHomeUserPassword", "- <Benutzerkennwort f\u00fcr Oracle Home angeben>"},
                    { "application.commandline.cmdhelp.performFixUp","- <true | false> Korrekturen f\u00fcr Silent-Upgrademodus aktivieren oder deaktivieren."},
                    {"application.commandline.cmdhelp.disableParallelUpgrade","- Kennzeichen zur Deaktivierung der parallelen Ausf\u00fchrung von Datenbankupgrades."},
                     {"application.commandline.cmdhelp.jreLoc","- <Pfad angeben, in dem Java Runtime Environment installiert ist>"},
                      {"application.commandline.cmdhelp.pdbs","- <Durch Komma getrennte Liste mit den Namen der integrierbaren Datenbanken (PDBs) angeben, f\u00Fcr die ein Upgrade durchgef\u00FChrt wird. ALL angeben, um alle zu w\u00E4hlen, oder NONE, um keine der integrierbaren Datenbanken f\u00FCr ein Upgrade zu w\u00E4hlen>"},
                      {"application.commandline.cmdhelp.pdbsWithPriority","- <Durch Komma getrennte Liste der integrierbarer Datenbanken (PDBs) angeben, f\u00FCr die ein Upgrade durchgef\u00FChrt werden soll, zusammen mit den jeweiligen Priorit\u00E4ten (1 ist die h\u00f6chste Priorit\u00E4t). Format: <pdb name>:<upgrade priority>,<pdb name>:<upgrade priority> >."},
                      {"application.commandline.cmdhelp.enablePasswordProfile", "- <True | False> Aktivieren Sie das Kennwortprofil f\u00FCr Benutzer mit Administrationsrechten im Rahmen des Datenbankupgrades."},
                      {"application.commandline.cmdhelp.upgradeXML","- <Geben Sie den Pfad zur vorhandenen XML-Datei vor dem Upgrade an> Diese Option gilt nur f\u00FCr In-Place-Datenbankupgrades."},

                      {"application.commandline.cmdhelp.registerWithDirService",
                      "<True | False>" },

                      {"application.commandline.cmdhelp.dirServiceUserName",
                      "<Benutzername f\u00FCr Directory Service>" },

                      {"application.commandline.cmdhelp.dirServicePassword",
                      "<Kennwort f\u00FCr Directory Service>" },

                      {"application.commandline.cmdhelp.walletPassword",
                      "<Kennwort f\u00FCr Datenbank-Wallet>" },

                      {"application.commandline.cmdhelp.databaseCN",
                      "<Allgemeiner Datenbankname>" },

                      {"application.commandline.cmdhelp.createPartialBackup",
                      "- Kennzeichen zum Erstellen eines neuen Offline-RMAN-Teilbackups mit Benutzer-Tablespaces im schreibgesch\u00FCtzten Modus." },
                      {"application.commandline.cmdhelp.skipListenersMigration",
                      "- Setzen Sie dieses Kennzeichen, um den Listener-Migrationsprozess beim Datenbankupgrade zu \u00FCberspringen." },
                      {"application.commandline.cmdhelp.keepEvents",
                      "- Flag to keep the configured database events during upgrade." }

            };

    /**
     * Same contract as in the base bundle: the superclass calls this to build its lookup map the
     * first time the bundle is queried, and it rejects a null or non-String key in any row at that
     * point. getKeys on this bundle also lists keys inherited from the English parent. A key
     * present only in the parent therefore still appears in a full key listing, and a help screen
     * built from the keys shows its English text among the German lines.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static array without copying it. Any change to mesgKey, from this
        // class or elsewhere in the package, is seen by whatever reads the contents afterwards.
        // When adding an option, put its row here with the exact key used in the English bundle; a
        // misspelled key yields a German entry that no lookup reaches, while the English text is
        // still shown.
        return mesgKey;
    }

}

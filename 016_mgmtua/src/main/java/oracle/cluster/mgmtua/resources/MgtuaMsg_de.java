/*
 * Supplies the German texts for the mgmtua command's messages as a ListResourceBundle keyed by
 * numeric message IDs held as strings. One static table pairs each ID with a three-element String
 * array holding the message text, its cause and its action. getContents hands that table to the
 * ListResourceBundle machinery, which builds its lookup map from it the first time a key is
 * requested. A caller asking for an ID gets back the whole array and picks the element it needs.
 * Nothing here fills in placeholders or changes any state after the class is initialized.
 */
package oracle.cluster.mgmtua.resources;

import java.util.ListResourceBundle;

/**
 * The _de suffix is the naming pattern ResourceBundle.getBundle looks for when it searches bundle
 * classes for a German locale, and it creates the bundle through the implicit public no-argument
 * constructor. Every value is a String array rather than a String, so lookups must go through
 * getObject or getStringArray. Calling getString on any key here would throw ClassCastException.
 * No member of MgtuaMsgID is referenced inside this class.
 */
public class MgtuaMsg_de extends ListResourceBundle implements MgtuaMsgID
{

  /**
   * ListResourceBundle calls this when the first key is requested and caches the map it builds, so
   * the method does not run again for each lookup. ListResourceBundle throws NullPointerException
   * during that load if any key or value is null. If a key is repeated, the later row replaces the
   * earlier one. Here every row is filled and each ID appears once, from "1001" through "99999".
   */
  public Object[][] getContents()
  {
    // Every call returns the same static array, so all instances of this bundle read one shared
    // table. Row order has no effect on lookup, because the rows are copied into a map keyed by
    // the ID string. New IDs can therefore be inserted anywhere in the table.
    return contents;
  }

  private static final Object[][] contents =
  {
    {"1001", new String[]{"Funktionalit\u00e4t ist nicht vorhanden.", "*Cause: None", "*Action: None"}},

    {"1136", new String[]{"Upgrade des Systemschemas von MGMTDB nicht erfolgreich", "*Cause: An attempt to execute 'mgmtua' to upgrade MGMTDB\n         encountered an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1141", new String[]{"Befehl kann nicht als Root-Befehl ausgef\u00fchrt werden", "*Cause: An attempt to run 'mgmtua' as the OS root user was rejected\n         because the command had to be run as the Grid Infrastructure\n         user.", "*Action: Run the command 'mgmtua' as the Grid Infrastructure user."}},

    {"1151", new String[]{"Das Domain Services Cluster enth\u00e4lt keine Member-Cluster", "*Cause: Status Message", "*Action: None"}},

    {"1700", new String[]{"Mit diesem Utility wird das Oracle Grid Infrastructure Management Repository (GIMR) migriert.\nVerwendung: mgmtua [<verb> <options>]\nDie folgenden Verben werden im Domainservicecluster unterst\u00fctzt:\n    upgrade - F\u00fchrt ein Upgrade der GIMR-Version f\u00fcr das lokale Cluster oder ein Member-Cluster durch, wie mit der Option \"-local\" oder \"-member\" angegeben.\n    downgrade - F\u00fchrt ein Downgrade der GIMR-Version f\u00fcr das lokale Cluster oder ein Member-Cluster durch, wie mit der Option \"-local\" oder \"-member\" angegeben.\n preupgradecheck -oracleHome <oracleHome> -node <nodeName> -backupLocation <backupLocation> - Pr\u00fcft, ob der angegebene Backupspeicherort im angegebenen Knoten \u00fcber ausreichend Speicherplatz f\u00fcr das Backup verf\u00fcgt, bevor ein Upgrade des GIMR durchgef\u00fchrt wird.", "*Cause: None", "*Action: None"}},

    {"1701", new String[]{"Mit diesem Utility wird das Oracle Grid Infrastructure Management Repository (GIMR) upgegradet mgmtua upgrade {-local -oldOracleHome <oracleHome> [-skipRMANBackup | -backupLocation <backupLocation>]| -member [-fromVersion <from_version>]} .\n Verwendung: mgmtua upgrade <options>\n    -local - F\u00fchrt ein Upgrade der GIMR-Version f\u00fcr das lokale Cluster durch -oldOracleHome - urspr\u00fcngliches Oracle Home -backupLocation  - RMAN-Backupverzeichnis. \n   -skipRMANBackup - Wenn kein RMAN-Backup erforderlich ist.\n    -member - F\u00fchrt ein Upgrade der GIMR-Version f\u00fcr das entsprechende Member-Cluster durch.\n    -fromVersion <base version> - Basisversion f\u00fcr einen Member-Clustervorgang.\n", "*Cause: None", "*Action: None"}},

    {"1702", new String[]{"Mit diesem Utility wird ein Downgrade des Oracle Grid Infrastructure Management Repositorys (GIMR) durchgef\u00fchrt.\nVerwendung: mgmtua downgrade <options>\n    -local - F\u00fchrt ein Downgrade der GIMR-Version f\u00fcr das lokale Cluster durch.\n    -member - F\u00fchrt ein Downgrade der GIMR-Version f\u00fcr das entsprechende Member-Cluster durch.\n    -oldOracleHome <downgrade_target_Home> - Oracle Home f\u00fcr Ziel-GIMR-Version.\n    -toVersion <target version> - Zielversion f\u00fcr den Downgradevorgang.\n ", "*Cause: None", "*Action: None"}},

    {"1703", new String[]{"Die Syntax des Befehls \"mgmtua\" ist falsch.", "*Cause: The 'mgmtua' command was rejected because the syntax as entered\n         was incorrect.", "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},

    {"1704", new String[]{"Die in der Option \"-fromVersion\" des Befehls \"mgmtua\" angegebene Version wurde nicht erkannt.", "*Cause: The command 'mgmtua' was rejected because the version specified\n         in the '-fromVersion' option was not recognized.", "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},

    {"1705", new String[]{"GIMR-Versions\u00e4nderung ist nicht erforderlich", "*Cause: The 'mgmtua' command was rejected because the GIMR version is\n         already at GI stack version.", "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},

    {"1706", new String[]{"\"mgmtua\" wird im aktuellen Modus nicht ausgef\u00fchrt.", "*Cause: The 'mgmtua' command was rejected because the mgmtua is\n         not running in current node.", "*Action: Run the mgmtua at the node specified."}},

    {"1707", new String[]{"Ein interner Fehler ist aufgetreten.", "*Cause: An attempt to execute the command 'mgmtua' encountered an internal\n         error. The accompanying messages provide detailed failure information.", "*Action: Contact Oracle Support Services."}},

    {"1708", new String[]{"Die in der Option \"-fromVersion\" angegebene Version stimmt nicht mit der Version im GIMR \u00fcberein ({0}).", "*Cause: The command ''mgmtua'' was rejected because the version specified in\n         the ''-fromVersion'' option did not match the version found in the\n         Grid Infrastructure Management Repository (GIMR).", "*Action: Retry the operation, specifying the indicated version for the\n         value of the ''-fromVersion'' option."}},

    {"1709", new String[]{"Die in der Option \"-fromVersion\" angegebene Version muss kleiner als die aktuelle Version der GI-Software sein ({0}).", "*Cause: The command ''mgmtua'' was rejected because the version specified in\n         the ''-fromVersion'' option was not less than the current Grid\n         Infrastructure(GI) software version.", "*Action: Retry the  operation, specifying a value for the ''-fromVersion''\n         option that is lower than the indicated current GI software\n         version."}},

    {"1710", new String[]{"Upgrade des Infrastrukturschemas f\u00fcr das GIMR nicht erfolgreich", "*Cause: An attempt to execute 'mgmtua' to upgrade the Grid Infrastructure\n         Management Repository (GIMR) failed because one or more Plugable\n         Databases were not in the OPEN state.", "*Action: Ensure that all of the Plugable Databases are open and retry the\n         operation."}},

    {"1711", new String[]{"Ung\u00fcltige Versionsnummer (kleiner als 12.2.0.1) f\u00fcr \"mgmtua\" angegeben", "*Cause: The 'mgmtua' command was rejected because the version specified was\n         less than 12.2.0.1.  The 'mgmtua' operation supports only version\n         12.2.0.1 or later.", "*Action: Retry the mgmtua command with proper version support."}},

    {"1712", new String[]{"Ung\u00fcltige -force-Option", "*Cause: An attempt to continue a partially completed 'mgmtua upgrade' or\n         'mgmtua downgrade' operation was rejected because the command was\n         reissued with the -force option.", "*Action: To complete a partial upgrade or downgrade operation after\n         addressing the issues that caused it to fail, reissue the original\n         command."}},

    {"1713", new String[]{"Ung\u00fcltige -resume-Option", "*Cause: An attempt to undo the effects of a partially completed\n         'mgmtua upgrade' or 'mgmtua downgrade' was rejected because the\n         command was reissued with the -resume option.", "*Action: Retry the mgmtua command without the -resume option."}},

    {"1714", new String[]{"Fehlende -toVersion-Option f\u00fcr \"mgmtua\"", "*Cause: The 'mgmtua' command was rejected because the -toVersion option\n         was not specified.", "*Action: Retry the mgmtua command with the -toVersion option."}},

    {"1715", new String[]{"GIMR-Version ist 12.2.0.1. Kein weiteres Downgrade m\u00f6glich.", "*Cause: The 'mgmtua' downgrade command was rejected because the Grid\n         Infrastructure Management Repository (GIMR) version was already\n         12.2.0.1, the minimum supported version.", "*Action: None."}},

    {"1716", new String[]{"GIMR-Backupspeicherort ist bereits vorhanden.", "*Cause: The 'mgmtua' upgrade command was rejected because a Grid\n         Infrastructure Management Repository (GIMR) backup already\n         existed in the default location, and it would be overwritten.", "*Action: Copy the existing backup to another location and then retry the\n         operation."}},

    {"1717", new String[]{"GIMR-Vorgang f\u00fcr Servercluster wurde von einem Cluster aus initiiert, das weder ein DSC noch ein Standalone-Cluster ist.", "*Cause: The 'mgmtua' command was rejected because the Grid\n         Infrastructure Management Repository (GIMR) operation for server\n         cluster was initiated from a cluster that was neither a Domain\n         Services Cluster nor a standalone cluster.", "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},

    {"1718", new String[]{"GIMR-Vorgang f\u00fcr Clientcluster wurde von einem Cluster aus initiiert, das kein Member-Cluster ist.", "*Cause: The 'mgmtua' command was rejected because the Grid\n         Infrastructure Management Repository (GIMR) operation for client\n         cluster was initiated from a cluster that was not a member cluster.", "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},

    {"1719", new String[]{"Der im mgmtua-Upgradebefehl \"-local\" angegebene RMAN-Backupspeicherort ist nicht vorhanden.", "*Cause: The 'mgmtua upgrade -local' command was rejected because the RMAN\n         backup location specified in the command did not exist.", "*Action: Retry the operation specifying an existing location for the\n         RMAN backup."}},

    {"1720", new String[]{"Pr\u00fcfung des verf\u00fcgbaren Speicherplatzes im angegebenen Speicherort {0} war nicht erfolgreich.", "*Cause: An attempt to check available space in the indicated location\n         failed. This was an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1721", new String[]{"Unzureichend Speicherplatz f\u00fcr das Grid Infrastructure Management Repository-Backup im angegebenen Speicherort. F\u00fcr das GIMR-Backup sind {0} MB festgelegt. In der Datei {1} sind {2} MB Speicherplatz verf\u00fcgbar.", "*Cause: None", "*Action: None"}},

    {"1722", new String[]{"Ausreichend Speicherplatz f\u00fcr das Grid Infrastructure Management Repository-Backup im angegebenen Speicherort. F\u00fcr das GIMR-Backup sind {0} MB festgelegt. In der Datei {1} sind {2} MB Speicherplatz verf\u00fcgbar.", "*Cause: None", "*Action: None"}},

    {"1723", new String[]{"Schl\u00fcssel der obersten Ebene {0} ist im OCR nicht vorhanden.", "*Cause: The indicated top level key was not created in the Oracle\n         Clusterware Repository (OCR). This was an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1724", new String[]{"OCR-Vorgang war nicht erfolgreich", "*Cause: An Oracle Clusterware Repository (OCR) operation failed. This was\n         an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1801", new String[]{"Voraussetzungspr\u00fcfung f\u00fcr Upgradevorgang der GIMR-Datenbank war nicht erfolgreich", "*Cause: An attempt to perform a prerequisite check for an upgrade of the\n         Grid Infrastructure Management Repository (GIMR) database failed.\n         This was an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1802", new String[]{"DBUA-Vorgang f\u00fcr Upgradevorgang der GIMR-Database war nicht erfolgreich ", "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         (GIMR) failed while executing a Database Upgrade Assistant\n         (DBUA) operation. This was an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1803", new String[]{"Skript f\u00fcr Korrektur vor Upgrade war nicht erfolgreich", "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         (GIMR) was aborted because the pre-upgrade fix up script failed.\n         This was an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1804", new String[]{"Skript f\u00fcr Korrektur nach Upgrade war nicht erfolgreich", "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         (GIMR) was aborted because the post-upgrade fix up script failed.\n         This was an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1805", new String[]{"Der angegebene Recovery Manager-(RMAN-)Backupspeicherort {0} ist nicht leer", "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         indicated Recovery Manager (RMAN) backup location was not empty.", "*Action: Retry the operation, specifying an empty directory as the RMAN\n         backup location."}},

    {"1806", new String[]{"Der RMAN-Backupspeicherort {0} ist kein Verzeichnis, sondern eine Datei.", "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         indicated Recovery Manager (RMAN) backup location was a file, not\n         a directory.", "*Action: Retry the operation, specifying an empty directory as the RMAN\n         backup location."}},

    {"1807", new String[]{"Standard-RMAN-Backupspeicherort {0} konnte nicht erstellt werden.", "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         indicated default Recovery Manager (RMAN) backup location was not\n         created. This was an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1808", new String[]{"Es kann nicht bestimmt werden, ob das aktuelle Home ein gesichertes Windows Home ist.", "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         failed while checking that the current home was secured. This\n         was an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1809", new String[]{"Kennwort f\u00fcr gesichertes Windows Home kann nicht abgerufen werden.", "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         failed because the password for the current secured home could not\n         be retrieved. This was an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1900", new String[]{"Auf die GIMR-Backupdateien am Speicherort {0} kann nicht von Knoten {1} aus zugegriffen werden. Auf diesem Knoten wurde der Downgradevorgang gestartet. Das Upgrade, mit dem das Backup erstellt wurde, wurde von Knoten {2} gestartet.", "*Cause: An attempt to downgrade the Grid Infrastructure Management\n         Repository(GIMR) was rejected because the indicated backup file\n         location was not accessible from the first indicated node. A backup\n         was created at that location by a previous attempt to upgrade the\n         GIMR, which was launched from the second indicated node.", "*Action: Either\n         - Retry the downgrade operation, initiating it from the node\n         from which the prior upgrade was launched, or\n         - Continue the downgrade on the current node.\n         If the upgrade is continued on the current node, the GIMR will be\n         recreated, and all the data it previously contained will be lost."}},

    {"1901", new String[]{"Auf die GIMR-Backupdateien am Speicherort {0} kann von Knoten {1} aus nicht zugegriffen werden.", "*Cause: An attempt to downgrade the Grid Infrastructure Management\n         Repository(GIMR) could not access the GIMR backup files. The GIMR\n         was recreated, and all data it previously contained was lost.", "*Action: None."}},

    {"1902", new String[]{"F\u00fcr das GIMR wurde bereits ein Downgrade auf Version {0} durchgef\u00fchrt.", "*Cause: None", "*Action: None"}},

    {"1903", new String[]{"F\u00fcr die Member-Cluster-PDB wurde bereits ein Downgrade auf Version {0} durchgef\u00fchrt.", "*Cause: None", "*Action: None"}},

    {"1904", new String[]{"Die GIMR-Datenbank weist bereits die gew\u00fcnschte Version auf: {0}.", "*Cause: None", "*Action: None"}},

    {"1905", new String[]{"Quell-Home enth\u00e4lt keine PDB f\u00fcr die Migration.", "*Cause: None", "*Action: None"}},

    {"1906", new String[]{"Systemschema der integrierten PDB konnte nicht aktualisiert werden.", "*Cause: None", "*Action: None"}},

    {"1907", new String[]{"PDBs {0} konnten nicht integriert werden.", "*Cause: None", "*Action: None"}},

    {"1908", new String[]{"Die aufgelisteten PDBs konnten nicht integriert werden, da kein vorheriger nicht erfolgreicher Upgradeversuch aufgezeichnet wurde.", "*Cause: None", "*Action: None"}},

    {"1909", new String[]{"Die Eingabeliste der PDBs f\u00fcr das Teilupgrade ist falsch.", "*Cause: Input PDB might not exist in GIMR or it is plugged in already.", "*Action: Provides names of the PDBs not plugged in."}},

    {"1910", new String[]{"GIMR-Ressource konnte nicht ge\u00e4ndert werden.", "*Cause: An attempt to modify spfile of the Grid Infrastructure Management\n         Repository (GIMR) was failed. This was an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1911", new String[]{"GIMR konnte nicht gestartet werden.", "*Cause: An attempt to start up the  Grid Infrastructure Management\n         Repository (GIMR) was failed. This was an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1912", new String[]{"Downgrade von GIMR war nicht erfolgreich.", "*Cause: An attempt to downgrade the  Grid Infrastructure Management\n         Repository (GIMR) was failed. This was an internal error.", "*Action: Contact Oracle Support Services."}},

    {"1913", new String[]{"F\u00fchren Sie den folgenden Befehl als Grid Infrastructure-Benutzer auf einem der Knoten aus, auf denen das Downgradeskript erfolgreich abgeschlossen wurde, nachdem die Schritte \"rootcrs -downgrade\" und \"crsctl start crs\" ausgef\u00fchrt wurden.\n  {0}/bin/srvctl modify mgmtdb -spfile {1}", "*Cause: None", "*Action: None"}},

    {"1914", new String[]{"Downgrade von DSC ist nach MC-Upgrade nicht zul\u00e4ssig.", "*Cause: None", "*Action: None"}},

    {"99999", new String[]{"Dummymeldung", "Ursache", "Ma\u00dfnahme"}}
  };

}

/*
 * Supplies the Italian-locale texts for the mgmtua utility's numbered messages through Java's
 * resource bundle mechanism. A single static table pairs each message number, written as a string
 * key, with a three-element String array holding the localized message text, a "*Cause:" text and
 * an "*Action:" text. The table is handed to ListResourceBundle through getContents, which the
 * base class reads to answer key lookups. The class name ends in "_it", so
 * ResourceBundle.getBundle can pick it for an Italian locale by its naming convention. Keys
 * missing from this table are then looked up in any parent bundle in the chain.
 */
package oracle.cluster.mgmtua.resources;

import java.util.ListResourceBundle;

/**
 * Values in this bundle are String arrays, not Strings, so callers must read them with getObject
 * or getStringArray. ResourceBundle.getString casts the value to String and would throw
 * ClassCastException for every key here. For example, getStringArray("1141") returns three
 * elements: index 0 is the Italian message, index 1 starts with "*Cause:", and index 2 starts with
 * "*Action:".
 */
public class MgtuaMsg_it extends ListResourceBundle implements MgtuaMsgID
{
/**
 * ListResourceBundle calls this method to build its key lookup from the returned rows. Each row
 * must be a two-element array with a String key first and a non-null value second, so the row
 * layout of the table below has to keep that shape.
 */
@Override
public Object[][] getContents()
     {
          // Returns the static table itself rather than a fresh copy, so every call and every
          // caller sees the same row arrays.
          return contents;
     }
   /**
    * Each row is {key, new String[]{message, cause, action}}, and keys must stay unique so that
    * each number maps to exactly one entry. In the message texts, {0}, {1} and {2} mark slots for
    * arguments supplied when the message is shown. Row "1721" uses all three, in the order {0}
    * then {1} then {2}. In Java source, \' inside a string literal is just an apostrophe, so \'\'
    * puts two apostrophes into the text, as in rows 1708, 1709 and 1900. Message-formatting code
    * that treats the text as a pattern reads a doubled apostrophe as one literal apostrophe. In
    * cause and action texts, each "\n" followed by spaces starts an indented continuation line
    * when the text is printed. The help rows 1700 to 1702 are single strings built by
    * concatenating fragments with +. Only fragments that end in "\n" start a new line in the
    * joined text.
    */
   private static final Object[][] contents =
        {
/*         1001,  feature doesn't exist           */
           {"1001", new String[]{"La funzionalità non esiste.",
          "*Cause: None",
          "*Action: None"}},
/*        1136,  upgrade of MGMTDB system schema failed            */
        {"1136", new String[]{"aggiornamento dello schema di sistema di MGMTDB non riuscito",
          "*Cause: An attempt to execute 'mgmtua' to upgrade MGMTDB\n        " +
                       " encountered an internal error.",
          "*Action: Contact Oracle Support Services."}},
/*        1141,  cannot run command as root user                   */
        {"1141", new String[]{"impossibile eseguire il comando come utente root",
          "*Cause: An attempt to run 'mgmtua' as the OS root user was rejected\n        " +
                        " because the command had to be run as the Grid Infrastructure\n        " +
                        " user.",
          "*Action: Run the command 'mgmtua' as the Grid Infrastructure user."}},
/*        1151,  domain services cluster contains no member cluster */
          {"1151", new String[]{"Il cluster di servizi di dominio non contiene alcun cluster membro",
         "*Cause: Status Message",
         "*Action: None"}},
/*        1700, Help Message                                        */
     	{"1700", new String[]{"Questa utility consente di eseguire la migrazione del repository GIMR (Repository di gestione di Oracle Grid Infrastructure).\n"
					+"Uso: mgmtua [<verb> <options>]\n" 
            		+"I seguenti verbi sono supportati nel cluster di servizi di dominio:\n"
            		+"    upgrade - aggiorna la versione del repository GIMR per il cluster locale o un cluster membro in base all'opzione -local o -member specificata.\n" 
            		+"    downgrade - esegue il downgrade della versione del repository GIMR per il cluster locale o un cluster membro in base all'opzione -local o -member specificata.\n"
            		+" preupgradecheck -oracleHome <oracleHome> -node <nodeName> -backupLocation <backupLocation> - checks whether specified backupLocation in the specified node has enough space to take the Backup before performing a GIMR upgrade.",
           "*Cause: None",
           "*Action: None"}},
/*        1701, Upgrade help message                               */
    	{"1701", new String[]{"Questa utility consente di aggiornare il repository GIMR (Repository di gestione di Oracle Grid Infrastructure) mgmtua upgrade {-local -oldOracleHome <oracleHome> [-skipRMANBackup | -backupLocation <backupLocation>]| -member [-fromVersion <from_version>]} .\n" 
					+" Uso: mgmtua upgrade <options>\n"
            		+"    -local - aggiorna la versione del repository GIMR per il cluster locale"
					+" -oldOracleHome - Oracle home originale"
					+" -backupLocation - directory di backup RMAN. \n" 
					+"   -skipRMANBackup - quando il backup RMAN non è richiesto.\n"
		            +"    -member - aggiorna la versione del repository GIMR per il cluster membro corrispondente.\n"
			        + "    -fromVersion <base version> - versione base per un'operazione del cluster membro.\n",
	        "*Cause: None",
        	"*Action: None"}},
	/*        1702, Downgrade help message                             */
		{"1702", new String[]{"Questa utility consente di eseguire il downgrade del repository GIMR (Repository di gestione di Oracle Grid Infrastructure).\n"
					+"Uso: mgmtua downgrade <options>\n"
					+"    -local - esegue il downgrade della versione del repository GIMR per il cluster locale.\n"
					+"    -member - esegue il downgrade della versione del repository GIMR per il cluster membro corrispondente.\n"
					+"    -oldOracleHome <downgrade_target_Home> - Oracle home per la versione del repository GIMR di destinazione.\n"
					+"    -toVersion <target version> - versione di destinazione per l'operazione di downgrade.\n ",
			"*Cause: None",
			"*Action: None"}},
/*        1703,  'mgmtua' command was rejected due to bad syntax   */
        {"1703", new String[]{"La sintassi del comando 'mgmtua' è errata.",
          "*Cause: The 'mgmtua' command was rejected because the syntax as entered\n        " +
                        " was incorrect.",
          "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n        " +
                       " as described in the command usage."}},
/*        1704,  'mgmtua' command was rejected due to unknown 'from' version */
        {"1704", new String[]{"La versione specificata nell'opzione -fromVersion del comando 'mgmtua' non è stata riconosciuta.",
          "*Cause: The command 'mgmtua' was rejected because the version specified\n        " +
                        " in the '-fromVersion' option was not recognized.",
          "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n        " +
                       " as described in the command usage."}},
/*        1705,  'mgmtua' command was rejected since no upgrade required */
        {"1705", new String[]{"La modifica della versione GIMR non è necessaria",
          "*Cause: The 'mgmtua' command was rejected because the GIMR version is\n        " +
                        " already at GI stack version.",
          "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n        " +
                       " as described in the command usage."}},
/*        1706,  'mgmtua' command was rejected since MGMTUA is not running in current node */
        {"1706", new String[]{"Il comando 'mgmtua' non è in esecuzione nel nodo corrente.",
          "*Cause: The 'mgmtua' command was rejected because the mgmtua is\n        " +
                        " not running in current node.",
          "*Action: Run the mgmtua at the node specified."}},
/*        1707,  internal error                                    */
        {"1707", new String[]{"Si è verificato un errore interno.",
          "*Cause: An attempt to execute the command 'mgmtua' encountered an internal\n        " +
                        " error. The accompanying messages provide detailed failure information.",
          "*Action: Contact Oracle Support Services."}},
/*        1708,  'from' version does not match current GIMR version */
        {"1708", new String[]{"La versione specificata nell\'\'opzione \'\'-fromVersion\'\' non corrisponde " +
                        "alla versione presente nel repository GIMR, ovvero {0}.",
          "*Cause: The command \'\'mgmtua\'\' was rejected because the version specified in\n        " +
                        " the \'\'-fromVersion\'\' option did not match the version found in the\n        " +
                        " Grid Infrastructure Management Repository (GIMR).",
          "*Action: Retry the operation, specifying the indicated version for the\n        " +
                       " value of the \'\'-fromVersion\'\' option."}},
/*        1709,  from version greater than GI version              */
        {"1709", new String[]{"La versione specificata nell\'\'opzione \'\'-fromVersion\'\' deve essere " +
                        "precedente alla versione corrente del software GI, ovvero {0}.",
          "*Cause: The command \'\'mgmtua\'\' was rejected because the version specified in\n        " +
                        " the \'\'-fromVersion\'\' option was not less than the current Grid\n        " +
                        " Infrastructure(GI) software version.",
          "*Action: Retry the  operation, specifying a value for the \'\'-fromVersion\'\'\n        " +
                       " option that is lower than the indicated current GI software\n        " +
                       " version."}},
/*        1710,  upgrade of infrastructure schema for the GIMR failed */
        {"1710", new String[]{"aggiornamento dello schema di infrastruttura per il repository " +
                        "GIMR non riuscito",
          "*Cause: An attempt to execute \'mgmtua\' to upgrade the Grid Infrastructure\n        " +
                        " Management Repository (GIMR) failed because one or more Plugable\n        " +
                        " Databases were not in the OPEN state.",
          "*Action: Ensure that all of the Plugable Databases are open and retry the\n        " +
                       " operation."}},
/*        1711,  invalid fromVersion specified, version is less than 12.2.0.1 */
        {"1711", new String[]{"versione precedente alla 12.2.0.1 non valida specificata per il " +
                        "comando \'mgmtua\'",
          "*Cause: The \'mgmtua\' command was rejected because the version specified was\n        " +
                        " less than 12.2.0.1.  The \'mgmtua\' operation supports only version\n        " +
                        " 12.2.0.1 or later.",
          "*Action: Retry the mgmtua command with proper version support."}},
/*        1712,  -force option not valid                           */
        {"1712", new String[]{"opzione -force non valida",
          "*Cause: An attempt to continue a partially completed \'mgmtua upgrade\' or\n        " +
                        " \'mgmtua downgrade\' operation was rejected because the command was\n        " +
                        " reissued with the -force option.",
          "*Action: To complete a partial upgrade or downgrade operation after\n        " +
                       " addressing the issues that caused it to fail, reissue the original\n        " +
                       " command."}},
/*        1713,  -resume option not valid                           */
        {"1713", new String[]{"opzione -resume non valida",
          "*Cause: An attempt to undo the effects of a partially completed\n        " +
                        " \'mgmtua upgrade\' or \'mgmtua downgrade\' was rejected because the\n        " +
                        " command was reissued with the -resume option.",
          "*Action: Retry the mgmtua command without the -resume option."}},
/*        1714,  Must specify 'toVersion' for downgrade            */
        {"1714", new String[]{"opzione -toVersion mancante per il comando \'mgmtua\'",
         "*Cause: The 'mgmtua' command was rejected because the -toVersion option\n        " +
                        " was not specified.",
         "*Action: Retry the mgmtua command with the -toVersion option."}},
/*        1715,  GIMR Version already at 12.2.0.1                   */
        {"1715", new String[]{"La versione del repository GIMR è la 12.2.0.1; nessun ulteriore " +
                        "downgrade possibile.",
          "*Cause: The \'mgmtua\' downgrade command was rejected because the Grid\n        " +
                        " Infrastructure Management Repository (GIMR) version was already\n        " +
                        " 12.2.0.1, the minimum supported version.",
          "*Action: None."}},
/*        1716,  Existing GIMR Backup at default location           */
        {"1716", new String[]{"La posizione di backup del repository GIMR esiste già.",
         "*Cause: The \'mgmtua\' upgrade command was rejected because a Grid\n        " +
                        " Infrastructure Management Repository (GIMR) backup already\n        " +
                        " existed in the default location, and it would be overwritten.",
         "*Action: Copy the existing backup to another location and then retry the\n        " +
                       " operation."}},
/*        1717,  GIMR server cluster operation from a cluster that is neither DSC nor standalone */
        {"1717", new String[]{"L'operazione del repository GIMR per il cluster server è stata avviata da un cluster che non è DSC né standalone.",
          "*Cause: The 'mgmtua' command was rejected because the Grid\n        " +
                        " Infrastructure Management Repository (GIMR) operation for server\n        " +
                        " cluster was initiated from a cluster that was neither a Domain\n        " +
                        " Services Cluster nor a standalone cluster.",
          "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n        " +
                       " as described in the command usage."}},
/*        1718,  GIMR client cluster operation from a cluster that is not a member cluster */
        {"1718", new String[]{"L'operazione del repository GIMR per il cluster client è stata avviata da un cluster che non è un cluster membro.",
          "*Cause: The 'mgmtua' command was rejected because the Grid\n        " +
                        " Infrastructure Management Repository (GIMR) operation for client\n        " +
                        " cluster was initiated from a cluster that was not a member cluster.",
          "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n        " +
                       " as described in the command usage."}},
/*       1719, RMAN Backup Location specified in the command does not exist */
        {"1719", new String [] {"La posizione di backup RMAN specificata nel comando mgmtua upgrade -local non esiste.",
         "*Cause: The \'mgmtua upgrade -local\' command was rejected because the RMAN\n        " +
                        " backup location specified in the command did not exist.",
         "*Action: Retry the operation specifying an existing location for the\n        " +
                       " RMAN backup."}},
/*        1720,  Failed to get available space in the specified location */
        {"1720", new String[]{"Controllo dello spazio disponibile nella posizione specificata {0} non riuscito.",
          "*Cause: An attempt to check available space in the indicated location\n        " +
                        " failed. This was an internal error.",
          "*Action: Contact Oracle Support Services."}},
/*        1721,  Insufficient space available for backup at the specified location */
        {"1721", new String [] {"Spazio insufficiente per il backup del repository GIMR (Repository di gestione di Grid Infrastructure) nella posizione specificata. Il backup set del repository GIMR è {0} MB. Lo spazio disponibile nel file {1} è {2} MB.",
          "*Cause: None",
          "*Action: None"}},
/*         1722,  Sufficient space available for backup at the specified location*/
        {"1722", new String [] {"Spazio sufficiente per il backup del repository GIMR (Repository di gestione di Grid Infrastructure) nella posizione specificata. Il backup set del repository GIMR è {0} MB. Lo spazio disponibile nel file {1} è {2} MB.",
          "*Cause: None",
          "*Action: None"}},
/*        1723,  Key <key_top_level> is not available in the OCR          */
        {"1723", new String[]{"La chiave di livello superiore {0} non esiste in OCR.",
          "*Cause: The indicated top level key was not created in the Oracle\n        " +
                        " Clusterware Repository (OCR). This was an internal error.",
          "*Action: Contact Oracle Support Services."}},
/*        1724,  Failed to perform OCR operation          */
        {"1724", new String[]{"Operazione OCR non riuscita",
          "*Cause: An Oracle Clusterware Repository (OCR) operation failed. This was\n        " +
                        " an internal error.",
          "*Action: Contact Oracle Support Services."}},
/*        1801,  Failed prereq check for GIMR DB upgrade           */
        {"1801", new String[]{"Controllo dei prerequisiti per l\'operazione di aggiornamento del " +
                        "database nel repository GIMR non riuscito",
          "*Cause: An attempt to perform a prerequisite check for an upgrade of the\n        " +
                        " Grid Infrastructure Management Repository (GIMR) database failed.\n        " +
                        " This was an internal error.",
          "*Action: Contact Oracle Support Services."}},
/*        1802,  DBUA operation failed for GIMR DB upgrade         */
        {"1802", new String[]{"operazione DBUA non riuscita per l\'operazione di aggiornamento " +
                        "del database nel repository GIMR ",
          "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n        " +
                        " (GIMR) failed while executing a Database Upgrade Assistant\n        " +
                        " (DBUA) operation. This was an internal error.",
          "*Action: Contact Oracle Support Services."}},
/*        1803,  pre-upgrade fix up script failed                  */
        {"1803", new String[]{"script di correzione precedente all\'aggiornamento non riuscito",
          "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n        " +
                        " (GIMR) was aborted because the pre-upgrade fix up script failed.\n        " +
                        " This was an internal error.",
          "*Action: Contact Oracle Support Services."}},
/*        1804,  post-upgrade fix up script failed                 */
        {"1804", new String[]{"script di correzione successivo all\'aggiornamento non riuscito",
          "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n        " +
                        " (GIMR) was aborted because the post-upgrade fix up script failed.\n        " +
                        " This was an internal error.",
          "*Action: Contact Oracle Support Services."}},
/*       1805, Backup location for RMAN is not empty              */
        {"1805", new String[]{"la posizione {0} di backup RMAN (Recovery Manager) indicata non è vuota",
         "*Cause: The \'\'mgmtua upgrade -local\'\' command was rejected because the\n        " +
                        " indicated Recovery Manager (RMAN) backup location was not empty.",
         "*Action: Retry the operation, specifying an empty directory as the RMAN\n        " +
                       " backup location."}},
/*         1806 Non Directory path specified for the GIMR Location as backup */
        {"1806", new String[]{"La posizione di backup RMAN {0} è un file, non è una directory.",
          "*Cause: The \'\'mgmtua upgrade -local\'\' command was rejected because the\n        " +
                        " indicated Recovery Manager (RMAN) backup location was a file, not\n        " +
                        " a directory.",
          "*Action: Retry the operation, specifying an empty directory as the RMAN\n        " +
                       " backup location."}},
/*          1807 Failed to create the default RMAN backup location directory     */
        {"1807", new String[]{"creazione della posizione di backup RMAN predefinita {0} non riuscita.",
          "*Cause: The \'\'mgmtua upgrade -local\'\' command was rejected because the\n        " +
                        " indicated default Recovery Manager (RMAN) backup location was not\n        " +
                        " created. This was an internal error.",
          "*Action: Contact Oracle Support Services."}},
/*                  1808 Failed to check if the current home is secured          */
        {"1808", new String[]{"Impossibile determinare se la home corrente è una home protetta " +
                        "da Windows.",
          "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n        " +
                        " failed while checking that the current home was secured. This\n        " +
                        " was an internal error.",
          "*Action: Contact Oracle Support Services."}},
/*                  1809 Failed to get the password for the secured home         */
        {"1809", new String[]{"Impossibile recuperare la password per la home protetta da Windows.",
          "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n        " +
                        " failed because the password for the current secured home could not\n        " +
                        " be retrieved. This was an internal error.",
          "*Action: Contact Oracle Support Services."}},
/*                1900,  GIMR backup not accessible from the node running the downgrade */
        {"1900", new String[]{"I file di backup del repository GIMR nella posizione {0} non sono " +
                        "accessibili dal nodo {1}, che è il nodo in cui è stata avviata l\'\'operazione " +
                        "di downgrade. L\'\'aggiornamento che ha creato il backup è stato avviato dal nodo {2}.",
         "*Cause: An attempt to downgrade the Grid Infrastructure Management\n        " +
                       " Repository(GIMR) was rejected because the indicated backup file\n        " +
                       " location was not accessible from the first indicated node. A backup\n        " +
                       " was created at that location by a previous attempt to upgrade the\n        " +
                       " GIMR, which was launched from the second indicated node.",
         "*Action: Either\n        " +
                        " - Retry the downgrade operation, initiating it from the node\n        " +
                        " from which the prior upgrade was launched, or\n        " +
                        " - Continue the downgrade on the current node.\n        " +
                        " If the upgrade is continued on the current node, the GIMR will be\n        " +
                        " recreated, and all the data it previously contained will be lost."}},
/*                1901,  GIMR files are not available */
        {"1901", new String[]{"I file di backup del repository GIMR nella posizione {0} non sono accessibili dal nodo {1}.",
          "*Cause: An attempt to downgrade the Grid Infrastructure Management\n        " +
                        " Repository(GIMR) could not access the GIMR backup files. The GIMR\n        " +
                        " was recreated, and all data it previously contained was lost.",
          "*Action: None."}},
/*                1902,  GIMR Downgrade is already completed               */
        {"1902", new String[]{"Il downgrade del repository GIMR alla versione {0} è già stato effettuato.",
         "*Cause: None",
         "*Action: None"}},
/*                1903,  GIMR Downgrade is already completed for member cluster PDB */
        {"1903", new String[]{"Il downgrade del database collegabile del cluster membro alla " +
                        "versione {0} è già stato effettuato.",
          "*Cause: None",
          "*Action: None"}},
/*                1904,  DB already at the desired level                   */
        {"1904", new String[]{"La versione del database del repository GIMR è già quella " +
                        "desiderata: {0}.",
          "*Cause: None",
          "*Action: None"}},
/*                1905,  Unable to find PDBs to migrate            */
        {"1905", new String[]{"La home di origine non contiene alcun PDB per la migrazione.",
         "*Cause: None",
         "*Action: None"}},
/*                1906,  Failed to upgrade schema of the plugged PDB */
        {"1906", new String[]{"Upgrade dello schema di sistema del PDB collegato non riuscito.",
         "*Cause: None",
         "*Action: None"}},
/*                1907,  Failed to plug PDBs                         */
        {"1907", new String[]{"Collegamento dei PDB {0} non riuscito.",
         "*Cause: None",
         "*Action: None"}},
/*                1908,  No record of a failed upgrade for the listed PDBs */
        {"1908", new String[]{"Impossibile collegare i PDB elencati poiché non vi sono record di " +
                        "un tentativo di upgrade precedente non riuscito.",
          "*Cause: None",
          "*Action: None"}},
/*                1909, Provided input list of PDBs are wrong    */
        {"1909", new String[]{"La lista di input dei PDB interessati dall\'upgrade parziale è errata.",
         "*Cause: Input PDB might not exist in GIMR or it is plugged in already.",
         "*Action: Provides names of the PDBs not plugged in."}},
/*                1910, Failure to modify the GIMR */
        {"1910", new String[]{"Modifica della risorsa GIMR non riuscita.",
         "*Cause: An attempt to modify spfile of the Grid Infrastructure Management\n        " +
                       " Repository (GIMR) was failed. This was an internal error.",
         "*Action: Contact Oracle Support Services."}},
/*             1911, Failure to start up the GIMR */
        {"1911", new String[]{"Avvio di GIMR non riuscito.",
         "*Cause: An attempt to start up the  Grid Infrastructure Management\n        " +
                       " Repository (GIMR) was failed. This was an internal error.",
         "*Action: Contact Oracle Support Services."}},
/*                1912, Failure to downgrade the GIMR */
        {"1912", new String[]{"Downgrade di GIMR non riuscito.",
         "*Cause: An attempt to downgrade the  Grid Infrastructure Management\n        " +
                       " Repository (GIMR) was failed. This was an internal error.",
         "*Action: Contact Oracle Support Services."}},
/*                1913, Issue commands to reset the spfile */
      {"1913", new String[]{"Eseguire come utente di Grid Infrastructure il comando seguente " +
                       "su uno qualsiasi dei nodi in cui l\'\'esecuzione dello script di downgrade è stata " +
                       "completata ed è riuscita dopo l'\'esecuzione dei passi \'\'rootcrs -downgrade\'\' " +
                       "e \'\'crsctl start crs\'\'.\n" +
                       "  {0}/bin/srvctl modify mgmtdb -spfile {1}",
         "*Cause: None",
         "*Action: None"}},
/*                1914,  DSC downgrade after member cluster upgrade is not allowed */
       {"1914", new String[]{"Il downgrade di DSC dopo l'upgrade del cluster membro non è consentito.",
       "*Cause: None",
       "*Action: None"}},
/*                99999,  Dummy message                                      */
       {"99999", new String[]{"Messaggio fittizio",
         "Causa",
         "Azione"}},
};
}
/* End-Of-List */

/*
 * Supplies the French texts for the mgmtua command's messages as a Java resource bundle, keyed by
 * numeric message-ID strings such as "1703". A ResourceBundle lookup calls getContents to get the
 * static contents table and turns it into a key-to-value map. Each key then yields a three-string
 * array: the French message, an English "*Cause:" text and an English "*Action:" text. Several
 * messages have {0}, {1} and {2} argument slots, such as a path, a node name or sizes in
 * megabytes, which a caller fills in when formatting. Nothing changes after class loading, because
 * the table is a static final constant built once.
 */
package oracle.cluster.mgmtua.resources;

import java.util.ListResourceBundle;

/**
 * The _fr suffix is the name form that ResourceBundle.getBundle tries for a French locale, so this
 * class is picked when the requested language is French; keys missing here are looked up in any
 * parent bundle. Extending ListResourceBundle means only getContents has to be written, since the
 * superclass handles key lookup, getKeys and the parent chain. Each value is a String[], so
 * callers must read it with getStringArray or getObject. Calling getString on one of these keys
 * would fail with a ClassCastException.
 */
public class MgtuaMsg_fr extends ListResourceBundle
       implements MgtuaMsgID {

    /**
     * Returns the shared static array itself rather than a copy. ListResourceBundle reads it
     * lazily, once, on the first key lookup and loads every row into an internal map, so later
     * lookups do not scan the array. A row whose key or value was null would make that first load
     * throw a NullPointerException.
     */
    @Override
    public Object[][] getContents() { return contents; }

    /**
     * Each row pairs a numeric message-ID string with a three-element array: index 0 is the French
     * message, index 1 the English cause and index 2 the English action. Cause and action
     * continuation lines start with nine spaces so they align under their first line. Texts with
     * argument slots double every apostrophe, because MessageFormat reads a lone quote as the
     * start of quoted text and '' as one literal quote. For example, 1720 formatted with /tmp/gimr
     * gives "Echec de la vérification de l'espace disponible à l'emplacement spécifié /tmp/gimr."
     * Texts without slots keep single apostrophes. Row order does not affect lookup.
     */
    private static final Object[][] contents = {

    {"1001",
     new String[] {

     "La fonctionnalité n'existe pas.",

     "*Cause: None",

     "*Action: None" } },

    {"1136",
     new String[] {

     "échec de la mise à niveau du schéma système de MGMTDB",

    "*Cause: An attempt to execute 'mgmtua' to upgrade MGMTDB\n" +
    "         encountered an internal error.",

    "*Action: Contact Oracle Support Services." } },

    {"1141",
     new String[] {

    "impossible d'exécuter la commande en tant que root",

    "*Cause: An attempt to run 'mgmtua' as the OS root user was rejected\n" +
    "         because the command had to be run as the Grid Infrastructure\n" +
    "         user.",

    "*Action: Run the command 'mgmtua' as the Grid Infrastructure user." } },

    {"1151",
     new String[] {

     "Le cluster de services de domaine ne comporte aucun cluster membre",

     "*Cause: Status Message",

     "*Action: None" } },

    {"1700",
     new String[] {

     "Cet utilitaire permet de migrer le référentiel de gestion Oracle Grid Infrastructure (GIMR).\n" +
     "Usage: mgmtua [<verb> <options>]\n" +
     "Les verbes suivants sont pris en charge sur le cluster de services de domaine :\n" +
     "    upgrade - met à niveau la version du GIMR pour le cluster local ou un cluster membre comme indiqué par l'option -local ou -member.\n" +
     "    downgrade - revient à la version antérieure du GIMR pour le cluster local ou un cluster membre comme indiqué par l'option -local ou -member.\n" +
     " preupgradecheck -oracleHome <oracleHome> -node <nodeName> -backupLocation <backupLocation> - vérifie si backupLocation défini dans le noeud indiqué dispose de suffisamment d'espace pour accueillir la sauvegarde avant la mise à niveau du GIMR.",

    "*Cause: None",

    "*Action: None" } },

    {"1701",
     new String[] {

     "Cet utilitaire permet de mettre à niveau le référentiel de gestion Oracle Grid Infrastructure (GIMR) mgmtua upgrade {-local -oldOracleHome <oracleHome> [-skipRMANBackup | -backupLocation <backupLocation>]| -member [-fromVersion <from_version>]}.\n" +
     " Syntaxe : mgmtua upgrade <options>\n" +
     "    -local - met à niveau la version du GIMR pour le cluster local " +
     "-oldOracleHome - Répertoire de base Oracle d'origine " +
     "-backupLocation - Répertoire de sauvegarde RMAN. \n" +
     "   -skipRMANBackup - si la sauvegarde RMAN n'est pas requise.\n" +
     "    -member - met à niveau la version du GIMR pour le cluster membre correspondant.\n" +
     "    -fromVersion <version de base> - version de base pour une opération de cluster membre.\n",

     "*Cause: None",

     "*Action: None" } },

    {"1702",
     new String[] {

     "Cet utilitaire permet de revenir à la version antérieure du référentiel de gestion Oracle Grid Infrastructure (GIMR).\n" +
     "Syntaxe : mgmtua downgrade <options>\n" +
     "    -local - revient à la version antérieure du GIMR pour le cluster local.\n" +
     "    -member - revient à la version antérieure du GIMR pour le cluster membre correspondant.\n" +
     "    -oldOracleHome <downgrade_target_Home> - répertoire de base Oracle pour la version cible du GIMR.\n" +
     "    -toVersion <target version> - version cible pour l'opération de retour à la version antérieure.\n " ,

     "*Cause: None",

     "*Action: None" } },

    {"1703",
     new String[] {

    "La syntaxe de la commande 'mgmtua' est incorrecte.",

    "*Cause: The 'mgmtua' command was rejected because the syntax as entered\n" +
    "         was incorrect.",

    "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
    "         as described in the command usage." } },

    {"1704",
     new String[] {

    "La version indiquée dans l'option -fromVersion de la commande 'mgmtua' n'est pas reconnue.",

    "*Cause: The command 'mgmtua' was rejected because the version specified\n" +
    "         in the '-fromVersion' option was not recognized.",

    "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
    "         as described in the command usage." } },

    {"1705",
     new String[] {

     "La modification de la version GIMR n'est pas requise",

     "*Cause: The 'mgmtua' command was rejected because the GIMR version is\n" +
     "         already at GI stack version.",

     "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
     "         as described in the command usage." } },

    {"1706",
     new String[] {

     "'mgmtua' n'est pas en cours d'exécution dans le noeud en cours.",

     "*Cause: The 'mgmtua' command was rejected because the mgmtua is\n" +
     "         not running in current node.",

     "*Action: Run the mgmtua at the node specified." } },

    {"1707",
     new String[] {

     "Une erreur interne est survenue.",

     "*Cause: An attempt to execute the command 'mgmtua' encountered an internal\n" +
     "         error. The accompanying messages provide detailed failure information.",

     "*Action: Contact Oracle Support Services." } },

    {"1708",
     new String[] {
     "La version indiquée dans l''option ''-fromVersion'' ne correspond pas à la version figurant dans le GIMR, à savoir {0}.",

     "*Cause: The command ''mgmtua'' was rejected because the version specified in\n" +
     "         the ''-fromVersion'' option did not match the version found in the\n" +
     "         Grid Infrastructure Management Repository (GIMR).",

     "*Action: Retry the operation, specifying the indicated version for the\n" +
     "         value of the ''-fromVersion'' option."
    } },

    {"1709",
     new String[] {
    "La version indiquée dans l''option ''-fromVersion'' doit être inférieure à la version du logiciel GI en cours, à savoir {0}.",

    "*Cause: The command ''mgmtua'' was rejected because the version specified in\n" +
    "         the ''-fromVersion'' option was not less than the current Grid\n" +
    "         Infrastructure(GI) software version.",

    "*Action: Retry the  operation, specifying a value for the ''-fromVersion''\n" +
    "         option that is lower than the indicated current GI software\n" +
    "         version."
    } },

    {"1710",
     new String[] {

    "échec de la mise à niveau du schéma d'infrastructure pour le GIMR",

    "*Cause: An attempt to execute 'mgmtua' to upgrade the Grid Infrastructure\n" +
    "         Management Repository (GIMR) failed because one or more Plugable\n" +
    "         Databases were not in the OPEN state.",

    "*Action: Ensure that all of the Plugable Databases are open and retry the\n" +
    "         operation." } },

    {"1711",
     new String[] {

     "version non valide inférieure à la version 12.2.0.1 indiquée pour 'mgmtua'",

     "*Cause: The 'mgmtua' command was rejected because the version specified was\n" +
     "         less than 12.2.0.1.  The 'mgmtua' operation supports only version\n" +
     "         12.2.0.1 or later.",

     "*Action: Retry the mgmtua command with proper version support." } },

    {"1712",
     new String[] {

     "option -force non valide",

    "*Cause: An attempt to continue a partially completed 'mgmtua upgrade' or\n" +
    "         'mgmtua downgrade' operation was rejected because the command was\n" +
    "         reissued with the -force option.",

    "*Action: To complete a partial upgrade or downgrade operation after\n" +
    "         addressing the issues that caused it to fail, reissue the original\n" +
    "         command." } },

    {"1713",
     new String[] {

     "option -resume non valide",

    "*Cause: An attempt to undo the effects of a partially completed\n" +
    "         'mgmtua upgrade' or 'mgmtua downgrade' was rejected because the\n" +
    "         command was reissued with the -resume option.",

    "*Action: Retry the mgmtua command without the -resume option." } },


    {"1714",
     new String[] {

      "option -toVersion manquante pour 'mgmtua'",

      "*Cause: The 'mgmtua' command was rejected because the -toVersion option\n" +
      "         was not specified.",

      "*Action: Retry the mgmtua command with the -toVersion option." } },

    {"1715",
     new String[] {

     "La version du GIMR est 12.2.0.1 ; aucun retour à la version antérieure n'est possible.",

      "*Cause: The 'mgmtua' downgrade command was rejected because the Grid\n" +
      "         Infrastructure Management Repository (GIMR) version was already\n" +
      "         12.2.0.1, the minimum supported version.",

      "*Action: None." } },

    {"1716",
      new String[] {

     "L'emplacement de sauvegarde du GIMR existe déjà.",

      "*Cause: The 'mgmtua' upgrade command was rejected because a Grid\n" +
      "         Infrastructure Management Repository (GIMR) backup already\n" +
      "         existed in the default location, and it would be overwritten.",

      "*Action: Copy the existing backup to another location and then retry the\n" +
      "         operation." } },

    {"1717",
     new String[] {

      "L'opération GIMR pour le cluster de serveur a été initiée à partir " +
      "d'un cluster qui n'est ni un cluster de services de domaine ni un cluster autonome.",

      "*Cause: The 'mgmtua' command was rejected because the Grid\n" +
      "         Infrastructure Management Repository (GIMR) operation for server\n" +
      "         cluster was initiated from a cluster that was neither a Domain\n" +
      "         Services Cluster nor a standalone cluster.",

      "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
      "         as described in the command usage." } },

    {"1718",
     new String[] {

     "L'opération GIMR pour le cluster client a été initiée à partir " +
     "d'un cluster qui n'est pas un cluster membre.",

     "*Cause: The 'mgmtua' command was rejected because the Grid\n" +
     "         Infrastructure Management Repository (GIMR) operation for client\n" +
     "         cluster was initiated from a cluster that was not a member cluster.",

     "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
     "         as described in the command usage." } },

    {"1719",
     new String[] {

     "L'emplacement de sauvegarde RMAN indiqué dans la commande " +
     "mgmtua upgrade -local n'existe pas.",

    "*Cause: The 'mgmtua upgrade -local' command was rejected because the RMAN\n" +
    "         backup location specified in the command did not exist.",

    "*Action: Retry the operation specifying an existing location for the\n" +
    "         RMAN backup." } },

    {"1720",
     new String[] {

     "Echec de la vérification de l''espace disponible à l''emplacement " +
     "spécifié {0}.",

     "*Cause: An attempt to check available space in the indicated location\n" +
     "         failed. This was an internal error.",

     "*Action: Contact Oracle Support Services." } },


    {"1721",
     new String[] {

      "Espace insuffisant pour la sauvegarde du référentiel de gestion " +
      "Grid Infrastructure à l''emplacement indiqué. La sauvegarde du GIMR " +
      "définie représente {0} Mo. L''espace disponible dans le fichier {1} " +
      "est de {2} Mo.",

      "*Cause: None",

      "*Action: None" } },

    {"1722",
     new String[] {

     "Espace suffisant pour la sauvegarde du référentiel de gestion " +
     "Grid Infrastructure à l''emplacement indiqué. La sauvegarde du GIMR " +
     "définie représente {0} Mo. L''espace disponible dans le fichier {1} " +
     "est de {2} Mo.",

     "*Cause: None",

     "*Action: None" } },

    {"1723",
      new String[] {

    "La clé de niveau supérieur {0} n''existe pas dans OCR.",

    "*Cause: The indicated top level key was not created in the Oracle\n" +
    "         Clusterware Repository (OCR). This was an internal error.",

    "*Action: Contact Oracle Support Services." } },

    {"1724",
      new String[] {

     "Echec de l'opération OCR",

     "*Cause: An Oracle Clusterware Repository (OCR) operation failed. This was\n" +
     "         an internal error.",

     "*Action: Contact Oracle Support Services." } },

    {"1801",
     new String[] {

     "Echec de la vérification de prérequis pour l'opération de mise à " +
     "niveau de base de données GIMR",

     "*Cause: An attempt to perform a prerequisite check for an upgrade of the\n" +
     "         Grid Infrastructure Management Repository (GIMR) database failed.\n" +
     "         This was an internal error.",

     "*Action: Contact Oracle Support Services." } },


    {"1802",
     new String[] {

      "échec de l'opération DBUA pour l'opération de mise à niveau de base " +
      "de données GIMR ",

      "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
      "         (GIMR) failed while executing a Database Upgrade Assistant\n" +
      "         (DBUA) operation. This was an internal error.",

      "*Action: Contact Oracle Support Services." } },


    {"1803",
     new String[] {

     "échec du script de correction à exécuter avant la mise à niveau",

     "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
     "         (GIMR) was aborted because the pre-upgrade fix up script failed.\n" +
     "         This was an internal error.",

     "*Action: Contact Oracle Support Services." } },

    {"1804",
     new String[] {

     "échec du script de correction à exécuter après la mise à niveau",

     "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
     "         (GIMR) was aborted because the post-upgrade fix up script failed.\n" +
     "         This was an internal error.",

     "*Action: Contact Oracle Support Services." } },

    {"1805",
     new String[] {

     "l''emplacement de sauvegarde Recovery Manager (RMAN) indiqué {0} " +
     "n''est pas vide",

     "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n" +
     "         indicated Recovery Manager (RMAN) backup location was not empty.",

     "*Action: Retry the operation, specifying an empty directory as the RMAN\n" +
     "         backup location." } },

    {"1806",
     new String[] {

     "L''emplacement de sauvegarde RMAN {0} est un fichier, et non un " +
     "répertoire.",

     "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n" +
     "         indicated Recovery Manager (RMAN) backup location was a file, not\n" +
     "         a directory.",

     "*Action: Retry the operation, specifying an empty directory as the RMAN\n" +
     "         backup location." } },


    {"1807",
     new String[] {

     "échec de la création de l''emplacement de sauvegarde RMAN par défaut {0}.",

     "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n" +
     "         indicated default Recovery Manager (RMAN) backup location was not\n" +
     "         created. This was an internal error.",

     "*Action: Contact Oracle Support Services." } },


    {"1808",
     new String[] {

     "Impossible de déterminer si le répertoire de base en cours est un " +
     "répertoire de base sécurisé Windows.",

     "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
     "         failed while checking that the current home was secured. This\n" +
     "         was an internal error.",

     "*Action: Contact Oracle Support Services." } },


    {"1809",
     new String[] {

     "Impossible d'extraire le mot de passe du répertoire de base sécurisé Windows.",

     "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
     "         failed because the password for the current secured home could not\n" +
     "         be retrieved. This was an internal error.",

     "*Action: Contact Oracle Support Services." } },


    {"1900",
     new String[] {

      "Les fichiers de sauvegarde GIMR à l''emplacement {0} ne sont pas " +
      "accessibles à partir du noeud {1}, qui est le noeud sur lequel " +
      "l''opération de retour à la version antérieure a été lancée. " +
      "La mise à niveau qui a créé la sauvegarde a été lancée à partir du " +
      "noeud {2}.",

      "*Cause: An attempt to downgrade the Grid Infrastructure Management\n" +
      "         Repository(GIMR) was rejected because the indicated backup file\n" +
      "         location was not accessible from the first indicated node. A backup\n" +
      "         was created at that location by a previous attempt to upgrade the\n" +
      "         GIMR, which was launched from the second indicated node.",

      "*Action: Either\n" +
      "         - Retry the downgrade operation, initiating it from the node\n" +
      "         from which the prior upgrade was launched, or\n" +
      "         - Continue the downgrade on the current node.\n" +
      "         If the upgrade is continued on the current node, the GIMR will be\n" +
      "         recreated, and all the data it previously contained will be lost."} },

    {"1901",
      new String[] {

      "Les fichiers de sauvegarde GIMR situés à l''emplacement {0} ne sont " +
      "pas accessibles à partir du noeud {1}.",


      "*Cause: An attempt to downgrade the Grid Infrastructure Management\n" +
      "         Repository(GIMR) could not access the GIMR backup files. The GIMR\n" +
      "         was recreated, and all data it previously contained was lost.",

      "*Action: None." } },


    {"1902",
     new String[] {

      "La version antérieure {0} du GIMR a déjà été restaurée.",

      "*Cause: None",

      "*Action: None" } },

    {"1903",
     new String[] {

      "La version antérieure {0} de la base de données pluggable de cluster " +
      "membre a déjà été restaurée.",

      "*Cause: None",

      "*Action: None" } },

    {"1904",
      new String[] {

      "La base de données GIMR est déjà à la version voulue : {0}.",

      "*Cause: None",

      "*Action: None" } },


    {"1905",
      new String[] {

      "Le répertoire de base source ne contient aucune base de données " +
      "pluggable pour la migration.",

      "*Cause: None",

      "*Action: None" } },


    {"1906",
      new String[] {

      "Echec de la mise à niveau du schéma système de la base de données " +
      "pluggable connectée.",

      "*Cause: None",

      "*Action: None" } },


    {"1907",
      new String[] {

      "Echec de la connexion des bases de données pluggables {0}.",

      "*Cause: None",

      "*Action: None" } },

    {"1908",
      new String[] {

     "Impossible de connecter les bases de données pluggables répertoriées " +
     "car il n'existe aucun enregistrement d'une tentative de mise à niveau " +
     "précédente ayant échoué.",


     "*Cause: None",

     "*Action: None" } },

    {"1909",
      new String[] {

      "La liste des entrées des bases de données pluggables soumises pour " +
      "mise à niveau partielle est incorrecte.",

      "*Cause: Input PDB might not exist in GIMR or it is plugged in already.",

      "*Action: Provides names of the PDBs not plugged in."} },

    {"1910",
     new String[] {

      "Echec de la modification de la ressource GIMR.",

      "*Cause: An attempt to modify spfile of the Grid Infrastructure Management\n" +
      "         Repository (GIMR) was failed. This was an internal error.",

      "*Action: Contact Oracle Support Services." } },

    {"1911",
     new String[] {

      "Echec du démarrage de GIMR.",

      "*Cause: An attempt to start up the  Grid Infrastructure Management\n" +
      "         Repository (GIMR) was failed. This was an internal error.",

      "*Action: Contact Oracle Support Services." } },

    {"1912",
     new String[] {

      "Echec du retour à la version antérieure pour GIMR.",

      "*Cause: An attempt to downgrade the  Grid Infrastructure Management\n" +
      "         Repository (GIMR) was failed. This was an internal error.",

      "*Action: Contact Oracle Support Services." } },

    {"1913",
     new String[] {

      "En tant qu''utilisateur Grid Infrastructure, exécutez la commande " +
      "suivante sur l''un des noeuds sur lesquels le script de retour à " +
      "la version antérieure a été exécuté après l''exécution des étapes " +
      "''rootcrs -downgrade'' et ''crsctl start crs''.\n" +
      "  {0}/bin/srvctl modify mgmtdb -spfile {1}",


      "*Cause: None",

      "*Action: None" } },

    {"1914",
      new String[] {

      "Le retour à la version antérieure du cluster de services de domaine " +
      "après la mise à niveau mc n'est pas autorisé.",

      "*Cause: None",

      "*Action: None" } },


    {"99999", new String[] { "Message dummy", "Cause", "Action" } },

    };
}

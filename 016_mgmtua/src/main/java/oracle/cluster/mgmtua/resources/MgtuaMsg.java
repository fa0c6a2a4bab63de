/*
 * Supplies the localized text for the mgmtua utility's messages as a java.util.ListResourceBundle,
 * keyed by the numeric code strings declared in MgtuaMsgID. Each key maps to a three-element
 * String array holding the message, its cause and its action, rather than a single String.
 * ResourceBundle reads the table through getContents the first time a key is looked up. A caller
 * holding a key such as ROOT_ERROR ("1141") gets back the array whose first element is "cannot run
 * command as root". Adding a message therefore takes both a new constant in MgtuaMsgID and a
 * matching row here.
 */
package oracle.cluster.mgmtua.resources;

import java.util.ListResourceBundle;

/**
 * Implementing MgtuaMsgID lets the table below name its keys unqualified, such as NOT_EXISTS
 * instead of MgtuaMsgID.NOT_EXISTS. Because each value is a String[], a lookup must go through
 * ResourceBundle.getObject or getStringArray. ResourceBundle.getString casts the value to String
 * and so throws ClassCastException for every key here. A lookup of a code that has no row here,
 * whether through this bundle or through its parent chain, ends in MissingResourceException.
 */
public class MgtuaMsg extends ListResourceBundle implements MgtuaMsgID
{
   private static final Object[][] contents = {
   {NOT_EXISTS,
   new String[]{"Functionality does not exist.",
   "*Cause: None", "*Action: None"}},
   {MGMTUA_UPGRADE_ERROR,
   new String[]{"failed to upgrade System schema of MGMTDB",
   "*Cause: An attempt to execute 'mgmtua' to upgrade MGMTDB\n" +
   "         encountered an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {ROOT_ERROR,
   new String[]{"cannot run command as root",
   "*Cause: An attempt to run 'mgmtua' as the OS root user " +
   "was rejected\n" +
   "         because the command had to be run as the Grid " +
   "Infrastructure\n" +
   "         user.",
   "*Action: Run the command 'mgmtua' as the Grid Infrastructure user."}},
   {MGMTUA_NO_CLIENTS,
   new String[]{"The Domain Services Cluster has no member clusters",
   "*Cause: Status Message", "*Action: None"}},
   {MGMTUA_HELP_1,
   new String[]{"This utility is used to migrate the Oracle Grid " +
   "Infrastructure Management Repository(GIMR).\n" +
   "Usage: mgmtua [<verb> <options>]\n" +
   "The following verbs are supported on the Domain Services " +
   "Cluster:\n" +
   "    upgrade - upgrades GIMR version for the local cluster or a " +
   "member cluster as specified by the -local or -member option.\n" +
   "    downgrade - downgrades GIMR version for the local cluster " +
   "or a member cluster as specified by the -local or -member " +
   "option.\n preupgradecheck -oracleHome <oracleHome> -node <nodeName> -backupLocation <backupLocation> - checks whether specified backupLocation in the specified node has enough space to take the Backup before performing a GIMR upgrade.",
   "*Cause: None", "*Action: None"}},
   {MGMTUA_UPGRADE_1,
   new String[]{"This utility is used to upgrade the Oracle Grid " +
   "Infrastructure Management Repository(GIMR) mgmtua upgrade " +
   "{-local -oldOracleHome <oracleHome> [-skipRMANBackup | " +
   "-backupLocation <backupLocation>]| -member " +
   "[-fromVersion <from_version>]} .\n Usage: mgmtua upgrade " +
   "<options>\n    -local - upgrades GIMR version for the local " +
   "cluster -oldOracleHome - original Oracle Home " +
   "-backupLocation  - RMAN Backup Directory. \n   " +
   "-skipRMANBackup - If RMAN Backup is not required.\n    " +
   "-member - upgrades GIMR version for the corresponding " +
   "a member cluster.\n    -fromVersion <base version> - base " +
   "version for a member cluster operation.\n", "*Cause: None",
   "*Action: None"}},
   {MGMTUA_DOWNGRADE_1,
   new String[]{"This utility is used to downgrade the Oracle Grid " +
   "Infrastructure Management Repository(GIMR).\n" +
   "Usage: mgmtua downgrade <options>\n    -local - downgrades " +
   "GIMR version for the local cluster.\n    " +
   "-member - downgrades GIMR version for the " +
   "corresponding a member cluster.\n    " +
   "-oldOracleHome <downgrade_target_Home> - " +
   "Oracle Home for target GIMR version.\n    " +
   "-toVersion <target version> - target " +
   "version for the downgrade operation.\n ",
   "*Cause: None", "*Action: None"}},
   {MGMTUA_INVALID_COMMAND,
   new String[]{"The syntax of the 'mgmtua' command is incorrect.",
   "*Cause: The 'mgmtua' command was rejected because the syntax " +
   "as entered\n" +
   "         was incorrect.",
   "*Action: Display the command usage using 'mgmtua -h'. " +
   "Retry the operation\n" +
   "         as described in the command usage."}},
   {MGMTUA_VERSION_MISMATCH,
   new String[]{"The version specified in the -fromVersion option " +
   "of the 'mgmtua' command is not recognized.",
   "*Cause: The command 'mgmtua' was rejected because the version " +
   "specified\n" +
   "         in the '-fromVersion' option was not recognized.",
   "*Action: Display the command usage using 'mgmtua -h'. " +
   "Retry the operation\n" +
   "         as described in the command usage."}},
   {MGMTUA_MIGRATION_NOT_REQUIRED,
   new String[]{"GIMR version change is not required",
   "*Cause: The 'mgmtua' command was rejected because the GIMR " +
   "version is\n" +
   "         already at GI stack version.",
   "*Action: Display the command usage using 'mgmtua -h'. " +
   "Retry the operation\n" +
   "         as described in the command usage."}},
   {MGMTUA_NOT_RUNNING,
   new String[]{"The 'mgmtua' is not running in current node.",
   "*Cause: The 'mgmtua' command was rejected because the mgmtua " +
   "is\n" +
   "         not running in current node.",
   "*Action: Run the mgmtua at the node specified."}},
   {MGMTUA_INTERNAL_ERROR,
   new String[]{"An internal error occured.",
   "*Cause: An attempt to execute the command 'mgmtua' " +
   "encountered an internal\n" +
   "         error. The accompanying messages provide detailed " +
   "failure information.",
   "*Action: Contact Oracle Support Services."}},
   {INPUT_VERSION_REGISTRY_MISMATCH,
   new String[]{"The version specified in the ''-fromVersion'' " +
   "option does not match the version in the GIMR, which is {0}.",
   "*Cause: The command ''mgmtua'' was rejected because the " +
   "version specified in\n" +
   "         the ''-fromVersion'' option did not match the version " +
   "found in the\n" +
   "         Grid Infrastructure Management Repository (GIMR).",
   "*Action: Retry the operation, specifying the indicated version " +
   "for the\n" +
   "         value of the ''-fromVersion'' option."}},
   {INPUT_VERSION_NOT_OLDER_THAN_GI,
   new String[]{"The version specified in the ''-fromVersion'' " +
   "option must be less than the current GI software version, " +
   "which is {0}.",
   "*Cause: The command ''mgmtua'' was rejected because the version " +
   "specified in\n" +
   "         the ''-fromVersion'' option was not less than the " +
   "current Grid\n" +
   "         Infrastructure(GI) software version.",
   "*Action: Retry the  operation, specifying a value for the " +
   "''-fromVersion''\n" +
   "         option that is lower than the indicated current GI " +
   "software\n" +
   "         version."}},
   {MGMTUA_PDBS_NOTOPEN,
   new String[]{"failed to upgrade the infrastructure schema for " +
   "the GIMR",
   "*Cause: An attempt to execute 'mgmtua' to upgrade the Grid " +
   "Infrastructure\n" +
   "         Management Repository (GIMR) failed because one or " +
   "more Plugable\n" +
   "         Databases were not in the OPEN state.",
   "*Action: Ensure that all of the Plugable Databases are open " +
   "and retry the\n" +
   "         operation."}},
   {MGMTUA_LOWER_VERSION_RULE,
   new String[]{"invalid version less than 12.2.0.1 specified to " +
   "'mgmtua'",
   "*Cause: The 'mgmtua' command was rejected because the version " +
   "specified was\n" +
   "         less than 12.2.0.1.  The 'mgmtua' operation supports " +
   "only version\n" +
   "         12.2.0.1 or later.",
   "*Action: Retry the mgmtua command with proper version support."}},
   {MGMTUA_PARTALLY_COMPLETED,
   new String[]{"invalid -force option",
   "*Cause: An attempt to continue a partially completed 'mgmtua " +
   "upgrade' or\n" +
   "         'mgmtua downgrade' operation was rejected because the " +
   "command was\n" +
   "         reissued with the -force option.",
   "*Action: To complete a partial upgrade or downgrade operation " +
   "after\n" +
   "         addressing the issues that caused it to fail, reissue " +
   "the original\n" +
   "         command."}},
   {MGMTUA_RESUME_OPERATION,
   new String[]{"invalid -resume option",
   "*Cause: An attempt to undo the effects of a partially " +
   "completed\n" +
   "         'mgmtua upgrade' or 'mgmtua downgrade' was rejected " +
   "because the\n" +
   "         command was reissued with the -resume option.",
   "*Action: Retry the mgmtua command without the -resume option."}},
   {MGMTUA_TO_OPTION,
   new String[]{"missing -toVersion option for 'mgmtua'",
   "*Cause: The 'mgmtua' command was rejected because the -toVersion option\n" +
   "         was not specified.",
   "*Action: Retry the mgmtua command with the -toVersion option."}},
   {MGMTUA_DOWNGRADE_VERSION_RULE,
   new String[]{"GIMR version is 12.2.0.1; no further downgrade is possible.",
   "*Cause: The 'mgmtua' downgrade command was rejected because the Grid\n" +
   "         Infrastructure Management Repository (GIMR) version was already\n" +
   "         12.2.0.1, the minimum supported version.",
   "*Action: None."}},
   {MGMTUA_BACKUP_ALREADY_EXISTS,
   new String[]{"GIMR backup location already exists.",
   "*Cause: The 'mgmtua' upgrade command was rejected because a Grid\n" +
   "         Infrastructure Management Repository (GIMR) backup already\n" +
   "         existed in the default location, and it would be overwritten.",
   "*Action: Copy the existing backup to another location and then retry the\n" +
   "         operation."}},
   {MGMTUA_NO_SERVER_CLUSTER,
   new String[]{"GIMR operation for server cluster was initiated from a cluster " +
   "that is neither DSC nor Standalone cluster.",
   "*Cause: The 'mgmtua' command was rejected because the Grid\n" +
   "         Infrastructure Management Repository (GIMR) operation for server\n" +
   "         cluster was initiated from a cluster that was neither a Domain\n" +
   "         Services Cluster nor a standalone cluster.",
   "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
   "         as described in the command usage."}},
   {MGMTUA_NO_CLIENT_CLUSTER,
   new String[]{"GIMR operation for client cluster was initiated from a cluster " +
   "that is not a member cluster.",
   "*Cause: The 'mgmtua' command was rejected because the Grid\n" +
   "         Infrastructure Management Repository (GIMR) operation for client\n" +
   "         cluster was initiated from a cluster that was not a member cluster.",
   "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
   "         as described in the command usage."}},
   {INVALID_RMAN_BACKUP_LOCATION,
   new String[]{"The RMAN backup location specified in the mgmtua upgrade -local " +
   "command does not exist.",
   "*Cause: The 'mgmtua upgrade -local' command was rejected because the RMAN\n" +
   "         backup location specified in the command did not exist.",
   "*Action: Retry the operation specifying an existing location for the\n" +
   "         RMAN backup."}},
   {MGMTUA_GIMR_CHECKSIZE_FILE,
   new String[]{"Checking of available space in the specified location {0} failed.",
   "*Cause: An attempt to check available space in the indicated location\n" +
   "         failed. This was an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {MGMTUA_INSUFFICIENT_SPACE_REPORT,
   new String[]{"Insufficient space for the Grid Infrastructure Management " +
   "Repository backup in the specified location. GIMR backup set is {0} MB. " +
   "Available space in file {1} is {2} MB.",
   "*Cause: None", "*Action: None"}},
   {MGMTUA_SUFFICIENT_SPACE_REPORT,
   new String[]{"Sufficient space for the Grid Infrastructure Management " +
   "Repository backup in the specified location. GIMR backup set is {0} MB. " +
   "Available space in file {1} is {2} MB.",
   "*Cause: None", "*Action: None"}},
   {MGMTUA_NO_TOP_LEVEL_KEY,
   new String[]{"Top level key {0} does not exist in the OCR.",
   "*Cause: The indicated top level key was not created in the Oracle\n" +
   "         Clusterware Repository (OCR). This was an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {MGMTUA_FAILED_OCR_OPERATION,
   new String[]{"OCR operation failed",
   "*Cause: An Oracle Clusterware Repository (OCR) operation failed. This was\n" +
   "         an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {MGMTUA_FAILED_DBUA_PREUPG_OPERATION,
   new String[]{"Prerequisite check for GIMR database upgrade operation failed",
   "*Cause: An attempt to perform a prerequisite check for an upgrade of the\n" +
   "         Grid Infrastructure Management Repository (GIMR) database failed.\n" +
   "         This was an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {MGMTUA_FAILED_DBUA_UPG_OPERATION,
   new String[]{"failed DBUA operation for GIMR database upgrade operation ",
   "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
   "         (GIMR) failed while executing a Database Upgrade Assistant\n" +
   "         (DBUA) operation. This was an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {MGMTUA_FAILED_PREUPG_FIXUP_OPERATION,
   new String[]{"pre-upgrade fix up script failed",
   "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
   "         (GIMR) was aborted because the pre-upgrade fix up script failed.\n" +
   "         This was an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {MGMTUA_FAILED_POSTUPG_FIXUP_OPERATION,
   new String[]{"post-upgrade fix up script failed",
   "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
   "         (GIMR) was aborted because the post-upgrade fix up script failed.\n" +
   "         This was an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {RMAN_BACKUP_NOT_EMPTY,
   new String[]{"the indicated Recovery Manager (RMAN) backup location {0} is not empty",
   "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n" +
   "         indicated Recovery Manager (RMAN) backup location was not empty.",
   "*Action: Retry the operation, specifying an empty directory as the RMAN\n" +
   "         backup location."}},
   {RMAN_BACKUP_NOT_A_DIRECTORY,
   new String[]{"The RMAN backup location {0} is a file, not a directory.",
   "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n" +
   "         indicated Recovery Manager (RMAN) backup location was a file, not\n" +
   "         a directory.",
   "*Action: Retry the operation, specifying an empty directory as the RMAN\n" +
   "         backup location."}},
   {RMAN_DEFAULT_BACKUP_NOT_CREATED,
   new String[]{"failed to create default RMAN backup location {0}.",
   "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n" +
   "         indicated default Recovery Manager (RMAN) backup location was not\n" +
   "         created. This was an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {WINDOWS_SECURED_HOME_FAILURE,
   new String[]{"Unable to determine whether the current home is a Windows Secured Home.",
   "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
   "         failed while checking that the current home was secured. This\n" +
   "         was an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {WINDOWS_SECURED_PASSWORD_FAILURE,
   new String[]{"Unable to retrieve password for Windows Secured Home.",
   "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
   "         failed because the password for the current secured home could not\n" +
   "         be retrieved. This was an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {MGMTUA_BACKUPFILES_ON_SHARED_LOCATION_NOT_AVAILABLE,
   new String[]{"GIMR backup files at location {0} are not accessible from node {1}, which is " +
   "the node where the downgrade operation was launched. The upgrade that created the " +
   "backup was launched from node {2}.",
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
   "         recreated, and all the data it previously contained will be lost."}},
   {MGMTUA_BACKUPFILES_ON_LOCAL_NODE_NOT_AVAILABLE,
   new String[]{"GIMR backup files at location {0} are not accessible from node {1}.",
   "*Cause: An attempt to downgrade the Grid Infrastructure Management\n" +
   "         Repository(GIMR) could not access the GIMR backup files. The GIMR\n" +
   "         was recreated, and all data it previously contained was lost.",
   "*Action: None."}},
   {GIMR_ALREADY_DOWNGRADED,
   new String[]{"The GIMR has already been downgraded to version {0}.",
   "*Cause: None", "*Action: None"}},
   {MEMBER_CLUSTER_PDB_ALREADY_DOWNGRADED,
   new String[]{"Member Cluster PDB has already been downgraded to version {0}.",
   "*Cause: None", "*Action: None"}},
   {GIMR_ALREADY_AT_DESIRED_VERSION,
   new String[]{"The GIMR Database is already at the desired version: {0}.",
   "*Cause: None", "*Action: None"}},
   {NO_PDB_FOR_MIGRATION,
   new String[]{"Source home does not contain any PDB for migration.",
   "*Cause: None", "*Action: None"}},
   {MGMTUA_SYSTEM_SCHEMA_UPG_ERROR,
   new String[]{"Failed to upgrade system schema of the plugged in pdb.",
   "*Cause: None", "*Action: None"}},
   {MGMTUA_PARTIAL_PDB_PLUG_ERROR,
   new String[]{"Failed to plug in pdbs {0}.",
   "*Cause: None", "*Action: None"}},
   {MGMTUA_PARTIAL_PDB_NOT_SUPPORTED,
   new String[]{"Unable to plug listed PDBs as there is no record of a previous failed upgrade attempt.",
   "*Cause: None", "*Action: None"}},
   {MGMTUA_PARTIAL_PDB_LIST_INCORRECT,
   new String[]{"Input list of the PDBs subjected for partial upgrade is incorrect.",
   "*Cause: Input PDB might not exist in GIMR or it is plugged in already.",
   "*Action: Provides names of the PDBs not plugged in."}},
   {MGMTUA_CONFIG_GIMR_FAILED,
   new String[]{"Failed to modify GIMR resource.",
   "*Cause: An attempt to modify spfile of the Grid Infrastructure Management\n" +
   "         Repository (GIMR) was failed. This was an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {MGMTUA_START_GIMR_FAILED,
   new String[]{"Failed to start GIMR.",
   "*Cause: An attempt to start up the  Grid Infrastructure Management\n" +
   "         Repository (GIMR) was failed. This was an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {MGMTUA_DOWNGRADE_GIMR_FAILED,
   new String[]{"Failed to downgrade GIMR.",
   "*Cause: An attempt to downgrade the  Grid Infrastructure Management\n" +
   "         Repository (GIMR) was failed. This was an internal error.",
   "*Action: Contact Oracle Support Services."}},
   {MGMTUA_CONFIG_GIMR,
   new String[]{"As the Grid Infrastructure user, execute the following command on " +
   "any one of the nodes where downgrade script completed successfully after execution " +
   "of ''rootcrs -downgrade'' and ''crsctl start crs'' steps.\n  {0}/bin/srvctl modify mgmtdb -spfile {1}",
   "*Cause: None", "*Action: None"}},
   {MGMTUA_DOWNGRADE_DSC_AFTER_MC_UPGRADE,
   new String[]{"Downgrade of DSC after mc upgrade not allowed.",
   "*Cause: None", "*Action: None"}},
   {MGMTUA_DOWNGRADE_2,
   new String[]{"This utility is used to downgrade the Oracle Grid " +
   "Infrastructure Management Repository(GIMR).\n" +
   "Usage: mgmtua downgrade <options>\n    -local - downgrades " +
   "GIMR version for the local cluster.\n    " +
   "-member - downgrades GIMR version for the " +
   "corresponding a member cluster.\n    " +
   "-oldOracleHome <downgrade_target_Home> - " +
   "Oracle Home for target GIMR version.\n    " +
   "-toVersion <target version> - target " +
   "version for the downgrade operation.\n" +
   "     -skipSystemSchemaDowngrade - Skips downgrade of system schemas and" + 
   "  performs downgrade of application schemas only for the server cluster pdb. This is applicable only "
                + "for the Domain Server Cluster containing "+ 
   " multiple repositories.\n",
   "*Cause: None", "*Action: None"}},
   {DUMMY,
   new String[]{"Dummy message",
   "Cause",
   "Action"}},
   };

   /**
    * @return the contents of this Resource Bundle.
    */
   public Object[][] getContents()
   {
      // This returns the shared static array itself rather than a copy, so every bundle instance
      // hands ResourceBundle the same rows to build its key lookup from.
      return contents;
   }
}

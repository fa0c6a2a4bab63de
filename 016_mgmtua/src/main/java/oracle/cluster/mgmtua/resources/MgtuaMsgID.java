/*
 * Declares the string codes that key each message row in MgtuaMsg's table, along with a facility
 * name. MgtuaMsg implements this interface so its table can use the codes as bare names. The codes
 * fall into blocks: 1001, 1136, 1141 and 1151; 1700 to 1724; 1801 to 1809; 1900 to 1915; and 99999
 * for DUMMY.
 */
package oracle.cluster.mgmtua.resources;

/**
 * Fields of an interface are implicitly public, static and final, so any class that implements
 * this interface can read every code as a bare name, just as MgtuaMsg does.
 */
public interface MgtuaMsgID
{
   /**
    * "Mgtua" is not a key of any row in MgtuaMsg's contents, so looking it up in that bundle finds
    * no message there.
    */
   public static final String facility = "Mgtua";
   /**
    * Keys are matched as exact strings, so a lookup of "01001" or of the int 1001 turned into
    * "1001.0" would not find this row. Each code here must stay distinct, and each must match
    * exactly one row in MgtuaMsg.
    */
   public static final String NOT_EXISTS = "1001";
   public static final String MGMTUA_UPGRADE_ERROR = "1136";
   public static final String ROOT_ERROR = "1141";
   public static final String MGMTUA_NO_CLIENTS = "1151";
   public static final String MGMTUA_HELP_1 = "1700";
   public static final String MGMTUA_UPGRADE_1 = "1701";
   public static final String MGMTUA_DOWNGRADE_1 = "1702";
   public static final String MGMTUA_INVALID_COMMAND = "1703";
   public static final String MGMTUA_VERSION_MISMATCH = "1704";
   public static final String MGMTUA_MIGRATION_NOT_REQUIRED = "1705";
   public static final String MGMTUA_NOT_RUNNING = "1706";
   public static final String MGMTUA_INTERNAL_ERROR = "1707";
   public static final String INPUT_VERSION_REGISTRY_MISMATCH = "1708";
   public static final String INPUT_VERSION_NOT_OLDER_THAN_GI = "1709";
   public static final String MGMTUA_PDBS_NOTOPEN = "1710";
   public static final String MGMTUA_LOWER_VERSION_RULE = "1711";
   public static final String MGMTUA_PARTALLY_COMPLETED = "1712";
   public static final String MGMTUA_RESUME_OPERATION = "1713";
   public static final String MGMTUA_TO_OPTION = "1714";
   public static final String MGMTUA_DOWNGRADE_VERSION_RULE = "1715";
   public static final String MGMTUA_BACKUP_ALREADY_EXISTS = "1716";
   public static final String MGMTUA_NO_SERVER_CLUSTER = "1717";
   public static final String MGMTUA_NO_CLIENT_CLUSTER = "1718";
   public static final String INVALID_RMAN_BACKUP_LOCATION = "1719";
   public static final String MGMTUA_GIMR_CHECKSIZE_FILE = "1720";
   public static final String MGMTUA_INSUFFICIENT_SPACE_REPORT = "1721";
   public static final String MGMTUA_SUFFICIENT_SPACE_REPORT = "1722";
   public static final String MGMTUA_NO_TOP_LEVEL_KEY = "1723";
   public static final String MGMTUA_FAILED_OCR_OPERATION = "1724";
   public static final String MGMTUA_FAILED_DBUA_PREUPG_OPERATION = "1801";
   public static final String MGMTUA_FAILED_DBUA_UPG_OPERATION = "1802";
   public static final String MGMTUA_FAILED_PREUPG_FIXUP_OPERATION = "1803";
   public static final String MGMTUA_FAILED_POSTUPG_FIXUP_OPERATION = "1804";
   public static final String RMAN_BACKUP_NOT_EMPTY = "1805";
   public static final String RMAN_BACKUP_NOT_A_DIRECTORY = "1806";
   public static final String RMAN_DEFAULT_BACKUP_NOT_CREATED = "1807";
   public static final String WINDOWS_SECURED_HOME_FAILURE = "1808";
   public static final String WINDOWS_SECURED_PASSWORD_FAILURE = "1809";
   public static final String MGMTUA_BACKUPFILES_ON_SHARED_LOCATION_NOT_AVAILABLE = "1900";
   public static final String MGMTUA_BACKUPFILES_ON_LOCAL_NODE_NOT_AVAILABLE = "1901";
   public static final String GIMR_ALREADY_DOWNGRADED = "1902";
   public static final String MEMBER_CLUSTER_PDB_ALREADY_DOWNGRADED = "1903";
   public static final String GIMR_ALREADY_AT_DESIRED_VERSION = "1904";
   public static final String NO_PDB_FOR_MIGRATION = "1905";
   public static final String MGMTUA_SYSTEM_SCHEMA_UPG_ERROR = "1906";
   public static final String MGMTUA_PARTIAL_PDB_PLUG_ERROR = "1907";
   public static final String MGMTUA_PARTIAL_PDB_NOT_SUPPORTED = "1908";
   public static final String MGMTUA_PARTIAL_PDB_LIST_INCORRECT = "1909";
   public static final String MGMTUA_CONFIG_GIMR_FAILED = "1910";
   public static final String MGMTUA_START_GIMR_FAILED = "1911";
   public static final String MGMTUA_DOWNGRADE_GIMR_FAILED = "1912";
   public static final String MGMTUA_CONFIG_GIMR = "1913";
   public static final String MGMTUA_DOWNGRADE_DSC_AFTER_MC_UPGRADE = "1914";
   public static final String MGMTUA_DOWNGRADE_2 = "1915";
   /**
    * This is the only code outside the 1001 to 1915 range. Its row in MgtuaMsg is also the only
    * one whose cause and action lack the "*Cause:" and "*Action:" prefixes.
    */
   public static final String DUMMY = "99999";
}

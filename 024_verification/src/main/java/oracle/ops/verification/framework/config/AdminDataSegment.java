/*
 * Holds the string settings of one named admin configuration segment in an in-memory map. Code in
 * the same package fills it through setProperty, and any caller reads values back by key or walks
 * the stored keys. The class also declares the key names that entries can be stored and looked up
 * under.
 */
package oracle.ops.verification.framework.config;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A DataSegment whose contents are a flat key-to-string map; the public constants are key names a
 * caller can pass to getProperty.
 */
public class AdminDataSegment extends DataSegment {
  public static final String PROP_DEF_USER_ORACLE = "def_user_oracle";

  public static final String PROP_DEF_USER_NOBODY = "def_user_nobody";

  public static final String PROP_DEF_GROUP_DBA = "def_group_dba";

  public static final String PROP_DEF_GROUP_ASM_ADMIN = "def_group_asmadmin";

  public static final String PROP_DEF_GROUP_ASM_DBA = "def_group_asmdba";

  public static final String PROP_DEF_ASM_DISKS_PERMISSIONS = "def_asm_disks_permissions";

  public static final String PROP_DEF_GROUP_OPER = "def_group_oper";

  public static final String PROP_DEF_DIR_TEMP = "def_dir_temp";

  public static final String PROP_XCHK_APP_LOC = "xcheck_app_location";

  public static final String PROP_DEF_SSH_APP = "def_ssh_app";

  public static final String PROP_DEF_SCP_APP = "def_scp_app";

  public static final String PROP_DEF_RSH_APP = "def_rsh_app";

  public static final String PROP_DEF_UMASK = "def_umask";

  public static final String PROP_DEF_IOSCHEDULER = "def_ioscheduler";

  public static final String PROP_DEF_RELAXATION_FACTOR_PERCENTAGE = "def_relax_factor_percent";

  public static final String PROP_DEF_RUNTIME_MEMORY_LIMIT_FOR_SERIALIZATION_IN_BYTES = "def_runtime_memory_limit_for_serialization_in_bytes";

  public static final String PROP_OCR_LOC_OWNER = "def_ocr_loc_owner";

  public static final String PROP_OCR_LOC_GROUP = "def_ocr_loc_group";

  public static final String PROP_OCR_LOC_PERMISSIONS = "def_ocr_loc_permissions";

  public static final String PROP_OCR_OWNER = "def_ocr_owner";

  public static final String PROP_OCR_GROUP = "def_ocr_group";

  public static final String PROP_OCR_PERMISSIONS = "def_ocr_permissions";

  public static final String PROP_OCR_SIZE = "def_ocr_size";

  public static final String PROP_OLR_LOC_OWNER = "def_olr_loc_owner";

  public static final String PROP_OLR_LOC_GROUP = "def_olr_loc_group";

  public static final String PROP_OLR_LOC_PERMISSIONS = "def_olr_loc_permissions";

  public static final String PROP_OLR_LOC_SIHA_PERMISSIONS = "def_olr_loc_siha_permissions";

  public static final String PROP_OLR_OWNER_CRS = "def_olr_owner_crs";

  public static final String PROP_OLR_OWNER_SIHA = "def_olr_owner_siha";

  public static final String PROP_OLR_GROUP = "def_olr_group";

  public static final String PROP_OLR_PERMISSIONS = "def_olr_permissions";

  public static final String PROP_VDISK_PERMISSIONS = "def_vdisk_permissions";

  public static final String PROP_RUN_LEVELS = "run_level";

  public static final String PROP_REM_COMMAND = "rem_command";

  public static final String PROP_REM_CDMFILES = "rem_cmd_files";

  public static final String PROP_FILE_CONSTRAINTS = "file_constraints_xml";

  public static final String PROP_FILE_CDM_XML = "file_cdm_xml";

  public static final String PROP_DEF_OCR_VERSION = "def_ocr_ver";

  public static final String PROP_DEF_NFS_OPTIONS = "def_nfs_options";

  public static final String PROP_RAC_BIN_NFS_OPTIONS = "def_rac_bin_nfs_options";

  public static final String PROP_RAC_DATA_NFS_OPTIONS = "def_rac_data_nfs_options";

  public static final String PROP_RAC_OCR_VDISK_NFS_OPTIONS = "def_rac_ocr_vdisk_nfs_options";

  public static final String PROP_BASELINE_DELTA = "baseline_delta";

  public static final String PROP_ANTIVIRUS_SERVICE_NAMES = "def_antivirus_service_names";

  public static final String PROP_CRITICAL_FILES_AND_DIRS_TO_BE_BASELINED = "critical_files_and_dirs_to_be_baselined";

  public static final String PROP_CRITICAL_SW_HOME_DIRS = "critical_sw_home_dirs";

  public static final String PROP_PING_TIMEOUT_VALUE = "def_ping_timeout_val";

  /**
   * Unlike the PROP_ keys, these two constants are branch names rather than property keys.
   */
  public static final String BRANCH_SYSREQ_CRS = "SystemRequirement_crs";

  public static final String BRANCH_SYSREQ_DB = "SystemRequirement_db";

  public static final String PROP_EXEC_TIMEOUT_VALUE = "def_exec_timeout_val";
  
  public static final String PROP_MIN_EXEC_TIMEOUT_VALUE = "def_min_exec_timeout_val";
  
  /**
   * Raw map, but only setProperty writes to it and it accepts String values only, so the cast in
   * getProperty always succeeds.
   */
  private HashMap	m_hmdata = new HashMap();

  /**
   * Package-private, so only classes in this config package can create segments; the name is
   * handed straight to DataSegment.
   */
  AdminDataSegment(String name) {
    super(name);
  }

  
  /**
   * Package-private writer: outside code can read the segment but cannot change it. Storing a key
   * that is already present replaces the earlier value.
   */
  void setProperty(String key, String value) {
    m_hmdata.put(key, value);
  }

  
  /**
   * Returns null when the key was never set, so callers must handle null for optional settings
   * such as the NFS options keys.
   */
  public String getProperty(String key) {
    return (String) m_hmdata.get(key);
  }

  
  /**
   * Iterates the live key set in no fixed order; calling setProperty with a new key while
   * iterating makes HashMap's fail-fast iterator throw ConcurrentModificationException.
   */
  public Iterator getPropertyList() {
    return m_hmdata.keySet().iterator();
  }

}

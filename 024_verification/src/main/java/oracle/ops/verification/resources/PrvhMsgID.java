/*
 * Holds a fixed table of String constants: one facility string and many short digit-string codes,
 * each bound to a descriptive name and grouped into blocks under comments. Nothing here runs. An
 * implementing class or a static import reads the names, so callers write a name such as
 * FP_FILE_NOT_FOUND_ERROR instead of the literal "0102". The codes are strings, so leading zeros
 * survive. A code that arrives from anywhere else must be compared with equals, because == only
 * tests whether two references are the same object.
 */
package oracle.ops.verification.resources;

/**
 * Every field of an interface is implicitly public, static and final, so the modifiers written on
 * each line change nothing. A class that implements this interface can use every name unqualified.
 */
public interface PrvhMsgID {
  /**
   * A single value is kept for the whole interface rather than repeated beside each code. It is
   * the only constant here that is not made of digits, and it matches the first four letters of
   * the interface name.
   */
  public static final String facility = "Prvh";

  /**
   * This first block runs without a gap from 0100 to 0169, one code per line, so each entry takes
   * the next number in order. The values are four-character strings such as "0100", not int
   * literals; written as an int, 0100 would be read as octal and equal 64.
   */
  public static final String FP_STICKY_BIT_NOT_SET_FAILED = "0100";
  public static final String FP_STICKY_BIT_SET_FAILED = "0101";
  public static final String FP_FILE_NOT_FOUND_ERROR = "0102";
  public static final String FP_DIR_NOT_FOUND_ERROR = "0103";
  public static final String FP_LINK_NOT_FOUND_ERROR = "0104";
  /**
   * From here to 0146 the permission entries come in triples named NO_R, NO_W and NO_X, in that
   * order. The X code is therefore always two above the R code of the same set: OWNER uses 0105,
   * 0106 and 0107, and O_UG ends the run at 0144, 0145 and 0146.
   */
  public static final String FP_PERM_OWNER_NO_R_ON_NODE = "0105";
  public static final String FP_PERM_OWNER_NO_W_ON_NODE = "0106";
  public static final String FP_PERM_OWNER_NO_X_ON_NODE = "0107";
  public static final String FP_PERM_GROUP_NO_R_ON_NODE = "0108";
  public static final String FP_PERM_GROUP_NO_W_ON_NODE = "0109";
  public static final String FP_PERM_GROUP_NO_X_ON_NODE = "0110";
  public static final String FP_PERM_OTHER_NO_R_ON_NODE = "0111";
  public static final String FP_PERM_OTHER_NO_W_ON_NODE = "0112";
  public static final String FP_PERM_OTHER_NO_X_ON_NODE = "0113";
  /**
   * A name written without underscores, such as UGO at 0114, and one split by underscores, such as
   * U_G_O at 0126, are separate constants with separate codes. The two spellings cannot be swapped
   * when a caller picks a code.
   */
  public static final String FP_PERM_UGO_NO_R_ON_NODE = "0114";
  public static final String FP_PERM_UGO_NO_W_ON_NODE = "0115";
  public static final String FP_PERM_UGO_NO_X_ON_NODE = "0116";
  public static final String FP_PERM_UG_NO_R_ON_NODE = "0117";
  public static final String FP_PERM_UG_NO_W_ON_NODE = "0118";
  public static final String FP_PERM_UG_NO_X_ON_NODE = "0119";
  public static final String FP_PERM_UO_NO_R_ON_NODE = "0120";
  public static final String FP_PERM_UO_NO_W_ON_NODE = "0121";
  public static final String FP_PERM_UO_NO_X_ON_NODE = "0122";
  public static final String FP_PERM_GO_NO_R_ON_NODE = "0123";
  public static final String FP_PERM_GO_NO_W_ON_NODE = "0124";
  public static final String FP_PERM_GO_NO_X_ON_NODE = "0125";
  public static final String FP_PERM_U_G_O_NO_R_ON_NODE = "0126";
  public static final String FP_PERM_U_G_O_NO_W_ON_NODE = "0127";
  public static final String FP_PERM_U_G_O_NO_X_ON_NODE = "0128";
  public static final String FP_PERM_U_G_NO_R_ON_NODE = "0129";
  public static final String FP_PERM_U_G_NO_W_ON_NODE = "0130";
  public static final String FP_PERM_U_G_NO_X_ON_NODE = "0131";
  public static final String FP_PERM_U_O_NO_R_ON_NODE = "0132";
  public static final String FP_PERM_U_O_NO_W_ON_NODE = "0133";
  public static final String FP_PERM_U_O_NO_X_ON_NODE = "0134";
  public static final String FP_PERM_G_O_NO_R_ON_NODE = "0135";
  public static final String FP_PERM_G_O_NO_W_ON_NODE = "0136";
  public static final String FP_PERM_G_O_NO_X_ON_NODE = "0137";
  public static final String FP_PERM_U_GO_NO_R_ON_NODE = "0138";
  public static final String FP_PERM_U_GO_NO_W_ON_NODE = "0139";
  public static final String FP_PERM_U_GO_NO_X_ON_NODE = "0140";
  public static final String FP_PERM_G_UO_NO_R_ON_NODE = "0141";
  public static final String FP_PERM_G_UO_NO_W_ON_NODE = "0142";
  public static final String FP_PERM_G_UO_NO_X_ON_NODE = "0143";
  public static final String FP_PERM_O_UG_NO_R_ON_NODE = "0144";
  public static final String FP_PERM_O_UG_NO_W_ON_NODE = "0145";
  public static final String FP_PERM_O_UG_NO_X_ON_NODE = "0146";
  public static final String FP_SGID_NOT_SET_NODE = "0147";
  public static final String FP_SGID_SET_NODE = "0148";
  public static final String FP_SUID_SET_NODE = "0149";
  public static final String FP_UNABLE_TO_READ_FILE = "0150";
  public static final String FP_DIR_NOT_EMPTY_NODE = "0151";
  public static final String FP_DIR_EMPTY_NODE = "0152";
  public static final String FP_FILE_NOT_EMPTY_NODE = "0153";
  public static final String FP_FILE_EMPTY_NODE = "0154";
  /**
   * The DIAG_ and other non-FP names that follow continue the same sequence, so 0155 comes
   * directly after 0154. Numbering here follows position in the file, not the name prefix.
   */
  public static final String DIAG_INPORGRESS_ON_NODE = "0155";
  /**
   * START and END markers sit on consecutive codes, START first: 0156 and 0157 here, then 0164 and
   * 0165, then 0166 and 0167 below.
   */
  public static final String DIAG_FP_REPORT_START = "0156";
  public static final String DIAG_FP_REPORT_END = "0157";
  public static final String USER_ID_NO_EXISTENCE = "0158";
  public static final String GROUP_ID_NO_EXISTENCE = "0159";
  public static final String CONSTRAINTS_NOT_DEFINED_PATH = "0160";
  public static final String FP_FILE_INVALID_PRESENCE = "0161";
  public static final String FP_DIR_INVALID_PRESENCE = "0162";
  public static final String FP_LINK_INVALID_PRESENCE = "0163";
  public static final String DIAG_NETWORK_REPORT_START = "0164";
  public static final String DIAG_NETWORK_REPORT_END = "0165";
  public static final String DIAG_OS_REPORT_START = "0166";
  public static final String DIAG_OS_REPORT_END = "0167";
  public static final String DIAG_PATH_HEADER = "0168";
  /**
   * This is the last code of the first block. No constant in this interface uses 0170 through
   * 0179, and the next block begins at 0180 and runs to 0186 without a gap.
   */
  public static final String FILE_CHKSUM_INCNSSTNT_ACCRSS_NODES = "0169";
  
  //messages for FileOwnershipPermUtil
  public static final String FP_PATH_NOT_FILE_ERROR = "0180";
  public static final String FP_PATH_NOT_DIR_ERROR = "0181";
  public static final String FP_PATH_NOT_LINK_ERROR = "0182";
  public static final String FP_PATH_INCORRECT_OWNER = "0183";
  public static final String FP_PATH_INCORRECT_GROUP = "0184";
  public static final String FP_PATH_EXEC_DEFICIENT = "0185";
  public static final String FP_PATH_INCORRECT_OWNER_GROUP_MEM = "0186";
  
 // SERVER SPECIFIC 
  public static final String SERVER_CATEGORY_LEAF_ROLE = "0500";
  
  /**
   * The server entries open a new range at 0500, so 0187 through 0499 are not assigned by any
   * constant in this interface.
   */
  public static final String INVALID_AFD_DS = "0501";
 
  //Messages for TaskAsmIPCProtocol
  public static final String TASK_ASM_IPC_PROTOCOL_INCONSISTENT = "0510";
  public static final String TASK_ASM_IPC_PROTOCOL_EXADATA_WARNING = "0511";
  public static final String TASK_ASM_IPC_PROTOCOL_EXADATA_NOT_RDS = "0512";
  public static final String TASK_ASM_IPC_PROTOCOL_NOT_UDP = "0513";
  /**
   * ELEMENT and DESC pairs such as this one usually take two consecutive codes, with ELEMENT
   * first. Examples are 0514 and 0515 here, 0559 and 0560 for ORACHK, and 1530 and 1531 for GIPCHA
   * near the end.
   */
  public static final String TASK_ELEMENT_ASM_NETWORK = "0514";
  public static final String TASK_DESC_ASM_NETWORK = "0515";
  public static final String ERR_EXECTASK_VERSION_FETCH ="0516";

  //ORACHK/EXACHK integration messages
  public static final String CHECK_SUFFIX = "0517";
  public static final String VERIFICATION_HEADER_STR = "0518";

  //TaskInitialization class switch 
  public static final String TASK_INITIALIZATION_COMPLETE = "0519";
  
  // HTML REport failure text 
  public static final String HTML_REPORT_FAIL = "0520";
  
  public static final String IMPROPER_KERNEL_PARAM_CURRENT= "0521";
  
  /**
   * 0522, 0523 and 0524 appear nowhere in this interface, so this code follows 0521 with a gap of
   * three.
   */
  public static final String RUN_FROM_CONFIGURED_HOME = "0525";
  
  // messages for gimr configured task 
  public static final String CHECK_GIMR_CONFIGURED_DETAILS="0550";
  public static final String TASK_ELEMENT_GIMR_CONFIGURED="0551";
  public static final String TASK_DESC_GIMR_CONFIGURED="0052";
  public static final String TASK_GIMR_CONFIGURED_PASSED="0553";
  public static final String TASK_GIMR_CONFIGURED_FAILED="0554";
  public static final String TASK_GIMR_CONFIGURED_ERROR="0555";
  public static final String RUN_FROM_HOME="0556";
  public static final String RUN_FROM_CRS_HOME="0557";
  
  public static final String TASK_SCAN_TCP_CONNECTIVTY_FAILED_CLIENT_CLUSTER="0558";
  
  // Messages for Orachk integration.
  public static final String TASK_ELEMENT_ORACHK = "0559";
  public static final String TASK_DESC_ORACHK = "0560";
  
  //Messages for EXACHK integration.
  public static final String TASK_ELEMENT_EXACHK = "0561";
  public static final String TASK_DESC_EXACHK = "0562";
  /**
   * These three entries continue the sequence from 0562 and have no block comment of their own, so
   * they sit under the EXACHK heading only because of where they appear.
   */
  public static final String PATH_ON_NODE = "0563";
  public static final String COLLECT_ASM_MANDATORY_REQUIREMENTS = "0564";
  public static final String COLLECT_ASM_BEST_PRACTICE = "0565";
  
  public static final String TASK_USM_NOT_SUPPORTED_DESUPPORT = "0570";
  public static final String TASK_USM_NOT_SUPPORTED_FAILED = "0571"; 
  public static final String TASK_ACFSR_NOT_SUPPORTED = "0572"; 
  
  public static final String TASK_USM_KERNEL_UPGRADE_NOT_SUPPORTED = "0573"; 
  public static final String TASK_USM_KERN_SUP_CHK_FAILED = "0574";    
  public static final String TASK_ELEMENT_CHECK_VENDOR_CLUSTER = "0575";
  public static final String TASK_DESC_CHECK_VENDOR_CLUSTER = "0576";
  public static final String TASK_CHECK_VENDOR_CLUSTER_FAIL_UPGRADE ="0577";
  public static final String TASK_CHECK_VENDOR_CLUSTER_FAIL = "0578";
  
  public static final String CHECK_USM_KERN_SUP="0579";  
  
  public static final String TASK_ACFS_REPLICATION_NOT_SUPPORTED = "0580";
  
  
  //AFD PLATFORM SUPPORT
  public static final String CHECK_AFD_KERN_SUP="0590";
  public static final String TASK_AFD_KERNEL_UPGRADE_NOT_SUPPORTED = "0591";
  public static final String TASK_AFD_KERN_SUP_CHK_FAILED = "0592";   
  
  //messages for XParams used for ESCLI 
  public static final String ESCLI_FILE_NOT_FOUND = "0600";
  
  public static final String LEGACY_SOCKETS_DIR_FAIL = "0601";
  
  public static final String USER_EQUIV_SETUP_FAIL = "0602";
  
  public static final String SKIP_EXTRA_REPORTS = "0603";
  
  
  /**
   * 0604 through 0610 are unused, so this code follows 0603 with a gap.
   */
  public static final String IF_LINK_LOCAL_ADDRESS_LINUX_OR_SOL = "0611";
  public static final String GIMR_NOT_ONLINE = "0612";
  
  public static final String TASK_ELEMENT_PATH_OWNERSHIP_PERMISSIONS = "0615";
  public static final String TASK_DESC_PATH_OWNERSHIP_PERMISSIONS = "0616";
  
  // messages for use by VerficationResultImpl
  public static final String REPORT_TXT_VITAL = "0621";
  public static final String REPORT_TXT_STAGE_PRE_OSUPG = "0622";
  public static final String REPORT_TXT_CONTAINER_HOST = "0623";
  public static final String REPORT_TXT_DETECTED = "0624";
  
  public static final String TASK_ELEMENT_NETWORK_LATENCY = "0650";
  public static final String TASK_DESC_NETWORK_LATENCY = "0651";
  
  /**
   * The four HDR_ codes run from 0652 to 0655 and are followed directly by 0656 below, so file
   * order and numeric order agree across this stretch.
   */
  public static final String HDR_PING_CONNECTIVITY = "0652";
  public static final String HDR_TCP_CONNECTIVITY = "0653";
  public static final String HDR_MULTICAST_CONNECTIVITY = "0654";
  public static final String HDR_ITERATION = "0655";
  
  
  public static final String ROOT_USER_NOT_ALLOWED = "0656";
  public static final String DB_USER_REQUIRED = "0657";


  // Messages for OVM Resource Task
  public static final String TASK_ELEMENT_OVM_RESOURCE = "0660";
  public static final String TASK_DESC_OVM_RESOURCE = "0661";
  public static final String TASK_OVM_RESOURCE_EXISTS = "0662";
  
  /**
   * The two patch-level codes are adjacent, 0663 and 0664, and they continue the sequence left by
   * the OVM resource block at 0662.
   */
  public static final String CLUSTER_SOFTWARE_PATCH_LEVEL_INCONSISTENT = "0663";
  public static final String CLUSTER_RELEASE_PATCH_LEVEL_INCONSISTENT = "0664";
  
  public static final String CLUSTER_UPGRADE_STATE_UNEXPECTED = "0665";
  public static final String TASK_NO_SWAP_DEVICES_CONFIGURED="0666";
  public static final String SPFILEBACKUP_ON_SAME_ASM_DISK_GROUP="0667";
  public static final String TASK_ORACLE_PATCH_VERSION_FAILED="0668";
  public static final String TASK_ORACLE_PATH_VERSION_INFO="0669";
  
  public static final String TASK_ELEMENT_OPATCH_CONSISTENCY = "0670";
  public static final String TASK_DESC_OPATCH_CONSISTENCY = "0671";
  
  public static final String HDR_SPL_OCR = "0672";
  public static final String HDR_SPL_OLR = "0673";
  public static final String HDR_RPL = "0674";
  public static final String APL_INFO = "0675";
  
 public static final String CLUSTER_STATE_ASM_INCONSISTENT = "0676";
 public static final String TASK_ELEMENT_GIMR = "0677";
 public static final String TASK_DESC_GIMR = "0678";
 public static final String GIMR_VALIDATION_FAILED = "0679";
 public static final String SOCKET_BUFFER_SEND_CAPACITY_FAILED_CONTAINER = "0680";
 public static final String SOCKET_BUFFER_SEND_CAPACITY_FAILED_CONTAINER_DEF = "0681";
 public static final String SOCKET_BUFFER_RECV_CAPACITY_FAILED_CONTAINER = "0682";
 public static final String SOCKET_BUFFER_RECV_CAPACITY_FAILED_CONTAINER_DEF = "0683";
 public static final String TASK_ELEMENT_AUTOUPGRADE = "0684";
 public static final String TASK_DESC_AUTOUPGRADE = "0685";
 public static final String TASK_AU_CHECK_FAILED = "0686";
 /**
  * Numbering jumps here from 0686 to 0695. No constant in this interface holds 0687 through 0694.
  */
 public static final String TASK_SWAPSIZE_DISABLED_CHECK_K8_FAILED = "0695";
 public static final String TASK_ELEMENT_DATAPATCH = "0696";
 public static final String TASK_DESC_DATAPATCH = "0697";
 public static final String TASK_DP_CHECK_FAILED = "0698";
 
 public static final String RESOURCE_NOT_ONLINE_STATE ="0700";
 
 // Policy Managed DB Check 
 public static final String TASK_ELEMENT_GI_UPGRADE_CHECK_POLICYDB = "0750";
 public static final String TASK_DESC_GI_UPGRADE_CHECK_POLICYDB = "0751";
 
 public static final String CHECK_POLICY_MANAGED_DB_FROM_GI_HOME = "0752";
 public static final String POLICY_DB_EXIST_SOURCE_HOME_FAILED = "0753";
 public static final String CHECK_POLICIES_FROM_GI_HOME = "0754";
  public static final String POLICY_EXIST_SOURCE_HOME_FAILED = "0755";
  public static final String CHECK_SERVER_POOLS_FROM_GI_HOME ="0756";
  public static final String POLICY_POOL_EXIST_SOURCE_HOME_FAILED ="0757";
  
  /**
   * This code stands alone: no other constant here falls between 0758 and 0978, or between 0980
   * and 0989.
   */
  public static final String ERROR_CV_DESTLOC_DIR_PATH_SHARED_ON_NODES = "0979";
  
  public static final String REFERENCE_CVU_MOS_NOTE_CHECK = "0990";     // check_cvu_diagnostic_mos_note
  public static final String REFERENCE_CVU_MOS_NOTE_ERROR = "0991";   
  public static final String PRINT_INITIALIZING = "0995";
  public static final String CHECKS_FROM_DEST_CRSHOME_DISABLED_INFO  = "0997";
  
  // To inform CVU tracing for current run will go to a location
  public static final String CV_TRACELOC_ERROR_MSG = "0998";
  
  public static final String AGED_STANDALONE_SOFTWARE_INFO = "0999";
  // resource IDs added from HealthCheck Tasks
  public static final String AGED_SOFTWARE_INFO = "1000";
  public static final String FIXUP_CURENT_CLOCKSOURCE_FAILED = "1001";
  public static final String FIXUP_SHELL_LIMITS_SSHD_CONFIG_USEPAM_NO = "1002";

  public static final String COMP_RESOURCE_DISP_NAME = "1003";
  
  /**
   * Codes 1004 through 1500 are not assigned here, and this block starts again at 1501.
   */
  public static final String CVU_PLUGGABLE_LOCATION_NOT_GOOD_TO_USE = "1501";
  public static final String CVU_STANDALONE_RUN_FAILED = "1502";
  public static final String CVU_STANDALONE_CHECK_FAILED = "1503";
  public static final String ORACHK_NOT_FOUND = "1507";
  public static final String INVALID_USER_NAME_WITH_SPACE = "1510";
  public static final String INVALID_GROUP_NAME_WITH_SPACE = "1511";
  public static final String INODES_FULL_FS_PATH_FAILED= "1520";
  public static final String KNOWN_HOST_ENTRY_NOT_FOUND="1525";
  public static final String KNOWN_HOST_ENTRY_FQDN_FOUND="1526";
  public static final String TASK_ELEMENT_GIPCHA_CONNECTIVITY = "1530";
  public static final String TASK_DESC_GIPCHA_CONNECTIVITY = "1531";
  public static final String TASK_GIPCHA_CONNECTIVITY_FAILED = "1532";
  public static final String HDR_GIPCHA_CONNECTIVITY = "1533";
  /**
   * At 1534 this is the highest four-digit code. The final constant below has five digits, so it
   * sorts above every other code both as a number and as a string, because its first character '9'
   * is greater than the '0' or '1' that begins each other code.
   */
  public static final String HDR_PEER_NODES  = "1534";
  
  
  
  //This must be at the end
  public static final String DUMMY = "99999";
}

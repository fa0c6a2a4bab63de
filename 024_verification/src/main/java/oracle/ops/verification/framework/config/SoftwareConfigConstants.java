/*
 * Shared constants for locating, generating and parsing the software configuration XML files:
 * environment-variable names, output and trace file names, XML tag and attribute names, and a
 * per-platform list of distribution directory names. Two fields read the environment when the
 * interface is first initialized. The nested enum turns one comma-separated list per platform
 * family into a list of directory names.
 */
package oracle.ops.verification.framework.config;

import java.util.Arrays;
import java.util.List;

import oracle.ops.verification.framework.VerificationConstants;

/**
 * Extends VerificationConstants, so implementors also see those constants without qualifying them.
 */
public interface SoftwareConfigConstants extends VerificationConstants 
{
  public static final String SRCHOME_PROPERTY = "SRCHOME";
  public static final String SRCHOME_ENV = "SRCHOME";
  public static final String PLATFORM_COMMON_DIST_DIR = "PLATFORM_COMMON_DIST_DIR";
  public static final String PLATFORM_SPECIFIC_DIST_DIR = "PLATFORM_SPECIFIC_DIST_DIR";
  public static final String SOFTWARE_CONFIG_GEN_TRACE_DIR_ENV_VAR = "CVU_SOFT_CONF_GEN_TRACE_DIR";
  public static final String SOFTWARE_CONFIG_GEN_TRACE_FILE_NAME = "SoftwareConfigXMLGenerator.log";
  public static final String SOFTWARE_CONFIG_OUTPUT_DIR_ENV_VAR = "CVU_SOFT_CONF_OUTPUT_DIR";
  public static final String SOFTWARE_CONFIGXML_FILE_NAME = "ora_software_cfg.xml";
  public static final String CRS_SOFTWARE_CONFIGXML_FILE_NAME = "crs_software_cfg.xml";
  /**
   * Read once, when the interface is initialized; System.getenv returns null if the variable is
   * unset, and the field then stays null for the life of the JVM.
   */
  final static String commonPlatformDirectoryName = System.getenv(SoftwareConfigConstants.PLATFORM_COMMON_DIST_DIR);
  /**
   * Same one-time read as above; a later change to the environment is not seen.
   */
  final static String specificPlatformDirectoryName = System.getenv(SoftwareConfigConstants.PLATFORM_SPECIFIC_DIST_DIR);
  final static String INSTALL_DIR = "install";
  final static String DIST_DIR    = "dist";

  final static String DATABASE_COMPONENT = "database";


  public static final String TAG_COMPONENT_NAME   = "Name";
  public static final String TAG_FILE  = "File";
  public static final String TAG_CONDITION  = "CONDITION";
  public static final String TAG_CONDITION_VAR  = "VAR";
  public static final String TAG_CONDITION_EQUALS  = "EQ";
  public static final String VALUE_CONDITION_VAR  = "DB_EDITION";
  public static final String VALUE_CONDITION_EQUALS  = "EE";

  public static final String TAG_COMPONENT        = "Component";
  public static final String TAG_SOFTWARE_COMPONENT        = "SoftwareComponent";
  public static final String TAG_ROOTSOFTWARE_COMPONENTS        = "SoftwareComponents";
  public static final String ATTR_VERSION   = "version";
  public static final String ATTR_OS        = "os";
  public static final String ATTR_PATH      = "Path";
  public static final String PATH_ATTR_NAME = "Name";
  public static final String COMP_ATTRIBUTE_NAME = "name";
  public static final String ATTR_PERMS     = "Permissions";
  public static final String ATTR_OWNER     = "Owner";
  public static final String ATTR_GROUP     = "Group";

  public static final String VERSION_VALUE  = "19.0";

  public static final String CRS_TOP_COMPONENT = "crs";
  public static final String HA_TOP_COMPONENT  = "ha";
  public static final String DATABASE_TOP_COMPONENT  = "database";

  /**
   * Several tag names repeat the text of the attribute names above, such as "Name", "Path",
   * "Owner", "Group" and "Permissions", so either constant yields the same string.
   */
  public static final String TAG_FILE_NAME            = "Name";
  public static final String TAG_FILE_EXT            = "Ext";
  public static final String TAG_FILE_PATH            = "Path";
  public static final String TAG_FILE_ABS_PATH        = "AbsolutePath";
  public static final String TAG_FILE_OWNER            = "Owner";
  public static final String TAG_FILE_GROUP           = "Group";
  public static final String TAG_FILE_PERMISSIONS     = "Permissions";
  public static final String CHAR_INDIRECTION = "$";

  public static final String ROOTED_FILE_PERMS = "4750";

  /**
   * Paths relative to a software home; the separate ROOTED_FILE_PERMS constant holds a permission
   * string for files of this kind.
   */
  public static final String[] INSTALLER_ROOTED_FILES = {"bin/extjob",
                                                           "bin/oradism",
			                                   "bin/jssu" };

  /**
   * Maps each platform family to the directory names that belong to it; ALL and UNIX each map to a
   * single name.
   */
  public enum ApplicablePlatform
  {
	ALL("generic"),
	UNIX("unix_common"),
	LINUX("linux,linux_x64,zlinux64,zlinux32"), 
	SOLARIS("solaris_x64,solaris_sparc64,solaris_sparc32,solaris_x86"), 
	AIX("aix_ppc64,aix_ppc32"), 
	HPUX("hpux_ia32,hpux_ia64"), 
	WINDOWS("windows_common,windows_x64");

	/**
	 * Filled once in the constructor and shared by every caller of getDirectoryNames.
	 */
	private String[] m_dirNames;

	ApplicablePlatform(String dirList)
	{
	    // Plain split with no trimming: LINUX yields four names, "linux", "linux_x64", "zlinux64"
	    // and "zlinux32", and any space in the list would stay part of a name.
	    m_dirNames = dirList.split(",");
	}

	public List<String> getDirectoryNames()
	{
	    // Arrays.asList returns a fixed-size view backed by m_dirNames: add or remove throws
	    // UnsupportedOperationException, and set writes straight into the enum's array.
	    return Arrays.asList(m_dirNames);
	}
  }
}

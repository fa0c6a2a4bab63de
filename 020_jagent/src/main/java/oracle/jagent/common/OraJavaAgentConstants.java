package oracle.jagent.common;

/**
 * common constants
 * <p>Has constants for system specific separators plus known
 * attribute and their value names</p>
 */
public interface OraJavaAgentConstants {

  /**
   * These are read once when the interface is initialised, and shared by every agent and context
   * that implements it.
   */
  public static final String FSEP= System.getProperty("file.separator");  // file separator for current OS
  public static final String PSEP= System.getProperty("path.separator");  // path separator for current OS
  public static final String LSEP= System.getProperty("line.separator");  // line separator for current OS
  public static final boolean IS_WIN= System.getProperty("os.name").toLowerCase().indexOf("win")>=0; // running on windows
  public static final boolean IS_AIX= System.getProperty("os.name").toLowerCase().indexOf("aix")>=0; // running on aix

  // common ressource attribute names
  public static final String ATTR_CRS_HOME= "CRS_HOME"; // attr name

  // ResourceAttrValue for ATTR_CRS_ORIGINAL_REASON
  public static final String ATTR_CRS_ORIGINAL_REASON= "CRS_ORIGINAL_REASON"; // attr name
  /**
   * Possible values of the CRS_ORIGINAL_REASON attribute.
   */
  public static final String ATTRVAL_CRS_ORIGINAL_REASON_USER= "user"; // attr value
  public static final String ATTRVAL_CRS_ORIGINAL_REASON_SYSTEM= "system"; // attr value
}

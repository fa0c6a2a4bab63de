/*
 * Holds shared constants for CVU reports and works out where report, baseline and schema files go.
 * Most directory methods start from getCvuXmlReportBaseDirectory, append fixed subdirectory names,
 * and ask ClusterCmd to create the result on the local node when it is missing. The HTML and JSON
 * file-path generators let a SAVE_DIR setting replace the default directory. They also store the
 * path they build in CVUVariables, so later calls reuse it. Two count getters read configured
 * storage limits and fall back to fixed defaults.
 */
package oracle.ops.verification.framework.report;

import java.io.File;

import oracle.cluster.verification.CollectionResult;
import oracle.cluster.verification.CollectionValueUnavailableException;
import oracle.cluster.verification.NodeResultStatus;
import oracle.cluster.verification.VerificationException;
import oracle.cluster.verification.util.XmlFilePathException;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.util.CVUAutoUpdateManager;
import oracle.ops.verification.framework.util.CVUVariableConstants;
import oracle.ops.verification.framework.util.CVUVariables;
import oracle.ops.verification.framework.util.ClusterwareUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

public interface ReportUtilConstants {
  /**
   * Read from system properties when the interface is initialized, so these are not compile-time
   * constants; FSEP is the separator placed between the path parts below.
   */
  public static final String LSEP = System.getProperty("line.separator") ;
  public static final String FSEP = System.getProperty("file.separator") ;

  // Message bundles for the PRVF, PRVE, PRVG and PRVH message layers
  static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");
  /**
   * As fields of an interface, these bundles are implicitly public, static and final, and each is
   * fetched once during interface initialization.
   */
  static MessageBundle s_rptMsgBundle = VerificationUtil.getMessageBundle("Prve");
  static MessageBundle s_prvgMsgBundle = VerificationUtil.getMessageBundle("Prvg");
  static MessageBundle s_prvhMsgBundle = VerificationUtil.getMessageBundle("Prvh");

  public static final String XML_REPORT_FILE_EXTN = ".xml";
  public static final String CVU_HTML_TEMPLATE_FILE_PREFIX = "cvureport";
  public static final String CVU_REPORT_FILE_PREFIX = "cvucheckreport";
  public static final String BASELINE_REPORT_FILE_PREFIX = "cvubaseline";
  public static final String CVU_SNAPSHOT_FILE_PREFIX = "cvusnapshot";
  public static final String CVU_BASELINE_HTML_TEMPLATE_FILE_PREFIX = "cvureport_baseline";
  public static final String JSON_REPORT_FILE_EXTN = ".json";
  public static final String ZIP_REPORT_FILE_EXTN = ".zip";
  public static final String HTML_REPORT_FILE_EXTN = ".html";
  public static final String TEXT_REPORT_FILE_EXTN = ".txt";
  
  /**
   * Configuration key read by getMaximumAllowedReportCount; the default of 5 applies when it is
   * unset or not a positive number.
   */
  public static final String CV_CONFIG_MAX_REPORT_VALUE = "CV_MAX_REPORT_COUNT";
  public static final int MAX_ALLOWED_CVU_REPORTS_DEFAULT = 5;

  // Varible to fetch the count for Maximum number of allowed baseline to be stored.
  public static final String CV_CONFIG_MAX_BASELINE_VALUE = "CV_MAX_BASELINE_COUNT";
  public static final int MAX_ALLOWED_BASELINE_COUNT_DEFAULT = 10;

  public static final String REPORT_HDR_JSON_RESULT_FILE = "JSON_RESULT_FILE";
  public static final String REPORT_HDR_STATUS = "STATUS";
  public static final String REPORT_HDR_TRACE_FILES = "COMMAND_TRACES";
  public static final String REPORT_ORACHK_RECOMMENDATIONS = "JSON_REC_FILE";
  public static final String REPORT_ORACHK_RESULTS = "JSON_RES_FILE";

  public static final String REPORT_ORACHK_RECOMMENDATIONS_END =
                              "valid_recommendations.json";
  public static final String REPORT_ORACHK_RESULTS_END = "valid_results.json";
  public static final String REPORT_JSON_DIR = "upload";
  public static final String REPORT_STR = "REPORT";

  public static final String REPORT_TIME_CONSUMED_THRESHOLD = "1";



  public static final String CV_DIR = "cv";
  public static final String CVU_DIR = "cvu";
  public static final String CVDATA_DIR = "cvdata";
  public static final String CRSDATA_DIR = "crsdata";
  public static final String REPORT_DIR = "report";
  public static final String JSON_DIR = "json";
  public static final String HTML_DIR = "html";
  public static final String TEXT_DIR = "text";
  public static final String BASELINE_DIR = "baseline";
  public static final String INSTALL_DIR = "install";
  public static final String USERS_DIR = "users";
  public static final String CVURES_DIR = "cvures";
  public static final String ATGLOBAL_DIR = "@global";


  /** HEADER Details **/
  public static final String CLUSTERNAME = "CLUSTER_NAME";
  public static final String DATABASE_NAME_LIST = "DATABASE_NAME_LIST";
  public static final String CRSHOME = "CRS_HOME";
  public static final String CRSUSER = "CRS_USER";
  public static final String CLUSTERWARE_VERSION = "CLUSTERWARE_VERSION";
  public static final String OS_PLATFORM = "OS_PLATFORM";
  
  public static final String OCHK_REPORT_LINE = "Detailed report";

  

  public static final String ORA_CLSCMD_OUTPUT_FILE = "ORA_CLSCMD_OUTPUT_FILE";
  public static final String ORA_CLSCMD_CLI_METADATA = "ORA_CLSCMD_CLI_METADATA";

  public static final String CVU_REPORT_REST_FILE_PREFIX = "cvureport" ;

  public enum TargetType {
    SYSTEM_BASED_CHECKS, CLUSTER_BASED_CHECKS, DATABASE_CHECKS,NETWORK_BASED_CHECKS, STORAGE_BASED_CHECKS,
    CRS_SOFTWARE_CHECKS, DB_SOFTWARE_CHECKS, CRS_MODEL_BASED_CHECKS, OHASD_MODEL_BASED_CHECKS, DB_INIT_PARAM_BASED_CHECKS,
    OCR_CHECKS, GPNP_CHECKS, OS_COLLECTION, NETWORK_COLLECTION, OS_KERNEL_PARAM_COLLECTION, OS_PATCH_COLLECTION, 
    OS_PACKAGE_COLLECTION, ENVIRONMENT_VARIABLES, OS_RESOURCE_LIMITS, ENVIRONMENT_VARIABLES_FOR_CRSD, 
    OS_RESOURCE_LIMITS_FOR_CRSD, INITTAB_ENTRIES,  CRS_PATCH_COLLECTION,  DB_PATCH_COLLECTION, ASM_CHECKS,
    ASM_INIT_PARAM_BASED_CHECKS, ASM_DISK_GROUP_CONFIGURATION_COLLECTION
  }

  /**
   * Returns the configured report limit, or MAX_ALLOWED_CVU_REPORTS_DEFAULT when no usable
   * positive value is configured.
   */
  public static int getMaximumAllowedReportCount() {
    int maxReportCount = MAX_ALLOWED_CVU_REPORTS_DEFAULT;

    String valueStr = VerificationUtil.getConfiguredValue(ReportUtilConstants.CV_CONFIG_MAX_REPORT_VALUE, true);
    if (VerificationUtil.isStringGood(valueStr)) {
      // The value is parsed as a number rather than an integer, so "7.9" passes the positive check
      // and the int cast below truncates it to 7; "0" or "-3" keep the default.
      double configuredVal = VerificationUtil.parseStringToNumber(valueStr);
      if (configuredVal > 0.0) {
        maxReportCount = (int)configuredVal;
      }
    }

    return maxReportCount;
  }
  /**
   * Follows the same rule as getMaximumAllowedReportCount, using the CV_MAX_BASELINE_COUNT key and
   * a default of 10.
   */
  public static int getMaximumAllowedBaselineCount() {
    int maxBaselineCount = MAX_ALLOWED_BASELINE_COUNT_DEFAULT;

    String valueStr = VerificationUtil.getConfiguredValue(ReportUtilConstants.CV_CONFIG_MAX_BASELINE_VALUE, true);
    if (VerificationUtil.isStringGood(valueStr)) {
      double configuredVal = VerificationUtil.parseStringToNumber(valueStr);
      if (configuredVal > 0.0) {
        maxBaselineCount = (int)configuredVal;
      }
    }
    
    return maxBaselineCount;
  }

  /**
   * Builds the relative path cv/cvdata/cvuxmlreport.xsd and has CVUAutoUpdateManager resolve it to
   * a file location, then returns that location as a file URI string rather than a plain path.
   */
  public static String getCVUXmlReportSchemaURI() throws XmlFilePathException {
    String fullpath = new File(CVUAutoUpdateManager.getCVUFileLocation(ReportUtilConstants.CV_DIR +
        ReportUtilConstants.FSEP + "cvdata" + ReportUtilConstants.FSEP + "cvuxmlreport.xsd")).toURI().toString();
    
    Trace.out("==== CVU report schema file: " + fullpath);
    return fullpath;
  }

  /**
   * Builds the full path for a text report but does not create the file; only the directory is
   * created, as a side effect of getCvuTextReportDefaultDirPath. Returns null when no directory
   * path comes back.
   */
  public static String createCvuTextReportFileAtDefaultPath(String filename) throws ClusterException {
    String defaultDir = getCvuTextReportDefaultDirPath();
    Trace.out("CVU Text report file path: " + defaultDir + FSEP + filename);
    return (VerificationUtil.isStringGood(defaultDir) ? defaultDir + FSEP +filename : null);
  }
  
  /**
   * Unlike the other report directories, the text directory sits under the CV home, at
   * cv/report/text, rather than under getCvuXmlReportBaseDirectory.
   */
  public static String getCvuTextReportDefaultDirPath() throws ClusterException {
    String cvhome = VerificationUtil.getCVHome();
    String fullpath = new File(cvhome +ReportUtilConstants.CV_DIR+FSEP+ReportUtilConstants.REPORT_DIR+FSEP+ReportUtilConstants.TEXT_DIR).getAbsolutePath();
    
    Trace.out("CVU Text report directory path: " + fullpath);

    File dir = new File(fullpath);
    // Creation is attempted only when the path is absent or is not a directory, so an existing
    // report directory is left untouched.
    if (!dir.exists() || !dir.isDirectory()) {
      Trace.out("CVU Text report directory path Does not exist creating the directory at path: " + fullpath);
      ClusterCmd cmd = new ClusterCmd();
      cmd.createDirInNode("localnode", fullpath);
    }
    
    return fullpath;
  }


  /**
   * Returns only the path string for an HTML report in the default HTML directory, or null when no
   * directory path comes back; no file is written here.
   */
  public static String createCvuHtmlReportFileAtDefaultPath(String filename) throws ClusterException {
    String defaultDir = getCvuHtmlReportDefaultDirPath();
    Trace.out("CVU Html report file path: " + defaultDir + FSEP + filename);
    return (VerificationUtil.isStringGood(defaultDir)
            ? defaultDir + FSEP + filename : null);
  }
  
  /**
   * Resolves to report/html under the base from getCvuXmlReportBaseDirectory and creates that
   * directory on the local node if needed.
   */
  public static String getCvuHtmlReportDefaultDirPath() throws ClusterException {
    String reportBase = getCvuXmlReportBaseDirectory();
    String fullpath = new File(reportBase + FSEP + REPORT_DIR + FSEP + HTML_DIR).getAbsolutePath();
    
    Trace.out("CVU Html report directory path: " + fullpath);

    File dir = new File(fullpath);
    if (!dir.exists() || !dir.isDirectory()) {
      Trace.out("CVU Html report directory path Does not exist creating the directory at path: " + fullpath);
      ClusterCmd cmd = new ClusterCmd();
      cmd.createDirInNode("localnode", fullpath);
    }
    
    return fullpath;
  }
  
  /**
   * A non-empty SAVE_DIR value is returned as is, and in that case no directory is created here;
   * otherwise the default HTML directory is resolved and created.
   */
  public static String getCvuHTMLReportDirPath() throws ClusterException {
    String fullpath = CVUVariables.getValue(CVUVariableConstants.SAVE_DIR);
    if (!VerificationUtil.isStringGood(fullpath)) {
      fullpath = getCvuHtmlReportDefaultDirPath();
    }
    
    return fullpath;
  }
  
  /**
   * Returns the HTML report path already stored for this session, or builds one and stores it so
   * every later call returns the same file.
   */
  public static String generateCvuHTMLReportFilePath() throws VerificationException {    
    String filePath = CVUVariables.getValue(CVUVariableConstants.CVU_CHECK_HTML_REPORT_FILE_PATH);
    if (!VerificationUtil.isStringGood(filePath)) {
      try { 
        String reportDirectory = getCvuHTMLReportDirPath();
        // The name is the report prefix, an underscore and the session timestamp in milliseconds,
        // so a timestamp of 12345 yields cvucheckreport_12345.html in the chosen directory.
        filePath = new File(reportDirectory +FSEP + ReportUtilConstants.CVU_REPORT_FILE_PREFIX + "_" + VerificationUtil.getCurrentSessionTimeStamp().getTimeInMillis() + 
            ReportUtilConstants.HTML_REPORT_FILE_EXTN).getAbsolutePath();
        // Storing the path here is what lets other callers find the same report file without
        // rebuilding the name.
        CVUVariables.setValue(CVUVariableConstants.CVU_CHECK_HTML_REPORT_FILE_PATH, filePath);
      } catch(ClusterException ex) {
        // Directory lookup or creation failures are rethrown as VerificationException, the type
        // this method declares.
        throw new VerificationException(ex);
      }
    }
    
    return filePath;
  }


  /**
   * A SAVE_DIR value replaces the default report/json directory. Unlike the HTML variant, the
   * existence check and creation below also run for a SAVE_DIR path.
   */
  public static String getCvuJsonReportDirPath() throws ClusterException {
    String fullpath = CVUVariables.getValue(CVUVariableConstants.SAVE_DIR);
    if (!VerificationUtil.isStringGood(fullpath)) {
      String reportBase = getCvuXmlReportBaseDirectory();
      fullpath = new File(reportBase + FSEP + REPORT_DIR + FSEP + JSON_DIR).getAbsolutePath();
    }

    Trace.out("CVU Json report directory path: " + fullpath);

    File dir = new File(fullpath);
    if (!dir.exists() || !dir.isDirectory()) {
      Trace.out("CVU Json report directory path Does not exist creating the directory at path: " + fullpath);
      ClusterCmd cmd = new ClusterCmd();
      cmd.createDirInNode("localnode", fullpath);

    }

    return fullpath;
  }

  /**
   * Mirrors generateCvuHTMLReportFilePath with its own stored variable, so a JSON path is built
   * once and then reused.
   */
  public static String generateCvuJsonReportFilePath() throws VerificationException {
    String jsonFilepath = CVUVariables.getValue(CVUVariableConstants.CVU_CHECK_JSON_REPORT_FILE_PATH);
    if (!VerificationUtil.isStringGood(jsonFilepath)) {
      try {
        String jsonReportDirectory = getCvuJsonReportDirPath();
        // Uses the same prefix and session timestamp as the HTML name. For the same timestamp, the
        // two files differ only in directory and extension, for example cvucheckreport_12345.json.
        jsonFilepath =
            new File(jsonReportDirectory + FSEP + CVU_REPORT_FILE_PREFIX + "_" +
                VerificationUtil.getCurrentSessionTimeStamp().getTimeInMillis() + JSON_REPORT_FILE_EXTN).getAbsolutePath();

        CVUVariables.setValue(CVUVariableConstants.CVU_CHECK_JSON_REPORT_FILE_PATH, jsonFilepath);
      } catch (ClusterException ex) {
        throw new VerificationException(ex);
      }
    }

    return jsonFilepath;

  }

  /**
   * Returns the path string for an XML report in the default XML directory, or null when no
   * directory path comes back; the file itself is not created.
   */
  public static String createCvuXmlReportFileAtDefaultPath(String filename) throws ClusterException {
    String defaultDir = getCvuXmlReportDefaultDirPath();
    Trace.out("CVU XML report file path: " + defaultDir + FSEP + filename);
    return (VerificationUtil.isStringGood(defaultDir)
            ? defaultDir + FSEP + filename : null);
  }

  /**
   * Resolves to report/xml under the base directory and creates it on the local node if missing.
   */
  public static String getCvuXmlReportDefaultDirPath() throws ClusterException {
    String reportBase = getCvuXmlReportBaseDirectory();
    String fullpath = new File(reportBase + FSEP + REPORT_DIR + FSEP + "xml").getAbsolutePath();
    
    Trace.out("CVU XML report directory path: " + fullpath);

    File dir = new File(fullpath);
    if (!dir.exists() || !dir.isDirectory()) {
      Trace.out("CVU XML report directory path Does not exist creating the directory at path: " + fullpath);
      ClusterCmd cmd = new ClusterCmd();
      cmd.createDirInNode("localnode", fullpath);
    }
    
    return fullpath;
  }
  
  /**
   * Baseline reports for post-install go under baseline/install below the base directory, which is
   * created when missing.
   */
  public static String getCvuBaselineXmlReportDefaultDirPathForPostInstall() throws ClusterException {
    String reportBase = getCvuXmlReportBaseDirectory();
    String fullpath = new File(reportBase + FSEP + BASELINE_DIR + FSEP + INSTALL_DIR).getAbsolutePath();
    
    Trace.out("CVU Baseline XML report directory path: " + fullpath);

    File dir = new File(fullpath);
    if (!dir.exists() || !dir.isDirectory()) {
      Trace.out("CVU XML report directory path Does not exist creating the directory at path: " + fullpath);
      ClusterCmd cmd = new ClusterCmd();
      cmd.createDirInNode("localnode", fullpath);
    }
    
    // When a source CRS home version is known, a per-version subdirectory is also made, for
    // example baseline/install plus a version directory named after that value.
    String version = CVUVariables.getValue(CVUVariableConstants.SRC_CRS_HOME_VERSION);
    if(VerificationUtil.isStringGood(version)) {
      String xmlCreationPath = fullpath + FSEP + version;
      File xmlDir = new File(xmlCreationPath);
      if (!xmlDir.exists() || !xmlDir.isDirectory()) {
        Trace.out("CVU XML report directory path Does not exist creating the directory at path: " + xmlCreationPath);
        ClusterCmd cmd = new ClusterCmd();
        cmd.createDirInNode("localnode", xmlCreationPath);
      }
      // BASELINE_RPT_SCRATCH_DIR names the version directory, made now or by an earlier run.
      CVUVariables.setValue(CVUVariableConstants.BASELINE_RPT_SCRATCH_DIR, xmlCreationPath);
    }
    
    // The install directory is returned, not the version directory; callers that need the version
    // directory must read BASELINE_RPT_SCRATCH_DIR, which is set only when a version was found.
    return fullpath;
  }
  
  /**
   * Computes the root for the XML, HTML, JSON and baseline directories. It only builds a path and
   * does not create anything.
   */
  public static String getCvuXmlReportBaseDirectory() {
    String home = null;
    String oracleBase = null;
    // An HA home takes precedence over a CRS home; when neither is configured, home stays null and
    // the fallback below is used.
    if(VerificationUtil.isHAConfigured()) {
      home = VerificationUtil.getHAHome();
    } else if (VerificationUtil.isCRSConfigured()) {
      home = VerificationUtil.getCRSHome();
    }
    if(VerificationUtil.isStringGood(home)) {
      CollectionResult<String> oracleBaseCR = ClusterwareUtil.getOracleBase("localnode", home);
      // The collected value is used only on SUCCESSFUL status. A missing value is swallowed, which
      // leaves oracleBase null and selects the fallback.
      if(oracleBaseCR.getNodeResultStatus().equals(NodeResultStatus.SUCCESSFUL)) {
        try {
          oracleBase = oracleBaseCR.getCollectedValue();
        } catch (CollectionValueUnavailableException cf) {
          // consume exception
        }
      }
    }
    // For a base of /u01/base on a system using "/", the result is /u01/base/crsdata/@global/cvu.
    if(VerificationUtil.isStringGood(oracleBase)) {
      return oracleBase + FSEP + CRSDATA_DIR + FSEP + ATGLOBAL_DIR + FSEP + CVU_DIR;
    } else {
      // The fallback joins the CV home directly to the cv directory name, with no separator
      // inserted between them.
      return VerificationUtil.getCVHome() + CV_DIR;
    }
  }
  
  /**
   * Baseline directory for the CVU resource, baseline/cvures under the base directory, created on
   * the local node when missing.
   */
  public static String getCvuBaselineXmlReportDefaultDirPathForCVUResource() throws ClusterException {
    String reportBase = getCvuXmlReportBaseDirectory();
    String fullpath = new File(reportBase + FSEP + BASELINE_DIR + FSEP +CVURES_DIR).getAbsolutePath();
    
    Trace.out("CVU Baseline XML report directory path: " + fullpath);

    File dir = new File(fullpath);
    if (!dir.exists() || !dir.isDirectory()) {
      Trace.out("CVU XML report directory path Does not exist creating the directory at path: " + fullpath);
      ClusterCmd cmd = new ClusterCmd();
      cmd.createDirInNode("localnode", fullpath);
    }
    
    return fullpath;
  }
  
  /**
   * Baseline directory for user-requested baselines, baseline/users under the base directory,
   * created the same way as the other baseline directories.
   */
  public static String getCvuBaselineXmlReportDefaultDirPathForUsers() throws ClusterException {
    String reportBase = getCvuXmlReportBaseDirectory();
    String fullpath = new File(reportBase + FSEP + BASELINE_DIR + FSEP +USERS_DIR).getAbsolutePath();
    
    Trace.out("CVU Baseline XML report directory path: " + fullpath);

    File dir = new File(fullpath);
    if (!dir.exists() || !dir.isDirectory()) {
      Trace.out("CVU XML report directory path Does not exist creating the directory at path: " + fullpath);
      ClusterCmd cmd = new ClusterCmd();
      cmd.createDirInNode("localnode", fullpath);
    }
    
    return fullpath;
  }


}

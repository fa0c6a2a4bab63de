/*
 * Fixed string keys for CVUVariables; each constant's value equals its own name, so a key and its
 * constant can be used interchangeably.
 */
package oracle.ops.verification.framework.util;

/** Names of the session variables of the verification (CVUVariables). */
public interface CVUVariableConstants
{
  String SAVE_DIR = "SAVE_DIR";
  String CVU_CHECK_HTML_REPORT_FILE_PATH = "CVU_CHECK_HTML_REPORT_FILE_PATH";
  String CVU_CHECK_JSON_REPORT_FILE_PATH = "CVU_CHECK_JSON_REPORT_FILE_PATH";
  String SRC_CRS_HOME_VERSION = "SRC_CRS_HOME_VERSION";
  String BASELINE_RPT_SCRATCH_DIR = "BASELINE_RPT_SCRATCH_DIR";
  String HEALTH_CHECK_MODE = "HEALTH_CHECK_MODE";
  String BASELINE_MODE = "BASELINE_MODE";
}

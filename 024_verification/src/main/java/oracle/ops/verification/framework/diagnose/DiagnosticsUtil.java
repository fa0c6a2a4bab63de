/*
 * Builds the path of a diagnosis report from an environment base folder, the local node and the
 * session time stamp, and builds the heading line of a report.
 */
package oracle.ops.verification.framework.diagnose;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Where diagnosis reports go, and what heads them. */
public class DiagnosticsUtil implements DiagnosticsConstants
{
  /**
   * <ORACLE_BASE>/crsdata/<node>/cvu/diagnostics/cvu_diag_report_<time of the session>.txt
   */
  public static String getDiagnosticReportPath() throws DiagnosticsException
  {
    String base = System.getenv(ORACLE_BASE_ENV);
    // A blank value is rejected like a missing one, so an empty base never yields a path that
    // starts with the separator.
    if (base == null || base.trim().isEmpty())
      throw new DiagnosticsException("the environment variable " + ORACLE_BASE_ENV + " is not set");
    // Uses the session's time stamp, not the current time, so reports of one session share a file
    // name; the signature below uses the current time instead.
    String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(
        oracle.ops.verification.framework.util.VerificationUtil.getCurrentSessionTimeStamp().getTime());
    return base + FSEP + CRSDATA_DIR + FSEP + m_localNode + FSEP + CVU_DIR + FSEP + DIAG_DIR + FSEP
        + DIAG_REPORT_PREFIX + "_" + stamp + DIAG_REPORT_EXTN;
  }

  public static String getReportSignature()
  {
    return "Diagnostics report of node " + m_localNode + ", " + new Date();
  }
}

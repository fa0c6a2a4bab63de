/*
 * Names the three report kinds and picks the current one from the run mode, checking health-check
 * mode before baseline mode and falling back to STANDARD.
 */
package oracle.ops.verification.framework.report;

import oracle.ops.verification.framework.util.VerificationUtil;

public enum CVUReportType {
  BASELINE,
  HEALTH_CHECK,
  STANDARD;
  
  public static CVUReportType getCurrentReportType(){
    if(VerificationUtil.isHealthCheckMode()) {
      return HEALTH_CHECK;
    } else if(VerificationUtil.isBaselineMode()) {
      return BASELINE;
    } else {
      return STANDARD;
    }
  }
}

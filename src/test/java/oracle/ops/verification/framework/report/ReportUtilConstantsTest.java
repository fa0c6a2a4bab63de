/*
 * Checks how ReportUtilConstants builds report paths and limits under a temporary CV_HOME. The
 * text report folder is expected to exist after the call. The HTML report path must repeat across
 * calls. The report and baseline limits are read from cv/admin/cvu_config once that file is
 * present. The second test expects the post-install baseline path to be the install folder, with
 * the existing version subfolder recorded as the scratch folder in CVUVariables.
 */
package oracle.ops.verification.framework.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.ops.verification.framework.util.CVUVariableConstants;
import oracle.ops.verification.framework.util.CVUVariables;

/** The report folders, names and limits of the verification, under a CV home. */
class ReportUtilConstantsTest
{
  @TempDir
  Path dir;

  @AfterEach
  void clear()
  {
    // CV_HOME and both CVUVariables are process-wide, so without this reset a later test would see
    // the previous test's temporary folder and version.
    System.clearProperty("CV_HOME");
    CVUVariables.setValue(CVUVariableConstants.SRC_CRS_HOME_VERSION, null);
    CVUVariables.setValue(CVUVariableConstants.BASELINE_RPT_SCRATCH_DIR, null);
  }

  @Test
  void foldersNamesAndLimits() throws Exception
  {
    System.setProperty("CV_HOME", dir.toString());
    String text = ReportUtilConstants.getCvuTextReportDefaultDirPath();
    assertEquals(dir.resolve("cv/report/text").toString(), text);
    assertTrue(new File(text).isDirectory());

    String html = ReportUtilConstants.generateCvuHTMLReportFilePath();
    assertTrue(html.startsWith(dir.resolve("cv/report/html/cvucheckreport_").toString()) && html.endsWith(".html"), html);
    // A second call must return the very same path, not a freshly generated file name.
    assertEquals(html, ReportUtilConstants.generateCvuHTMLReportFilePath());

    // With no cvu_config file yet, the report limit is 5.
    assertEquals(5, ReportUtilConstants.getMaximumAllowedReportCount());
    Files.createDirectories(dir.resolve("cv/admin"));
    Files.write(dir.resolve("cv/admin/cvu_config"), "CV_MAX_REPORT_COUNT=7.9\nCV_MAX_BASELINE_COUNT=0\n".getBytes());
    // A configured 7.9 yields 7, so the fraction is dropped rather than rounded, and a configured
    // baseline count of 0 still yields 10.
    assertEquals(7, ReportUtilConstants.getMaximumAllowedReportCount());
    assertEquals(10, ReportUtilConstants.getMaximumAllowedBaselineCount());
  }

  @Test
  void postInstallBaselineScratchFolderOfAnEarlierRun() throws Exception
  {
    System.setProperty("CV_HOME", dir.toString());
    CVUVariables.setValue(CVUVariableConstants.SRC_CRS_HOME_VERSION, "19.0.0.0.0");
    Files.createDirectories(dir.resolve("cv/baseline/install/19.0.0.0.0"));
    // The returned path is the parent install folder, while the version folder created above is
    // what ends up in BASELINE_RPT_SCRATCH_DIR.
    assertEquals(dir.resolve("cv/baseline/install").toString(),
                 ReportUtilConstants.getCvuBaselineXmlReportDefaultDirPathForPostInstall());
    assertEquals(dir.resolve("cv/baseline/install/19.0.0.0.0").toString(),
                 CVUVariables.getValue(CVUVariableConstants.BASELINE_RPT_SCRATCH_DIR));
  }
}

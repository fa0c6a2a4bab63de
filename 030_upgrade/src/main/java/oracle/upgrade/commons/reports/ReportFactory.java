/*
 * Builds a plain-text checklist from check results grouped by container name and writes it under a
 * report directory. The constructor fixes the results, job data, logger and stage. setReportBase
 * and setFormat may change the directory and file extension before generateReport runs.
 * generateReport writes the file, stores its path for getReportLocation and logs it.
 */
package oracle.upgrade.commons.reports;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.upgrade.commons.dbinspector.tools.SteadyData;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.CheckResult;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Writes what the checks of a stage found as a report. The checklist (CFG) lists, per container, each
 * check that did not pass with its fixup; the user edits [runfix] and hands it back with the config
 * file's checklist key (read by FixupParser).
 */
public class ReportFactory {

    /** The formats of a report. */
    public enum Format {
        CFG
    }

    private final Map<String, List<CheckResult>> results;
    private final SteadyData steadyData;
    private final UpgLogger logger;
    private final Stage stage;
    /**
     * Relative to the working directory unless set otherwise; the directory and any missing
     * parents are created when the report is written.
     */
    private String reportBase = ".";
    private Format format = Format.CFG;
    /**
     * Null until generateReport has written a file; a failed write leaves the earlier value in
     * place.
     */
    private String reportLocation;

    public ReportFactory(Map<String, List<CheckResult>> results, SteadyData steadyData, UpgLogger logger, Stage stage) {
        this.results = results;
        this.steadyData = steadyData;
        this.logger = logger;
        this.stage = stage;
    }

    public void setReportBase(String reportBase) {
        this.reportBase = reportBase;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    /** The file the last report went to. */
    public String getReportLocation() {
        return reportLocation;
    }

    public void generateReport() throws IOException {
        List<String> lines = new ArrayList<>();
        // Header line; the job id is left blank when no SteadyData was given.
        lines.add("# checklist of the " + stage.name().toLowerCase(Locale.ROOT) + " (job "
                + (steadyData == null ? "" : String.valueOf(steadyData.getJobId()))
                + "): set [runfix] to NO to keep a fixup from running");
        // One block per result, in the map's own iteration order. Each block starts with a blank
        // line and is tagged with its container's key.
        for (Map.Entry<String, List<CheckResult>> container : results.entrySet()) {
            for (CheckResult result : container.getValue()) {
                lines.add("");
                lines.add("[container]          " + container.getKey());
                lines.add("[checkname]          " + result.getCheckName());
                lines.add("[stage]              " + result.getStage());
                lines.add("[fixup_available]    " + (result.isFixable() ? "YES" : "NO"));
                // [runfix] is written only for fixable results and always starts as YES, so the
                // user turns a fixup off by editing it to NO.
                if (result.isFixable()) {
                    lines.add("[runfix]             YES");
                }
                lines.add("[severity]           " + result.getSeverity());
            }
        }
        // createDirectories returns the path and does not fail when the directory already exists.
        Path dir = Files.createDirectories(Paths.get(reportBase));
        // The file name comes from the stage and the format, both lowercased in the root locale so
        // it does not vary with the default locale; with format CFG, a stage named X gives
        // x_checklist.cfg.
        Path report = dir.resolve(stage.name().toLowerCase(Locale.ROOT) + "_checklist." + format.name().toLowerCase(Locale.ROOT));
        // Overwrites any earlier checklist of the same stage in this directory.
        Files.write(report, lines, StandardCharsets.UTF_8);
        reportLocation = report.toString();
        logger.info(Language.getInstance().entxt("RF_REPORT", stage, reportLocation));
    }
}

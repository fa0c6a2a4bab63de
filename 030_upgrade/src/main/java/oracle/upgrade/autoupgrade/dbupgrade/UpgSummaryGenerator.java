/*
 * Builds the database upgrade summary report once an upgrade run ends. create() takes the start
 * time and start date cached by earlier steps and works out the elapsed seconds, adding any
 * duration kept in the job context from a previous run. It then writes a small Perl script that
 * calls catctlInsertSummaryRpt and runs it with the target home's Perl, using rdbms/admin as the
 * library path. Before the script runs, summaries copied from remote hosts are appended to the
 * local report, and a previous run's summary, with its trailing totals removed, is placed ahead of
 * it. For a release-update run, only the remote datapatch summaries are merged.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.ddbu.HostMeta;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Utilities;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.errors.UpgException;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.TuneSetting;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

public class UpgSummaryGenerator extends BackBone {
    private final Language lang = Language.getInstance();

    private final UpgLogger logger;
    private final UpgradeConfig upgCfg;
    private final DbUpgUtils dbUpgUtils;
    private final Utilities utilities;
    private final String formattedDate;

    /**
     * These two labels are passed to the Perl routine and are also matched in combinePrevRun to
     * strip old total lines, so both uses must stay identical.
     */
    private static final String totalUpgradeTime = "Total Upgrade Time: ";
    private static final String displayTag = "Grand Total Upgrade Time:    [";
    private static final String upgSummary = "upg_summary";
    private static final String upgSummaryExt = "upg_summary.log";
    private static final String dpSummary = "datapatch_summary";
    private static final String dpSummaryExt = "datapatch_summary.log";

    /**
     * The start date must already be cached under upg_start_date, or construction fails with
     * IllegalMonitorStateException; its yyyyMMddHHmmss form is later used to find the matching
     * catctl log file.
     */
    public UpgSummaryGenerator (UpgradeConfig upgCfg, int jobId, UpgLogger logger) {
        super(jobId);
        this.logger = logger;
        this.upgCfg = upgCfg;
        this.dbUpgUtils = new DbUpgUtils(this.upgCfg, this.logger);
        this.utilities = new Utilities(this.logger);

        Optional<Date> opcDate = getFromCache(ContextValues.upg_start_date);
        Date todaysDate = opcDate.orElseThrow(IllegalMonitorStateException::new);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        formattedDate = formatter.format(todaysDate);
    }

    public void create() {
        Optional<Long> opcStart = getFromCache(ContextValues.upg_start_millis);
        // The start millis must be cached as well; an empty cache throws IllegalStateException
        // before anything is logged.
        final long startTime = opcStart.orElseThrow(IllegalStateException::new);

        final String dbName = upgCfg.getDbName();
        final String upgDir = upgCfg.path(Directories.DBUPGRADE_DIR.name());
        final String targetHome = upgCfg.getTargetHome();
        final long endTime = System.currentTimeMillis();
        // Integer division drops the remainder, so a run of 90500 ms counts as 90 s.
        final long durationInSec = (endTime - startTime) / 1000L;
        // For a CDB the catctl log name is resolved for the root container; a non-CDB passes null.
        final String conName = upgCfg.isCdb() ? "CDB$ROOT" : null;
        final String catctlLogFile = this.dbUpgUtils.getCatctlLogFile(conName, dbName.toLowerCase(), false, formattedDate);
        final String baseName = upgDir + Constants.FILE_SEP + upgSummary;
        // The Perl routine receives the CDB flag as the number 1 or 0, not as a boolean.
        final long cdbValue = this.upgCfg.isCdb() ? 1L : 0L;

        logger.info(this.lang.entxt("START"));

        // A release-update run stops here after merging datapatch summaries, so no Perl report is
        // produced and END is not logged.
        if (upgCfg.isRunRu()) {
            String datapatchSumRpt = upgDir + Constants.FILE_SEP + dpSummaryExt;
            consolidateRemoteSummaries (datapatchSumRpt,dpSummaryExt);
            return;
        }

        final String iCatctlSumRpt = upgDir + Constants.FILE_SEP + upgSummaryExt;
        final String logFile;
        final String reportName;
        // The paths end up inside double-quoted Perl strings, where a backslash escapes, so each
        // separator is doubled; because replaceAll treats both pattern and replacement as regex
        // text, the separator is itself doubled once more to build them.
        if (Constants.IS_WINDOWS) {
            final String SINGLE_FILE_SEP = Constants.FILE_SEP + Constants.FILE_SEP;
            final String DOUBLE_FILE_SEP = SINGLE_FILE_SEP + SINGLE_FILE_SEP;
            String tmplogFile = upgDir + Constants.FILE_SEP + "catupgrd" + catctlLogFile + "0.log";
            logFile = tmplogFile.replaceAll(SINGLE_FILE_SEP, DOUBLE_FILE_SEP);
            reportName = iCatctlSumRpt.replaceAll(SINGLE_FILE_SEP, DOUBLE_FILE_SEP);
        } else {
            logFile = upgDir + Constants.FILE_SEP + "catupgrd" + catctlLogFile + "0.log";
            reportName = iCatctlSumRpt;
        }
        try {
            // Skip the summary report when the catctl version does not support it
            int retStat = dbUpgUtils.checkCatctlVersion(false);
            // A return value of 1 skips the report entirely, whereas an exception from the check
            // is only logged and the report is still built.
            if (retStat == 1) {
                return;
            }
        } catch(AutoUpgException ex) {
            String msgeng = this.lang.entxt("APPEND_SUMMARY_REPORT_FAILED", ex.getMessage());
            logger.info(msgeng);
        }

        // Carry over the upgrade time from the last run
        ContextValues upgSumData = ContextValues.dbupgrade_summary_data;
        Optional<String> key = getJobContext(upgSumData);
        // Durations add up across restarts; for example, 600 s stored from an earlier run plus 90
        // s now gives 690, which is saved back and reported. A stored value that is not numeric
        // makes parseLong throw.
        long finalDurationInSec = key.map(s -> durationInSec + Long.parseLong(s)).orElse(durationInSec);
        addJobContext(upgSumData, Long.toString(finalDurationInSec));

        final String upgSumLog = baseName + "_report.log";
        final String upgSumPerl = baseName + "_report.pl";

        // The script is written first but run last, so that by the time the Perl routine reads the
        // report it already holds the remote and previous-run content.
        createPerlScript(upgSumPerl, logFile, reportName, cdbValue, finalDurationInSec);

        // consolidate the summary reports from remotes (if available)
        consolidateRemoteSummaries (iCatctlSumRpt,upgSummaryExt);

        String iCatctlPrevSumRpt = upgDir + Constants.FILE_SEP + "upg_summary_prev.log";
        combinePrevRun(iCatctlPrevSumRpt, iCatctlSumRpt);
        executePerlScript(targetHome, upgSumPerl, upgSumLog);

        logger.info(this.lang.entxt("END"));
    }

    /**
     * Merging only happens on a distributed upgrade, on a host that is not a follower, and when
     * host metadata is cached; if any of these fails, it logs why and returns. Each host's file is
     * read from jobDir/host/instance/100/dbupgrade and appended in list order, missing files are
     * skipped, and an I/O error on one host is logged without stopping the loop.
     */
    private void consolidateRemoteSummaries(String summaryRpt, String rptSummaryExt) {
        if (!this.upgCfg.getTuneSetting(TuneSetting.DISTRIBUTED_UPGRADE).isPresent()) {
            logger.info(this.lang.entxt("USG_MX3"));
            return;
        }
        Settings settings = Settings.getInstance();
        if (settings.isFollower()) {
            logger.info(this.lang.entxt("USG_MX4"));
            return;
        }
        Optional<List<HostMeta>> opcMetas = getFromCache(ContextValues.all_hosts_meta_info);
        if (!opcMetas.isPresent()) {
            logger.info(this.lang.entxt("USG_MX2"));
            return;
        }
        Path jobDir = this.upgCfg.path(Directories.JOB_DIRECTORY);
        List<HostMeta> hostMetas = opcMetas.get();
        // CREATE together with APPEND makes the first copy create the report when it is absent and
        // lets later copies add to its end.
        StandardOpenOption[] options = new StandardOpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.APPEND, StandardOpenOption.WRITE};
        for(HostMeta hostMeta : hostMetas) {
            Path upgSummary = Paths.get(jobDir.toString(), hostMeta.getHostname(), hostMeta.getInstanceName(),
                    "100","dbupgrade", rptSummaryExt);
            if (!Files.exists(upgSummary)) {
                logger.info(this.lang.entxt("USG_MX6",upgSummary.toString()));
                continue;
            }
            logger.info(this.lang.entxt("USG_MX5", upgSummary.toString(), summaryRpt));
            Path report = Paths.get(summaryRpt);
            try {
                byte[] lines = Files.readAllBytes(upgSummary);
                Files.write(report, lines, options);
            } catch (IOException ioe) {
                logger.warn(ioe.getMessage(),ioe);
            }
        }
    }

    /**
     * Runs "perl -I <targetHome>/rdbms/admin <script>" in the target home's environment and writes
     * the output to the _report.log file.
     */
    private void executePerlScript(final String targetHome, String upgSumPerl,
                                   String upgSumLog) {
        final String oracleperl = String.join(Constants.FILE_SEP, targetHome,
                "perl", "bin",
                "perl");
        final String targetAdmin = String.join(Constants.FILE_SEP, targetHome,
                "rdbms", "admin");
        final List<String> runCommand = new ArrayList<>();

        runCommand.add(oracleperl);
        runCommand.add("-I");
        runCommand.add(targetAdmin);
        runCommand.add(upgSumPerl);

        final ExecuteProcess executeProcess =
                new ExecuteProcess(ExecutionEnv.getTargetEnv(this.upgCfg),
                        this.logger);
        executeProcess.doCmds(runCommand, null, upgSumLog);
    }

    /**
     * Acts only when both the previous and the current report exist. The previous report is
     * trimmed from its end, its content is placed before the current report's, and the result
     * replaces the current file. A read, delete or write failure is logged as a warning.
     */
    private void combinePrevRun(String iCatctlPrevSumRpt, String iCatctlSumRpt) {
        File file = new File(iCatctlPrevSumRpt);
        final String DECENDINGORDER ="Upgrade Times Sorted In Descending Order";
        if (file.exists()) {
            File catctlSumRpt = new File(iCatctlSumRpt);
            if (catctlSumRpt.exists()) {
                try {
                    List<String> catctlSumRptAry = utilities.autoReadFileToAry(iCatctlSumRpt);
                    List<String> catctlPrevSumRptAry = utilities.autoReadFileToAry(iCatctlPrevSumRpt);
                    // The iterator starts past the last line so that the loops below walk
                    // backwards.
                    ListIterator<String> li = catctlPrevSumRptAry.listIterator(catctlPrevSumRptAry.size());
                    while (li.hasPrevious()) {
                        String line = li.previous();
                        // Drop the trailing total time lines first
                        if (line.contains(displayTag)) {
                            li.remove();
                        } else {
                            if (line.contains(totalUpgradeTime)) {
                                li.remove();
                            } else {
                                break;
                            }
                        }
                    }
                    // Walking on upward, only the nearest sorted-times heading is removed, and the
                    // lines around it stay.
                    while (li.hasPrevious()) {
                        String line = li.previous();
                        if (line.contains(DECENDINGORDER)) {
                            li.remove();
                            break;
                        }
                    }
                    catctlPrevSumRptAry.addAll(catctlSumRptAry);
                    // The current report is deleted before the merged lines are written under the
                    // same name.
                    Files.delete(catctlSumRpt.toPath());
                    utilities.autoWriteAryToFile(catctlPrevSumRptAry,iCatctlSumRpt);
                } catch(IOException | UpgException ex) {
                    String msgeng = this.lang.entxt("APPEND_SUMMARY_REPORT_FAILED", ex.getMessage());
                    logger.warn(msgeng);
                }
            }
        }
    }

    /**
     * Writes a Perl script that imports catctlInsertSummaryRpt from the catctl module and calls it
     * with, in order, the catctl log, the report path, a separator line, the CDB flag, the total
     * label, the total seconds and the grand-total label. A write failure is only logged, and
     * create still goes on to run the script.
     */
    private void createPerlScript(String upgSumPerl, final String logFile,
                                  final String reportName,
                                  final long cdbValue,
                                  final long durationInSec) {

        final String ROUTINE = "catctlInsertSummaryRpt";
        final String LINETAG = "------------------------------------------------------";
        final String COMMA = ",";
        final String SPACES4 = "    ";
        try (FileWriter fw = new FileWriter(upgSumPerl)) {
            try (BufferedWriter bw = new BufferedWriter(fw)) {
                bw.write("use strict;" + Constants.NEW_LINE);
                bw.write("use warnings;" + Constants.NEW_LINE);
                bw.write("use English;" + Constants.NEW_LINE);
                bw.write("use catctl qw(catctlInsertSummaryRpt);" + Constants.NEW_LINE);
                bw.write(Constants.NEW_LINE);
                String callIt = new StringBuilder(ROUTINE).append("(").append(Constants.NEW_LINE)
                        .append(SPACES4).append("\"").append(logFile).append("\"").append(COMMA).append(Constants.NEW_LINE)
                        .append(SPACES4).append("\"").append(reportName).append("\"").append(COMMA).append(Constants.NEW_LINE)
                        .append(SPACES4).append("\"").append(LINETAG).append("\"").append(COMMA).append(Constants.NEW_LINE)
                        .append(SPACES4).append(cdbValue).append(COMMA).append(Constants.NEW_LINE)
                        .append(SPACES4).append("\"").append(totalUpgradeTime).append("\"").append(COMMA).
                                append(Constants.NEW_LINE)
                        .append(SPACES4).append(durationInSec).append(COMMA).append(Constants.NEW_LINE)
                        .append(SPACES4).append("\"").append(displayTag).append("\"").append(Constants.NEW_LINE)
                        .append(SPACES4).append(");").append(Constants.NEW_LINE).toString();
                bw.write(callIt);
            }
        } catch (IOException ex) {
            String msgeng = this.lang.entxt("APPEND_SUMMARY_REPORT_FAILED", ex.getMessage());
            logger.warn(msgeng);
        }
    }
}

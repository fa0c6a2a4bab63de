/*
 * Ends a console session by printing a final summary of the jobs and then stopping the executor
 * pools and threads it was given. The constructor takes a snapshot of job counts from
 * JobsReporter. requireConfirmation and question use that snapshot, together with live counts from
 * the shared restore and abort maps, to decide whether to ask before leaving and what warning to
 * show. execute prints the summary before coreExit runs, so the summary is written while the pools
 * and threads are still up. Protections from JobsMonitor, when present, are applied last.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Predicate;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.jobManager.JobsMonitor;
import oracle.upgrade.autoupgrade.jobManager.JobsReporter;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.TaskState;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public class Exit extends Cmd {

    // Messenger
    private final Language lang = Language.getInstance();

    // List of ScheduledExecutorService.
    private final List<ScheduledExecutorService> pools;

    // List of Threads.
    private final List<Thread> threads;

    // Indicates if all jobs are aborted.
    private final boolean allJobsAreAborted;

    // Amount of pending jobs.
    private final int pendingJobs;

    // Logger.
    private final UpgLogger logger;

    /**
     * Task state per key for restore operations; question counts only the entries still under way.
     */
    private final Map<Integer, TaskState> restoreQueue;

    /**
     * Task state per key for abort operations, counted by question the same way as the restore
     * map.
     */
    private final Map<Integer, TaskState> abortQueue;

    private final Settings settings;

    /**
     * Read once from the deploy mode at construction. The summary uses it to pick the deploy
     * headline and to add the drop and logging sections.
     */
    private final boolean isDeploy;

    /**
     * Job counts are read only here, so later job state changes do not affect pendingJobs or
     * allJobsAreAborted. requireConfirmation still queries running jobs live.
     */
    public Exit(List<ScheduledExecutorService> pools, List<Thread> threads, UpgLogger logger,
                Map<Integer, TaskState> restoreQueue, Map<Integer, TaskState> abortQueue,
                Settings settings) {
        this.pools = pools;
        this.threads = threads;
        this.logger = logger;
        this.restoreQueue = restoreQueue;
        this.abortQueue = abortQueue;
        this.settings = settings;
        int totalJobs = JobsReporter.getAllJobs().size();
        int abortedJobs = JobsReporter.getAbortedJobs().size();
        int finishedWithError = JobsReporter.getFailedJobs().size();
        // Failed jobs also count as pending. For example, 2 pending and 1 failed give pendingJobs
        // 3, so coreExit sends the stop marker and question uses the plural warning.
        this.pendingJobs = JobsReporter.getPendingJobs().size() + finishedWithError;
        // Also true when there are no jobs at all, since 0 equals 0; coreExit then takes the same
        // branch as with pending jobs.
        this.allJobsAreAborted = totalJobs == abortedJobs;
        this.isDeploy = settings.getDepMode().isDeploy();
    }

    @Override
    public boolean requireConfirmation() {
        // Asks only when jobs remain pending or failed in deploy mode, or when a job is running
        // right now. For example, 1 failed job outside deploy mode with nothing running exits
        // without a question.
        boolean pendingJobsInDeployMode = pendingJobs > 0 && settings.getDepMode().isDeploy();
        boolean runningJobs = JobsReporter.getRunningJobs().size() > 0;
        return pendingJobsInDeployMode || runningJobs;
    }

    @Override
    public String question() {
        // Only these three states count as an operation that is still under way.
        Predicate<TaskState> predicate = (t) -> t == TaskState.PREPARING || t == TaskState.QUEUED || t == TaskState.IN_PROGRESS;

        long restoreInProgress = restoreQueue.entrySet().stream()
                .filter(e -> predicate.test(e.getValue()))
                .count();

        long abortInProgress = abortQueue.entrySet().stream()
                .filter(v -> predicate.test(v.getValue()))
                .count();

        // Warnings are stacked restore first, then abort, each ending with a line separator; the
        // exit prompt is appended last.
        String text = "";

        // A blank line is printed to the console before the block, apart from the returned text.
        // The warning is logged in both its English and localized forms.
        if (restoreInProgress > 0) {
            StdUtil.println();
            if (restoreInProgress == 1) {
                text += lang.txt("CONSOLE_WARN_1_SINGULAR") + System.lineSeparator();
                logger.warn(lang.entxt("CONSOLE_WARN_1_SINGULAR"), lang.txt("CONSOLE_WARN_1_SINGULAR"));
            } else {
                text += lang.txt("CONSOLE_WARN_1", restoreInProgress) + System.lineSeparator();
                logger.warn(lang.entxt("CONSOLE_WARN_1", restoreInProgress), lang.txt("CONSOLE_WARN_1", restoreInProgress));
            }
        }

        if (abortInProgress > 0) {
            StdUtil.println();
            if (abortInProgress == 1) {
                text += lang.txt("CONSOLE_WARN_2_SINGULAR") + System.lineSeparator();
                logger.warn(lang.entxt("CONSOLE_WARN_2_SINGULAR"), lang.txt("CONSOLE_WARN_2_SINGULAR"));
            } else {
                text += lang.txt("CONSOLE_WARN_2", abortInProgress) + System.lineSeparator();
                logger.warn(lang.entxt("CONSOLE_WARN_2", abortInProgress), lang.txt("CONSOLE_WARN_2", abortInProgress));
            }
        }

        // The singular text is used only for exactly one pending job. Zero and any larger number
        // take the plural text with the count, so 0 gives the plural message with 0.
        if (pendingJobs == 1) {
            return text + lang.entxt("CONSOLE_EXIT_WARN_SINGULAR");
        } else {
            return text + lang.entxt("CONSOLE_EXIT_WARN_PLURAL", pendingJobs);
        }
    }

    @Override
    public void execute() {
        summaryInfoSection();

        coreExit();
    }


    /**
     * Both branches shut down the pools and interrupt the threads. When every job is aborted or
     * some are pending, the stop marker is first queued for the queue reader and the exit text is
     * printed.
     */
    void coreExit() {
        if (allJobsAreAborted || pendingJobs > 0) {
            // If the put is interrupted, the error is only logged at info level and shutdown goes
            // on without the marker.
            try {
                // Signal the queue reader thread to stop.
                AutoUpgMain.cmdQueue.put("TIME_TO_GO_AWAY");
            } catch (InterruptedException e) {
                logger.info(lang.entxt("CONSOLE_IGNORABLE_ERR"), e);
            }

            StdUtil.println(lang.txt("EXIT"));
            /**
             * We need to interrupt all running Jobs because we are about to exit.
             */
            interruptPools();
            /**
             * We need to interrupt other threads that may still be running.
             */
            interruptThreads();
        } else {
            // No marker is queued on this path; stopping relies only on the pool shutdown and the
            // thread interrupts.
            interruptPools();
            interruptThreads();
        }

        // set permissions
        JobsMonitor.getInstance().getSetProtection().ifPresent(setProtection -> {
            // Global protections are set before the per-job ones. Every job known to JobsReporter,
            // whatever its state, then gets its own protections and an info log line.
            setProtection.setGlobalProtections();
            for (Job job: JobsReporter.getAllJobs()) {
                logger.info(lang.entxt("JMX_4", job.getJobId()));
                setProtection.setJobProtections(job);
            }
        });
    }

    /**
     * The headline depends on the mode, checked in this order: system restore, then deploy, then
     * the general case. Failed and aborted jobs are added into one figure in all three.
     */
    private void summaryInfoSection() {
        StringBuilder finalSummary = new StringBuilder();

        if(settings.isSystemRestore()) {
            finalSummary.append(lang.txt("FINAL_SUMMARY_INFO_RESTORE", JobsReporter.getAllJobs().size(),
                    JobsReporter.getRestoredJobs().size(), JobsReporter.getFailedJobs().size() + JobsReporter.getAbortedJobs().size())).append(Constants.NEW_LINE);
        } else if (isDeploy) {
            finalSummary.append(lang.txt("FINAL_SUMMARY_INFO_DEPLOY", JobsReporter.getAllJobs().size(),
                    JobsReporter.getFinishedJobs().size(), JobsReporter.getFailedJobs().size() + JobsReporter.getAbortedJobs().size(),
                    JobsReporter.getRestoredJobs().size(), JobsReporter.getPendingJobs().size())
            ).append(Constants.NEW_LINE);
        } else {
            finalSummary.append(lang.txt("FINAL_SUMMARY_INFO_GENERAL", JobsReporter.getAllJobs().size(),
                    JobsReporter.getFinishedJobs().size(),
                    JobsReporter.getFailedJobs().size() + JobsReporter.getAbortedJobs().size())).append(Constants.NEW_LINE);
        }

        // Failed jobs and pending jobs are each listed one per line through summaryJobs.
        if (JobsReporter.getFailedJobs().size() > 0) {
            finalSummary.append(lang.txt("FINAL_FAILED_JOBS", summaryJobs(JobsReporter.getFailedJobs())));
        }

        if (JobsReporter.getPendingJobs().size() > 0) {
            finalSummary.append(lang.txt("FINAL_PENDING_JOBS", summaryJobs(JobsReporter.getPendingJobs())));
        }

        // The drop and logging sections are added only in deploy mode with at least one finished
        // job.
        if (JobsReporter.getFinishedJobs().size() > 0 && isDeploy) {
                finalSummary.append(Constants.NEW_LINE)
                        .append(summaryDropGRP()).append(Constants.NEW_LINE)
                        .append(summaryDeferLogging());
        }

        String logDir = Settings.getInstance().getAutoUpgLogs() + Constants.FILE_SEP + Directories.STATUS_DIR.val();
        String statusHtmlFile = logDir + Constants.FILE_SEP + "status.html";
        String statusTxtFile = logDir + Constants.FILE_SEP + "status.log";
        Path statusHtml = Paths.get(statusHtmlFile);
        Path statusTxt = Paths.get(statusTxtFile);

        // The report paths are mentioned only when both status files exist; if either is missing,
        // nothing about them is added.
        if (Files.exists(statusHtml) && Files.exists(statusTxt)) {
            finalSummary.append(Constants.NEW_LINE)
                    .append(lang.txt("SUMMARY_REPORT_INFO", statusHtmlFile, statusTxtFile));

        }

        // The same text goes to the console and to the log.
        StdUtil.println(finalSummary.toString());
        logger.info(finalSummary.toString());

    }

    /**
     * Keeps one entry per SID for finished jobs whose configuration is an in-place upgrade and
     * whose getGrpName result is not null. Because the map is a HashMap keyed by SID, a repeated
     * SID keeps the last name and the print order is not fixed.
     */
    private StringBuilder summaryDropGRP() {
        StringBuilder sb = new StringBuilder();
        Map<String,String> mapGRP = new HashMap<>();
        for (Job job: JobsReporter.getFinishedJobs()) {
            UpgradeConfig upgcfg = settings.findUpgradeConfigFromSID(job.getOracleSid());
            if (!upgcfg.getWorkOption().isInPlaceUpgrade()) {
                continue;
            }

            String GRPName = job.getGrpName(upgcfg);
            if (GRPName != null) {
                mapGRP.put(job.getOracleSid(), GRPName);
            }
        }

        // The header is written only when at least one entry exists; otherwise an empty builder is
        // returned.
        if (!mapGRP.isEmpty()) {
            sb.append(lang.txt("FINAL_DROP_GRP")).append(Constants.NEW_LINE);
            mapGRP.forEach((jobDBName, grpName) -> {
                sb.append(lang.txt("QUERY_DROP_GRP", jobDBName, grpName)).append(Constants.NEW_LINE);
            });
        }
        return sb;
    }

    /**
     * Makes three separate passes over the finished jobs. All defer-logging lines come first, then
     * the Data Guard broker lines, then the PDB lists. Each of the first two headers is written at
     * most once across all jobs.
     */
    private StringBuilder summaryDeferLogging() {
        StringBuilder sb = new StringBuilder();
        boolean writeDeferHeader = true;
        boolean writeDGHeader = true;

        for (Job job: JobsReporter.getFinishedJobs()) {
            // collect the defer logging list
            UpgradeConfig upgcfg = settings.findUpgradeConfigFromSID(job.getOracleSid());

            // The file is found under the path that the job's configuration gives for the TEMP_DIR
            // name, with the SID as a suffix.
            Path deferListFile = Paths.get(upgcfg.path(Directories.TEMP_DIR.name()), "defer_logging_list_" +
                    upgcfg.getSID());

            if (Files.exists(deferListFile) && Files.isReadable(deferListFile)) {
                try (BufferedReader reader = Files.newBufferedReader(deferListFile, StandardCharsets.UTF_8)) {
                    String currentLine;
                    while ((currentLine = reader.readLine()) != null) {
                        // The header is written when the first line is read, so an empty file adds
                        // no header.
                        if (writeDeferHeader) {
                            sb.append(lang.txt("FINAL_ENABLE_LOGGING")).append(Constants.NEW_LINE);
                            writeDeferHeader = false;
                        }
                        sb.append(currentLine).append(Constants.NEW_LINE);
                    }
                } catch (IOException e) {
                    // A read failure is logged and the loop moves on to the next job. Lines
                    // already appended from that file stay in the output.
                    String msgeng  = lang.entxt("IOEXCEPTION_ERROR") + " " + deferListFile + " " + e.getMessage();
                    String msgloc = lang.txt("IOEXCEPTION_ERROR") + " " + deferListFile;
                    logger.error(msgeng, e, msgloc);
                }
            }
        }

        for (Job job: JobsReporter.getFinishedJobs()) {
            // enabling Data Guard Broker

            UpgradeConfig upgcfg = settings.findUpgradeConfigFromSID(job.getOracleSid());


            Path disableDGBrokerFile = Paths.get(upgcfg.path(Directories.TEMP_DIR.name()), "dg_broker_disable_" +
                    upgcfg.getSID());

            if (Files.exists(disableDGBrokerFile) && Files.isReadable(disableDGBrokerFile)) {
                try (BufferedReader reader = Files.newBufferedReader(disableDGBrokerFile, StandardCharsets.UTF_8)) {
                    String currentLine;
                    // Unlike the defer section, this header is written as soon as a readable file
                    // opens, even if the file is empty.
                    if (writeDGHeader) {
                        sb.append(lang.txt("FINAL_ENABLE_DGBROKER")).append(Constants.NEW_LINE);
                        writeDGHeader = false;
                    }

                    while ((currentLine = reader.readLine()) != null) {
                        sb.append(currentLine).append(Constants.NEW_LINE);
                    }
                } catch (IOException e) {
                    String msgeng = lang.entxt("IOEXCEPTION_ERROR") + " " + disableDGBrokerFile + " " + e.getMessage();
                    String msgloc = lang.txt("IOEXCEPTION_ERROR") + " " + disableDGBrokerFile;
                    logger.error(msgeng, e, msgloc);
                }
            }
        }

        // Adds a PDB section with its own header for each job whose standby-none list is not
        // empty. The header names that database's post-upgrade log.
        for (Job job : JobsReporter.getFinishedJobs()) {
            // List PDBs in standby none
            UpgradeConfig upgcfg = settings.findUpgradeConfigFromSID(job.getOracleSid());
            String checkTxtReport = upgcfg.getDbName() + "_postupgrade.log";
            List<String> pdbList = Utilities.getStandbyNonePdbList(upgcfg);

            if (!pdbList.isEmpty()) {
                sb.append(lang.txt("FINAL_PDB_STANDBY_NONE", checkTxtReport)).append(Constants.NEW_LINE);
                for (String pdbName: pdbList) {
                    sb.append(pdbName).append(Constants.NEW_LINE);
                }
            }
        }
        return sb;
    }

    /**
     * Writes one line per job with its id and SID; an empty list gives an empty builder.
     */
    private StringBuilder summaryJobs(List<Job> jobs) {
        StringBuilder sb = new StringBuilder();

        for (Job job: jobs) {
            sb.append("Job").append(" ").append(job.getJobId()).append(" ").append(lang.txt("FOR")).append(" ").append(job.getOracleSid()).append(Constants.NEW_LINE);
        }

        return sb;
    }

    /**
     * Iterate over the threads and interrupts them.
     */
    private void interruptThreads() {
        // Skips null entries and threads that have already ended. interrupt only sets the flag, so
        // this does not wait for the threads to finish.
        for (Thread thread : threads) {
            if (thread != null && thread.isAlive()) {
                thread.interrupt();
            }
        }
    }

    /**
     * Iterate over the pools and shut them down.
     */
    private void interruptPools() {
        // shutdownNow is called only on pools not yet shut down. It attempts to interrupt running
        // tasks, drops queued ones and does not wait for them to end.
        for (ScheduledExecutorService pool : pools) {
            if (pool != null && !pool.isShutdown()) {
                pool.shutdownNow();
            }
        }
    }
}

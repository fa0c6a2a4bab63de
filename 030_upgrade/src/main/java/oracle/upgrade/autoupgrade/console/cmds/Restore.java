/*
 * Implements the console's restore, either of one job or of every failed job. The constructor
 * reads the mode from the input. execute takes the jobs from jobsToRestore and skips any job
 * JobsReporter already sees being restored. It marks each remaining job QUEUED in
 * AutoUpgMain.restoreQueue and submits restore for it to the command pool. restore cancels the
 * job's dispatcher, gets the restore point name for the job's config and flashes the source
 * database back to that point. On success the job is reset to SETUP, STOPPED and FINISHED and
 * tagged as restored. The queue entry ends FINISHED or FAILED, and a checkpoint and a shutdown
 * check always follow.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.dispatcher.AbstractJob;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.jobManager.JobsMonitor;
import oracle.upgrade.autoupgrade.jobManager.JobsReporter;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.TaskState;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * "restore -job N [force]" and "restore all_failed": takes the database of a stopped job back to the
 * guaranteed restore point the job made, in the command pool; the restore queue (lsr) follows it. Without
 * force only a job that failed or was aborted is restored; a running job is never.
 */
public final class Restore extends Cmd {
    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final ScheduledExecutorService commandPool;
    private final Map<String, AbstractJob> dispatchersTable;
    private final boolean allFailed;
    private final boolean force;
    private final int jobId;

    public Restore(String input, UpgLogger logger, ScheduledExecutorService commandPool,
                   Map<String, AbstractJob> dispatchersTable) {
        this.logger = logger;
        this.commandPool = commandPool;
        this.dispatchersTable = dispatchersTable;
        // The mode comes from the end of the input. "restore all_failed" sets allFailed, and jobId
        // stays -1 because no "-job" appears. "restore -job 3 force" sets force and jobId 3.
        // "restore -job 3" sets neither flag.
        this.allFailed = input.endsWith("all_failed");
        this.force = input.endsWith(" force");
        this.jobId = JobCmdUtils.jobId(input);
    }

    @Override
    public boolean requireConfirmation() {
        return true;
    }

    @Override
    public String question() {
        return allFailed ? lang.txt("RESTORE_CONFIRM_ALL") : lang.txt("RESTORE_CONFIRM", jobId);
    }

    /**
     * Builds the list without acting on it. In all_failed mode it takes every job JobsReporter
     * reports as failed, with no running check and no force check. A single job is taken only if
     * it is not running and either force is set or its status is ERROR or ABORTED. Otherwise a
     * message explains why the list stays empty.
     */
    private List<Job> jobsToRestore() {
        List<Job> jobs = new ArrayList<>();
        if (allFailed) {
            jobs.addAll(JobsReporter.getFailedJobs());
            return jobs;
        }
        Optional<Job> opcJob = JobCmdUtils.job(jobId);
        if (!opcJob.isPresent()) {
            return jobs;
        } else if (JobsReporter.getRunningJobs().contains(opcJob.get())) {
            StdUtil.println(lang.txt("RESTORE_RUNNING", jobId));
        } else if (!force && opcJob.get().getStatus() != Status.ERROR && opcJob.get().getStatus() != Status.ABORTED) {
            StdUtil.println(lang.txt("RESTORE_NEEDS_FORCE", jobId, opcJob.get().getStatusName()));
        } else {
            jobs.add(opcJob.get());
        }
        return jobs;
    }

    @Override
    public void execute() {
        for (Job job : jobsToRestore()) {
            // A job JobsReporter already sees as being restored gets the same queued message and
            // is skipped, so it is never submitted twice.
            if (JobsReporter.isJobBeingRestored(job)) {
                StdUtil.println(lang.txt("RESTORE_QUEUED", job.getJobId()));
                continue;
            }
            // QUEUED is recorded before submission, so the queue shows the job until the task
            // itself sets IN_PROGRESS.
            AutoUpgMain.restoreQueue.put(job.getJobId(), TaskState.QUEUED);
            StdUtil.println(lang.txt("RESTORE_QUEUED", job.getJobId()));
            commandPool.submit(() -> restore(job));
        }
    }

    private void restore(Job job) {
        int id = job.getJobId();
        AutoUpgMain.restoreQueue.put(id, TaskState.IN_PROGRESS);
        logger.infoBoth("RESTORE_STARTED", id, job.getOracleSid());
        try {
            AbstractJob dispatcher = dispatchersTable.get(job.getOracleSid().toLowerCase());
            if (dispatcher != null) {
                // The running dispatcher is cancelled with interruption before the flashback. A
                // job with no dispatcher in the table goes straight to the flashback.
                dispatcher.getFuture().ifPresent(f -> f.cancel(true));
            }
            UpgradeConfig uc = Settings.getInstance().findUpgradeConfigFromSID(job.getOracleSid());
            String grp = job.getGrpName(uc);
            // Without a restore point name there is nothing to flash back to. The exception ends
            // in the catch, which marks the queue entry FAILED.
            if (grp == null) {
                throw new IllegalStateException(lang.entxt("RESTORE_NO_GRP", id));
            }
            // Any nonzero result of the flashback counts as failure. The source database is
            // reached through Database.useSource with the SETUP stage name.
            if (Database.useSource(logger, uc, Stage.SETUP.name()).flashbackToRestorePoint(grp) != 0) {
                throw new IllegalStateException(lang.entxt("RESTORE_FLASHBACK_FAILED", id, grp));
            }
            // The job is left as a finished, stopped SETUP job with its error details cleared. The
            // restore point name is kept in its context under job_was_restored.
            job.setStage(Stage.SETUP).setOperation(Operation.STOPPED).setStatus(Status.FINISHED)
                    .setMessage(lang.entxt("RESTORE_DONE", id));
            job.setErrorDetails("");
            job.addJobContext(ContextValues.job_was_restored, grp);
            AutoUpgMain.restoreQueue.put(id, TaskState.FINISHED);
            logger.infoBoth("RESTORE_DONE", id);
        } catch (Exception e) {
            AutoUpgMain.restoreQueue.put(id, TaskState.FAILED);
            logger.warnBoth(e, "RESTORE_FAILED", id, e.getMessage());
        }
        // Runs whether or not the restore worked, after the queue already holds the final state.
        JobsMonitor.getInstance().createCheckPoint();
        JobsMonitor.getInstance().shutdownCheck();
    }
}

/*
 * Implements the console's resume. execute accepts only a known job in ERROR or ABORTED status
 * that is not being restored. It then finds the job's UpgradeConfig by SID and drops the job from
 * the abort queue. Next it builds a fresh AutoUpgDispatcher with its own job logger and schedules
 * it with no delay. The new dispatcher replaces the old one under the lower-case SID, both in the
 * console's table and in the jobs starter's map, so later abort and restore commands reach it.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.dispatcher.AbstractJob;
import oracle.upgrade.autoupgrade.dispatcher.AutoUpgDispatcher;
import oracle.upgrade.autoupgrade.jobManager.JobsReporter;
import oracle.upgrade.autoupgrade.jobManager.kickoff.JobsStarter;
import oracle.upgrade.autoupgrade.utils.schema.Utilities;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * "resume -job N": runs a job that failed or was aborted again, from the stage where it stopped: a new
 * dispatcher for it goes on the scheduler at once.
 */
public final class Resume extends Cmd {
    private final Language lang = Language.getInstance();
    private final int jobId;
    private final Map<String, AbstractJob> dispatchersTable;
    private final JobsStarter jobsStarter;
    private final ScheduledExecutorService scheduler;
    private final Settings settings;
    private final UpgLogger logger;

    public Resume(String input, Map<String, AbstractJob> dispatchersTable, JobsStarter jobsStarter,
                  ScheduledExecutorService scheduler, Settings settings, UpgLogger logger) {
        this.jobId = JobCmdUtils.jobId(input);
        this.dispatchersTable = dispatchersTable;
        this.jobsStarter = jobsStarter;
        this.scheduler = scheduler;
        this.settings = settings;
        this.logger = logger;
    }

    @Override
    public void execute() {
        Optional<Job> opcJob = JobCmdUtils.job(jobId);
        if (!opcJob.isPresent()) {
            return;
        }
        Job job = opcJob.get();
        // Any other status, such as that of a running or finished job, is refused with the status
        // name shown.
        if (job.getStatus() != Status.ERROR && job.getStatus() != Status.ABORTED) {
            StdUtil.println(lang.txt("RESUME_NOT_STOPPED", jobId, job.getStatusName()));
            return;
        }
        if (JobsReporter.isJobBeingRestored(job)) {
            StdUtil.println(lang.txt("RESUME_RESTORING", jobId));
            return;
        }
        UpgradeConfig uc = settings.findUpgradeConfigFromSID(job.getOracleSid());
        // Dropping the entry means the abort queue no longer lists the earlier abort once the job
        // runs again.
        AutoUpgMain.abortQueue.remove(jobId);
        AutoUpgDispatcher dispatcher = new AutoUpgDispatcher(uc, jobId, Utilities.createLogger(job, uc));
        // The future is stored on the dispatcher so that Abort and Restore can cancel this new
        // run.
        dispatcher.setFuture(scheduler.schedule(dispatcher, 0L, TimeUnit.SECONDS));
        dispatchersTable.put(job.getOracleSid().toLowerCase(), dispatcher);
        jobsStarter.getJobs().put(job.getOracleSid().toLowerCase(), dispatcher);
        logger.infoBoth("RESUME_STARTED", jobId, job.getOracleSid());
    }
}

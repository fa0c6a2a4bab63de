/*
 * Walks the jobs table of the earlier run and finds each job's config by SID. Jobs with no config,
 * or that JobsMonitor reports successful, are skipped. Each remaining job gets its folders
 * registered under its old job number and is scheduled with no delay through the inherited
 * scheduleJob.
 */
package oracle.upgrade.autoupgrade.jobManager.kickoff;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dispatcher.AbstractJob;
import oracle.upgrade.autoupgrade.jobManager.JmUtils;
import oracle.upgrade.autoupgrade.jobManager.JobsMonitor;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * A later run in the same log folder: the jobs of the earlier run (put back into the jobs table by the
 * bootstrap) that did not end well start again at once, each from where it stopped. With none to start,
 * no job changes to end a run without a console: it is asked to end here.
 */
class ReExecutionFlow extends FirstExecutionFlow {

    private final Language lang = Language.getInstance();
    private final Settings settings = Settings.getInstance();
    private final UpgLogger logger;
    private final Map<String, AbstractJob> jobs;

    ReExecutionFlow(UpgLogger logger, ScheduledExecutorService scheduler, Map<String, AbstractJob> jobs) {
        super(logger, scheduler, jobs);
        this.logger = logger;
        this.jobs = jobs;
    }

    @Override
    void executeWorkFlow() {
        for (Job job : AutoUpgMain.jobsTable.values()) {
            Optional<UpgradeConfig> opcUc = settings.findOptionalUpgradeConfigFromSID(job.getOracleSid());
            // A SID no longer in the configs means the job cannot run again, so it is logged as
            // skipped, just like a successful one.
            if (!opcUc.isPresent() || JobsMonitor.checkForSuccessfulJob(job)) {
                logger.info(lang.entxt("JS_SKIP_JOB", job.getJobId(), job.getOracleSid()));
                continue;
            }
            UpgradeConfig uc = opcUc.get();
            // The old job id is kept, so the job's paths point to the same folders it used before.
            JmUtils.addPaths(uc, job.getJobId(), settings);
            // A delay of 0 and the current time make every rerun job start at once.
            scheduleJob(job, TimeRecord.newInstance(0L, LocalDateTime.now()), uc);
        }
        // jobs is the same map given to the parent. If it is still empty after the loop,
        // shutdownCheck is called here, since no job change will call it.
        if (jobs.isEmpty()) {
            JobsMonitor.getInstance().shutdownCheck();
        }
    }
}

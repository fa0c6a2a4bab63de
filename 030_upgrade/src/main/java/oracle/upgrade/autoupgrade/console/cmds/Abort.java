/*
 * Implements the console's abort of one job. The constructor takes the job number from the input.
 * execute acts only on a job that JobsReporter lists as running or scheduled and whose dispatcher
 * sits in the table under the lower-case SID. It records progress in AutoUpgMain.abortQueue
 * (IN_PROGRESS, then FINISHED or FAILED) and marks the job ABORTED. It then cancels the
 * dispatcher's future with interruption and calls killSwitch. A checkpoint and a shutdown check
 * follow whatever the outcome.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.util.Map;
import java.util.Optional;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.dispatcher.AbstractJob;
import oracle.upgrade.autoupgrade.jobManager.JobsMonitor;
import oracle.upgrade.autoupgrade.jobManager.JobsReporter;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.TaskState;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * "abort -job N": stops a job that runs or waits to start. The job is marked ABORTED first, so its
 * dispatcher does not run it again; then its scheduled start is cancelled and its threads are stopped.
 * The abort queue (lsa) follows it.
 */
public final class Abort extends Cmd {
    private final Language lang = Language.getInstance();
    private final int jobId;
    private final UpgLogger logger;
    private final Map<String, AbstractJob> dispatchersTable;

    /**
     * Input without "-job N" yields -1 from JobCmdUtils, and execute looks that number up like any
     * other.
     */
    public Abort(String input, UpgLogger logger, Map<String, AbstractJob> dispatchersTable) {
        this.jobId = JobCmdUtils.jobId(input);
        this.logger = logger;
        this.dispatchersTable = dispatchersTable;
    }

    @Override
    public boolean requireConfirmation() {
        return true;
    }

    @Override
    public String question() {
        return lang.txt("ABORT_CONFIRM", jobId);
    }

    @Override
    public void execute() {
        Optional<Job> opcJob = JobCmdUtils.job(jobId);
        if (!opcJob.isPresent()) {
            return;
        }
        Job job = opcJob.get();
        boolean active = JobsReporter.getRunningJobs().contains(job) || JobsReporter.getScheduledJobs().contains(job);
        // The table is keyed by lower-case SID, as Resume also stores it, so the SID is lowered
        // before the lookup.
        AbstractJob dispatcher = dispatchersTable.get(job.getOracleSid().toLowerCase());
        if (!active || dispatcher == null) {
            StdUtil.println(lang.txt("ABORT_NOT_RUNNING", jobId));
            return;
        }
        AutoUpgMain.abortQueue.put(jobId, TaskState.IN_PROGRESS);
        logger.infoBoth("ABORT_STARTED", jobId);
        // The status changes before the future is cancelled and killSwitch runs, so the job
        // already reads ABORTED when its threads stop.
        job.setStatus(Status.ABORTED);
        job.setMessage(lang.entxt("ABORT_MESSAGE"));
        try {
            dispatcher.getFuture().ifPresent(f -> f.cancel(true));
            dispatcher.killSwitch();
            AutoUpgMain.abortQueue.put(jobId, TaskState.FINISHED);
            logger.infoBoth("ABORT_DONE", jobId);
        } catch (Exception e) {
            AutoUpgMain.abortQueue.put(jobId, TaskState.FAILED);
            logger.warnBoth(e, "ABORT_FAILED", jobId);
        }
        // Runs after both success and failure, so the checkpoint and the shutdown check see the
        // final abort outcome.
        JobsMonitor.getInstance().createCheckPoint();
        JobsMonitor.getInstance().shutdownCheck();
    }
}

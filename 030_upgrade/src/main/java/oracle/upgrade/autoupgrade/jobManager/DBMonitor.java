/*
 * Holds one job with its config and logger. runDBMonitors logs the job's id, SID, stage,
 * operation, status name and job folder, but only while the job's status is RUNNING.
 */
package oracle.upgrade.autoupgrade.jobManager;

import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * The monitor of the database of a job: on each round of the event loop it logs the state of the job
 * while it runs.
 */
public final class DBMonitor {
    private final Language lang = Language.getInstance();
    private final Job job;
    private final UpgradeConfig uc;
    private final UpgLogger logger;

    public DBMonitor(Job job, UpgradeConfig uc, UpgLogger logger) {
        this.job = job;
        this.uc = uc;
        this.logger = logger;
    }

    public void runDBMonitors() {
        // Any other status, such as FINISHED or ABORTED, returns without logging, so jobs that are
        // not running add nothing to the log.
        if (job.getStatus() != Status.RUNNING) {
            return;
        }
        logger.info(lang.entxt("JM_DBMON", job.getJobId(), job.getOracleSid(), job.getStageName(),
                job.getOperationName(), job.getStatusName(), uc.path(Directories.JOB_DIRECTORY.name())));
    }
}

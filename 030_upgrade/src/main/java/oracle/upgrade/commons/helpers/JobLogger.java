/*
 * Holds a job, its configuration and a logger. log() writes one JL_JOB line with the job id, SID,
 * source and target homes, work option and job directory.
 */
package oracle.upgrade.commons.helpers;

import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Logs, at the start of a job, the job and the database it works on: homes, work option and log folder.
 */
public class JobLogger {

    private final Job job;
    private final UpgradeConfig uc;
    private final UpgLogger logger;

    public JobLogger(Job job, UpgradeConfig uc, UpgLogger logger) {
        this.job = job;
        this.uc = uc;
        this.logger = logger;
    }

    public void log() {
        // The argument order fixes which placeholder of JL_JOB each value fills.
        logger.info(Language.getInstance().entxt("JL_JOB", job.getJobId(), uc.getSID(), uc.getSourceHome(),
                uc.getTargetHome(), uc.getWorkOption(), uc.path("JOB_DIRECTORY")));
    }
}

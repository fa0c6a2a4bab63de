/*
 * Takes each job number in the settings' system restore list and checks it against the jobs table.
 * Known numbers put a forced restore command on the command queue; unknown ones get a warning in
 * both logs and a FAILED entry in the restore queue.
 */
package oracle.upgrade.autoupgrade.jobManager.kickoff;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.TaskState;

/**
 * A system restore: each job named for it (from the jobs of the earlier run) goes to the console as a
 * forced restore; a number that is no job of that run is marked failed.
 */
class SystemRestoreFlow extends AbstractFlow {

    private final Language lang = Language.getInstance();
    private final Settings settings = Settings.getInstance();
    private final UpgLogger logger;

    SystemRestoreFlow(UpgLogger logger) {
        this.logger = logger;
    }

    @Override
    void executeWorkFlow() {
        for (int jobId : settings.systemRestoreJobs()) {
            if (!AutoUpgMain.jobsTable.containsKey(jobId)) {
                logger.warnBoth("JS_NO_JOB", jobId);
                // The FAILED entry lets RestoreMon count this id as ended, so the run can still
                // finish without it.
                AutoUpgMain.restoreQueue.put(jobId, TaskState.FAILED);
                continue;
            }
            logger.info(lang.entxt("JS_RESTORE", jobId));
            try {
                // For example, job 102 gives "restore -job 102 force". put may wait, which is why
                // it can be interrupted.
                AutoUpgMain.cmdQueue.put("restore -job " + jobId + " force");
            } catch (InterruptedException e) {
                // The interrupt flag is set again and the method returns, so the later ids in the
                // list are not queued.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}

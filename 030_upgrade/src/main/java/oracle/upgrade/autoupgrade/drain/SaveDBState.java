/*
 * Hands the whole step to DBState.fixStateOnSource for this job's id. The job, config and logger
 * are only passed on, and getMessage gives the same text for every database.
 */
package oracle.upgrade.autoupgrade.drain;

import oracle.upgrade.autoupgrade.utils.dbstate.DBState;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * A drain step: the settings of the source database that the upgrade changes are saved (and fixed
 * for the upgrade), so that the post-upgrade {@link DBState} step sets them back on the target.
 */
public class SaveDBState implements DrainStep {

    private final Language lang = Language.getInstance();
    private final Job job;
    private final UpgradeConfig uc;
    private final UpgLogger logger;

    public SaveDBState(Job job, UpgradeConfig uc, UpgLogger logger) {
        this.job = job;
        this.uc = uc;
        this.logger = logger;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        // A new DBState is built on each run, so this step keeps nothing between calls. Any
        // AutoUpgException from it ends the step.
        new DBState(job.getJobId(), uc, logger).fixStateOnSource();
    }

    @Override
    public String getMessage() {
        return lang.txt("DBS_SAVING_MSG");
    }
}

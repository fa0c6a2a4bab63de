/*
 * Logs how many context entries a job holds, then has the state keeper write a checkpoint of the
 * shared jobs table, which carries that job. A caller fills the job's context first and calls
 * storeContext after it. The constructor only keeps its three arguments.
 */
package oracle.upgrade.autoupgrade.utils.schema;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.collector.state.StateKeeper;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Keeps what an analyze or fixups job learnt of its database (its context: the checks' data, the
 * fixups that ran) in the state file, where a later run of the same config file finds it again.
 */
public class ContextStorage {

    private final Job job;
    private final UpgradeConfig uc;
    private final UpgLogger logger;

    public ContextStorage(Job job, UpgradeConfig uc, UpgLogger logger) {
        this.job = job;
        this.uc = uc;
        this.logger = logger;
    }

    public void storeContext() {
        logger.info(Language.getInstance().entxt("CS_STORE_CONTEXT", job.getJobId(), uc.getSID(),
                job.getFullContextTable().size()));
        // A new StateKeeper is built on every call and is given the whole static jobs table of
        // AutoUpgMain, not this job alone.
        StateKeeper.newInstance(AutoUpgMain.jobsTable, Settings.getInstance()).createCheckpoint();
    }
}

/*
 * Base for startup flows: subclasses implement executeWorkFlow, and saveJobData builds a job
 * blueprint for a configuration and puts it into AutoUpgMain.jobsTable under its id, replacing any
 * job already there.
 */
package oracle.upgrade.autoupgrade.jobManager.kickoff;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.jobManager.JobManagerUtils;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public abstract class AbstractFlow {

    abstract void executeWorkFlow();

    void saveJobData(int jobId, UpgradeConfig uc) {
        final oracle.upgrade.commons.pojos.Job currentJob = JobManagerUtils.createJobBluePrint(jobId, uc);
        AutoUpgMain.jobsTable.put(jobId, currentJob);
    }
}

/*
 * Builds a one-step post-upgrade list for a non-CDB. assembleWorkflow appends a single DBState
 * step for the job, and getSteps returns that list, which is empty before assembleWorkflow runs.
 */
package oracle.upgrade.autoupgrade.postupgrade.flows;

import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.utils.dbstate.DBState;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public class NonCDBFlow extends AfterUpgFlow {

    private final List<PostUpgradeStep> postUpgradeSteps = new ArrayList<>();
    private final Job job;
    private final UpgradeConfig upgcfg;
    private final UpgLogger logger;

    public NonCDBFlow(Job job, UpgradeConfig upgcfg, UpgLogger logger) {
        this.job = job;
        this.upgcfg = upgcfg;
        this.logger = logger;
    }

    @Override
    public void assembleWorkflow() {
        // Each call appends another DBState, so calling this twice yields two entries.
        postUpgradeSteps.add(new DBState(job.getJobId(), upgcfg, logger));
    }

    @Override
    public List<PostUpgradeStep> getSteps() {
        return postUpgradeSteps;
    }
}

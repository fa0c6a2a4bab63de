/*
 * Builds the post-upgrade step list for a non-CDB. assembleWorkflow appends three steps in run
 * order, and getSteps hands back that same list, which stays empty until assembleWorkflow has been
 * called.
 */
package oracle.upgrade.autoupgrade.postupgrade.flows;

import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.postupgrade.FinalRestart;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.postupgrade.fssteps.Oratab;
import oracle.upgrade.autoupgrade.utils.dbstate.DBState;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Post upgrade process for non-CDB
 */
public class NonCDB20Flow extends AfterUpgFlow {
    private final Job job;
    private final UpgradeConfig upgcfg;
    private final UpgLogger logger;
    /**
     * Only assembleWorkflow fills this list, and each call appends, so a second call leaves every
     * step in it twice.
     */
    private final List<PostUpgradeStep> postUpgradeSteps = new ArrayList<>();

    /**
     * Non CDB Flow
     *
     * @param upgcfg upgrade config
     * @param logger log
     * @param job    job
     */
    public NonCDB20Flow(Job job, UpgradeConfig upgcfg, UpgLogger logger) {
        this.logger = logger;
        this.upgcfg = upgcfg;
        this.job = job;
    }

    @Override
    public void assembleWorkflow() {
        // The Oratab step built by removeSourceEntry comes first, then DBState, with FinalRestart
        // last; all three get the same job id.
        postUpgradeSteps.add(Oratab.removeSourceEntry(job.getJobId(), upgcfg, logger));
        postUpgradeSteps.add(new DBState(job.getJobId(), upgcfg, logger));
        postUpgradeSteps.add(new FinalRestart(upgcfg, logger, job.getJobId()));
    }

    /**
     * get all steps
     *
     * @return list of post upgrade steps
     */
    @Override
    public List<PostUpgradeStep> getSteps() {
        // Returns the live list rather than a copy, so callers see the steps held here.
        return postUpgradeSteps;
    }
}

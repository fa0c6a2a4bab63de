/*
 * Builds the post-upgrade step list for turning a non-CDB into a PDB. DBState and FinalRestart
 * come first. Then, for each entry of the configuration's PDB list, a ValidateNewPDB step is
 * added, followed by a SavePdbState step aimed at the target CDB. With two PDBs that gives 2 + 2×2
 * = 6 steps; an empty PDB list leaves just the first two. getSteps returns the list that
 * assembleWorkflow fills.
 */
package oracle.upgrade.autoupgrade.postupgrade.flows;

import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.SavePdbState;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.ValidateNewPDB;
import oracle.upgrade.autoupgrade.postupgrade.FinalRestart;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.utils.dbstate.DBState;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecutionEnv;

public class UnplugPlugFlow extends AfterUpgFlow {
    private final Job job;
    private final UpgradeConfig upgcfg;
    private final UpgLogger logger;
    private final List<PostUpgradeStep> postUpgradeSteps = new ArrayList<>();

    /**
     * non cdb to pdb process
     */
    public UnplugPlugFlow(Job job, UpgradeConfig upgcfg, UpgLogger logger) {
        this.logger = logger;
        this.upgcfg = upgcfg;
        this.job = job;
    }

    @Override
    public void assembleWorkflow() {
        postUpgradeSteps.add(new DBState(job.getJobId(), upgcfg, logger));
        postUpgradeSteps.add(new FinalRestart(upgcfg, logger, job.getJobId()));
        upgcfg.getPdbList().forEach(targetContainer -> {
            // Each container gets one properties object, tagged with the POSTUPGRADE stage, and
            // both steps added for that container share it.
            NonCDBToPDBProperties properties = new NonCDBToPDBProperties
                    .NonCDBBuilder()
                    .job(job.getJobId())
                    .logger(logger)
                    .uc(upgcfg)
                    .container(targetContainer)
                    .stage(Stage.POSTUPGRADE)
                    .build();
            // ValidateNewPDB is appended before SavePdbState, so for each container the validation
            // is listed ahead of saving its state.
            postUpgradeSteps.add(new ValidateNewPDB(properties));

            // Save the PDB state on the target CDB
            postUpgradeSteps.add(new SavePdbState(properties,
                    ExecutionEnv.SelectDB.TARGET_CDB, true));
        });
    }

    /**
     * get all steps
     *
     * @return list of post upgrade steps
     */
    @Override
    public List<PostUpgradeStep> getSteps() {
        return postUpgradeSteps;
    }
}

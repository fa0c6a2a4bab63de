/*
 * Builds the post-upgrade step list for relocating a non-CDB as a PDB: a FinalRestart step first,
 * then one ValidateNewPDB step per entry of the configuration's PDB list, in list order. Three
 * PDBs give four steps, and an empty list leaves only FinalRestart. getSteps returns the list that
 * assembleWorkflow fills.
 */
package oracle.upgrade.autoupgrade.postupgrade.flows;

import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.ValidateNewPDB;
import oracle.upgrade.autoupgrade.postupgrade.FinalRestart;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class UnplugRelocateFlow extends AfterUpgFlow {
    private final Job job;
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final List<PostUpgradeStep> postUpgradeSteps = new ArrayList<>();

    /**
     * Relocate non-cdb to pdb flow
     *
     * @param uc     upgrade config
     * @param logger log
     * @param job    job
     */
    public UnplugRelocateFlow(Job job, UpgradeConfig uc, UpgLogger logger) {
        this.logger = logger;
        this.uc = uc;
        this.job = job;
    }

    @Override
    public void assembleWorkflow() {
        // FinalRestart is listed ahead of every PDB validation, and this flow adds no DBState or
        // SavePdbState step.
        postUpgradeSteps.add(new FinalRestart(uc, logger, job.getJobId()));
        uc.getPdbList().forEach((targetContainer) -> {
            // Each container gets its own properties, built from the job id, logger, configuration
            // and POSTUPGRADE stage.
            NonCDBToPDBProperties properties = new NonCDBToPDBProperties
                    .NonCDBBuilder()
                    .job(job.getJobId())
                    .logger(logger)
                    .uc(uc)
                    .container(targetContainer)
                    .stage(Stage.POSTUPGRADE)
                    .build();
            postUpgradeSteps.add(new ValidateNewPDB(properties));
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

/*
 * Builds the post-upgrade step list for a normal deployment, in the order the steps are appended.
 * An Oratab step from replaceSourceWithTarget comes first, then the five network-file steps unless
 * the configuration says to skip them. CtxFiles, DBState, DropGRP, UpdateCompatibleAfterPfile and
 * CreateFinalSpfile follow, and a FinalRestart comes last only when the database is not registered
 * with srvctl. With both options active the list holds 12 steps; with network files skipped and
 * srvctl registration it holds 6. getSteps returns the list that assembleWorkflow fills.
 */
package oracle.upgrade.autoupgrade.postupgrade.flows;

import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.postupgrade.CreateFinalSpfile;
import oracle.upgrade.autoupgrade.postupgrade.DropGRP;
import oracle.upgrade.autoupgrade.postupgrade.FinalRestart;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.postupgrade.UpdateCompatibleAfterPfile;
import oracle.upgrade.autoupgrade.postupgrade.fssteps.CtxFiles;
import oracle.upgrade.autoupgrade.postupgrade.fssteps.LDAP;
import oracle.upgrade.autoupgrade.postupgrade.fssteps.Listener;
import oracle.upgrade.autoupgrade.postupgrade.fssteps.Oranfstab;
import oracle.upgrade.autoupgrade.postupgrade.fssteps.Oratab;
import oracle.upgrade.autoupgrade.postupgrade.fssteps.SqlNet;
import oracle.upgrade.autoupgrade.postupgrade.fssteps.TnsNames;
import oracle.upgrade.autoupgrade.utils.dbstate.DBState;
import oracle.upgrade.autoupgrade.utils.pojos.NetworkFileOption;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public class NormalDeploy extends AfterUpgFlow {

    private final Job job;
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final List<PostUpgradeStep> postUpgradeSteps = new ArrayList<>();

    /**
     * Normal deploy
     */
    public NormalDeploy(Job job, UpgradeConfig uc, UpgLogger logger) {
        this.logger = logger;
        this.uc = uc;
        this.job = job;
    }

    @Override
    public void assembleWorkflow() {
        postUpgradeSteps.add(Oratab.replaceSourceWithTarget(job.getJobId(), uc, logger));
        // The network-file steps sit right after the Oratab step and before CtxFiles; when they
        // are skipped, nothing is added here.
        networkFiles();
        postUpgradeSteps.add(new CtxFiles(uc, logger, job.getJobId()));
        postUpgradeSteps.add(new DBState(job.getJobId(), uc, logger));
        postUpgradeSteps.add(new DropGRP(uc, logger, job.getJobId()));
        postUpgradeSteps.add(new UpdateCompatibleAfterPfile(uc, logger, job.getJobId()));
        postUpgradeSteps.add(new CreateFinalSpfile(uc, logger, job.getJobId()));
        clusterSteps();
    }

    private void clusterSteps() {
        // When the RAC info reports srvctl registration, this returns without adding FinalRestart,
        // so the list ends with CreateFinalSpfile.
        if (uc.getRACInfo().isRegisteredOnSrvctl()) {
            return;
        }
        postUpgradeSteps.add(new FinalRestart(uc, logger, job.getJobId()));
    }

    private void networkFiles() {
        // With the SKIP option, the target home is logged under POST_UPGRADE_SKIP_NETWORK and none
        // of the five network-file steps are added.
        if (uc.getNetworkFileOption() == NetworkFileOption.SKIP) {
            logger.infoBoth("POST_UPGRADE_SKIP_NETWORK", uc.getTargetHome());
            return;
        }
        postUpgradeSteps.add(new Oranfstab(uc, logger, job.getJobId()));
        postUpgradeSteps.add(new LDAP(uc, logger, job.getJobId()));
        postUpgradeSteps.add(new Listener(uc, logger, job.getJobId()));
        postUpgradeSteps.add(new TnsNames(uc, logger, job.getJobId()));
        postUpgradeSteps.add(new SqlNet(uc, logger, job.getJobId()));
    }

    @Override
    public List<PostUpgradeStep> getSteps() {
        return postUpgradeSteps;
    }
}

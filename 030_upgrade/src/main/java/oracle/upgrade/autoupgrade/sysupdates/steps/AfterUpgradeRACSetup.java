/*
 * For an in-place upgrade that the RAC info marks as a CRS upgrade, this post-upgrade step points
 * the cluster's TNS_ADMIN at the target TNS_ADMIN directory when a RAC TNS value is configured. It
 * then hands target-side RAC handling to RACStatic. executeStep does all the work, and the getters
 * only return localized message text.
 */
package oracle.upgrade.autoupgrade.sysupdates.steps;

import java.util.Optional;

import oracle.upgrade.autoupgrade.config.rac.SrvctlConfig;
import oracle.upgrade.autoupgrade.dispatcher.helper.DispatcherHelper;
import oracle.upgrade.autoupgrade.dispatcher.helper.RACStatic;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecutionEnv;

public class AfterUpgradeRACSetup extends BackBone implements PostUpgradeStep {
    private final Language lang = Language.getInstance();

    private final UpgradeConfig uc;
    private final UpgLogger logger;

    /**
     * The job id goes to BackBone through setJobId, so the getJob() calls in executeStep resolve
     * this job's stage name and id.
     */
    public AfterUpgradeRACSetup(UpgradeConfig uc, UpgLogger logger, int jobId) {
        setJobId(jobId);
        this.uc = uc;
        this.logger = logger;
    }

    @Override
    public void executeStep() throws AutoUpgException {

        logger.info(lang.entxt("START"));

        // Both early exits log the same AURS_M3 message and skip all RAC work, so the step does
        // nothing unless the upgrade is in place and flagged as a CRS upgrade.
        if(!uc.getWorkOption().isInPlaceUpgrade()){
            logger.infoBoth("AURS_M3");
            return;
        }

        if (!uc.getRACInfo().isCrsUpgrade()) {
            logger.infoBoth("AURS_M3");
            return;
        }

        Optional<String> srvctlTnsAdmin = uc.getRACInfo().getTnsRac();

        // srvctl is updated only when the RAC info carries a TNS value; srvctl runs with the
        // source environment, but the value written is the target TNS_ADMIN directory.
        if (srvctlTnsAdmin.isPresent()) {
            SrvctlConfig config = new SrvctlConfig(uc, ExecutionEnv.getSourceEnv(uc), logger);
            config.setEnvVarsInSRVCTL(ExecutionEnv.EnvVar.TNS_ADMIN.name(), uc.getTargetTnsAdminDir());
        }

        // The dispatcher helper gets a source-database handle bound to this job's stage name, plus
        // the config, logger and job id.
        RACStatic.manageRACInTarget(
                new DispatcherHelper.DispatcherHelperBuilder()
                .db(Database.useSource(logger, uc, getJob().getStageName()))
                .uc(uc)
                .logger(logger)
                .job(getJob().getJobId())
                .build());

        logger.info(lang.entxt("END"));

    }

    @Override
    public String getMessage() {
        return lang.entxt("AURS_M2");
    }

    @Override
    public String getDetails() {
        return lang.txt("AURS_M1");
    }

    @Override
    public String getENDetails() {
        return lang.entxt("AURS_M1");
    }

}

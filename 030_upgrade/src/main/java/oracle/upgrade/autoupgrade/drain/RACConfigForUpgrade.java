/*
 * With no RAC info in the config, or a database not registered with srvctl, the step only logs and
 * returns. Otherwise it runs the source home's srvctl under the source environment to disable the
 * database by its unique name. It logs the raw output and turns an unsuccessful run into an
 * AutoUpgException that carries that output.
 */
package oracle.upgrade.autoupgrade.drain;

import java.util.Arrays;
import java.util.List;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * A drain step: a database registered with the clusterware (srvctl) is disabled there, so that the
 * clusterware does not start it again from the source home once the drain has shut it down (the steps
 * after this one, the saved database state among them, still need it open); the post-upgrade RAC setup
 * moves the registration to the target home and enables it again ({@code RACStatic}).
 */
public class RACConfigForUpgrade extends BackBone implements DrainStep {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;

    public RACConfigForUpgrade(UpgradeConfig uc, UpgLogger logger, int jobId) {
        // The job id reaches BackBone through setJobId, not through a super(jobId) call as in the
        // other BackBone subclasses here.
        setJobId(jobId);
        this.uc = uc;
        this.logger = logger;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        // The null test comes first, so isRegisteredOnSrvctl is never called on missing RAC info.
        if (uc.getRACInfo() == null || !uc.getRACInfo().isRegisteredOnSrvctl()) {
            logger.info(lang.entxt("RACCFG_NOT_REGISTERED", uc.getSID()));
            return;
        }
        srvctl("disable");
    }

    private void srvctl(String verb) throws AutoUpgException {
        // For example, source home /u01/db and unique name ORCL_A give /u01/db/bin/srvctl disable
        // database -db ORCL_A on POSIX. Each argument is its own list entry.
        List<String> command = Arrays.asList(String.join(Constants.FILE_SEP, uc.getSourceHome(), "bin", "srvctl"),
                verb, "database", "-db", uc.getDbUniqueName());
        logger.info(lang.entxt("RACS_SRVCTL", command));
        ExecuteProcess.ProcessResult result = new ExecuteProcess(ExecutionEnv.getSourceEnv(uc), logger)
                .doCmds(command, null, null, false);
        // The output is logged before the success test, so it is kept in the log even when the
        // command fails.
        logger.info(result.getRawOutput());
        if (!result.wasSuccessful()) {
            throw new AutoUpgException(lang.txt("RACCFG_FAILED", verb, uc.getDbUniqueName(), result.getRawOutput()));
        }
    }

    @Override
    public String getMessage() {
        return lang.txt("RACCFG_MSG", uc.getSID());
    }
}

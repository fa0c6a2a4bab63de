/*
 * Runs the target home's srvctl against the job's database in the target environment, and uses the
 * job context to decide whether a second command is needed. The result of the first command
 * decides success, or the second's when the second one runs. A failure throws UPG3117 for a
 * release update and a general AutoUpgException otherwise; both carry srvctl's raw output.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper;

import java.util.Arrays;
import java.util.List;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG3117;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * The cluster's registration of a database upgraded in place: it moves to the target home, with the
 * target home's srvctl ({@code upgrade database} after an upgrade, {@code modify database} after a
 * release update), then enabled again when the drain of the job disabled it ({@code drain.RACConfigForUpgrade}).
 */
public final class RACStatic {

    private RACStatic() {
    }

    public static void manageRACInTarget(DispatcherHelper dispatcherHelper) throws AutoUpgException {
        UpgradeConfig uc = dispatcherHelper.getUc();
        UpgLogger logger = dispatcherHelper.getLogger();
        // The path is built from the target home with the platform separator; for example, target
        // home /u01/t gives /u01/t/bin/srvctl on Unix.
        String srvctl = String.join(Constants.FILE_SEP, uc.getTargetHome(), "bin", "srvctl");
        ExecuteProcess.ProcessResult result = srvctl(uc, logger, Arrays.asList(srvctl,
                uc.isRunRu() ? "modify" : "upgrade", "database",
                "-db", uc.getDbUniqueName(), "-oraclehome", uc.getTargetHome()));
        Job job = AutoUpgMain.jobsTable.get(dispatcherHelper.getJobId());
        // True only when the job is still in the table and its context holds the drain's key; a
        // job missing from the table is never enabled again.
        boolean disabledByDrain = job != null && job.getJobContext("drainstep-racconfigforupgrade").isPresent();
        if (result.wasSuccessful() && disabledByDrain) {
            // The result of enable replaces the first result, so an enable failure is reported the
            // same way.
            result = srvctl(uc, logger, Arrays.asList(srvctl, "enable", "database", "-db", uc.getDbUniqueName()));
        }
        if (!result.wasSuccessful()) {
            if (uc.isRunRu()) {
                throw new UPG3117(result.getRawOutput());
            }
            throw new AutoUpgException(Language.getInstance().txt("RACS_SRVCTL_FAILED", uc.getDbUniqueName(),
                    uc.getTargetHome(), result.getRawOutput()));
        }
    }

    /**
     * Logs the command and its full output either way, and leaves judging the result to the
     * caller.
     */
    private static ExecuteProcess.ProcessResult srvctl(UpgradeConfig uc, UpgLogger logger, List<String> command) {
        logger.info(Language.getInstance().entxt("RACS_SRVCTL", command));
        ExecuteProcess.ProcessResult result = new ExecuteProcess(ExecutionEnv.getTargetEnv(uc), logger)
                .doCmds(command, null, null);
        logger.info(result.getRawOutput());
        return result;
    }
}

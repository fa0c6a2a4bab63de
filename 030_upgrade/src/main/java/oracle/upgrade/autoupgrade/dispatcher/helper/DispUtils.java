/*
 * Static entry points, each of which runs one Windows service action for a job's database. Each
 * builds a fresh DispatcherHelper from its arguments. The source home's service is started or
 * stopped, and the target home's service is created. The SelectDB passed, SOURCE or TARGET, fixes
 * which home's environment each action uses. Failures of the service commands propagate as
 * AutoUpgException.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper;

import oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows.CreateService;
import oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows.StartService;
import oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows.StopService;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * The Windows service steps of a job's workflow: the database runs from the source home until the
 * upgrade, and from a service of the target home from then on.
 */
public final class DispUtils {

    /**
     * Not instantiable; every member is static.
     */
    private DispUtils() {
    }

    /**
     * Builds a new helper on every call; nothing is cached between calls.
     */
    private static DispatcherHelper helper(Database db, UpgradeConfig uc, UpgLogger logger, int jobId) {
        return new DispatcherHelper.DispatcherHelperBuilder().db(db).uc(uc).logger(logger).job(jobId).build();
    }

    /** Starts the database's service of the source home. */
    public static void startWindowsService(Database db, UpgradeConfig uc, UpgLogger logger, int jobId)
            throws AutoUpgException {
        new StartService(helper(db, uc, logger, jobId), ExecutionEnv.SelectDB.SOURCE).action();
    }

    /** Stops the database's service of the source home (and its VSS writer). */
    public static void stopWindowsService(Database db, UpgradeConfig uc, UpgLogger logger, int jobId)
            throws AutoUpgException {
        new StopService(helper(db, uc, logger, jobId), ExecutionEnv.SelectDB.SOURCE).action();
    }

    /** Creates and starts the service that runs the database from the target home. */
    public static void createWindowsService(Database db, UpgradeConfig uc, UpgLogger logger, int jobId)
            throws AutoUpgException {
        new CreateService(helper(db, uc, logger, jobId), ExecutionEnv.SelectDB.TARGET).action();
    }
}

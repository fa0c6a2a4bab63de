/*
 * Groups the Windows service changes a job makes when its database moves between homes. Each
 * change is a sequence of service actions that share one helper. windowsWork switches from the
 * source home's service to a service of the target home. windowsWorkReinstate and deleteUpgService
 * go the other way, and startServiceSource works on any helper without needing an engine.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper;

import oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows.CreateService;
import oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows.DeleteService;
import oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows.StartService;
import oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows.StopService;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * The Windows service work of a job's drain and restore: the database's service is put back to run from
 * the source home, the service of the upgrade is removed, the source's service is started.
 */
public class DispatcherHelperEngine {

    /**
     * Built once in the constructor and shared by every action this engine runs.
     */
    private final DispatcherHelper dispatcherHelper;

    public DispatcherHelperEngine(UpgradeConfig uc, UpgLogger logger, Database db, int jobId) {
        this.dispatcherHelper = new DispatcherHelper.DispatcherHelperBuilder()
                .db(db).uc(uc).logger(logger).job(jobId).build();
    }

    /**
     * Creates the database's service again with the program of the source home, and starts it.
     */
    public void windowsWorkReinstate() throws AutoUpgException {
        new CreateService(dispatcherHelper, ExecutionEnv.SelectDB.SOURCE).action();
    }

    /**
     * The drain's work: the service of the source home is stopped and deleted, and the service that runs
     * the database from the target home is created.
     */
    public void windowsWork() throws AutoUpgException {
        // The order matters: the source service is stopped before it is deleted, and deleted
        // before the target service is created. By default both are named OracleService plus the
        // SID, so both names can point to the same service. A failure in any step throws and skips
        // the steps after it.
        new StopService(dispatcherHelper, ExecutionEnv.SelectDB.SOURCE).action();
        new DeleteService(dispatcherHelper, ExecutionEnv.SelectDB.SOURCE).action();
        new CreateService(dispatcherHelper, ExecutionEnv.SelectDB.TARGET).action();
    }

    /**
     * Deletes the service that runs the database from the target home.
     */
    public void deleteUpgService() throws AutoUpgException {
        new DeleteService(dispatcherHelper, ExecutionEnv.SelectDB.TARGET).action();
    }

    /**
     * Starts the database's service of the source home.
     */
    public static void startServiceSource(DispatcherHelper dispatcherHelper) throws AutoUpgException {
        new StartService(dispatcherHelper, ExecutionEnv.SelectDB.SOURCE).action();
    }
}

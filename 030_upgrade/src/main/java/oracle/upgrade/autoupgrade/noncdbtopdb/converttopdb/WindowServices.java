/*
 * Deletes the source database's Windows service as a conversion task; on other platforms action
 * returns at once. It builds a DispatcherHelper from the source database, the config, the logger
 * and the job id, and hands it to DeleteService with the SOURCE selector.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import oracle.upgrade.autoupgrade.dispatcher.helper.DispatcherHelper;
import oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows.DeleteService;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * A task of the conversion on Windows: the non-CDB, now a PDB of the target CDB, has no instance of its own
 * any more, so the service that ran it from the source home is deleted. Elsewhere there is nothing to do.
 */
public class WindowServices extends AbstractNonCDBToPDB {

    public WindowServices(NonCDBToPDBProperties nonCDBToPDBProperties) {
        super(nonCDBToPDBProperties);
    }

    @Override
    public void action() throws AutoUpgException {
        // Checked first, so on other hosts no database handle or helper is created.
        if (!Constants.IS_WINDOWS) {
            return;
        }
        DispatcherHelper helper = new DispatcherHelper.DispatcherHelperBuilder().db(getDatabase(false)).uc(upgcfg)
                .logger(upgLogger).job(getNonCDBToPDBProperties().getJobId()).build();
        // SOURCE points the deletion at the service of the source home.
        new DeleteService(helper, ExecutionEnv.SelectDB.SOURCE).action();
    }
}

/*
 * Unregisters the source database from the clusterware as a conversion task. It logs the unique
 * name under RRS_REMOVE, then runs SrvctlConfig.removeDatabase.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import oracle.upgrade.autoupgrade.config.rac.SrvctlConfig;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * The last task of a conversion of a clustered non-CDB (remove_rac): the non-CDB, now a PDB of the target
 * CDB, leaves the clusterware's registration of its source home.
 */
public class RemoveRACFromSource extends AbstractNonCDBToPDB {

    public RemoveRACFromSource(NonCDBToPDBProperties nonCDBToPDBProperties) {
        super(nonCDBToPDBProperties);
    }

    @Override
    public void action() throws AutoUpgException {
        upgLogger.infoBoth("RRS_REMOVE", upgcfg.getDbUniqueName());
        // Built with the source ExecutionEnv, so the removal runs in the source home's
        // environment.
        new SrvctlConfig(upgcfg, ExecutionEnv.getSourceEnv(upgcfg), upgLogger).removeDatabase();
    }
}

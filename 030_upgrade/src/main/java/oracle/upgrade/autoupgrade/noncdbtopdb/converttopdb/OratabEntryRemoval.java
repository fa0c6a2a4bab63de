/*
 * Removes the source database's oratab entry as a conversion task. It builds the shared Oratab
 * step from this job's id, config and logger and runs it at once; nothing is kept between calls.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.postupgrade.fssteps.Oratab;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

/**
 * A task of the conversion: the non-CDB, now a PDB of the target CDB, no longer has an instance of its own,
 * so its oratab line goes.
 */
public class OratabEntryRemoval extends AbstractNonCDBToPDB {

    public OratabEntryRemoval(NonCDBToPDBProperties nonCDBToPDBProperties) {
        super(nonCDBToPDBProperties);
    }

    @Override
    public void action() throws AutoUpgException {
        // executeStep is called directly, so any AutoUpgException from the oratab step ends this
        // task.
        Oratab.removeSourceEntry(getNonCDBToPDBProperties().getJobId(), upgcfg, upgLogger).executeStep();
    }
}

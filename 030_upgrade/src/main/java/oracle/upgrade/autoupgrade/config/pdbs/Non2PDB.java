/*
 * Builds the PDB options for a non-CDB that is moved into a CDB. It takes the job's first
 * container, or makes a placeholder named after the database when there is none, and reads its
 * options with PdbOptionsReader. Faults go into the shared errors list rather than being thrown,
 * so the caller must check that list.
 */
package oracle.upgrade.autoupgrade.config.pdbs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.UpgradeConfigValidator;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.PDBOptions;

/**
 * A non-CDB that becomes a PDB of the target CDB: the one container of the database, named after the
 * database unless target_pdb_name says otherwise.
 */
public class Non2PDB implements PDBConfigurable {

    private final String prefix;
    private final List<Container> pdbs;
    private final UpgLogger logger;
    private final UpgradeConfigValidator ucv;
    private final String oracleSid;
    private final String dbName;
    private final List<String> errors;
    private final SettingsGear gear;

    public Non2PDB(String prefix, List<Container> pdbs, UpgLogger logger, UpgradeConfigValidator ucv, String oracleSid,
                   String dbName, List<String> errors, SettingsGear gear) {
        this.prefix = prefix;
        this.pdbs = pdbs;
        this.logger = logger;
        this.ucv = ucv;
        this.oracleSid = oracleSid;
        this.dbName = dbName;
        this.errors = errors;
        this.gear = gear;
    }

    @Override
    public Map<Container, PDBOptions> execute() {
        Map<Container, PDBOptions> options = new LinkedHashMap<>();
        // Only the first container is used; any others in the list get no options.
        Container container = pdbs.isEmpty()
                ? Container.newContainer("0", "0", "N/A", dbName, false, false, false, "0", false, false, "N/A")
                : pdbs.get(0);
        if (pdbs.isEmpty()) {
            // The placeholder is added to the caller's list, so the job sees it from then on.
            pdbs.add(container);
        }
        // The SID is the key for nested options, and the upper-cased database name is the default
        // target name: with no target_pdb_name, dbName orcl gives ORCL.
        options.put(container, PdbOptionsReader.read(prefix, oracleSid, dbName.toUpperCase(java.util.Locale.ROOT),
                ucv, logger, errors));
        logger.debug("non-CDB " + oracleSid + " of " + gear.getUserConfigFile() + " becomes " + options.get(container));
        return options;
    }

    @Override
    public Map<Container, PDBOptions> executeClones() {
        // A non-CDB has no clones; the empty map returned is immutable.
        return Collections.emptyMap();
    }
}

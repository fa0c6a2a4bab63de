/*
 * Reads options for every container of the job through PdbOptionsReader, keyed by container in
 * list order. Each container's name is both the nested key and the default target name. Faults
 * land in the shared errors list.
 */
package oracle.upgrade.autoupgrade.config.pdbs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.config.UpgradeConfigValidator;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.PDBOptions;

/**
 * PDBs unplugged from their CDB and plugged into the target CDB, each under its own name unless
 * target_pdb_name gives it another.
 */
public class UnplugPlugger implements PDBConfigurable {

    private final String prefix;
    private final List<Container> pdbs;
    private final UpgLogger logger;
    private final UpgradeConfigValidator ucv;
    private final List<String> errors;

    public UnplugPlugger(String prefix, List<Container> pdbs, UpgLogger logger, UpgradeConfigValidator ucv,
                         List<String> errors) {
        this.prefix = prefix;
        this.pdbs = pdbs;
        this.logger = logger;
        this.ucv = ucv;
        this.errors = errors;
    }

    @Override
    public Map<Container, PDBOptions> execute() {
        Map<Container, PDBOptions> options = new LinkedHashMap<>();
        for (Container pdb : pdbs) {
            // With no target_pdb_name, PDB1 keeps the name PDB1 as given, while a set name such as
            // newpdb becomes NEWPDB. An empty pdbs list gives an empty map.
            options.put(pdb, PdbOptionsReader.read(prefix, pdb.getName(), pdb.getName(), ucv, logger, errors));
        }
        return options;
    }

    @Override
    public Map<Container, PDBOptions> executeClones() {
        // Nothing is cloned in this work option.
        return Collections.emptyMap();
    }
}

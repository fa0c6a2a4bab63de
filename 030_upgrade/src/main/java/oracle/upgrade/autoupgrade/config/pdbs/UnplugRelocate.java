/*
 * Maps each cloned database to a container of the job and builds its options directly from the
 * clone's name and copy option, without going through PdbOptionsReader. Both methods give the same
 * result, which is computed fresh and logged on each call.
 */
package oracle.upgrade.autoupgrade.config.pdbs;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.PDBOptions;
import oracle.upgrade.commons.pojos.PDBOptionsBuilder;
import oracle.upgrade.commons.pojos.PdbConversionOption;

/**
 * PDBs cloned over a link into the target CDB: each clone is of a container of the job, which gets the
 * clone's name, copied as target_pdb_copy_option (given for the remote database or for all) says.
 */
public class UnplugRelocate implements PDBConfigurable {

    private final String prefix;
    private final List<Container> pdbs;
    private final UpgLogger logger;
    private final String oracleSid;
    private final String dbName;
    private final List<ClonedDB> clonedDbs;

    public UnplugRelocate(String prefix, List<Container> pdbs, UpgLogger logger, String oracleSid, String dbName,
                          List<ClonedDB> clonedDbs) {
        this.prefix = prefix;
        this.pdbs = pdbs;
        this.logger = logger;
        this.oracleSid = oracleSid;
        this.dbName = dbName;
        this.clonedDbs = clonedDbs;
    }

    /** The PDBs of the job are its clones: their options are those the job reads for each container. */
    @Override
    public Map<Container, PDBOptions> execute() {
        // Delegating keeps the plug-in options and the clone options identical for this work
        // option.
        return executeClones();
    }

    @Override
    public Map<Container, PDBOptions> executeClones() {
        Map<Container, PDBOptions> options = new LinkedHashMap<>();
        for (ClonedDB clone : clonedDbs) {
            // The first container that the clone isCloneOf is used; when there is none, a
            // placeholder named after the clone stands in, and it is not added to pdbs.
            Container container = pdbs.stream().filter(clone::isCloneOf).findFirst()
                    .orElseGet(() -> Container.newContainer("0", "0", "N/A", clone.getName(), false, false, false,
                            "0", false, false, "N/A"));
            // The lookup is keyed by the remote database name rather than by the container's own
            // name.
            String copy = ConfigParameters.targetPdbCopyOption.getNestedValue(prefix, clone.getRemoteDbName());
            // The target name is the clone's name unchanged, not upper-cased, and keep_source_pdb
            // is not set here. Two clones of the same container share a key, so the options of the
            // later clone win.
            options.put(container, PDBOptionsBuilder.newBuilder().targetName(clone.getName())
                    .pdbConversionOption(copy.equals("N/A") ? PdbConversionOption.createNoCopyInstanceForEmptyConfigFile()
                            : PdbConversionOption.createCopyInstanceForConfigFile(copy)).build());
        }
        // The log lists the containers in clone order.
        logger.info(prefix + ": " + oracleSid + " (" + dbName + ") clones " + options.keySet());
        return options;
    }
}

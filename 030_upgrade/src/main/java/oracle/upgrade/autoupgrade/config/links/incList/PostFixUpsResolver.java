package oracle.upgrade.autoupgrade.config.links.incList;

import java.util.List;

import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * Resolves the target database after an upgrade, but reports the version it had before the
 * upgrade, read from CDB$ROOT or from one selected PDB.
 */
public class PostFixUpsResolver extends Resolvable {
    /**
     * Resolves and saves target inclusion list.
     *
     * @param prefix  Job identifier prefix
     * @param builder UpgradeConfigBuilder instance to be populated
     * @param gear    An utility class that stores relevant information for auto upgrade.
     */
    public PostFixUpsResolver(String prefix, UpgradeConfigBuilder builder, SettingsGear gear) {
        super(prefix, gear, builder, false);
    }

    @Override
    public void resolve() {
        logger.info(lang.entxt("START"));
        validateSidAndHome();
        validateAdminDirs();
        validateDBAvailability();
        String iDbVersion = dbValidator.findDBVersion();
        boolean isCDB = findCDBValue(iDbVersion);
        List<Container> pdbs = generateList(isCDB, iDbVersion, true);
        // The builder receives the pre-upgrade version, not iDbVersion, which is the version the
        // database reports now.
        String dbVersion = getVersionBeforeUpgrade(isCDB, pdbs, iDbVersion);
        updateBuilder(dbVersion, isCDB, pdbs);
        logger.info(lang.entxt("END"));
    }

    /**
     * Root is used unless a pdbs list without CDB$ROOT is set while a preupgrade exists, or an
     * exclusion list names CDB$ROOT. Then the first resolved PDB is used, or originalVersion if
     * the list is empty. A pdbs list wins over an exclusion list. Both checks are case-insensitive
     * substring matches.
     */
    private String getVersionBeforeUpgrade(boolean isCDB, List<Container> pdbs, String originalVersion) {
        String dbVersion;
        if (isCDB) {
            // let's check if the user selected only pdbs for the processing.
            // in this case the system needs to pick up one PDB that will be used to run the post upgrades
            boolean excludePDBSeed = gear.getPreupgrade() != null;
            String pdbList = parser.getOrDefault(ConfigParameters.pdbs.getLocalKey(prefix), "N/A");
            String pdbExc = parser.getOrDefault(ConfigParameters.exclusion_list.getLocalKey(prefix), "N/A");
            if (!pdbList.equals("N/A")) {
                // includes list
                if (!pdbList.toUpperCase().contains("CDB$ROOT") && excludePDBSeed) {
                    // let's find the version of the first selected pdb
                    if (pdbs.size() > 0) {
                        dbVersion = dbValidator.findDBVersionBeforeUpgrade(pdbs.get(0).getName());
                    } else {
                        dbVersion = originalVersion;
                    }
                } else { // CDB$ROOT
                    dbVersion = dbValidator.findDBVersionBeforeUpgrade("CDB$ROOT");
                }
            } else if (!pdbExc.equals("N/A")) {
                // user explicitly excluded the root
                if (pdbExc.toUpperCase().contains("CDB$ROOT")) {
                    // let's find the version of the first selected pdb
                    if (pdbs.size() > 0) {
                        dbVersion = dbValidator.findDBVersionBeforeUpgrade(pdbs.get(0).getName());
                    } else {
                        dbVersion = originalVersion;
                    }
                } else { // CDB$ROOT
                    dbVersion = dbValidator.findDBVersionBeforeUpgrade("CDB$ROOT");
                }
            } else {
                // full upgrade, use cdb$root
                dbVersion = dbValidator.findDBVersionBeforeUpgrade("CDB$ROOT");
            }
        } else {
            // A non-CDB has no container to name, so null is passed.
            dbVersion = dbValidator.findDBVersionBeforeUpgrade(null);
        }
        // The PDBs are validated against the shortened version, while the full version is
        // returned.
        String shortVersion = Utilities.convert_version_to_n_dots(dbVersion, 0);
        validatePDBSVersion(shortVersion, pdbs);
        return dbVersion;
    }

}

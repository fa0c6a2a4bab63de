package oracle.upgrade.autoupgrade.config.links.incList;

import java.util.List;

import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * Resolves {@link UpgradeConfigBuilder} using the target-related parameters
 *
 */
public class UpgModeResolver extends Resolvable {

    /**
     * @param prefix  configuration file prefix / identifier
     * @param builder the POJO to build - entities produced by Resolvers
     * @param gear    the wrapper around the parsed settings
     */
    public UpgModeResolver(String prefix, UpgradeConfigBuilder builder, SettingsGear gear) {
        // false selects the target-side parameters.
        super(prefix, gear, builder, false);
    }

    @Override
    public void resolve() {

        logger.info(lang.entxt("START"));

        // Configuration is checked before contacting the database. Version and CDB status must be
        // known before the PDB list can be built.
        validateSidAndHome();

        validateAdminDirs();

        validateDBAvailability();

        String dbVersion = dbValidator.findDBVersion();
        boolean isCDB = findCDBValue(dbVersion);

        // Always built in non-preupgrade mode.
        List<Container> pdbs = generateList(isCDB, dbVersion, false);

        // persist in builder

        updateBuilder(dbVersion, isCDB, pdbs);

        logger.info(lang.entxt("END"));

    }

}

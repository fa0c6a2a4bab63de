package oracle.upgrade.autoupgrade.config.links.incList;

import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * This class updates the specified {@link UpgradeConfigBuilder} with generated inclusion list and container map.
 * The container map is empty if the source DB is non-CDB. This class processes only the source database parameters.
 *
 */
public class MiniResolver extends Resolvable {

    public MiniResolver(String prefix, UpgradeConfigBuilder builder, SettingsGear gear) {
        super(prefix, gear, builder, true);
    }

    public boolean isPreUpgrade() {
        return false;
    }

    @Override
    public void resolve() {
        logger.info(lang.entxt("START"));
        validateSidAndHome();
        validateAdminDirs();
        validateDBAvailability();
        String dbVersion = dbValidator.findDBVersion();
        boolean isCDB = findCDBValue(dbVersion);
        // Runs after the CDB check and before any list is built.
        invalidArgumentPDBs(isCDB);
        // A non-CDB leaves the list empty, so the builder gets an empty container map.
        List<Container> pdbs = new ArrayList<>();
        if (isCDB) {
            // The flag comes from isPreUpgrade(), which subclasses override.
            pdbs.addAll(generateInclusionList(dbVersion, isPreUpgrade()));
        }
        updateBuilder(dbVersion, isCDB, pdbs);
        logger.info(lang.entxt("END"));
    }
}

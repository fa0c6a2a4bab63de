package oracle.upgrade.autoupgrade.config.links.incList;

import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * This resolver handles the prefix option for legacy preupgrade jobs.
 *
 */
public class LegacyPreUpgResolver extends MiniResolver {

    public LegacyPreUpgResolver(String prefix, UpgradeConfigBuilder builder, SettingsGear gear) {
        super(prefix, builder, gear);
    }

    /**
     * @return True, as this resolver is used to generate and save inclusion lists for preupgrades.
     */
    @Override
    public boolean isPreUpgrade() {
        // With this override, resolve() builds the inclusion list in preupgrade mode.
        return true;
    }
}

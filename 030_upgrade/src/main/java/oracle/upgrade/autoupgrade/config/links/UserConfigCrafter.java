package oracle.upgrade.autoupgrade.config.links;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * Makes the config of each database from its builder, in the order of the config file.
 */
public class UserConfigCrafter extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        gear.getUpgradeConfigs().clear();
        for (UpgradeConfigBuilder builder : gear.getBuilderMap().values()) {
            gear.getUpgradeConfigs().add(builder.build());
        }
        nextLink(gear);
    }
}

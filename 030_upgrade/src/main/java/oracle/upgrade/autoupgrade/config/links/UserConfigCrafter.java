/*
 * Fills the gear's list of upgrade configs in one of two ways: from a serialized list kept under
 * the config files folder, when the run is not the first and that file exists, or else by building
 * each builder that PrefixesCalculator put in the map. SettingsMaker and the rule validator read
 * the list this link fills.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.schema.Parameters;
import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * Makes the config of each database from its builder, in the order of the config file. A run that goes
 * on with the jobs of an earlier one takes the configs that run saved.
 */
public class UserConfigCrafter extends CLILink {

    @Override
    @SuppressWarnings("unchecked")
    public void process(SettingsGear gear) {
        // Clearing first means that running this link again never leaves configs from an earlier
        // pass in the list.
        gear.getUpgradeConfigs().clear();
        Path saved = Paths.get(gear.getConfigFilesBase(), Parameters.UPGRADE_CONFIGS.val());
        if (!gear.isFirstExecution() && Files.exists(saved)) {
            try {
                // Only the cast to List is checked here; the type of each element is not checked
                // until that element is used.
                gear.getUpgradeConfigs().addAll((List<UpgradeConfig>) ObjectSerializer.deserialize(saved.toString(), gear.getLogger()));
            } catch (IOException | ClassCastException e) {
                throw new ConfigurationError(Language.getInstance().txt("CF_STATE_UNREADABLE", saved), e);
            }
        } else {
            // The configs come out in the iteration order of the builder map.
            for (UpgradeConfigBuilder builder : gear.getBuilderMap().values()) {
                gear.getUpgradeConfigs().add(builder.build());
            }
        }
        nextLink(gear);
    }
}

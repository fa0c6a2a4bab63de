/*
 * Walks the crafted upgrade configs and stops at the first pair of SID and upgrade node it has
 * already seen, so it must run after the configs are made.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Rules across the databases of the config file: one job a database, so no SID on one node twice.
 */
public class UserConfigRuleValidator extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        Set<String> seen = new HashSet<>();
        for (UpgradeConfig uc : gear.getUpgradeConfigs()) {
            // Upper-casing makes the check ignore case: orcl on host1 and ORCL on HOST1 both give
            // ORCL@HOST1 and clash.
            String key = (uc.getSID() + "@" + uc.getUpgradeNode()).toUpperCase(Locale.ROOT);
            if (!seen.add(key)) {
                throw new ConfigurationError(Language.getInstance().txt("UCR_DUPLICATE_SID", uc.getSID(), uc.getUpgradeNode()));
            }
        }
        nextLink(gear);
    }
}

/*
 * Checks that each global entry of the config file whose parameter defaults to YES or NO holds a
 * yes/no value. Database entries are skipped, and each failure is reported by
 * UpgradeConfigValidator.validateYesNoValue.
 */
package oracle.upgrade.autoupgrade.config.links;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.UpgradeConfigValidator;
import oracle.upgrade.autoupgrade.config.parser.FileEntry;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;

/**
 * The global entries of the config file that take YES or NO (their default is one of them) must say
 * YES or NO.
 */
public class GlobalParametersValidator extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        UpgradeConfigValidator ucv = new UpgradeConfigValidator(gear.getLogger());
        for (FileEntry e : gear.getConfigFileParser().getUsableEntries()) {
            // Only global entries are checked here.
            if (!e.getPrefix().equals(ConfigParameter.GLOBAL)) {
                continue;
            }
            for (ConfigParameter p : ConfigParameter.getAll()) {
                String byDefault = p.getDefaultValue();
                // A parameter counts as yes/no by its default alone, in any case; parameters with
                // other defaults are never checked here.
                boolean yesNo = "YES".equalsIgnoreCase(byDefault) || "NO".equalsIgnoreCase(byDefault);
                // Every global entry is matched by name against every known parameter, so the work
                // grows as entries times parameters.
                if (p.getName().equals(e.getParam()) && yesNo) {
                    ucv.validateYesNoValue(e.getKey(), e.getValue());
                }
            }
        }
        nextLink(gear);
    }
}

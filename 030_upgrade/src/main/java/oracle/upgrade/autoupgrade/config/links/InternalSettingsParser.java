/*
 * Copies internal setting overrides from global config entries into the gear's SysParameter map.
 * An entry whose name is a SysParameter name in lower case must hold only digits, otherwise the
 * run stops with a ConfigurationError.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.util.Locale;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.parser.FileEntry;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.autoupgrade.utils.pojos.SysParameter;
import oracle.upgrade.commons.lang.Language;

/**
 * The internal settings (timers of the monitors, limits of the stages) that the config file overrides:
 * {@code global.<name of the setting>=<whole number>}.
 */
public class InternalSettingsParser extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        for (FileEntry e : gear.getConfigFileParser().getUsableEntries()) {
            if (!e.getPrefix().equals(ConfigParameter.GLOBAL)) {
                continue;
            }
            for (SysParameter p : SysParameter.values()) {
                // The config name is compared with the enum name lower-cased, so global.<name>
                // only matches when written in lower case.
                if (p.name().toLowerCase(Locale.ROOT).equals(e.getParam())) {
                    // Only plain digits pass: "30" is accepted, while "-1", "1.5" and "" fail. No
                    // upper bound is checked, because the value is kept as a string.
                    if (!e.getValue().matches("\\d+")) {
                        throw new ConfigurationError(Language.getInstance().txt("INVALID_VALUE", e.getKey(), e.getValue()));
                    }
                    // A later entry for the same setting overwrites an earlier one.
                    gear.getSysParams().put(p, e.getValue());
                }
            }
        }
        nextLink(gear);
    }
}

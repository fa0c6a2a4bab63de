/*
 * Checks the parameter name of every parsed entry against the known config parameters, and global
 * entries also against the lower-cased SysParameter names. It then reports all unknown keys
 * together in one ConfigurationError, before any later link runs.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.parser.FileEntry;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.autoupgrade.utils.pojos.SysParameter;
import oracle.upgrade.commons.lang.Language;

/**
 * Every entry of the config file must be a parameter AutoUpgrade knows: an unknown name is a typing
 * error that would otherwise be ignored.
 */
public class UserConfigGlobalValidator extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        List<String> unknown = new ArrayList<>();
        for (FileEntry e : gear.getConfigFileParser().getUsableEntries()) {
            // A nested parameter is cut at its first dot, so target_pdb_name.pdb1 is checked as
            // target_pdb_name.
            String param = e.getParam().contains(".") ? e.getParam().substring(0, e.getParam().indexOf('.')) : e.getParam();
            boolean known = ConfigParameter.getAll().stream().anyMatch(p -> p.getName().equals(param));
            // System parameters are accepted only under the global prefix; the same name under a
            // database prefix counts as unknown.
            boolean internal = e.getPrefix().equals(ConfigParameter.GLOBAL) && java.util.Arrays.stream(SysParameter.values())
                    .anyMatch(p -> p.name().toLowerCase(Locale.ROOT).equals(param));
            if (!known && !internal) {
                // Collecting the keys instead of throwing at once lists every bad key in one
                // message, for example upg1.sidd, global.foo.
                unknown.add(e.getKey());
            }
        }
        if (!unknown.isEmpty()) {
            throw new ConfigurationError(Language.getInstance().txt("UCG_UNKNOWN_PARAMS", String.join(", ", unknown)));
        }
        nextLink(gear);
    }
}

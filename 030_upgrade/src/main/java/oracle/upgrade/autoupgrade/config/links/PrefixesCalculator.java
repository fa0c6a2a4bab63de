/*
 * Walks the parsed entries and gives every non-global prefix one UpgradeConfigBuilder in the
 * gear's builder map, then checks each prefix for its three required parameters before handing on.
 * It must run after PreCreateConfig has set the parser, and the map it fills is what later links
 * build the configs from.
 */
package oracle.upgrade.autoupgrade.config.links;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.parser.FileEntry;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * The databases of the config file are its prefixes (all but global), in the order of the file; each
 * gets the builder of its config. A database without sid, source_home or target_home (which the links after
 * this one read its database with) is an error, and so is a file without one.
 */
public class PrefixesCalculator extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        Language lang = Language.getInstance();
        for (FileEntry e : gear.getConfigFileParser().getUsableEntries()) {
            if (!e.getPrefix().equals(ConfigParameter.GLOBAL)) {
                // putIfAbsent keeps the first builder, so a prefix with many entries, such as
                // upg1.sid and upg1.source_home, still gets only one builder.
                gear.getBuilderMap().putIfAbsent(e.getPrefix(), new UpgradeConfigBuilder());
            }
        }
        // A file with only global entries, or with no entries at all, leaves the map empty.
        if (gear.getBuilderMap().isEmpty()) {
            throw new ConfigurationError(lang.txt("PC_NO_DATABASE", gear.getUserConfigFile()));
        }
        for (String prefix : gear.getBuilderMap().keySet()) {
            for (ConfigParameter p : new ConfigParameter[] {ConfigParameters.sid, ConfigParameters.sourceHome,
                    ConfigParameters.targetHome}) {
                // N/A is the value getValue yields here for an unset parameter; a prefix that
                // DBLinkResolver.isRelocatePrefix accepts is exempt, and the first gap found stops
                // the run, naming the parameter and the prefix.
                if (p.getValue(prefix).equals("N/A") && !DBLinkResolver.isRelocatePrefix(gear, prefix)) {
                    throw new ConfigurationError(lang.txt("UCM_18", p.getName(), prefix));
                }
            }
        }
        nextLink(gear);
    }
}

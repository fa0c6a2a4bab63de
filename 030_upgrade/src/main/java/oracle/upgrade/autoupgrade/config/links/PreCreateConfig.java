/*
 * Parses the file that getUserConfigFile names and stores the parser on the gear, where every
 * later link reads it; when the file can't be read, the chain stops with a ConfigurationError and
 * no later link runs.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.io.IOException;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.parser.FileParser;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.commons.lang.Language;

/**
 * Reads the config file named by -config; the links after it read the file through the gear.
 */
public class PreCreateConfig extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        // A bad line makes the parser throw a ConfigurationError itself, which is not an
        // IOException, so it passes through unwrapped.
        try {
            gear.setConfigFileParser(FileParser.newInstanceWithNormalizedKeys(gear.getUserConfigFile()));
        } catch (IOException e) {
            throw new ConfigurationError(Language.getInstance().txt("CONFIG_FILE_NOT_READABLE", gear.getUserConfigFile()), e);
        }
        nextLink(gear);
    }
}

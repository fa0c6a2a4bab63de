/*
 * Logs the Java version and stops the run with a ConfigurationError when the runtime's feature
 * release is below MIN_JAVA.
 */
package oracle.upgrade.autoupgrade.config.links;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.commons.lang.Language;

/**
 * AutoUpgrade needs Java 14 or later (switch expressions, var).
 */
public class JavaVersionValidation extends CLILink {

    static final int MIN_JAVA = 14;

    @Override
    public void process(SettingsGear gear) {
        // The feature number is the first part of the version, so "17.0.2" gives 17 and passes.
        int feature = Runtime.version().feature();
        gear.getLogger().info(Language.getInstance().entxt("JV_VERSION", System.getProperty("java.version")));
        if (feature < MIN_JAVA) {
            throw new ConfigurationError(Language.getInstance().txt("JV_TOO_OLD", System.getProperty("java.version"), MIN_JAVA));
        }
        nextLink(gear);
    }
}

/*
 * Replaces any earlier keystore instance with one built from the gear's settings, and turns its
 * AutoUpgException into a ConfigurationError.
 */
package oracle.upgrade.autoupgrade.config.links;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.security.keystore.KeyStore;

/**
 * Opens the keystore of the TDE passwords (global.keystore), or an empty one when the config file names
 * none.
 */
public class LoadKeyStore extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        // The reset comes before the new keystore is made, so nothing from an earlier run in the
        // same JVM survives.
        KeyStore.reset();
        try {
            KeyStore.initNewKeyStore(gear);
        } catch (AutoUpgException e) {
            throw new ConfigurationError(e.getMessage(), e);
        }
        nextLink(gear);
    }
}

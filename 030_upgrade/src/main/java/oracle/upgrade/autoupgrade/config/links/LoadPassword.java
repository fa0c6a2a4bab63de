/*
 * Handles -load_password: it runs the interactive TDE password console on the global keystore and
 * then stops the boot. Runs without that flag pass straight to the next link.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.io.IOException;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.BootStopRequest;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.security.keystore.PasswordConsole;
import oracle.upgrade.commons.lang.Language;

/**
 * The password mode ({@code -load_password}): the console of the TDE passwords runs on the keystore of
 * the config file; the run ends with it.
 */
public class LoadPassword extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        if (!gear.isLoadPassword()) {
            nextLink(gear);
            return;
        }
        // The console needs global.keystore, so a missing one is reported as a missing global
        // entry.
        if (!gear.getKeyStore().isPresent()) {
            throw new ConfigurationError(Language.getInstance().txt("UCM_18", "keystore", "global"));
        }
        try {
            new PasswordConsole(gear.getKeyStore().get(), gear.getLogger()).runKeyStoreConsole();
        } catch (AutoUpgException | IOException e) {
            throw new ConfigurationError(e.getMessage(), e);
        }
        // The boot ends by throwing BootStopRequest, so the next link is never reached after the
        // console finishes.
        throw new BootStopRequest();
    }
}

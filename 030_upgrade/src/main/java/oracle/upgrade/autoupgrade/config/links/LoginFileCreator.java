/*
 * Writes login.sql into the config files folder with fixed SET commands. It creates the folder if
 * needed, and any I/O failure becomes a ConfigurationError.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;

/**
 * Writes the login script that sqlplus runs in AutoUpgrade's folder (where its sessions start), so
 * that what a home's own login script sets does not change what the queries print.
 */
public class LoginFileCreator extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        Path login = Paths.get(gear.getConfigFilesBase(), "login.sql");
        try {
            Files.createDirectories(login.getParent());
            // Files.write with no options truncates an existing file, so each run writes the same
            // six lines again.
            Files.write(login, Arrays.asList("SET SQLPROMPT ''", "SET HEADING OFF", "SET FEEDBACK OFF",
                    "SET PAGESIZE 0", "SET TRIMSPOOL ON", "SET TERMOUT ON"));
        } catch (IOException e) {
            throw new ConfigurationError(e.getMessage(), e);
        }
        nextLink(gear);
    }
}

/*
 * Checks that every file named by the four pfile add and remove parameters can be read, first the
 * global value and then the value under each database prefix. The first file that cannot be read
 * stops the run.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.commons.lang.Language;

/**
 * The files of parameters to add to or remove from the pfiles (add_during_upgrade_pfile ...), global
 * or of a database, must exist and be readable.
 */
public class ParameterFileValidator extends CLILink {

    /**
     * The four parameters whose values are paths to parameter files.
     */
    private static final List<ConfigParameter> PFILES = Arrays.asList(ConfigParameters.delDuringUpg,
            ConfigParameters.addDuringUpg, ConfigParameters.delAfterUpg, ConfigParameters.addAfterUpg);

    @Override
    public void process(SettingsGear gear) {
        for (ConfigParameter p : PFILES) {
            // The global value is checked once per parameter, and then every database's own value
            // is checked.
            check(p.getGlobalKey(), p.getGlobalValue());
            for (String prefix : gear.getBuilderMap().keySet()) {
                check(p.getLocalKey(prefix), p.getValue(prefix));
            }
        }
        nextLink(gear);
    }

    private static void check(String key, String file) {
        // "N/A" means the entry is not set. canRead is false both for a missing file and for one
        // without read permission, and the message names the config key.
        if (!file.equals("N/A") && !new File(file).canRead()) {
            throw new ConfigurationError(Language.getInstance().txt("FILE_NOT_FOUND", key, file));
        }
    }
}

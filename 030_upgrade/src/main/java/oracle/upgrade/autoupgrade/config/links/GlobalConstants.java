/*
 * Sets the folders of the run from the global entries of the config file. autoupg_log_dir is
 * required, and the global logs folder and config files folder are derived from it.
 * AutoUpgradeLocker, ContextFinder and LoginFileCreator all build their paths from the config
 * files folder set here.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.nio.file.Paths;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.commons.lang.Language;

/**
 * Sets the folders of the run from the global entries of the config file: the global logs under
 * {@code autoupg_log_dir/cfgtoollogs/upgrade/auto}, AutoUpgrade's own files under its {@code config_files},
 * and the keystore of the TDE passwords.
 */
public class GlobalConstants extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        String logDir = ConfigParameters.autoUpgLogDir.getGlobalValue();
        // "N/A" means the entry is absent, and a run cannot go on without a log folder.
        if (logDir.equals("N/A")) {
            throw new ConfigurationError(Language.getInstance().txt("UCM_18",
                    ConfigParameters.autoUpgLogDir.getName(), ConfigParameters.autoUpgLogDir.getGlobalKey()));
        }
        gear.setGlobalLogsBase(logDir);
        gear.setGlobalLogDirSet(true);
        // For example, a log folder of /u01/logs gives /u01/logs/cfgtoollogs/upgrade/auto, and the
        // config files go in /u01/logs/cfgtoollogs/upgrade/auto/config_files.
        String logsBase = Paths.get(logDir, "cfgtoollogs", "upgrade", "auto").toString();
        gear.setLogsBase(logsBase);
        gear.setConfigFilesBase(Paths.get(logsBase, "config_files").toString());
        String keystore = ConfigParameters.keystore.getGlobalValue();
        // The keystore is optional, and an absent one leaves the gear's keystore unset.
        if (!keystore.equals("N/A")) {
            gear.setKeyStore(Paths.get(keystore));
        }
        nextLink(gear);
    }
}

/*
 * Validates the configured SID, home and admin directories, then resolves the database's
 * containers and writes them into the shared builder. resolve checks the directories first; in
 * deploy mode it also checks the target TNS and LDAP directories. saveResolvedInfo then checks
 * availability, finds the version and CDB status, builds the container list and updates the
 * builder.
 */
package oracle.upgrade.autoupgrade.config.links.incList;

import java.util.List;

import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * This class is used to generate an inclusion list and the respective target container map.
 *
 */
public class DeployResolver extends Resolvable {

    public DeployResolver(String prefix, UpgradeConfigBuilder builder, SettingsGear gear, String sidKey, boolean useSource) {
        super(prefix, gear, builder, sidKey, useSource);
    }

    public DeployResolver(String prefix, UpgradeConfigBuilder builder, SettingsGear gear) {
        // Uses the job's sid key under this prefix and passes true as useSource.
        this(prefix, builder, gear, ConfigParameters.sid.getLocalKey(prefix), true);
    }

    @Override
    public void resolve(){
        logger.info(lang.entxt("START"));
        validateSidAndHome();
        validateAdminDirs();
        // target specific
        if(isDeploy) {
            // The target directories are checked only in deploy mode, and an absent key is checked
            // as "N/A".
            validateAdminDir(parser.getOrDefault(ConfigParameters.targetTnsAdminDir.getLocalKey(prefix), "N/A"), 
                ConfigParameters.targetTnsAdminDir.getName(), true);
            validateAdminDir(parser.getOrDefault(ConfigParameters.targetLdapAdminDir.getLocalKey(prefix), "N/A"), 
                ConfigParameters.targetLdapAdminDir.getName(), true);
        }
        saveResolvedInfo();
        logger.info(lang.entxt("END"));
    }

    /**
     * Resolves the inclusion list and saves the processed information to the UpgradeConfigBuilder instance.
     */
    public void saveResolvedInfo() {
        logger.info(lang.entxt("START"));
        validateDBAvailability();
        String dbVersion = dbValidator.findDBVersion();
        boolean isCDB = findCDBValue(dbVersion);
        // generateList is overridable, so a subclass such as RelocateResolver supplies its own
        // list here; false is passed as the preupgrade flag.
        List<Container> pdbs = generateList(isCDB, dbVersion, false);
        updateBuilder(dbVersion, isCDB, pdbs);
        logger.info(lang.entxt("END"));
    }

}

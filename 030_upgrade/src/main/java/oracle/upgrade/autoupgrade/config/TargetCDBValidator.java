/*
 * Builds the run environment of a target CDB and passes it to the DBValidable base, so that the
 * base's checks run as that CDB in the target home.
 */
package oracle.upgrade.autoupgrade.config;

import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * The checks at the start of the target CDB a database is plugged into (target_cdb), in the target home.
 */
public class TargetCDBValidator extends DBValidable {

    public TargetCDBValidator(String targetCdb, String targetHome, SettingsGear gear, String prefix, UpgLogger logger) {
        // The SID is the target CDB name. The Oracle base comes from the gear, with the target
        // base entry as the fallback. TNS_ADMIN and LDAP_ADMIN come from the target entries under
        // the prefix, and the selector marks the environment as the target CDB.
        super(logger, new ExecutionEnv.ExecutionEnvBuilder(targetHome).oracleSid(targetCdb)
                .oracleBase(gear.getOracleBaseOrElse(prefix, ConfigParameters.targetBase))
                .tnsAdmin(ConfigParameters.targetTnsAdminDir.getValue(prefix))
                .ldapAdmin(ConfigParameters.targetLdapAdminDir.getValue(prefix))
                .setEnvPath(gear.getConfigFilesBase())
                .selectDB(ExecutionEnv.SelectDB.TARGET_CDB).build(), null);
    }
}

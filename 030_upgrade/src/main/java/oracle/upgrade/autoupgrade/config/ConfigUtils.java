/*
 * Static helpers used while settings are assembled: a check over pfile entries, the start_time
 * pattern, the choice of WorkOption for a job, a copy of the build-info bundle, and builders for
 * source and target SQL clients. The client builders read one job's keys from the SettingsGear's
 * config file parser, using ConfigParameters local keys for the given prefix. They return an empty
 * Optional when the home key is absent.
 */
package oracle.upgrade.autoupgrade.config;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.TuneSetting;
import oracle.upgrade.commons.processes.ExecutionEnv;
import oracle.upgrade.commons.sql.ExecuteSql;

public class ConfigUtils {

	/**
	 * Private, so the helpers are reached only statically.
	 */
	private ConfigUtils() {}

	/**
	 * Returns true at the first entry that Utilities.checkFile rejects, passing the key as the
	 * file name and the value as the status. An empty map returns false.
	 */
	public static boolean pfilesAreInvalid(Map<String, String> pfile, UpgLogger logger) {
		for (var entry : pfile.entrySet()) {
			var pfileName = entry.getKey();
			var status = entry.getValue();

			if (!Utilities.checkFile(pfileName, status, logger)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The start_time parameter looks like {@code +5m}, {@code +10h},
	 * {@code +1h30m}.
	 * Converted to a regular expression to be able to validate this parameter.
	 *
	 * @return the compiled Pattern.
	 */
	public static Pattern startTimePattern() {
		// For +1h30m, group 1 is 1h, group 2 is h, group 3 is 30m and group 4 is m. +45 fails
		// because a unit letter is required, while +2H passes because matching ignores case. A new
		// Pattern is compiled on each call.
		return Pattern.compile("^\\+(\\d+([hm]))(\\d+([hm]))?$", Pattern.CASE_INSENSITIVE);
	}


	/**
	 * Branches are tried in order and the first match wins. For example, a non-CDB source with
	 * target_cdb defined and target version 21 gets noncdb20, because the major-version test comes
	 * before the target_cdb test. sameverpdb and noncdb2pdb are therefore reachable only for
	 * targets below 20.
	 */
	public static WorkOption deriveDeployOption(boolean isCDB, boolean targetCdbIsDefined,
												String sourceVersion, String targetVersion,
												List<ClonedDB> clonedDBs, Map<TuneSetting, String> tuneSettingsMap) {

		/*
		 * Determine the mode of operation first
		 */
		WorkOption deployOption;
		if (clonedDBs.size() > 0) {
			deployOption = WorkOption.unplugRelocate;
		} else if (isCDB && tuneSettingsMap.containsKey(TuneSetting.PROACTIVE_FIXUPS) &&
				tuneSettingsMap.get(TuneSetting.PROACTIVE_FIXUPS).equalsIgnoreCase("true")) {
			// Needs a CDB and a PROACTIVE_FIXUPS value equal to "true" ignoring case; any cloned
			// database takes precedence over it.
			deployOption = WorkOption.proactiveFixups;
		} else if (isCDB && targetCdbIsDefined) {
			deployOption = WorkOption.unplugPlug;
		} else if (Utilities.getMajorVersion(targetVersion) >= 20 && !isCDB) {
			deployOption = WorkOption.noncdb20;
		} else if (!isCDB && targetCdbIsDefined) {
			// Chooses sameverpdb when cmpVersions(source, target, 1) returns 0, otherwise
			// noncdb2pdb.
			if (Utilities.cmpVersions(sourceVersion, targetVersion, 1) == 0) {
				deployOption = WorkOption.sameverpdb;
			} else {
				deployOption = WorkOption.noncdb2pdb;
			}
		} else {
			deployOption = WorkOption.normal;
		}
		return deployOption;
	}


	public static Map<String, String> buildInfo() {
		// ResourceBundle.getBundle throws MissingResourceException if resources.common.build_info
		// cannot be found. The keys it holds are copied into a new HashMap.
		var keys = ResourceBundle.getBundle("resources.common.build_info");
		var info = new HashMap<String, String>();

		for (Enumeration<String> e = keys.getKeys(); e.hasMoreElements(); ) {
			var key = e.nextElement();
			var value = keys.containsKey(key) ? keys.getString(key) : "N/A";
			info.put(key, value);
		}
		return info;
	}

	public static Optional<ExecuteSql> targetCDBClient(SettingsGear manager, String prefix, UpgLogger logger, String debugDir) {
		var parser = manager.getConfigFileParser();
		var oracleSID = parser.getOrDefault(ConfigParameters.targetCdb.getLocalKey(prefix), "N/A");
		var oracleHome = parser.getPropertyValue(ConfigParameters.targetHome.getLocalKey(prefix));
		var tnsAdmin = parser.getOrDefault(ConfigParameters.targetTnsAdminDir.getLocalKey(prefix), "N/A");
		var ldapAdmin = parser.getOrDefault(ConfigParameters.targetLdapAdminDir.getLocalKey(prefix), "N/A");

		//nobody has defined the home, we cannot build a target DB client
		if(oracleHome == null) return Optional.empty();

		//define the execution environment and create a fresh client
		var oracleBase = manager.getOracleBaseOrElse(prefix, ConfigParameters.targetBase);
		// SID, TNS and LDAP values fall back to "N/A" when unset, and the environment path is set
		// to debugDir.
		var execEnv = new ExecutionEnv.ExecutionEnvBuilder(oracleHome).oracleSid(oracleSID).oracleBase(oracleBase)
				.tnsAdmin(tnsAdmin).ldapAdmin(ldapAdmin).setEnvPath(debugDir).build();
		// Each call creates a new client with an empty container list.
		return Optional.of(ExecuteSql.execNoConfig(execEnv, logger, Collections.emptyList()));
	}

	/**
	 * Same steps as targetCDBClient, but it reads sid, source_home, the source admin dirs and
	 * source_base.
	 */
	public static Optional<ExecuteSql> sourceDBClient(SettingsGear manager, String prefix, UpgLogger logger, String debugDir) {
		var parser = manager.getConfigFileParser();
		var oracleSID = parser.getOrDefault(ConfigParameters.sid.getLocalKey(prefix), "N/A");
		var oracleHome = parser.getPropertyValue(ConfigParameters.sourceHome.getLocalKey(prefix));
		var tnsAdmin = parser.getOrDefault(ConfigParameters.sourceTnsAdminDir.getLocalKey(prefix), "N/A");
		var ldapAdmin = parser.getOrDefault(ConfigParameters.sourceLdapAdminDir.getLocalKey(prefix), "N/A");

		//nobody has defined the home, we cannot build a source DB client
		if(oracleHome == null) return Optional.empty();

		//define the execution environment and create a fresh client
		var oracleBase = manager.getOracleBaseOrElse(prefix, ConfigParameters.sourceBase);
		var execEnv = new ExecutionEnv.ExecutionEnvBuilder(oracleHome).oracleSid(oracleSID).oracleBase(oracleBase)
				.tnsAdmin(tnsAdmin).ldapAdmin(ldapAdmin).setEnvPath(debugDir).build();
		return Optional.of(ExecuteSql.execNoConfig(execEnv, logger, Collections.emptyList()));
	}

}

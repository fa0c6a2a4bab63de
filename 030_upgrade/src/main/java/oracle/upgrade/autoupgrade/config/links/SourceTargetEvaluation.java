/*
 * A chain link that, on a first execution where the deploy mode is UPGRADE or passwords are being
 * loaded, checks each configured prefix's database in its source home and then its target home,
 * and may rewrite the gear's deploy mode from what it finds. process walks the builder map and
 * records for each prefix SOURCE (open in source), TARGET (open in migrate mode in target) or null
 * (neither). It then counts the SOURCE entries to pick the mode. Database status comes from
 * getDBStatus, which builds a SourceDBValidator for one home. Both the skip path and the normal
 * path end by handing the gear to nextLink.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.SourceDBValidator;
import oracle.upgrade.autoupgrade.config.parser.FileParser;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DBStatus;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Based on the sid, Source and Target Oracle Home, determines for each prefix
 * whether the database is open in the source home or open in migrate mode in
 * the target home, and adjusts the deploy mode accordingly.
 * 
 */
public class SourceTargetEvaluation extends CLILink {

    private final Language lang;

    public SourceTargetEvaluation() {
        lang = Language.getInstance();
    }

    @Override
    public void process(final SettingsGear gear) {

        final DeployMode depMode = gear.getDeployMode();
        final UpgLogger logger = gear.getLogger();

        boolean notFirstExecution = !gear.isFirstExecution();
        boolean couldBeFastDeploy = depMode == DeployMode.UPGRADE;
        boolean isLoadPassword = gear.isLoadPassword();

        // only evaluated on the first execution and when the mode may change
        if (notFirstExecution || !(couldBeFastDeploy || isLoadPassword)) {
            // Skipped runs leave the deploy mode exactly as the gear already holds it.
            logger.info(lang.entxt("SKIP", this.getClass().getName()));
            nextLink(gear);
            return;
        }

        final FileParser parser = gear.getConfigFileParser();
        // "N/A" marks an unset key; getDBStatus treats "N/A" for sid or home as unknown. The
        // global target home is only a fallback for prefixes without their own target_home.
        final String globalTarget = parser.getOrDefault(ConfigParameters.targetHome.getGlobalKey(), "N/A");

        // Values may be null for prefixes found open in neither home; only SOURCE entries are
        // counted afterwards.
        final Map<String, ExecutionEnv.SelectDB> prefixMap = new HashMap<>();

        for (final Map.Entry<String, UpgradeConfigBuilder> e : gear.getBuilderMap().entrySet()) {
            final String prefix = e.getKey();
            final UpgradeConfigBuilder ucBuilder = e.getValue();

            // Prefixes with cloned databases count as open in source without being checked, so
            // they still count toward allDbsOpenInSource.
            if (!ucBuilder.getClonedDBs().isEmpty()) {
                prefixMap.put(prefix, ExecutionEnv.SelectDB.SOURCE);
                continue; // we don't want to override the Source or Target info
            }

            final String sid = parser.getOrDefault(ConfigParameters.sid.getLocalKey(prefix), "N/A");
            final String sourceHome = parser.getOrDefault(ConfigParameters.sourceHome.getLocalKey(prefix), "N/A");
            final String sourceTnsAdmin = parser.getOrDefault(ConfigParameters.sourceTnsAdminDir.getLocalKey(prefix), "N/A");
            final String sourceLdapAdmin = parser.getOrDefault(ConfigParameters.sourceLdapAdminDir.getLocalKey(prefix), "N/A");

            // An empty result (sid or home unset) becomes null, which never equals OPEN, so the
            // prefix falls through to the target check.
            final DBStatus sourceStatus = getDBStatus(sid, sourceHome, sourceTnsAdmin, sourceLdapAdmin, gear, prefix, ConfigParameters.sourceBase).orElse(null);
            if (sourceStatus == DBStatus.OPEN) {
                prefixMap.put(prefix, ExecutionEnv.SelectDB.SOURCE);
                continue; // source takes precedence in case of ambiguity
            }

            final String targetHome = parser.getOrDefault(ConfigParameters.targetHome.getLocalKey(prefix), globalTarget);
            final String targetTnsAdmin = parser.getOrDefault(ConfigParameters.targetTnsAdminDir.getLocalKey(prefix), "N/A");
            final String targetLdapAdmin = parser.getOrDefault(ConfigParameters.targetLdapAdminDir.getLocalKey(prefix), "N/A");
            final DBStatus targetStatus = getDBStatus(sid, targetHome, targetTnsAdmin, targetLdapAdmin, gear, prefix, ConfigParameters.targetBase).orElse(null);
            if (targetStatus == DBStatus.OPEN_MIGRATE) {
                prefixMap.put(prefix, ExecutionEnv.SelectDB.TARGET);
                continue;
            }

            // database not found open in either home
            prefixMap.put(prefix, null);
        }

        // Example: 3 prefixes marked SOURCE, SOURCE and null give a count of 2, so
        // allDbsOpenInSource is false and anyDbsOpenInSource is true. With an empty builder map
        // the count 0 equals size 0, so "all" is true and UPGRADE becomes FAST_DEPLOY.
        final long dbsOpenInSource = prefixMap.values().stream().filter(dbStatus -> dbStatus == ExecutionEnv.SelectDB.SOURCE).count();
        final boolean allDbsOpenInSource = dbsOpenInSource == gear.getBuilderMap().keySet().size();
        final boolean anyDbsOpenInSource = dbsOpenInSource > 0;

        if (couldBeFastDeploy && allDbsOpenInSource) { // UPGRADE + DEPLOY = FAST_DEPLOY
            logger.info(lang.entxt("STE_M1"));
            gear.setDeployMode(DeployMode.FAST_DEPLOY);
        }

        // Runs after the FAST_DEPLOY step, so when passwords are loaded this result replaces any
        // FAST_DEPLOY just set.
        if (isLoadPassword) { // first execution + load password = deploy or upgrade
            gear.setDeployMode(anyDbsOpenInSource ? DeployMode.DEPLOY : DeployMode.UPGRADE);
        }

        nextLink(gear);

    }

    /**
     * Returns empty without contacting anything when sid or home is "N/A"; otherwise returns the
     * status reported by a validator bound to that home, sid, oracle base and admin directories.
     * configParameter selects which base (source or target) getOracleBaseOrElse looks up for the
     * prefix.
     */
    private Optional<DBStatus> getDBStatus(final String sid,
                                           final String oracleHome,
                                           final String tnsAdmin,
                                           final String ldapAdmin,
                                           final SettingsGear gear,
                                           final String prefix,
                                           final ConfigParameter configParameter) {

        if (sid.equals("N/A") || oracleHome.equals("N/A")) {
            return Optional.empty();
        }

        final SourceDBValidator dbValidator = new SourceDBValidator(oracleHome,
                                                                    sid,
                                                                    gear.getOracleBaseOrElse(prefix, configParameter),
                                                                    tnsAdmin,
                                                                    ldapAdmin,
                                                                    gear,
                                                                    true,
                                                                    null);
        return Optional.of(dbValidator.getDbStatus());
    }
}

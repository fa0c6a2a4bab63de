/*
 * Validates one database entry of the upgrade configuration, identified by its prefix, and fills
 * the shared UpgradeConfigBuilder with the resolved settings. craft reads the raw per-entry
 * parameter values first. It then queries the source database through the gear's SourceDBValidator
 * and inspects the source and target homes before running a fixed sequence of checks. Most failed
 * checks add a localized message to the errors list and return at once, while some invalid values
 * throw ConfigurationError instead. A work option derived from the CDB layout and versions selects
 * a PDB processor through createConfigurable, and that processor writes into the same errors list.
 * The builder is only touched after every check has passed, and isValid and errors report the
 * result afterwards.
 */
package oracle.upgrade.autoupgrade.config.crafter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.ConfigUtils;
import oracle.upgrade.autoupgrade.config.DBValidable;
import oracle.upgrade.autoupgrade.config.OracleHomeValidator;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.SourceDBValidator;
import oracle.upgrade.autoupgrade.config.TargetCDBValidator;
import oracle.upgrade.autoupgrade.config.TuneSettingsParser;
import oracle.upgrade.autoupgrade.config.UpgradeConfigValidator;
import oracle.upgrade.autoupgrade.config.pdbs.Non2PDB;
import oracle.upgrade.autoupgrade.config.pdbs.PDBConfigurable;
import oracle.upgrade.autoupgrade.config.pdbs.StandardProcessor;
import oracle.upgrade.autoupgrade.config.pdbs.UnplugPlugger;
import oracle.upgrade.autoupgrade.config.pdbs.UnplugRelocate;
import oracle.upgrade.autoupgrade.config.rac.ClusterDetails;
import oracle.upgrade.autoupgrade.config.rac.SrvctlConfig;
import oracle.upgrade.autoupgrade.config.rac.SrvctlScannable;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.DBType;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.autoupgrade.utils.pojos.NetworkFileOption;
import oracle.upgrade.autoupgrade.utils.pojos.RACPojo;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.commons.collect.Multimap;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.checks.dictionary_stats;
import oracle.upgrade.commons.dbinspector.checks.old_time_zones_exist;
import oracle.upgrade.commons.dbinspector.checks.post_dictionary;
import oracle.upgrade.commons.dbinspector.checks.post_utlrp;
import oracle.upgrade.commons.dbinspector.checks.pre_fixed_objects;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.CatctlValidArgs;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.DatabaseRole;
import oracle.upgrade.commons.pojos.DbCpu;
import oracle.upgrade.commons.pojos.DbEdition;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.PDBOptions;
import oracle.upgrade.commons.pojos.PatchRecord;
import oracle.upgrade.commons.pojos.TuneSetting;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;
import oracle.upgrade.commons.pojos.UserAction;
import oracle.upgrade.commons.rac.ClusterwareUtils;

/**
 * One instance collects the errors for the entries it crafts. Its errors list is handed by
 * reference to the PDB processors and to the RU patching check, so failures found there show up
 * here as well.
 */
public class FullUpgCreator implements Crafteable {

    /**
     * Holds the messages that made craft stop. Nothing in this class ever clears it, so isValid
     * reflects every failure recorded since the instance was created, including failures from
     * shared collaborators.
     */
    private final List<String> errors = new ArrayList<>();
    private final Language lang       = Language.getInstance();

    /**
     * The ordering matters: the unique name, homes and ORACLE_BASE values are resolved first
     * because later steps depend on them. The builder is written only at the very end, so an early
     * return leaves it without any of the values resolved here.
     */
    @Override
    public void craft(String prefix, UpgradeConfigBuilder builder, SettingsGear gear) {
        UpgLogger logger             = gear.getLogger();
        logger.debug(getClass().getName());
        DeployMode deployMode        = gear.getDeployMode();
        UpgradeConfigValidator ucv   = new UpgradeConfigValidator(logger);
        logger.info(lang.txt("UCM_4", prefix));
        logger.debug("dbEntry " + prefix);
        // These values were already placed on the builder before craft runs, and the code reads
        // them back here as the source description of this entry.
        String oracleSid             = builder.getSid();
        String sourceHome            = builder.getSourceHome();
        List<Container> pdbs         = builder.getPdbList();
        String version               = builder.getDbVersion();
        boolean isCDB                = builder.isCdb();
        String tnsAdmin              = builder.getSourceTnsAdminDir();
        String ldapAdmin             = builder.getSourceLdapAdminDir();
        List<ClonedDB> clonedDbs     = builder.getClonedDBs();
        // Source home checks are skipped only for a cloned-database entry in deploy mode whose
        // source home path does not exist on this host. Example: two cloned DBs, deploy mode,
        // source home missing gives false, which skips the source base and source home details
        // checks and forces sourceBasedConfigShared to false.
        boolean checkSourceHomeDetails = clonedDbs.isEmpty() || !deployMode.isDeploy() ||
                                            Files.exists(Paths.get(sourceHome));
        // Each raw value is looked up for this prefix. Throughout the method an unset parameter is
        // detected by comparing it with the literal "N/A".
        String startTime             = ConfigParameters.startTime.getValue(prefix);
        String checklist             = ConfigParameters.checkList.getValue(prefix);
        String upgradeNode           = ConfigParameters.upgradeNode.getValue(prefix);
        String targetTnsAdminDir     = ConfigParameters.targetTnsAdminDir.getValue(prefix);
        String targetLdapAdminDir    = ConfigParameters.targetLdapAdminDir.getValue(prefix);
        String rawRunUtlrp           = ConfigParameters.runUtlrp.getValue(prefix);
        String rawTuneSetting        = ConfigParameters.tune_setting.getValue(prefix);
        String rawTimezoneUpg        = ConfigParameters.timezoneUpg.getValue(prefix);
        String delDuringUpgradePfile = ConfigParameters.delDuringUpg.getValue(prefix);
        String addDuringUpgradePfile = ConfigParameters.addDuringUpg.getValue(prefix);
        String delAfterUpgradePfile  = ConfigParameters.delAfterUpg.getValue(prefix);
        String addAfterUpgradePfile  = ConfigParameters.addAfterUpg.getValue(prefix);
        String rawBeforeAction       = ConfigParameters.beforeAction.getValue(prefix);
        String rawAfterAction        = ConfigParameters.afterAction.getValue(prefix);
        String rawRevertBeforeAction = ConfigParameters.revertBeforeAction.getValue(prefix);
        String rawRevertAfterAction  = ConfigParameters.revertAfterAction.getValue(prefix);
        String customEnv             = ConfigParameters.env.getValue(prefix);
        String targetCdb             = ConfigParameters.targetCdb.getValue(prefix);
        String rawEnableLocalUndo    = ConfigParameters.enableLocalUndo.getValue(prefix);
        String rawDisableRacServices = ConfigParameters.removeRac.getValue(prefix);
        String rawLogsDirectory      = ConfigParameters.logsDirectory.getValue(prefix);
        String targetHome            = ConfigParameters.targetHome.getValue(prefix);
        String rawTargetVersion      = ConfigParameters.targetVersion.getValue(prefix);
        String rawRemoveUnderParam   = ConfigParameters.removeUnderscoreParameters.getValue(prefix);
        String rawDropGRPAfterUpgrade= ConfigParameters.dropGRPAfterUpgrade.getValue(prefix);
        String rawRestoration        = ConfigParameters.restoration.getValue(prefix);
        String rawRaiseCompatible    = ConfigParameters.raiseCompatible.getValue(prefix);
        String rawDeferStandbyLogShipping = ConfigParameters.deferStandbyLogShipping.getValue(prefix);
        String catctlOptions         = ConfigParameters.catctlOptions.getValue(prefix);
        // The validator comes from the gear already bound to this entry. All later database
        // queries, such as edition, compatible, instance name, patches, trace dir, CPU and role,
        // go through it.
        SourceDBValidator sourceDBValidator = gear.getValidator(prefix);
        String dbName                = sourceDBValidator.getDbUniqueName();

        logger.debug("validating database unique name [" + prefix + "]");
        // An "N/A" unique name means it could not be determined. The entry stops here because both
        // OracleHomeValidator instances below are built with dbName.
        if (dbName.equals("N/A")) {
            logger.error(lang.entxt("UCM_37", prefix));
            this.errors.add(lang.txt("UCM_37", prefix));
            return;
        }

        // A validator for the target CDB is built only when target_cdb is set. Otherwise it stays
        // null, and that null is what the target home inspection and the standby check below
        // receive.
        SourceDBValidator dbValidatorTargetCDB = null;
        if (!targetCdb.equals("N/A")) {
            dbValidatorTargetCDB = new SourceDBValidator(targetHome,
                                                     targetCdb,
                                                     gear.getOracleBaseOrElse(prefix, ConfigParameters.targetBase),
                                                     targetTnsAdminDir, targetLdapAdminDir,
                                                     gear, true, null);
        }

        // Both homes are inspected up front. Their details later feed the default log directory,
        // the target version lookup, and the ORACLE_BASE config and home values used for read-only
        // detection.
        OracleHomeValidator.OHDetails sourceHomeDetails = new OracleHomeValidator(sourceHome, dbName,
                                                                                  sourceDBValidator, logger).runAllUtilities();
        OracleHomeValidator.OHDetails targetHomeDetails = new OracleHomeValidator(targetHome, dbName,
                                                           dbValidatorTargetCDB, logger).runAllUtilities();

        // The target is marked as being on a standby only in deploy mode with a target CDB. In
        // every other case it stays false.
        boolean targetOnDG = false;
        if (deployMode.isDeploy() && dbValidatorTargetCDB != null) {
            targetOnDG = dbValidatorTargetCDB.isStandby();
        }

        // The source ORACLE_BASE is resolved through the gear. It is validated as a directory only
        // when source home details are being checked at all.
        String sourceBase = gear.getOracleBaseOrElse(prefix, ConfigParameters.sourceBase);
        logger.debug("validating source ORACLE_BASE directory [" + prefix + "]");
        if (checkSourceHomeDetails &&
                !Utilities.validateDirectory(sourceBase, "source_base", logger)) {
            logger.error(lang.entxt("UCM_27", "source_base", prefix));
            this.errors.add(lang.txt("UCM_27", "source_base", prefix));
            return;
        }

        logger.debug("validating DB logs directory [" + prefix + "]");

        // Resolution order is the per-entry log_dir, then the global log directory, then a path
        // built under the source home's ORACLE_BASE. Example: neither set and ORACLE_BASE
        // /u01/app/oracle gives /u01/app/oracle/cfgtoollogs/autoupgrade on a system whose
        // separator is "/".
        String logsDirectory;
        if (rawLogsDirectory.equals("N/A")) {
            // User didn't set logs_dir in config file
            if (gear.isGlobalLogDirSet()) {
                // User set logDir in CLOI
                logsDirectory = gear.getGlobalLogsBase();
            } else {
                // Neither one is set
                logsDirectory = String.join(Constants.FILE_SEP, sourceHomeDetails.getOraBase(), "cfgtoollogs", "autoupgrade");
            }
        } else {
            // User set the value in config, need to validate first
            if (!Utilities.validateLogDirectory(rawLogsDirectory, "log_dir", logger)) {
                // An explicitly configured but invalid log directory aborts the whole run by
                // throwing, instead of being recorded only for this entry.
                throw new ConfigurationError(lang.txt("UCM_27", "log_dir", prefix));
            }
            // logsDirectory is assigned exactly once on each path, which keeps it effectively
            // final so the keystore lambda below can read it.
            logsDirectory = rawLogsDirectory;
        }

        // Try to avoid that the keystore ends up in the log dir
        gear.getKeyStore().ifPresent((keyStore) -> {
            try {
                // Rejects a keystore located inside the log directory. If that comparison itself
                // fails with an IOException, the entry is rejected too, with a different message.
                if (Utilities.isSubDir(keyStore, Paths.get(logsDirectory))) {
                    throw new ConfigurationError(lang.txt("GC_KEYSTORE_SUBDIR", keyStore, logsDirectory));
                }
            } catch (IOException e) {
                throw new ConfigurationError(lang.txt("GC_KEYSTORE_SUBDIR_FAILED", keyStore, logsDirectory));
            }
        });

        // The target ORACLE_BASE falls back to "N/A". It is required and validated only in deploy
        // mode, and in other modes it passes through to the builder unchecked.
        String targetBase = gear.getOracleBase(prefix, ConfigParameters.targetBase)
                                .orElse("N/A");
        if (deployMode.isDeploy()) {
            if (targetBase.equals("N/A")) {
                // The error message points the user to the orabase utility in the target home's
                // bin directory, with ".exe" appended on Windows, and to the global user log.
                String oraBaseUtil = String.join(Constants.FILE_SEP, targetHome, "bin",
                        "orabase" + (Constants.IS_WINDOWS ? ".exe" : ""));
                String globalUserLog = String.join(Constants.FILE_SEP, gear.getLogsBase(), "autoupgrade_user.log");
                logger.error(lang.entxt("UCM_20", oraBaseUtil, prefix, globalUserLog));
                this.errors.add(lang.txt("UCM_20", oraBaseUtil, prefix, globalUserLog));
                return;
            }
            logger.debug("validating target ORACLE_BASE directory [" + prefix + "]");
            if (!Utilities.validateDirectory(targetBase, "target_base", logger))
                throw new ConfigurationError(lang.txt("UCM_27", "target_base", prefix));
        }

        // These yes/no results are kept as strings. Later code compares them with "YES" or "NO"
        // while ignoring case.
        String removeUnderParam = ucv.validateYesNoValue(ConfigParameters.removeUnderscoreParameters
                                        .getLocalKey(prefix), rawRemoveUnderParam);
        String raiseCompatible = ucv.validateYesNoValue(ConfigParameters.raiseCompatible
                .getLocalKey(prefix), rawRaiseCompatible);
        String dropGRPAfterUpgrade = ucv.validateYesNoValue(ConfigParameters.dropGRPAfterUpgrade
                .getLocalKey(prefix), rawDropGRPAfterUpgrade);
        String deferStandbyLogShipping = ucv.validateYesNoValue(ConfigParameters.deferStandbyLogShipping
                .getLocalKey(prefix), rawDeferStandbyLogShipping);

        logger.debug("looking for before_upgrade action[" + prefix + "]");
        // Each of the four user actions is validated in turn, and the first invalid one stops the
        // entry under that action's parameter name.
        UserAction beforeAction = ucv.validateAction(rawBeforeAction);
        if (!beforeAction.isValid()) {
            logger.error(lang.entxt("UCM_18", ConfigParameters.beforeAction.getName(), prefix));
            this.errors.add(lang.txt("UCM_18", ConfigParameters.beforeAction.getName(), prefix));
            return;
        }
        logger.debug("looking for after_upgrade action[" + prefix + "]");
        UserAction afterAction = ucv.validateAction(rawAfterAction);
        if (!afterAction.isValid()) {
            logger.error(lang.entxt("UCM_18", ConfigParameters.afterAction.getName(), prefix));
            this.errors.add(lang.txt("UCM_18", ConfigParameters.afterAction.getName(), prefix));
            return;
        }
        logger.debug("looking for before_upgrade action[" + prefix + "]");
        UserAction revertBeforeAction = ucv.validateAction(rawRevertBeforeAction);
        if (!revertBeforeAction.isValid()) {
            logger.error(lang.entxt("UCM_18", ConfigParameters.revertBeforeAction.getName(), prefix));
            this.errors.add(lang.txt("UCM_18", ConfigParameters.revertBeforeAction.getName(), prefix));
            return;
        }
        logger.debug("looking for after_upgrade action[" + prefix + "]");
        UserAction revertAfterAction = ucv.validateAction(rawRevertAfterAction);
        if (!revertAfterAction.isValid()) {
            logger.error(lang.entxt("UCM_18", ConfigParameters.revertAfterAction.getName(), prefix));
            this.errors.add(lang.txt("UCM_18", ConfigParameters.revertAfterAction.getName(), prefix));
            return;
        }

        logger.debug("Getting Database Edition [" + prefix + "]");
        // The edition lookup needs the source version. A null result means the query failed.
        DbEdition dbEdition = sourceDBValidator.getDbEdition(version);
        if (dbEdition == null) {
            logger.error(lang.entxt("EDITION_QUERY_ERR", prefix));
            this.errors.add(lang.txt("EDITION_QUERY_ERR", prefix));
            return;
        }

        logger.debug("finding database compatible [" + prefix + "]");
        String compatible = sourceDBValidator.findDBCompatible();
        if (compatible == null) {
            logger.error(lang.entxt("UCM_23", prefix));
            this.errors.add(lang.txt("UCM_23", prefix));
            return;
        }

        logger.debug("finding instance name [" + prefix + "]");
        String instanceName = sourceDBValidator.findInstanceName();
        if (instanceName == null) {
            logger.error(lang.entxt("UCM_25", prefix));
            this.errors.add(lang.txt("UCM_25", prefix));
            return;
        }

        logger.debug("determining target version [" + prefix + "]");
        // The target version comes from the raw setting or from what the target home inspection
        // found. Both null and "N/A" count as undetermined.
        String targetVersion = ucv.findTargetVersion(rawTargetVersion, targetHomeDetails, oracleSid);
        if (targetVersion == null || targetVersion.equals("N/A")) {
            logger.error(lang.entxt("UCM_18", "target_version", prefix));
            this.errors.add(lang.txt("UCM_18", "target_version", prefix));
            return;
        }

        logger.debug("validating target version [" + prefix + "]");
        if (!ucv.validateTargetVersion(targetVersion))  {
            logger.error(lang.entxt("UCM_18", "target_version", prefix));
            this.errors.add(lang.txt("UCM_18", "target_version", prefix));
            return;
        }

        logger.debug("validating tune_setting run flag [" + prefix + "]");
        // Tune settings are parsed into a map here without any error check. The map influences the
        // work option and the RU patching decision.
        Map<TuneSetting, String> tuneSetting = TuneSettingsParser.newInstance(rawTuneSetting)
                .mapTuneSettings();

        logger.debug("validating catctl options [" + prefix + "]");
        // validateCatctlOptions fills this map as an out parameter, and the filled map is what
        // reaches the builder.
        Map<CatctlValidArgs, String> catctlOptionsMap = new HashMap<>();
        if (!ucv.validateCatctlOptions(catctlOptions,
                catctlOptionsMap, logger, targetVersion)) {
            logger.error(lang.entxt("UCM_18", "catctl_options", prefix));
            this.errors.add(lang.txt("UCM_18", "catctl_options", prefix));
            return;
        }


        // The work option depends on whether the source is a CDB, whether a target CDB is set,
        // both versions, the clones and the tune settings. The CDB root is included only for an
        // in-place upgrade of a CDB not excluded by the gear. Example: a CDB with an in-place
        // option and no exclusion gives true, and a non-CDB always gives false.
        WorkOption option = ConfigUtils.deriveDeployOption(isCDB, !targetCdb.equals("N/A"),
                version, targetVersion, clonedDbs,tuneSetting);
        boolean includeCDBRoot = isCDB && option.isInPlaceUpgrade() && !gear.isPreupgradeExcludeCDBROOT();

        // Unplug/plug needs at least one PDB to move, so an empty PDB list fails the entry.
        if (option == WorkOption.unplugPlug && pdbs.size() == 0) {
            logger.error(lang.entxt("UCM_49", prefix));
            this.errors.add(lang.txt("UCM_49", prefix));
            return;
        }

        String targetOracleBaseConfig   = targetHomeDetails.getOraBaseConfig();
        String targetOracleHomeReadOnly = targetHomeDetails.getOraBaseHome();
        String sourceOracleBaseConfig   = sourceHomeDetails.getOraBaseConfig();
        String sourceOracleHomeReadOnly = sourceHomeDetails.getOraBaseHome();
        // A home counts as read-only when its ORACLE_BASE config differs from the home path.
        // Example: home /u01/db19 with base config /u01/app/oracle gives true. A base config of
        // "N/A" also yields true, and the checks below reject that case only in deploy mode for
        // the target, or when source details are checked.
        boolean isTargetOracleHomeReadOnly = !targetOracleBaseConfig.equals(targetHome);
        boolean isSourceOracleHomeReadOnly = !sourceOracleBaseConfig.equals(sourceHome);

        // Target home details must be resolved only when actually deploying. In analyze-type modes
        // unresolved values pass through as "N/A".
        if (deployMode.isDeploy()) {
            if (targetOracleHomeReadOnly.equals("N/A")) {
                 logger.error(lang.entxt("UCM_32", prefix));
                 this.errors.add(lang.txt("UCM_32", prefix));
                 return;
            }
            if (targetOracleBaseConfig.equals("N/A")) {
                logger.error(lang.entxt("UCM_33", prefix));
                this.errors.add(lang.txt("UCM_33", prefix));
                return;
            }
        }

        // The source details are enforced under the same condition that guards the source
        // ORACLE_BASE check.
        if (checkSourceHomeDetails) {
            if (sourceOracleBaseConfig.equals("N/A")) {
                logger.error(lang.entxt("UCM_34", prefix));
                this.errors.add(lang.txt("UCM_34", prefix));
                return;
            }

            if (sourceOracleHomeReadOnly.equals("N/A")) {
                logger.error(lang.entxt("UCM_35", prefix));
                this.errors.add(lang.txt("UCM_35", prefix));
                return;
            }
        }

        String restoration;
        // Restoration is forced to NO for editions other than EE and CORE_EE, with a specific
        // notice when the option is noncdb20. For EE editions a YES is still overridden to NO for
        // unplug/plug. Example: EE, unplugPlug and restoration yes gives NO with notice UCM_46.
        if (dbEdition != DbEdition.EE && dbEdition != DbEdition.CORE_EE) {
            if (option == WorkOption.noncdb20) {
                logger.info(lang.entxt("UCM_44", oracleSid, targetCdb),
                        lang.txt("UCM_44", oracleSid, targetCdb));
            } else {
            logger.info(lang.entxt("UCM_31"), lang.txt("UCM_31"));
            }
            restoration = "NO";
        } else {
            String tmpRestoration = ucv.validateYesNoValue(ConfigParameters.restoration.getLocalKey(prefix), rawRestoration);
            if (option == WorkOption.unplugPlug && tmpRestoration.equalsIgnoreCase("YES")) {
                logger.info(lang.entxt("UCM_46", oracleSid), lang.txt("UCM_46", oracleSid));
                restoration = "NO";
            } else {
                restoration = tmpRestoration;
            }
        }

        // The processor reports problems by appending to the shared errors list rather than
        // through its return value, which is why the list size is checked right after execute.
        PDBConfigurable pdbConfigurable = createConfigurable(prefix, pdbs, logger, ucv, oracleSid, dbName, option, gear, clonedDbs);
        Map<Container, PDBOptions> pdbOptions = pdbConfigurable.execute();
        if (this.errors.size()>0) return;

        logger.debug("validating start time [" + prefix + "]");
        if (!ucv.validateStartTime(startTime)) {
            logger.error(lang.entxt("UCM_18", "start_time", prefix));
            this.errors.add(lang.txt("UCM_18", "start_time", prefix));
            return;
        }

        logger.debug("validating checklist file [" + prefix + "]");
        if (!ucv.validateCheckListFile(checklist)) {
            logger.error(lang.entxt("UCM_18", "checklist", prefix));
            this.errors.add(lang.txt("UCM_18", "checklist", prefix));
            return;
        }

        logger.debug("validating utlrp run flag [" + prefix + "]");
        // These yes/no flags are attached to their matching check classes through addRunCheck when
        // the builder is filled.
        String runUtlrp = ucv.validateYesNoValue(ConfigParameters.runUtlrp.getLocalKey(prefix), rawRunUtlrp);

        logger.debug("validating dictionary_stats_before flag [" + prefix + "]");
        String runDictBefore = ucv.validateYesNoValue(ConfigParameters.dictionaryStatsBefore
                .getLocalKey(prefix), ConfigParameters.dictionaryStatsBefore.getValue(prefix));

        logger.debug("validating dictionary_stats_after flag [" + prefix + "]");
        String runDictAfter = ucv.validateYesNoValue(ConfigParameters.dictionaryStatsAfter
                .getLocalKey(prefix), ConfigParameters.dictionaryStatsAfter.getValue(prefix));

        logger.debug("validating fixed_stats_before flag [" + prefix + "]");
        String runFixedBefore = ucv.validateYesNoValue(ConfigParameters.fixedStatsBefore
                .getLocalKey(prefix), ConfigParameters.fixedStatsBefore.getValue(prefix));

        logger.debug("Datapatch validation [" + prefix + "]");
        String runRu;
        // isRuPatching receives the errors list and may append to it. A false result with no
        // errors just means no RU patching, while a false result with errors means the check
        // itself failed.
        if (ucv.isRuPatching(version, targetVersion, gear, errors, prefix, clonedDbs, tuneSetting, isCDB)) {
            runRu = "YES";
        } else {
            runRu = "NO";
            if (errors.size() > 0) return; // something went wrong
        }

        logger.debug("validating time zone upgrade run flag [" + prefix + "]");
        String timeZoneUpg = ucv.validateYesNoValue(ConfigParameters.timezoneUpg.getLocalKey(prefix), rawTimezoneUpg);

        logger.debug("validating custom environment [" + prefix + "]");
        if (!ucv.validateCustomEnv(customEnv)) {
            logger.error(lang.entxt("UCM_29", prefix));
            this.errors.add(lang.txt("UCM_29", prefix));
            return;
        }

        logger.debug("Getting patch information");
        // A null multimap means the patch query failed. The call covers the PDB list when the
        // source is a CDB.
        Multimap<String, PatchRecord> patches = sourceDBValidator.findPatchInfo(pdbs, isCDB, version, false);
        if (patches == null) {
            logger.error(lang.entxt("UCM_36", prefix));
            this.errors.add(lang.txt("UCM_36", prefix));
            return;
        }

        logger.debug("validating enable_local_undo flag [" + prefix + "]");
        // Setting enable_local_undo explicitly for this entry of a non-CDB is an error. A value
        // that only arrives from a non-local setting produces a notice when it is YES and is then
        // forced to NO below.
        if (ConfigParameters.enableLocalUndo.isDefinedLocally(prefix) && !isCDB) {
            logger.error(lang.entxt("UCM_47", prefix));
            this.errors.add(lang.txt("UCM_47", prefix));
            return;
        }

        String enableLocalUndoConfig = ucv.validateYesNoValue(ConfigParameters.enableLocalUndo.getLocalKey(prefix), rawEnableLocalUndo);
        String enableLocalUndo;
        if (isCDB) {
            enableLocalUndo = enableLocalUndoConfig;
        } else {
            if (enableLocalUndoConfig.toUpperCase(Locale.ENGLISH).equals("YES")) {
                logger.info(lang.entxt("UCM_48", oracleSid), lang.txt("UCM_48", oracleSid));
            }
            enableLocalUndo = "NO";
        }

        // Source cluster details are read through srvctl from the source home, and the result
        // supplies the node list for the shared filesystem checks further down.
        String removeRacSrv = ucv.validateYesNoValue(ConfigParameters.removeRac.getLocalKey(prefix), rawDisableRacServices);
        SrvctlScannable srvctlConfig = new SrvctlConfig(logger, sourceHome, version, sourceDBValidator);
        RACPojo sourceDBRacInfo = new ClusterDetails(logger, srvctlConfig).buildPojo();

        RACPojo targetClusterInfo;
        // Target cluster details are queried only when the source is a clusterware resource, a
        // target CDB is set, and the mode is deploy. Otherwise a standalone single-node
        // description is built from the SID and upgrade node, with "N/A" placeholders.
        if (sourceDBRacInfo.isClusterwareResource() && !targetCdb.equals("N/A") && deployMode.isDeploy()) {
            DBValidable targetCDBV = new TargetCDBValidator(targetCdb, targetHome, gear, prefix, logger);
            SrvctlScannable targetSrvctlConfig = new SrvctlConfig(logger, targetHome, targetVersion, targetCDBV);
            targetClusterInfo = new ClusterDetails(logger, targetSrvctlConfig).buildPojo();
        } else {
            targetClusterInfo = new RACPojo.RACPojoBuilder().
                    nodes(Collections.singletonList(new Instance(oracleSid, upgradeNode, "null"))).
                    dbType(DBType.STANDALONE).
                    isClusterwareResource(false).
                    tnsRAC("N/A").
                    oracleUnqName("N/A").
                    build();
        }

        logger.debug("finding trace directory path [" + prefix + "]");

        // When relocating to a different system the trace directory is not queried and is set to
        // "N/A". A null result from the query is an error.
        final String traceDir = builder.relocateOnDifferentSystem() ? "N/A" : sourceDBValidator.findTraceDir();
        if (traceDir == null) {
            logger.error(lang.entxt("UCM_56", prefix));
            this.errors.add(lang.txt("UCM_56", prefix));
            return;
        }

        NetworkFileOption networkFileOption = ucv.validateNetworkFileOption(ConfigParameters.manageNetworkFiles.getValue(prefix));
        // A null option means the manage network files value was not accepted.
        if (networkFileOption == null) {
            logger.error(lang.entxt("UCM_57", prefix));
            this.errors.add(lang.txt("UCM_57", prefix));
            return;
        }

        String rawSkipTdeKeyImport = ConfigParameters.skipTdeKeyImport.getValue(prefix);
        final String skipTdeKeyImport = ucv.validateYesNoValue(ConfigParameters.skipTdeKeyImport.getLocalKey(prefix), rawSkipTdeKeyImport);

        logger.debug("validating combination parameters [" + prefix + "]");
        // raise_compatible YES cannot be combined with drop_grp_after_upgrade NO. The stored
        // message shows both configured values in upper case.
        if (raiseCompatible.equalsIgnoreCase("YES") &&
            dropGRPAfterUpgrade.equalsIgnoreCase("NO")) {
            logger.error(lang.entxt("UCM_64", prefix,
                    ConfigParameters.dropGRPAfterUpgrade.getName(), ConfigParameters.dropGRPAfterUpgrade.getValue(prefix),
                    ConfigParameters.raiseCompatible.getName(), ConfigParameters.raiseCompatible.getValue(prefix)));
            this.errors.add(lang.entxt("UCM_64", prefix,
                    ConfigParameters.dropGRPAfterUpgrade.getName(),
                    ConfigParameters.dropGRPAfterUpgrade.getValue(prefix).toUpperCase(),
                    ConfigParameters.raiseCompatible.getName(),
                    ConfigParameters.raiseCompatible.getValue(prefix).toUpperCase()));
            return;
        }

        String rawDropWinSrcSvc = ConfigParameters.dropWindowsSourceService.getValue(prefix);
        String DropWinSrcName = ConfigParameters.dropWindowsSourceService.getName();
        
        // Requesting the Windows source service drop on any other platform aborts by throwing. The
        // comparison is case-sensitive on the raw value.
        if (!Constants.IS_WINDOWS && rawDropWinSrcSvc.equals("YES")) {
            logger.errorBoth("UCM_63", DropWinSrcName);
            throw new ConfigurationError(lang.txt("UCM_63", DropWinSrcName));
        }
        String dropWinSrcSvc = "N/A";
        // On Windows the value is validated only when set. Otherwise dropWinSrcSvc keeps the "N/A"
        // default that the builder receives.
        if (Constants.IS_WINDOWS && !rawDropWinSrcSvc.equals("N/A")) {
            dropWinSrcSvc = ucv.validateYesNoValue(DropWinSrcName, rawDropWinSrcSvc);
        } 

        final boolean sourceBasedConfigShared;
        try {
            // Checks whether the source ORACLE_BASE config lies on a filesystem shared across the
            // source cluster nodes. It is false whenever source home details are skipped, and an
            // IOException turns into a ConfigurationError.
            sourceBasedConfigShared = checkSourceHomeDetails
                    ? ClusterwareUtils.checkSharedFs(sourceDBRacInfo.getNodes(), oracleSid, sourceOracleBaseConfig, logger)
                    : false;
        } catch (IOException e) {
            logger.error(lang.entxt("UCM_69", sourceOracleBaseConfig), e);
            throw new ConfigurationError(lang.entxt("UCM_69", sourceOracleBaseConfig));
        }

        final boolean targetBaseConfigShared;
        try {
            // The target base config is checked against the source node list as well. An "N/A"
            // base config, which is possible outside deploy mode, skips the check and gives false.
            targetBaseConfigShared = targetOracleBaseConfig.equals("N/A")
                            ? false
                            : ClusterwareUtils.checkSharedFs(sourceDBRacInfo.getNodes(), oracleSid,
                                                            targetOracleBaseConfig, logger);
        } catch (IOException e) {
            logger.error(lang.entxt("UCM_69", targetOracleBaseConfig), e);
            throw new ConfigurationError(lang.entxt("UCM_69", targetOracleBaseConfig));
        }

        logger.debug("finding CPU Info [" + prefix + "]");
        // A null CPU result means the query failed.
        DbCpu cpuInfo = sourceDBValidator.findCpuInfo();
        if (cpuInfo == null) {
            logger.error(lang.entxt("UCM_65", prefix));
            this.errors.add(lang.txt("UCM_65", prefix));
            return;
        }

        // The database role is required. An empty Optional means it could not be read.
        Optional<DatabaseRole> dbRoleO = sourceDBValidator.findDbRole();
        if (!dbRoleO.isPresent()) {
            logger.error(lang.entxt("UCM_67", prefix));
            this.errors.add(lang.txt("UCM_67", prefix));
            return;
        }
        DatabaseRole dbRole = dbRoleO.get();

        // A physical standby or far sync source is accepted only in ANALYZE mode, and every other
        // deploy mode rejects it with the role in the message.
        boolean isPhysicalStandbyOrFarSync = dbRole == DatabaseRole.PHYSICAL_STANDBY ||
                                             dbRole == DatabaseRole.FAR_SYNC;
        if (isPhysicalStandbyOrFarSync && deployMode != DeployMode.ANALYZE) {
            logger.error(lang.entxt("UCM_68", deployMode.userDeployMode(), dbRole));
            this.errors.add(lang.txt("UCM_68", deployMode.userDeployMode(), dbRole));
            return;
        }

        logger.debug("creating UpgradeConfig object for [" + prefix + "]");
        // This single chain writes every resolved value into the builder. executeClones is called
        // only here, after execute has already run earlier in craft.
        builder.pdbOptions(pdbOptions)
                .cloneOptions(pdbConfigurable.executeClones())
                .sid(oracleSid)
                .dbName(dbName)

                .isSourceOHReadOnly(isSourceOracleHomeReadOnly)
                .sourceOHReadOnly(sourceOracleHomeReadOnly)
                .sourceBase(sourceBase)
                .sourceOracleBaseConfig(sourceOracleBaseConfig)
                .sourceBasedConfigShared(sourceBasedConfigShared)

                .isTargetOHReadOnly(isTargetOracleHomeReadOnly)
                .targetOHReadOnly(targetOracleHomeReadOnly)
                .targetBase(targetBase)
                .targetOracleBaseConfig(targetOracleBaseConfig)
                .targetBaseConfigShared(targetBaseConfigShared)

                .includeCDBRoot(includeCDBRoot)
                .workOption(option)
                .patches(patches)
                .compatible(compatible)
                .cpuCount(cpuInfo)
                .traceDir(traceDir)
                .startTime(startTime)
                .targetHome(targetHome)
                .logDir(logsDirectory)
                .upgradeNode(upgradeNode)
                .sourceTnsAdminDir(tnsAdmin)
                .targetTnsAdminDir(targetTnsAdminDir)
                .sourceLdapAdminDir(ldapAdmin)
                .targetLdapAdminDir(targetLdapAdminDir)

                .localDelDuringUpgradePFiles(delDuringUpgradePfile)
                .localAddDuringUpgradePFiles(addDuringUpgradePfile)
                .localDelAfterUpgradePFiles(delAfterUpgradePfile)
                .localAddAfterUpgradePFiles(addAfterUpgradePfile)
                .globalDelDuringUpgradePFiles(ConfigParameters.delDuringUpg.getGlobalValue())
                .globalAddDuringUpgradePFiles(ConfigParameters.addDuringUpg.getGlobalValue())
                .globalDelAfterUpgradePFiles(ConfigParameters.delAfterUpg.getGlobalValue())
                .globalAddAfterUpgradePFiles(ConfigParameters.addAfterUpg.getGlobalValue())
                .setGlobalUpgradeXML(ConfigParameters.upgradeXML.getGlobalValue())
                .checkListFile(checklist)
                .addRunCheck(post_utlrp.class, runUtlrp)
                .addRunCheck(old_time_zones_exist.class, timeZoneUpg)
                .addRunCheck(dictionary_stats.class, runDictBefore)
                .addRunCheck(post_dictionary.class, runDictAfter)
                .addRunCheck(pre_fixed_objects.class, runFixedBefore)
                .runRu(runRu)
                .tuneSetting(tuneSetting)
                .targetVersion(targetVersion)
                .instanceName(instanceName)
                .afterAction(afterAction)
                .beforeAction(beforeAction)
                .revertAfterAction(revertAfterAction)
                .revertBeforeAction(revertBeforeAction)
                .customEnv(customEnv)
                .isRemoveUnderscoreParameters(removeUnderParam)
                .isRestoration(restoration)
                .isRaiseCompatible(raiseCompatible)
                .dbEdition(dbEdition)
                .isDropGRPAfterUpgrade(dropGRPAfterUpgrade)
                .targetCdb(targetCdb)
                .enableLocalUndo(enableLocalUndo)
                .removeRac(removeRacSrv)
                .setClassicPreupgrade(gear.getPreupgrade() != null)
                .catctlOptions(catctlOptionsMap)
                .racPojo(sourceDBRacInfo)
                .targetClusterInfo(targetClusterInfo)
                .isDeferStandbyLogShipping(deferStandbyLogShipping)
                .setNetworkFileOption(networkFileOption)
                .skipTdeKeyImport(skipTdeKeyImport, logger)
                .dropWinSrcSvc(dropWinSrcSvc)
                .targetOnDG(targetOnDG)
                .dbRole(dbRole);
    }

    @Override
    public boolean isValid() {
        // This is meaningful only after craft. It is true exactly when no message has been added
        // to the list.
        return errors.size() == 0;
    }

    @Override
    public List<String> errors() {
        // Returns the live list itself, so it also shows messages the PDB processors added through
        // their shared reference.
        return errors;
    }

    private PDBConfigurable createConfigurable(String prefix, List<Container> pdbs,
                                               UpgLogger logger, UpgradeConfigValidator ucv,
                                               String oracleSid, String dbName, WorkOption option,
                                               SettingsGear gear, List<ClonedDB> clonedDbs) {
        // Three non-CDB and same-version options share Non2PDB. UnplugRelocate is the only
        // processor that gets the clones but not the errors list, and any other option, such as an
        // in-place upgrade, gets a StandardProcessor.
        switch (option) {
            case unplugPlug:
                return new UnplugPlugger(prefix, pdbs, logger, ucv, this.errors);
            case sameverpdb:
            case noncdb2pdb:
            case noncdb20:
                return new Non2PDB(prefix, pdbs, logger, ucv, oracleSid, dbName, this.errors, gear);
            case unplugRelocate:
                return new UnplugRelocate(prefix, pdbs, logger, oracleSid, dbName, clonedDbs);
        }
        return new StandardProcessor();
    }
}

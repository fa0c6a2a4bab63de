/*
 * Declares each configuration-file key the upgrade reads as a static ConfigParameter constant.
 * Each constant is built through a ConfigParameter factory whose name sets its scope (global,
 * local, local nested, local overridable or local non-inherited) and whether it is required or
 * optional. Most constants carry a second string next to the key text, such as "N/A", "YES", "NO",
 * "NOW" or "localhost". Other code reads values through these constants; ConfigUtils, for example,
 * calls getLocalKey(prefix) on them to look up one job's entry in the config file parser.
 */
package oracle.upgrade.autoupgrade.config;

import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.autoupgrade.utils.pojos.NetworkFileOption;

/**
 * Based on {@link oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter} and {@link NetworkFileOption}.
 * This is where we define how parameters are to be interpreted; the various bits and bobs for the parameter.
 * Refer to {@link oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter} for more details.
 */
public class ConfigParameters {

    /**
     * Private, so the class is used only through its static constants.
     */
    private ConfigParameters(){ }

    //global
    public static final ConfigParameter autoUpgLogDir = ConfigParameter.newRequiredGlobalParameter("autoupg_log_dir");
    /**
     * Optional global key given "N/A", the same placeholder string that many local keys use.
     */
    public static final ConfigParameter keystore = ConfigParameter.newOptionalGlobalParameter("keystore", "N/A");
    public static final ConfigParameter upgradeXML = ConfigParameter.newOptionalGlobalParameter("upgradexml", "YES");

    //local (non-overridable)

    //required
    public static final ConfigParameter sid = ConfigParameter.newRequiredLocalParameter("sid", "N/A");
    /**
     * Required local keys are also given "N/A". ConfigUtils.sourceDBClient still returns an empty
     * Optional when source_home has no value for the prefix.
     */
    public static final ConfigParameter sourceHome = ConfigParameter.newRequiredLocalParameter("source_home", "N/A");

    /**
     * Optional local key given "localhost" instead of "N/A".
     */
    public static final ConfigParameter upgradeNode = ConfigParameter.newOptionalLocalParameter("upgrade_node", "localhost");
    public static final ConfigParameter logsDirectory = ConfigParameter.newOptionalLocalParameter("log_dir", "N/A");
    public static final ConfigParameter tune_setting = ConfigParameter.newOptionalLocalParameter("tune_setting", "N/A");
    /**
     * Paired with "NOW". The relative values this key may hold, such as +1h30m, have the form
     * described by ConfigUtils.startTimePattern.
     */
    public static final ConfigParameter startTime = ConfigParameter.newOptionalLocalParameter("start_time", "NOW");
    public static final ConfigParameter pdbs = ConfigParameter.newOptionalLocalParameter("pdbs", "N/A");
    public static final ConfigParameter exclusion_list = ConfigParameter.newOptionalLocalParameter("exclusion_list", "N/A");
    public static final ConfigParameter checkList = ConfigParameter.newOptionalLocalParameter("checklist", "N/A");
    /**
     * ConfigUtils reads the source and target TNS and LDAP admin dirs with "N/A" as the fallback
     * and passes them into the ExecutionEnv of the matching DB client.
     */
    public static final ConfigParameter sourceTnsAdminDir = ConfigParameter.newOptionalLocalParameter("source_tns_admin_dir", "N/A");
    public static final ConfigParameter targetTnsAdminDir = ConfigParameter.newOptionalLocalParameter("target_tns_admin_dir", "N/A");
    public static final ConfigParameter sourceLdapAdminDir = ConfigParameter.newOptionalLocalParameter("source_ldap_admin_dir", "N/A");
    public static final ConfigParameter targetLdapAdminDir = ConfigParameter.newOptionalLocalParameter("target_ldap_admin_dir", "N/A");
    public static final ConfigParameter runUtlrp = ConfigParameter.newOptionalLocalParameter("run_utlrp", "YES");
    public static final ConfigParameter timezoneUpg = ConfigParameter.newOptionalLocalParameter("timezone_upg", "YES");
    public static final ConfigParameter env = ConfigParameter.newOptionalLocalParameter("env", "N/A");
    public static final ConfigParameter targetCdb = ConfigParameter.newOptionalLocalParameter("target_cdb", "N/A");
    /**
     * target_pdb_name, target_pdb_copy_option, keep_source_pdb and source_dblink use the nested
     * local factory, unlike the plain local keys around them.
     */
    public static final ConfigParameter targetPdbName = ConfigParameter.newOptionalLocalNestedParameter("target_pdb_name", "N/A");
    public static final ConfigParameter targetPdbCopyOption = ConfigParameter.newOptionalLocalNestedParameter("target_pdb_copy_option", "N/A");
    public static final ConfigParameter keepSourcePdb = ConfigParameter.newOptionalLocalNestedParameter("keep_source_pdb", "NO");
    public static final ConfigParameter revertBeforeAction = ConfigParameter.newOptionalLocalParameter("revert_before_action", "N/A");
    public static final ConfigParameter revertAfterAction = ConfigParameter.newOptionalLocalParameter("revert_after_action", "N/A");
    public static final ConfigParameter sourceDbLink = ConfigParameter.newOptionalLocalNestedParameter("source_dblink", "N/A");
    public static final ConfigParameter skipTdeKeyImport = ConfigParameter.newOptionalLocalParameter("skip_tde_key_import", "NO");
    public static final ConfigParameter dropWindowsSourceService = ConfigParameter.newOptionalLocalParameter("drop_win_src_service", "N/A");
    public static final ConfigParameter manageStandbysClause = ConfigParameter.newOptionalLocalParameter("manage_standbys_clause", "N/A");
    public static final ConfigParameter removeRac = ConfigParameter.newOptionalLocalParameter("remove_rac_config", "YES");

    //local overridable

    //required
    public static final ConfigParameter targetHome = ConfigParameter.newRequiredOverridableParameter("target_home");
    /**
     * target_version, target_base and source_base pass an extra true flag that target_home, also
     * required and overridable, does not; ConfigParameter defines what the flag means.
     */
    public static final ConfigParameter targetVersion = ConfigParameter.newRequiredOverridableParameter("target_version", true );
    public static final ConfigParameter targetBase = ConfigParameter.newRequiredOverridableParameter("target_base", true );
    /**
     * source_base and target_base are the keys handed to SettingsGear.getOracleBaseOrElse when
     * ConfigUtils builds the source and target clients.
     */
    public static final ConfigParameter sourceBase = ConfigParameter.newRequiredOverridableParameter("source_base", true );


    //optional
    public static final ConfigParameter removeUnderscoreParameters = ConfigParameter.newOptionalOverridableParameter("remove_underscore_parameters", "NO");
    public static final ConfigParameter restoration = ConfigParameter.newOptionalOverridableParameter("restoration", "YES");
    public static final ConfigParameter raiseCompatible = ConfigParameter.newOptionalOverridableParameter("raise_compatible", "NO");
    public static final ConfigParameter dropGRPAfterUpgrade = ConfigParameter.newOptionalOverridableParameter("drop_grp_after_upgrade", "NO");
    public static final ConfigParameter enableLocalUndo = ConfigParameter.newOptionalOverridableParameter("enable_local_undo", "NO");
    public static final ConfigParameter catctlOptions = ConfigParameter.newOptionalOverridableParameter("catctl_options", "N/A");
    public static final ConfigParameter deferStandbyLogShipping = ConfigParameter.newOptionalOverridableParameter("defer_standby_log_shipping", "NO");
    /**
     * Built from NetworkFileOption.FULL.name(), so the stored text matches the enum constant's
     * name.
     */
    public static final ConfigParameter manageNetworkFiles = ConfigParameter.newOptionalOverridableParameter("manage_network_files", NetworkFileOption.FULL.name());
    public static final ConfigParameter dictionaryStatsBefore = ConfigParameter.newOptionalOverridableParameter("dictionary_stats_before", "YES");
    public static final ConfigParameter dictionaryStatsAfter = ConfigParameter.newOptionalOverridableParameter("dictionary_stats_after", "YES");
    public static final ConfigParameter fixedStatsBefore = ConfigParameter.newOptionalOverridableParameter("fixed_stats_before", "YES");

    //local non inheritable

    //optional

    public static final ConfigParameter delDuringUpg = ConfigParameter.newOptionalNonInheritedParameter("del_during_upgrade_pfile");
    /**
     * Non-inherited keys take only the key name and are given no second string.
     */
    public static final ConfigParameter addDuringUpg = ConfigParameter.newOptionalNonInheritedParameter("add_during_upgrade_pfile");
    public static final ConfigParameter delAfterUpg = ConfigParameter.newOptionalNonInheritedParameter("del_after_upgrade_pfile");
    public static final ConfigParameter addAfterUpg = ConfigParameter.newOptionalNonInheritedParameter("add_after_upgrade_pfile");
    public static final ConfigParameter beforeAction = ConfigParameter.newOptionalNonInheritedParameter("before_action");
    public static final ConfigParameter afterAction = ConfigParameter.newOptionalNonInheritedParameter("after_action");

}

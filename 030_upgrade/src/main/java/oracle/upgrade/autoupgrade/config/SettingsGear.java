/*
 * A mutable carrier that the bootstrap links fill one after another and that Settings later copies
 * from. Scalars are plain fields with setters; the collections are made once and handed out live,
 * so links add to them through the getters rather than replace them. Setting the file parser also
 * makes ConfigParameter read from it, so parameter values are there only after that call. Oracle
 * bases worked out from homes are kept by local key and used only when the file leaves the base
 * unset.
 */
package oracle.upgrade.autoupgrade.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import oracle.upgrade.autoupgrade.config.parser.FileParser;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.autoupgrade.utils.pojos.SysParameter;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * What the bootstrap chain works out, link after link, from the command line and the config file: the
 * options, the global logger, the parsed file, one UpgradeConfigBuilder and one SourceDBValidator for
 * each database (by prefix of the file), and the Oracle bases. {@code SettingsMaker} turns it into the
 * {@link Settings} of the run.
 */
public class SettingsGear {

    private UpgLogger logger;
    private DeployMode deployMode;
    private String userConfigFile;
    private FileParser configFileParser;
    /**
     * LinkedHashMap keeps the prefixes in the order they are added, which is the order the getter
     * promises.
     */
    private final Map<String, UpgradeConfigBuilder> builderMap = new LinkedHashMap<>();
    /**
     * Keyed by prefix; a prefix with no validator gives null from getValidator.
     */
    private final Map<String, SourceDBValidator> validators = new HashMap<>();
    /**
     * Keyed by the parameter's local key for a prefix, not by prefix alone.
     */
    private final Map<String, String> oracleBases = new HashMap<>();
    /**
     * Defaults: a first execution with the console on; every other flag starts false.
     */
    private boolean firstExecution = true;
    private boolean console = true;
    private boolean silent;
    private boolean zip;
    private boolean loadPassword;
    private boolean follower;
    private boolean debug;
    private String preupgrade;
    private boolean preupgradeExcludeCDBROOT;
    private String logsBase;
    private String globalLogsBase;
    private boolean globalLogDirSet;
    private String configFilesBase;
    private Path keyStore;
    private final List<Integer> restoreJobs = new ArrayList<>();
    private final List<UpgradeConfig> upgradeConfigs = new ArrayList<>();
    private final Map<SysParameter, String> sysParams = new EnumMap<>(SysParameter.class);

    public SettingsGear() {
        // until LoggerMaker makes the global log, the chain logs nowhere
        this.logger = Utilities.getNoLoggingLogger();
    }

    public UpgLogger getLogger() {
        // Returns the no-logging logger until setLogger is called.
        return logger;
    }

    public void setLogger(UpgLogger logger) {
        this.logger = logger;
    }

    public DeployMode getDeployMode() {
        return deployMode;
    }

    public void setDeployMode(DeployMode deployMode) {
        this.deployMode = deployMode;
    }

    public String getUserConfigFile() {
        return userConfigFile;
    }

    public void setUserConfigFile(String userConfigFile) {
        this.userConfigFile = userConfigFile;
    }

    public FileParser getConfigFileParser() {
        return configFileParser;
    }

    public void setConfigFileParser(FileParser configFileParser) {
        this.configFileParser = configFileParser;
        // Points the ConfigParameter lookups at this parser; parameter values read after this come
        // from it.
        ConfigParameter.use(configFileParser);
    }

    /** The databases of the config file, by prefix, in the order of the file. */
    public Map<String, UpgradeConfigBuilder> getBuilderMap() {
        // Live map: links add builders straight into it.
        return builderMap;
    }

    public SourceDBValidator getValidator(String prefix) {
        return validators.get(prefix);
    }

    public void addValidatorToMap(String prefix, SourceDBValidator validator) {
        // A second validator for the same prefix replaces the first.
        validators.put(prefix, validator);
    }

    public List<ConfigParameter> getAllParams() {
        return ConfigParameter.getAll();
    }

    /** Sets the Oracle base worked out for a parameter of a database (its home's orabase). */
    public void addOracleBase(String prefix, ConfigParameter param, String base) {
        // Stored under the local key of param for the prefix, so each database and parameter pair
        // has its own base.
        oracleBases.put(param.getLocalKey(prefix), base);
    }

    /** The Oracle base of a database: the config file's, else the one worked out from its home. */
    public Optional<String> getOracleBase(String prefix, ConfigParameter param) {
        String value = param.getValue(prefix);
        // A file value of N/A counts as unset, like null; then the worked-out base is used, and
        // empty if there is none.
        if (value != null && !value.equals("N/A")) {
            return Optional.of(value);
        }
        return Optional.ofNullable(oracleBases.get(param.getLocalKey(prefix)));
    }

    public String getOracleBaseOrElse(String prefix, ConfigParameter param) {
        // N/A when neither the file nor the home gave a base.
        return getOracleBase(prefix, param).orElse("N/A");
    }

    public boolean isFirstExecution() {
        return firstExecution;
    }

    public void setFirstExecution(boolean firstExecution) {
        this.firstExecution = firstExecution;
    }

    public boolean isConsole() {
        return console;
    }

    public void setConsole(boolean console) {
        // The console is on unless a link turns it off.
        this.console = console;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isZip() {
        return zip;
    }

    public void setZip(boolean zip) {
        this.zip = zip;
    }

    public boolean isLoadPassword() {
        return loadPassword;
    }

    public void setLoadPassword(boolean loadPassword) {
        this.loadPassword = loadPassword;
    }

    public boolean isFollower() {
        return follower;
    }

    public void setFollower(boolean follower) {
        this.follower = follower;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** The classic preupgrade run asked for (its target home), or null. */
    public String getPreupgrade() {
        return preupgrade;
    }

    public void setPreupgrade(String preupgrade) {
        this.preupgrade = preupgrade;
    }

    public boolean isPreupgradeExcludeCDBROOT() {
        return preupgradeExcludeCDBROOT;
    }

    public void setPreupgradeExcludeCDBROOT(boolean preupgradeExcludeCDBROOT) {
        this.preupgradeExcludeCDBROOT = preupgradeExcludeCDBROOT;
    }

    /** The folder of the global logs (autoupg_log_dir/cfgtoollogs/upgrade/auto). */
    public String getLogsBase() {
        return logsBase;
    }

    public void setLogsBase(String logsBase) {
        this.logsBase = logsBase;
    }

    /** autoupg_log_dir of the config file. */
    public String getGlobalLogsBase() {
        return globalLogsBase;
    }

    public void setGlobalLogsBase(String globalLogsBase) {
        this.globalLogsBase = globalLogsBase;
    }

    public boolean isGlobalLogDirSet() {
        return globalLogDirSet;
    }

    public void setGlobalLogDirSet(boolean globalLogDirSet) {
        this.globalLogDirSet = globalLogDirSet;
    }

    /** The folder of the files AutoUpgrade keeps for itself (state, status, lock). */
    public String getConfigFilesBase() {
        return configFilesBase;
    }

    public void setConfigFilesBase(String configFilesBase) {
        this.configFilesBase = configFilesBase;
    }

    public Optional<Path> getKeyStore() {
        // Empty until a key store path is set.
        return Optional.ofNullable(keyStore);
    }

    public void setKeyStore(Path keyStore) {
        this.keyStore = keyStore;
    }

    /** The jobs a system restore takes back (-restore -jobs N,M). */
    public List<Integer> getRestoreJobs() {
        // Live list, filled through this getter.
        return restoreJobs;
    }

    /** The configs of the databases, once crafted. */
    public List<UpgradeConfig> getUpgradeConfigs() {
        // Live list; AutoUpgMain reads it to make one MonitorState per SID.
        return upgradeConfigs;
    }

    /** The internal settings the run overrides. */
    public Map<SysParameter, String> getSysParams() {
        // Live map; what it holds overrides the SysParameter defaults once passed to
        // Settings.newInstance.
        return sysParams;
    }

    @Override
    public String toString() {
        // Shows the database prefixes but not the configs, validators or key store.
        return "SettingsGear[mode=" + deployMode + ", config=" + userConfigFile + ", console=" + console
                + ", silent=" + silent + ", zip=" + zip + ", load_password=" + loadPassword + ", databases="
                + builderMap.keySet() + ", logs=" + logsBase + "]";
    }
}

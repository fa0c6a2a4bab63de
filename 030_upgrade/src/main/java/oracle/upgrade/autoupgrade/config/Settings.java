/*
 * Holds the settings of one run, copied once from the SettingsGear and the chain's results into
 * final fields. A static instance is replaced by newInstance and read by getInstance. The config
 * and restore-job lists are unmodifiable copies, while the build map is kept as given. Internal
 * settings are completed from each SysParameter's default. Only the two global-action flags change
 * after construction, and they and the instance are volatile so other threads see new values.
 */
package oracle.upgrade.autoupgrade.config;

import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import oracle.upgrade.autoupgrade.utils.pojos.SysParameter;
import oracle.upgrade.autoupgrade.utils.schema.Parameters;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * The settings of a run, made once by the bootstrap chain ({@code SettingsMaker}) from the SettingsGear:
 * the mode, the jobs' configs, the options of the command line, the global logger and folders, the build
 * and the internal settings.
 */
public final class Settings {

    /** What the jobs monitor watches: a deploy, a system restore, or nothing. */
    public enum MonitorType {
        DEPLOY, RESTORE, NONE
    }

    /**
     * Null until newInstance runs; each later call replaces it for every later getInstance.
     */
    private static volatile Settings instance;

    private final DeployMode depMode;
    private final List<UpgradeConfig> upgradeConfigEntries;
    private final UpgLogger logger;
    private final String configFilePath;
    private final String autoUpgLogs;
    private final String globalLogsBase;
    private final String configFilesBase;
    private final boolean console;
    private final boolean silent;
    private final boolean loadPassword;
    private final boolean follower;
    private final boolean firstExecution;
    private final List<Integer> systemRestoreJobs;
    private final Map<String, String> build;
    private final Map<SysParameter, String> sysParams = new EnumMap<>(SysParameter.class);
    /**
     * Taken at construction, so it is the time the chain made the settings.
     */
    private final LocalDateTime auStartTime = LocalDateTime.now();
    private volatile boolean globalBeforeActionExecuted;
    private volatile boolean globalAfterActionExecuted;

    private Settings(SettingsGear gear, List<UpgradeConfig> entries, List<Integer> systemRestoreJobs,
                     Map<String, String> build, Map<SysParameter, String> sysParams) {
        this.depMode = gear.getDeployMode();
        // Copied, so later changes to the caller's list do not show here, and callers cannot
        // change this one.
        this.upgradeConfigEntries = Collections.unmodifiableList(new ArrayList<>(entries));
        this.logger = gear.getLogger();
        this.configFilePath = gear.getUserConfigFile();
        this.autoUpgLogs = gear.getLogsBase();
        this.globalLogsBase = gear.getGlobalLogsBase();
        this.configFilesBase = gear.getConfigFilesBase();
        this.console = gear.isConsole();
        this.silent = gear.isSilent();
        this.loadPassword = gear.isLoadPassword();
        this.follower = gear.isFollower();
        this.firstExecution = gear.isFirstExecution();
        this.systemRestoreJobs = Collections.unmodifiableList(new ArrayList<>(systemRestoreJobs));
        this.build = build;
        // Every SysParameter gets a value: the override passed in, else its default; an empty
        // override map gives all defaults.
        for (SysParameter p : SysParameter.values()) {
            this.sysParams.put(p, sysParams.getOrDefault(p, p.getDefaultValue()));
        }
    }

    /** Makes the settings of the run (once the bootstrap chain has worked them out). */
    public static Settings newInstance(SettingsGear gear, List<UpgradeConfig> entries, List<Integer> systemRestoreJobs,
                                       Map<String, String> build, Map<SysParameter, String> sysParams) {
        instance = new Settings(gear, entries, systemRestoreJobs, build, sysParams);
        return instance;
    }

    public static Settings getInstance() {
        return instance;
    }

    public DeployMode getDepMode() {
        return depMode;
    }

    public List<UpgradeConfig> getUpgradeConfigEntries() {
        return upgradeConfigEntries;
    }

    public Optional<UpgradeConfig> findOptionalUpgradeConfigFromSID(String sid) {
        // The SID match ignores case, and the first match in config order wins.
        return upgradeConfigEntries.stream().filter(uc -> uc.getSID().equalsIgnoreCase(sid)).findFirst();
    }

    public UpgradeConfig findUpgradeConfigFromSID(String sid) {
        // Throws IllegalArgumentException with the SID as message when no config matches.
        return findOptionalUpgradeConfigFromSID(sid).orElseThrow(() -> new IllegalArgumentException(sid));
    }

    public UpgLogger getLogger() {
        return logger;
    }

    public String getConfigFilePath() {
        return configFilePath;
    }

    /** The folder of the global logs. */
    public String getAutoUpgLogs() {
        return autoUpgLogs;
    }

    public String getGlobalLogsBase() {
        return globalLogsBase;
    }

    public String getConfigFilesBase() {
        return configFilesBase;
    }

    /** The file where the state keeper saves the jobs table. */
    public String getStateFile() {
        // The jobs table file name is resolved inside configFilesBase.
        return Paths.get(configFilesBase, Parameters.JOBS_TABLE.val()).toString();
    }

    public boolean isConsole() {
        return console;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isLoadPassword() {
        return loadPassword;
    }

    public boolean isFollower() {
        return follower;
    }

    public boolean isFirstExecution() {
        return firstExecution;
    }

    /** A system restore was asked for: the jobs to restore. */
    public boolean isSystemRestore() {
        // An empty restore list means no system restore.
        return !systemRestoreJobs.isEmpty();
    }

    public List<Integer> systemRestoreJobs() {
        return systemRestoreJobs;
    }

    public MonitorType getMonitorType() {
        // Restore wins over the mode: with restore jobs the type is RESTORE whatever the mode.
        // Otherwise no mode or a load_password run gives NONE, and a mode without load_password
        // gives DEPLOY.
        if (isSystemRestore()) {
            return MonitorType.RESTORE;
        }
        return depMode == null || loadPassword ? MonitorType.NONE : MonitorType.DEPLOY;
    }

    public Map<String, String> getBuild() {
        return build;
    }

    public String getHostname() {
        try {
            // Looked up on each call, not stored; a host name that cannot be resolved gives
            // localhost.
            return java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.net.UnknownHostException e) {
            return "localhost";
        }
    }

    public LocalDateTime getAuStartTime() {
        return auStartTime;
    }

    public String sysParam(SysParameter parameter) {
        // Holds the override or the default put in by the constructor.
        return sysParams.get(parameter);
    }

    public int sysIntParam(SysParameter parameter) {
        // Trims before parsing; a value that is not an integer throws NumberFormatException.
        return Integer.parseInt(sysParams.get(parameter).trim());
    }

    public boolean isGlobalBeforeActionExecuted() {
        return globalBeforeActionExecuted;
    }

    /**
     * Volatile, so a flag set by one thread is seen by the others.
     */
    public void setGlobalBeforeActionExecuted(boolean executed) {
        this.globalBeforeActionExecuted = executed;
    }

    public boolean isGlobalAfterActionExecuted() {
        return globalAfterActionExecuted;
    }

    public void setGlobalAfterActionExecuted(boolean executed) {
        this.globalAfterActionExecuted = executed;
    }
}

/*
 * Gathers one database's settings through chained setters, each of which stores its argument and
 * returns this; build then copies every field into a new UpgradeConfig through package access.
 * Every field starts at a default, so an entry the config file leaves out still has a value: N/A
 * for unset text, NO or YES for switches, empty collections, one CPU with one thread, and the
 * PRIMARY role. A few getters let the resolving code read back what has been set so far. build
 * passes collections and objects by reference, so later changes to them through the builder also
 * show in the config.
 */
package oracle.upgrade.commons.pojos;

import java.io.Serializable;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.NetworkFileOption;
import oracle.upgrade.autoupgrade.utils.pojos.RACPojo;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.commons.collect.Multimap;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * Collects the settings of one database while the config file is resolved; {@link #build()} gives its
 * UpgradeConfig.
 */
public class UpgradeConfigBuilder {

    /**
     * N/A marks text never set; getCustomPFiles skips it, but other readers receive it as is.
     */
    private String sid = "N/A";
    private String dbName = "N/A";
    private String dbVersion = "N/A";
    private boolean isCDB = false;
    /**
     * Starts empty rather than null, so a builder that never sets PDBs still builds a config whose
     * name lookups work.
     */
    private List<Container> pdbs = new ArrayList<>();
    private List<ClonedDB> clonedDBs = new ArrayList<>();
    private Set<String> standbyPdbSet = new HashSet<>();
    private String sourceHome = "N/A";
    private String targetHome = "N/A";
    private String sourceTnsAdminDir = "N/A";
    private String targetTnsAdminDir = "N/A";
    private String sourceLdapAdminDir = "N/A";
    private String targetLdapAdminDir = "N/A";
    private Map<Container, PDBOptions> pdbOptions = new LinkedHashMap<>();
    private Map<Container, PDBOptions> cloneOptions = new LinkedHashMap<>();
    private boolean isSourceOHReadOnly = false;
    private String sourceOHReadOnly = "N/A";
    private String sourceBase = "N/A";
    private String sourceOracleBaseConfig = "N/A";
    private boolean sourceBasedConfigShared = false;
    private boolean isTargetOHReadOnly = false;
    private String targetOHReadOnly = "N/A";
    private String targetBase = "N/A";
    private String targetOracleBaseConfig = "N/A";
    private boolean targetBaseConfigShared = false;
    private boolean includeCDBRoot = false;
    private boolean includePDBSeed = false;
    private WorkOption workOption = WorkOption.normal;
    private Multimap<String, PatchRecord> patches = new Multimap<>();
    private String compatible = "N/A";
    /**
     * One CPU with one thread, so getTotalThreads gives 1 until cpuCount is called.
     */
    private DbCpu cpuCount = new DbCpu(1, 1);
    private String traceDir = "N/A";
    /**
     * The start time defaults to the text NOW.
     */
    private String startTime = "NOW";
    private String logDir = "N/A";
    /**
     * The upgrade node defaults to localhost.
     */
    private String upgradeNode = "localhost";
    private String localDelDuringUpgradePFiles = "N/A";
    private String localAddDuringUpgradePFiles = "N/A";
    private String localDelAfterUpgradePFiles = "N/A";
    private String localAddAfterUpgradePFiles = "N/A";
    private String globalDelDuringUpgradePFiles = "N/A";
    private String globalAddDuringUpgradePFiles = "N/A";
    private String globalDelAfterUpgradePFiles = "N/A";
    private String globalAddAfterUpgradePFiles = "N/A";
    private String globalUpgradeXML = "YES";
    private String checkListFile = "N/A";
    private String runRu = "NO";
    private Map<TuneSetting, String> tuneSetting = new HashMap<>();
    private String targetVersion = "N/A";
    private String instanceName = "N/A";
    /**
     * Each action starts as an empty action from UserAction.newValidEmptyUserAction, so an unset
     * action is never null.
     */
    private UserAction afterAction = UserAction.newValidEmptyUserAction();
    private UserAction beforeAction = UserAction.newValidEmptyUserAction();
    private UserAction revertAfterAction = UserAction.newValidEmptyUserAction();
    private UserAction revertBeforeAction = UserAction.newValidEmptyUserAction();
    private String customEnv = "N/A";
    private String isRemoveUnderscoreParameters = "NO";
    /**
     * Restoration starts at YES, so UpgradeConfig.isRestoration reads true unless this is changed.
     */
    private String isRestoration = "YES";
    private String isRaiseCompatible = "NO";
    private DbEdition dbEdition = DbEdition.EE;
    private String isDropGRPAfterUpgrade = "NO";
    private String targetCdb = "N/A";
    private String enableLocalUndo = "NO";
    /**
     * removeRac starts at YES as well, so isRemoveRac reads true by default.
     */
    private String removeRac = "YES";
    private boolean classicPreupgrade = false;
    private Map<CatctlValidArgs, String> catctlOptions = new HashMap<>();
    /**
     * Both RAC descriptions start as whatever a RACPojoBuilder builds with no settings.
     */
    private RACPojo racPojo = new RACPojo.RACPojoBuilder().build();
    private RACPojo targetClusterInfo = new RACPojo.RACPojoBuilder().build();
    private String isDeferStandbyLogShipping = "NO";
    private NetworkFileOption networkFileOption = NetworkFileOption.FULL;
    private String skipTdeKeyImport = "NO";
    private String dropWinSrcSvc = "N/A";
    private boolean targetOnDG = false;
    private DatabaseRole dbRole = DatabaseRole.PRIMARY;
    /**
     * Starts empty, so every check runs until addRunCheck stores a false for it.
     */
    private Map<String, Boolean> runChecks = new HashMap<>();

    public UpgradeConfigBuilder sid(String sid) {
        this.sid = sid;
        return this;
    }

    /**
     * Returns N/A if sid was never called; the other getters here likewise return their field's
     * default until it is set.
     */
    public String getSid() {
        return sid;
    }

    public UpgradeConfigBuilder dbName(String dbName) {
        this.dbName = dbName;
        return this;
    }

    public UpgradeConfigBuilder dbVersion(String dbVersion) {
        this.dbVersion = dbVersion;
        return this;
    }

    public String getDbVersion() {
        return dbVersion;
    }

    public UpgradeConfigBuilder isCDB(boolean isCDB) {
        this.isCDB = isCDB;
        return this;
    }

    public boolean isCdb() {
        return isCDB;
    }

    public UpgradeConfigBuilder pdbs(List<Container> pdbs) {
        // Copies the caller's list, so the caller's later changes do not reach the builder; null
        // passes through as null. The other collection setters store the caller's object as it is.
        this.pdbs = pdbs == null ? null : new ArrayList<>(pdbs);
        return this;
    }

    public List<Container> getPdbList() {
        return pdbs;
    }

    public UpgradeConfigBuilder clonedDBs(List<ClonedDB> clonedDBs) {
        this.clonedDBs = clonedDBs;
        return this;
    }

    public List<ClonedDB> getClonedDBs() {
        return clonedDBs;
    }

    public UpgradeConfigBuilder standbyPdbSet(Set<String> standbyPdbSet) {
        this.standbyPdbSet = standbyPdbSet;
        return this;
    }

    public UpgradeConfigBuilder sourceHome(String sourceHome) {
        this.sourceHome = sourceHome;
        return this;
    }

    public String getSourceHome() {
        return sourceHome;
    }

    public UpgradeConfigBuilder targetHome(String targetHome) {
        this.targetHome = targetHome;
        return this;
    }

    public UpgradeConfigBuilder sourceTnsAdminDir(String sourceTnsAdminDir) {
        this.sourceTnsAdminDir = sourceTnsAdminDir;
        return this;
    }

    public String getSourceTnsAdminDir() {
        return sourceTnsAdminDir;
    }

    public UpgradeConfigBuilder targetTnsAdminDir(String targetTnsAdminDir) {
        this.targetTnsAdminDir = targetTnsAdminDir;
        return this;
    }

    public UpgradeConfigBuilder sourceLdapAdminDir(String sourceLdapAdminDir) {
        this.sourceLdapAdminDir = sourceLdapAdminDir;
        return this;
    }

    public String getSourceLdapAdminDir() {
        return sourceLdapAdminDir;
    }

    public UpgradeConfigBuilder targetLdapAdminDir(String targetLdapAdminDir) {
        this.targetLdapAdminDir = targetLdapAdminDir;
        return this;
    }

    public UpgradeConfigBuilder pdbOptions(Map<Container, PDBOptions> pdbOptions) {
        // Replaces the default LinkedHashMap with the caller's map, whose own iteration order then
        // applies.
        this.pdbOptions = pdbOptions;
        return this;
    }

    public UpgradeConfigBuilder cloneOptions(Map<Container, PDBOptions> cloneOptions) {
        this.cloneOptions = cloneOptions;
        return this;
    }

    public UpgradeConfigBuilder isSourceOHReadOnly(boolean isSourceOHReadOnly) {
        this.isSourceOHReadOnly = isSourceOHReadOnly;
        return this;
    }

    public UpgradeConfigBuilder sourceOHReadOnly(String sourceOHReadOnly) {
        this.sourceOHReadOnly = sourceOHReadOnly;
        return this;
    }

    public UpgradeConfigBuilder sourceBase(String sourceBase) {
        this.sourceBase = sourceBase;
        return this;
    }

    public UpgradeConfigBuilder sourceOracleBaseConfig(String sourceOracleBaseConfig) {
        this.sourceOracleBaseConfig = sourceOracleBaseConfig;
        return this;
    }

    public UpgradeConfigBuilder sourceBasedConfigShared(boolean sourceBasedConfigShared) {
        this.sourceBasedConfigShared = sourceBasedConfigShared;
        return this;
    }

    public UpgradeConfigBuilder isTargetOHReadOnly(boolean isTargetOHReadOnly) {
        this.isTargetOHReadOnly = isTargetOHReadOnly;
        return this;
    }

    public UpgradeConfigBuilder targetOHReadOnly(String targetOHReadOnly) {
        this.targetOHReadOnly = targetOHReadOnly;
        return this;
    }

    public UpgradeConfigBuilder targetBase(String targetBase) {
        this.targetBase = targetBase;
        return this;
    }

    public UpgradeConfigBuilder targetOracleBaseConfig(String targetOracleBaseConfig) {
        this.targetOracleBaseConfig = targetOracleBaseConfig;
        return this;
    }

    public UpgradeConfigBuilder targetBaseConfigShared(boolean targetBaseConfigShared) {
        this.targetBaseConfigShared = targetBaseConfigShared;
        return this;
    }

    public UpgradeConfigBuilder includeCDBRoot(boolean includeCDBRoot) {
        this.includeCDBRoot = includeCDBRoot;
        return this;
    }

    public UpgradeConfigBuilder workOption(WorkOption workOption) {
        this.workOption = workOption;
        return this;
    }

    public UpgradeConfigBuilder patches(Multimap<String, PatchRecord> patches) {
        this.patches = patches;
        return this;
    }

    public UpgradeConfigBuilder compatible(String compatible) {
        this.compatible = compatible;
        return this;
    }

    public UpgradeConfigBuilder cpuCount(DbCpu cpuCount) {
        this.cpuCount = cpuCount;
        return this;
    }

    public UpgradeConfigBuilder traceDir(String traceDir) {
        this.traceDir = traceDir;
        return this;
    }

    public UpgradeConfigBuilder startTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public UpgradeConfigBuilder logDir(String logDir) {
        this.logDir = logDir;
        return this;
    }

    public UpgradeConfigBuilder upgradeNode(String upgradeNode) {
        this.upgradeNode = upgradeNode;
        return this;
    }

    public UpgradeConfigBuilder localDelDuringUpgradePFiles(String localDelDuringUpgradePFiles) {
        this.localDelDuringUpgradePFiles = localDelDuringUpgradePFiles;
        return this;
    }

    public UpgradeConfigBuilder localAddDuringUpgradePFiles(String localAddDuringUpgradePFiles) {
        this.localAddDuringUpgradePFiles = localAddDuringUpgradePFiles;
        return this;
    }

    public UpgradeConfigBuilder localDelAfterUpgradePFiles(String localDelAfterUpgradePFiles) {
        this.localDelAfterUpgradePFiles = localDelAfterUpgradePFiles;
        return this;
    }

    public UpgradeConfigBuilder localAddAfterUpgradePFiles(String localAddAfterUpgradePFiles) {
        this.localAddAfterUpgradePFiles = localAddAfterUpgradePFiles;
        return this;
    }

    public UpgradeConfigBuilder globalDelDuringUpgradePFiles(String globalDelDuringUpgradePFiles) {
        this.globalDelDuringUpgradePFiles = globalDelDuringUpgradePFiles;
        return this;
    }

    public UpgradeConfigBuilder globalAddDuringUpgradePFiles(String globalAddDuringUpgradePFiles) {
        this.globalAddDuringUpgradePFiles = globalAddDuringUpgradePFiles;
        return this;
    }

    public UpgradeConfigBuilder globalDelAfterUpgradePFiles(String globalDelAfterUpgradePFiles) {
        this.globalDelAfterUpgradePFiles = globalDelAfterUpgradePFiles;
        return this;
    }

    public UpgradeConfigBuilder globalAddAfterUpgradePFiles(String globalAddAfterUpgradePFiles) {
        this.globalAddAfterUpgradePFiles = globalAddAfterUpgradePFiles;
        return this;
    }

    public UpgradeConfigBuilder setGlobalUpgradeXML(String globalUpgradeXML) {
        this.globalUpgradeXML = globalUpgradeXML;
        return this;
    }

    public UpgradeConfigBuilder checkListFile(String checkListFile) {
        this.checkListFile = checkListFile;
        return this;
    }

    public UpgradeConfigBuilder runRu(String runRu) {
        this.runRu = runRu;
        return this;
    }

    public UpgradeConfigBuilder tuneSetting(Map<TuneSetting, String> tuneSetting) {
        this.tuneSetting = tuneSetting;
        return this;
    }

    public UpgradeConfigBuilder targetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
        return this;
    }

    public UpgradeConfigBuilder instanceName(String instanceName) {
        this.instanceName = instanceName;
        return this;
    }

    public UpgradeConfigBuilder afterAction(UserAction afterAction) {
        this.afterAction = afterAction;
        return this;
    }

    public UpgradeConfigBuilder beforeAction(UserAction beforeAction) {
        this.beforeAction = beforeAction;
        return this;
    }

    public UpgradeConfigBuilder revertAfterAction(UserAction revertAfterAction) {
        this.revertAfterAction = revertAfterAction;
        return this;
    }

    public UpgradeConfigBuilder revertBeforeAction(UserAction revertBeforeAction) {
        this.revertBeforeAction = revertBeforeAction;
        return this;
    }

    public UpgradeConfigBuilder customEnv(String customEnv) {
        this.customEnv = customEnv;
        return this;
    }

    public UpgradeConfigBuilder isRemoveUnderscoreParameters(String isRemoveUnderscoreParameters) {
        this.isRemoveUnderscoreParameters = isRemoveUnderscoreParameters;
        return this;
    }

    public UpgradeConfigBuilder isRestoration(String isRestoration) {
        this.isRestoration = isRestoration;
        return this;
    }

    public UpgradeConfigBuilder isRaiseCompatible(String isRaiseCompatible) {
        this.isRaiseCompatible = isRaiseCompatible;
        return this;
    }

    public UpgradeConfigBuilder dbEdition(DbEdition dbEdition) {
        this.dbEdition = dbEdition;
        return this;
    }

    public UpgradeConfigBuilder isDropGRPAfterUpgrade(String isDropGRPAfterUpgrade) {
        this.isDropGRPAfterUpgrade = isDropGRPAfterUpgrade;
        return this;
    }

    public UpgradeConfigBuilder targetCdb(String targetCdb) {
        this.targetCdb = targetCdb;
        return this;
    }

    public UpgradeConfigBuilder enableLocalUndo(String enableLocalUndo) {
        this.enableLocalUndo = enableLocalUndo;
        return this;
    }

    public UpgradeConfigBuilder removeRac(String removeRac) {
        this.removeRac = removeRac;
        return this;
    }

    public UpgradeConfigBuilder setClassicPreupgrade(boolean classicPreupgrade) {
        this.classicPreupgrade = classicPreupgrade;
        return this;
    }

    public UpgradeConfigBuilder catctlOptions(Map<CatctlValidArgs, String> catctlOptions) {
        this.catctlOptions = catctlOptions;
        return this;
    }

    public UpgradeConfigBuilder racPojo(RACPojo racPojo) {
        this.racPojo = racPojo;
        return this;
    }

    public UpgradeConfigBuilder targetClusterInfo(RACPojo targetClusterInfo) {
        this.targetClusterInfo = targetClusterInfo;
        return this;
    }

    public UpgradeConfigBuilder isDeferStandbyLogShipping(String isDeferStandbyLogShipping) {
        this.isDeferStandbyLogShipping = isDeferStandbyLogShipping;
        return this;
    }

    public UpgradeConfigBuilder setNetworkFileOption(NetworkFileOption networkFileOption) {
        this.networkFileOption = networkFileOption;
        return this;
    }

    public UpgradeConfigBuilder skipTdeKeyImport(String skipTdeKeyImport, UpgLogger logger) {
        // debug is called on the logger before anything is stored, so the logger must not be null.
        logger.debug("skip_tde_key_import " + skipTdeKeyImport);
        this.skipTdeKeyImport = skipTdeKeyImport;
        return this;
    }

    public UpgradeConfigBuilder dropWinSrcSvc(String dropWinSrcSvc) {
        this.dropWinSrcSvc = dropWinSrcSvc;
        return this;
    }

    public UpgradeConfigBuilder targetOnDG(boolean targetOnDG) {
        this.targetOnDG = targetOnDG;
        return this;
    }

    public UpgradeConfigBuilder dbRole(DatabaseRole dbRole) {
        this.dbRole = dbRole;
        return this;
    }

    /** Whether the given check runs: YES or NO from the config file. */
    public UpgradeConfigBuilder addRunCheck(Class<?> check, String yesNo) {
        // Any value other than YES, ignoring case and including null, stores false. So "yes" turns
        // the check on, while "NO" or "maybe" turns it off, whereas a check never added stays on.
        // A second call for the same class replaces the first.
        runChecks.put(check.getSimpleName(), "YES".equalsIgnoreCase(yesNo));
        return this;
    }

    /** Some PDBs are cloned from a database on another system. */
    public boolean relocateOnDifferentSystem() {
        // True when at least one cloned database is not on the same system; an empty list gives
        // false.
        return clonedDBs.stream().anyMatch(c -> !c.isSameSystem());
    }

    public UpgradeConfig build() {
        // Each call makes a new UpgradeConfig through its package-private constructor.
        UpgradeConfig uc = new UpgradeConfig();
        uc.sid = sid;
        uc.dbName = dbName;
        uc.dbVersion = dbVersion;
        uc.isCDB = isCDB;
        // From here on, lists, maps and objects are handed over by reference, not copied, so the
        // builder and the config share them.
        uc.pdbs = pdbs;
        uc.clonedDBs = clonedDBs;
        uc.standbyPdbSet = standbyPdbSet;
        uc.sourceHome = sourceHome;
        uc.targetHome = targetHome;
        uc.sourceTnsAdminDir = sourceTnsAdminDir;
        uc.targetTnsAdminDir = targetTnsAdminDir;
        uc.sourceLdapAdminDir = sourceLdapAdminDir;
        uc.targetLdapAdminDir = targetLdapAdminDir;
        // UpgradeConfig.currentName reads this shared map, so options changed through the builder
        // after build also change the names the config reports.
        uc.pdbOptions = pdbOptions;
        uc.cloneOptions = cloneOptions;
        uc.isSourceOHReadOnly = isSourceOHReadOnly;
        uc.sourceOHReadOnly = sourceOHReadOnly;
        uc.sourceBase = sourceBase;
        uc.sourceOracleBaseConfig = sourceOracleBaseConfig;
        uc.sourceBasedConfigShared = sourceBasedConfigShared;
        uc.isTargetOHReadOnly = isTargetOHReadOnly;
        uc.targetOHReadOnly = targetOHReadOnly;
        uc.targetBase = targetBase;
        uc.targetOracleBaseConfig = targetOracleBaseConfig;
        uc.targetBaseConfigShared = targetBaseConfigShared;
        uc.includeCDBRoot = includeCDBRoot;
        uc.includePDBSeed = includePDBSeed;
        uc.workOption = workOption;
        uc.patches = patches;
        uc.compatible = compatible;
        uc.cpuCount = cpuCount;
        uc.traceDir = traceDir;
        uc.startTime = startTime;
        uc.logDir = logDir;
        uc.upgradeNode = upgradeNode;
        uc.localDelDuringUpgradePFiles = localDelDuringUpgradePFiles;
        uc.localAddDuringUpgradePFiles = localAddDuringUpgradePFiles;
        uc.localDelAfterUpgradePFiles = localDelAfterUpgradePFiles;
        uc.localAddAfterUpgradePFiles = localAddAfterUpgradePFiles;
        uc.globalDelDuringUpgradePFiles = globalDelDuringUpgradePFiles;
        uc.globalAddDuringUpgradePFiles = globalAddDuringUpgradePFiles;
        uc.globalDelAfterUpgradePFiles = globalDelAfterUpgradePFiles;
        uc.globalAddAfterUpgradePFiles = globalAddAfterUpgradePFiles;
        uc.globalUpgradeXML = globalUpgradeXML;
        uc.checkListFile = checkListFile;
        uc.runRu = runRu;
        uc.tuneSetting = tuneSetting;
        uc.targetVersion = targetVersion;
        uc.instanceName = instanceName;
        uc.afterAction = afterAction;
        uc.beforeAction = beforeAction;
        uc.revertAfterAction = revertAfterAction;
        uc.revertBeforeAction = revertBeforeAction;
        uc.customEnv = customEnv;
        uc.isRemoveUnderscoreParameters = isRemoveUnderscoreParameters;
        uc.isRestoration = isRestoration;
        uc.isRaiseCompatible = isRaiseCompatible;
        uc.dbEdition = dbEdition;
        uc.isDropGRPAfterUpgrade = isDropGRPAfterUpgrade;
        uc.targetCdb = targetCdb;
        uc.enableLocalUndo = enableLocalUndo;
        uc.removeRac = removeRac;
        uc.classicPreupgrade = classicPreupgrade;
        uc.catctlOptions = catctlOptions;
        uc.racPojo = racPojo;
        uc.targetClusterInfo = targetClusterInfo;
        uc.isDeferStandbyLogShipping = isDeferStandbyLogShipping;
        uc.networkFileOption = networkFileOption;
        uc.skipTdeKeyImport = skipTdeKeyImport;
        uc.dropWinSrcSvc = dropWinSrcSvc;
        uc.targetOnDG = targetOnDG;
        uc.dbRole = dbRole;
        // Shared as well, so addRunCheck called after build still changes what isRunCheck returns
        // on this config.
        uc.runChecks = runChecks;
        return uc;
    }
}

/*
 * Holds one database's resolved settings for its job; UpgradeConfigBuilder.build fills it field by
 * field through package access, and stages read it through getters. Most fields do not change
 * after build. The exceptions are paths, filled through addPath, and isCDB and includeCDBRoot,
 * which setCDBAfterPdbCreation flips when a non-CDB becomes a PDB. YES/NO entries stay as text,
 * and the is... methods match them against YES ignoring case, so any other value reads as no.
 * Container names resolve through currentName, which prefers a plugged-in PDB's target name taken
 * from pdbOptions.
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
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.collect.Multimap;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * The settings of one database of the config file, resolved and checked at the start (see
 * {@code UpgradeConfigBuilder}): what every stage of its job reads. The YES/NO entries of the file are
 * kept as written and read through the {@code is...} methods.
 */
public final class UpgradeConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The fields carry no access modifier and none is final, so UpgradeConfigBuilder, in the same
     * package, can assign them directly in build.
     */
    String sid;
    String dbName;
    String dbVersion;
    boolean isCDB;
    /**
     * getPdbNamesList, getContainer and setCDBAfterPdbCreation iterate this list, so it must not
     * be null when they are called.
     */
    List<Container> pdbs;
    List<ClonedDB> clonedDBs;
    Set<String> standbyPdbSet;
    String sourceHome;
    String targetHome;
    String sourceTnsAdminDir;
    String targetTnsAdminDir;
    String sourceLdapAdminDir;
    String targetLdapAdminDir;
    /**
     * Looked up with the Container objects from pdbs, so key matching follows Container's equals
     * and hashCode.
     */
    Map<Container, PDBOptions> pdbOptions;
    Map<Container, PDBOptions> cloneOptions;
    boolean isSourceOHReadOnly;
    String sourceOHReadOnly;
    String sourceBase;
    String sourceOracleBaseConfig;
    boolean sourceBasedConfigShared;
    boolean isTargetOHReadOnly;
    String targetOHReadOnly;
    String targetBase;
    String targetOracleBaseConfig;
    boolean targetBaseConfigShared;
    boolean includeCDBRoot;
    boolean includePDBSeed;
    WorkOption workOption;
    /**
     * Several patch records may share one key.
     */
    Multimap<String, PatchRecord> patches;
    String compatible;
    DbCpu cpuCount;
    String traceDir;
    String startTime;
    String logDir;
    String upgradeNode;
    String localDelDuringUpgradePFiles;
    String localAddDuringUpgradePFiles;
    String localDelAfterUpgradePFiles;
    String localAddAfterUpgradePFiles;
    String globalDelDuringUpgradePFiles;
    String globalAddDuringUpgradePFiles;
    String globalDelAfterUpgradePFiles;
    String globalAddAfterUpgradePFiles;
    String globalUpgradeXML;
    String checkListFile;
    String runRu;
    /**
     * A setting with no entry reads as an empty Optional through getTuneSetting.
     */
    Map<TuneSetting, String> tuneSetting;
    String targetVersion;
    String instanceName;
    UserAction afterAction;
    UserAction beforeAction;
    UserAction revertAfterAction;
    UserAction revertBeforeAction;
    String customEnv;
    /**
     * Like the other YES/NO entries below, these are text despite their is prefixes, and only
     * their is... methods turn them into booleans.
     */
    String isRemoveUnderscoreParameters;
    String isRestoration;
    String isRaiseCompatible;
    DbEdition dbEdition;
    String isDropGRPAfterUpgrade;
    String targetCdb;
    String enableLocalUndo;
    String removeRac;
    boolean classicPreupgrade;
    Map<CatctlValidArgs, String> catctlOptions;
    RACPojo racPojo;
    RACPojo targetClusterInfo;
    String isDeferStandbyLogShipping;
    NetworkFileOption networkFileOption;
    String skipTdeKeyImport;
    String dropWinSrcSvc;
    boolean targetOnDG;
    DatabaseRole dbRole;
    /**
     * Keyed by the check class's simple name; a name with no entry counts as a check that runs.
     */
    Map<String, Boolean> runChecks;
    /**
     * Overrides for job folders, keyed by Directories constant name; initialized at declaration,
     * so it is never null and starts empty.
     */
    private final Map<String, String> paths = new HashMap<>();

    /**
     * Only classes in this package can construct one; every field holds its Java default until
     * build assigns it.
     */
    UpgradeConfig() {
    }

    public String getSID() {
        return sid;
    }

    public String getDbName() {
        return dbName;
    }

    /**
     * Returns the dbVersion field set through the builder's dbVersion.
     */
    public String getSourceVersion() {
        return dbVersion;
    }

    public boolean isCdb() {
        return isCDB;
    }

    public List<Container> getPdbList() {
        // Returns the list itself, not a copy, so a caller's changes show up in every later name
        // lookup.
        return pdbs;
    }

    public List<ClonedDB> getClonedDBs() {
        return clonedDBs;
    }

    public Set<String> getStandbyPdbSet() {
        return standbyPdbSet;
    }

    public String getSourceHome() {
        return sourceHome;
    }

    public String getTargetHome() {
        return targetHome;
    }

    public String getSourceTnsAdminDir() {
        return sourceTnsAdminDir;
    }

    public String getTargetTnsAdminDir() {
        return targetTnsAdminDir;
    }

    public String getSourceLdapAdminDir() {
        return sourceLdapAdminDir;
    }

    public String getTargetLdapAdminDir() {
        return targetLdapAdminDir;
    }

    public Map<Container, PDBOptions> getPdbOptionMap() {
        return pdbOptions;
    }

    public String getSourceBase() {
        return sourceBase;
    }

    public String getTargetBase() {
        return targetBase;
    }

    public String getTargetOracleBaseConfig() {
        return targetOracleBaseConfig;
    }

    public boolean isIncludeCDBRoot() {
        return includeCDBRoot;
    }

    public boolean isIncludePDBSeed() {
        return includePDBSeed;
    }

    public WorkOption getWorkOption() {
        return workOption;
    }

    public String getCompatible() {
        return compatible;
    }

    public DbCpu getCpu() {
        return cpuCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getLogDir() {
        return logDir;
    }

    public String getUpgradeNode() {
        return upgradeNode;
    }

    public String getCheckListFile() {
        return checkListFile;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public UserAction getAfterAction() {
        return afterAction;
    }

    public UserAction getBeforeAction() {
        return beforeAction;
    }

    public UserAction getRevertAfterAction() {
        return revertAfterAction;
    }

    public UserAction getRevertBeforeAction() {
        return revertBeforeAction;
    }

    public String getCustomEnv() {
        return customEnv;
    }

    public DbEdition getDbEdition() {
        return dbEdition;
    }

    public String getTargetCdb() {
        return targetCdb;
    }

    public boolean isClassicPreupgrade() {
        return classicPreupgrade;
    }

    public RACPojo getRACInfo() {
        return racPojo;
    }

    public NetworkFileOption getNetworkFileOption() {
        return networkFileOption;
    }

    public boolean isSourceBasedConfigShared() {
        return sourceBasedConfigShared;
    }

    public boolean isTargetOnDG() {
        return targetOnDG;
    }

    private static boolean yes(String value) {
        // equalsIgnoreCase returns false for a null argument, so an unset entry reads as no. For
        // example, "yes" gives true, while "Y" and "N/A" give false.
        return "YES".equalsIgnoreCase(value);
    }

    public boolean isRunRu() {
        return yes(runRu);
    }

    public boolean isRestoration() {
        // The builder starts this entry at YES, so this returns true unless the config file sets
        // another value.
        return yes(isRestoration);
    }

    public boolean isSkipTdeKeyImport() {
        return yes(skipTdeKeyImport);
    }

    public boolean isRemoveRac() {
        // The builder also starts this entry at YES, so it reads true by default.
        return yes(removeRac);
    }

    public boolean isDropGRPAfterUpgrade() {
        return yes(isDropGRPAfterUpgrade);
    }

    public boolean isDeferStandbyLogShipping() {
        return yes(isDeferStandbyLogShipping);
    }

    public boolean isRemoveUnderscoreParameters() {
        return yes(isRemoveUnderscoreParameters);
    }

    /**
     * The files the config file names (global, then the database's own) that list the parameters to
     * remove from (del_...) or add to (add_...) the during-upgrade or the after-upgrade pfile.
     */
    public List<String> getCustomPFiles(boolean during, boolean add) {
        // The two flags pick one of four pairs, always global first and then the database's own.
        // An entry is skipped when it is null, empty or the builder's N/A default. For example,
        // during=true and add=false with a global value of x.txt and a local value of N/A give
        // [x.txt]. Each call builds a new list.
        List<String> files = new ArrayList<>();
        String[] values = during
                ? (add ? new String[]{globalAddDuringUpgradePFiles, localAddDuringUpgradePFiles}
                       : new String[]{globalDelDuringUpgradePFiles, localDelDuringUpgradePFiles})
                : (add ? new String[]{globalAddAfterUpgradePFiles, localAddAfterUpgradePFiles}
                       : new String[]{globalDelAfterUpgradePFiles, localDelAfterUpgradePFiles});
        for (String v : values) {
            if (v != null && !v.isEmpty() && !"N/A".equals(v)) {
                files.add(v);
            }
        }
        return files;
    }

    public boolean isRaiseCompatible() {
        return yes(isRaiseCompatible);
    }

    /** Whether a check whose run the config file may switch off (run_utlrp, timezone_upg ...) runs. */
    public boolean isRunCheck(Class<?> check) {
        // The key must match what addRunCheck stored, the simple class name, so two classes with
        // the same simple name share one entry. A class that was never registered returns true.
        return runChecks.getOrDefault(check.getSimpleName(), true);
    }

    public Optional<String> getTuneSetting(TuneSetting setting) {
        // Both a missing key and a null value give an empty Optional; the map itself must not be
        // null.
        return Optional.ofNullable(tuneSetting.get(setting));
    }

    /** The database's db_unique_name. */
    public String getDbUniqueName() {
        // Returns the dbName field, the same value getDbName gives.
        return dbName;
    }

    /** The Windows service of the database in the source home (none elsewhere). */
    public Optional<String> getSourceService() {
        // On Windows the name is OracleService followed by the sid, so sid ORCL gives
        // OracleServiceORCL; elsewhere the result is empty.
        return Constants.IS_WINDOWS ? Optional.of("OracleService" + sid) : Optional.empty();
    }

    /** The Windows service of the database in the target home (none elsewhere). */
    public Optional<String> getTargetService() {
        // Both homes derive the service name from the same sid, so this is the source service
        // name.
        return getSourceService();
    }

    /** Sets where a folder of the job is (the job's log folders are set when the job is made). */
    public void addPath(String name, String path) {
        // A later call with the same name replaces the earlier path.
        paths.put(name, path);
    }

    /** The folder of the job of the given {@link Directories} name. */
    public String path(String name) {
        // A path stored through addPath wins over the default.
        String p = paths.get(name);
        if (p != null) {
            return p;
        }
        // Otherwise the folder is logDir, then sid, then the val() of the Directories constant
        // with this name. A name that is no constant and was never added makes valueOf throw
        // IllegalArgumentException.
        return Paths.get(logDir, sid, Directories.valueOf(name).val()).toString();
    }

    public Path path(Directories dir) {
        // Goes through the String overload by constant name, so addPath overrides apply here too.
        return Paths.get(path(dir.name()));
    }

    public boolean isContainerRoot(String conName) {
        // A null conName gives false, because equalsIgnoreCase returns false for null.
        return Constants.CDBROOT_CONTAINER.getName().equalsIgnoreCase(conName);
    }

    /** The name a container has now: its target name once it is plugged into the target CDB. */
    private String currentName(Container c) {
        PDBOptions options = pdbOptions.get(c);
        // The target name is used only when the container is plugged in, has options and has a
        // target name. For example, PDB1 plugged in with target name PDB2 gives PDB2, and the same
        // PDB not yet plugged in gives PDB1.
        return c.isPluggedIn() && options != null && options.getTargetName() != null ? options.getTargetName() : c.getName();
    }

    /** The PDBs the given stage works on, by their current names. */
    public List<String> getPdbNamesList(Stage stage) {
        // Yields one name per container, in the order of pdbs.
        List<String> names = new ArrayList<>();
        for (Container c : pdbs) {
            names.add(currentName(c));
        }
        return names;
    }

    public Optional<Container> getContainer(String conName) {
        // Matches either the original or the current name, ignoring case, and the first hit in
        // pdbs order wins, so a PDB can still be found by its old name after plug-in. A null
        // conName matches nothing.
        return pdbs.stream().filter(c -> c.getName().equalsIgnoreCase(conName)
                || currentName(c).equalsIgnoreCase(conName)).findFirst();
    }

    public Optional<Container> getContainer(String conName, Stage stage) {
        return getContainer(conName);
    }

    public PDBOptions getPdbOptions(Container container) {
        // Null when the container has no options entry.
        return pdbOptions.get(container);
    }

    public PDBOptions getPdbOptions(String conName, Stage stage) {
        // Null both when no container matches either name and when the match has no options entry.
        return getContainer(conName, stage).map(pdbOptions::get).orElse(null);
    }

    /** After a non-CDB became a PDB of the target CDB, the job goes on against that CDB. */
    public void setCDBAfterPdbCreation(UpgLogger logger) {
        // Sets the two flags that isCdb and isIncludeCDBRoot read, so every later reader sees a
        // CDB job without its root. The logged names come from currentName, which gives target
        // names for plugged-in PDBs.
        isCDB = true;
        includeCDBRoot = false;
        logger.info("The job now works on " + getPdbNamesList(Stage.NONCDBTOPDB) + " in " + targetCdb);
    }
}

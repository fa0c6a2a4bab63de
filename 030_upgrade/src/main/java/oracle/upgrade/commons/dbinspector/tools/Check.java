/*
 * Base class of every check plug-in. ChecksEngine builds each subclass with itself, and this
 * constructor takes the config, logger and SQL runner from the engine so subclass code can use
 * them at once. Subclass constructors then overwrite the protected settings. The getters,
 * isFixable and appliesTo read those settings back to decide whether and how the check runs.
 */
package oracle.upgrade.commons.dbinspector.tools;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * A check plug-in of the checks package, loaded by name by the {@link ChecksEngine} of a container. Its
 * constructor sets what it applies to (stage, source releases, target releases, PDBs or not) and how
 * grave a failure is; {@link #checkCode} finds whether the database passes ("SUCCESS") and
 * {@link #fixUpCode} mends it where the check is fixable.
 */
public abstract class Check {

    /** How grave a failed check is: an ERROR of the prechecks that no fixup mends stops a deploy. */
    public enum Severity {
        ERROR, WARNING, RECOMMEND, INFO
    }

    /**
     * The jobs a check runs in: UPGRADE only when the release changes, AUTOPATCH also when the database
     * stays at its release, ALL in every job.
     */
    public enum RunScope {
        UPGRADE, AUTOPATCH, ALL
    }

    /** ROOTORDER: in a CDB the check runs in CDB$ROOT before the PDBs. */
    public enum RootOrder {
        ANYORDER, ROOTORDER
    }

    /** Separates the fields of a result that the report puts into its message. */
    protected static final String DELIMITER_CHAR = "#";

    protected final ChecksEngine engine;
    protected final UpgradeConfig uc;
    protected final UpgLogger logger;
    /**
     * One shared Language instance, looked up when the check is made.
     */
    protected final Language lang = Language.getInstance();
    protected final ExecuteSql sql;

    /**
     * These are defaults that a subclass constructor overrides: a check that sets none is
     * PDB-compatible, not fixable and not serial.
     */
    protected boolean PDBCompatible = true;
    protected boolean fixable = false;
    protected boolean serialFixUp = false;
    /** The lowest source release the check applies to (none: no bound). */
    protected Version minIncVersion;
    /** The first source release the check no longer applies to (none: no bound). */
    protected Version maxExcVersion;
    /** The first target release that needs the check (none: all). */
    protected Version introducedInRelease;
    /** The first target release that no longer needs the check (none: all). */
    protected Version removedInRelease;
    /**
     * A subclass that sets nothing is a PRECHECKS WARNING that skips same-release jobs and runs in
     * any order.
     */
    protected Stage stage = Stage.PRECHECKS;
    protected Severity severity = Severity.WARNING;
    protected RunScope runScope = RunScope.UPGRADE;
    protected RootOrder rootOrder = RootOrder.ANYORDER;

    /**
     * The engine must already hold its config, logger and SQL runner, since they are copied here
     * once and not read again.
     */
    protected Check(ChecksEngine engine) {
        this.engine = engine;
        this.uc = engine.getUc();
        this.logger = engine.getLogger();
        this.sql = engine.getSql();
    }

    /**
     * Whether the database passes: "SUCCESS", or the result the report shows.
     *
     * @param oh      the Oracle home the database runs from
     * @param conName the container
     */
    public abstract Action checkCode(String oh, String conName) throws Exception;

    /**
     * Mends what the check found; with run false it only says what it would do. A check without a
     * fixup does nothing.
     */
    public Action fixUpCode(String oh, String conName, boolean run) throws Exception {
        return Action.newJavaFix();
    }

    public String getName() {
        // Returns the simple class name, which is also the name ChecksEngine loads the class by,
        // such as post_utlrp.
        return getClass().getSimpleName();
    }

    /** The job the checks run for, from the jobs table. */
    protected Job getJob() {
        // Reads AutoUpgMain's static jobs table with the engine's job id.
        return AutoUpgMain.jobsTable.get(engine.getJobId());
    }

    public boolean isFixable() {
        // Both the field and the CheckInfo annotation must allow a fixup. With no annotation the
        // field alone decides, so fixable true with an annotation saying false gives false.
        CheckInfo info = getClass().getAnnotation(CheckInfo.class);
        return fixable && (info == null || info.fixable());
    }

    public boolean isPDBCompatible() {
        return PDBCompatible;
    }

    public boolean isSerialFixUp() {
        return serialFixUp;
    }

    public Stage getStage() {
        return stage;
    }

    public Severity getSeverity() {
        return severity;
    }

    public RootOrder getRootOrder() {
        return rootOrder;
    }

    /** Whether the check applies to a job from the source release to the target release. */
    public boolean appliesTo(String sourceVersion, String targetVersion) {
        // a release is its first number from 18 on (19.3 and 19.11 are one release), its first two before
        int dots = Utilities.getMajorVersion(sourceVersion) >= 18 ? 0 : 1;
        // For 19.3 to 19.18, dots is 0, only the first fields are compared, and the two are the
        // same release. For 12.1 to 12.2, dots is 1 and the second fields differ.
        boolean sameRelease = Utilities.cmpVersions(sourceVersion, targetVersion, dots) == 0;
        // Only UPGRADE drops same-release jobs; AUTOPATCH and ALL both go on to the bounds.
        if (sameRelease && runScope == RunScope.UPGRADE) {
            return false;
        }
        // The source must lie in [minIncVersion, maxExcVersion) and the target in
        // [introducedInRelease, removedInRelease); a null bound is open. With minIncVersion 12.2
        // and maxExcVersion 19, a source of 18 passes and 19 does not.
        return (minIncVersion == null || Utilities.cmpVersions(sourceVersion, minIncVersion) >= 0)
                && (maxExcVersion == null || Utilities.cmpVersions(sourceVersion, maxExcVersion) < 0)
                && (introducedInRelease == null || Utilities.cmpVersions(targetVersion, introducedInRelease) >= 0)
                && (removedInRelease == null || Utilities.cmpVersions(targetVersion, removedInRelease) < 0);
    }
}

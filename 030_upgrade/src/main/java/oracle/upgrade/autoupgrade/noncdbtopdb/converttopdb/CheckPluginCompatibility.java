/*
 * Runs the plug-in check of a described database against the target CDB, and fails the conversion
 * when the target PDB still has violations that the predicate keeps. When afterDescribe is set,
 * action first runs DBMS_PDB.CHECK_PLUG_COMPATIBILITY with the XML path and the target PDB name.
 * It then reads the violations back through getQueryResults, which filters them with the predicate
 * and the job's UpgradeConfig. Any violation left, or any SQLException, ends in UPG3000.
 * executeStep only calls action, so the same object serves as a conversion task and as a
 * DrainStep, and getMessage picks its text key by afterDescribe.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.sql.SQLException;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.drain.DrainStep;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.PluginViolation;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG3000;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Checks that the database described by the XML file of {@link PerformDescribe} can be plugged into the
 * target CDB: the target CDB's DBMS_PDB.CHECK_PLUG_COMPATIBILITY fills its PDB_PLUG_IN_VIOLATIONS, and the
 * violations the predicate counts (by default every pending error) stop the conversion. Without the describe
 * (the quick look of {@link QuickPluginCompatibility}) only the pending violations the target CDB already
 * shows count.
 */
public class CheckPluginCompatibility extends AbstractNonCDBToPDB implements DrainStep {

    /** The violations that stop a plug-in: the pending ones. */
    public static final BiPredicate<PluginViolation, UpgradeConfig> DEFAULT_PREDICATE =
            (violation, uc) -> violation.getStatus() == PluginViolation.Status.PENDING;

    /**
     * Decides for each violation, given the job config, whether it counts; a predicate that
     * accepts nothing makes the check pass whatever the view holds.
     */
    private final BiPredicate<PluginViolation, UpgradeConfig> predicate;
    /**
     * True runs the PL/SQL check before the violations are read; the public constructors always
     * set it to true.
     */
    private final boolean afterDescribe;

    public CheckPluginCompatibility(NonCDBToPDBProperties nonCDBToPDBProperties) {
        this(nonCDBToPDBProperties, DEFAULT_PREDICATE);
    }

    public CheckPluginCompatibility(NonCDBToPDBProperties nonCDBToPDBProperties,
                                    BiPredicate<PluginViolation, UpgradeConfig> predicate) {
        this(nonCDBToPDBProperties, predicate, true);
    }

    /**
     * Package-private, so callers outside the package cannot turn off the describe-based check.
     */
    CheckPluginCompatibility(NonCDBToPDBProperties nonCDBToPDBProperties,
                             BiPredicate<PluginViolation, UpgradeConfig> predicate, boolean afterDescribe) {
        super(nonCDBToPDBProperties);
        this.predicate = predicate;
        this.afterDescribe = afterDescribe;
    }

    /** The violations of the target PDB that the predicate counts. */
    public List<PluginViolation> getQueryResults() throws SQLException {
        // The flag is passed negated to getPDBPlugInViolations, and upgcfg goes to the predicate
        // so it can weigh the job's settings; an empty list lets the conversion go on.
        return getPDBPlugInViolations(!afterDescribe).stream().filter(v -> predicate.test(v, upgcfg)).collect(Collectors.toList());
    }

    @Override
    public void action() throws AutoUpgException {
        try {
            if (afterDescribe) {
                // Single quotes are doubled because the path is spliced into a PL/SQL string
                // literal: /u01/a'b/x.xml becomes /u01/a''b/x.xml.
                String describe = getNonCDBToPDBProperties().getXmlDescFullPath().replace("'", "''");
                // The lone slash on the last line makes the script runner execute the block; the
                // BOOLEAN result is dropped, since the findings are read back from the violations
                // afterwards.
                String check = String.join(System.lineSeparator(),
                        "DECLARE",
                        "  compatible BOOLEAN;",
                        "BEGIN",
                        "  compatible := DBMS_PDB.CHECK_PLUG_COMPATIBILITY(pdb_descr_file => '" + describe + "',",
                        "                                                  pdb_name => '" + targetPdbName.replace("'", "''") + "');",
                        "END;",
                        "/");
                // Must run before the query below, which reads what this check wrote for the
                // target PDB.
                getExecuteSql(true).quickSQL(null, check, true);
            }
            if (!getQueryResults().isEmpty()) {
                // a violation stays until the database changes: the conversion ends, no rerun
                throw new UPG3000(getPluginViolationExceptionMessage());
            }
        } catch (SQLException e) {
            // The database error code is logged with the cause before the exception is turned into
            // UPG3000.
            upgLogger.warn(lang.entxt("DATABASE_ERROR", e.getErrorCode()), e);
            throw new UPG3000(e);
        }
    }

    @Override
    public void executeStep() throws AutoUpgException {
        action();
    }

    @Override
    public String getMessage() {
        // QPC_MSG for the quick look, CPC_MSG after the describe; both name the target PDB and the
        // target CDB.
        return lang.txt(afterDescribe ? "CPC_MSG" : "QPC_MSG", targetPdbName, upgcfg.getTargetCdb());
    }
}

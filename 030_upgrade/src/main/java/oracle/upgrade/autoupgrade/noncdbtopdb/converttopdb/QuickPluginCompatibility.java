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
 * The quick look at the plug-in of a database into the target CDB, before any describe: the pending
 * violations the target CDB already shows for the target PDB and that the predicate counts (by default
 * those of {@link CheckPluginCompatibility#DEFAULT_PREDICATE}) stop the conversion.
 */
public class QuickPluginCompatibility extends AbstractNonCDBToPDB implements DrainStep {

    private final BiPredicate<PluginViolation, UpgradeConfig> predicate;

    public QuickPluginCompatibility(NonCDBToPDBProperties nonCDBToPDBProperties) {
        this(nonCDBToPDBProperties, CheckPluginCompatibility.DEFAULT_PREDICATE);
    }

    public QuickPluginCompatibility(NonCDBToPDBProperties nonCDBToPDBProperties,
                                    BiPredicate<PluginViolation, UpgradeConfig> predicate) {
        super(nonCDBToPDBProperties);
        this.predicate = predicate;
    }

    /** The pending violations of the target PDB that the predicate counts. */
    public List<PluginViolation> getReportableViolations() throws SQLException {
        return getPDBPlugInViolations(true).stream().filter(v -> predicate.test(v, upgcfg)).collect(Collectors.toList());
    }

    @Override
    public void action() throws AutoUpgException {
        try {
            if (!getReportableViolations().isEmpty()) {
                // a violation stays until the database changes: the conversion ends, no rerun
                throw new UPG3000(getPluginViolationExceptionMessage());
            }
        } catch (SQLException e) {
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
        return lang.txt("QPC_MSG", targetPdbName, upgcfg.getTargetCdb());
    }
}

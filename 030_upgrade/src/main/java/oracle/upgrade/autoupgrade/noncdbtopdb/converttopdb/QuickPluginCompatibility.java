/*
 * A CheckPluginCompatibility built with afterDescribe false. Its action skips the
 * CHECK_PLUG_COMPATIBILITY run and only reads violations already present, so it can run before any
 * XML file exists. getReportableViolations exposes the same filtered list for reports.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.sql.SQLException;
import java.util.List;
import java.util.function.BiPredicate;

import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.PluginViolation;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * The quick look at the plug-in of a database into the target CDB, before any describe: the pending
 * violations the target CDB already shows for the target PDB and that the predicate counts (by default
 * those of {@link CheckPluginCompatibility#DEFAULT_PREDICATE}) stop the conversion.
 */
public class QuickPluginCompatibility extends CheckPluginCompatibility {

    public QuickPluginCompatibility(NonCDBToPDBProperties nonCDBToPDBProperties) {
        this(nonCDBToPDBProperties, CheckPluginCompatibility.DEFAULT_PREDICATE);
    }

    public QuickPluginCompatibility(NonCDBToPDBProperties nonCDBToPDBProperties,
                                    BiPredicate<PluginViolation, UpgradeConfig> predicate) {
        // The false flag is all that differs from the parent's public constructors.
        super(nonCDBToPDBProperties, predicate, false);
    }

    /** The pending violations of the target PDB that the predicate counts. */
    public List<PluginViolation> getReportableViolations() throws SQLException {
        // The same list that action tests for emptiness; each call runs the query again.
        return getQueryResults();
    }
}

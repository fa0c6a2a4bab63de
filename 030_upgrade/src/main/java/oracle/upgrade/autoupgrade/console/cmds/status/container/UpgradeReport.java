package oracle.upgrade.autoupgrade.console.cmds.status.container;

import java.util.List;

import oracle.upgrade.autoupgrade.console.cmds.status.IReport;
import oracle.upgrade.autoupgrade.console.cmds.status.StatusUtils;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.ux.Record;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;

/**
 * UpgradeReport
 *
 * <p>
 * Specialized report for the DBUPGRADE stage
 */
public class UpgradeReport implements IReport {

    private final Language lang = Language.getInstance();
    private final String conName;
    private final Job job;
    private final UpgLogger logger;
    private final ContextValues contextVal;

    /**
     * Default constructor
     *
     * @param conName   to report the details about
     * @param job       a AutoUpgrade job, contains relevant information like report directory.
     * @param containerContextVal the {@link ContextValues} to return an UpgradeReport for
     * @param logger the logger to use
     */
    public UpgradeReport(final String conName, final Job job, final ContextValues containerContextVal, final UpgLogger logger) {
        this.conName = conName;
        this.job = job;
        this.logger = logger;
        this.contextVal = containerContextVal;
    }

    /**
     * Reports the % of the upgrade stage like DBUPGRADE
     *
     * @return a String with a table holding the container and its progress
     */
    @Override
    public String report() {
        // This follows the same steps as GenericReport: log START, read the single progress
        // record, and log END only after the table is built.
        logger.info(lang.entxt("START"));
        try {
            final List<Record<String, Integer>> records = ReportUtils.createSimpleRecord(job, contextVal, conName);
            if (records.isEmpty()) {
                // When no progress is stored for the container under this context value, the
                // localized no-data message replaces the table.
                return lang.txt("CSJC_M7");
            }
            final TableBuilder<Record<String, Integer>> tableBuilder = new TableBuilder<>();
            tableBuilder.addColumn(lang.txt("CSJS_M6"), Record::key);
            // The second column shows the percentage derived from the record value.
            tableBuilder.addColumn(lang.txt("CSG_M4"), Record::percentage);
            final String table = StatusUtils.formatTable(tableBuilder.createString(records), logger);
            logger.info(lang.entxt("END"));
            return Constants.NEW_LINE + table;
        } catch (final Exception e) {
            // Any failure is logged and gives an empty string, so the console prints nothing for
            // this report.
            logger.warn(e.getMessage(), e);
            return "";
        }
    }

}

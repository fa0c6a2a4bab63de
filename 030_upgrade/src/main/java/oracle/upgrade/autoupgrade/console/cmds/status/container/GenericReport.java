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
 * GenericReport
 *
 * <p>
 * Generic report based at stage level
 */
public class GenericReport implements IReport {

    private final Language lang = Language.getInstance();
    private final String conName;
    private final Job job;
    private final UpgLogger logger;
    private final ContextValues contextVal;

    /**
     * @param conName   to report the details about
     * @param job a AutoUpgrade job, contains relevant information like report directory.
     * @param containerContextVal the {@link ContextValues} to return a GenericReport for
     * @param logger the logger to use
     */
    GenericReport(final String conName, final Job job, final ContextValues containerContextVal, final UpgLogger logger) {
        this.conName = conName;
        this.job = job;
        this.logger = logger;
        this.contextVal = containerContextVal;
    }

    /**
     * Reports the % of a stage like PRECHECKS
     *
     * @return a String
     */
    @Override
    public String report() {
        // END is logged only on the path that builds a table. The no-data path and the failure
        // path skip it.
        logger.info(lang.entxt("START"));
        try {
            // The list holds at most one row: the container name and its stored progress.
            final List<Record<String, Integer>> records = ReportUtils.createSimpleRecord(job, contextVal, conName);
            if (records.isEmpty()) {
                return lang.txt("CSJC_M7");
            }
            final TableBuilder<Record<String, Integer>> tableBuilder = new TableBuilder<>();
            tableBuilder.addColumn(lang.txt("CSJS_M6"), Record::key);
            tableBuilder.addColumn(lang.txt("CSG_M4"), Record::percentage);
            final String table = StatusUtils.formatTable(tableBuilder.createString(records), logger);
            logger.info(lang.entxt("END"));
            // The leading newline makes the tab-indented table start on its own line.
            return Constants.NEW_LINE + table;
        } catch (final Exception e) {
            // Any failure is logged and gives an empty string, so the console prints nothing for
            // this report.
            logger.warn(e.getMessage(), e);
            return "";
        }
    }
}

package oracle.upgrade.autoupgrade.console.cmds.status.container;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import oracle.upgrade.autoupgrade.console.cmds.status.IReport;
import oracle.upgrade.autoupgrade.console.cmds.status.StatusUtils;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.dbstate.stage.ComposedState;
import oracle.upgrade.autoupgrade.utils.dbstate.stage.TaskState;
import oracle.upgrade.autoupgrade.utils.ux.Record;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;

/**
 * ChecksReport
 *
 * <p>
 * A report to show the {@link TaskState} of all the tasks involved in the job
 * and the elapsed time of the started ones.
 */
public class ChecksReport implements IReport {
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
     * @param contextVal the {@link ContextValues} to return a ChecksReport for
     * @param logger the logger instance to pass through
     */
    public ChecksReport(final String conName, final Job job, final ContextValues contextVal, final UpgLogger logger) {
        this.conName = conName;
        this.job = job;
        this.logger = logger;
        this.contextVal = contextVal;
    }

    /**
     * Creates a report with all the checks and the state of those
     * <p>
     * Returned String is formated to be read by AutoUpgrade's Console
     *
     * @return a {@link String} representing the report, a table
     */
    @Override
    public String report() {
        // END is logged only when a table is built. The no-data path and the failure path return
        // without it.
        logger.info(lang.entxt("START"));
        try {
            final List<Record<String, String>> records = createRecords(job, contextVal, conName);
            // When nothing is stored for this container and context value, or no task has a state,
            // a localized message is returned instead of an empty table.
            if (records.isEmpty()) {
                return lang.txt("CSJC_M7");
            }

            final TableBuilder<Record<String, String>> tableBuilder = new TableBuilder<>();
            tableBuilder.addColumn(lang.txt("CSJC_M5"), Record::key);
            tableBuilder.addColumn(lang.txt("CSJC_M6"), Record::value);

            final String table = StatusUtils.formatTable(tableBuilder.createString(records), logger);
            logger.info(lang.entxt("END"));
            // The leading newline makes the tab-indented table start on its own line.
            return Constants.NEW_LINE + table;
        } catch (final Exception e) {
            logger.warn(e.getMessage(), e);
        }
        return "";
    }

    /**
     * Queries DB for all the tasks by {@link ContextValues} and pack the result
     * into a List made by {@link Record}
     *
     * @param job  that contains relevant information like report directory.
     * @param contextValue the context value to filter by ones of interest
     * @param conName the container to query
     * @return a list containing the Record<{task,state>
     */
    private List<Record<String, String>> createRecords(final Job job, final ContextValues contextValue, final String conName) {
        final List<Record<String, String>> records = new ArrayList<>();
        // The stored object is cast to ComposedState, so another stored type throws here and is
        // caught in report().
        job.getFromDB(conName, contextValue).ifPresent(obj -> {
            final ComposedState comp = (ComposedState)obj;
            comp.tasksList().forEach((taskName) -> {
                // Tasks with no recorded state are left out.
                comp.taskState(taskName).ifPresent((taskState) -> {
                    final Optional<Long> opcLong = comp.elapsedTimeInCurrentState(taskName);
                    String detail;
                    // Elapsed time is shown only for STARTED tasks, for example "STARTED (3 min)".
                    // Other states show only their name.
                    if (opcLong.isPresent() && taskState == TaskState.STARTED) {
                        detail = String.format("%s (%d min)", taskState.name(), opcLong.get());
                    } else {
                        detail = taskState.name();
                    }
                    records.add(Record.newInstance(taskName, detail));
                });
            });
        });
        // Sorting by task name keeps the row order independent of the order of tasksList().
        records.sort(Comparator.comparing(Record::key));
        return records;
    }
}

package oracle.upgrade.autoupgrade.console.cmds.status.container;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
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
import oracle.upgrade.autoupgrade.utils.ux.Threecord;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;

/**
 * FixUpsReport
 *
 * <p>
 * A report to show the {@link TaskState} of all the fixups involved in the job
 * together with their elapsed time or error details.
 */
public class FixUpsReport implements IReport {

    private final Language lang = Language.getInstance();
    private final String conName;
    private final Job job;
    private final UpgLogger logger;
    private final ContextValues contextVal;

    /**
     * Constructor
     *
     * @param conName   to report the details about
     * @param job       a AutoUpgrade job, contains relevant information like report directory.
     * @param contextVal the {@link ContextValues} to return a FixUpsReport for
     * @param logger the logger instance to pass through
     */
    FixUpsReport(final String conName, final Job job, final ContextValues contextVal, final UpgLogger logger) {
        this.conName = conName;
        this.job = job;
        this.logger = logger;
        this.contextVal = contextVal;
    }

    /**
     * Creates a report with all the fix ups and the state of those
     * <p>
     * Returned String is formated to be read by AutoUpgrade's Console
     *
     * @return a {@link String} representing the report, a table
     */
    @Override
    public String report() {
        logger.info(lang.entxt("START"));
        try {
            // START and END are logged as in the other reports. An empty list gives the localized
            // no-data message.
            final List<Threecord<String, String, String>> records = fxRecords(job, contextVal, conName);
            if (records.isEmpty()) {
                return lang.txt("CSJC_M7");
            }
            final TableBuilder<Threecord<String, String, String>> tableBuilder = new TableBuilder<>();
            tableBuilder.addColumn(lang.txt("CSJC_M4"), Threecord::col0);
            tableBuilder.addColumn(lang.txt("CSJC_M6"), Threecord::col1);
            tableBuilder.addColumn(lang.txt("CSG_M5"), Threecord::col2);
            final String table = StatusUtils.formatTable(tableBuilder.createString(records), logger);
            logger.info(lang.entxt("END"));
            return Constants.NEW_LINE + table;
        } catch (final Exception e) {
            logger.warn(e.getMessage(), e);
            // Any failure, including a failed cast of the stored state, is logged and gives an
            // empty string.
            return "";
        }
    }

    /**
     *
     * @param fixup to calculate
     * @param currentFixUpState of the fixup
     * @param elapsedTimeInCurrentStage elapsed time in current state
     * @param comp the Composed object
     * @return a string representing the state cell of the fixup
     */
    private String deriveFixupDetails(final String fixup, final TaskState currentFixUpState,
                                      final long elapsedTimeInCurrentStage, final ComposedState comp) {
        // STARTED shows the time spent in the current state, FINISHED works the duration out from
        // the state history, and ERROR shows the stored error text. Any other state gives an empty
        // cell.
        switch (currentFixUpState) {
            case STARTED:
                return String.format("%d min", elapsedTimeInCurrentStage);
            case FINISHED:
                return calculateElapsed(fixup, comp);
            case ERROR:
                return fillErrorInfo(fixup, comp);
            default:
                return "";
        }
    }

    /**
     * Gives an empty string when no error text is stored for the fixup.
     */
    private String fillErrorInfo(final String fixup, final ComposedState comp) {
        final StringBuilder sb = new StringBuilder();
        final Optional<String> opcInfo = comp.getTaskError(fixup);
        opcInfo.ifPresent(sb::append);
        return sb.toString();
    }

    /**
     * The elapsed time is calculated in minutes from the STARTED and FINISHED state timestamps
     * @return the string representation of the elapsed time
     */
    private String calculateElapsed(final String fixup, final ComposedState comp) {
        // Walks the history in order and keeps the last STARTED seen before the first FINISHED. It
        // stops at that FINISHED, so later entries are ignored.
        final List<Record<TaskState, LocalDateTime>> records = comp.taskStates(fixup);
        LocalDateTime start = null;
        LocalDateTime end = null;
        for (final Record<TaskState, LocalDateTime> record : records) {
            if (record.key() == TaskState.STARTED) {
                start = record.value();
            }
            if (record.key() == TaskState.FINISHED) {
                end = record.value();
                break;
            }
        }
        final StringBuilder sb = new StringBuilder();
        if (start != null && end != null) {
            // until() truncates to whole minutes. For example, 10:00:50 to 10:02:10 gives 1, which
            // the "~" marks as approximate.
            final long delta = start.until(end, ChronoUnit.MINUTES);
            sb.append("~").append(delta).append(" min");
        }
        final Optional<String> opcInfo = comp.getTaskInfo(fixup);
        // The info text is added after a space. With no duration the result begins with that
        // space, and with neither duration nor info it is empty.
        opcInfo.ifPresent(s -> sb.append(" ").append(s));
        return sb.toString();
    }

    /**
     * Queries DB for all the fixups by {@link ContextValues} and pack the result
     * into a List made by {@link Threecord}
     *
     * @param job  that contains relevant information like report directory.
     * @param contextValue the context value to filter by ones of interest
     * @param conName the container to query
     * @return a list containing the Threecord<{fixup,state,details>
     */
    private List<Threecord<String, String, String>> fxRecords(final Job job, final ContextValues contextValue, final String conName) {
        final List<Threecord<String, String, String>> records = new ArrayList<>();
        // Getting the value assumes the stored object is a ComposedState. If it is another type, a
        // ClassCastException is thrown and report() catches it.
        final Optional<ComposedState> optionalComposedState = job.getFromDB(conName, contextValue);
        if (! optionalComposedState.isPresent()) {
            return Collections.emptyList();
        }
        final ComposedState comp = optionalComposedState.get();
        for (final String fixup : comp.tasksList()) {
            final Optional<TaskState> opcFixUpState = comp.taskState(fixup);
            // Fixups with no recorded state get no row.
            if (! opcFixUpState.isPresent()) {
                continue;
            }
            final TaskState currentFixUpState = opcFixUpState.get();
            final Optional<Long> opcElapsedTime = comp.elapsedTimeInCurrentState(fixup);
            // Fixups with no elapsed time are also dropped, even FINISHED or ERROR ones whose cell
            // does not use that time.
            if (! opcElapsedTime.isPresent()) {
                continue;
            }
            final long elapsedTimeInCurrentStage = opcElapsedTime.get();
            final String details = deriveFixupDetails(fixup, currentFixUpState, elapsedTimeInCurrentStage, comp);
            final Threecord<String, String, String> newRow = Threecord.newInstance(fixup, currentFixUpState.name(), details);
            records.add(newRow);
        }
        // Rows are sorted by fixup name so the output order is stable.
        records.sort(Comparator.comparing(Threecord::col0));
        return records;
    }

}

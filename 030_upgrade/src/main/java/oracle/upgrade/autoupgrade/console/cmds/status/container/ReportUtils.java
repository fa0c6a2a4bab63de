/*
 * Builds the one-row data that the percentage reports render: it reads the stored SimpleState for
 * one container and context key from the job.
 */
package oracle.upgrade.autoupgrade.console.cmds.status.container;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.dbstate.stage.SimpleState;
import oracle.upgrade.autoupgrade.utils.ux.Record;
import oracle.upgrade.commons.pojos.Job;

public class ReportUtils {

    private ReportUtils() {}

    /**
     * Returns a list with only one Record made of the container name and its progress
     */
    public static List<Record<String, Integer>> createSimpleRecord(final Job job, final ContextValues contextValue, final String conName) {
        final Optional<SimpleState> opcSimple = job.getFromDB(conName, contextValue);
        // With no stored state the list is empty, and the reports then show a no-data message
        // instead of a table.
        if (! opcSimple.isPresent()) {
            return Collections.emptyList();
        }
        final SimpleState comp = opcSimple.get();
        // The row pairs the container name with the stored progress value.
        final Record<String, Integer> record = Record.newInstance(conName, comp.getProgress());
        return Collections.singletonList(record);
    }

}

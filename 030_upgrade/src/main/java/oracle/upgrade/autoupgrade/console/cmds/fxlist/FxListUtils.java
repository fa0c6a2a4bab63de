/*
 * Formats stored fixup entries into indented console tables for the fxlist reports.
 * processContainer writes a container heading. Under it goes either the table that formatList
 * builds from the job's fixup list, or a line saying there is no list.
 */
package oracle.upgrade.autoupgrade.console.cmds.fxlist;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.console.cmds.status.StatusUtils;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.autoupgrade.utils.ux.Threecord;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.FxEntry;
import oracle.upgrade.commons.dbinspector.FxRun;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class FxListUtils {

    public static String formatList(List<FxEntry> list, Stage stage, UpgLogger logger) {
        Language lang = Language.getInstance();
        // Keeps only rows of the requested stage whose fixup is available and whose run value is
        // not NOT_AVAILABLE. They are sorted by check name in String's case-sensitive order, so
        // the position where an alter left an entry in the list never shows.
        List<FxEntry> fixUpsList = list.stream()
                .filter(fxEntry -> fxEntry.getStage() == stage)
                .filter(FxEntry::getFixupAvailable)
                .filter(fxEntry -> fxEntry.getRunFix() != FxRun.NOT_AVAILABLE)
                .sorted(Comparator.comparing(FxEntry::getCheckName))
                .collect(Collectors.toList());
        List<Threecord<String, String, String>> records = new ArrayList<>();
        for (FxEntry entry : fixUpsList) {
            records.add(Threecord.newInstance(entry.getCheckName(), entry.getSeverity(), entry.getRunFix().name()));
        }
        TableBuilder<Threecord<String, String, String>> tableBuilder = new TableBuilder<>();
        tableBuilder.addColumn(lang.txt("FX_M5"), Threecord::col0);
        tableBuilder.addColumn(lang.txt("FX_M6"), Threecord::col1);
        tableBuilder.addColumn(lang.txt("FX_M7"), Threecord::col2);
        // Table lines are indented by two tabs, one more than the container heading, and a newline
        // closes the block.
        return StatusUtils.formatTable("\t\t", tableBuilder.createString(records), logger) + Constants.NEW_LINE;
    }

    public static void processContainer(StringBuilder sb, String conName, Stage stage, UpgLogger logger, Job job) {
        Language lang = Language.getInstance();
        sb.append("\t").append(lang.txt("FX_M3", conName)).append(Constants.NEW_LINE);
        Optional<List<FxEntry>> opcFxList = job.getFromDB(conName, ContextValues.fix_ups_list);
        if (opcFxList.isPresent()) {
            sb.append(formatList(opcFxList.get(), stage, logger));
        } else {
            // The no-list message uses the same two-tab indent as table rows, so it sits under the
            // heading.
            sb.append("\t\t").append(lang.txt("FX_M4")).append(Constants.NEW_LINE);
        }
    }
}

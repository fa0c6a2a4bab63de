/*
 * Turns an fxlist console line into a report object once, at construction, and prints that
 * report's text when executed. reportType tries three case-insensitive patterns in turn. They
 * cover a job only; a job and a container; and a job, a container, a fixup and a run value. A line
 * that fits none of them gets a Nothing report.
 */
package oracle.upgrade.autoupgrade.console.cmds.fxlist;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.console.cmds.Nothing;
import oracle.upgrade.autoupgrade.console.cmds.status.IReport;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.logger.UpgLogger;

public class FxList extends Cmd {
    private final IReport fixUpsList;

    public FxList(String input, UpgLogger logger) {
        fixUpsList = reportType(input, logger);
    }

    public IReport reportType(String input, UpgLogger logger) {
        Pattern allFixUpsPattern = Pattern.compile("^fxlist -job (\\d+)$", Pattern.CASE_INSENSITIVE);
        Matcher matcher1 = allFixUpsPattern.matcher(input);
        if (matcher1.find()) {
            return new FxAllContainersReport(matcher1.group(1), logger);
        }
        // Container names may hold word characters, dots, hyphens and dollar signs. The ^ and $
        // anchors make each pattern cover the whole line, so "fxlist -job 3 -c PDB1" fails the
        // first pattern and matches this one.
        Pattern dbFixUps = Pattern.compile("^fxlist -job (\\d+) -c ([\\w.\\-$]+)$", Pattern.CASE_INSENSITIVE);
        Matcher matcher2 = dbFixUps.matcher(input);
        if (matcher2.find()) {
            return new FxContainerReport(matcher2.group(1), matcher2.group(2), logger);
        }
        Pattern alterFixPattern = Pattern.compile("^fxlist -job (\\d+) -c ([\\w.\\-$]+) alter (\\w+) run (\\w+)$", Pattern.CASE_INSENSITIVE);
        Matcher matcher3 = alterFixPattern.matcher(input);
        if (matcher3.find()) {
            return new AlterFx(matcher3.group(1), matcher3.group(2), matcher3.group(3), matcher3.group(4), logger);
        }
        return new Nothing();
    }

    @Override
    public void execute() {
        StdUtil.println(fixUpsList.report());
    }
}

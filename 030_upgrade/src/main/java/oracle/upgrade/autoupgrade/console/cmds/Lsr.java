/*
 * Prints the restore queue as a table of job id and task state name, sorted by ascending job id,
 * then the number of entries. If the queue is empty, only a localized notice is printed.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.RestoreObj;
import oracle.upgrade.commons.pojos.TaskState;

/**
 * Restore queue
 */
public final class Lsr extends Cmd{
    private final Language lang = Language.getInstance();
    @Override
    public void execute() {
        if (AutoUpgMain.restoreQueue.size() == 0) {
            StdUtil.println(lang.entxt("RQ_NOTHING"));
            return;
        }
        TableBuilder<RestoreObj> tableBuilder = new TableBuilder<>();
        tableBuilder.addColumn(lang.txt("TB_JOBID"), RestoreObj::getJobId);
        tableBuilder.addColumn(lang.txt("TB_STATUS"), RestoreObj::getStatus);
        List<RestoreObj> objList = new ArrayList<>();
        for(Map.Entry<Integer, TaskState> e : AutoUpgMain.restoreQueue.entrySet()){
            // RestoreObj wraps the key and the state's enum name so the two columns can read them
            // through method references.
            objList.add(new RestoreObj(e.getKey(), e.getValue().name()));
        }
        // Sorting makes the rows follow job id whatever order entrySet returns them in.
        objList.sort(Comparator.comparing(RestoreObj::getJobId));
        StdUtil.println(tableBuilder.createString(objList)
                + System.lineSeparator() + lang.entxt("RQ_TOTAL", objList.size()));
    }
}

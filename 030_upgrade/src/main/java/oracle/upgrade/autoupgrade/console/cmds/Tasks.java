/*
 * Prints a table of every live JVM thread, taken from Thread.getAllStackTraces, sorted by name,
 * with columns for id, name and state.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;

/**
 * Lists the tasks (threads) that AutoUpgrade runs now: their id, name and state.
 */
public final class Tasks extends Cmd {
    private final Language lang = Language.getInstance();

    @Override
    public void execute() {
        List<Thread> threads = new ArrayList<>(Thread.getAllStackTraces().keySet());
        // Only the name decides the order. List.sort is stable, so threads with equal names keep
        // the order the key set gave them.
        threads.sort(Comparator.comparing(Thread::getName));
        TableBuilder<Thread> tableBuilder = new TableBuilder<>();
        tableBuilder.addColumn(lang.txt("TASKS_ID"), Thread::getId);
        tableBuilder.addColumn(lang.txt("TASKS_NAME"), Thread::getName);
        tableBuilder.addColumn(lang.txt("TASKS_STATE"), Thread::getState);
        StdUtil.println(tableBuilder.createString(threads));
    }
}

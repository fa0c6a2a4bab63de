/*
 * Prints ESC[H and ESC[2J, then flushes standard output so the screen clears at once.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.commons.io.StdUtil;

/**
 * Clears the terminal (ANSI: cursor home, erase the screen).
 */
public final class Clear extends Cmd {

    @Override
    public void execute() {
        StdUtil.print("\033[H\033[2J");
        System.out.flush();
    }
}

/*
 * Prints the localized help text, with the exit command given to the constructor filled into it.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;

public final class Help extends Cmd {

    // Message
    private final Language lang = Language.getInstance();
    private final String EXIT_COMMAND;

    public Help(String exit_command) {
        this.EXIT_COMMAND = exit_command;
    }

    @Override
    public void execute() {
        StdUtil.println(lang.txt("CONSOLE_HELP_TEXT", EXIT_COMMAND));
    }

}

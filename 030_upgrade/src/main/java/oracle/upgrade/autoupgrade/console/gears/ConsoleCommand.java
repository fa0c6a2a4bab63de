/*
 * Pairs each console keyword with the regular expression its whole line must match.
 * CommandController joins these to validate input and compares the plain ones by equality.
 */
package oracle.upgrade.autoupgrade.console.gears;

public enum ConsoleCommand {
    START("start"),
    CLEAR("clear"),
    HELP("help"),
    TASKS("tasks"),
    LSJ("lsj( -r| -f| -p| -e)?( -n \\d+)?( -a( \\d+)?)?"),
    LSR("lsr"),
    LSA("lsa"),
    RESUME("resume -job [0-9]+"),
    STATUS("status( -config| -job \\d+\\s*(-c [\\w.\\-$]+)?)?( -a( \\d+)?)?"),
    RESTORE("restore (-job [0-9]+( force)?|all_failed)"),
    LOGS("logs"),
    ABORT("abort -job [0-9]+"),
    /**
     * Zero or one digit may follow the slash.
     */
    HISTORY("/([0-9])?"),
    SHOW_HISTORY("h(ist)?"),
    META("meta"),
    HWINFO("hwinfo"),
    FXLIST("fxlist -job \\d+( -c [\\w.\\-$]+( alter \\w+ run \\w+)?)?"),
    RESTART("restart"),
    EXIT("exit"),
    FATAL_EXIT("fatal_exit");

    private final String regex;

    ConsoleCommand(String regex) {
        this.regex = regex;
    }

    public String getRegex() {
        return this.regex;
    }
}

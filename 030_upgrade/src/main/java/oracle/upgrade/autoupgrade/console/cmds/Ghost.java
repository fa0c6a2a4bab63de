/*
 * A command whose execute does nothing, because the listing it replaces is already handled by
 * Automatic.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import oracle.upgrade.autoupgrade.console.Cmd;

/**
 * The command that stands in for a listing handed to {@link Automatic}: it has nothing left to do.
 */
public final class Ghost extends Cmd {

    @Override
    public void execute() {
        // the automatic output already runs
    }
}

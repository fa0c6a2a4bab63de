/*
 * An Exit that never asks for confirmation and whose execute runs only coreExit. It hands the same
 * pools, threads, queues and settings to the parent constructor.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.TaskState;

/**
 * Ends AutoUpgrade at once, as {@link Exit} does, without asking and without the summary.
 */
public final class FatalExit extends Exit {

    public FatalExit(List<ScheduledExecutorService> pools, List<Thread> threads, UpgLogger logger,
                     Map<Integer, TaskState> restoreQueue, Map<Integer, TaskState> abortQueue, Settings settings) {
        super(pools, threads, logger, restoreQueue, abortQueue, settings);
    }

    @Override
    public boolean requireConfirmation() {
        // Returning false lets the console run execute at once, without putting a question first.
        return false;
    }

    @Override
    public void execute() {
        coreExit();
    }
}

package oracle.upgrade.autoupgrade.console;

import java.util.concurrent.atomic.AtomicBoolean;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.gears.CommandController;
import oracle.upgrade.autoupgrade.console.gears.ConsoleCommand;
import oracle.upgrade.autoupgrade.console.gears.ConsoleReader;
import oracle.upgrade.autoupgrade.console.gears.NoConsoleAssistant;
import oracle.upgrade.autoupgrade.console.gears.QueueReader;
import oracle.upgrade.autoupgrade.utils.schema.actions.ActionsExecutor;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * The core of the console that reads the commands.
 */
public final class Core {

    private final Language lang = Language.getInstance();

    private final Settings settings;
    private final UpgLogger logger;

    private final ConsoleReader consoleReader;
    private final QueueReader queueReader;
    private final NoConsoleAssistant noConsoleAssistant;

    /***
     * Constructor that will create an instance of the core.
     *
     * @param settings Settings.
     * @param logger   Logger.
     */
    public Core(Settings settings, UpgLogger logger) {
        logger.debug("Starting Core");
        this.settings = settings;
        this.logger = logger;


        // Shared with the controller and the console reader, and created as true, so both see one
        // busy flag from the start.
        final AtomicBoolean consoleBusy = new AtomicBoolean(true);
        final CommandController command = new CommandController(consoleBusy, logger, settings);

        consoleReader = new ConsoleReader(logger, consoleBusy, command);
        queueReader = new QueueReader(logger, command);
        noConsoleAssistant = new NoConsoleAssistant(logger, command, settings);

        // All three readers are registered with the controller, including the one that this run
        // mode never starts.
        command.addThread(consoleReader);
        command.addThread(noConsoleAssistant);
        command.addThread(queueReader);

    }

    /***
     * Running the console.
     *
     * @throws InterruptedException An InterruptedException.
     * @throws IllegalStateException An IllegalStateException.
     */
    public void start() throws InterruptedException, IllegalStateException {
        logger.info(lang.entxt("C_1"));

        // Executing the global before action unless it was already executed
        if (!settings.isGlobalBeforeActionExecuted()) {
            ActionsExecutor.runGlobalBeforeAction(settings, logger);
        }

        // The queue reader is started first so the START command put on the queue next already has
        // a consumer.
        queueReader.start();
        AutoUpgMain.cmdQueue.put(ConsoleCommand.START.getRegex());

        // In console mode this thread waits for the console reader to end. Otherwise the assistant
        // runs on its own and only the queue reader join below blocks.
        if (settings.isConsole()) {
            consoleReader.start();
            consoleReader.join();
        } else {
            noConsoleAssistant.start();
        }

        // We need to ensure the queue thread is down.
        queueReader.join();

        logger.info(lang.entxt("C_2"));

        // Executing the global after action unless it was already executed
        if (!settings.isGlobalAfterActionExecuted()) {
            // Runs only after the queue reader has stopped, so no queued command can still be
            // running.
            ActionsExecutor.runGlobalAfterAction(settings, logger);
        }
    }
}

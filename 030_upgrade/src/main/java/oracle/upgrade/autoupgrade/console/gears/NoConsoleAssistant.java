/*
 * Lets commands be given without a terminal by polling a file named console.cmd in the logs
 * directory every five seconds on a daemon thread. Only the first line is read, trimmed, checked
 * against the patterns and passed to processCmd as non-user input, so no confirmation is asked.
 * The file is then emptied so the next poll does not pick up the same command. Unless silent, "lsj
 * -a 30" is started on Automatic first.
 */
package oracle.upgrade.autoupgrade.console.gears;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.cmds.Automatic;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

public class NoConsoleAssistant extends Thread {
    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final CommandController commandController;
    private final Settings settings;

    public NoConsoleAssistant(UpgLogger logger, CommandController commandController, Settings settings) {
        this.logger = logger;
        this.commandController = commandController;
        this.settings = settings;
        this.setName("cmd-asst");
        this.setDaemon(true);
    }

    private void scanCommands() {
        String fileName = "console.cmd";
        File autoUpgLogs = new File(settings.getAutoUpgLogs());
        File[] files = autoUpgLogs.listFiles();

        // listFiles gives null when the directory is missing or unreadable.
        if (files == null)
            return;

        Optional<File> optionalFile = Stream.of(files).filter(file -> file.getName().equals(fileName)).findFirst();

        if (!optionalFile.isPresent())
            return;

        try {
            Path path = optionalFile.get().toPath();

            try {
                String rawCommand;
                try (BufferedReader reader = Files.newBufferedReader(path)) {
                    rawCommand = reader.readLine();
                }
                if (rawCommand == null)
                    return;

                String command = rawCommand.trim();

                if (command.length() == 0)
                    return;

                logger.infoBoth("NCA_M1", command);

                if (!commandController.validCmd(command)) {
                    logger.infoBoth("NCA_M2", command);
                    return;
                }

                this.commandController.processCmd(command, false);
            } finally {
                logger.infoBoth("NCA_M3", path.toString());
                Files.write(path, new byte[0]);
            }
        } catch (IOException e) {
            logger.warnBoth(e.getMessage(), e);
        }
        // Skipped by every early return above.
        logger.info(lang.entxt("START"));
    }


    private void commandScanner() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                TimeUnit.SECONDS.sleep(5);
                this.scanCommands();
            } catch (InterruptedException e) {
                // Restoring the flag lets the loop condition end the thread. Other exceptions are
                // logged and polling goes on.
                Thread.currentThread().interrupt();
                logger.info(e.getMessage());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    @Override
    public void run() {
        logger.info(lang.entxt("START"));
        if (!this.settings.isSilent())
            Automatic.getInstance().startLsj("lsj -a 30");
        commandScanner();
        logger.info(lang.entxt("END"));
    }
}

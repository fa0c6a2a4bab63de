/*
 * Feeds commands from AutoUpgMain.cmdQueue into CommandController on a thread named queue_reader,
 * blocking on take until a line arrives. Each goes in as non-user input, so none asks for
 * confirmation.
 */
package oracle.upgrade.autoupgrade.console.gears;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.commons.logger.UpgLogger;

public class QueueReader extends Thread {
    private final UpgLogger logger;
    private final CommandController command;

    public QueueReader(UpgLogger logger, CommandController command) {
        this.logger = logger;
        this.command = command;
        this.setName("queue_reader");
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                String cmd = AutoUpgMain.cmdQueue.take();

                // This sentinel ends the loop by setting the interrupt flag instead of running a
                // command.
                if (cmd.equals("TIME_TO_GO_AWAY")) {
                    Thread.currentThread().interrupt();
                } else
                    this.command.processCmd(cmd, false);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                logger.info(e.getMessage(), e);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }
}

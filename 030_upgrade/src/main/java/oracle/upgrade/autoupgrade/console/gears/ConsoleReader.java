/*
 * Runs the interactive console loop on a thread named console. Each pass prints the prompt, reads
 * one stdin line, collapses whitespace and hands non-empty text to processCmd as user input, so
 * confirmations can be asked. consoleBusy is set before the call and waited on after it.
 * processCmd clears it on each return path, so the next prompt follows the command's return. An
 * interrupt ends the loop.
 */
package oracle.upgrade.autoupgrade.console.gears;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.Channels;
import java.nio.channels.ClosedByInterruptException;
import java.util.concurrent.atomic.AtomicBoolean;

import oracle.upgrade.autoupgrade.console.cmds.Automatic;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

public class ConsoleReader extends Thread {
    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final AtomicBoolean consoleBusy;
    private final CommandController command;
    private final Object lockConsole = new Object();

    public ConsoleReader(UpgLogger logger, AtomicBoolean consoleBusy, CommandController command) {
        this.logger = logger;
        this.consoleBusy = consoleBusy;
        this.command = command;
        this.setName("console");
    }

    @Override
    public void run() {
        logger.info(lang.entxt("START"), lang.txt("START"));

        String input;
        StdUtil.println(lang.txt("CONSOLE_INITIAL_TEXT", ConsoleCommand.HELP.getRegex()));

        // stdin is read through a channel so that a blocked read can be interrupted. A
        // channel-backed stream lets an interrupt end a blocked readLine with
        // ClosedByInterruptException. That also leaves the interrupt flag set, so the loop stops.
        // One reader serves every line, so lines that arrive together stay buffered for the next
        // reads.
        BufferedReader br = new BufferedReader(new InputStreamReader(Channels.newInputStream(new FileInputStream(FileDescriptor.in).getChannel())));

        while (!Thread.currentThread().isInterrupted()) {
            System.out.print("upg> ");
            input = "";

            try {
                input = br.readLine();
                // A null at end of input becomes empty. "lsj   -a  30 " becomes "lsj -a 30", which
                // suits the single-space patterns.
                input = (input != null) ? input.replaceAll("\\s+", " ").trim() : "";
            } catch (ClosedByInterruptException cie) {
                logger.info(lang.entxt("C_INTERRUPT"));
            } catch (IOException e) {
                logger.warnBoth("C_ERROR_READING_CMD", e);
            }

            // While an automatic refresh runs, any line, even an empty one, only stops it and is
            // then dropped.
            if (Automatic.getInstance().isActive()) {
                Automatic.getInstance().stopNow();
                continue;
            }

            // Also skips a line read when an interrupt arrived during the read, so the loop
            // condition can end the thread.
            if ((input.length() == 0) || Thread.currentThread().isInterrupted())
                continue;

            this.consoleBusy.set(true);

            try {
                this.command.processCmd(input, true);
                synchronized (lockConsole) {
                    while (this.consoleBusy.get())
                        lockConsole.wait();
                }
            } catch (InterruptedException e) {
                logger.warn(lang.entxt("C_INTERRUPT_WHILE_ACTION"), lang.txt("C_INTERRUPT_WHILE_ACTION"));
            }
        }

        logger.info(lang.entxt("CLOSE"), lang.txt("CLOSE"));
    }
}

/*
 * Turns a command line from the interactive console, the command file or the command queue into a
 * Cmd and runs it. processCmd checks the text against the ConsoleCommand patterns and expands a
 * "/" shortcut from history. It then picks a Cmd by keyword, runs it through executeCmd, clears
 * the shared consoleBusy flag and records the line in a ring of history keys. Two pools are owned
 * here: commandPool runs detached commands and restores, and scheduler drives job starting and
 * resuming.
 */
package oracle.upgrade.autoupgrade.console.gears;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.console.cmds.Abort;
import oracle.upgrade.autoupgrade.console.cmds.Automatic;
import oracle.upgrade.autoupgrade.console.cmds.Clear;
import oracle.upgrade.autoupgrade.console.cmds.Exit;
import oracle.upgrade.autoupgrade.console.cmds.FatalExit;
import oracle.upgrade.autoupgrade.console.cmds.Ghost;
import oracle.upgrade.autoupgrade.console.cmds.HWInfo;
import oracle.upgrade.autoupgrade.console.cmds.Help;
import oracle.upgrade.autoupgrade.console.cmds.Hist;
import oracle.upgrade.autoupgrade.console.cmds.Logs;
import oracle.upgrade.autoupgrade.console.cmds.Lsa;
import oracle.upgrade.autoupgrade.console.cmds.Lsj;
import oracle.upgrade.autoupgrade.console.cmds.Lsr;
import oracle.upgrade.autoupgrade.console.cmds.Meta;
import oracle.upgrade.autoupgrade.console.cmds.Restart;
import oracle.upgrade.autoupgrade.console.cmds.Restore;
import oracle.upgrade.autoupgrade.console.cmds.Resume;
import oracle.upgrade.autoupgrade.console.cmds.Start;
import oracle.upgrade.autoupgrade.console.cmds.Tasks;
import oracle.upgrade.autoupgrade.console.cmds.fxlist.FxList;
import oracle.upgrade.autoupgrade.console.cmds.status.Status;
import oracle.upgrade.autoupgrade.dispatcher.AbstractJob;
import oracle.upgrade.autoupgrade.jobManager.kickoff.JobsStarter;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

public class CommandController {
    private final Language lang = Language.getInstance();
    /**
     * The same map instance is passed to Start, Resume, Abort and Restore, so all of them work on
     * one job table.
     */
    private final Map<String, AbstractJob> dispatchersTable = new HashMap<>();
    // Map <Id, Command>
    private final Map<Integer, String> history = new LimitedLinkedHashMap<>();
    private final ScheduledExecutorService commandPool;
    private final ScheduledExecutorService scheduler;
    private final JobsStarter jobsStarter;
    private final AtomicBoolean consoleBusy;
    private final UpgLogger logger;
    private final Settings settings;
    /**
     * Key of the newest history entry. It steps round the history keys like a ring index and is
     * handed to Hist along with the map.
     */
    private int gIdx = 0;
    /**
     * Filled through addThread and handed only to Exit and FatalExit.
     */
    private final List<Thread> threads = new ArrayList<>();

    public CommandController(AtomicBoolean consoleBusy, UpgLogger logger, Settings settings) {
        commandPool = Executors.newScheduledThreadPool(4, Utilities.threadPoolFactory("cmd"));
        // The job pool grows with the core count: 8 cores give 8 / 2 + 1 = 5 job_manager threads,
        // next to a fixed 4 cmd threads.
        scheduler = Executors.newScheduledThreadPool(Constants.CPU_CORES / 2 + 1, Utilities.threadPoolFactory("job_manager"));
        // JobsStarter schedules on the same pool that Resume later receives.
        jobsStarter = new JobsStarter(scheduler, logger);
        this.consoleBusy = consoleBusy;
        this.logger = logger;
        this.settings = settings;
    }

    public void processCmd(String rawInput, boolean userInput) {
        // Text that matches no pattern stops here, so the prefix tests below only see well-formed
        // lines. The busy flag must still be cleared, or the console reader would keep waiting.
        if (!validCmd(rawInput)) {
            StdUtil.println(lang.txt("C_3", rawInput));
            consoleBusy.set(false);
            return;
        }

        String input;

        // A shortcut is swapped for the stored command before dispatch, so "/3" runs whatever sits
        // at history key 3. A failed lookup has already reported itself.
        if (rawInput.startsWith("/")) {
            input = loadFromHistory(rawInput);
            if (input == null) {
                consoleBusy.set(false);
                return;
            }
        } else {
            input = rawInput;
        }

        logger.info(lang.entxt("C_START_CMD", input));
        Cmd cmd;

        // With "-a" the listing goes to Automatic.startLsj, and a Ghost Cmd takes its place
        // through executeCmd.
        if (input.startsWith("lsj")) {
            if (input.contains("-a")) {
                cmd = new Ghost();
                Automatic.getInstance().startLsj(input);
            } else
                cmd = new Lsj(input);
        } else if (input.equals(ConsoleCommand.TASKS.getRegex())) {
            cmd = new Tasks();
        } else if (input.equals(ConsoleCommand.EXIT.getRegex())) {
            List<ScheduledExecutorService> pools = Arrays.asList(commandPool, scheduler);
            cmd = new Exit(pools, threads, logger, AutoUpgMain.restoreQueue, AutoUpgMain.abortQueue, settings);
        } else if (input.equals(ConsoleCommand.FATAL_EXIT.getRegex())) {
            List<ScheduledExecutorService> pools = Arrays.asList(commandPool, scheduler);
            cmd = new FatalExit(pools, threads, logger, AutoUpgMain.restoreQueue, AutoUpgMain.abortQueue, settings);
        } else if (input.equals(ConsoleCommand.CLEAR.getRegex())) {
            cmd = new Clear();
        } else if (input.equals(ConsoleCommand.HELP.getRegex())) {
            cmd = new Help(ConsoleCommand.EXIT.getRegex());
        } else if (input.startsWith("status")) {
            if (input.contains("-a")) {
                cmd = new Ghost();
                Automatic.getInstance().startStatus(input, settings);
            } else
                cmd = new Status(input, settings);
        } else if (input.equals("hist") || input.equals("h")) {
            cmd = new Hist(history, gIdx);
        } else if (input.equals("logs")) {
            cmd = new Logs();
        } else if (input.equals(ConsoleCommand.START.getRegex()) && !userInput) {
            cmd = new Start(jobsStarter, dispatchersTable, logger);
        } else if (input.startsWith("resume")) {
            cmd = new Resume(input, dispatchersTable, jobsStarter, scheduler, settings, logger);
        } else if (input.startsWith("abort")) {
            cmd = new Abort(input, logger, dispatchersTable);
        } else if (input.startsWith("restart")) {
            cmd = new Restart(input);
        } else if (input.startsWith("restore")) {
            cmd = new Restore(input, logger, commandPool, dispatchersTable);
        } else if (input.startsWith("lsr")) {
            cmd = new Lsr();
        } else if (input.startsWith("lsa")) {
            cmd = new Lsa();
        } else if (input.startsWith("meta")) {
            cmd = new Meta();
        } else if (input.startsWith("hwinfo")) {
            cmd = new HWInfo(logger);
        } else if (input.startsWith("fxlist")) {
            cmd = new FxList(input, logger);
        } else {
            StdUtil.errPrintln(lang.txt("C_4", input));
            logger.warn(lang.entxt("C_4", input), lang.txt("C_4", input));
            consoleBusy.set(false);
            return;
        }

        executeCmd(cmd, input, userInput);
        // Cleared once executeCmd returns, which for a detached command is right after submission,
        // not when it finishes.
        consoleBusy.set(false);

        logger.info(lang.entxt("C_END_CMD", input));
        // The resolved command is recorded, not the "/" shortcut. Replaying an older entry
        // therefore makes it the newest again, unless it already is.
        addToHistory(input);
    }

    private void executeCmd(Cmd cmd, String input, boolean userInput) {
        logger.debug(cmd.getClass().getName() + " user_input " + userInput + " req_conf " + cmd.requireConfirmation() + " console " + this.settings.isConsole());
        // A prompt appears only when the line was typed, the command asks for confirmation and the
        // tool runs with a console. Any answer other than the affirmative value, compared ignoring
        // case, skips the command.
        boolean proceed = !userInput || !cmd.requireConfirmation() || !this.settings.isConsole() ||
                (Utilities.usrConfirmation(cmd.question(), cmd.defaultValue(), cmd.affirmativeValue(), cmd.negativeValue())).equalsIgnoreCase(cmd.affirmativeValue());
        try {
            if (proceed)
                if (cmd.detach()) {
                    cmd.synchronous();
                    commandPool.submit(() -> {
                        try {
                            cmd.execute();
                        } catch (Exception e) {
                            logger.warnBoth(e, "C_EXEC_ERR", input);
                        }
                    });
                } else
                    cmd.execute();
        } catch (Exception e) {
            logger.warnBoth(e, "C_EXEC_ERR", input);
        }
    }


    private void addToHistory(String input) {
        if (input.startsWith("/"))
            return;

        // 'start' is never recorded in the history
        if (input.equals(ConsoleCommand.START.getRegex()))
            return;

        // An empty history takes the line at the current gIdx, 0 at first, without the checks
        // below.
        if (history.size() > 0) {
            if (input.equals("hist") || input.equals("h"))
                return;

            // Only an immediate repeat of the newest entry is dropped. The same line further back
            // is stored again.
            if (history.get(gIdx).equals(input))
                return;

            // Ring step: after gIdx reaches getHistSize() - 1, the next entry wraps to key 0 and
            // overwrites it. If the size were 10, keys would run 0 to 9.
            if (gIdx > LimitedLinkedHashMap.getHistSize() - 2)
                gIdx = 0;
            else
                gIdx++;
        }
        history.put(gIdx, input);
    }

    private String loadFromHistory(String input) {
        try {
            if (history.size() == 0) {
                StdUtil.println(lang.entxt("C_EMPTY_HIST"));
                return null;
            }

            int key;

            if (input.equals("/"))
                key = gIdx;
            else {
                // The pattern allows at most one digit after the slash, so only keys 0 to 9 are
                // reachable. "/3" becomes 3.
                key = Integer.parseInt(input.replace("/", "").trim());

                if (!history.containsKey(key)) {
                    StdUtil.println(lang.entxt("C_INV_SHORTCUT"));
                    return null;
                }
            }

            return history.get(key);
        } catch (NumberFormatException e) {
            logger.info(lang.entxt("C_INV_CAST"));
            return null;
        }
    }

    public boolean validCmd(String input) {
        // Joins every pattern, each anchored at both ends, into one alternation such as
        // "^start$|^clear$|...". The trailing "|" is dropped, and find succeeds only when the
        // whole input matches one pattern.
        StringBuilder expression = new StringBuilder();

        for (ConsoleCommand keyword : ConsoleCommand.values()) {
            expression.append("^").append(keyword.getRegex()).append("$").append("|");
        }

        expression.deleteCharAt(expression.length() - 1);

        Pattern pattern = Pattern.compile(expression.toString());
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    public void addThread(Thread thread) {
        threads.add(thread);
    }
}

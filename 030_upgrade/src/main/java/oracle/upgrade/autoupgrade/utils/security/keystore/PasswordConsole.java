/*
 * Runs an interactive console that reads commands from standard input and applies them to a wallet
 * keystore held by a KeyStoreManager. Each non-blank line is split into a command word and its
 * parameters. ADD, DELETE and LIST go to the current group processor. GROUP, HELP, SAVE and EXIT
 * are handled here. The constructor registers only a TDE processor, makes it current and then
 * calls keyStoreManager.init. Reaching end of input is treated like EXIT: the user is asked
 * whether to save if the keystore changed since it was last saved.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.channels.Channels;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

public class PasswordConsole {
    private final KeyStoreManager keyStoreManager;

    /**
     * The pattern needs a word at the very start, followed by zero or more whitespace-separated
     * tokens and optional trailing spaces. For "add  sid1 ", group 1 is "add" and group 2 is "
     * sid1", which is trimmed to "sid1". A line with leading whitespace, such as " add", fails to
     * match and is reported as unsupported.
     */
    private final Pattern commandPattern = Pattern.compile("^(\\w+)((\\s+(\\S+)){0,})\\s*$");
    private final UpgLogger logger;
    private final Language lang = Language.getInstance();
    private final Map<PasswordGroup, GroupProcessor> groupProcessorMap = new HashMap<>();
    private GroupProcessor currentGroup;
    private final PasswordConsoleUtils utils;

    /**
     * Wraps standard input's file channel in a reader; the try-with-resources in
     * runKeyStoreConsole closes it when the console ends.
     */
    private final Supplier<Reader> readerSupplier = () -> new InputStreamReader(Channels.newInputStream(
            new FileInputStream(FileDescriptor.in).getChannel()));

    public PasswordConsole(Path walletDir, UpgLogger logger) throws AutoUpgException {
        this.keyStoreManager = new KeyStoreManager(walletDir, logger);
        this.logger = logger;
        this.utils = new PasswordConsoleUtils(logger);
        groupProcessorMap.put(PasswordGroup.TDE, new TDEGroupProcessor(keyStoreManager, logger));
        // Starts in the TDE group, so the prompt and the ADD/DELETE/LIST dispatch work before any
        // GROUP command is given.
        currentGroup = groupProcessorMap.get(PasswordGroup.TDE);
        keyStoreManager.init();
    }

    public void runKeyStoreConsole() throws AutoUpgException, IOException {
        StdUtil.println();
        String line;
        try (BufferedReader br = new BufferedReader(readerSupplier.get())) {
            // getInput returns null at end of stream, which ends the loop and falls through to the
            // exit handling below it.
            while ((line = utils.getInput(String.format("%s> ", currentGroup.getGroupId()), br)) != null) {
                if (line.trim().equals("")) {
                    continue;
                }
                Matcher optionMatcher = commandPattern.matcher(line);
                if (!optionMatcher.matches()) {
                    utils.printToScreenAndLog("PC_UNSUPPORTED_OPTION");
                    continue;
                }

                Optional<PasswordConsoleOption> optionO = PasswordConsoleOption.getOptionFromInput(optionMatcher.group(1));
                if (!optionO.isPresent()) {
                    utils.printToScreenAndLog("PC_UNSUPPORTED_OPTION");
                    continue;
                }
                PasswordConsoleOption option = optionO.get();
                logger.info(lang.entxt("PC_RUNNING_OPTION", option));
                // When only the command word was typed, the parameters come out as an empty
                // string.
                String optionParams = optionMatcher.group(2) == null ? "" : optionMatcher.group(2).trim();
                switch(option) {
                    case ADD:
                    case DELETE:
                    case LIST:
                        currentGroup.process(option, optionParams);
                        break;
                    case GROUP:
                        swapGroup(optionParams);
                        break;
                    case HELP:
                        utils.printToScreenAndLog(getHelpMsg());
                        break;
                    case SAVE:
                        saveKeyStore(br, optionParams);
                        break;
                    case EXIT:
                        exit(br);
                        // Returns at once so that exit is not run a second time by the
                        // end-of-input path after the loop.
                        return;
                    default:
                        utils.printToScreenAndLog("PC_OPTION_NOT_IMPLEMENTED", option, currentGroup.getGroupId());
                }
            }
            // end of input (e.g. piped input) is handled as EXIT
            exit(br);

        }
    }

    /**
     * Every registered processor receives SAVE with the same parameters before
     * keyStoreManager.save runs. br is passed on so the save can read further input from the same
     * stream.
     */
    private void saveKeyStore(BufferedReader br, String optionParams) throws AutoUpgException {
        for(GroupProcessor groupProcessor : groupProcessorMap.values()) {
            groupProcessor.process(PasswordConsoleOption.SAVE, optionParams);
        }
        keyStoreManager.save(br);
    }

    /**
     * Prompts only if the keystore was modified. If the answer is "no", or input ends before a
     * valid yes/no arrives (getYesNo then returns false), nothing is saved.
     */
    private void exit(BufferedReader br) throws AutoUpgException, IOException {
        if (keyStoreManager.hasBeenModifiedSinceBeingSaved()) {
            if (utils.getYesNo(lang.txt("PC_SAVE_BEFORE_EXIT") + " ", br)) {
                saveKeyStore(br, "");
            }
        }
    }

    /**
     * The group name is matched case-insensitively. Asking for TDE while TDE is already current
     * only prints a same-group message. SECRET, and any other name, reports that no such group
     * exists.
     */
    private void swapGroup(String groupName) {
        switch(groupName.toUpperCase()) {
            case "TDE":
                GroupProcessor newGroupProcessor = groupProcessorMap.get(PasswordGroup.TDE);
                if (currentGroup.getClass().isAssignableFrom(newGroupProcessor.getClass())) {
                    utils.printToScreenAndLog("PC_SAME_GROUP", groupName);
                } else {
                    currentGroup = newGroupProcessor;
                }
                break;
            case "SECRET":
            default:
                utils.printToScreenAndLog("PC_NO_GROUP", groupName);
        }
    }

    /**
     * Lists every console option in enum declaration order, numbered from 1.
     */
    private String getHelpMsg() {
        StringBuilder helpMsg = new StringBuilder();
        helpMsg.append(lang.txt("PC_HELP")).append(Constants.NEW_LINE);
        helpMsg.append("-----------------------------------").append(Constants.NEW_LINE);
        int i = 1;
        for(PasswordConsoleOption o : PasswordConsoleOption.values()) {
            helpMsg.append(i++).append(" ").append(o.getOptionString()).append(Constants.NEW_LINE);
        }
        return helpMsg.toString();
    }

}

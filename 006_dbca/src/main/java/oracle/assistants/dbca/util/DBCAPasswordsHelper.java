/*
 * Fills in passwords that a silent run lacks by prompting on the console. Each public method names
 * a password type and a prompt text and goes through checkAndPrompt. That method only prompts when
 * the password is still unset and stores any answer back into the database settings. The prompt
 * reads hidden input from the system console when there is one, and otherwise reads a line from
 * standard input.
 */
package oracle.assistants.dbca.util;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.enums.PasswordType;
import oracle.assistants.dbca.bean.DBConfigToolSettings;

/** Asks for the passwords that a silent run needs and was not given. */
public class DBCAPasswordsHelper {
    /**
     * Kept across prompts so input buffered after one answer is still there for the next.
     */
    private static BufferedReader stdin;
    /**
     * Remembers which stream the reader wraps, so a replaced System.in gets a fresh reader.
     */
    private static InputStream stdinSource;

    private DBCAPasswordsHelper() {
    }

    /**
     * Synchronized so prompts from different threads don't interleave and only one thread uses the
     * shared reader at a time.
     */
    private static synchronized String prompt(String text) {
        Console console = System.console();
        if (console != null) {
            // readPassword does not echo; it returns null at end of input.
            char[] password = console.readPassword("%s: ", text);
            return password == null ? null : new String(password);
        }
        // Without a console the answer is read as plain text and is echoed.
        System.out.print(text + ": ");
        System.out.flush();
        try {
            if (stdinSource != System.in) {
                stdinSource = System.in;
                stdin = new BufferedReader(new InputStreamReader(System.in));
            }
            return stdin.readLine();
        } catch (IOException e) {
            // A read failure counts as no answer, leaving the password unset.
            return null;
        }
    }

    /** Asks for the password when none is set; no answer leaves it unset. */
    private static void checkAndPrompt(DBConfigToolSettings settings, PasswordType type, String text) {
        DBSettings dbSettings = settings.getDbConfigSettings().getDbSettings();
        // A password already set is never overwritten or prompted for.
        if (dbSettings.getPassword(type) == null) {
            String password = prompt(text);
            // Only null is skipped; an empty line is stored as an empty password.
            if (password != null) {
                dbSettings.setPassword(type, password);
            }
        }
    }

    public static void checkAndPromptDSMgmtUserDNPassword(DBConfigToolSettings settings) {
        checkAndPrompt(settings, PasswordType.USERDN_PASSWORD, "Enter the directory service user password");
    }

    public static void checkAndPromptDSMgmtWalletPassword(DBConfigToolSettings settings) {
        checkAndPrompt(settings, PasswordType.WALLET_PASSWORD, "Enter the wallet password");
    }

    public static void checkAndPromptDVOwnerPassword(DBConfigToolSettings settings) {
        checkAndPrompt(settings, PasswordType.DV_USER_PASSWORD, "Enter the Data Vault owner password");
    }

    public static void checkAndPromptDVAccountMgrPassword(DBConfigToolSettings settings) {
        checkAndPrompt(settings, PasswordType.DV_ACCOUNT_MANAGER_PASSWORD, "Enter the Data Vault account manager password");
    }

    public static void checkAndPromptLBACSysPassword(DBConfigToolSettings settings) {
        checkAndPrompt(settings, PasswordType.LBACSYS_PASSWORD, "Enter the LBACSYS user password");
    }
}

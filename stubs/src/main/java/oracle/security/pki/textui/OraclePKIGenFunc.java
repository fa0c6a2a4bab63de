/*
 * Stand-in for the maker's wallet library (not available here): the console prompts for a
 * wallet password or a secret. Without a console the answers are read from standard input.
 */
package oracle.security.pki.textui;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import oracle.security.pki.OracleWallet;

public class OraclePKIGenFunc {
  private static BufferedReader stdin;

  /** Asks twice for a new wallet password until both answers match and the password is valid. */
  public static char[] getCreatePassword() {
    while (true) {
      char[] pw = read("Enter password: ");
      char[] again = read("Enter password again: ");
      if (pw == null || again == null)
        return null;
      if (!Arrays.equals(pw, again))
        System.out.println("The passwords do not match.");
      else if (!OracleWallet.isValidPassword(pw))
        System.out.println("The password needs at least 8 characters, with letters and with"
            + " digits or special characters.");
      else
        return pw;
    }
  }

  /** Asks for an existing password; the key names the prompt. */
  public static char[] getPassword(String promptKey) {
    return read("WALLET_PASSWORD_PROMPT".equals(promptKey) ? "Enter wallet password: "
        : promptKey + ": ");
  }

  /** Asks twice for a secret until both answers match. */
  public static char[] getSecret() {
    while (true) {
      char[] secret = read("Enter your secret/Password: ");
      char[] again = read("Re-enter your secret/Password: ");
      if (secret == null || again == null || Arrays.equals(secret, again))
        return secret;
      System.out.println("The secrets do not match.");
    }
  }

  private static synchronized char[] read(String prompt) {
    Console c = System.console();
    if (c != null)
      return c.readPassword("%s", prompt);
    System.out.print(prompt);
    System.out.flush();
    try {
      if (stdin == null)
        stdin = new BufferedReader(new InputStreamReader(System.in));
      String line = stdin.readLine();
      return line == null ? null : line.toCharArray();
    } catch (IOException e) {
      return null;
    }
  }
}

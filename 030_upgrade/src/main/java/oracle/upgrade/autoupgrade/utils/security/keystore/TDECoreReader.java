/*
 * Masks keystore passwords in lines read from a stream before the lines reach the consumers. The
 * alias names are taken from the SqlplusReplacement list once, at construction. For each line,
 * processLine asks the shared KeyStore for each alias's password. Sanitizer then replaces every
 * occurrence of that password in the line buffer, and the resulting text goes to the parent's line
 * processing.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.io.CoreReader;
import oracle.upgrade.commons.logger.UpgLogger;

public class TDECoreReader extends CoreReader {
  private final KeyStore keyStore = KeyStore.getInstance();
  private final List<String> keystoreAliases;

  public TDECoreReader(InputStream stream, List<SqlplusReplacement> sqlReplacements, List<Consumer<String>> lineConsumers, List<Consumer<Character>> charConsumers, UpgLogger logger, String theEol) {
    super(stream, lineConsumers, charConsumers, Collections.emptyList(), logger, true, theEol);
    keystoreAliases = sqlReplacements.stream().map(SqlplusReplacement::getKeystoreAlias).collect(Collectors.toList());
  }

  @Override
  protected void processLine(StringBuilder lineBuilder) {
    Sanitizer replacer = new Sanitizer(lineBuilder);

    for(String keystoreAlias : keystoreAliases) {
      try {
        // Each password reaches sanitize through a callback, not as a return value. processLine
        // cannot throw the checked AutoUpgException, so a keystore failure is rethrown unchecked
        // and stops reading.
        keyStore.usePassword(replacer::sanitize, keystoreAlias);
      } catch (AutoUpgException autoUpgException) {
        throw new IllegalStateException(autoUpgException);
      }
    }

    // Only the masked text is handed on, after every alias has been applied to the same buffer.
    super.processLine(lineBuilder.toString());
  }

  private static class Sanitizer {

    private final StringBuilder sb;

    private Sanitizer(StringBuilder sb) {
      this.sb = sb;
    }

    /**
     * Nothing is masked when the alias has no password. The loop condition reads sb.length() on
     * each pass, so it follows the buffer as replacements change its length. For a 7-character
     * line and a 3-character password, start indexes 0 through 4 are tried.
     */
    private void sanitize(char[] password) {
      if (password == null) return;
      for(int idx = 0; idx <= sb.length() - password.length; ++idx) {
        boolean charMatch;
        int sbIdx = idx;

        int pwIdx;
        // Does this location in sb start a match for password?
        for(pwIdx = 0; pwIdx < password.length; ++sbIdx) {
          charMatch = sb.charAt(sbIdx) == password[pwIdx];
          if (!charMatch) break;
          ++pwIdx;
        }

        // If a match, replace the entire password with asterisk in sb.
        if (pwIdx == password.length) {
          TDEUtils.replaceStringBuilder(sb,idx, idx + password.length, "*");
        }
      }
    }
  }

}

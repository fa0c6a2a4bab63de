/*
 * The message bundle is loaded once, when the class loads. A missing key comes back as the key
 * between exclamation marks instead of failing, so "title" gives "!title!".
 */
package oracle.dbtools.raptor.scriptrunner.commands.liquibase;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the Liquibase command.
 */
public class Messages {

  private static final ResourceBundle BUNDLE =
      ResourceBundle.getBundle("oracle.dbtools.raptor.scriptrunner.commands.liquibase.messages");

  public static String getString(String key) {
    try {
      return BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      return '!' + key + '!';
    }
  }
}

package oracle.lbs.mapserver.core;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The map server's message lookup. A message reads "MAPVIEWER-nnnnn: text" (callers cut the
 * 17-character code prefix off where they only want the text). The texts come from the bundle
 * oracle.lbs.mapserver.core.Messages when it is on the class path; without it a message is its
 * code alone.
 */
public class MSBundle {

  private static final String BUNDLE = "oracle.lbs.mapserver.core.Messages";

  public static String getMsg(String key) {
    return getMsg(key, Locale.getDefault());
  }

  public static String getMsg(String key, Locale locale) {
    String text = "";
    try {
      text = ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.getDefault() : locale).getString(key);
    }
    catch (MissingResourceException e) {
      // no text for this key: the code stands for the message
    }
    return key + ": " + text;
  }
}

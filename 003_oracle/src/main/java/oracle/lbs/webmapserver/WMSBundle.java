/*
 * Looks messages up by code in a resource bundle picked for a locale, and puts the code before
 * each text.
 */
package oracle.lbs.webmapserver;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The WMS front end's message lookup over the Messages bundle of this package (English base in
 * Messages, the other languages in Messages_xx). A message reads "MAPVIEWER-045nn: text".
 */
public class WMSBundle {

  private static final String BUNDLE = "oracle.lbs.webmapserver.Messages";

  public static String getMsg(String key) {
    return getMsg(key, Locale.getDefault());
  }

  public static String getMsg(String key, Locale locale) {
    return message(BUNDLE, key, locale);
  }

  /** The message of the key in the named bundle; an unknown key is its code alone. */
  public static String message(String bundle, String key, Locale locale) {
    // Starts empty, so an unknown key or a missing bundle yields the code, a colon and a space
    // with nothing after. A null locale falls back to the JVM default.
    String text = "";
    try {
      text = ResourceBundle.getBundle(bundle, locale == null ? Locale.getDefault() : locale).getString(key);
    }
    catch (MissingResourceException e) {
      // unknown key: the code stands for the message
    }
    return key + ": " + text;
  }
}

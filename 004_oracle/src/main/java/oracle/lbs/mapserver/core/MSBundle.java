/*
 * Looks up map server messages by key in one fixed bundle through WMSBundle. It uses the JVM's
 * default locale unless the caller gives one.
 */
package oracle.lbs.mapserver.core;

import java.util.Locale;

import oracle.lbs.webmapserver.WMSBundle;

/**
 * The map server's message lookup. A message reads "MAPVIEWER-nnnnn: text" (callers cut the
 * 17-character code prefix off where they only want the text). The texts come from the bundle
 * oracle.lbs.mapserver.core.Messages; a key that it lacks is its code alone.
 */
public class MSBundle {

  private static final String BUNDLE = "oracle.lbs.mapserver.core.Messages";

  public static String getMsg(String key) {
    // The default locale is read at each call, not cached.
    return getMsg(key, Locale.getDefault());
  }

  public static String getMsg(String key, Locale locale) {
    return WMSBundle.message(BUNDLE, key, locale);
  }
}

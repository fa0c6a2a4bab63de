/*
 * Looks up message keys through I18nUtil in the StringResources bundle, reading the JVM's default
 * locale as a language tag on every call.
 */
package oracle.sdovis;

import java.util.Locale;

import oracle.sdovis.util.I18nUtil;

/**
 * Looks up the messages of the visualization module (StringResources) in the default locale.
 */
public class RSBundle
{
  static final String BUNDLE = "oracle.sdovis.StringResources";

  /**
   * The message text of the key; the key itself when there is none.
   */
  public static String getMsg(String key)
  {
    return I18nUtil.getTranslation(key, BUNDLE, Locale.getDefault().toLanguageTag());
  }
}

/*
 * Stand-in for the maker's locale mapping library (not available here): the Oracle NLS language
 * name of a Java locale, the members its callers use.
 */
package oracle.i18n.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleMapper
{
  private static final Map<String, String> LANGUAGES = new HashMap<String, String>();

  static
  {
    String[][] names = { { "en", "AMERICAN" }, { "en_GB", "ENGLISH" }, { "de", "GERMAN" }, { "fr", "FRENCH" },
                         { "es", "SPANISH" }, { "it", "ITALIAN" }, { "ja", "JAPANESE" }, { "ko", "KOREAN" },
                         { "pt", "PORTUGUESE" }, { "pt_BR", "BRAZILIAN PORTUGUESE" },
                         { "zh_CN", "SIMPLIFIED CHINESE" }, { "zh_TW", "TRADITIONAL CHINESE" },
                         { "zh", "SIMPLIFIED CHINESE" } };
    for (String[] name : names)
      LANGUAGES.put(name[0], name[1]);
  }

  /**
   * The NLS language of the locale (language and country, else language alone); a language it
   * does not map is named by its English name in upper case.
   */
  public static String getOraLanguage(Locale locale)
  {
    String name = LANGUAGES.get(locale.getLanguage() + "_" + locale.getCountry());
    if (name == null)
      name = LANGUAGES.get(locale.getLanguage());
    // Outside the table this need not be an NLS name: nb gives NORWEGIAN BOKMÅL, while the NLS
    // language is NORWEGIAN.
    return name != null ? name : locale.getDisplayLanguage(Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
  }
}

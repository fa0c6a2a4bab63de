/*
 * Looks up translated strings from ResourceBundles, caching each loaded bundle by class name and
 * locale, and checks strings for printable ASCII. getTranslation turns a language tag such as
 * zh-CN into a Locale and fetches the bundle through getRB. It falls back to the key itself when
 * no bundle or entry exists.
 */
package oracle.sdovis.util;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

/**
 * This is a class for i18n utilities
 */
public class I18nUtil {
    private static Logger log = 
        LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    
    /**
     * Keyed by bundle name plus language and optional country, for example Msgs_fr or Msgs_zh_CN.
     * Only bundles that loaded are stored.
     */
    private static Hashtable rbCache = new Hashtable(100);

    public static final String getTranslation(String key,
                                              String className, String lang) {
        ResourceBundle rb = getRB(className, lang);
        return getTranslation(key, rb);
    }
    
    public static final String getTranslation(String key, ResourceBundle rb) {
        if (rb == null)
            return key;
        try {
            String res = rb.getString(key);
            return res;
        } catch (Exception ex) {
            log.finer("Cannot find translated text for '"+key+"'.");
            return key;
        }
    }

    public static ResourceBundle getRB(String className, String lang) {
        
        String country = null;
        // Splits at the first hyphen: "en-US" gives language en and country US, while "en" gives a
        // language-only Locale.
        int idx = lang.indexOf("-");
        if (idx >= 0) {
            country = lang.substring(idx+1);
            lang = lang.substring(0, idx);
        }
        Locale locale = (country == null) ? new Locale(lang)
                                          : new Locale(lang, country);
        return getRB(className, locale);
    }

    private static ResourceBundle getRB(String className, Locale locale) {
        String country = locale.getCountry();
        if (country != null && country.length() == 0)
            country = null;
        // The key is built from the Locale rather than the raw tag, so "zh-cn" and "zh-CN" share
        // the key ending _zh_CN, because Locale uppercases the country.
        String key = className + "_" + locale.getLanguage() +
                    ((country == null) ? "" : "_" + country);
        ResourceBundle res = (ResourceBundle)rbCache.get(key);
        if (res != null)
            return res;
                    
        try {
            // getBundle may return a fallback bundle for another locale, which is then cached
            // under the requested key. A missing bundle is logged and yields null, so the next
            // call tries to load it again.
            res = ResourceBundle.getBundle(className, locale);
            if (res != null)
                rbCache.put(key, res);
            return res;
        } catch (MissingResourceException ex) {
            log.log(Level.WARNING, "Exception loading translated resources.", ex);
            return null;
        }
        
    }
     /**
     * Return true if the character is in the ASCII subset of printable characters (32..126)
     * 
     * @param ch the character to check
     */
    public static boolean isAsciiPrintable(char ch) {
        return ch >= 32 && ch < 127;
    }

    /**
     * Return true if the String contains only ASCII 
     * printable characters, otherwise return false
     * 
     * @param str
     */
    public static boolean isAscii(String str) {
        // Null gives false, while the empty string gives true because no character fails the test.
        if (str == null) {
            return false;
        } 

        int sz = str.length();

        for (int i = 0; i < sz; i++) {
            if (isAsciiPrintable(str.charAt(i)) == false) {
                return false;
            }
        }

        return true;
    }
    

    /**
     * Prints the parts of a Locale built from lowercase arguments, and the isAscii result for
     * three sample strings, two of them containing non-ASCII characters.
     */
    public static void main (String[] args) {
        Locale locale = new Locale("zh","cn");
        String country = locale.getCountry();
        System.out.println("locale lang: "+ locale.getLanguage());
        System.out.println("locale country: "+ locale.getCountry());
        System.out.println("country is empty:" + (country.length() == 0));
        
        String test = "R\u00e9al";
        System.out.println(test + " isPureAscii() : " + isAscii(test));
        test = "Real";
        System.out.println(test + " isPureAscii() : " + isAscii(test));
        test = "\u9608\u503c\u65e0\u6548\u3002";
        System.out.println(test + " isPureAscii() : " + isAscii(test));
    }
}

/*
 * Loads the English texts and, for a locale other than English, a localized set that falls back to
 * English key by key. Both are built once, when the class first loads, with the default locale of
 * that moment; a later locale change has no effect. format looks a key up and fills in its
 * arguments with MessageFormat.
 */
package oracle.upgrade.commons.lang;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;

/**
 * The message bundle of AutoUpgrade. {@code txt} gives a message in the user's language, {@code entxt} in
 * English (what goes to the log files). The texts live in {@code Language.properties} beside this class, with
 * optional {@code Language_xx.properties} for other languages; {0}, {1}... take the arguments. A key that
 * the bundle lacks is answered with the key and its arguments.
 */
public final class Language {

    /**
     * Built when the class is first used; all callers share it.
     */
    private static final Language INSTANCE = new Language();

    private final Properties english;
    private final Properties local;

    private Language() {
        english = load("Language.properties", null);
        String suffix = Locale.getDefault().getLanguage();
        // The local set takes English as defaults, so a key missing from the local file still
        // gives the English text; for English or no language both fields are one object.
        local = suffix.isEmpty() || suffix.equals("en") ? english : load("Language_" + suffix + ".properties", english);
    }

    private static Properties load(String name, Properties defaults) {
        Properties p = defaults == null ? new Properties() : new Properties(defaults);
        // A missing resource gives a null stream and so an empty set; a read error keeps what had
        // loaded.
        try (InputStream in = Language.class.getResourceAsStream(name)) {
            if (in != null) {
                p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException ignored) {
            // the defaults stay
        }
        return p;
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    /** The message in the user's language. */
    public String txt(String key, Object... args) {
        return format(local, key, args);
    }

    /** The message in English. */
    public String entxt(String key, Object... args) {
        return format(english, key, args);
    }

    private static String format(Properties p, String key, Object... args) {
        String text = p.getProperty(key);
        if (text == null) {
            // An unknown key comes back with its arguments joined by spaces, e.g. key "K" with 1
            // and "a" gives "K 1 a".
            if (args == null || args.length == 0) {
                return key;
            }
            StringBuilder sb = new StringBuilder(key);
            for (Object a : args) {
                sb.append(' ').append(a);
            }
            return sb.toString();
        }
        if (args == null || args.length == 0) {
            return text;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // Numbers go in as strings so MessageFormat does not group their digits, e.g. 1234
            // stays "1234", not "1,234".
            values[i] = args[i] instanceof Number ? String.valueOf(args[i]) : args[i];
        }
        // Single quotes are doubled so an apostrophe in a text prints as is instead of starting a
        // quoted part.
        return new MessageFormat(text.replace("'", "''"), Locale.ROOT).format(values);
    }
}

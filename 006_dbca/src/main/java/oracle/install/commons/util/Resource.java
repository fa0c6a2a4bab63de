/*
 * Looks up a text by key in one named bundle for the default locale, falling back to a given
 * default and filling in any arguments.
 */
package oracle.install.commons.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The strings of one resource bundle, found by its base name. */
public class Resource {
    private final String bundleName;

    public Resource(String bundleName) {
        this.bundleName = bundleName;
    }

    /** The text of the key, or defaultValue when the bundle or the key is absent. */
    public String getString(String key, String defaultValue, Object... args) {
        String text;
        try {
            // The bundle is looked up again on each call; ResourceBundle's own cache keeps
            // repeated lookups cheap.
            text = ResourceBundle.getBundle(bundleName).getString(key);
        } catch (MissingResourceException e) {
            text = defaultValue;
        }
        // Without arguments the text comes back as is, braces included; with them, "Cannot reach
        // {0}" and db1 give "Cannot reach db1".
        return text == null || args.length == 0 ? text : MessageFormat.format(text, args);
    }
}

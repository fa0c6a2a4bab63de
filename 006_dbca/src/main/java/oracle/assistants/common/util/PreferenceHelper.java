/*
 * Static pass-through to System.getProperty, which gives null for an unset name. No instances can
 * be made.
 */
package oracle.assistants.common.util;

/** The assistants' preferences, given as oracle.assistant.* system properties. */
public class PreferenceHelper {
    private PreferenceHelper() {
    }

    public static String getProperty(String name) {
        return System.getProperty(name);
    }
}

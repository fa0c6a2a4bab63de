/*
 * Reads an installer setting straight from the JVM system properties; an unset name gives null.
 */
package oracle.install.ivw.common.util;

/** The installer's settings, which its jobs hand on as oracle.installer.* system properties. */
public class PreferenceHelper {
    private PreferenceHelper() {
    }

    public static String getProperty(String name) {
        return System.getProperty(name);
    }
}

/*
 * Singleton that tells whether the JVM runs on Windows, judged by os.name starting with Windows.
 */
package oracle.install.library.util;

/** The operating system the installer runs on. */
public class PlatformInfo {
    private static final PlatformInfo INSTANCE = new PlatformInfo();

    public static PlatformInfo getInstance() {
        return INSTANCE;
    }

    public boolean isWindows() {
        // The property is read again on every call.
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}

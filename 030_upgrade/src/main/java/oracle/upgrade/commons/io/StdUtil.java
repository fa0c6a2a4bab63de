/*
 * Static wrappers over the standard output and error streams, plus a test of the dbua system
 * property.
 */
package oracle.upgrade.commons.io;

/**
 * The console output of AutoUpgrade. When it runs under the database upgrade assistant (system property
 * {@code dbua}), the console is that program's.
 */
public final class StdUtil {

    private StdUtil() {
    }

    public static boolean isDbuaExecution() {
        // True only when the system property "dbua" is "true", in any letter case.
        return Boolean.getBoolean("dbua");
    }

    public static void print(String s) {
        System.out.print(s);
        // Flushed because text without a line end may otherwise stay buffered.
        System.out.flush();
    }

    public static void println(String s) {
        System.out.println(s);
    }

    public static void println() {
        System.out.println();
    }

    public static void errPrintln(String s) {
        System.err.println(s);
    }
}

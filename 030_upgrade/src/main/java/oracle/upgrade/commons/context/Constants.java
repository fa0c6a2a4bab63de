/*
 * Computes machine facts once, when the class loads, from system properties, the environment and
 * the runtime, and holds fixed values that many classes share.
 */
package oracle.upgrade.commons.context;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import oracle.upgrade.commons.pojos.Container;

/**
 * Values of the machine AutoUpgrade runs on and fixed names that many classes share.
 */
public final class Constants {

    public static final String OS_NAME = System.getProperty("os.name");
    /**
     * Lower-cased with the root locale so the tests below do not depend on the user's language:
     * "Windows 10" sets IS_WINDOWS and "SunOS" sets IS_SOLARIS.
     */
    private static final String OS = OS_NAME.toLowerCase(Locale.ROOT);
    public static final boolean IS_WINDOWS = OS.startsWith("windows");
    public static final boolean IS_LINUX = OS.contains("linux");
    public static final boolean IS_AIX = OS.contains("aix");
    public static final boolean IS_HPUX = OS.contains("hp-ux");
    public static final boolean IS_SOLARIS = OS.contains("sunos") || OS.contains("solaris");
    public static final String NEW_LINE = System.lineSeparator();
    public static final String FILE_SEP = System.getProperty("file.separator");
    public static final String USERNAME = System.getProperty("user.name");
    public static final int CPU_CORES = Runtime.getRuntime().availableProcessors();
    /** The root container of a CDB. */
    public static final Container CDBROOT_CONTAINER = Container.newContainer("1", "0", "N/A", "CDB$ROOT",
            false, false, false, "0", false, false, "N/A");
    /** No version bound (a check that applies to every release). */
    public static final Version NONE = null;
    /** Where, under a home, the pfile for the time zone upgrade goes. */
    public static final String pfileForTZUpgPath = FILE_SEP + "dbs" + FILE_SEP;
    /**
     * Computed on every OS: SystemRoot when set, else the fixed default, followed by System32.
     */
    public static final Path WINDOWS_SYSTEM_DIR =
            Paths.get(System.getenv().getOrDefault("SystemRoot", "C:\\Windows"), "System32");

    public enum WindowsUsers {
        Administrator, SYSTEM
    }

    public enum WindowsGroups {
        ORA_DBA
    }

    private Constants() {
    }
}

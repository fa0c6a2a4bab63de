/*
 * Works out the folders of log files: the parent folder of a path, the log folder to use when a
 * database gives none, and the per-SID folder below it.
 */
package oracle.upgrade.commons.helpers;

import java.io.File;
import java.nio.file.Paths;

import oracle.upgrade.commons.lang.Language;

/**
 * Helpers of the zip links (the zip mode): paths of the logs of a SID.
 */
public final class ZipUtils {

    public static final Language lang = Language.getInstance();

    private ZipUtils() {
    }

    /** The path without its last element: the folder a file or folder is in. */
    public static String removeLastWord(String path) {
        File parent = new File(path).getAbsoluteFile().getParentFile();
        return parent == null ? path : parent.getPath();
    }

    /** The log_dir of a database, else autoupg_log_dir. */
    public static String parameterizedCheck(String logDir, String autoUpgLogDir) {
        // A null log_dir or the text "N/A" both choose the fallback, e.g. ("N/A", "/auto") gives
        // "/auto".
        return logDir == null || logDir.equals("N/A") ? autoUpgLogDir : logDir;
    }

    /** The folder of the logs of a SID: {@code <log dir>/<sid>}. */
    public static String getSIDPath(String logDir, String autoUpgLogDir, String sid) {
        // E.g. ("/logs", "/auto", "orcl") gives "/logs/orcl".
        return Paths.get(parameterizedCheck(logDir, autoUpgLogDir), sid).toString();
    }
}

/*
 * File helpers for the conversion steps: createFileWithContent writes a script as UTF-8, and
 * getLogWriter opens the log of its run for appending, wrapped in a NonCDBLogWriter. Both create
 * missing parent folders first.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.helper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.regex.Pattern;

import oracle.upgrade.commons.logger.UpgLogger;

/**
 * Files of the steps of the non-CDB to PDB conversion: the scripts they write and the logs of their runs.
 */
public final class NonCDBToPDBHelper {

    private NonCDBToPDBHelper() {
    }

    /** Writes a script (its folder made when missing); false, logged, when it cannot be written. */
    public static boolean createFileWithContent(Path file, String content, UpgLogger logger) {
        try {
            // Checked because a bare file name has no parent folder.
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            // With no open options, an existing file of the same name is truncated and replaced.
            Files.write(file, content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            return false;
        }
    }

    /** The log of a run of a script, appended to, with the errors it shows collected in the list. */
    public static NonCDBLogWriter getLogWriter(Path output, List<String> errorList, Pattern ignorePattern,
                                               UpgLogger logger) throws IOException {
        // Unlike the script writer, this method lets folder and file errors reach the caller as
        // IOException.
        if (output.getParent() != null) {
            Files.createDirectories(output.getParent());
        }
        // CREATE with APPEND keeps the output of earlier runs, so a rerun adds to the same log;
        // the caller owns the writer and must close it.
        return new NonCDBLogWriter(Files.newBufferedWriter(output, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
                StandardOpenOption.APPEND), errorList, ignorePattern, logger);
    }
}

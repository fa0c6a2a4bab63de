/*
 * Tees a sqlplus script's output into a log file and collects the error lines the step has to act
 * on. processLine writes each line, then adds it trimmed to the shared error list when it matches
 * the SQL error pattern and not the ignore pattern. close closes the writer; instances come from
 * NonCDBToPDBHelper.getLogWriter.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.helper;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import oracle.upgrade.commons.errors.ErrConstants;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * The log of a script that a step of the non-CDB to PDB conversion runs in sqlplus: every line of its
 * output is written to the log, and the lines that show an error of the database, but for those the step
 * may ignore, are collected for it.
 */
public final class NonCDBLogWriter implements AutoCloseable {

    private final BufferedWriter writer;
    /**
     * Owned by the caller and filled in place; the caller reads it after the run.
     */
    private final List<String> errorList;
    private final Pattern ignorePattern;
    private final UpgLogger logger;

    /**
     * Package-private: getLogWriter creates the folders and opens the file first.
     */
    NonCDBLogWriter(BufferedWriter writer, List<String> errorList, Pattern ignorePattern, UpgLogger logger) {
        this.writer = writer;
        this.errorList = errorList;
        this.ignorePattern = ignorePattern;
        this.logger = logger;
    }

    public void processLine(String line) {
        try {
            writer.write(line);
            writer.newLine();
        } catch (IOException e) {
            // A write failure is only logged, and the line is still checked, so a broken log does
            // not hide an error.
            logger.warn(e.getMessage(), e);
        }
        // find rather than matches, so either pattern may hit anywhere in the line.
        if (ErrConstants.SQL_ERRORS.getRegex().matcher(line).find() && !ignorePattern.matcher(line).find()) {
            errorList.add(line.trim());
        }
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}

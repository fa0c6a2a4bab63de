/*
 * Scans text line by line for error lines and logs them. checkBuf and checkFile turn their input
 * into lines and hand them to check. check keeps each line that matches ErrConstants.SQL_ERRORS
 * but not IGNORE_ERRORS, and logs all kept lines in one error entry with the database, sid, stage,
 * job id and home. An unreadable file is logged on its own and reported like found errors.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.commons.errors.ErrConstants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * Looks for the errors of the database and its tools (ORA-, SP2-, PLS-) in what sqlplus printed or in a
 * log file of a script; the errors that a script may meet and go on (see
 * {@link ErrConstants#IGNORE_ERRORS}) do not count. 0: none found, 1: errors found.
 */
public class CheckForErrors {

    private final Language lang = Language.getInstance();
    private final String oraHome;
    private final String sid;
    private final UpgLogger logger;
    private final String dbName;
    private final int jobId;
    private final String stage;

    public CheckForErrors(String oraHome, String sid, UpgLogger logger, String dbName, String stage) {
        // Uses -1 as the job id when none is given.
        this(oraHome, sid, logger, dbName, -1, stage);
    }

    public CheckForErrors(String oraHome, String sid, UpgLogger logger, String dbName, int jobId, String stage) {
        this.oraHome = oraHome;
        this.sid = sid;
        this.logger = logger;
        this.dbName = dbName;
        this.jobId = jobId;
        this.stage = stage;
    }

    /** Checks the output of sqlplus; the container is the one the output comes from (null: the database). */
    public int checkBuf(String conName, String buffer) {
        // \R splits on any line break, so CRLF and LF output give the same lines. A null buffer
        // counts as no lines and yields 0.
        return check(conName, buffer == null ? new String[0] : buffer.split("\\R"), "sqlplus");
    }

    /** Checks a log file; a file that cannot be read counts as an error. */
    public int checkFile(String conName, String file) {
        try {
            // Reads the whole file as UTF-8; bytes that are not valid UTF-8 raise an IOException,
            // so they also count as an error.
            return check(conName, Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8).toArray(new String[0]), file);
        } catch (IOException e) {
            logger.error(lang.entxt("CHECK_FILE_UNREADABLE", file), e, lang.txt("CHECK_FILE_UNREADABLE", file));
            return 1;
        }
    }

    private int check(String conName, String[] lines, String source) {
        List<String> errors = new ArrayList<>();
        for (String line : lines) {
            // find matches anywhere in the line, so an error code after other text still counts. A
            // line that matches both patterns is ignored.
            if (ErrConstants.SQL_ERRORS.getRegex().matcher(line).find()
                    && !ErrConstants.IGNORE_ERRORS.getRegex().matcher(line).find()) {
                // Trimmed, so the logged list has no leading or trailing blanks.
                errors.add(line.trim());
            }
        }
        if (errors.isEmpty()) {
            return 0;
        }
        // The database name is used when no container is given.
        String where = conName == null ? dbName : conName;
        // One entry holds the header and every kept line, each on its own line; three error lines
        // give the header plus three lines.
        logger.error(lang.entxt("ERRORS_FOUND", source, where, sid, stage, jobId, oraHome)
                + System.lineSeparator() + String.join(System.lineSeparator(), errors));
        return 1;
    }
}

/*
 * Gathers a folder, a file name, a debug flag and the loggers to share lines with, then create
 * makes the UpgLogger. Sharing flattens chains: a new logger takes the given logger and all of
 * that logger's local loggers, so a line goes straight to each file with no forwarding between
 * loggers.
 */
package oracle.upgrade.commons.logger;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds an UpgLogger: a file {@code newAppender(name)} in the given folder, the loggers it passes its
 * lines on to, and whether debug lines are written.
 */
public class UpgLoggerBuilder {

    private final Path dir;
    /**
     * Used when newAppender is not called.
     */
    private String fileName = "autoupgrade.log";
    private boolean debug;
    private final List<UpgLogger> local = new ArrayList<>();
    private final List<UpgLogger> incident = new ArrayList<>();

    public UpgLoggerBuilder(String dir) {
        this(Paths.get(dir));
    }

    public UpgLoggerBuilder(Path dir) {
        this.dir = dir;
    }

    public UpgLoggerBuilder newAppender(String fileName) {
        // E.g. "job" becomes "job.log"; "job.log" is kept.
        this.fileName = fileName.endsWith(".log") ? fileName : fileName + ".log";
        return this;
    }

    /** Lines of the new logger also go to the given logger and to those it shares its lines with. */
    public UpgLoggerBuilder shareLocalLoggers(UpgLogger logger) {
        if (logger != null) {
            local.add(logger);
            // E.g. if A shares lines with B, a logger built with A writes to both A and B.
            local.addAll(logger.getLocalLoggers());
        }
        return this;
    }

    /** Errors of the new logger also go to the incident loggers of the given logger (or to it). */
    public UpgLoggerBuilder shareIncidentLoggers(UpgLogger logger) {
        if (logger != null) {
            // A logger with no incident loggers of its own is taken as the one that collects
            // errors.
            if (logger.getIncidentLoggers().isEmpty()) {
                incident.add(logger);
            } else {
                incident.addAll(logger.getIncidentLoggers());
            }
        }
        return this;
    }

    public UpgLoggerBuilder debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public UpgLogger create() {
        // A null folder gives a logger with no file that only passes lines on.
        return new UpgLogger(dir == null ? null : dir.resolve(fileName), debug, local, incident);
    }
}

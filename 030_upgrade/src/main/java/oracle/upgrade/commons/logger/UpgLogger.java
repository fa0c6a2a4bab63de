/*
 * Writes timestamped, leveled lines to one file, appending and creating its folders as needed. A
 * line is also appended to the logger's local loggers, and for errors to its incident loggers as
 * well; UpgLoggerBuilder builds those lists. The *Both methods look up a message key in Language,
 * log the English text and print the user's text to the console. Each logger registers with
 * UpgLogManager when built and leaves it when stopped; a stopped logger drops further lines.
 */
package oracle.upgrade.commons.logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.commons.lang.Language;

/**
 * A log file of AutoUpgrade. Each line is stamped and leveled; a line may go on to the loggers shared with
 * this one (local: the job's own log; incident: the global log that collects errors). The {@code *Both}
 * methods take a message key of the Language bundle: the English text goes to the log, the user's text to
 * the console.
 */
public class UpgLogger {

    /**
     * E.g. a line starts "2000-01-31 13:05:09.123 INFO ".
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    private final Path file;
    private final boolean debug;
    /**
     * Copies of the builder's lists, so later builder changes do not reach this logger.
     */
    private final List<UpgLogger> localLoggers;
    private final List<UpgLogger> incidentLoggers;
    /**
     * Volatile so a stop on one thread is seen by writers on others.
     */
    private volatile boolean stopped;

    UpgLogger(Path file, boolean debug, List<UpgLogger> localLoggers, List<UpgLogger> incidentLoggers) {
        this.file = file;
        this.debug = debug;
        this.localLoggers = new ArrayList<>(localLoggers);
        this.incidentLoggers = new ArrayList<>(incidentLoggers);
        // Registered at construction, so every logger built can be closed by
        // UpgLogManager.resetFinally.
        UpgLogManager.register(this);
    }

    public Path getFile() {
        return file;
    }

    public boolean isDebug() {
        return debug;
    }

    public void info(String msg, Object... extra) {
        write("INFO", msg, extra, false);
    }

    public void warn(String msg, Object... extra) {
        write("WARNING", msg, extra, false);
    }

    public void error(String msg, Object... extra) {
        // Only errors reach the incident loggers.
        write("ERROR", msg, extra, true);
    }

    public void debug(String msg, Object... extra) {
        // Without the debug flag the line is never built.
        if (debug) {
            write("DEBUG", msg, extra, false);
        }
    }

    public void infoBoth(String key, Object... args) {
        both("INFO", null, key, args, false);
    }

    public void warnBoth(String key, Object... args) {
        both("WARNING", null, key, args, false);
    }

    public void warnBoth(Throwable e, String key, Object... args) {
        both("WARNING", e, key, args, false);
    }

    public void errorBoth(String key, Object... args) {
        both("ERROR", null, key, args, true);
    }

    public void errorBoth(Throwable e, String key, Object... args) {
        both("ERROR", e, key, args, true);
    }

    private void both(String level, Throwable e, String key, Object[] args, boolean incident) {
        Language lang = Language.getInstance();
        // Only the Throwable, if any, goes to the log; the console line gets the user's text
        // without a stack trace.
        write(level, lang.entxt(key, args), e == null ? new Object[0] : new Object[]{e}, incident);
        String console = lang.txt(key, args);
        // INFO prints to standard output, every other level to standard error.
        if ("INFO".equals(level)) {
            System.out.println(console);
        } else {
            System.err.println(console);
        }
    }

    private void write(String level, String msg, Object[] extra, boolean incident) {
        StringBuilder sb = new StringBuilder();
        sb.append(LocalDateTime.now().format(STAMP)).append(' ').append(level).append(' ').append(msg);
        if (extra != null) {
            for (Object o : extra) {
                // A Throwable adds its full stack trace on the following lines; other extras go on
                // the same line after a space, and null extras are skipped.
                if (o instanceof Throwable) {
                    StringWriter sw = new StringWriter();
                    ((Throwable) o).printStackTrace(new PrintWriter(sw));
                    sb.append(System.lineSeparator()).append(sw.toString().trim());
                } else if (o != null) {
                    sb.append(' ').append(o);
                }
            }
        }
        String line = sb.toString();
        // Each target logger checks its own stopped flag, so a stopped shared logger drops the
        // line while the others still write it.
        append(line);
        for (UpgLogger l : localLoggers) {
            l.append(line);
        }
        if (incident) {
            for (UpgLogger l : incidentLoggers) {
                l.append(line);
            }
        }
    }

    /**
     * Synchronized per logger, so lines from several threads do not interleave within this file.
     */
    private synchronized void append(String line) {
        // A logger built with no folder has no file and writes nothing.
        if (stopped || file == null) {
            return;
        }
        try {
            // The folder is created on each write, so the log also survives a folder removed
            // meanwhile.
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.write(file, (line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ignored) {
            // a log that cannot be written must not stop the job
        }
    }

    /** Closes this log; later lines are dropped. */
    public void stopLogger() {
        // Other loggers that pass their lines on to this one keep running; only lines for this
        // file are dropped.
        stopped = true;
        UpgLogManager.unregister(this);
    }

    /** Closes a stage's log once the stage is over. */
    public void stopStageLogger() {
        stopLogger();
    }

    List<UpgLogger> getLocalLoggers() {
        return localLoggers;
    }

    List<UpgLogger> getIncidentLoggers() {
        return incidentLoggers;
    }
}

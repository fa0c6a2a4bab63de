/*
 * Starts a daemon thread that copies a process's standard output line by line into a log file. It
 * creates the file's parent folders first and appends to any earlier content. The caller starts
 * the process, passes it here, and may join the returned thread to wait until the output ends.
 */
package oracle.upgrade.autoupgrade.utils.schema.actions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import oracle.upgrade.commons.logger.UpgLogger;

/**
 * Runs the scripts of the config file's actions: what a script prints goes into its log file.
 */
final class ScriptRunner {

    private ScriptRunner() {
    }

    /**
     * Copies, on a thread of its own, what the process prints into the log file (appended) until the
     * process ends its output.
     */
    static Thread stdoutReader(Process process, String logFile, UpgLogger logger) {
        // The thread is named action-reader, and it is returned already started, so the caller
        // must not call start again.
        Thread reader = new Thread(() -> {
            Path log = Paths.get(logFile);
            try {
                if (log.getParent() != null) {
                    Files.createDirectories(log.getParent());
                }
                // Decodes the output as UTF-8, and CREATE with APPEND makes the file on first use
                // and keeps what an earlier run wrote.
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                     Writer out = Files.newBufferedWriter(log, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
                             StandardOpenOption.APPEND)) {
                    String line;
                    // readLine returns null once the process closes its output, and it drops the
                    // original line ends, which are rewritten with the platform's separator.
                    while ((line = in.readLine()) != null) {
                        out.write(line);
                        out.write(System.lineSeparator());
                        // Flushing after every line lets the log be read while the script is still
                        // running.
                        out.flush();
                    }
                }
            } catch (IOException e) {
                // A failure to create or write the log is only logged as a warning, and the thread
                // then ends.
                logger.warn(e.getMessage(), e);
            }
        }, "action-reader");
        // A daemon thread does not keep the JVM alive, so a script that never closes its output
        // cannot keep the JVM from exiting.
        reader.setDaemon(true);
        reader.start();
        return reader;
    }
}

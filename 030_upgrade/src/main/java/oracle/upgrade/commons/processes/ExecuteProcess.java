/*
 * Builds each process from the environment's variables and work folder, merges its error output
 * into its normal output, and returns the exit code with the text. doCmds blocks until the command
 * ends and keeps it in a volatile field, so another thread can end it and its children through
 * stopProcess. The sqlplus methods instead return a live SYSDBA session whose input is still open,
 * for the caller to write to, read and end; such a session is not tracked for stopProcess.
 */
package oracle.upgrade.commons.processes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Runs the commands of a job (the database's scripts, its tools, sqlplus) in an {@link ExecutionEnv}.
 */
public class ExecuteProcess {

    /** The exit code of a command and all that it wrote. */
    public static final class ProcessResult {
        private final int errorCode;
        private final String rawOutput;

        public ProcessResult(int errorCode, String rawOutput) {
            this.errorCode = errorCode;
            this.rawOutput = rawOutput;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getRawOutput() {
            return rawOutput;
        }

        public boolean wasSuccessful() {
            // Only exit code 0 counts; doCmds also reports -1 for a start or read failure or an
            // interruption.
            return errorCode == 0;
        }

        /** The process printed nothing. */
        public boolean hadNoOutput() {
            return rawOutput == null || rawOutput.trim().isEmpty();
        }
    }

    private final ExecutionEnv env;
    private final UpgLogger logger;
    /** The command that {@link #doCmds} runs now (the last one it ran). */
    private volatile Process running;

    public ExecuteProcess(ExecutionEnv env, UpgLogger logger) {
        this.env = env;
        this.logger = logger;
    }

    public ExecutionEnv getEnv() {
        return env;
    }

    private ProcessBuilder builder(List<String> commands, String workDir) {
        // ProcessBuilder starts with a copy of this JVM's environment, and the environment's
        // variables are laid over it, so they win on a shared name such as PATH.
        ProcessBuilder pb = new ProcessBuilder(commands);
        pb.environment().putAll(env.variables());
        // An explicit folder wins over the environment's; a folder that does not exist is ignored,
        // and the process then runs in the JVM's current folder.
        String dir = workDir != null ? workDir : env.getWorkDir();
        if (dir != null && new File(dir).isDirectory()) {
            pb.directory(new File(dir));
        }
        return pb;
    }

    /** Runs a command and waits for it; what it writes is also appended to the log file when one is given. */
    public ProcessResult doCmds(List<String> commands, String workDir, String logFile) {
        return doCmds(commands, workDir, logFile, false);
    }

    /**
     * Runs a command and waits for it.
     *
     * @param quiet true: the command line is not logged
     */
    public ProcessResult doCmds(List<String> commands, String workDir, String logFile, boolean quiet) {
        if (!quiet) {
            logger.info("running " + String.join(" ", commands));
        }
        try {
            // Merging standard error into standard output lets one read drain both, so the child
            // cannot block on a full error pipe.
            Process p = builder(commands, workDir).redirectErrorStream(true).start();
            running = p;
            // Closing the child's input gives it end-of-file at once, so a command that reads
            // input does not wait forever.
            p.getOutputStream().close();
            // All output is read before waitFor, because waiting first could hang once the child
            // fills the pipe buffer and blocks on writing.
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int rc = p.waitFor();
            if (logFile != null) {
                Files.write(Paths.get(logFile), out.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            return new ProcessResult(rc, out);
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            // A start failure, such as a missing program, comes back as code -1 with the exception
            // message instead of being thrown.
            return new ProcessResult(-1, e.getMessage() == null ? "" : e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new ProcessResult(-1, "interrupted");
        }
    }

    /** Ends the command that {@link #doCmds} runs, with the processes it started. */
    public void stopProcess() {
        Process p = running;
        if (p != null && p.isAlive()) {
            // Children are ended first, while the parent still lives and they can still be found
            // as its descendants.
            p.descendants().forEach(ProcessHandle::destroyForcibly);
            p.destroyForcibly();
        }
    }

    /** The sqlplus of the environment's home. */
    public String sqlplus() {
        // For example, a home /u01/db gives /u01/db/bin/sqlplus on Unix.
        return env.getOracleHome() + Constants.FILE_SEP + "bin" + Constants.FILE_SEP
                + (Constants.IS_WINDOWS ? "sqlplus.exe" : "sqlplus");
    }

    /**
     * Starts sqlplus logged in as SYSDBA, in the given container when one is given; the caller writes
     * the statements to it. Silent: no banner and no prompts.
     */
    public Process startSilentSqlProcessWithLogin(UpgradeConfig uc, String conName) throws IOException {
        return startSql(uc, conName, true);
    }

    /** Like {@link #startSilentSqlProcessWithLogin} with the banner and the echo of the statements. */
    public Process startNonSilentSqlProcessWithLogin(UpgradeConfig uc, String conName) throws IOException {
        return startSql(uc, conName, false);
    }

    /**
     * The statement that moves a session of the environment into the container, empty when there is none:
     * a non-CDB has no containers (its callers name it by its SID).
     */
    public static String setContainer(UpgradeConfig uc, ExecutionEnv env, String conName) {
        // A database counts as a non-CDB when the config says it is no CDB and its SID equals the
        // environment's SID, ignoring case; a null config never counts as a non-CDB.
        boolean nonCdb = uc != null && !uc.isCdb() && uc.getSID().equalsIgnoreCase(env.getOracleSid());
        // For example, conName PDB1 in a CDB gives "alter session set container=PDB1;" and a line
        // break, while a null name gives the empty string.
        return conName == null || nonCdb ? "" : "alter session set container=" + conName + ";" + Constants.NEW_LINE;
    }

    private Process startSql(UpgradeConfig uc, String conName, boolean silent) throws IOException {
        List<String> cmd = new ArrayList<>();
        cmd.add(sqlplus());
        if (silent) {
            cmd.add("-S");
        }
        // -L tries the login once and ends instead of prompting again; "/ as sysdba" logs in
        // through the operating system.
        cmd.add("-L");
        cmd.add("/ as sysdba");
        Process p = builder(cmd, null).redirectErrorStream(true).start();
        // The container statement goes first, and the input is flushed but kept open, so the
        // caller's statements run in that container.
        p.getOutputStream().write(setContainer(uc, env, conName).getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().flush();
        return p;
    }

    /** Reads all that a process wrote. */
    public static String readAll(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}

/*
 * Runs SQL by piping a generated script into a sqlplus process started for one ExecutionEnv, then
 * reads back everything it printed. The static factories pick that environment from the job config
 * and stage. Queries go through run, which builds the script from fixed output settings, an
 * optional container switch and a final EXIT. quickSQL then scans the printed lines for error
 * patterns and throws. Processes in flight are tracked in a shared set so stopAllSql can kill them
 * from another thread.
 */
package oracle.upgrade.commons.sql;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.errors.ErrConstants;
import oracle.upgrade.commons.io.SQLExceptionProcessor;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Runs SQL on a database through the sqlplus of its home, logged in as SYSDBA, in the environment of the
 * source database, the upgraded database or the target CDB. A query gives the lines it prints; a line of
 * the database's errors (ORA-, SP2- ...) turns into a SQLException.
 */
public class ExecuteSql {

    /**
     * Prepended to every script so that the output is bare data lines: no headings, feedback,
     * paging or echo, and long lines are not wrapped at the default width.
     */
    private static final String SETTINGS = String.join(Constants.NEW_LINE,
            "SET HEADING OFF", "SET FEEDBACK OFF", "SET PAGESIZE 0", "SET LINESIZE 32767",
            "SET TRIMSPOOL ON", "SET TRIMOUT ON", "SET ECHO OFF", "SET VERIFY OFF", "SET TAB OFF");

    private final ExecutionEnv env;
    private final UpgLogger logger;
    private final UpgradeConfig upgCfg;
    private final List<Container> containers;
    /**
     * A concurrent set, because run adds and removes its process while stopAllSql may iterate and
     * clear the set from another thread.
     */
    private final Set<Process> running = ConcurrentHashMap.newKeySet();

    private ExecuteSql(ExecutionEnv env, UpgLogger logger, UpgradeConfig upgCfg, List<Container> containers) {
        this.env = env;
        this.logger = logger;
        this.upgCfg = upgCfg;
        this.containers = containers;
    }

    public static ExecuteSql execFromSource(UpgLogger logger, UpgradeConfig uc) {
        return execFromSelectDB(logger, uc, ExecutionEnv.SelectDB.SOURCE);
    }

    public static ExecuteSql execFromTarget(UpgLogger logger, UpgradeConfig uc) {
        return execFromSelectDB(logger, uc, ExecutionEnv.SelectDB.TARGET);
    }

    public static ExecuteSql execFromTargetCDB(UpgLogger logger, UpgradeConfig uc) {
        return execFromSelectDB(logger, uc, ExecutionEnv.SelectDB.TARGET_CDB);
    }

    public static ExecuteSql execFromSelectDB(UpgLogger logger, UpgradeConfig uc, ExecutionEnv.SelectDB db) {
        return new ExecuteSql(ExecutionEnv.getEnv(uc, db), logger, uc, uc.getPdbList());
    }

    /** A client for an environment that no job config stands behind (the checks of the config file). */
    public static ExecuteSql execNoConfig(ExecutionEnv env, UpgLogger logger, List<Container> containers) {
        // With no config, quickSQL falls back to the common error regex, and run issues the
        // container switch whenever a name is given. The list is copied, so later changes to the
        // caller's list are not seen.
        return new ExecuteSql(env, logger, null, new ArrayList<>(containers));
    }

    /**
     * The client for where the database of a job is in the given stage: the source home until it is
     * upgraded, the target home after.
     */
    public static ExecuteSql smartExec(UpgLogger logger, UpgradeConfig uc, Stage stage) {
        // Stages that count as after the upgrade: any post stage plus SYSUPDATES, NONCDBTOPDB,
        // PDBSUPG and COMPLETED; every other stage uses the source home.
        boolean after = stage.isPost() || stage == Stage.SYSUPDATES || stage == Stage.NONCDBTOPDB
                || stage == Stage.PDBSUPG || stage == Stage.COMPLETED;
        // once plugged in, the database of a conversion is a PDB of the target CDB
        boolean plugged = (stage == Stage.SYSUPDATES || stage == Stage.COMPLETED) && !uc.getWorkOption().isInPlaceUpgrade()
                && uc.getTargetCdb() != null && !uc.getTargetCdb().isEmpty();
        // Order matters: a plugged conversion wins over the plain target. At SYSUPDATES with a
        // non-empty target CDB and no in-place upgrade, the client runs in the target CDB, while
        // the same stage in place uses the target.
        return plugged ? execFromTargetCDB(logger, uc) : after ? execFromTarget(logger, uc) : execFromSource(logger, uc);
    }

    public ExecutionEnv getEnv() {
        return env;
    }

    public UpgradeConfig getUpgCfg() {
        return upgCfg;
    }

    public List<Container> getContainers() {
        // A read-only view over the held list, not a copy.
        return Collections.unmodifiableList(containers);
    }

    /** The first line a query prints (empty when none); errors become a SQLException. */
    public String simpleQuery(String sql) throws SQLException {
        return simpleQuery(null, sql, true);
    }

    public String simpleQuery(String conName, String sql) throws SQLException {
        return simpleQuery(conName, sql, true);
    }

    public String simpleQuery(String conName, String sql, boolean logError) throws SQLException {
        try {
            List<String> lines = quickSQL(conName, sql, false);
            // Only the first non-blank printed line counts, and it is trimmed; further rows are
            // dropped. No output gives an empty string rather than null.
            return lines.isEmpty() ? "" : lines.get(0).trim();
        } catch (SQLException e) {
            if (logError) {
                logger.warn(e.getMessage());
            }
            // The exception is rethrown either way; logError only decides whether it is also
            // logged as a warning.
            throw e;
        }
    }

    /** Like {@link #simpleQuery(String)}; null when the query fails. */
    public String simpleQueryNoError(String sql) {
        return simpleQueryNoError(null, sql);
    }

    public String simpleQueryNoError(String conName, String sql) {
        try {
            return simpleQuery(conName, sql, false);
        } catch (SQLException e) {
            logger.debug(e.getMessage());
            // Null tells a failed query apart from one that printed nothing, which gives an empty
            // string.
            return null;
        }
    }

    /** The lines a statement prints, blank lines left out. */
    public List<String> quickSQL(String sql) throws SQLException {
        return quickSQL(null, sql, false);
    }

    public List<String> quickSQL(String conName, String sql) throws SQLException {
        return quickSQL(conName, sql, false);
    }

    public List<String> quickSQL(String conName, String sql, boolean serveroutput) throws SQLException {
        String out = run(Collections.singletonList(sql), conName, serveroutput);
        List<String> lines = new ArrayList<>();
        // With a job config, the processor decides which lines are errors; without one, the common
        // error regex below is used instead.
        SQLExceptionProcessor processor = upgCfg != null ? new SQLExceptionProcessor(upgCfg, logger, sql, conName) : null;
        SQLException error = null;
        for (String line : out.split("\\R")) {
            if (processor != null) {
                processor.process(line);
            } else if (error == null) {
                Matcher m = ErrConstants.EXECUTESQL_COMMON_ERRORS.getRegex().matcher(line);
                if (m.find()) {
                    // The message is the statement plus the failing line; groups 3 and 4 of the
                    // pattern give the SQLState and the numeric vendor code.
                    error = new SQLException(sql + Constants.NEW_LINE + line.trim(), m.group(3), Integer.parseInt(m.group(4)));
                }
            }
            // The blank check runs after the error check, so a blank line is tested for errors but
            // is never returned.
            if (!line.trim().isEmpty()) {
                lines.add(line);
            }
        }
        if (processor != null) {
            // Called only after every line has been processed, so the processor has seen the whole
            // output before it may throw.
            processor.throwFoundException();
        }
        if (error != null) {
            throw error;
        }
        return lines;
    }

    /**
     * Runs statements and gives all that sqlplus printed, errors included (the caller checks them).
     *
     * @param unused  kept for the callers that pass a spool file (none yet)
     * @param silent  true: the settings that drop headings and feedback are used
     */
    public String doSqlCmds(List<String> sqlCommands, String conName, String unused, boolean silent) {
        // Run failures come back as text, not as an exception; errors that the statements
        // themselves print are not checked here.
        try {
            return run(sqlCommands, conName, false);
        } catch (SQLException e) {
            return e.getMessage();
        }
    }

    /**
     * Sends a script to an open sqlplus; unless the process is kept open, it then ends it and waits for
     * its end (a sqlplus that ends with an error code throws).
     */
    public void executeSqlScript(Process process, String target, String script, boolean keepProcessOpen)
            throws IOException, AutoUpgException, InterruptedException {
        OutputStream in = process.getOutputStream();
        // Starts from the text setContainer returns for the target, so the script runs in that
        // container before its @ call.
        StringBuilder sb = new StringBuilder(ExecuteProcess.setContainer(upgCfg, env, target));
        sb.append('@').append(script).append(Constants.NEW_LINE);
        if (!keepProcessOpen) {
            sb.append("EXIT").append(Constants.NEW_LINE);
        }
        in.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        in.flush();
        if (!keepProcessOpen) {
            // Closing stdin ends sqlplus's input; waitFor then blocks until the process exits, and
            // a non-zero code becomes an AutoUpgException. With keepProcessOpen the caller keeps
            // the process and must end it.
            in.close();
            int code = process.waitFor();
            if (code != 0) {
                throw new AutoUpgException(script + ": sqlplus ended with " + code);
            }
        }
    }

    /** Ends every sqlplus this client still runs. */
    public void stopAllSql() {
        // Kills each tracked process without waiting for it; clearing drops every entry even if
        // run has not yet removed its own.
        for (Process p : running) {
            p.destroyForcibly();
        }
        running.clear();
    }

    private String run(List<String> statements, String conName, boolean serveroutput) throws SQLException {
        // Script layout: settings, optional SERVEROUTPUT, optional container switch, the
        // statements one per line, then EXIT.
        StringBuilder script = new StringBuilder(SETTINGS).append(Constants.NEW_LINE);
        if (serveroutput) {
            script.append("SET SERVEROUTPUT ON").append(Constants.NEW_LINE);
        }
        // a non-CDB has no containers: the callers name it by its SID
        if (conName != null && (upgCfg == null || upgCfg.isCdb())) {
            // The container name is written into the statement as given, without quoting.
            script.append("ALTER SESSION SET CONTAINER=").append(conName).append(';').append(Constants.NEW_LINE);
        }
        for (String s : statements) {
            script.append(s).append(Constants.NEW_LINE);
        }
        // EXIT ends the session once the statements are done, so the process exits and its output
        // stream closes.
        script.append("EXIT").append(Constants.NEW_LINE);
        Process p = null;
        try {
            p = new ExecuteProcess(env, logger).startSilentSqlProcessWithLogin(upgCfg, null);
            // Tracked from start to end so stopAllSql can kill it; the finally block removes it on
            // every path.
            running.add(p);
            // Closing stdin right after the write lets sqlplus see the end of its input.
            try (OutputStream in = p.getOutputStream()) {
                in.write(script.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Output is read fully before waitFor, so a process that fills the pipe buffer cannot
            // block both sides. The exit code is not checked; errors are found in the text.
            String out = ExecuteProcess.readAll(p.getInputStream());
            p.waitFor();
            logger.debug(String.join(" ", statements) + " -> " + out.trim());
            return out;
        } catch (IOException e) {
            // I/O failures surface as a SQLException with SQLState SP2 and vendor code 0, keeping
            // the cause.
            throw new SQLException(e.getMessage(), "SP2", 0, e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers further up still see that
            // the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new SQLException("interrupted", "SP2", 0, e);
        } finally {
            if (p != null) {
                running.remove(p);
            }
        }
    }
}

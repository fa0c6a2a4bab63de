/*
 * Runs a user-supplied SQL script as the before-upgrade or after-upgrade action, or as the revert
 * of either. The script runs in a SQL process started with login, and its stdout is written to a
 * log in the preupgrade or postupgrade directory. The before and revert flags, fixed by the
 * factory methods, choose the environment (source or target), the stage, the log file and which
 * UserAction of the UpgradeConfig supplies the script. After the script finishes, CheckForErrors
 * scans the log; a nonzero result throws for critical actions and only warns otherwise.
 */
package oracle.upgrade.autoupgrade.utils.schema.actions;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Locale;

import oracle.upgrade.autoupgrade.config.rac.StorageType;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.CheckForErrors;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.io.pfile.PFileScope;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.UserAction;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Do pre or post actions based on SQL files.
 */
class SQLAction implements Executable {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    /**
     * Fixed at construction; with before it selects one of four modes, each made by one factory
     * below.
     */
    private final boolean revert;
    private final boolean before;

    private SQLAction(final UpgradeConfig uc, final UpgLogger logger, final boolean before, final boolean revert) {
        this.revert = revert;
        this.uc = uc;
        this.logger = logger;
        this.before = before;
    }

    /**
     * The factories map to (before, revert) pairs: (true, false) here, (false, false) for after,
     * (false, true) for revert after, and (true, true) for revert before.
     */
    static SQLAction beforeAction(final UpgradeConfig uc, final UpgLogger logger) {
        return new SQLAction(uc, logger, true, false);
    }

    static SQLAction afterAction(final UpgradeConfig uc, final UpgLogger logger) {
        return new SQLAction(uc, logger, false, false);
    }

    public static SQLAction revertAfterAction(final UpgradeConfig uc, final UpgLogger logger) {
        return new SQLAction(uc, logger, false, true);
    }

    public static SQLAction revertBeforeAction(final UpgradeConfig uc, final UpgLogger logger) {
        return new SQLAction(uc, logger, true, true);
    }

    @Override
    public void execute() {
        // Container passed to the log scan: "CDB$ROOT" for a CDB, the database name otherwise.
        String conn = uc.isCdb() ? "CDB$ROOT" : uc.getDbName();
        String actionLog;
        UserAction action;
        ExecuteSql sql;
        Stage stage;
        if (before) {
            sql = ExecuteSql.execFromSource(logger, uc);
            stage = Stage.PREUPGRADE;
            if (revert) {
                actionLog = uc.path(Directories.PREUPGRADE_DIR.name()) + File.separator + "revert_action_stdout.log";
                action = uc.getRevertBeforeAction();
            } else {
                actionLog = uc.path(Directories.PREUPGRADE_DIR.name()) + File.separator + "revert_action_stdout.log";
                action = uc.getBeforeAction();
            }
        } else {
            sql = ExecuteSql.execFromTarget(logger, uc);
            stage = Stage.POSTUPGRADE;
            if (revert) {
                actionLog = uc.path(Directories.POSTUPGRADE_DIR.name()) + File.separator + "revert_action_stdout.log";
                action = uc.getRevertAfterAction();
            } else {
                actionLog = uc.path(Directories.POSTUPGRADE_DIR.name()) + File.separator + "action_stdout.log";
                File file = new File(actionLog);
                // An earlier after-action log is moved to action_stdout.bkp so this run starts a
                // fresh log; a failed rename only warns and the action still runs.
                if (file.exists() && !file.renameTo(new File(uc.path(Directories.POSTUPGRADE_DIR.name())
                    + File.separator + "action_stdout.bkp"))) {
                    // log this issue but don't break the next step
                    logger.warn(lang.entxt("SR_FR1"));
                }
                // Only the normal after action requests a startup, and only doDbActions'
                // conditions make it do anything.
                logger.info(doDbActions(sql, DbActions.start.name()));
                action = uc.getAfterAction();
            }
        }

        // Stage name in lower case, e.g. PREUPGRADE gives "preupgrade", shown in the critical
        // error message.
        final String time = stage.name().toLowerCase(Locale.ENGLISH);
        int error = 0;
        try {
            ExecuteProcess execProcess = new ExecuteProcess(sql.getEnv(), logger);
            Process process = execProcess.startNonSilentSqlProcessWithLogin(uc, null);
            // The stdout reader is attached before the script is sent, so all script output lands
            // in actionLog for the scan below.
            ScriptRunner.stdoutReader(process, actionLog, logger);
            sql.executeSqlScript(process, null, action.getScript(), false);

            CheckForErrors checkForErrors = new CheckForErrors(
                sql.getEnv().getOracleHome(), sql.getEnv().getOracleSid(), logger, uc.getDbName(), stage.name());
            error = checkForErrors.checkFile(conn, actionLog);

        } catch (IOException e) {
            logger.warn(lang.entxt("SR_ACTION_EXCEPTION", Utilities.formatTrace(e)));
            // An I/O or upgrade failure counts as an error, so the critical/non-critical rule
            // below still applies.
            error = 1;
        } catch (AutoUpgException e) {
            logger.error(e.getMessage());
            error = 1;
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            logger.error(lang.entxt("SR_INTERRUPTION"));
        }
        if (error != 0) {
            // A critical failure throws, which skips the shutdown at the end; a non-critical one
            // warns and continues.
            if (action.isCritical()) {
                logger.error(
                    lang.entxt("SR_CRITICAL_ERR", time, action.getScript()),
                    lang.txt("SR_CRITICAL_ERR", time, action.getScript()));
                throw new IllegalStateException(lang.entxt("SR_M1"));
            }
            logger.warn(lang.entxt("SR_ERR_CONTINUE"));
        }
        // Requested in every mode that gets this far; for before actions doDbActions returns an
        // empty string without touching the database.
        logger.info(doDbActions(sql, DbActions.shut.name()));

    }

    /**
     * Acts only for after actions on a database registered with srvctl whose storage is not ASM;
     * returns the query output, or "" when skipped or when the SQL fails.
     */
    private String doDbActions(ExecuteSql sql, final String action) {
        String result = "";
        if (uc.getRACInfo().isRegisteredOnSrvctl() && !before
            && uc.getRACInfo().getStorageType() != StorageType.ASM) {
            try {
                if (action.equals(DbActions.shut.name())) {
                    result = sql.simpleQuery("shutdown immediate");
                } else {
                    // Starts the instance from the before-upgrade pfile in the job's temp
                    // directory, named from the SID.
                    result = sql.simpleQuery("startup pfile='" + uc.path(Directories.TEMP_DIR)
                        + "/" + PFileScope.BEFORE_UPGRADE.getFileName(uc.getSID()) + "';");
                }
            } catch (SQLException sqe) {
                logger.warn(lang.entxt("SR_ACTION_EXCEPTION", Utilities.formatTrace(sqe)));
            }
        }
        return result;
    }

    private enum DbActions {
        shut,
        start
    }
}

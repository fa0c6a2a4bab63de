/*
 * Runs user actions either once for the whole run (the global before and after actions) or once
 * per database (before_action and after_action). Global actions are parsed from the raw config
 * text by UpgradeConfigValidator. They run in the global logs folder with the environment from
 * getOracleHomeOnlyEnv, and Settings marks them as executed afterwards. Per-database SQL actions
 * go through SQLAction, and any other script runs through an interpreter that fits its type, in
 * the source environment before the upgrade and the target environment after it. A non-zero exit
 * code is a warning, or for a critical action an error that is also thrown as
 * IllegalStateException.
 */
package oracle.upgrade.autoupgrade.utils.schema.actions;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.config.UpgradeConfigValidator;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UserAction;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Runs the actions the user gives in the config file: global.before_action before the jobs start and
 * global.after_action once they have ended (scripts of the operating system; their output goes to
 * global_before_action.log or global_after_action.log in the global logs). A critical action that fails
 * stops the run.
 */
public final class ActionsExecutor {

    private ActionsExecutor() {
    }

    public static void runGlobalBeforeAction(Settings settings, UpgLogger logger) {
        runGlobal(ConfigParameters.beforeAction.getGlobalValue(), "global_before_action.log", settings, logger);
        // The flag is set after runGlobal returns, even when no action was defined. A critical
        // failure throws first, so in that case the flag stays unset.
        settings.setGlobalBeforeActionExecuted(true);
    }

    public static void runGlobalAfterAction(Settings settings, UpgLogger logger) {
        runGlobal(ConfigParameters.afterAction.getGlobalValue(), "global_after_action.log", settings, logger);
        // Works in the same order as the before action: the flag is set only if runGlobal did not
        // throw.
        settings.setGlobalAfterActionExecuted(true);
    }

    /**
     * Runs the before_action of a database before its job changes it: a SQL script in the source
     * database, another script in the source home's environment. A critical action that fails throws
     * IllegalStateException.
     */
    public static void runBeforeAction(oracle.upgrade.commons.pojos.UpgradeConfig uc, UpgLogger logger) {
        // Only the SQL type goes through SQLAction. Every other type goes to runLocal with the
        // source environment and the config's PREUPGRADE_DIR folder.
        if (uc.getBeforeAction().getType() == UserAction.Type.SQL) {
            SQLAction.beforeAction(uc, logger).execute();
        } else {
            runLocal(uc.getBeforeAction(), ExecutionEnv.getSourceEnv(uc), uc.path("PREUPGRADE_DIR"), logger);
        }
    }

    /**
     * Runs the after_action of a database once it is upgraded: a SQL script in the upgraded database,
     * another script in the target home's environment. A critical action that fails throws
     * IllegalStateException.
     */
    public static void runAfterAction(oracle.upgrade.commons.pojos.UpgradeConfig uc, UpgLogger logger) {
        if (uc.getAfterAction().getType() == UserAction.Type.SQL) {
            SQLAction.afterAction(uc, logger).execute();
        } else {
            runLocal(uc.getAfterAction(), ExecutionEnv.getTargetEnv(uc), uc.path("POSTUPGRADE_DIR"), logger);
        }
    }

    private static void runLocal(UserAction action, ExecutionEnv env, String dir, UpgLogger logger) {
        List<String> command = new ArrayList<>();
        // The interpreter depends on the type: SHELL uses /bin/sh, POWERSHELL uses powershell
        // -File, and any other type falls to cmd /c. The script path is always the last argument,
        // so a SHELL action x.sh becomes [/bin/sh, x.sh].
        if (action.getType() == UserAction.Type.SHELL) {
            command.add("/bin/sh");
        } else if (action.getType() == UserAction.Type.POWERSHELL) {
            command.add("powershell");
            command.add("-File");
        } else {
            command.add("cmd");
            command.add("/c");
        }
        command.add(action.getScript());
        // The output file is action_stdout.log in the action's folder, which is also the process's
        // working directory.
        String log = Paths.get(dir, "action_stdout.log").toString();
        ExecuteProcess.ProcessResult result = new ExecuteProcess(env, logger).doCmds(command, dir, log);
        // Only the exit code decides failure; the output is not inspected.
        if (result.getErrorCode() != 0) {
            if (action.isCritical()) {
                logger.errorBoth("GA_FAILED", action.getScript(), result.getErrorCode(), log);
                throw new IllegalStateException(Language.getInstance().txt("GA_FAILED", action.getScript(),
                        result.getErrorCode(), log));
            }
            logger.warnBoth("GA_FAILED", action.getScript(), result.getErrorCode(), log);
        }
    }

    private static void runGlobal(String rawAction, String logName, Settings settings, UpgLogger logger) {
        Language lang = Language.getInstance();
        // A missing global value is passed as the text N/A so the validator always gets a string.
        // An undefined or invalid action is logged, and nothing runs.
        UserAction action = new UpgradeConfigValidator(logger).validateAction(rawAction == null ? "N/A" : rawAction);
        if (action.isUndefined() || !action.isValid()) {
            logger.info(lang.entxt("PAM_M1"));
            return;
        }
        List<String> command = new ArrayList<>();
        // Unlike runLocal, a type with no case here, SQL included, gets a warning and is skipped
        // instead of being run through cmd.
        switch (action.getType()) {
            case SHELL:
                command.add("/bin/sh");
                break;
            case POWERSHELL:
                command.add("powershell");
                command.add("-File");
                break;
            case BATCH:
            case CMD:
                command.add("cmd");
                command.add("/c");
                break;
            default:
                logger.warnBoth("GA_NO_SQL", action.getScript());
                return;
        }
        command.add(action.getScript());
        logger.infoBoth("PAM_M2", action.getScript(), action.isCritical());
        // The output file is the given name in the global logs folder, which is also the process's
        // working directory.
        String log = Paths.get(settings.getAutoUpgLogs(), logName).toString();
        // The process gets the environment from getOracleHomeOnlyEnv(null), not the source or
        // target environment of any one database.
        ExecuteProcess.ProcessResult result = new ExecuteProcess(ExecutionEnv.getOracleHomeOnlyEnv(null), logger)
                .doCmds(command, settings.getAutoUpgLogs(), log);
        if (result.getErrorCode() != 0) {
            // Follows the same failure rule as runLocal: a critical action logs with errorBoth and
            // throws, which stops the caller, while a non-critical one only warns.
            if (action.isCritical()) {
                logger.errorBoth("GA_FAILED", action.getScript(), result.getErrorCode(), log);
                throw new IllegalStateException(lang.txt("GA_FAILED", action.getScript(), result.getErrorCode(), log));
            }
            logger.warnBoth("GA_FAILED", action.getScript(), result.getErrorCode(), log);
        }
    }
}

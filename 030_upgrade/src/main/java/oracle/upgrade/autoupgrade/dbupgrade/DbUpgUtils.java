/*
 * Builds the paths, log-name parts and job-context keys for one job's upgrade, and resets the
 * system parameters that the upgrade changed. Each method reads only the shared UpgradeConfig or
 * its own arguments and keeps no state, so the calls can come in any order. resetSystemCommands is
 * the only method that touches the database, through the ExecuteSql and CheckForErrors the caller
 * passes in.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.CheckForErrors;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Names and checks the upgrade of a job shares: the catctl.pl of the target home, the names of the logs
 * of a run, the job-context key of a container's result, and the reset of the parameters the upgrade set.
 */
final class DbUpgUtils {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig upgCfg;
    private final UpgLogger logger;

    DbUpgUtils(UpgradeConfig upgCfg, UpgLogger logger) {
        this.upgCfg = upgCfg;
        this.logger = logger;
    }

    /** The upgrade driver of the target home: its rdbms/admin/catctl.pl. */
    String catctl() {
        // The parts are joined with Constants.FILE_SEP. Nothing here checks that the resulting
        // file exists.
        return String.join(Constants.FILE_SEP, upgCfg.getTargetHome(), "rdbms", "admin", "catctl.pl");
    }

    /** 0 when the target home has the upgrade driver catctl.pl, 1 (logged when asked) when not. */
    int checkCatctlVersion(boolean logIt) throws AutoUpgException {
        // Only existence as a regular file is tested. A directory of that name or a missing home
        // gives 1, and the file's contents or version are never read.
        if (new File(catctl()).isFile()) {
            return 0;
        }
        if (logIt) {
            logger.errorBoth("FILE_DOES_NOT_EXIST", catctl());
        }
        return 1;
    }

    /**
     * The part of the log names of a run: _db[_container], then the run's date unless left out, e.g.
     * _cdb1_pdb1_20240101120000 (the container's $ becomes _).
     */
    String getCatctlLogFile(String containerName, String dbName, boolean noDate, String formattedDate) {
        StringBuilder sb = new StringBuilder("_").append(dbName);
        // A null container gives _db alone. A container such as PDB$SEED becomes _pdb_seed, while
        // dbName keeps its case.
        if (containerName != null) {
            sb.append('_').append(containerName.replace('$', '_').toLowerCase(Locale.ROOT));
        }
        if (!noDate) {
            sb.append('_').append(formattedDate);
        }
        return sb.toString();
    }

    /** The job-context key under which the result of a container's run ("0": done) is kept. */
    String getSuccessFailureName(String pdbName, String dbName, String prefix) {
        // Locale.ROOT makes the lowercasing the same under any default locale. For example, prefix
        // "", dbName CDB1 and pdbName PDB1 give upgrade_status_cdb1_pdb1.
        return (prefix + "upgrade_status_" + dbName + "_" + pdbName).toLowerCase(Locale.ROOT);
    }

    /** The part of the log names of the upgrade driver's other tools (opatch, datapatch prerequisites). */
    String getUpgradeDriverFileName() {
        return "_" + upgCfg.getDbName().toLowerCase(Locale.ROOT);
    }

    /**
     * Puts back the values that the parameters of {@link AlterPdbCommands} had before the upgrade (in the
     * order of its values); 0 when the database took them.
     */
    int resetSystemCommands(String conName, ExecuteSql executeSql, CheckForErrors checkForErrors,
                            List<String> systemValues, String oraHome) {
        List<String> commands = new ArrayList<>();
        AlterPdbCommands[] parameters = AlterPdbCommands.values();
        // Values pair with the enum constants by index, and the shorter side ends the loop. For
        // example, three constants and two values give two commands.
        for (int i = 0; i < parameters.length && i < systemValues.size(); i++) {
            commands.add("alter system set " + parameters[i].getOriginalValue() + "=" + systemValues.get(i) + ";");
        }
        // When there are no values, no SQL runs and the result counts as success.
        if (commands.isEmpty()) {
            return 0;
        }
        logger.info(lang.entxt("EXECUTING_COMMANDS", String.join(" ", commands) + " " + oraHome));
        // All commands go to the container in one doSqlCmds call, and checkBuf's verdict on the
        // output is returned unchanged.
        return checkForErrors.checkBuf(conName, executeSql.doSqlCmds(commands, conName, null, true));
    }
}

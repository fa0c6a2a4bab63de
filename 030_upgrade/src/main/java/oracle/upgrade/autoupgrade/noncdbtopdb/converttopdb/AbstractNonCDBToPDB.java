/*
 * Base class for the steps that turn a non-CDB or plugged database into a PDB of the target CDB.
 * The constructor copies the job id, logger, config, stage and target PDB name from one shared
 * NonCDBToPDBProperties, so every step of a conversion works on the same connections and
 * processes. Subclasses implement action(). They build on execScript, which runs a SQL file
 * through a SQL*Plus process logged in to CDB$ROOT, and on helpers that read
 * PDB_PLUG_IN_VIOLATIONS. Script errors collected in errorList become the exception built by the
 * caller's error function, with an optional plug-in violation report as its message.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.NonCDBLogWriter;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.NonCDBToPDBHelper;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.PluginViolation;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG3000;
import oracle.upgrade.autoupgrade.utils.errors.UPG3007;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.autoupgrade.utils.security.keystore.SqlplusReplacement;
import oracle.upgrade.autoupgrade.utils.security.keystore.TDEUtils;
import oracle.upgrade.autoupgrade.utils.security.keystore.TdeContext;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.PDBOptions;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.Stoppable;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Abstract class which is to be implemented by all steps involved in non-CDB to PDB.
 * Contains methods and utility elements used by most or all said steps, with an instance
 * of NonCDBToPDBProperties being the main entry point to access underlying dependencies (e.g. Database)
 */
public abstract class AbstractNonCDBToPDB extends BackBone implements Stoppable {
    private final NonCDBToPDBProperties nonCDBToPDBProperties;
    private final Container container;
    final String targetPdbName;

    final List<String> errorList = new ArrayList<>();
    final UpgLogger upgLogger;
    final UpgradeConfig upgcfg;
    final Stage stage;
    final Language lang = Language.getInstance();
    final boolean isRAC;
    final String conName;
    final boolean isUnplugCase;
    // Pattern that never matches any line
    final Pattern unmatchablePattern = Pattern.compile("$^");


    /**
     * Initializes all commonly used elements for these classes, via receiving a props instance.
     *
     * @param nonCDBToPDBProperties what is used to get and set things like Database objects, SQL connections,
     *                              processes, and other elements.
     */
    AbstractNonCDBToPDB(NonCDBToPDBProperties nonCDBToPDBProperties) {
        super(nonCDBToPDBProperties.getJobId());
        this.nonCDBToPDBProperties = nonCDBToPDBProperties;
        this.container = this.getNonCDBToPDBProperties().getContainer();
        this.targetPdbName = nonCDBToPDBProperties.getTargetPdbName();
        this.upgLogger = nonCDBToPDBProperties.getLogger();
        this.upgcfg = nonCDBToPDBProperties.getUc();
        this.stage = this.getNonCDBToPDBProperties().getStage();
        // In the unplug case the container's own name is used; otherwise the root container name
        // is used.
        this.conName = this.upgcfg.getWorkOption().isUnplug() ? this.container.getName() : "CDB$ROOT";
        this.isRAC = this.upgcfg.getRACInfo().isClusterwareResource();
        this.isUnplugCase = this.upgcfg.getWorkOption().isUnplug();
    }

    /**
     * Main entry point for connecting classes to trigger the actual step operation.
     *
     * @throws AutoUpgException (in case of errors) contains error code and failing message
     */
    public abstract void action() throws AutoUpgException;

    /**
     * Props instance getter.
     * The main class where by an inherited method can access its dependencies.
     *
     * @return this.nonCDBToPDBProperties
     */
    public NonCDBToPDBProperties getNonCDBToPDBProperties() {
        return this.nonCDBToPDBProperties;
    }

    TdeContext getTdeContext() {
        // Looks up the source TDE context stored for the target PDB name, and throws
        // IllegalStateException when none is present.
        return (TdeContext) TDEUtils.getSourceTdeContext(getJob(), this.targetPdbName)
                .orElseThrow(IllegalStateException::new);
    }

    /**
     * Runs a SQL file against the target CDB and streams its output into a log at outputPath. It
     * raises error(...) if any database error was collected, or UPG3007 if the process failed
     * after an abort was started.
     */
    void execScript(Path sqlCmdFile,
                    Path outputPath,
                    Pattern ignorePattern,
                    Function<String, AutoUpgException> error,
                    List<SqlplusReplacement> sqlReplacements,
                    boolean includeViolationsInError) throws AutoUpgException {
        try {
            this.upgLogger.info(this.lang.entxt("EXECUTING_STMT_FROM_NCDB", sqlCmdFile.getFileName().toString()));
            // The process takes its environment from the target CDB's ExecuteSql, so sqlplus runs
            // against the target home.
            ExecuteProcess execProcess = new ExecuteProcess(this.getExecuteSql(true).getEnv(), this.upgLogger);
            Process process = execProcess.startNonSilentSqlProcessWithLogin(this.upgcfg, "CDB$ROOT");
            // Registers the started process with the shared properties, so it is visible beyond
            // this step.
            this.getNonCDBToPDBProperties().addProcess(process);
            final UpgLogger logger = this.upgLogger;
            final List<String> errorList = this.errorList;

            // The log writer is given errorList and ignorePattern for each line it processes.
            // Try-with-resources closes it before errorList is checked below, so every line has
            // been handled by then.
            try (NonCDBLogWriter logWriter =
                         NonCDBToPDBHelper.getLogWriter(
                                 outputPath,
                                 errorList,
                                 ignorePattern,
                                 logger)) {
                TDEUtils.executeSQLWithProcess(process, Utilities.readFileToAry(sqlCmdFile.toString()),
                        sqlReplacements,
                        Collections.singletonList((Consumer<String>) logWriter::processLine),
                        logger);

                // A nonzero exit code is an error only when an abort was started; otherwise the
                // outcome rests only on errorList.
                if (process.exitValue() != 0) {
                    if (this.getNonCDBToPDBProperties().isAbortInitiated()) {
                        throw new UPG3007();
                    }
                }
            }

            // With includeViolationsInError the message is the plug-in violation report, which may
            // be empty. Otherwise it is the first collected error line.
            if (this.errorList.size() != 0) {
                this.upgLogger.error(this.lang.entxt("DATABASE_ERROR", this.errorList));
                if (includeViolationsInError) {
                    throw error.apply(getPluginViolationExceptionMessage());
                }
                throw error.apply(this.errorList.get(0));
            }
        } catch (IOException e) {
            this.upgLogger.warn(this.lang.entxt("IO_ERROR"), e);
            throw new AutoUpgException(e.getMessage(), e);
        } catch (InterruptedException ie) {
            // Restore interrupted state
            Thread.currentThread().interrupt();
            this.upgLogger.error(this.lang.entxt("SR_INTERRUPTION"));
            throw new AutoUpgException(error + "#" + ie.getMessage());
        }
    }

    /**
     * Runs the violation query on the target CDB and turns each row into a PluginViolation. Each
     * row is split on ":_:". Because String.split drops the trailing empty field left by the last
     * delimiter, a row yields nine fields. Fields 3, 4 and 8 must parse as integers.
     */
    public List<PluginViolation> getPDBPlugInViolations(boolean onlyPendingRows) throws SQLException {
        List<String> plugInViolationRows =
                this.getExecuteSql(true)
                        .quickSQL(getPluginViolationQuery(onlyPendingRows));
        this.upgLogger.info(this.lang.entxt("NCP_M1", plugInViolationRows.size()));
        List<PluginViolation> plugInViolations = new ArrayList<>();
        for (String row : plugInViolationRows) {
            String[] columns = row.split(":_:");
            PluginViolation violation = new PluginViolation(
                    columns[0], columns[1], columns[2], Integer.parseInt(columns[3]),
                    Integer.parseInt(columns[4]), columns[5], columns[6], columns[7],
                    Integer.parseInt(columns[8]));
            plugInViolations.add(violation);
        }
        return plugInViolations;
    }

    /**
     * Reports only PENDING violations. A query failure is logged and returned as a one-element
     * list holding the exception text, so the caller still gets a non-empty report.
     */
    List<String> getPluginViolationsReport() {
        try {
            return this.getPDBPlugInViolations(true).stream()
                    .map(PluginViolation::getReportableString)
                    .collect(Collectors.toList());
        } catch (SQLException e) {
            this.upgLogger.error(this.lang.entxt("DATABASE_ERROR", e.getErrorCode()), e);
            return Collections.singletonList(e.toString());
        }
    }

    /**
     * Returns "#" plus the localized violation text, or an empty string when there is nothing to
     * report. The text is logged as a warning in both its English and localized forms.
     */
    String getPluginViolationExceptionMessage() {

        String violations = String.join(Constants.NEW_LINE, getPluginViolationsReport());

        String errorText;

        if (!violations.isEmpty()) {
            String pluginViolations = this.lang.entxt("PLUGIN_VIOLATIONS", this.targetPdbName,
                    this.upgcfg.getTargetCdb(), violations);
            this.upgLogger.warn(pluginViolations, this.lang.txt("PLUGIN_VIOLATIONS", this.targetPdbName,
                    this.upgcfg.getTargetCdb(), violations));
            errorText = "#" + pluginViolations;
        } else {
            errorText = "";
        }

        return errorText;
    }

    /**
     * Selects only ERROR rows for the target PDB, oldest first. The PDB name is matched
     * case-insensitively, with single quotes doubled. When onlyPendingRows is false, the status
     * filter becomes "1=1" and keeps every status.
     */
    private String getPluginViolationQuery(boolean onlyPendingRows) {
     /*
     Every column is followed by the ":_:" delimiter, so each returned row can be split
     by getPDBPlugInViolations in the same column order as selected here.
     */
        return String.join(Constants.NEW_LINE,
                "select name || ':_:' ||",
                "       cause || ':_:' ||",
                "       type || ':_:' ||",
                "       error_number || ':_:' ||",
                "       line || ':_:' ||",
                "       message || ':_:' ||",
                "       status || ':_:' ||",
                "       action || ':_:' ||",
                "       con_id || ':_:'",
                "from PDB_PLUG_IN_VIOLATIONS ",
                "where type = 'ERROR' and ",
                (onlyPendingRows ? "status = 'PENDING'" : "1=1") + " and",
                "upper(name) = upper('" + this.targetPdbName.replace("'", "''") + "')",
                "order by time;");
    }

    /**
     * true selects the target CDB connection; false selects the connection to the original
     * database.
     */
    final ExecuteSql getExecuteSql(boolean targetCDB) {
        return targetCDB ? this.nonCDBToPDBProperties.getTargetCDBSql() : this.nonCDBToPDBProperties.getOriginalDBSql();
    }

    final Database getDatabase(boolean targetCDB) {
        return targetCDB ? this.nonCDBToPDBProperties.getTargetCDBDB() : this.nonCDBToPDBProperties.getOriginalDB();
    }

    PDBOptions getPdbOptions() {
        return this.upgcfg.getPdbOptions(this.container);
    }

    /**
     * Counts the plug-in violations that match the predicate, using CheckPluginCompatibility. A
     * SQLException is logged and rethrown as UPG3000.
     */
    int queryResultCount(BiPredicate<PluginViolation, UpgradeConfig> predicate) throws AutoUpgException {
        CheckPluginCompatibility check = new CheckPluginCompatibility(this.getNonCDBToPDBProperties(), predicate);
        try {
            return check.getQueryResults().size();
        } catch (SQLException e) {
            this.upgLogger.warn("EXCEPTION_ERROR", e);
            throw new UPG3000(e);
        }
    }

    /**
     * Deleting a file that does not exist is a no-op. An IOException is logged as a warning and
     * not rethrown.
     */
    void deleteFileLogException(Path path) {
        try {
            Files.deleteIfExists(path);
        } catch (IOException e) {
            this.upgLogger.warnBoth(e, "KEY_FILE_DELETE_FAILED");
        }
    }

    /**
     * Only logs and prints a limited-abort message naming this step's class; it does not end any
     * running process itself.
     */
    @Override
    public void stopNow() {
        String taskName = Utilities.getClassName(getClass());
        this.upgLogger.info(this.lang.entxt("LIMITED_ABORT_MSG", taskName), this.lang.txt("LIMITED_ABORT_MSG", taskName));
        StdUtil.println(this.lang.txt("LIMITED_ABORT_MSG", taskName));
    }
}

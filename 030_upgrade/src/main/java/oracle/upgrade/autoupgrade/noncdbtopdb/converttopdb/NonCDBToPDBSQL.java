/*
 * Turns the plugged-in non-CDB into a PDB: it writes a SQL*Plus script that runs noncdb_to_pdb.sql
 * inside the target PDB and then executes it through execScript. While the script runs, a
 * single-thread scheduler polls CheckProgressNonCDBToPDB against the log file. The script is
 * neither written nor run when a resolved NONCDB_TO_PDB plugin violation already exists. stopNow
 * destroys the live processes in the process list held by the properties.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiPredicate;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobDefinitions;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.NonCDBToPDBHelper;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.PluginViolation;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG3000;
import oracle.upgrade.autoupgrade.utils.errors.UPG3005;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.Constants;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.pojos.DBStatus;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.StageOrder;

/**
 * Class to perform conversion of non-cdb to pdb.
 */
public class NonCDBToPDBSQL extends AbstractNonCDBToPDB {


    private final String targetPdbName;
    /**
     * Number of seconds before the first progress check and between later checks.
     */
    private final long threadDelay;
    private final Path nonCdbScript;
    private final Path nonCdbLog;
    private final boolean useUpgradeMode;

    public NonCDBToPDBSQL(NonCDBToPDBProperties nonCDBToPDBProperties) {
        super(nonCDBToPDBProperties);
        this.targetPdbName = nonCDBToPDBProperties.getTargetPdbName();
        this.threadDelay = 30L;
        // For database "ORCL" and PDB "PDB1" this gives noncdbtopdb_orcl_PDB1 plus the SQL
        // extension in the temp directory. Only the database name is lowercased.
        this.nonCdbScript = Paths.get(upgcfg.path(Directories.TEMP_DIR.name()),
                "noncdbtopdb_" + upgcfg.getDbName().toLowerCase() + "_" + targetPdbName +
                        Constants.FileType.SQL);
        // The log uses the same stem but sits in the base directory taken from the properties,
        // which is where the progress checker reads it.
        this.nonCdbLog = Paths.get(upgcfg.path(nonCDBToPDBProperties.getBaseDir().name()),
                "noncdbtopdb_" + upgcfg.getDbName().toLowerCase() + "_" + targetPdbName +
                        Constants.FileType.LOG);
        // Because this is always true, the script always starts the PDB in upgrade mode and always
        // ends with the final bounce.
        this.useUpgradeMode = true;
    }

    @Override
    public void action()
            throws AutoUpgException {
        updateMessageAndDetails(lang.txt("EXECUTING_NCDB_MSG"), lang.txt("EXECUTING_NCDB"));
        upgLogger.info(lang.entxt("EXECUTING_NCDB"));

        ScheduledExecutorService scheduledThreadPool = Executors
                .newSingleThreadScheduledExecutor();

        CheckProgressNonCDBToPDB progressNonCDBToPDB =
                new CheckProgressNonCDBToPDB(getExecuteSql(true),
                        upgLogger, getJob().getJobId(), nonCdbLog,
                        targetPdbName);
        try {
            scheduledThreadPool.scheduleWithFixedDelay(progressNonCDBToPDB,
                    threadDelay, threadDelay, TimeUnit.SECONDS);
            upgLogger.info(lang.entxt("FINAL_PLUG_IN_PDB", targetPdbName));
            updateMessage(lang.txt("EXECUTING_NCDB_MSG", 0));
            execNonCDBScript();
            upgLogger.info(lang.entxt("FINAL_PLUG_IN_PDB_FINISHED", targetPdbName));
        } finally {
            // Shutting down in finally stops further progress checks whether the script succeeds
            // or throws.
            scheduledThreadPool.shutdown();
        }

        updateDetails(lang.txt("END_NCDB"));
        upgLogger.info(lang.entxt("END_NCDB"));
    }

    private void execNonCDBScript()
            throws AutoUpgException {
        // A rerun after a successful conversion logs the message and returns before the script is
        // written again.
        if (nonCdbToPdbAlreadyRun()) {
            upgLogger.info(lang.entxt("NONCDB_TO_PDB_ALREADY_RUN"),
                    lang.txt("NONCDB_TO_PDB_ALREADY_RUN"));
            return;
        }

        boolean contentWritten = NonCDBToPDBHelper.createFileWithContent(nonCdbScript,
                getScriptContent(), upgLogger);
        // If the write fails or the file is missing afterwards, the step fails with UPG3000
        // instead of running anything.
        if (contentWritten && Files.exists(nonCdbScript)) {
            // Output lines containing "pdb altered with errors", or starting with ORA-65020 with
            // an optional leading dot, match case-insensitively and are passed to execScript as
            // the ignore pattern.
            Pattern ignorePattern = Pattern.compile(
                    "(.*pdb\\s+altered\\s+with\\s+errors" +
                            ".*|^\\.?ORA-65020)",
                    Pattern.CASE_INSENSITIVE);
            execScript(nonCdbScript, nonCdbLog, ignorePattern, UPG3005::new, Collections.emptyList(), false);
        } else {
            // File was not created.
            throw new UPG3000();
        }
    }

    private boolean nonCdbToPdbAlreadyRun()
            throws AutoUpgException {
        BiPredicate<PluginViolation, UpgradeConfig> hasBeenRun =
                (violation, uc) -> violation.hasCause(PluginViolation.PluginCause.NONCDB_TO_PDB) &&
                        violation.getStatus() == PluginViolation.Status.RESOLVED;
        return queryResultCount(hasBeenRun) > 0;
    }

    private String getScriptContent() throws AutoUpgException {
        DBStatus pdbStatus;
        try {
            String currentStage =
                    getNonCDBToPDBProperties().getStage().name();
            // The PDB status is read in the target CDB, and any failure is rethrown as UPG3000.
            pdbStatus = Database.useTargetCDB(upgLogger, upgcfg, currentStage)
                    .getDbStatus(targetPdbName);
        } catch (AutoUpgException e) {
            throw new UPG3000(e);
        }

        boolean finalBounce = useUpgradeMode || isRAC;
        // "instances=all" is added only when the job orders the POSTFIXUPS stage AFTER; otherwise
        // the open applies without it.
        String instanceAll =
                JobDefinitions.getInstance().getStageOrder(getJob(), Stage.POSTFIXUPS) == StageOrder.AFTER ?
                        "instances=all" : "";

        // Lines that are switched off become empty lines, and the trailing "" ends the script with
        // a newline. For example, a MOUNTED PDB gets no leading shutdown, and "startup upgrade"
        // runs directly after the container switch.
        String nonCDBScriptContentPreFormat = String.join(
                oracle.upgrade.commons.context.Constants.NEW_LINE,
                "set timing on",
                "alter session set container=\"%s\";",
                pdbStatus != DBStatus.MOUNTED ? "shutdown immediate" : "",
                useUpgradeMode ? "startup upgrade" : "startup",
                "start %s/rdbms/admin/noncdb_to_pdb.sql",
                finalBounce ? "shutdown immediate" : "",
                finalBounce ? "alter pluggable database \"%s\" open read write force "
                        + instanceAll + ";" : "",
                "");

        // The three %s slots take, in order, the container name, the target home for the script
        // path and the PDB name for the final open.
        return String.format(nonCDBScriptContentPreFormat, targetPdbName, upgcfg.getTargetHome(),
                targetPdbName);
    }

    @Override
    public void stopNow() {
        // Only processes still alive are destroyed; finished ones are left alone.
        for (Process p : getNonCDBToPDBProperties().getProcessList()) {
            if (p.isAlive()) {
                p.destroy();
            }
        }
    }
}

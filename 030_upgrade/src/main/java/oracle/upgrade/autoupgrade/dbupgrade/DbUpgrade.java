/*
 * Runs one database upgrade or patch (RU) job stage. The constructor copies settings from the
 * upgrade config and calls initGlobals, which builds the displayed log patterns, the pfile path
 * and the abort-marker path, and takes the process runner and database handle from the datapatch
 * helper. upgradeStartUp registers a shutdown hook, checks the utility script versions, then calls
 * upgradeDriver, which opens the database in upgrade mode if needed, hands the work to
 * DbUpgThreads and analyses the logs. stopNow and abortDbUpgrade share the database, dbUpgThreads
 * and abortUpgrade fields with that path. Once abortUpgrade is set, failures are returned as a
 * status instead of being thrown.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dbupgrade.loganalysis.LogAnalyzer;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.CheckForErrors;
import oracle.upgrade.autoupgrade.utils.errors.UPG1400;
import oracle.upgrade.autoupgrade.utils.errors.UPG1401;
import oracle.upgrade.autoupgrade.utils.errors.UPG1415;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.autoupgrade.utils.schema.Utilities;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.errors.UpgException;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.io.pfile.PFileScope;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.HookChain;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.TuneSetting;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.Stoppable;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Manage Oracle Database Upgrade Operations
 */
public final class DbUpgrade extends BackBone implements Stoppable {

    private final Language lang = Language.getInstance();
    private final Settings settings = Settings.getInstance();
    private final String dbName;
    private final String sid;
    private final String logDir;
    private final String upgradeNode;

    //Home
    private final String sourceHome;
    private final String targetHome;
    private String dispUpgradeLog = "";
    private String dispCatctlLog = "";
    private String dispUserLog = "";
    private String catctlAbortFile = "";
    private String duringUpgradePfile = "";

    private final String STARTMSG = lang.entxt("START");
    private final String STOPMSG = lang.entxt("STOP");
    private final String BEGINMSG = lang.entxt("BEGIN");
    private final String ENDMSG = lang.entxt("END");

    private ExecuteProcess executeProcess = null;

    private final DatapatchRu datapatchRu;

    private Database database = null; //used in main and stopNow()

    private final Date todaysDate;
    private final String formattedDate;

    private boolean abortUpgrade = false;

    private DbUpgThreads dbUpgThreads = null; //used in main and stopNow()
    private final DbUpgUtils dbUpgUtils;
    private final Utilities utilities;

    private final boolean isFirstExecution;

    private final boolean isRu;

    private final UpgradeConfig upgCfg;

    private final UpgLogger logger;

    public DbUpgrade(UpgradeConfig upgCfg, UpgLogger logger, final int jobId) {
        setJobId(jobId);
        this.logger = logger;

        this.dbName = upgCfg.getDbName();
        this.sourceHome = upgCfg.getSourceHome();
        this.targetHome = upgCfg.getTargetHome();
        this.sid = upgCfg.getSID();
        this.logDir = upgCfg.getLogDir();
        this.upgradeNode = upgCfg.getUpgradeNode();
        this.upgCfg = upgCfg;
        // True when the job context has no dbupgrade_stage_started value, meaning this stage has
        // not been recorded as started before; the flag is passed on to DbUpgThreads.
        this.isFirstExecution = !this.getJobContext(ContextValues.dbupgrade_stage_started).isPresent();
        this.isRu = upgCfg.isRunRu();
        this.dbUpgUtils = new DbUpgUtils(this.upgCfg, this.logger);

        utilities = new Utilities(this.logger);

        todaysDate = new Date();
        // Gives a 14-digit timestamp, such as yyyy=2 digits... in the form yyyyMMddHHmmss, which
        // is embedded in the displayed log patterns and passed to DbUpgThreads together with
        // todaysDate.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        formattedDate = formatter.format(todaysDate);
        // Must be built before initGlobals runs, because initGlobals reads isRuRestore, the
        // process runner and the database handle from it.
        datapatchRu = new DatapatchRu(this.upgCfg, this.logger, getJob().getStage());
        initGlobals();
    }

    /**
     * Stop the upgrade operations in-process
     */
    @Override
    public void stopNow() {
        logger.info(lang.entxt("START"));
        // The abort sequence runs first and can block for up to about 90 seconds; the worker
        // threads are stopped only after it returns.
        abortDbUpgrade();
        if (dbUpgThreads != null) {
            dbUpgThreads.stopNow();
        }
        logger.info(lang.entxt("END"));
    }

    /**
     * Abort upgrade operations
     *
     * @return return status
     */
    public int abortDbUpgrade() {
        logger.info(lang.entxt("START"));
        // Milliseconds already slept while waiting for the abort marker to disappear.
        long currentWait = 0L;
        final ExecuteSql executeSql = datapatchRu.getExecuteSql();
        final CheckForErrors checkForErrors = new CheckForErrors(datapatchRu.getOraHome(),
                upgCfg.getSID(), logger,
                upgCfg.getDbName(), 
                getJob().getJobId(),
                getJob().getStageName());
        logger.info(STARTMSG);
        // For each container of the DBUPGRADE stage, puts back the system parameter values saved
        // before the upgrade; containers with no saved values are skipped.
        for (final String conName : StateUtils.ucToConNames(upgCfg, Stage.DBUPGRADE)) {
            final Optional<List<String>> sysValues = getFromConName(conName,
                    ContextValues.before_upgrade_value_parameter);
            if (sysValues.isPresent()) {
                final List<String> systemValues = sysValues.get();
                dbUpgUtils.resetSystemCommands(conName, executeSql, checkForErrors, systemValues,
                        datapatchRu.getOraHome());
            }
        }
        File catctlAbortRecord = null;
        try {
            // From here on, upgradeStartUp and upgradeDriver log failures and return the status
            // instead of throwing.
            abortUpgrade = true;
            // The path comes from initGlobals. If the marker cannot be created, the failure is
            // only logged and the abort goes on.
            catctlAbortRecord = new File(catctlAbortFile);
            if (!catctlAbortRecord.exists()) {
                logger.info(lang.entxt("ABORT_FILE", catctlAbortFile));
                catctlAbortRecord.createNewFile();
            }
        } catch (IOException e) {
            logger.infoBoth("CREATE_FILE_FAILED", catctlAbortFile, e.getMessage());
        }

        logger.info(lang.entxt("ABORT_UPG_CODE"));
        // database is the handle set in initGlobals; its status is what this method returns.
        int retstat = database.dbAbortUpgrade(getJob().getJobId(), 
                getJob().getStageName(), null);
        //Wait until all catctl work is complete
        try {
            // When the marker exists, the file is polled every 5 seconds until it is removed or
            // 90,000 ms have passed, so there are at most 18 sleeps. For example, if it is removed
            // at 12 s, the checks at 5 s and 10 s still find it and the check at 15 s ends the
            // wait. When there is no marker, the method sleeps a flat 90 seconds.
            if (catctlAbortRecord.exists()) {
                while (catctlAbortRecord.exists() && currentWait < 90000L) {
                    TimeUnit.MILLISECONDS.sleep(5000L);
                    currentWait = currentWait + 5000L;
                }
            } else {
                TimeUnit.MILLISECONDS.sleep(90000L);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interrupt; the method
            // then returns normally.
            Thread.currentThread().interrupt();
        }
        logger.info(STOPMSG);
        logger.info(lang.entxt("END"));
        return retstat;
    }

    /**
     * Gather summary table entries and error counts from all log files
     */
    private void upgradeLogsAnalyze() {
        logger.info(lang.entxt("START"));
        try {
            // An IOException during analysis is only logged as a warning, so it does not change
            // the status returned by upgradeDriver.
            LogAnalyzer logAnalyzer = new LogAnalyzer(upgCfg, logger);
            logAnalyzer.analyze();
        } catch (IOException e) {
            logger.warn(e.getMessage());
        }
        logger.info(lang.entxt("STOP"));
    }

    /**
     * Perform database upgrade
     *
     * @return upgrade status
     * @throws AutoUpgException
     */
    int upgradeStartUp()
            throws AutoUpgException {
        int retStat = 0;
        boolean executionError = false;
        String errorMessage = lang.txt("NONE");

        logger.info(STARTMSG);

        // The start date and start millis are cached only on the first call, so a rerun of the job
        // keeps the original start time.
        if (!getFromCache(ContextValues.upg_start_date).isPresent()) {
            saveToCache(ContextValues.upg_start_date, todaysDate);
            long startTime = System.currentTimeMillis();
            saveToCache(ContextValues.upg_start_millis, startTime);
        }
        updateDetails(lang.txt("START_JOB", lang.txt("UPGRADE_OPERATION", dbName)));

        UpgradeHook upgradeHook;
        UpgradeHook upgHook;

        logger.info(lang.entxt("HOOK_M2"));
        upgradeHook = new UpgradeHook(logger, database, dispUserLog, dispUpgradeLog, dispCatctlLog, this);
        upgHook = upgradeHook;
        logger.info(lang.entxt("HOOK_M1"));
        // The hook is marked active and registered with the JVM before any work starts. The
        // finally block removes it and marks it inactive again.
        HookChain.getInstance().setUpgradeHookActive(true);
        Runtime.getRuntime().addShutdownHook(upgHook);
        logger.info(lang.entxt("HOOK_M3"));
        try {
            logger.info(lang.entxt("HOOK_M4"));
            /**
             * Check upgrade and patch utility script versions
             */
            retStat = dbUpgUtils.checkCatctlVersion(true);

            //Only attempt upgrade if upgrade utilities are okay
            if (retStat == 0) {
                logger.info(lang.entxt("HOOK_M5"));
                retStat = upgradeDriver();
                logger.info(lang.entxt("HOOK_M6"));
            }
        } catch (AutoUpgException e) {
            retStat = 1;
            String msgeng = lang.entxt("UPGRADE_EXCEPTION", dbName);
            String msgloc = lang.txt("UPGRADE_EXCEPTION", dbName);
            logger.error(msgeng, e, msgloc);
            updateDetails(msgloc);
            executionError = true;
            // If the shutdown hook has already run, the error message is the UPG1415 error text
            // and the localized text joined by '#'. In both branches the exception is rethrown
            // only when no abort was requested; otherwise the method returns 1 after the finally
            // block.
            if (upgHook.getIsUpgradeHookRun()) {
                errorMessage = new UPG1415("").getError() + "#"
                        + lang.txt("UPGRADE_CTRL_C", dbName);
                if (!abortUpgrade) {
                    throw new UPG1415(lang.txt("UPGRADE_CTRL_C", dbName));
                }
            } else {
                errorMessage = e.getMessage();
                if (!abortUpgrade) {
                    throw e;
                }
            }
        } finally {
            // dbUpgThreads is non-null only if upgradeDriver got as far as creating it, so the
            // summary step is skipped when opening failed or the version check failed.
            if (dbUpgThreads != null) {
                finishCatctlWork();
            }

            //Wait for upgrade hook to cleanup
            while (!upgHook.getIsUpgradeHookDone()) {
                try {
                    TimeUnit.SECONDS.sleep(1L);
                } catch (InterruptedException ex) {
                    break;
                }
            }

            // Deregistered only after the wait above, so the hook is never removed while still
            // marked as running.
            Runtime.getRuntime().removeShutdownHook(upgHook);
            HookChain.getInstance().setUpgradeHookActive(false);
            String infoloc;
            if (retStat == 0) {
                infoloc = lang.txt("RETURN_SUCCESS");
                updateProgressStatusSuccess();
            } else {
                // The failure reason lists the three displayed log patterns in brackets, and uses
                // patch wording for RU runs.
                String msg2 = isRu 
                        ? "PATCH_REASON" 
                        : "UPGRADE_REASON";
                String reason = lang.txt(msg2,
                        lang.txt("FAILED"), "["
                        + dispUserLog + "] ["
                        + dispUpgradeLog + "] ["
                        + dispCatctlLog + "]");
                String action = lang.txt("MANUAL");
                infoloc = lang.txt("RETURN_ERROR");
                updateProgressStatusError("", reason,
                        action, infoloc, executionError,
                        errorMessage);
            }
            updateDetails(dbName + "-" + infoloc);

            logger.info(STOPMSG);
        }
        return retStat;
    }

    private void finishCatctlWork() {
        logger.info(lang.entxt("START"));
        // When the PROACTIVE_FIXUPS tune setting is present, no summary report is generated and
        // the method returns before logging END.
        if (upgCfg.getTuneSetting(TuneSetting.PROACTIVE_FIXUPS).isPresent()) {
            logger.info(lang.entxt("USG_MX7", getJob()
                    .getStage().name()));
            return;
        } else {
            UpgSummaryGenerator summaryGenerator 
                    = new UpgSummaryGenerator(
                            upgCfg,
                            getJob().getJobId(),
                            logger);
            summaryGenerator.create();
        }
        logger.info(lang.entxt("END"));
    }

    private int upgradeDriver()
            throws AutoUpgException {
        String msgeng = "";
        String msgloc;
        msgloc = "";
        int retStat = 0;
        logger.info(STARTMSG);

        updateDetails(lang.txt("DBOPEN_UPGRADE", dbName));
        // In RU restore mode, the target database is shut down first if its CDB$ROOT is open.
        if (datapatchRu.isRuRestore()) {
            Database tgtDB = datapatchRu.getTargetDatabase();
            if (tgtDB.isDBOpened("CDB$ROOT", false)) {
                tgtDB.shutDownDatabase();
            }
        }
        // The root is opened in upgrade mode with the during-upgrade pfile only when all four
        // conditions hold: the stage is not PDBSUPG, the work option is not unplugRelocate, the
        // work option does not plug in before upgrade, and the database is not already open. An
        // open failure throws UPG1401 even during an abort.
        boolean notUnplugRelocate = upgCfg.getWorkOption() != WorkOption.unplugRelocate;
        boolean notPluginBeforeUpg = !upgCfg.getWorkOption().pluginBeforeUpgrade();
        boolean notOpen = !database.isDBOpened(false);
        boolean notPdbUpg
                = getJob().getStage() != Stage.PDBSUPG;
        if (notPdbUpg
                && notUnplugRelocate && notPluginBeforeUpg && notOpen) {
            retStat = database.dbOpenForUpgradeRootOnly(duringUpgradePfile);
            if (retStat != 0) {
                msgeng = lang.entxt("DBOPEN_UPGRADE_MODE_FAILED", dbName);
                msgloc = lang.txt("DBOPEN_UPGRADE_MODE_FAILED", dbName);
                logger.error(msgeng, msgloc);
                throw new UPG1401(msgloc);
            }
        } else {
            logger.info(lang.entxt("DBOPEN_UPGRADE_OKAY", dbName));
        }
        // Stored in the field so that stopNow and the finally block of upgradeStartUp can reach
        // it.
        dbUpgThreads = new DbUpgThreads(upgCfg, 
                logger,
                getJob().getJobId(), executeProcess, 
                formattedDate, todaysDate,
                isFirstExecution);
        // Set on both failure paths, a nonzero status or an exception (which is kept as the
        // cause), and thrown below only when no abort was requested.
        AutoUpgException auExc = null;

        try {
            retStat = dbUpgThreads.upgradeDriver();
            if (retStat != 0) {
                String msg3 = isRu 
                        ? "PATCH_FAILED" 
                        : "UPGRADE_FAILED";
                msgloc = lang.txt(msg3, dbName);
                auExc = new UPG1400(msgloc);
            }
        } catch (AutoUpgException e) {
            retStat = 1;
            String msg4 = isRu 
                    ? "PATCH_FAILED" 
                    : "UPGRADE_FAILED";
            msgloc = lang.txt(msg4, dbName);
            auExc = new UPG1400(e, msgloc);
        }

        if (retStat != 0) {
            String msg5 = isRu 
                    ? "PATCH_FAILED" 
                    : "UPGRADE_FAILED";
            msgeng = lang.entxt(msg5, dbName);
            logger.error(msgeng, msgloc);
            // During an abort, a failure falls through to log analysis and is returned as a
            // status.
            if (!abortUpgrade) {
                throw auExc;
            }
        } else {
            String msg6 = isRu 
                    ? "PATCH_SUCCESS" 
                    : "UPGRADE_SUCCESS";
            msgeng = lang.entxt(msg6, dbName);
            msgloc = lang.txt(msg6, dbName);
            logger.info(msgeng, msgloc);

        }

        // Runs after a success and after a failed run that was aborted; a thrown failure skips it.
        upgradeLogsAnalyze();
        logger.info(STOPMSG);

        return retStat;
    }

    /**
     * Initialize global variables
     */
    private void initGlobals() {
        logger.info(STARTMSG);
        logger.info(BEGINMSG + lang.entxt("CONFIG"));

        /**
         * Setup upgrade variables needed when showing logs
         */
        String upgDir = upgCfg.path(Directories.DBUPGRADE_DIR.name());
        String jobDir = upgCfg.path(Directories.JOB_DIRECTORY.name());

        // These are wildcard patterns shown in messages and handed to UpgradeHook, such as
        // <upgDir>/autoupgrade<stamp>*.log, not single file names.
        dispUpgradeLog = upgDir + Constants.FILE_SEP
                + "autoupgrade" + formattedDate + "*.log";
        dispCatctlLog = upgDir + Constants.FILE_SEP
                + "catupgrd" + formattedDate + "*.log";
        dispUserLog = jobDir + Constants.FILE_SEP + "autoupgrade"
                + "_" + getJob().getLogExtension() + "_user"
                + ".log";
        // RU runs replace the patterns. A restore uses rollback logs, the datapatch summary and
        // restoration.log. An apply uses apply logs and the datapatch summary, and keeps the
        // default user log.
        if (isRu) {
            if (datapatchRu.isRuRestore()) {
                dispUpgradeLog = upgDir + Constants.FILE_SEP
                        + "rollback*" + formattedDate + "*.log";
                dispCatctlLog = upgDir + Constants.FILE_SEP
                        + "datapatch_summary.log";
                dispUserLog = jobDir + Constants.FILE_SEP + "restoration.log";
            } else {
                dispUpgradeLog = upgDir + Constants.FILE_SEP
                        + "apply*" + formattedDate + "*.log";
                dispCatctlLog = upgDir + Constants.FILE_SEP
                        + "datapatch_summary.log";
            }
        }

        catctlAbortFile = upgDir + Constants.FILE_SEP + "catctl_abort.txt";

        duringUpgradePfile = PFileLocation.getDuringPFileLocation(upgCfg);
        // In UPGRADE deploy mode, the location from PFileLocation is replaced by a file in the
        // upgrade directory named with the DURING_UPGRADE prefix followed by catctl.ora.
        if (settings.getDepMode() == DeployMode.UPGRADE) {
            duringUpgradePfile = upgCfg.path(Directories.DBUPGRADE_DIR.name()) + Constants.FILE_SEP
                    + PFileScope.DURING_UPGRADE.getFileNamePrefix() + "catctl.ora";
        }

        // Removes any marker left behind by an earlier abort, so the wait in abortDbUpgrade only
        // sees a marker created during this run.
        File file = new File(catctlAbortFile);
        if (file.exists()) {
            file.delete();
        }

        String catctlSumRpt = upgDir + Constants.FILE_SEP + "upg_summary.log";
        String catctlPrevSumRpt = upgDir + Constants.FILE_SEP + "upg_summary_prev.log";
        // An existing summary report is kept as upg_summary_prev.log; if the copy fails, it is
        // only logged.
        File file2 = new File(catctlSumRpt);
        if (file2.exists()) {
            try {
                utilities.autoCopyFile(catctlSumRpt, catctlPrevSumRpt);
            } catch (UpgException e) {
                logger.info(lang.entxt("COPY_FILE_FAILED_M1", catctlSumRpt, catctlPrevSumRpt, e.getMessage()));
            }
        }

        // Both must be set before upgradeStartUp or abortDbUpgrade run, since those methods use
        // them without null checks.
        executeProcess = datapatchRu.getExecuteProcess();
        database = datapatchRu.getDatabase();

        StringBuilder sb = new StringBuilder();
        // The PDB list line is added only for a CDB, and lists the PDB names of the DBUPGRADE
        // stage separated by commas.
        if (upgCfg.isCdb()) {
            sb.append(lang.entxt("PDBS"));
            sb.append(String.join(",", upgCfg.getPdbNamesList(Stage.DBUPGRADE)));
            sb.append(Constants.NEW_LINE);
        }
        String msg = Constants.NEW_LINE
                + lang.entxt("DBNAME") + dbName + Constants.NEW_LINE
                + lang.entxt("SID") + sid + Constants.NEW_LINE
                + sb.toString()
                + lang.entxt("SRCHOME") + sourceHome + Constants.NEW_LINE
                + lang.entxt("TGTHOME") + targetHome + Constants.NEW_LINE
                + lang.entxt("LOGDIR") + logDir + Constants.NEW_LINE
                + lang.entxt("NODE") + upgradeNode + Constants.NEW_LINE
                + lang.entxt("LOGFILE") + dispUpgradeLog
                + Constants.NEW_LINE;

        logger.info(msg);
        logger.info(ENDMSG + lang.entxt("CONFIG"));
        logger.info(STOPMSG);
    }
}

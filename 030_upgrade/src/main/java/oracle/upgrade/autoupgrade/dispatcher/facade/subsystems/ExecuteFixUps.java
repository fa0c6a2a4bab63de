package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dbchecks.ReportAssistant;
import oracle.upgrade.autoupgrade.dbchecks.standard.checks.ChecksController;
import oracle.upgrade.autoupgrade.dbchecks.standard.fixups.FixUpsController;
import oracle.upgrade.autoupgrade.dbchecks.standard.fixups.JQPManager;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.postupgrade.RaiseCompatible;
import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.CheckForErrors;
import oracle.upgrade.autoupgrade.utils.errors.UPG1321;
import oracle.upgrade.autoupgrade.utils.errors.UPG1322;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.DBUtils;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.errors.JobAbortRequest;
import oracle.upgrade.commons.io.DbCreateSpFile;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DBOpenMode;
import oracle.upgrade.commons.pojos.DBStatus;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Responsible to execute the fix ups.
 *
 */
public class ExecuteFixUps extends BackBone implements AutoUpgAction {

    private final Language lang = Language.getInstance();

    private final UpgradeConfig uc;

    private final UpgLogger logger;

    private final Stage stage;

    private final Database database;

    private final FixUpsController fixUpsController;

    private final ChecksController checksController;

    private final JQPManager jqpManager;

    /**
     * Set by stopNow(). It is only checked after the fix-ups and after the re-run checks, so a
     * stop takes effect at those two points.
     */
    private boolean interruptedExternally = false;

    /**
     * Constructor.
     *
     * @param uc     Job configuration.
     * @param jobId  The job id.
     * @param logger Logger
     * @param stage  Execution stage. PREFIXUPS or POSTFIXUPS.
     */
    public ExecuteFixUps(UpgradeConfig uc, int jobId, UpgLogger logger, Stage stage) {
        setJobId(jobId);
        this.uc = uc;
        this.logger = logger;
        this.stage = stage;
        // Used only on the pre stage, to rebuild the invalid-object table for each container after
        // the fix-ups.
        this.database = Database.useSmartDB(logger, uc, stage);
        if (stage.isPre()) {
            this.fixUpsController = FixUpsController.newPreInstance(uc, logger, jobId);
            // Initialize checks controller.
            this.checksController =
                    ChecksController.newPreFxInstance(uc, logger, getJob().getJobId());
        } else {
            this.fixUpsController = FixUpsController.newPostInstance(uc, logger, jobId);
            // Initialize checks controller.
            this.checksController =
                    ChecksController.newPostFxInstance(uc, logger, getJob().getJobId());
        }

        // Used only on the pre stage: the parameter is changed before the fix-ups and reset in the
        // finally block.
        this.jqpManager = new JQPManager(uc, jobId, logger);

    }

    @Override
    public boolean executeStage() throws AutoUpgException {

        logger.info(lang.entxt("START"));
        try {
            try {
                if (stage.isPre()) {
                    // Changed here and reset in the finally block, so it is restored even when a
                    // fix-up throws.
                    jqpManager.updateParameter();
                }

                // Execute all fix ups.
                fixUpsController.executeFixUps();

                // Throwing inside the try still runs the finally cleanup. The outer catch then
                // records a failed status and rethrows.
                if (interruptedExternally) {
                    throw new JobAbortRequest();
                }

                // Generate fixups reports.
                fixUpsExecutionReports();

                // Will be executed again.
                saveToCache(ContextValues.prechecks_reexecution, "Yes");
                // Re-execute all checks if some fix ups were executed.
                this.checksController.executeChecksAfterFixUps();

                if (interruptedExternally) {
                    throw new JobAbortRequest();
                }

                // The post stage returns here, so it skips the re-check report, the invalid-object
                // tables and the UPG1321 check after the try. Fix-up errors are only recorded here
                // unless the deploy mode is POSTFIXUPS.
                if (this.stage.isPost()) {
                    // Errors in post-fixups only abort the job when running in POSTFIXUPS mode.
                    if (fixUpsController.getExecErrorsFixup().isEmpty()) {
                        updateProgressStatusSuccess();
                    } else {
                        logger.error(lang.entxt("EF_MX2", fixUpsController.getExecErrorsFixup().size()));
                        updateProgressStatusError(lang.txt("EF_MX1", fixUpsController.getExecErrorsFixup().size()));
                        if (Settings.getInstance().getDepMode() == DeployMode.POSTFIXUPS) {
                            throw new UPG1322();
                        }
                    }
                    return true;
                }

                // Only the pre stage reaches this point.
                checksReExecutionReport();
                // Recheck the invalid objects after prefixups.
                for (String conName : StateUtils.ucToConNames(uc, stage)) {
                    database.createInvalidObjectTable(conName, stage);
                }
            } finally {
                // Cleanup order is: reset the parameter, write progress, open the PDBs, then
                // restart the database. An exception thrown here replaces any exception from the
                // try block.
                if (stage.isPre()) {
                    jqpManager.resetParameter();
                }
                writeProgressJsonFile();
                if (this.uc.isCdb()) {
                    // Stage.PREFIXUPS is passed even when this runs on the post stage.
                    if (Settings.getInstance().getDepMode() == DeployMode.FIXUPS) {
                        // Open all PDBs.
                        DBUtils.openPDBsInFinalMode(uc, Stage.PREFIXUPS, logger);
                    }
                }
                leaveDatabaseInProperState(stage);
            }
            logger.info(lang.entxt("END"));
        } catch (Exception e) {
            //in case of exception, we'll update the stage, to avoid the stage to remain.
            updateProgressStatusError("", lang.txt("DBFIXUP_REASON", "",
                    lang.txt("FAILED_FIXUPS"),
                    "[" + fixUpsController.execErrorFile() + "]"), lang.txt("MANUAL"),
                    lang.txt("RETURN_ERROR"), false,
                    lang.txt("NONE"));
            // Every failure, including one from the cleanup steps, leaves an error status pointing
            // at the fix-up error file before it is rethrown.
            throw e;
        }

        // Only the pre stage gets here. Any fix-up error fails the job whatever the deploy mode,
        // and this happens after the cleanup has already run.
        if (!fixUpsController.getExecErrorsFixup().isEmpty()){
            updateProgressStatusError(lang.txt("EF_MX1", fixUpsController.getExecErrorsFixup().size()));
            throw new UPG1321();
        }

        updateProgressStatusSuccess();
        return true;
    }

    /**
     * Save summary of the steady data. Namely results from genFixup function before
     * execution.
     *
     * @throws AutoUpgException If anything goes wrong.
     */
    private void fixUpsExecutionReports() throws AutoUpgException {
        // Declare common variables.
        logger.info(lang.entxt("START"));

        ReportAssistant fxAssistant;

        // Depending on the stage, initialize assistant.
        if (this.stage.isPre()) {
            fxAssistant = ReportAssistant.newPreFixUpsAssistant(fixUpsController.getSteadyData(),
                    fixUpsController.getFixUpsResults(), uc, logger);
        } else {
            fxAssistant = ReportAssistant.newPostFixUpsAssistant(fixUpsController.getSteadyData(),
                    fixUpsController.getFixUpsResults(), uc, logger);
        }
        // Save reports.
        fxAssistant.createFixUpsReports();
        logger.info(lang.entxt("END"));

    }

    /**
     * Save report of the re-executed checks.
     *
     * @throws AutoUpgException If anything goes wrong.
     */
    private void checksReExecutionReport() throws AutoUpgException {
        // Declare common variables.
        logger.info(lang.entxt("START"));

        ReportAssistant fxCheckAssistant;

        // Depending on the stage, initialize assistant.
        if (this.stage.isPre()) {
            fxCheckAssistant = ReportAssistant.newPreFixUpsAssistant(this.checksController.getSteadyData(),
                    this.checksController.getResults(), uc, logger);
        } else {
            fxCheckAssistant = ReportAssistant.newPostFixUpsAssistant(this.checksController.getSteadyData(),
                    this.checksController.getResults(), uc, logger);
        }
        // Save report
        fxCheckAssistant.createFixUpsCheckReports();

        logger.info(lang.entxt("END"));
    }

    /**
     * In an in-place upgrade deployment, restart the database in read-write mode.
     *
     * @throws AutoUpgException If something goes wrong.
     */
    private void leaveDatabaseInProperState(Stage stage) throws AutoUpgException {
        logger.info(lang.entxt("START"));

        // The database is restarted only for in-place upgrades in UPGRADE deploy mode. In every
        // other case this method only logs.
        if (!this.uc.getWorkOption().isInPlaceUpgrade()) {
            // In split mode, there is no need to start the engine at the upgrading db.
            logger.info(lang.entxt("EFU_M1"));
            return;
        }

        // Check if need to change status of database.
        boolean isUpgradeMode = Settings.getInstance().getDepMode() == DeployMode.UPGRADE;
        if (!isUpgradeMode) {
            logger.info(lang.entxt("EFU_M2"));
            return;
        }

        logger.info(lang.entxt("EFU_M3"));
        // Start up the upgrading engine.
        Database database = Database.useTarget(logger, uc, stage.name());
        // Shut down (just in case).
        database.shutDownDatabase();
        // Get SPfile from PFile
        CheckForErrors checkForErrors = new CheckForErrors(uc.getTargetHome(), uc.getSID(), logger,
                uc.getDbName(), getJob().getJobId(), stage.name());
        DbCreateSpFile dbCreateSpFile = new DbCreateSpFile(uc,
                logger, ExecuteSql.execFromTarget(logger, uc), checkForErrors);

        // Raise the compatible if requested, before the spfile is created from the pfile.
        if (uc.isRaiseCompatible()) {
            RaiseCompatible raiseCompatible = new RaiseCompatible(uc, logger);
            raiseCompatible.raiseCompatible();
        }

        // Create SPfile from Pfile.
        dbCreateSpFile.createSpfileFromAfterPfile();
        // Open in read-write mode.
        database.openDB(DBStatus.OPEN, DBOpenMode.READ_WRITE, uc);

        if (this.uc.isCdb()) {
            // Open all PDBs.
            logger.info(lang.entxt("EFU_M4"));
            // The PDBs are opened only after the CDB is open in read-write mode.
            DBUtils.openPDBsInFinalMode(uc, stage, logger);
        }

        logger.info(lang.entxt("END"));
    }

    @Override
    public void stopNow() {
        logger.info(lang.entxt("START"));
        // The flag is set before the controllers are stopped, so executeStage aborts even if the
        // controller call returns normally.
        interruptedExternally = true;

        this.fixUpsController.stopNow();

        if (this.checksController != null) {
            this.checksController.stopNow();
        }
        logger.info(lang.entxt("END"));
    }
}

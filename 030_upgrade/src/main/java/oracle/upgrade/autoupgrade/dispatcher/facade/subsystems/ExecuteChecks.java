/*
 * Runs the database checks of a pre or post stage and reports their outcome to the job's progress.
 * The constructor fixes the stage-specific check controller and database handle. executeStage
 * prepares parameter files (pre stage only), optionally opens PDB$SEED read-write, runs the
 * checks, writes reports and records a success or error status. stopNow forwards a stop request to
 * the same controller.
 */
package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dbchecks.PFileActions;
import oracle.upgrade.autoupgrade.dbchecks.ReportAssistant;
import oracle.upgrade.autoupgrade.dbchecks.standard.checks.ChecksController;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1318;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * This class is meant to just interface autoupgrade capabilities to run Checks
 */

public class ExecuteChecks extends BackBone implements AutoUpgAction {
    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final oracle.upgrade.commons.logger.UpgLogger logger;
    private final Database database;
    /**
     * Deploy mode is read once at construction; it decides below whether PDB$SEED is put back to
     * read-only after the checks.
     */
    private final DeployMode depMode;
    private final ChecksController controller;
    private final Stage stage;

    public ExecuteChecks(UpgradeConfig uc, int jobId, UpgLogger logger, Stage stage) {
        this.setJobId(jobId);
        this.uc = uc;
        this.stage = stage;
        this.logger = logger;
        depMode = Settings.getInstance().getDepMode();
        database = Database.useSmartDB(logger, uc, stage);
        if (stage.isPre()) {
            // Reads back the job id stored by setJobId above, so those two lines keep this order;
            // pre and post stages get different controllers.
            controller = ChecksController.newPreInstance(uc, logger, this.getJob().getJobId());
        } else {
            controller = ChecksController.newPostInstance(uc, logger, this.getJob().getJobId());
        }
    }

    @Override
    public boolean executeStage()
        throws AutoUpgException {
        boolean result;
        try {
            logger.info(lang.entxt("START"));
            // The inner try separates failures of the check run itself, which still get
            // best-effort reports, from failures in reporting or status updates, which only the
            // outer catch handles.
            try {
                pfileGeneration();
                // PDB$SEED is switched to read-write only when the config includes it, and its
                // open mode is logged before and after so the change shows in the log.
                if (uc.isIncludePDBSeed()) {
                    logger.info(lang.entxt("PDB_SEED_OPEN_BEFORE_RW", database.getDbOpenMode("PDB$SEED")));
                    database.setPdbSeedReadWrite();
                    logger.info(lang.entxt("PDB_SEED_OPEN_AFTER_RW", database.getDbOpenMode("PDB$SEED")));
                }
                result = controller.executeChecks();
            } catch (Exception ex) {
                // Attempt to generate reports on best-effort basis
                try {
                    // Any results gathered so far still get written. generateReports returns
                    // quietly if the controller has no data or results yet, and any error it
                    // raises is dropped so that the original exception is the one rethrown.
                    generateReports();
                } catch (Exception es) {
                    //Do nothing
                }
                throw ex;
            } finally {
                // Runs on success and failure alike, but the seed is returned to read-only only in
                // ANALYZE mode; in other modes it stays as the checks left it.
                if (uc.isIncludePDBSeed() && depMode == DeployMode.ANALYZE) {
                    database.setPdbSeedReadOnly();
                    logger.info(lang.entxt("PDB_SEED_OPEN_AFTER_RO", database.getDbOpenMode("PDB$SEED")));
                }
            }
            // On the normal path, reports are generated here, after the seed has been restored.
            generateReports();
            logger.info(lang.entxt("DBCHECKS_EXECUTED_SUCCESSFULLY"));
            logger.info(lang.entxt("END"));
            // A false result from the checks is not an exception: the success messages are still
            // logged, an error status pointing at the controller's error file is recorded, and
            // false is returned to the caller.
            if (result) {
                updateProgressStatusSuccess();
            } else {
                updateProgressStatusError("", lang.txt("DBCHK_REASON", lang.txt("FAILED"), controller.execErrorFile()),
                    lang.txt("MANUAL"), lang.txt("RETURN_ERROR"), false, lang.txt("NONE"));
            }
        } catch (Exception e) {
            // Any exception, whether from the check run or from report writing, records the same
            // error status before being rethrown.
            updateProgressStatusError("", lang.txt("DBCHK_REASON", lang.txt("FAILED"), controller.execErrorFile()),
                lang.txt("MANUAL"), lang.txt("RETURN_ERROR"), false, lang.txt("NONE"));
            throw e;
        }
        return result;
    }

    private void generateReports() throws AutoUpgException {
        // Skips reporting when the controller never produced steady data or results, for example
        // when pfile generation failed before any check ran.
        if (controller == null || controller.getSteadyData() == null || controller.getResults() == null) return;
        logger.info(lang.entxt("START"));
        ReportAssistant assistant;
        if (stage.isPre()) {

            assistant = ReportAssistant.newPreChecksAssistant(controller.getSteadyData(), controller.getResults(), uc, logger);

        } else {
            assistant = ReportAssistant.newPostChecksAssistant(controller.getSteadyData(), controller.getResults(), uc, logger);

        }
        assistant.createChecksExecutionReports();
        logger.info(lang.entxt("END"));
    }

    private void pfileGeneration() throws AutoUpgException {
        try {
            // Parameter files are only prepared in the pre stage; in the post stage this returns
            // at once.
            if (stage.isPost()) return;
            // The steps run in this order: create, strip hidden parameters, update, then apply
            // custom settings. Any failure is logged and wrapped as UPG1318.
            PFileActions pFileActions = new PFileActions(uc, logger);
            pFileActions.createPFiles();
            pFileActions.removeHiddenParameters();
            pFileActions.updatePFiles();
            pFileActions.customPFiles();
        } catch (Exception ex) {
            logger.errorBoth(ex, "CREATE_PFILE_FAILED");
            throw new UPG1318(ex);
        }
    }

    @Override
    public void stopNow() {
        logger.info(lang.entxt("START"));
        controller.stopNow();
        logger.info(lang.entxt("END"));
    }


}

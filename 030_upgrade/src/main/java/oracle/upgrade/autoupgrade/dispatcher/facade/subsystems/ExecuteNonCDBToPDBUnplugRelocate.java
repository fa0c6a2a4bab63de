/*
 * Runs the non-CDB to PDB conversion as a job stage by delegating to NonCDBToPDBRelocator and
 * recording its outcome. The job id goes to the superclass constructor and is also kept for
 * building the relocator. The relocator is created only when executeStage runs, so stopNow does
 * nothing before then. Progress is reported through updateStatus, plus a RUNNING progress event
 * that carries the start message, instead of stage-tagged field updates.
 */
package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBRelocator;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG3000;
import oracle.upgrade.autoupgrade.utils.pojos.ProgressStatus;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * Runs the non-CDB to PDB conversion through the relocator.
 */
public class ExecuteNonCDBToPDBUnplugRelocate extends BackBone implements AutoUpgAction {

    private final Language lang = Language.getInstance();

    private final UpgradeConfig uc;

    private final Stage stage;

    private final UpgLogger logger;

    private final int jobId;

    /**
     * Null until executeStage starts; stopNow relies on this to skip stopping when nothing is
     * running.
     */
    private NonCDBToPDBRelocator nonCDBToPDBs;

    public ExecuteNonCDBToPDBUnplugRelocate(UpgradeConfig uc, Stage stage, UpgLogger logger, int jobId) {
        super(jobId);
        this.uc = uc;
        this.stage = stage;
        this.logger = logger;
        this.jobId = jobId;
    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        try {
            nonCDBToPDBs = new NonCDBToPDBRelocator(uc, stage, logger, jobId);

            updateStatus(Status.RUNNING);

            logger.info(lang.entxt("STARTING_NONCDB"));
            addProgressEvent(ProgressStatus.RUNNING, lang.entxt("STARTING_NONCDB"));
            nonCDBToPDBs.executeNonCDBToPDBs();

            updateStatus(Status.FINISHED);
            updateProgressStatusSuccess();
        } catch (IllegalStateException e) {
            updateProgressStatusError(e.getMessage());
            throw new UPG3000(e);
        } catch (AutoUpgException e) {
            updateProgressStatusError(e.getMessage());
            logger.error(lang.entxt("FINISH_NONCDB_ERROR", e.toString()), e, lang.txt("FINISH_NONCDB_ERROR", e.toString()));
            throw e;
        }
        logger.info(lang.entxt("FINISH_NONCDB_SUCCESSFULLY"));
        return true;
    }

    @Override
    public void stopNow() {
        if (nonCDBToPDBs != null) {
            nonCDBToPDBs.stopNow();
        }
    }
}

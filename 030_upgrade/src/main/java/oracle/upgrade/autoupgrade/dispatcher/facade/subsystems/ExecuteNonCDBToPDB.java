/*
 * Runs the conversion of a non-CDB into a PDB as one job stage by handing the work to NonCDBToPDB
 * and reporting the outcome. The converter is built inside executeStage rather than in the
 * constructor, so stopNow has to null-check it and does nothing if called before the stage starts.
 * Progress fields are set to RUNNING before the conversion and FINISHED after it, each tagged with
 * the instance SID.
 */
package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDB;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG3000;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

public class ExecuteNonCDBToPDB extends BackBone implements AutoUpgAction {

    private final Language lang = Language.getInstance();

    private final UpgradeConfig uc;

    private final Stage stage;

    private final UpgLogger logger;

    private final int jobId;

    private NonCDBToPDB nonCDBToPDB;

    public ExecuteNonCDBToPDB(UpgradeConfig uc, Stage stage, UpgLogger logger, int jobId) {
        setJobId(jobId);
        this.uc = uc;
        this.stage = stage;
        this.logger = logger;
        this.jobId = jobId;
    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        try {
            // Creating the converter inside the try means an IllegalStateException thrown by its
            // constructor is also recorded and wrapped.
            nonCDBToPDB = new NonCDBToPDB(uc, stage, logger, jobId);

            updateAllFields(stage, Operation.EXECUTING, Status.RUNNING, uc.getSID());
            logger.info(lang.entxt("STARTING_NONCDB"));
            nonCDBToPDB.executeNonCDBToPDB();
            updateAllFields(stage, Operation.EXECUTING, Status.FINISHED, uc.getSID());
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
        if (nonCDBToPDB != null) {
            nonCDBToPDB.stopNow();
        }
    }
}

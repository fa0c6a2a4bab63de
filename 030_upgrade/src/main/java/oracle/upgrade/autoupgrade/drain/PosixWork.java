/*
 * Writes the during-upgrade pfile before anything else. It then opens the source database through
 * Database.useSource for the job's current stage and shuts it down unless it is already closed,
 * showing the shutdown in the job's message. The drain is reported half done at the end.
 */
package oracle.upgrade.autoupgrade.drain;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.pojos.DBOpenMode;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.io.pfile.PFileReplicator;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * A drain step on Linux and the other POSIX systems, the counterpart of the Windows service work: the
 * during-upgrade pfile is put where the target home opens the database with it after the upgrade
 * ({@link PFileReplicator}), and the instance of the source home is shut down, so that the upgrade
 * starts it from the target home.
 */
public class PosixWork implements DrainStep {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final DrainProgressHelper drainProgressHelper;
    private final AutoUpgDrainActions drainActions;

    public PosixWork(UpgradeConfig uc, UpgLogger logger, DrainProgressHelper drainProgressHelper,
                     AutoUpgDrainActions drainActions) {
        this.uc = uc;
        this.logger = logger;
        this.drainProgressHelper = drainProgressHelper;
        this.drainActions = drainActions;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        // createPFile returns the path of the file it wrote, which is logged next. If it throws,
        // the source database is never shut down.
        String pfile = PFileReplicator.newInstance(uc, logger, PFileLocation.getDuringPFileLocation(uc)).createPFile();
        logger.info(lang.entxt("PFILE_CREATION", pfile));
        Database db = Database.useSource(logger, uc, drainActions.getJob().getStageName());
        // An instance that is already closed is left as it is, so a rerun after a shutdown goes
        // straight to the progress update.
        if (db.getDbOpenMode() != DBOpenMode.CLOSED) {
            drainActions.updateMessage(lang.txt("POSIX_SHUTDOWN", uc.getSID()));
            db.shutDownDatabase();
        }
        // The progress is set to 50 whether or not a shutdown took place.
        drainProgressHelper.updateProgress(50);
    }

    @Override
    public String getMessage() {
        return lang.txt("POSIX_WORK_MSG", uc.getSID());
    }
}

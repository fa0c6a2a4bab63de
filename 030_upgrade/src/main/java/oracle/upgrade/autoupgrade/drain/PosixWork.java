package oracle.upgrade.autoupgrade.drain;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.pojos.DBOpenMode;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * A drain step on Linux and the other POSIX systems: the database is taken out of service, its instance
 * of the source home shut down, so that the upgrade starts it from the target home.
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
        Database db = Database.useSource(logger, uc, drainActions.getJob().getStageName());
        if (db.getDbOpenMode() != DBOpenMode.CLOSED) {
            drainActions.updateMessage(lang.txt("POSIX_SHUTDOWN", uc.getSID()));
            db.shutDownDatabase();
        }
        drainProgressHelper.updateProgress(50);
    }

    @Override
    public String getMessage() {
        return lang.txt("POSIX_WORK_MSG", uc.getSID());
    }
}

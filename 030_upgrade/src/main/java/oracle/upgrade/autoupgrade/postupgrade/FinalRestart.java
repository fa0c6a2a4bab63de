package oracle.upgrade.autoupgrade.postupgrade;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * The last step after the upgrade: the database is restarted in its new home with its final spfile.
 */
public class FinalRestart extends BackBone implements PostUpgradeStep {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private PostActions.PostStatus status = PostActions.PostStatus.PENDING;

    public FinalRestart(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(jobId);
        this.uc = uc;
        this.logger = logger;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        status = PostActions.PostStatus.FAILURE;
        Database database = Database.useTarget(logger, uc, getJob().getStageName());
        if (database.isDBOpened(false)) {
            database.shutDownDatabase();
        }
        if (database.dbOpenNormal(null) != 0) {
            throw new AutoUpgException(lang.txt("DBOPEN_FAILED", uc.getSID(), uc.getDbName()));
        }
        status = PostActions.PostStatus.SUCCESS;
    }

    @Override
    public String getMessage() {
        return lang.txt("FINAL_RESTART_MSG");
    }

    @Override
    public String getDetails() {
        return lang.txt("FINAL_RESTART_DETAILS", uc.getDbName(), lang.txt(status.name()));
    }

    @Override
    public String getENDetails() {
        return lang.entxt("FINAL_RESTART_DETAILS", uc.getDbName(), lang.entxt(status.name()));
    }
}

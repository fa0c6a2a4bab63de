package oracle.upgrade.autoupgrade.postupgrade;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.rollback.Grp;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * After the upgrade: the guaranteed restore point the job made is dropped when the config file asks it
 * (drop_grp_after_upgrade); otherwise it stays for a restore.
 */
public class DropGRP extends BackBone implements PostUpgradeStep {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private PostActions.PostStatus status = PostActions.PostStatus.PENDING;

    public DropGRP(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(jobId);
        this.uc = uc;
        this.logger = logger;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        if (!uc.isDropGRPAfterUpgrade()) {
            status = PostActions.PostStatus.SUCCESS;
            return;
        }
        status = PostActions.PostStatus.FAILURE;
        new Grp(uc, logger, getJob().getJobId(), false).dropGRP(uc.getDbName());
        status = PostActions.PostStatus.SUCCESS;
    }

    @Override
    public String getMessage() {
        return lang.txt("STARTING_DROP_OF_GRP_MSG");
    }

    @Override
    public String getDetails() {
        return lang.txt("DROP_GRP_DETAILS", uc.getDbName(), lang.txt(status.name()));
    }

    @Override
    public String getENDetails() {
        return lang.entxt("DROP_GRP_DETAILS", uc.getDbName(), lang.entxt(status.name()));
    }
}

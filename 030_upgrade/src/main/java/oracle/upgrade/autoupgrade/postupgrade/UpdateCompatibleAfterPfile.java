package oracle.upgrade.autoupgrade.postupgrade;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * After the upgrade: COMPATIBLE of the after-upgrade pfile goes up to the new release when the config file
 * asks it (raise_compatible).
 */
public class UpdateCompatibleAfterPfile extends BackBone implements PostUpgradeStep {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private PostActions.PostStatus status = PostActions.PostStatus.PENDING;

    public UpdateCompatibleAfterPfile(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(jobId);
        this.uc = uc;
        this.logger = logger;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        if (!uc.isRaiseCompatible()) {
            status = PostActions.PostStatus.SUCCESS;
            return;
        }
        status = PostActions.PostStatus.FAILURE;
        new RaiseCompatible(uc, logger).raiseCompatible();
        status = PostActions.PostStatus.SUCCESS;
    }

    @Override
    public String getMessage() {
        return lang.txt("UCAP_MSG");
    }

    @Override
    public String getDetails() {
        return lang.txt("UCAP_DETAILS", uc.getDbName(), lang.txt(status.name()));
    }

    @Override
    public String getENDetails() {
        return lang.entxt("UCAP_DETAILS", uc.getDbName(), lang.entxt(status.name()));
    }
}

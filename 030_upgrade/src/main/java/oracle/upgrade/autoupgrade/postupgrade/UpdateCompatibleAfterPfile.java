/*
 * A post-upgrade action that raises COMPATIBLE through RaiseCompatible only when the config asks
 * for it; otherwise it succeeds at once.
 */
package oracle.upgrade.autoupgrade.postupgrade;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * After the upgrade: COMPATIBLE of the after-upgrade pfile goes up to the new release when the config file
 * asks it (raise_compatible).
 */
public class UpdateCompatibleAfterPfile extends PostActions {

    public UpdateCompatibleAfterPfile(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(uc, logger, jobId, "UCAP_MSG", "UCAP_DETAILS");
    }

    @Override
    public void executeStep() throws AutoUpgException {
        if (!uc.isRaiseCompatible()) {
            status = PostActions.PostStatus.SUCCESS;
            return;
        }
        // Set before the change so that an exception from raiseCompatible leaves the step marked
        // as failed.
        status = PostActions.PostStatus.FAILURE;
        new RaiseCompatible(uc, logger).raiseCompatible();
        status = PostActions.PostStatus.SUCCESS;
    }
}

/*
 * Drops the job's guaranteed restore point after the upgrade, but only when drop_grp_after_upgrade
 * is set. status ends SUCCESS whenever the method returns normally.
 */
package oracle.upgrade.autoupgrade.postupgrade;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.rollback.Grp;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * After the upgrade: the guaranteed restore point the job made is dropped when the config file asks it
 * (drop_grp_after_upgrade); otherwise it stays for a restore.
 */
public class DropGRP extends PostActions {

    public DropGRP(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(uc, logger, jobId, "STARTING_DROP_OF_GRP_MSG", "DROP_GRP_DETAILS");
    }

    @Override
    public void executeStep() throws AutoUpgException {
        if (!uc.isDropGRPAfterUpgrade()) {
            // When the drop is not asked for, the step counts as a success.
            status = PostActions.PostStatus.SUCCESS;
            return;
        }
        status = PostActions.PostStatus.FAILURE;
        // Dropped by database name through Grp; an exception from it leaves status at FAILURE.
        new Grp(uc, logger, getJob().getJobId(), false).dropGRP(uc.getDbName());
        status = PostActions.PostStatus.SUCCESS;
    }
}

/*
 * Binds the post-upgrade file-system step to NetworkFile.TNSNAMES. All of its work comes from
 * NetworkFileStep, which receives the config, logger and job id unchanged.
 */
package oracle.upgrade.autoupgrade.postupgrade.fssteps;

import oracle.upgrade.autoupgrade.postupgrade.NetworkFile;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * After the upgrade: tnsnames.ora, the names of the services, goes to the target home.
 */
public class TnsNames extends NetworkFileStep {

    public TnsNames(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(uc, logger, jobId, NetworkFile.TNSNAMES);
    }
}

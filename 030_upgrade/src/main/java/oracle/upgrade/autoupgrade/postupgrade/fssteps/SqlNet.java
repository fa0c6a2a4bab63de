/*
 * Binds the post-upgrade file-system step to NetworkFile.SQLNET. All of its work comes from
 * NetworkFileStep, which receives the config, logger and job id unchanged.
 */
package oracle.upgrade.autoupgrade.postupgrade.fssteps;

import oracle.upgrade.autoupgrade.postupgrade.NetworkFile;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * After the upgrade: sqlnet.ora, the profile of the clients, goes to the target home.
 */
public class SqlNet extends NetworkFileStep {

    public SqlNet(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(uc, logger, jobId, NetworkFile.SQLNET);
    }
}

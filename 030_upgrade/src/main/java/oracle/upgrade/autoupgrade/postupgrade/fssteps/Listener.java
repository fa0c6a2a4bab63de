/*
 * Runs the shared network-file edit of NetworkFileStep for listener.ora, using each home's
 * TNS_ADMIN folder when one is configured, else network/admin.
 */
package oracle.upgrade.autoupgrade.postupgrade.fssteps;

import oracle.upgrade.autoupgrade.postupgrade.NetworkFile;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * After the upgrade: listener.ora, the configuration of the listeners, goes to the target home.
 */
public class Listener extends NetworkFileStep {

    public Listener(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(uc, logger, jobId, NetworkFile.LISTENER);
    }
}

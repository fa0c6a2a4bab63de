/*
 * Runs the shared network-file edit of NetworkFileStep for ldap.ora, in the TNS_ADMIN or
 * network/admin folders of the two homes.
 */
package oracle.upgrade.autoupgrade.postupgrade.fssteps;

import oracle.upgrade.autoupgrade.postupgrade.NetworkFile;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * After the upgrade: ldap.ora, the directory server, goes to the target home.
 */
public class LDAP extends NetworkFileStep {

    public LDAP(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(uc, logger, jobId, NetworkFile.LDAP);
    }
}

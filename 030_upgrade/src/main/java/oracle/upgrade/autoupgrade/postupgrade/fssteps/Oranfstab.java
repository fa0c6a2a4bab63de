/*
 * Runs the network-file edit of NetworkFileStep for oranfstab, but in each home's dbs folder.
 */
package oracle.upgrade.autoupgrade.postupgrade.fssteps;

import java.nio.file.Path;
import java.nio.file.Paths;

import oracle.upgrade.autoupgrade.postupgrade.NetworkFile;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * After the upgrade: oranfstab, the NFS mounts of the database (in the dbs folder of a home), goes to the
 * target home.
 */
public class Oranfstab extends NetworkFileStep {

    public Oranfstab(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(uc, logger, jobId, NetworkFile.ORANFSTAB);
    }

    @Override
    Path sourceDir() {
        // TNS_ADMIN settings play no part here; both folders come from the homes alone.
        return Paths.get(uc.getSourceHome(), "dbs");
    }

    @Override
    Path targetDir() {
        return Paths.get(uc.getTargetHome(), "dbs");
    }
}

/*
 * Runs the terraform stage for an instance on another node. It copies the remote source file, and
 * the remote target file if present, into this node's temp folder through ClusterwareUtils, and
 * reuses the parent's fields and getters.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.terraform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import oracle.upgrade.autoupgrade.postupgrade.NetworkFile;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.rac.ClusterwareUtils;

/**
 * Safe copies, in the job's temp folder on this node, of the network file of the source home and of the
 * target home of another node of the cluster (empty while that target home has none).
 */
public class ClusterTerraformer extends LocalTerraformer {

    private final Instance instance;

    public ClusterTerraformer(UpgradeConfig upgCfg, UpgLogger logger, NetworkFile file, Instance instance) {
        super(upgCfg, logger, file);
        this.instance = instance;
    }

    @Override
    public boolean continueExecution() {
        String host = instance.getHostName();
        try {
            Path temp = Files.createDirectories(Paths.get(upgCfg.path(Directories.TEMP_DIR.name())));
            // The instance name keeps the copies of several instances apart in one temp folder:
            // for file value F and instance orcl2 the copies are F.orcl2.source and
            // F.orcl2.target. Copies left from an earlier run are deleted first.
            safeSource = temp.resolve(file.val() + "." + instance.getInstanceName() + ".source");
            safeTarget = temp.resolve(file.val() + "." + instance.getInstanceName() + ".target");
            Files.deleteIfExists(safeSource);
            Files.deleteIfExists(safeTarget);
            ClusterwareUtils.copyFrom(source.toString(), safeSource.toString(), host, logger);
            if (ClusterwareUtils.fileExists(target.toString(), host, logger)) {
                ClusterwareUtils.copyFrom(target.toString(), safeTarget.toString(), host, logger);
            } else {
                // Unlike the local case, nothing is created on the remote node; only the local
                // empty copy stands for the missing file. Failures are keyed by instance name
                // rather than SID.
                Files.write(safeTarget, new byte[0]);
            }
            return true;
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            exceptionMap.put(instance.getInstanceName(), e);
            return false;
        }
    }
}

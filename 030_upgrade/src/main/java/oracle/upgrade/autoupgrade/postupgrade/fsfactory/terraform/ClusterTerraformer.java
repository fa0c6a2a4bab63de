package oracle.upgrade.autoupgrade.postupgrade.fsfactory.terraform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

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
public class ClusterTerraformer implements Terraformable {

    private final UpgradeConfig upgCfg;
    private final UpgLogger logger;
    private final NetworkFile file;
    private final Instance instance;
    private final Map<String, Exception> exceptionMap = new HashMap<>();
    private Path source;
    private Path target;
    private Path safeSource;
    private Path safeTarget;

    public ClusterTerraformer(UpgradeConfig upgCfg, UpgLogger logger, NetworkFile file, Instance instance) {
        this.upgCfg = upgCfg;
        this.logger = logger;
        this.file = file;
        this.instance = instance;
    }

    @Override
    public void setSourcePath(Path source) {
        this.source = source;
    }

    @Override
    public void setTargetPath(Path target) {
        this.target = target;
    }

    @Override
    public boolean continueExecution() {
        String host = instance.getHostName();
        try {
            Path temp = Files.createDirectories(Paths.get(upgCfg.path(Directories.TEMP_DIR.name())));
            safeSource = temp.resolve(file.val() + "." + instance.getInstanceName() + ".source");
            safeTarget = temp.resolve(file.val() + "." + instance.getInstanceName() + ".target");
            Files.deleteIfExists(safeSource);
            Files.deleteIfExists(safeTarget);
            ClusterwareUtils.copyFrom(source.toString(), safeSource.toString(), host, logger);
            if (ClusterwareUtils.fileExists(target.toString(), host, logger)) {
                ClusterwareUtils.copyFrom(target.toString(), safeTarget.toString(), host, logger);
            } else {
                Files.write(safeTarget, new byte[0]);
            }
            return true;
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            exceptionMap.put(instance.getInstanceName(), e);
            return false;
        }
    }

    @Override
    public Map<String, Exception> exceptions() {
        return exceptionMap;
    }

    @Override
    public Path getSafeSourcePath() {
        return safeSource;
    }

    @Override
    public Path getSafeTargetPath() {
        return safeTarget;
    }

    @Override
    public Path getOriginalTargetPath() {
        return target;
    }
}

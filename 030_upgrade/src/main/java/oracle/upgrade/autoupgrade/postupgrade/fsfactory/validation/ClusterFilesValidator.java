/*
 * Changes only the existence test of LocalFilesValidator: the source file is looked for on the
 * instance's host through ClusterwareUtils.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.validation;

import java.nio.file.Path;

import oracle.upgrade.autoupgrade.postupgrade.NetworkFile;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.rac.ClusterwareUtils;

/**
 * The network file of the source home and its place in the target home, on another node of the cluster:
 * there is work when the node's source home has the file and the two homes keep their files apart.
 */
public class ClusterFilesValidator extends LocalFilesValidator {

    private final Instance instance;

    public ClusterFilesValidator(UpgradeConfig upgCfg, UpgLogger logger, Path sourceDir, Path targetDir,
                                 NetworkFile file, Instance instance) {
        super(upgCfg, logger, sourceDir, targetDir, file);
        this.instance = instance;
    }

    @Override
    protected boolean sourceExists() {
        // The same-path check stays in the parent and compares the paths as written. The logger
        // comes through getLogger because the parent keeps its field private.
        return ClusterwareUtils.fileExists(getSourcePath().toString(), instance.getHostName(), getLogger());
    }
}

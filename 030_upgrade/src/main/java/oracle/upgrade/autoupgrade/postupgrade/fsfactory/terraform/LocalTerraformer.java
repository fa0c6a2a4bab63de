/*
 * Copies the source and target network files into the job's temp folder so that later stages edit
 * copies, and records the original target path for the final replacement. The setters must be
 * called before continueExecution, and the getters return null until it has succeeded. The fields
 * are protected so that ClusterTerraformer can fill them the same way.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.terraform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import oracle.upgrade.autoupgrade.postupgrade.NetworkFile;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Safe copies, in the job's temp folder, of the network file of the source home and of the target home
 * (empty while the target home has none, which is then created empty to be replaced in the end).
 */
public class LocalTerraformer implements Terraformable {

    protected final UpgradeConfig upgCfg;
    protected final UpgLogger logger;
    protected final NetworkFile file;
    protected final Map<String, Exception> exceptionMap = new HashMap<>();
    protected Path source;
    protected Path target;
    protected Path safeSource;
    protected Path safeTarget;

    public LocalTerraformer(UpgradeConfig upgCfg, UpgLogger logger, NetworkFile file) {
        this.upgCfg = upgCfg;
        this.logger = logger;
        this.file = file;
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
        try {
            // createDirectories also succeeds when the folder already exists. REPLACE_EXISTING
            // below overwrites copies left by an earlier run.
            Path temp = Files.createDirectories(Paths.get(upgCfg.path(Directories.TEMP_DIR.name())));
            safeSource = temp.resolve(file.val() + ".source");
            safeTarget = temp.resolve(file.val() + ".target");
            Files.copy(source, safeSource, StandardCopyOption.REPLACE_EXISTING);
            if (Files.exists(target)) {
                Files.copy(target, safeTarget, StandardCopyOption.REPLACE_EXISTING);
            } else {
                // A missing target gets an empty file in the target home as well as an empty safe
                // copy. Zero length is what NetworkFileMerger treats as having no file, so the
                // source is then carried in.
                Files.createDirectories(target.getParent());
                Files.write(target, new byte[0]);
                Files.write(safeTarget, new byte[0]);
            }
            return true;
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            // Any I/O failure, including a missing source, is kept under the SID and stops the
            // edit.
            exceptionMap.put(upgCfg.getSID(), e);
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

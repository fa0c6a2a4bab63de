/*
 * Resolves the file name under the source and target folders once, at construction, and decides
 * whether an edit is needed. It never records exceptions, so both of its negative answers end the
 * edit without an error. Subclasses change only sourceExists.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.validation;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import oracle.upgrade.autoupgrade.postupgrade.NetworkFile;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * The network file of the source home and its place in the target home, on this node: there is work when
 * the source home has the file and the two homes keep their files apart.
 */
public class LocalFilesValidator implements FsVerifiable {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig upgCfg;
    private final UpgLogger logger;
    private final Path source;
    private final Path target;
    private final Map<String, Exception> exceptionMap = new HashMap<>();

    public LocalFilesValidator(UpgradeConfig upgCfg, UpgLogger logger, Path sourceDir, Path targetDir, NetworkFile file) {
        this.upgCfg = upgCfg;
        this.logger = logger;
        this.source = sourceDir.resolve(file.val());
        this.target = targetDir.resolve(file.val());
    }

    @Override
    public boolean continueExecution() {
        // A source home without the file is not an error: the step that runs this edit still ends
        // in success.
        if (!sourceExists()) {
            logger.info(lang.entxt("LFV_NO_SOURCE", source));
            return false;
        }
        // Normalizing folds . and .., so /u01/h/./network/admin and /u01/h/network/admin compare
        // equal. Symbolic links are not resolved, so two paths that reach one file through a link
        // still count as different.
        if (source.toAbsolutePath().normalize().equals(target.toAbsolutePath().normalize())) {
            logger.info(lang.entxt("LFV_SHARED", source));
            return false;
        }
        return true;
    }

    /** Whether the source home has the file. */
    protected boolean sourceExists() {
        return Files.isRegularFile(source);
    }

    @Override
    public Map<String, Exception> exceptions() {
        return exceptionMap;
    }

    @Override
    public Path getSourcePath() {
        return source;
    }

    @Override
    public Path getTargetPath() {
        return target;
    }

    @Override
    public UpgradeConfig getUpgradeConfig() {
        return upgCfg;
    }

    @Override
    public UpgLogger getLogger() {
        return logger;
    }
}

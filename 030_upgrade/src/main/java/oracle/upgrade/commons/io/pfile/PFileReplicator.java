/*
 * Copies a job's pfile to a fixed name in the job's dbupgrade folder, creating the folder first,
 * and reports the copy's path.
 */
package oracle.upgrade.commons.io.pfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Puts a pfile of a job where the upgrade opens the database with it: the during pfile becomes
 * {@code <dbupgrade folder>/during_upgrade_pfile_catctl.ora}.
 */
public final class PFileReplicator {

    private final UpgradeConfig uc;
    private final UpgLogger logger;
    /**
     * The path of the pfile to copy, as a string.
     */
    private final String source;

    private PFileReplicator(UpgradeConfig uc, UpgLogger logger, String source) {
        this.uc = uc;
        this.logger = logger;
        this.source = source;
    }

    public static PFileReplicator newInstance(UpgradeConfig uc, UpgLogger logger, String source) {
        // Nothing is copied until createPFile is called.
        return new PFileReplicator(uc, logger, source);
    }

    /** Copies the pfile; gives the path of the copy. */
    public String createPFile() throws AutoUpgException {
        // Fixed name "during_upgrade_pfile_catctl.ora", whatever the source file is called.
        Path target = Paths.get(uc.path(Directories.DBUPGRADE_DIR.name()),
                PFileScope.DURING_UPGRADE.getFileNamePrefix() + "catctl.ora");
        try {
            // Created first, since the copy fails when the folder is missing.
            Files.createDirectories(target.getParent());
            // A copy from an earlier run is overwritten.
            Files.copy(Paths.get(source), target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            // Logged here and then thrown on, so the caller still sees the failure.
            throw new AutoUpgException(e.getMessage(), e);
        }
        return target.toString();
    }
}

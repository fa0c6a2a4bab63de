/*
 * Builds the password file path for the source and target homes from the SID and the platform. It
 * then copies the file with its attributes, unless the source is missing or the target already
 * exists. Both the skip and the copy are logged with the job id, and an I/O failure becomes an
 * AutoUpgException that names both paths.
 */
package oracle.upgrade.autoupgrade.drain;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * A drain step: the password file of the database goes from the source home to the target home
 * (dbs/orapw&lt;SID&gt;; database\PWD&lt;SID&gt;.ora on Windows), so that the upgraded database takes the same
 * SYSDBA logins. A database without one has nothing to copy; one already in the target home stays.
 */
public class PasswordFileCopy implements DrainStep {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final int jobId;

    public PasswordFileCopy(UpgradeConfig uc, UpgLogger logger, int jobId) {
        this.uc = uc;
        this.logger = logger;
        this.jobId = jobId;
    }

    /**
     * Only the platform and the SID decide the file name. For example, SID ORCL on Linux gives
     * <home>/dbs/orapwORCL.
     */
    private Path passwordFile(String home) {
        return Constants.IS_WINDOWS ? Paths.get(home, "database", "PWD" + uc.getSID() + ".ora")
                : Paths.get(home, "dbs", "orapw" + uc.getSID());
    }

    @Override
    public void executeStep() throws AutoUpgException {
        Path source = passwordFile(uc.getSourceHome());
        Path target = passwordFile(uc.getTargetHome());
        // A source that is a directory counts as no file. An existing target is never overwritten,
        // even if it differs, so running the step again only logs the skip.
        if (!Files.isRegularFile(source) || Files.exists(target)) {
            logger.info(lang.entxt("PFC_SKIPPED", source, target, jobId));
            return;
        }
        try {
            // The target home may lack the dbs or database folder. createDirectories makes it, and
            // does nothing if it is already there.
            Files.createDirectories(target.getParent());
            // COPY_ATTRIBUTES keeps permissions and times. Without REPLACE_EXISTING, a target that
            // appears between the check and this copy makes it throw, which ends in PFC_FAILED.
            Files.copy(source, target, StandardCopyOption.COPY_ATTRIBUTES);
        } catch (IOException e) {
            throw new AutoUpgException(lang.txt("PFC_FAILED", source, target, e.getMessage()), e);
        }
        logger.info(lang.entxt("PFC_COPIED", source, target, jobId));
    }

    @Override
    public String getMessage() {
        return lang.txt("PFC_MSG", uc.getSID());
    }
}

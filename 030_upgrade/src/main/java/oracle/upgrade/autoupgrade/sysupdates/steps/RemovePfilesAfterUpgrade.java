/*
 * Copies the during-upgrade catctl pfile from the job's dbupgrade directory to a fixed path under
 * the target home, then removes the pfile at that target path through DispatcherOSHelper. The step
 * reports no message or details, since all three getters return null.
 */
package oracle.upgrade.autoupgrade.sysupdates.steps;

import oracle.upgrade.autoupgrade.dispatcher.helper.DispatcherOSHelper;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.io.pfile.PFileScope;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public class RemovePfilesAfterUpgrade extends BackBone implements PostUpgradeStep {
    private final Language lang = Language.getInstance();

    private final UpgradeConfig uc;
    private final UpgLogger logger;

    public RemovePfilesAfterUpgrade(UpgradeConfig uc, UpgLogger stageLogger, int jobId) {
        setJobId(jobId);
        this.uc = uc;
        this.logger = stageLogger;
    }

    @Override
    public void executeStep() throws AutoUpgException {

        logger.info(lang.entxt("START"));

        // The source directory is the config path for the DBUPGRADE_DIR entry; the file name is
        // the DURING_UPGRADE scope prefix followed by catctl.ora.
        final String duringUpgradePfileSourcePath = uc.path(Directories.DBUPGRADE_DIR.name());
        final String duringUpgradePfile = PFileScope.DURING_UPGRADE.getFileNamePrefix()
                + "catctl.ora";

        // Constants.pfileForTZUpgPath is appended to the target home directly, with no separator
        // added.
        final String pfileForTZUpgTargetPath = uc.getTargetHome() + Constants.pfileForTZUpgPath;
        // Nothing is removed when the pfile could not be copied to the target home
        if (!DispatcherOSHelper.copyPfile(duringUpgradePfileSourcePath, pfileForTZUpgTargetPath, duringUpgradePfile, uc, logger)) return;

        // Reached only after a successful copy; removal acts on the target path, not the source
        // directory.
        DispatcherOSHelper.removePfileAfterDbUpgrade(pfileForTZUpgTargetPath, uc, logger);

        // Not logged when the copy fails, because that path returns early.
        logger.info(lang.entxt("END"));

    }

    /**
     * This step supplies no message text; it returns null here and in both detail getters.
     */
    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public String getDetails() {
        return null;
    }

    @Override
    public String getENDetails() {
        return null;
    }

}

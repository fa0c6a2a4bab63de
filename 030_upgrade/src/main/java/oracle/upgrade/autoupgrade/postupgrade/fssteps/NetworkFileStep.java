/*
 * Each subclass picks a file. executeStep builds a merge edit from local stages, runs it, and
 * turns any recorded failure into an AutoUpgException. Status starts as PENDING, and the three
 * text methods report it with the file value. Subclasses can change the folders by overriding
 * sourceDir and targetDir.
 */
package oracle.upgrade.autoupgrade.postupgrade.fssteps;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import oracle.upgrade.autoupgrade.postupgrade.NetworkFile;
import oracle.upgrade.autoupgrade.postupgrade.PostActions;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.FsOrchestratorBuilder;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.merge.NetworkFileMerger;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.terraform.LocalTerraformer;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.update.OHUpdater;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.validation.LocalFilesValidator;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * A step after the upgrade that carries a network file of the source home (its TNS_ADMIN folder, else
 * network/admin) to the target home: validate, terraform, merge, point it at the target home, replace.
 */
abstract class NetworkFileStep implements PostUpgradeStep {

    private final Language lang = Language.getInstance();
    protected final UpgradeConfig uc;
    private final UpgLogger logger;
    private final int jobId;
    private final NetworkFile file;
    private PostActions.PostStatus status = PostActions.PostStatus.PENDING;

    NetworkFileStep(UpgradeConfig uc, UpgLogger logger, int jobId, NetworkFile file) {
        this.uc = uc;
        this.logger = logger;
        this.jobId = jobId;
        this.file = file;
    }

    private static Path tnsAdmin(String configured, String home) {
        // A null or 'N/A' setting means no TNS_ADMIN, so with home /u01/h the folder is
        // /u01/h/network/admin. Any other value is used as the folder itself.
        return configured == null || configured.equals("N/A") ? Paths.get(home, "network", "admin") : Paths.get(configured);
    }

    Path sourceDir() {
        return tnsAdmin(uc.getSourceTnsAdminDir(), uc.getSourceHome());
    }

    Path targetDir() {
        return tnsAdmin(uc.getTargetTnsAdminDir(), uc.getTargetHome());
    }

    @Override
    public void executeStep() throws AutoUpgException {
        // Passed into the builder so that this method can read what the stages recorded. No
        // replacer is set, so the builder's default replaces the file on this node.
        Map<String, Exception> exceptions = new HashMap<>();
        FsOrchestratorBuilder.newMergeBuilder()
                .exceptionsMap(exceptions)
                .validator(new LocalFilesValidator(uc, logger, sourceDir(), targetDir(), file))
                .terraformer(new LocalTerraformer(uc, logger, file))
                .merger(new NetworkFileMerger(uc, logger))
                .contentUpdater(OHUpdater.createPostUpgradeUpdater(logger, uc))
                .build()
                .processFile();
        // Stages that stop without recording anything leave the map empty, and the step succeeds.
        // This covers no source file, the same folder in both homes, and a target file of its own.
        if (!exceptions.isEmpty()) {
            status = PostActions.PostStatus.FAILURE;
            // Only the first failure in HashMap order is reported, with its cause. A runtime
            // exception from processFile leaves the status PENDING.
            Exception first = exceptions.values().iterator().next();
            throw new AutoUpgException(lang.txt("NF_FAILED", file.val(), jobId, first.getMessage()), first);
        }
        status = PostActions.PostStatus.SUCCESS;
    }

    @Override
    public String getMessage() {
        return lang.txt("NF_MSG", file.val());
    }

    @Override
    public String getDetails() {
        return lang.txt("NF_DETAILS", file.val(), lang.txt(status.name()));
    }

    @Override
    public String getENDetails() {
        return lang.entxt("NF_DETAILS", file.val(), lang.entxt(status.name()));
    }
}

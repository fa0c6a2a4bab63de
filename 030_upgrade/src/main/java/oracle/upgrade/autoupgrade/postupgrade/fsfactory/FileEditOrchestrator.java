/*
 * Runs one file edit through four stages in fixed order: validation, terraforming, editing and
 * replacement, passing paths from each stage to the next. The validator supplies the source and
 * target paths to the terraformer. The terraformer's safe target path becomes the file the editor
 * changes, with the original target as reference. The replacer then receives the safe path as
 * source and the original target as target. If any stage's continueExecution returns false, its
 * exceptions are copied into the exception map and the run ends, so later stages never start and
 * END is not logged.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory;

import java.nio.file.Path;
import java.util.Map;

import oracle.upgrade.autoupgrade.postupgrade.fsfactory.editable.Editable;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.replace.Replaceable;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.terraform.Terraformable;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.validation.FsVerifiable;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

public class FileEditOrchestrator implements Orchestrable {

    private final UpgLogger logger;

    private final Language lang = Language.getInstance();
    private final Map<String, Exception> exceptionMap;
    private final FsVerifiable validator;
    private final Terraformable terraformer;
    private final Editable updater;
    private final Replaceable replacer;

    FileEditOrchestrator(FsOrchestratorBuilder builder) {
        // The builder's updatable is cast to Editable, so a builder holding any other kind of
        // updatable fails here with a ClassCastException.
        this.updater = (Editable) builder.getUpdateable();
        this.validator = builder.getFsVerifiable();
        this.terraformer = builder.getTerraformable();
        this.replacer = builder.getReplaceable();
        this.logger = builder.getLogger();
        this.exceptionMap = builder.exceptionMap();
    }

    @Override
    public void processFile() {
        logger.info(lang.entxt("START"));
        if (!validator.continueExecution()) {
            exceptionMap.putAll(validator.exceptions());
            return;
        }
        terraformer.setSourcePath(validator.getSourcePath());
        terraformer.setTargetPath(validator.getTargetPath());
        if (!terraformer.continueExecution()) {
            exceptionMap.putAll(terraformer.exceptions());
            return;
        }

        Path pathBeingModified = terraformer.getSafeTargetPath();
        Path originalTarget = terraformer.getOriginalTargetPath();

        updater.setFileToUpdate(pathBeingModified);
        updater.setReferencePath(originalTarget);
        if (!updater.continueExecution()) {
            exceptionMap.putAll(updater.exceptions());
            return;
        }
        replacer.setSource(pathBeingModified);
        replacer.setTarget(originalTarget);
        if (!replacer.continueExecution()) {
            exceptionMap.putAll(replacer.exceptions());
            return;
        }
        logger.info(lang.entxt("END"));
    }

}

/*
 * Runs one file merge through five stages in fixed order: validation, terraforming, merging,
 * updating and replacement. The validator's source and target paths go to the terraformer, which
 * yields safe source and target paths plus the original target. The merger is given the safe
 * source, the safe target and the original target as reference. The updater then works on that
 * same safe target, and the replacer receives the safe target as source and the original target as
 * target. If a stage's continueExecution returns false, its exceptions are copied into the
 * builder-supplied map and the run stops before later stages and the END log.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory;

import java.nio.file.Path;
import java.util.Map;

import oracle.upgrade.autoupgrade.postupgrade.fsfactory.merge.Mergeable;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.replace.Replaceable;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.terraform.Terraformable;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.update.Updatable;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.validation.FsVerifiable;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

public class MergeOrchestrator implements Orchestrable {
    private final UpgLogger logger;
    private final Language lang = Language.getInstance();
    /**
     * Failures are collected into this map rather than thrown, and the map is the one the builder
     * returned.
     */
    private final Map<String, Exception> exceptionMap;
    private final FsVerifiable validator;
    private final Terraformable terraformer;

    private final Mergeable merger;
    private final Updatable updater;
    private final Replaceable replacer;

    MergeOrchestrator(FsOrchestratorBuilder builder) {
        this.updater = builder.getUpdateable();
        this.validator = builder.getFsVerifiable();
        this.terraformer = builder.getTerraformable();
        this.replacer = builder.getReplaceable();
        this.merger = builder.getMergeable();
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

        merger.setSource(terraformer.getSafeSourcePath());
        merger.setTarget(pathBeingModified);
        merger.setReferencePath(originalTarget);

        if (!merger.continueExecution()) {
            exceptionMap.putAll(merger.exceptions());
            return;
        }
        // Unlike the edit orchestrator, this updater gets no reference path; it only receives the
        // safe target the merger was given.
        updater.setFileToUpdate(pathBeingModified);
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

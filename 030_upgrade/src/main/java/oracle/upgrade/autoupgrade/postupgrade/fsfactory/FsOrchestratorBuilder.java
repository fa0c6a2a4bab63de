/*
 * Collects the stage objects of one network-file edit and hands the builder itself to the
 * orchestrator chosen by the factory method, which reads the stages back through the
 * package-private getters. Setters can be called in any order. A validator is required before
 * build whenever no replacer was given, because the default replacer and getLogger both take the
 * logger and SID from it.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory;

import java.util.HashMap;
import java.util.Map;

import oracle.upgrade.autoupgrade.postupgrade.fsfactory.merge.Mergeable;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.replace.LocalFlusher;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.replace.Replaceable;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.terraform.Terraformable;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.update.Updatable;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.validation.FsVerifiable;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * Puts together the edit of a network file: validate, terraform, [merge,] update and replace. Without a
 * replacer of its own, the edited copy replaces the file on this node ({@link LocalFlusher}); the logger is
 * the validator's.
 */
public final class FsOrchestratorBuilder {

    private final boolean merge;
    /**
     * Defaults to a private map that no caller can reach, so only a caller that passes its own map
     * through exceptionsMap can see failures.
     */
    private Map<String, Exception> exceptionMap = new HashMap<>();
    private FsVerifiable validator;
    private Terraformable terraformer;
    private Mergeable merger;
    private Updatable updater;
    private Replaceable replacer;

    private FsOrchestratorBuilder(boolean merge) {
        this.merge = merge;
    }

    /** An edit with a merge of the source file into the target file ({@link MergeOrchestrator}). */
    public static FsOrchestratorBuilder newMergeBuilder() {
        return new FsOrchestratorBuilder(true);
    }

    /** An edit of the file alone ({@link FileEditOrchestrator}; its updater is an Editable). */
    public static FsOrchestratorBuilder newEditBuilder() {
        return new FsOrchestratorBuilder(false);
    }

    public FsOrchestratorBuilder exceptionsMap(Map<String, Exception> exceptionMap) {
        this.exceptionMap = exceptionMap;
        return this;
    }

    public FsOrchestratorBuilder validator(FsVerifiable validator) {
        this.validator = validator;
        return this;
    }

    public FsOrchestratorBuilder terraformer(Terraformable terraformer) {
        this.terraformer = terraformer;
        return this;
    }

    public FsOrchestratorBuilder merger(Mergeable merger) {
        this.merger = merger;
        return this;
    }

    public FsOrchestratorBuilder contentUpdater(Updatable updater) {
        this.updater = updater;
        return this;
    }

    public FsOrchestratorBuilder fsReplacer(Replaceable replacer) {
        this.replacer = replacer;
        return this;
    }

    /**
     * Without a validator and without a replacer this throws NullPointerException. The default
     * replacer is stored in the field, so a second build reuses the same LocalFlusher. The merge
     * flag from the factory method picks the orchestrator.
     */
    public Orchestrable build() {
        if (replacer == null) {
            replacer = new LocalFlusher(validator.getLogger(), validator.getUpgradeConfig().getSID());
        }
        return merge ? new MergeOrchestrator(this) : new FileEditOrchestrator(this);
    }

    Map<String, Exception> exceptionMap() {
        return exceptionMap;
    }

    FsVerifiable getFsVerifiable() {
        return validator;
    }

    Terraformable getTerraformable() {
        return terraformer;
    }

    Mergeable getMergeable() {
        return merger;
    }

    Updatable getUpdateable() {
        return updater;
    }

    Replaceable getReplaceable() {
        return replacer;
    }

    /**
     * Reads the validator each time, so it returns the logger of whichever validator is set at
     * call time.
     */
    UpgLogger getLogger() {
        return validator.getLogger();
    }
}

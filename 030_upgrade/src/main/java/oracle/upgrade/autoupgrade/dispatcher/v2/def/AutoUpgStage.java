package oracle.upgrade.autoupgrade.dispatcher.v2.def;

import java.util.Collections;
import java.util.List;

import oracle.upgrade.autoupgrade.dispatcher.v2.JobStage;
import oracle.upgrade.autoupgrade.dispatcher.v2.JobStageValidation;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Extends the JobStage implementation - it basically encapsulates a stage action with a list of validations
 * used in the upgrade workflow.
 */
public class AutoUpgStage extends JobStage<AutoUpgException, AutoUpgAction, JobStageValidation> {
    /**
     * True when the stage can be skipped when jump options are used - false otherwise.
     */
    private final boolean allowSkip;

    /**
     * An AutoUpgStage is a special JobStage in as much as it allows for representing a stage but no validations -
     * the creator constructs this stage with an empty list of validations.
     *
     * @param stage       The stage supported by the profile
     * @param stageAction The action this profile can execute
     * @param logger      The default logger
     * @param allowSkip   Allow a stage to be skipped when jump options are used (e.g. start at)
     */
    public AutoUpgStage(Stage stage, AutoUpgAction stageAction, UpgLogger logger, boolean allowSkip) {
        // With an empty validation list, validateStage depends only on whether the action reported
        // success.
        this(stage, stageAction, Collections.emptyList(), logger, allowSkip);
    }

    /**
     * The constructor for the AutoUpgStage class.
     *
     * @param stage       The stage supported by the profile
     * @param stageAction The action this profile can execute
     * @param validations The validations that allow succeeding this stage (check validations for justification)
     * @param logger      The default logger
     * @param allowSkip   Allow a stage to be skipped when jump options are used (e.g. start at)
     */
    public AutoUpgStage(Stage stage, AutoUpgAction stageAction, List<JobStageValidation> validations, UpgLogger logger, boolean allowSkip) {
        super(stage, stageAction, validations, logger);
        // Fixed at construction. Jump options cannot change it later.
        this.allowSkip = allowSkip;
    }

    /**
     * The stage can be skipped when jump options are used - i.e. the user specified a start stage.
     *
     * @return true if the stage allows itself to be skipped.
     */
    @Override
    public boolean allowSkip() {
        return allowSkip;
    }

    /**
     * Indicates whether this stage should be recorded or not. This is important because when recovering
     * an upgrade we cannot just record any work since we may have multiple iterations - example preupgrade/dbupgrade/postupgrade
     *
     * @return True if context needs to be saved, false otherwise
     */
    @Override
    public boolean recordContext() {
        // The PRECHECKS and POSTCHECKS stages are never recorded in the saved context. Every other
        // stage is.
        return stage != Stage.PRECHECKS && stage != Stage.POSTCHECKS;
    }
}

package oracle.upgrade.autoupgrade.dispatcher.v2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Defines a Stage with an associated action to take in as well as a list of validations
 * that need to be executed for a given action to succeed.
 * Derived classes should encapsulate all the information required for the upgrade workflow.
 * <p>
 * The workflow for a stage should be:
 * Call executeStage() - only if it succeeds continue with call to validateStage()
 * Only if validateStage() returns true proceed to next stage.
 *
 * @param <E> - The exception this action may throw
 * @param <A> - The action type derived from the JobStageAction type
 * @param <V> - The validation type derived from JobStageValidation
 */
public abstract class JobStage<E extends Exception, A extends JobStageAction<E>, V extends JobStageValidation> {
    /**
     * The stage associated with this profile - see oracle.upgrade.commons.pojos.tracing.Stage
     */
    protected final Stage stage;
    /**
     * The action associated with this stage.
     */
    private final A stageAction;
    /**
     * The validations for this JobStage mapped to possible exceptions thrown during validation (null means there was no exception).
     */
    private final Map<V, Exception> validations = new LinkedHashMap<>();
    /**
     * Default logger.
     */
    private final UpgLogger logger;
    /**
     * Language instance
     */
    private final Language lang = Language.getInstance();
    /**
     * Class name of action - constant.
     */
    private final String actionClass;
    /**
     * Result of action's execution.
     */
    private boolean stageStatus = false;

    /**
     * The job stage encapsulates a stage action and a list of validations.
     *
     * @param stage       The stage supported by the profile
     * @param stageAction The action this stage maps to
     * @param validations The validations associated with this stage
     * @param logger      The default logger
     */
    public JobStage(Stage stage, A stageAction, List<V> validations, UpgLogger logger) {
        // The stage is stored as given. The action, validations and logger are required and throw
        // NullPointerException when null.
        this.stage = stage;
        this.stageAction = Objects.requireNonNull(stageAction);
        // LinkedHashMap keeps the list order for validateStage. Duplicate validations collapse
        // into one entry. Each entry starts as an IllegalStateException, so validationFailed
        // reports a failure until validateStage has run that validation.
        Objects.requireNonNull(validations).forEach(validation -> {
            // Every validation counts as failed until it has been run
            Exception e = this.validations.put(validation, new IllegalStateException());
        });
        this.logger = Objects.requireNonNull(logger);
        // Computed once and reused in every log message for this stage.
        this.actionClass = Utilities.getClassName(stageAction.getClass(), false);
    }

    /**
     * Executes the stage's action.
     *
     * @throws E if requested by the action it will throw this exception which will be the type of the
     *           concrete JobStageAction
     */
    public void executeStage() throws E {
        try {
            logger.info(lang.entxt("JS_RUNNING_ACTION", actionClass));
            customLogging();
            // Holds true only when the action itself returned true.
            stageStatus = stageAction.executeStage();
        } catch (Exception e) {
            logger.warn(lang.entxt("JS_ACTION_FAILURE", actionClass, e.getClass().getName()), e);
            // Reset so that a success left over from an earlier run cannot make validateStage pass
            // after this failure.
            stageStatus = false;
            // The cast is unchecked, so the caught exception is rethrown unchanged, whatever its
            // runtime type.
            throw (E) e;
        } finally {
            // Runs on both paths. After an exception it logs false.
            logger.info(lang.entxt("JS_ACTION_STATUS", actionClass, stageStatus));
        }
    }

    /**
     * Validates the job stage returning true if all validations passed, false otherwise.
     *
     * @return true if all the validations return true, false otherwise.
     */
    public boolean validateStage() {
        logger.info(lang.entxt("START"));
        boolean result = true;
        // Every validation runs, even after an earlier one failed, so each entry records its own
        // outcome. Entries are updated in place through setValue.
        for (Map.Entry<V, Exception> entry : validations.entrySet()) {
            V validation = entry.getKey();
            String validationClass = validation.getClass().getName();
            // Starts false so that a validation that throws is logged as false in the finally
            // block.
            boolean validationResult = false;
            try {
                logger.info(lang.entxt("JS_RUNNING_VALIDATION", validationClass));
                validationResult = validation.validate();
                // All good, no exception to be shown
                entry.setValue(null);
            } catch (Exception e) {
                logger.warn(lang.entxt("JS_VALIDATION_FAILURE", validationClass, e.getClass().getName()), e);
                validationResult = false;
                // The shown exception
                entry.setValue(e);
            } finally {
                logger.info(lang.entxt("JS_VALIDATION_STATUS", validationClass, validationResult));
            }
            // Once it's false it cannot be turned back to true
            result = validationResult && result;
        }
        // The stage passes only if the action succeeded and every validation passed. With no
        // validations this equals the action result. It is false if executeStage was never called.
        boolean validationStatus = result && stageStatus;
        logger.info(lang.entxt("JS_STAGE_STATUS", validationStatus));
        logger.info(lang.entxt("END"));
        return validationStatus;
    }

    /**
     * Helper to find out which validation failed with an exception.
     *
     * @param validation - The validation to check
     * @return Optional<Exception> - Optional empty if the validation ran without an exception, otherwise
     * the exception (an IllegalStateException if the validation has not been run).
     */
    public Optional<Exception> validationFailed(V validation) {
        // A null entry means the validation ran without an exception. A validation that was never
        // registered also gives empty, the same as one that passed.
        return Optional.ofNullable(validations.get(validation));
    }

    /**
     * Returns the stage for this profile.
     *
     * @return The stage supported by this profile
     */
    public Stage getStage() {
        return stage;
    }

    /**
     * Indicates whether this stage allows for being skipped - if jump options are used for example.
     * @return true if the stage can be skipped, false otherwise.
     */
    public abstract boolean allowSkip();

    /**
     * Indicates whether this stage should be recorded or not. This is important because when recovering
     * an upgrade we cannot just record any work since we may have multiple iterations - example preupgrade/dbupgrade/postupgrade
     *
     * @return True if context needs to be saved, false otherwise
     */
    public boolean recordContext() {
        return true;
    }

    /**
     * Returns the action performed by this stage. Protected scope so that only derived classes
     * can get to the action.
     *
     * @return A JobStageAction instance
     */
    protected A getStageAction() {
        return stageAction;
    }

    /**
     * Indicate the action/stage to start any threads it may want to spawn.
     */
    void startThreads() {
        logger.info(lang.entxt("JS_STARTING_STAGE_THREADS", actionClass));
        stageAction.startThreads();
        logger.info(lang.entxt("JS_STARTING_STAGE_THREADS_DONE", actionClass));
    }

    /**
     * Indicate the action/stage to stop any threads it may want to spawn.
     */
    void stopThreads() {
        logger.info(lang.entxt("JS_STOPPING_STAGE_THREADS", actionClass));
        stageAction.stopThreads();
        logger.info(lang.entxt("JS_STOPPING_STAGE_THREADS_DONE", actionClass));
    }

    /**
     * True if the stage indicated success to perform the action, false otherwise.
     *
     * @return boolean
     */
    public boolean stageActionWasSuccessful() {
        return stageStatus;
    }

    /**
     * Returns the action associated with this stage.
     *
     * @return A JobStageAction
     */
    public A getAction() {
        return stageAction;
    }

    /**
     * Returns the set of validations associated with this stage.
     *
     * @return A set of JobStageValidation's
     */
    public Set<V> getValidations() {
        // This is a live key view in constructor order. Removing from it removes the validation
        // and its recorded exception.
        return validations.keySet();
    }

    /**
     * Optional implementation of custom logging (additional logging requirements for a stage).
     */
    public void customLogging() {
        // derived classes can implement
    }

    /**
     * Default implementation of toString().
     *
     * @return String
     */
    @Override
    public String toString() {
        // Delegates to the action, so two stages with the same action print the same.
        return getAction().toString();
    }
}

package oracle.upgrade.autoupgrade.dispatcher.v2;

/**
 * A validation run after a stage's action: the stage succeeds only if each of its validations holds.
 */
public interface JobStageValidation {

    /**
     * @return true when the validation holds
     * @throws Exception when it cannot be evaluated
     */
    boolean validate() throws Exception;
}

/*
 * Checked exception, so callers of View.validate and CompositeValidator.validate must handle
 * invalid settings.
 */
package oracle.install.commons.flow.validation;

/** The settings of a flow state are not valid. */
public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}

/*
 * Runtime exception, so View.processInput can throw it without every caller declaring it.
 */
package oracle.install.commons.flow.validation;

/** Input that a view cannot take. */
public class UncheckedValidationException extends RuntimeException {
    public UncheckedValidationException(String message) {
        super(message);
    }
}

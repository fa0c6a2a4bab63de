/*
 * Builds an unchangeable finding from an error code and its arguments, or from an exception. It
 * keeps the code, the finished text and the warning flag, which ExceptionManager reads to log the
 * finding and give its advice.
 */
package oracle.install.commons.flow.validation;

import oracle.install.commons.util.exception.ErrorCode;

/** One finding of a validation: an error or a warning with its text. */
public class ValidationStatusMessage {
    private final ErrorCode errorCode;
    private final String message;
    private final boolean warning;

    public ValidationStatusMessage(ErrorCode errorCode, Object... args) {
        this.errorCode = errorCode;
        // The text is formatted once here, so later changes to the arguments do not alter it.
        this.message = errorCode.format(args);
        // The flag follows the code; by default that is a name ending in _WARN.
        this.warning = errorCode.isWarning();
    }

    public ValidationStatusMessage(ErrorCode errorCode) {
        // Empty arguments still pass through MessageFormat, so its quoting rules apply to the
        // text.
        this(errorCode, new Object[0]);
    }

    /** An error from an exception: its own code when it carries one, else its message. */
    public ValidationStatusMessage(Exception e) {
        this.errorCode = e instanceof ErrorCode.Carrier ? ((ErrorCode.Carrier) e).getErrorCode() : null;
        this.message = e.getMessage();
        // An exception always makes an error, never a warning; the code is null when the exception
        // carries none, so getErrorCode can return null.
        this.warning = false;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isWarning() {
        return warning;
    }

    @Override
    public String toString() {
        // For example an error with text "No space" prints as ERROR: No space.
        return (warning ? "WARNING: " : "ERROR: ") + message;
    }
}

/*
 * Three constructors build the exception from a message, a message and cause, or a cause alone.
 */
package oracle.assistants.common.base.exception;

/** A failure of an assistant's work, with the text to show. */
public class AssistantException extends Exception {
    public AssistantException(String message) {
        super(message);
    }

    public AssistantException(String message, Throwable cause) {
        super(message, cause);
    }

    public AssistantException(Throwable cause) {
        // The message comes from the cause, so a cause with no message gives a null message, and a
        // null cause throws here.
        super(cause.getMessage(), cause);
    }
}

/*
 * Checked exception for a bad command argument. It extends Exception directly, so a catch of
 * CommonBaseException does not catch it.
 */
package oracle.cluster.common;

/**
 * An argument of a command is missing or not valid.
 */
public class InvalidArgsException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidArgsException(String message) {
        super(message);
    }

    public InvalidArgsException(String message, Throwable cause) {
        super(message, cause);
    }
}

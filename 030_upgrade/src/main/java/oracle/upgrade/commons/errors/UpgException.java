/*
 * A checked exception with a message and optional cause; the file helpers in Utilities use it to
 * wrap IOException.
 */
package oracle.upgrade.commons.errors;

/**
 * A fault of a check or of reading a database tool's output.
 */
public class UpgException extends Exception {

    public UpgException(String message) {
        super(message);
    }

    public UpgException(String message, Throwable cause) {
        super(message, cause);
    }
}

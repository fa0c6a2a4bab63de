package oracle.evc.client;

/**
 * Checked exception that carries only a text message, with no cause.
 */
public class IPDOSTimeoutException extends Exception {
    public IPDOSTimeoutException(String message) {
        super(message);
    }
}

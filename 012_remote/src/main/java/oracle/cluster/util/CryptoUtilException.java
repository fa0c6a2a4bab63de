/*
 * Checked exception of CryptoUtil; the cause form keeps the underlying decoding or cipher failure
 * for the caller.
 */
package oracle.cluster.util;

/**
 * A password cannot be encrypted or decrypted.
 */
public class CryptoUtilException extends Exception {

    private static final long serialVersionUID = 1L;

    public CryptoUtilException(String message) {
        super(message);
    }

    public CryptoUtilException(String message, Throwable cause) {
        super(message, cause);
    }
}

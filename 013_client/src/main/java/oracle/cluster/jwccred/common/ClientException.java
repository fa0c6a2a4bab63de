/*
 * Checked exception for client-side failures with the credential stores, carrying a message and an
 * optional cause.
 */
package oracle.cluster.jwccred.common;

/**
 * A failure of a client of the credential stores.
 */
public class ClientException extends Exception {

  private static final long serialVersionUID = 1L;

  public ClientException(String message) {
    super(message);
  }

  public ClientException(String message, Throwable cause) {
    super(message, cause);
  }
}

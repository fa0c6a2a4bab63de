/*
 * Reports map server failures as a checked exception built from a message, a cause, or both.
 */
package oracle.mapviewer.share;

/**
 * An error of the map server, with its message and, where one led to it, its cause.
 */
public class OMSException extends Exception {
  public OMSException(String message) {
    super(message);
  }

  public OMSException(String message, Throwable cause) {
    super(message, cause);
  }

  public OMSException(Throwable cause) {
    super(cause);
  }
}

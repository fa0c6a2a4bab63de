package oracle.evc.client;

/**
 * This exception is thrown when a response from a DO-OS server cannot be
 * parsed, arrives out of order, or lacks required data.
 */
public class IPDOSParseException extends Exception
{
  public IPDOSParseException(String message)
  {
    super(message);
  }

  /**
   * Keeps the underlying cause, such as a NumberFormatException raised while converting column
   * values.
   */
  public IPDOSParseException(String message, Throwable cause)
  {
    super(message, cause);
  }
}

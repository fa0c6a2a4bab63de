package oracle.evc.client;

/**
 * This exception is thrown when a communication error occurs while attempting
 * to instantiate a connection to a DO-OS server, or while using that
 * connection to retrieve a view sample, or when the server reports an error.
 */
public class IPDOSException extends Exception
{
  /**
   * Carries only a message; no cause is kept.
   */
  public IPDOSException(String message)
  {
    super(message);
  }
}

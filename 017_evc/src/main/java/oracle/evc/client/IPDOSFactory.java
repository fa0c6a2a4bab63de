package oracle.evc.client;

/**
 * This interface presents methods to obtain a connection to a DO-OS server.
 * On successful connection, the overloaded
 * {@link #getConnection()} and {@link #getConnection(int)} methods return a
 * {@link IPDOSConnection} instance which can be used to obtain data about the
 * cluster.
 * <p>
 * Call {@link IPDOSConnection#disconnect()} on the returned object when it is
 * no longer needed.
 * </p>
 *
 * @see IPDOSConnection
 */
public interface IPDOSFactory
{
  /**
   * Attempt to connect to the DO-OS server and request a proxy object for data,
   * with a default timeout of zero. <strong>Be sure to always call
   * {@link IPDOSConnection#disconnect()} on the returned object when done.
   * </strong>
   *
   * @return the IPDOSConnection instance
   * @throws IPDOSException if a communication error occurred.
   * @throws IPDOSParseException if the response from the server cannot be
   * understood.
   */
  public IPDOSConnection getConnection() throws IPDOSException, IPDOSParseException;

  /**
   * Attempt to connect to the DO-OS server and request a proxy object for data,
   * using {@code timeout} as the connect timeout. <strong>Be sure to always call 
   * {@link IPDOSConnection#disconnect()} on the returned object when done.
   * </strong>
   *
   * @param timeout the connect timeout.
   * @return the IPDOSConnection instance
   * @throws IPDOSException if a communication error occurred.
   * @throws IPDOSParseException if the response from the server cannot be
   * understood.
   * @throws IPDOSTimeoutException if the connection could not be established
   * within the timeout period.
   */
  public IPDOSConnection getConnection(int timeout)
          throws IPDOSException, IPDOSParseException, IPDOSTimeoutException;
}

package oracle.evc.client;

/**
 * This interface represents a connection to a node running the DO-OS server
 * that provides CRS data to the caller.
 * <p>
 * Obtain an instance of this interface by calling
 * {@link IPDOSFactory#getConnection()} or
 * {@link IPDOSFactory#getConnection(int)}.
 * <p>
 * To obtain CRS data, call {@link #getSample()} or
 * {@link #getSampleTimeout()} to get an {@link IPDOSView} object. This
 * {@link IPDOSView} object represents a snapshot of the data sent by the
 * server. Use the methods on the returned {@link IPDOSView} instance to
 * retrieve the data you wish to operate on.
 * Subsequent calls to either {@link #getSample()} or {@link #getSampleTimeout()} 
 * will return a view of the same data but with updated values.
 * <p>
 * To end the CRS data session and release the connection, call
 * {@link #disconnect()}. To obtain a new instance of the
 * IPDOSConnection interface to resume working with CRS DO-OS data, you must call
 * {@link IPDOSFactory#getConnection()} or
 * {@link IPDOSFactory#getConnection(int)} again. 
 * <br />
 * Note that if communication with the server fails at any time,
 * (upon subsequent calls to {@link #getSample()} or
 * {@link #getSampleTimeout()} ) the exception is kept and thrown again on
 * every later call. The old IPDOSConnection may not be used again; obtain a
 * new one instead.
 */
public interface IPDOSConnection
{
  /**
   * The accepted server range is 2.0 to 2.1. connect() checks major and minor separately, so each
   * must fall within its own bounds. For example, 2.0 and 2.1 are accepted, while 2.2, 1.1 and 3.0
   * are rejected.
   */
  static final int MIN_MAJOR_PROTOCOL_VERSION = 2;
  static final int MIN_MINOR_PROTOCOL_VERSION = 0;
  static final int MAX_MAJOR_PROTOCOL_VERSION = 2;
  /**
   * Raising the maximum minor without also raising the maximum major still rejects every 3.x
   * server, because the major bound is checked on its own.
   */
  static final int MAX_MINOR_PROTOCOL_VERSION = 1;
  /**
   * Gets the current sample from the server. This method blocks until a
   * complete sample ("view") has been read.
   *
   * @return an {@link IPDOSView} object containing the current data sample.
   * @throws IPDOSException if an interruption in communication with the server
   * has occurred, and the sample cannot be obtained (such as a read timeout).
   * @throws IPDOSParseException if the response from the DO-OS server cannot be
   * understood.
   */
  public IPDOSView getSample() throws IPDOSException, IPDOSParseException;

  /**
   * Gets the current sample from the server, like {@link #getSample()}, but
   * reports a receive timeout as an {@link IPDOSTimeoutException}. Once a
   * timeout has occurred, all subsequent calls to {@link #getSample()} or
   * {@link #getSampleTimeout()} will again throw an exception.
   *
   * @return an {@link IPDOSView} object containing the current data sample.
   * @throws IPDOSException if an interruption in communication with the server
   * has occurred, and the sample cannot be obtained.
   * @throws IPDOSTimeoutException if receiving the sample timed out.
   * @throws IPDOSParseException if the response from the DO-OS server cannot be
   * understood.
   */
  public IPDOSView getSampleTimeout()
          throws IPDOSException, IPDOSParseException, IPDOSTimeoutException;

  /**
   * End the DO-OS interaction session and disconnect from the server.
   */
  public void disconnect();
}

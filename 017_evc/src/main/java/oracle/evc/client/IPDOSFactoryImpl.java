/*
 * Hands out connections built by IPDOSConnectionImpl with the stored logger, so each call opens a
 * new server session and performs its handshake.
 */
package oracle.evc.client;

import java.util.logging.Logger;

public class IPDOSFactoryImpl implements IPDOSFactory
{
  Logger m_logger;

  public IPDOSFactoryImpl(Logger logger)
  {
    m_logger = logger;
  }

  public IPDOSConnection getConnection() throws IPDOSException, IPDOSParseException
  {
    return new IPDOSConnectionImpl(m_logger);
  }

  public IPDOSConnection getConnection(int timeout)
          throws IPDOSException, IPDOSParseException, IPDOSTimeoutException
  {
    return new IPDOSConnectionImpl(m_logger, timeout);
  }
}

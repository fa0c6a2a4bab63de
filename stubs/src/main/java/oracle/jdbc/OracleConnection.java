/*
 * Stand-in for the maker's JDBC connection interface (see OracleDriver): the connections that the
 * driver stand-in hands out implement it. shutdown closes the H2 database behind the connection.
 */
package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Declares only two of the driver interface's many methods.
 */
public interface OracleConnection extends Connection {
  enum DatabaseShutdownMode { CONNECT, TRANSACTIONAL, TRANSACTIONAL_LOCAL, IMMEDIATE, ABORT, FINAL }

  void shutdown(DatabaseShutdownMode mode) throws SQLException;

  /** The kinds of user that a proxy session is opened for. */
  int PROXYTYPE_USER_NAME = 1;
  int PROXYTYPE_DISTINGUISHED_NAME = 2;

  void openProxySession(int type, java.util.Properties props) throws SQLException;
}

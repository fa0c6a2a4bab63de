/*
 * Database data source that gets its connections from a javax.sql.DataSource, either looked up by
 * JNDI name or passed in directly. Each constructor opens one connection to check the source and
 * call DSUtil.createArrayTypes, closes it, and turns any failure into IllegalArgumentException.
 * Afterwards each call borrows a fresh connection from the source, and the caller owns and must
 * close any connection returned.
 */
package oracle.sdovis.ds;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import oracle.jdbc.OracleConnection;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.Util;

public class ContainerDataSource extends AbstractDBDataSource {
  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  private DataSource ds;
  private String jndiLocation;

  public ContainerDataSource(String name, String jndiLocation) {
	try {
		log.info("Container Data Source " + name + " at " + jndiLocation + " is being initialized...");
		Context ic = new InitialContext();
		ds = (DataSource) ic.lookup(jndiLocation);
		this.name = name;
		this.jndiLocation = jndiLocation;
		this.closed = false;
		// Only this constructor records the database version and release flags; the constructor
		// taking a DataSource instance does not set them.
		Connection c = ds.getConnection();
		this.dbProductVersion = Util.getDBVersion(c);
		this.is9i = Util.is9i(c);
		this.pre9i = Util.isPre9i(c);
		this.tenG = Util.is10g(c);
		DSUtil.createArrayTypes(c, name);
		c.close();
		log.info("Container Data Source " + name + " at " + jndiLocation + " initialized.");
    } catch (Exception ne) {
		log.log(Level.WARNING, "[" + name + "]: " + ne.getMessage(),ne );
		throw new IllegalArgumentException("[" + name
		    + "]: Invalid JNDI location encountered when creating NativeOracleDataSource.");
    }
  }

  public ContainerDataSource(String name, DataSource dataSrc) {
	try {
		this.name = name;
		ds = dataSrc;
		closed = false;
		Connection c = ds.getConnection();
		DSUtil.createArrayTypes(c, name);
		c.close();
    } catch (Exception e) {
		log.log(Level.WARNING, "[" + name + "]: Invalid existing DataSource instance." ,e );
		throw new IllegalArgumentException("Invalid existing DataSource instance.");
    }
  }

  public Connection getConnection() throws SQLException {
    return ds.getConnection();
  }

  public Connection getConnection(String user, String passwd) throws SQLException {
    return ds.getConnection(user, passwd);
  }

  /**
   * Uses the user-name proxy type unless type is exactly "DISTINGUISHED_NAME"; if opening the
   * proxy session fails, the borrowed connection is closed before the original SQLException is
   * rethrown, so it is not left open.
   */
  public Connection getProxyConnection(String type, Properties p) throws SQLException {
    OracleConnection conn = (OracleConnection) ds.getConnection();
    int t = OracleConnection.PROXYTYPE_USER_NAME;

    if ("DISTINGUISHED_NAME".equals(type))
      t = OracleConnection.PROXYTYPE_DISTINGUISHED_NAME;

    try {
      conn.openProxySession(t, p);
    } catch (SQLException e) {
      try {
        conn.close();
      } catch (Exception ex) {
      }
      throw e;
    }

    return conn;
  }

  public void close() {
  }

  public boolean supportOLS() {
    return false;
  }

  public DataSource getUnwrappedDataSource() {
    return ds;
  }

  public String getJNDILocation() {
    return jndiLocation;
  }

  @Override
  public String getUserInfoPackageName() {
    return userInfoPackageName;
  }

  /**
   * The package name is stored before validation and kept even when invalid; validation borrows a
   * connection, treats any exception as invalid, and closes the connection in the finally block.
   */
  @Override
  public void setUserInfoPackageName(String pkgName) {
    this.userInfoPackageName = pkgName;

    Connection conn = null;
    try {
      conn = getConnection();

      boolean valid = DSUtil.validPLSQLPackage(conn, pkgName);

      setUserIfnoPackageValid(valid);

      if (!valid)
        log.warning("PL/SQL package " + pkgName + " will be ignored.");
    } catch (Exception e) {
      log.log(Level.WARNING, "Error validating pl/sql package " + pkgName + ".", e);
      setUserIfnoPackageValid(false);
      log.warning("PL/SQL package " + pkgName + " will be ignored.");
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
    }
  }

  /**
   * Reports the database user of a freshly borrowed connection, uppercased; returns null when
   * there is no data source or any step fails, closing the connection either way.
   */
  public String getUser() {
    if (ds == null) {
      return null;
    }

    Connection c = null;
    try {
      c = ds.getConnection();
      DatabaseMetaData meta = c.getMetaData();
      return meta.getUserName().toUpperCase();
    } catch (Exception ne) {
      log.severe(ne.getMessage());
    } finally {
      if (c != null) {
        try {
          c.close();
        } catch (Exception ex) {
        }
      }
    }
    return null;
  }
}

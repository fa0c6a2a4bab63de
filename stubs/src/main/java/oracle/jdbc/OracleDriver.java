/*
 * Stand-in for the maker's JDBC driver (not available here). It takes jdbc:oracle:thin: and
 * jdbc:oracle:oci8: URLs and hands them on to an embedded H2 database in its Oracle mode, one
 * database file per service name or SID (in upper case), under the folder named by the system property
 * "oracle.jdbc.h2dir" (default: <java.io.tmpdir>/oracle-h2). Anonymous PL/SQL blocks that call one
 * procedure run as an H2 function, other blocks on the PL/SQL stand-in (see PlsqlBlock); container
 * and database link statements run on dictionary tables (see ContainerStatements); the product
 * name, a data dictionary and DBMS_METADATA
 * come from OracleDictionary; statements and result sets are the driver's own kinds (see
 * OracleStatements).
 */
package oracle.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {
  static {
    try {
      DriverManager.registerDriver(new OracleDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /** The H2 URL that stands for an Oracle URL: its service name or SID names the database. */
  public static String toH2Url(String url) throws SQLException {
    int at = url.indexOf('@');
    if (at < 0)
      throw new SQLException("Invalid Oracle URL specified: " + url);
    String spec = url.substring(at + 1);
    int slash = spec.lastIndexOf('/');
    String name = slash >= 0 ? spec.substring(slash + 1) : spec.substring(spec.lastIndexOf(':') + 1);
    // service names are not case-sensitive
    name = name.replaceAll("[^A-Za-z0-9_.-]", "_").toUpperCase(java.util.Locale.ROOT);
    if (name.isEmpty())
      throw new SQLException("Invalid Oracle URL specified: " + url);
    String dir = System.getProperty("oracle.jdbc.h2dir",
        new File(System.getProperty("java.io.tmpdir"), "oracle-h2").getPath());
    return "jdbc:h2:" + new File(dir, name).getAbsolutePath()
        + ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE";
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url))
      return null;
    return OracleStatements.wrap(OracleDictionary.wrap(ContainerStatements.wrap(PlsqlBlock.wrap(
        open(toH2Url(url), info == null ? new Properties() : info)))));
  }

  /**
   * Two processes that open one database at the same moment race for its lock file (H2's errors 8000,
   * "Lock file recently modified", and 90020, "Locked by another process" while that one ends, or 90067,
   * its server gone): the one that loses tries again, for ten seconds at most.
   */
  private static Connection open(String h2Url, Properties info) throws SQLException {
    for (int attempt = 1; ; attempt++) {
      try {
        return DriverManager.getConnection(h2Url, info);
      } catch (SQLException e) {
        if (e.getErrorCode() != 8000 && e.getErrorCode() != 90020 && e.getErrorCode() != 90067 || attempt == 50) {
          throw e;
        }
        try {
          Thread.sleep(200);
        } catch (InterruptedException ie) {
          Thread.currentThread().interrupt();
          throw e;
        }
      }
    }
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith("jdbc:oracle:");
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() { return 19; }

  public int getMinorVersion() { return 0; }

  public boolean jdbcCompliant() { return false; }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}

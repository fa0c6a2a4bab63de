/*
 * Declares what a database-backed data source adds to DataSourceI: JDBC connections on demand,
 * whether it is 9i, and settings for a user-info package, proxy sessions, the proxy type and the
 * web user type.
 */
package oracle.sdovis.ds;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A data source backed by a database: it hands out connections and knows the version of the
 * database and the way web users are identified to it.
 */
public interface DBDataSource extends DataSourceI
{
  public Connection getConnection() throws SQLException;

  public boolean is9i();

  public String getUserInfoPackageName();

  public void setUserInfoPackageName(String pkgName);

  public void setUseProxySession(boolean v);

  public void setProxyType(String type);

  public void setWebUserType(String type);
}

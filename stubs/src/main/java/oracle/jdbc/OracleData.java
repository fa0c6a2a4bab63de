/* Stand-in for the maker's JDBC driver interface (not available here): a Java object that maps a SQL value. */
package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface OracleData {
  Object toJDBCObject(Connection conn) throws SQLException;
}

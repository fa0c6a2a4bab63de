/* Stand-in for the maker's JDBC driver interface (not available here): makes the Java object for a SQL value. */
package oracle.jdbc;

import java.sql.SQLException;

public interface OracleDataFactory {
  OracleData create(Object value, int sqlType) throws SQLException;
}

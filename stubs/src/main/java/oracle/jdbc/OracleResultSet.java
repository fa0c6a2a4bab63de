/* Stand-in for the maker's JDBC result set interface (see OracleDriver): the LOB getters. */
package oracle.jdbc;

import java.sql.SQLException;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public interface OracleResultSet extends java.sql.ResultSet {
  BLOB getBLOB(int index) throws SQLException;

  BLOB getBLOB(String column) throws SQLException;

  CLOB getCLOB(int index) throws SQLException;

  CLOB getCLOB(String column) throws SQLException;
}

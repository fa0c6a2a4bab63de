/*
 * Stand-in for the maker's JDBC statement interface (see OracleDriver): the extra setters of a
 * prepared statement, with values bound by the name of their :name placeholder.
 */
package oracle.jdbc;

import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.TIMESTAMP;

public interface OraclePreparedStatement extends java.sql.PreparedStatement {
  void setDoubleAtName(String name, double value) throws SQLException;

  void setObjectAtName(String name, Object value) throws SQLException;

  void setARRAYAtName(String name, ARRAY value) throws SQLException;

  void setARRAY(int index, ARRAY value) throws SQLException;

  void setTIMESTAMP(int index, TIMESTAMP value) throws SQLException;

  void setNUMBER(int index, oracle.sql.NUMBER value) throws SQLException;
}

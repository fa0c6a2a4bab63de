/* Stand-in for the maker's JDBC driver interface (not available here): a SQL object value. */
package oracle.jdbc;

public interface OracleStruct extends java.sql.Struct {
}

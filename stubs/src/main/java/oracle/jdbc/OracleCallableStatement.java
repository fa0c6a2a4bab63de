/* Stand-in for the maker's JDBC statement interface (see OracleDriver): a callable statement. */
package oracle.jdbc;

/**
 * Declares none of the driver interface's own methods, only those it inherits.
 */
public interface OracleCallableStatement extends OraclePreparedStatement, java.sql.CallableStatement {
}

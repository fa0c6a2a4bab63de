/* Stand-in for the maker's JDBC driver class under its older name: see oracle.jdbc.OracleDriver. */
package oracle.jdbc.driver;

public class OracleDriver extends oracle.jdbc.OracleDriver {
}

/* Stand-in for the maker's JDBC driver interface (not available here): a BLOB value. */
package oracle.jdbc;

/**
 * Declares none of the driver interface's own methods, only those of java.sql.Blob.
 */
public interface OracleBlob extends java.sql.Blob {
}

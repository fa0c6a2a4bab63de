/* Stand-in for the maker's JDBC driver's internal marker interface (not available here) of generated object mappings. */
package oracle.jdbc.internal;

public interface ObjectData {
}

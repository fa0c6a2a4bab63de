/* Stand-in for the maker's JDBC type descriptor (see Datum): names a SQL object type. */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

public class StructDescriptor implements java.io.Serializable {
  private static final long serialVersionUID = 1L;

  private final String name;

  public StructDescriptor(String name) {
    this.name = name;
  }

  public static StructDescriptor createDescriptor(String name, Connection conn) throws SQLException {
    // Any name succeeds here and the connection is unused, whereas the real driver looks the type
    // up through it and throws SQLException for an unknown one.
    return new StructDescriptor(name);
  }

  public String getName() {
    return name;
  }
}

/* Stand-in for the maker's JDBC type descriptor (see Datum): names a SQL collection type. */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

public class ArrayDescriptor implements java.io.Serializable {
  private static final long serialVersionUID = 1L;

  private final String name;

  public ArrayDescriptor(String name) {
    this.name = name;
  }

  public static ArrayDescriptor createDescriptor(String name, Connection conn) throws SQLException {
    // Makes no lookup over conn here; the maker's driver reads the type from the database and
    // throws on a name it does not know.
    return new ArrayDescriptor(name);
  }

  public String getName() {
    return name;
  }
}

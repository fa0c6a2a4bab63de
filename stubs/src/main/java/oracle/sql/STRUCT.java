/*
 * Stand-in for the maker's JDBC value class (see Datum): a SQL object (such as a geometry) with its
 * type name and attributes.
 */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

public class STRUCT extends Datum implements oracle.jdbc.OracleStruct {
  private final StructDescriptor descriptor;
  private final Object[] attributes;

  public STRUCT(StructDescriptor descriptor, Connection conn, Object[] attributes) {
    super(attributes);
    this.descriptor = descriptor;
    this.attributes = attributes.clone();
  }

  public String getSQLTypeName() {
    return descriptor == null ? null : descriptor.getName();
  }

  public StructDescriptor getDescriptor() {
    return descriptor;
  }

  public Object[] getAttributes() {
    return attributes.clone();
  }

  /**
   * The type map is ignored here, whereas java.sql.Struct.getAttributes(map) uses it to give
   * custom Java classes for mapped SQL structured types.
   */
  public Object[] getAttributes(java.util.Map<String, Class<?>> map) {
    return getAttributes();
  }

  /** The attributes as Datums (numbers as NUMBER). */
  public Datum[] getOracleAttributes() throws SQLException {
    Datum[] d = new Datum[attributes.length];
    for (int i = 0; i < d.length; i++)
      d[i] = Datum.of(attributes[i]);
    return d;
  }
}

/*
 * Stand-in for the maker's generated-mapping runtime (not available here): the attributes of a SQL
 * object value, read and written by index; a nested object attribute is turned into its Java
 * mapping by the factory given for its slot.
 */
package oracle.jpub.runtime;

import java.sql.SQLException;
import oracle.jdbc.OracleData;
import oracle.jdbc.OracleDataFactory;
import oracle.jdbc.OracleStruct;

public class OracleDataMutableStruct {
  private final Object[] attributes;
  private final int[] sqlTypes;
  private final OracleDataFactory[] factories;

  public OracleDataMutableStruct(Object[] attributes, int[] sqlTypes, OracleDataFactory[] factories) {
    this.attributes = attributes;
    this.sqlTypes = sqlTypes;
    this.factories = factories;
  }

  public OracleDataMutableStruct(OracleStruct struct, int[] sqlTypes, OracleDataFactory[] factories)
      throws SQLException {
    this(struct.getAttributes(), sqlTypes, factories);
  }

  public Object getAttribute(int index) throws SQLException {
    Object value = attributes[index];
    if (value != null && !(value instanceof OracleData) && factories[index] != null) {
      value = factories[index].create(value, sqlTypes[index]);
      attributes[index] = value;
    }
    return value;
  }

  public void setAttribute(int index, Object value) throws SQLException {
    attributes[index] = value;
  }
}

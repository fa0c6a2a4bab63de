/* Stand-in for the maker's JDBC value class (see Datum): a SQL collection of values. */
package oracle.sql;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class ARRAY extends Datum implements java.sql.Array {
  private final ArrayDescriptor descriptor;
  private final Object[] elements;

  /** elements: an array of objects or of a primitive type. */
  public ARRAY(ArrayDescriptor descriptor, Connection conn, Object elements) throws SQLException {
    super(elements);
    this.descriptor = descriptor;
    if (elements == null) {
      this.elements = new Object[0];
    } else {
      int n = Array.getLength(elements);
      this.elements = new Object[n];
      for (int i = 0; i < n; i++)
        this.elements[i] = Array.get(elements, i);
    }
  }

  public Datum[] getOracleArray() throws SQLException {
    Datum[] d = new Datum[elements.length];
    for (int i = 0; i < d.length; i++)
      d[i] = Datum.of(elements[i]);
    return d;
  }

  public int length() {
    return elements.length;
  }

  public double[] getDoubleArray() throws SQLException {
    double[] d = new double[elements.length];
    for (int i = 0; i < d.length; i++)
      d[i] = Datum.of(elements[i]).doubleValue();
    return d;
  }

  public int[] getIntArray() throws SQLException {
    int[] d = new int[elements.length];
    for (int i = 0; i < d.length; i++)
      d[i] = Datum.of(elements[i]).intValue();
    return d;
  }

  public String getBaseTypeName() {
    return descriptor == null ? null : descriptor.getName();
  }

  public int getBaseType() {
    // Always OTHER in this stub, whatever the elements hold; the maker's driver gives the SQL type
    // code of the elements.
    return java.sql.Types.OTHER;
  }

  /** The elements in an array of their common class (a NUMBER collection's: BigDecimal[]), as the maker's driver gives them. */
  public Object getArray() {
    Class<?> type = null;
    for (Object e : elements) {
      if (e == null)
        continue;
      if (type == null)
        type = e.getClass();
      while (!type.isInstance(e))
        type = type.getSuperclass();
    }
    Object[] a = (Object[]) Array.newInstance(type == null ? Object.class : type, elements.length);
    System.arraycopy(elements, 0, a, 0, elements.length);
    return a;
  }

  public Object getArray(Map<String, Class<?>> map) {
    return getArray();
  }

  public Object getArray(long index, int count) {
    Object[] r = new Object[count];
    System.arraycopy(elements, (int) index - 1, r, 0, count);
    return r;
  }

  public Object getArray(long index, int count, Map<String, Class<?>> map) {
    return getArray(index, count);
  }

  public ResultSet getResultSet() throws SQLException {
    // Result sets over the elements are not offered in this stub; the maker's driver gives one row
    // per element, holding its index and its value.
    throw new java.sql.SQLFeatureNotSupportedException();
  }

  public ResultSet getResultSet(Map<String, Class<?>> map) throws SQLException {
    throw new java.sql.SQLFeatureNotSupportedException();
  }

  public ResultSet getResultSet(long index, int count) throws SQLException {
    throw new java.sql.SQLFeatureNotSupportedException();
  }

  public ResultSet getResultSet(long index, int count, Map<String, Class<?>> map)
      throws SQLException {
    throw new java.sql.SQLFeatureNotSupportedException();
  }

  public void free() {
  }
}

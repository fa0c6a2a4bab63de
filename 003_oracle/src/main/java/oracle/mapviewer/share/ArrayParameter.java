/*
 * Holds an array bind value for a query, together with the SQL collection type name it binds as
 * and an optional data source. The value is stored as given, with no check that it is one of the
 * array types named.
 */
package oracle.mapviewer.share;

import java.io.Serializable;

/**
 * A query binding value that is an array (int[], double[] or String[]), with the name of the SQL
 * collection type that it binds as and, where given, the data source whose type that is.
 */
public class ArrayParameter implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String sqlType;
  private final Object value;
  private final String dataSource;

  /**
   * Leaves the data source null.
   */
  public ArrayParameter(String sqlType, Object value) {
    this(sqlType, value, null);
  }

  public ArrayParameter(String sqlType, Object value, String dataSource) {
    this.sqlType = sqlType;
    this.value = value;
    this.dataSource = dataSource;
  }

  public String getSqlType() {
    return sqlType;
  }

  /** The array. */
  public Object getValue() {
    return value;
  }

  public String getDataSource() {
    return dataSource;
  }
}

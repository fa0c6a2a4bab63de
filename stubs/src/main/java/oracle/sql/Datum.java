/*
 * Stand-in for the maker's JDBC value classes (oracle.sql, not available here): the base of a SQL
 * value that the JDBC driver stand-in hands out or takes. It holds the value as a Java object.
 */
package oracle.sql;

import java.math.BigDecimal;

public abstract class Datum implements java.io.Serializable {
  private static final long serialVersionUID = 1L;

  protected Object value;

  protected Datum() {
  }

  protected Datum(Object value) {
    this.value = value;
  }

  /** The value as a Java object. */
  public Object toJdbc() throws java.sql.SQLException {
    return value;
  }

  public double doubleValue() throws java.sql.SQLException {
    if (value instanceof Number)
      return ((Number) value).doubleValue();
    if (value == null)
      return 0;
    try {
      return new BigDecimal(value.toString().trim()).doubleValue();
    } catch (NumberFormatException e) {
      throw new java.sql.SQLException("Not a number: " + value);
    }
  }

  public int intValue() throws java.sql.SQLException {
    return (int) doubleValue();
  }

  public String stringValue() throws java.sql.SQLException {
    return value == null ? null : value.toString();
  }

  /** A Java value as a Datum: Datums stay, numbers become NUMBER, others a CHAR-like Datum. */
  static Datum of(Object o) {
    if (o == null || o instanceof Datum)
      return (Datum) o;
    if (o instanceof Number)
      return new NUMBER(((Number) o).doubleValue());
    return new Datum(o) {
    };
  }
}

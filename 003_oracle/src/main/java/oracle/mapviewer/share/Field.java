/*
 * Holds one typed value of a feature or data row, along with its name, display name, key and
 * label-text flags, and context pairs. Every value setter goes through set, so the type code and
 * the boxed value change together. createField parses text by a type name, and the getters convert
 * between numeric forms. No data means a null value.
 */
package oracle.mapviewer.share;

import java.io.Serializable;
import java.util.Date;

/**
 * One attribute value of a feature or of a non-spatial data row: its name, display name, type and
 * value, whether it is the key (or the label text) of its row, and optional context name/value
 * pairs. A field with no value has type TYPE_NULL (a "no data" cell).
 */
public class Field implements Serializable, Cloneable {
  private static final long serialVersionUID = 1L;

  /** The value types; getType returns one of them. */
  public static final int TYPE_NULL = 0;
  public static final int TYPE_BOOLEAN = 1;
  public static final int TYPE_SHORT = 2;
  public static final int TYPE_INT = 3;
  public static final int TYPE_LONG = 4;
  public static final int TYPE_FLOAT = 5;
  /**
   * isNumeric depends on SHORT through DOUBLE being the contiguous codes 2 to 6.
   */
  public static final int TYPE_DOUBLE = 6;
  public static final int TYPE_STRING = 8;
  public static final int TYPE_DATE = 10;

  private String name;
  private String displayName;
  /**
   * A new field has type TYPE_NULL and a null value, so it reads as no data.
   */
  private int type = TYPE_NULL;
  private Object value;
  private boolean key;
  private boolean labelText;
  private String[] contexts;

  public Field() {
  }

  public Field(String value) {
    // Null text gives a no-data field.
    setString(value);
  }

  public Field(double value) {
    setDouble(value);
  }

  public Field(long value) {
    setLong(value);
  }

  public Field(int value) {
    setInt(value);
  }

  /**
   * A field of the named type ("string", "double", "float", "integer"/"int", "long", "short",
   * "boolean", "date" as milliseconds) from its text; any other type keeps the text.
   */
  public static Field createField(String text, String type) {
    Field f = new Field();
    // Null text gives no data whatever the type name.
    if (text == null) {
      f.setNoData();
      return f;
    }
    // A null type name is treated as "string", and names are compared in lower case, so "Double"
    // matches too.
    String t = type == null ? "string" : type.toLowerCase();
    switch (t) {
      case "double":
      case "number":
        // Numeric text is trimmed before parsing, and bad text throws NumberFormatException.
        // "number" is another name for double.
        f.setDouble(Double.parseDouble(text.trim()));
        break;
      case "float":
        f.setFloat(Float.parseFloat(text.trim()));
        break;
      case "integer":
      case "int":
        f.setInt(Integer.parseInt(text.trim()));
        break;
      case "long":
        f.setLong(Long.parseLong(text.trim()));
        break;
      case "short":
        f.setShort(Short.parseShort(text.trim()));
        break;
      case "boolean":
        // Boolean.parseBoolean never throws: any text other than "true", in any case, gives false.
        f.setBoolean(Boolean.parseBoolean(text.trim()));
        break;
      case "date":
        // A date is given as milliseconds in text.
        f.setDate(Long.parseLong(text.trim()));
        break;
      default:
        // Unknown type names keep the text untrimmed, as a string.
        f.setString(text);
    }
    return f;
  }

  public String getName() {
    return name;
  }

  /** Sets the name; returns this field. */
  public Field setName(String name) {
    this.name = name;
    return this;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  /**
   * Sets the name, key flag and display name in one call.
   */
  public void setNameAndKey(String name, boolean key, String displayName) {
    this.name = name;
    this.key = key;
    this.displayName = displayName;
  }

  public boolean isKey() {
    return key;
  }

  public void setKey(boolean key) {
    this.key = key;
  }

  public boolean isLabelText() {
    return labelText;
  }

  public String[] getContexts() {
    return contexts;
  }

  /** Context name/value pairs: name, value, name, value ... */
  public void setContexts(String[] contexts) {
    this.contexts = contexts;
  }

  public int getType() {
    return type;
  }

  /** Sets the type alone (a field that describes a column rather than holding a value). */
  public void setType(int type) {
    // The value is left untouched, so the type can disagree with it. For example,
    // setType(TYPE_INT) on a new field keeps a null value, and isNoData stays true.
    this.type = type;
  }

  public Object getValue() {
    return value;
  }

  public void setNoData() {
    type = TYPE_NULL;
    value = null;
  }

  /**
   * Judged by the value alone, not by the type code.
   */
  public boolean isNoData() {
    return value == null;
  }

  public boolean isNumeric() {
    return type >= TYPE_SHORT && type <= TYPE_DOUBLE;
  }

  /** The Java type of the value in short: boolean, short, int, long, float, double, string, date. */
  public String getShortJavaTypeName() {
    switch (type) {
      case TYPE_BOOLEAN: return "boolean";
      case TYPE_SHORT: return "short";
      case TYPE_INT: return "int";
      case TYPE_LONG: return "long";
      case TYPE_FLOAT: return "float";
      case TYPE_DOUBLE: return "double";
      case TYPE_STRING: return "string";
      case TYPE_DATE: return "date";
      default: return "null";
    }
  }

  /**
   * Keeps the type code and the value in step; primitives arrive here boxed.
   */
  private void set(int type, Object value) {
    this.type = type;
    this.value = value;
  }

  public void setString(String s) {
    // Null text resets the field to no data instead of storing a null string.
    if (s == null)
      setNoData();
    else
      set(TYPE_STRING, s);
  }

  public void setBoolean(boolean b) {
    set(TYPE_BOOLEAN, b);
  }

  public void setShort(short s) {
    set(TYPE_SHORT, s);
  }

  public void setInt(int i) {
    set(TYPE_INT, i);
  }

  public void setLong(long l) {
    set(TYPE_LONG, l);
  }

  public void setFloat(float f) {
    set(TYPE_FLOAT, f);
  }

  public void setDouble(double d) {
    set(TYPE_DOUBLE, d);
  }

  /** Sets a date, as milliseconds since 1970. */
  public void setDate(long time) {
    set(TYPE_DATE, time);
  }

  /** The value as text (a date as its milliseconds); null when there is none. */
  public String getString() {
    return value == null ? null : value.toString();
  }

  /** The value as a number: text is parsed, a boolean is 1 or 0, no data is 0. */
  public double convertToDouble() {
    // Numbers, including dates stored as Long, convert directly; a boolean gives 1 or 0, and null
    // gives 0. Any other value is parsed from its trimmed text, and text that is not a number
    // throws NumberFormatException.
    if (value instanceof Number)
      return ((Number) value).doubleValue();
    if (value instanceof Boolean)
      return (Boolean) value ? 1 : 0;
    if (value == null)
      return 0;
    return Double.parseDouble(value.toString().trim());
  }

  public double getDouble() {
    return convertToDouble();
  }

  public float getFloat() {
    return (float) convertToDouble();
  }

  public int getInt() {
    // Numbers use intValue, so 2.9 gives 2 and a large long wraps. Other values go through
    // convertToDouble and a cast, so "12.7" gives 12 and true gives 1.
    return value instanceof Number ? ((Number) value).intValue() : (int) convertToDouble();
  }

  public long getLong() {
    return value instanceof Number ? ((Number) value).longValue() : (long) convertToDouble();
  }

  /** The date, as milliseconds since 1970. */
  public long getDate() {
    // A date is stored as a Long, so this returns its milliseconds.
    return getLong();
  }

  public Object clone() {
    try {
      // A shallow copy: the contexts array is shared, while the boxed values cannot be changed.
      // Field implements Cloneable, so the catch is never reached.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }

  /** The value as text: a date in the default format, no data as the empty text. */
  public String toString() {
    if (value == null)
      return "";
    // A date is formatted by Date.toString, in the default time zone.
    if (type == TYPE_DATE)
      return new Date((Long) value).toString();
    return value.toString();
  }
}

/*
 * One row of provider data, held as a fixed array of Field objects. Fields are read by position or
 * found by the key and label flags that each Field carries.
 */
package oracle.mapviewer.share.ext;

import oracle.mapviewer.share.Field;

/** One row of non-spatial data: its fields, one of which is the key that joins it to a feature. */
public class NSRow {
  private final Field[] fields;

  public NSRow(Field[] fields) {
    this.fields = fields;
  }

  public int size() {
    return fields.length;
  }

  public Field get(int i) {
    return fields[i];
  }

  /** The key field: the one marked as key, else the first; null for an empty row. */
  public Field getKeyAttribute() {
    // Takes the first non-null field whose isKey is set. Only when no field is flagged does
    // position 0 serve as the key, and that entry may itself be null. For example, {A, B(key)}
    // gives B and {A, C} gives A.
    for (Field f : fields)
      if (f != null && f.isKey())
        return f;
    return fields.length > 0 ? fields[0] : null;
  }

  /** The field marked as the row's label text, or null. */
  public Field getLabelAttribute() {
    for (Field f : fields)
      if (f != null && f.isLabelText())
        return f;
    return null;
  }
}

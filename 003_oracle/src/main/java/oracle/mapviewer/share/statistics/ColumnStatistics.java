/*
 * Base for column statistics: a mutable name, plus a numeric flag that is false until set. The
 * subclasses add the values for each kind of column.
 */
package oracle.mapviewer.share.statistics;

/** What is known about one column of a theme's data: its name and whether it is numeric. */
public class ColumnStatistics {
  private String columnName;
  private boolean numericColumn;

  public String getColumnName() {
    return columnName;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  public boolean isNumericColumn() {
    return numericColumn;
  }

  public void setNumericColumn(boolean numericColumn) {
    this.numericColumn = numericColumn;
  }
}

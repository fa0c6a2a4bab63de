/*
 * Holds the bounding extent of one spatial column of a table, with its SRID, in final fields set
 * by the constructor.
 */
package oracle.mapviewer.share;

/** The extent of the data in a spatial column: minX, minY, maxX, maxY in the column's SRID. */
public class SpatialColumnExtent {
  private final String tableName;
  private final String columnName;
  private final int srid;
  /**
   * Kept as the caller's array, not copied, and getExtent returns that same array.
   */
  private final double[] extent;

  public SpatialColumnExtent(String tableName, String columnName, int srid, double[] extent) {
    this.tableName = tableName;
    this.columnName = columnName;
    this.srid = srid;
    this.extent = extent;
  }

  public String getTableName() {
    return tableName;
  }

  public String getColumnName() {
    return columnName;
  }

  public int getSRID() {
    return srid;
  }

  public double[] getExtent() {
    return extent;
  }
}

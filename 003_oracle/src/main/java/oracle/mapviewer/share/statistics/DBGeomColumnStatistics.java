/*
 * Adds what a geometry column needs: its SRID, which is 0 until set, and arrays for the extent and
 * the geometry types.
 */
package oracle.mapviewer.share.statistics;

/** The statistics of a geometry column: its SRID, extent (minX, minY, maxX, maxY) and geometry types. */
public class DBGeomColumnStatistics extends ColumnStatistics {
  private int srid;
  /**
   * Stored without a copy. For example, {0, 0, 100, 50} is a box 100 wide and 50 high.
   */
  private double[] extent;
  private String[] geometryTypes;

  public int getSrid() {
    return srid;
  }

  public void setSrid(int srid) {
    this.srid = srid;
  }

  public double[] getExtent() {
    return extent;
  }

  public void setExtent(double[] extent) {
    this.extent = extent;
  }

  public String[] getGeometryTypes() {
    return geometryTypes;
  }

  public void setGeometryTypes(String[] geometryTypes) {
    this.geometryTypes = geometryTypes;
  }
}

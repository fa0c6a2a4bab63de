/*
 * Bean holding the spatial extent of a table column: its table and column names, a type string, an
 * SRID and a bounding box from minimum to maximum X and Y. The setters store values unchecked, so
 * minimum and maximum are not checked against each other.
 */
package oracle.lbs.rest_share;

public class SpatialExtentInfo {
    private String tableName;
    private String spatialColumn = null;
    private String type;
    /**
     * The SRID and all four bounds start at 0 until their setters are called.
     */
    private int srid = 0;
    private double xmin = 0;
    private double ymin = 0;
    private double xmax = 0;
    private double ymax = 0;

    public void setTableName(String name) {
        this.tableName = name;
    }

    public String getTableName() {
        return tableName;
    }

    public void setSpatialColumn(String column) {
        this.spatialColumn = column;
    }

    public String getSpatialColumn() {
        return spatialColumn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setSrid(int srid) {
        this.srid = srid;
    }

    public int getSrid() {
        return srid;
    }

    public void setXMin(double xmin) {
        this.xmin = xmin;
    }

    public double getXMin() {
        return xmin;
    }

    public void setXMax(double xmax) {
        this.xmax = xmax;
    }

    public double getXMax() {
        return xmax;
    }

    public void setYMin(double ymin) {
        this.ymin = ymin;
    }

    public double getYMin() {
        return ymin;
    }

    public void setYMax(double ymax) {
        this.ymax = ymax;
    }

    public double getYMax() {
        return ymax;
    }
}

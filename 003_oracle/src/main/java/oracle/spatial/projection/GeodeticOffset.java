/*
 * Mutable holder for x, y and z offsets plus a unit id. A new offset is zero on all three axes
 * with unit id -1, and the setters store values as given.
 */
package oracle.spatial.projection;

public class GeodeticOffset {
    double dx;
    double dy;
    double dz;
    long   units;

    public GeodeticOffset() {
        dx = 0;
        dy = 0;
        dz = 0;
        units = -1;
    }

    public double getOffsetX() {
        return dx;
    }

    public void setOffsetX(double offx) {
        this.dx = offx;
    }

    public double getOffsetY() {
        return dy;
    }

    public void setOffsetY(double offy) {
        this.dy = offy;
    }

    public double getOffsetZ() {
        return dz;
    }

    public void setOffsetZ(double offz) {
        this.dz = offz;
    }

    public long getUnitId() {
        return units;
    }

    public void setUnitId(long unit) {
        this.units = unit;
    }
}

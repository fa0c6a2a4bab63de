/*
 * The fields are package-private, so classes of the projection package can write them directly,
 * while other code only reads them through the getters.
 */
package oracle.spatial.projection;

/**
 * A point of up to three ordinates: x and y (longitude and latitude in radians for geographic
 * points, easting and northing for projected ones) and z (height, NaN when there is none).
 */
public class Coord3D {
    double x;
    double y;
    double z;

    public Coord3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}

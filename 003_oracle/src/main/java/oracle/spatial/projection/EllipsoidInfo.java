/*
 * The constructor sets both fields; other packages read them through getA and getE2, while classes
 * of the projection package may also write them directly.
 */
package oracle.spatial.projection;

/**
 * An ellipsoid as the datum conversion reads it: its semi-major axis a and its squared
 * eccentricity e2.
 */
public class EllipsoidInfo {
    double a;
    double e2;

    public EllipsoidInfo(double a, double e2) {
        this.a = a;
        this.e2 = e2;
    }

    public double getA() {
        return a;
    }

    public double getE2() {
        return e2;
    }
}

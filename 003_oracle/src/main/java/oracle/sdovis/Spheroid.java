/*
 * Keeps the two ellipsoid parameters parsed from well-known text and derives the flattening and
 * the squared eccentricity from them.
 */
package oracle.sdovis;

/**
 * The ellipsoid of a geodetic datum: its semi-major axis and inverse flattening, as the
 * SPHEROID clause of a coordinate system's well-known text gives them.
 */
public class Spheroid {
  String name;
  double semiMajorAxis;
  double inverseFlattening;

  public Spheroid(String name, double semiMajorAxis, double inverseFlattening) {
    this.name = name;
    this.semiMajorAxis = semiMajorAxis;
    this.inverseFlattening = inverseFlattening;
  }

  public double getSemiMajorAxis() {
    return semiMajorAxis;
  }

  /** The flattening f = 1 / inverse flattening; 0 for a sphere (inverse flattening 0). */
  public double getFlattening() {
    return inverseFlattening == 0 ? 0 : 1 / inverseFlattening;
  }

  /** The squared eccentricity e2 = 2f - f*f. */
  public double getEccentricity2() {
    double f = getFlattening();
    // For WGS 84, an inverse flattening of 298.257223563 gives f of about 0.0033528 and e2 of
    // about 0.0066944.
    return 2 * f - f * f;
  }
}

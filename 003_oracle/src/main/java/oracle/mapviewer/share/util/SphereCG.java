package oracle.mapviewer.share.util;

/** Distances on the earth as a sphere (WGS84 equatorial radius). */
public class SphereCG {
  public static final double EARTH_RADIUS = 6378137.0;

  /**
   * A ground distance in meters, taken east-west at the point (longitude x, latitude y in degrees),
   * as degrees of longitude: the radius, in degrees, of a circle of that many meters.
   */
  public static double convertRadius(double x, double y, double meters) {
    double cosLat = Math.cos(Math.toRadians(Math.max(-89.9, Math.min(89.9, y))));
    return Math.toDegrees(meters / (EARTH_RADIUS * cosLat));
  }

  /** Each of the distances (in meters) converted as by convertRadius(x, y, meters). */
  public static double[] convertRadius(double x, double y, double[] meters) {
    double[] r = new double[meters.length];
    for (int i = 0; i < r.length; i++)
      r[i] = convertRadius(x, y, meters[i]);
    return r;
  }
}

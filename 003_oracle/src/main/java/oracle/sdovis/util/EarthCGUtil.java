/*
 * Spherical and ellipsoidal helpers that work on longitude/latitude pairs in radians, with index 0
 * as longitude and index 1 as latitude, and on 3-D unit vectors. gcu turns a pair into a unit
 * vector in place. bd moves a unit vector by an angle along a bearing, using mdsphvr rotations
 * built on cp. gdu turns the vector back into radians. convertRadius chains these three to express
 * a metre radius in degrees.
 */
package oracle.sdovis.util;

public class EarthCGUtil {
  static final double HalfPI = Math.PI / 2;
  static final double RAD = 180.0 / Math.PI;

  /**
   * Returns the length of a geodetic having Polar Radius b, Equatorial Radius
   * a and flattening f expressed as (a-b)/a.. Arcs are on the sphere will be
   * given in the same length units as a and b.
   */
  public static final double dist(double[] p1, double[] p2, double smax,
      double t, double flat) {
    // Within 1e-10 of a pole the latitude is kept as is, because tan would blow up there;
    // otherwise it becomes atan(t·tan(lat)).
    double phi1;
    if (HalfPI - Math.abs(p1[1]) < 1e-10)
      phi1 = p1[1];
    else
      phi1 = Math.atan(t * Math.tan(p1[1]));

    double phi2;
    if (HalfPI - Math.abs(p2[1]) < 1e-10)
      phi2 = p2[1];
    else
      phi2 = Math.atan(t * Math.tan(p2[1]));
    double phim = (phi1 + phi2) / 2;
    double dphim = (phi1 - phi2) / 2;

    // The longitude difference is folded to at most π and then halved; for example, 170° and −170°
    // differ by 340°, which folds to 20° and halves to 10°.
    double lamm = Math.abs(p1[0] - p2[0]);
    if (lamm > Math.PI)
      lamm = (2 * Math.PI) - lamm;
    lamm /= 2;

    // Coincident points give 0. The two near-antipodal cases, opposite on the equator or a
    // half-latitude difference near π/2, give −1 as a sentinel rather than a length.
    if (lamm < 5.0e-8 && Math.abs(dphim) < 5.0e-8)
      return 0;
    else if ((HalfPI - lamm < 5.0e-8 && Math.abs(phim) < 5.0e-8)
        || HalfPI - Math.abs(dphim) < 5.0e-8)
      return -1;

    double sphim = Math.sin(phim);
    double cphim = Math.cos(phim);
    double sdphim = Math.sin(dphim);
    double cdphim = Math.cos(dphim);

    // compute distance
    double slamm = Math.sin(lamm);
    // cl is the haversine of the central angle, so d = acos(1−2cl) is that angle in radians.
    double cl = sdphim * sdphim + slamm * slamm
        * (cdphim * cdphim - sphim * sphim);
    double d = Math.acos(1 - 2 * cl);
    double sd = Math.sin(d);
    double ce = 2 * (1 - 2 * cl);

    double cyp = 2 * sphim * sphim * cdphim * cdphim / (1 - cl);
    double ctp = 2 * sdphim * sdphim * cphim * cphim / cl;
    double cx = (cyp + ctp);
    double cy = (cyp - ctp);
    double ct = d / sd;
    double cd = 4 * ct * ct;
    double ca = (cd * ce);

    // With flat 0 the correction terms vanish and the result is smax·sin(d)·d/sin(d) = smax·d, the
    // arc length on a sphere of radius smax.
    return smax
        * sd
        * (ct - flat * (ct * cx - cy) / 4 + (flat * flat)
            * (cx * (ca + (ct - (ca - ce) / 2) * cx) - cy * (2 * cd + ce * cy) + cd
                * cx * cy) / 64);
  }

  /**
   * Overwrites p in place with (cos lat·cos lon, cos lat·sin lon, sin lat), so p needs three
   * slots; for example, (0, 0) becomes (1, 0, 0).
   */
  public static final void gcu(double[] p) {
    double ct = Math.cos(p[1]);
    double st = Math.sin(p[1]);

    double cp = Math.cos(p[0]);
    double sp = Math.sin(p[0]);

    p[0] = ct * cp;
    p[1] = ct * sp;
    p[2] = st;
  }

  public static final void bd(double[] start, double distance,
      double bearing, double[] destination) {
    double b[] = new double[3];
    double c[] = new double[3];

    b[2] = 0;
    // b = (y, −x, 0) is perpendicular to start; at a pole that vector is zero, so (0, ±1, 0) is
    // used, chosen by the sign of z.
    if (Math.abs(start[0]) < 1e-15 && Math.abs(start[1]) < 1e-15) {
      b[0] = 0;
      if (start[2] > 0)
        b[1] = 1.0;
      else
        b[1] = -1.0;
    } else {
      b[0] = start[1];
      b[1] = -start[0];
    }
    mdsphvr(b, start, -bearing, c);
    // c is normalised because mdsphvr is a true rotation only about a unit axis, and c is the axis
    // of the second call.
    double mag = MAGNITUDE(c);
    c[0] /= mag;
    c[1] /= mag;
    c[2] /= mag;
    mdsphvr(start, c, distance, destination);
  }

  /**
   * Inverse of gcu, done in place. At a pole |xy| is 0, the division gives ±Infinity and atan
   * returns ±π/2; p[2] is left unchanged.
   */
  public static final void gdu(double[] p) {
    double magxy = Math.sqrt(p[0] * p[0] + p[1] * p[1]);
    p[0] = Math.atan2(p[1], p[0]);
    p[1] = Math.atan(p[2] / magxy);
  }

  /**
   * Rotates v about axis by angle radians with Rodrigues' formula, using axis×v and (axis×v)×axis.
   */
  public static final void mdsphvr(double[] v, double[] axis, double angle,
      double[] result) {
    double[] axisV = new double[3];
    double[] vP = new double[3];

    cp(axis, v, axisV);
    cp(axisV, axis, vP);

    double s = Math.sin(angle); // angle in radians
    double c = Math.cos(angle) - 1.0;

    result[0] = v[0] + c * vP[0] + s * axisV[0];
    result[1] = v[1] + c * vP[1] + s * axisV[1];
    result[2] = v[2] + c * vP[2] + s * axisV[2];
  }

  /**
   * result must be a separate array from a and b, because each component is stored before later
   * components read the inputs.
   */
  public static final void cp(double[] a, double[] b, double[] result) {
    result[0] = a[1] * b[2] - a[2] * b[1];
    result[1] = a[2] * b[0] - a[0] * b[2];
    result[2] = a[0] * b[1] - a[1] * b[0];
  }

  /**
   * Takes longitude, latitude in degrees and a radius in meters and returns a
   * radius in equivalent degrees.
   */
  public static final double convertRadius(double lon, double lat, double r) {
    double[] vec = new double[3];
    double[] result = new double[3];
    vec[0] = lon * (Math.PI / 180);
    vec[1] = lat * (Math.PI / 180);
    vec[2] = 0;

    gcu(vec);
    // The radius divided by the constant is the rotation angle. From lon 0, lat 0 the destination
    // is lon 0 with latitude equal to that angle, so the returned degree distance is that angle
    // times RAD.
    bd(vec, r / 6378206, 0, result);
    gdu(result);
    result[0] *= RAD;
    result[1] *= RAD;

    return Math.sqrt((lon - result[0]) * (lon - result[0]) + (lat - result[1])
        * (lat - result[1]));
  }

  public static final double[] convertRadius(double lon, double lat, double[] rs) {
    double[] out = new double[rs.length];

    for (int i = 0; i < rs.length; i++)
      out[i] = convertRadius(lon, lat, rs[i]);

    return out;
  }

  protected static final double MAGNITUDE(double[] a) {
    return Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]);
  }

  public static final void unisphere2LongLat(double xMin, double yMin,
      double zMin, double xMax, double yMax, double zMax, double[] longRange,
      double[] latRange) {
    final double rad = 180d / Math.PI;
    latRange[0] = Math.asin(zMin);
    latRange[1] = Math.asin(zMax);
    if (xMin == 0 && yMin * yMax < 0) {
      longRange[0] = -1 * Math.PI / 2;
      longRange[1] = Math.PI / 2;
    } else if (xMax == 0 && yMin * yMax < 0) {
      longRange[0] = Math.PI / 2;
      longRange[1] = -1 * Math.PI / 2;
    } else if (yMin == 0 && xMin * xMax < 0) {
      longRange[0] = 0;
      longRange[1] = Math.PI;
    } else if (yMax == 0 && xMin * xMax < 0) {
      longRange[0] = -1 * Math.PI;
      longRange[1] = 0;
    } else if (xMin * xMax < 0 && yMin * yMax < 0) {
      longRange[0] = -1 * Math.PI;
      longRange[1] = Math.PI;
    } else {
      double x, y;
      y = (xMin >= 0 || (xMax * xMin < 0 && yMin > 0)) ? yMin : yMax;
      x = (yMin >= 0 || (yMax * yMin < 0 && xMax < 0)) ? xMax : xMin;
      longRange[0] = Math.atan2(y, x);
      y = (xMax <= 0 || (xMax * xMin < 0 && yMin > 0)) ? yMin : yMax;
      x = (yMax <= 0 || (yMax * yMin < 0 && xMax < 0)) ? xMax : xMin;
      longRange[1] = Math.atan2(y, x);
    }
    longRange[0] *= rad;
    longRange[1] *= rad;
    latRange[0] *= rad;
    latRange[1] *= rad;
  }
}

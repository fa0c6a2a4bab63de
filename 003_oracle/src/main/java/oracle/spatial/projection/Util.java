/*
 * Shared numeric helpers for map projections: iterative latitude solvers, ellipsoid series
 * coefficients, packing and unpacking of degree-minute-second angles, longitude wrapping,
 * clamping, and a datum shift between two ellipsoids. Every member is static, and the constants
 * are public static fields that are not final, so a caller that reassigns one (EPSLN, for
 * instance) changes the results of every method that reads it. The e0–e3 functions produce
 * coefficients that mdtmlfn, mdtphi3z and mdtphi4z take as one matching set. The iterative solvers
 * report non-convergence by returning NaN or null rather than throwing, so callers must test for
 * those values.
 */
package oracle.spatial.projection;

public class Util
{
  /**
   * Shared tolerance: mdtphi1z treats eccentricities below it as spherical, Equals uses it as an
   * absolute tolerance, and Utm.toGeoCoord uses it as its convergence limit.
   */
  public static double EPSLN = 1.0e-10;
  public static double HALF_PI = 0.5*Math.PI;
  public static double TWO_PI = Math.PI+Math.PI;
  public static double R2D = 57.2957795131;
  public static double DBLLONG = 4.61168601e18;
  public static double D2R = 0.01745329251994328;
  public static double COORD_MAX = 1.e9;
  public static double COORD_MIN = -1.e9;
  public static double LANDSAT_RATIO = 0.5201613;
  public static double DBL_MIN_10_EXP = -307;
  public static double DBL_MAX_10_EXP = 308;
  public static long LONG_MAX = Long.MAX_VALUE;
  /**
   * These four fields call DegreeToRadian during static initialisation, so D2R must stay declared
   * above them; otherwise it would still be 0.0 here and all four values would come out 0.
   */
  public static double CLIP_45B_MINX = DegreeToRadian(14.300000);
  public static double CLIP_45B_MINY = DegreeToRadian(54.800000);
  public static double CLIP_45B_MAXX  = DegreeToRadian(15.600000);
  public static double CLIP_45B_MAXY = DegreeToRadian(55.600000);
  public static double CLIP_45B_MINX_MTR = -88077.0637321203;
  public static double CLIP_45B_MINY_MTR = 15514.3338616635;
  public static double CLIP_45B_MAXX_MTR = -4879.3382922268;
  public static double CLIP_45B_MAXY_MTR = 104398.9405229028;

//Finnish Transformations
  public static double Fin_a = 1.0000007515;
  public static double Fin_b = 0.0000043933;
  public static double Fin_dY = -61.5805;
  public static double Fin_dX = 95.6691;
  /**
   * Equals the length of each S34J table (4).
   */
  public static int NUM_S34J_ENTRIES = 4;
  public static ComplexDefinition[] ForwardS34J = {
    new ComplexDefinition(199371.14647, -265381.72775),
    new ComplexDefinition(1.0001365021, 0.019995520454),
    new ComplexDefinition(-1.648605326e-11, 3.4452862838e-10),
    new ComplexDefinition(-1.8877421278e-17, -9.6740792784e-17)
  };

  public static ComplexDefinition[] InverseS34J = {
    new ComplexDefinition(6.2329350512E6, 595335.58288),
    new ComplexDefinition(0.99950870832, -0.019984265541),
    new ComplexDefinition(-2.27324697e-11, -3.3921905837e-10),
    new ComplexDefinition(2.6264691305e-17, 9.4810550416e-17)
  };

  public static int NUM_S34S_ENTRIES = 4;

  public static ComplexDefinition[] ForwardS34S = {
    new ComplexDefinition(96432.190004, -119353.22229),
    new ComplexDefinition(0.99980074884, 0.019555849611),
    new ComplexDefinition(-7.207782018e-12, 2.1675209626e-09),
    new ComplexDefinition(6.2510854612e-17, -2.521500272e-16)
  };

  public static ComplexDefinition[] InverseS34S = {
    new ComplexDefinition(6.2329356122E6, 595335.3482),
    new ComplexDefinition(0.9994550822, -0.019979251874),
    new ComplexDefinition(-7.3897597436e-11, -2.0717946709e-09),
    new ComplexDefinition(-5.2080308192e-17, 2.5703781294e-16)
  };

  /**
   * Equals the length of each S45B table (8).
   */
  public static int NUM_S45B_ENTRIES = 8;
  public static ComplexDefinition[] ForwardS45B = {
    new ComplexDefinition(42579.934018, -42993.547686),
    new ComplexDefinition(1.0004053319, -0.0014643915438),
    new ComplexDefinition(-7.7039294168e-11, -4.7898338026e-10),
    new ComplexDefinition(4.7460391692e-15, 3.7432077762e-14),
    new ComplexDefinition(1.8259975589e-18, -4.8899686702e-18),
    new ComplexDefinition(-2.072795996e-22, 2.0540300545e-22),
    new ComplexDefinition(7.0257273976e-27, -2.9421011013e-27),
    new ComplexDefinition(-8.0529957628e-32, 1.5387577766e-33)
  };

  public static ComplexDefinition[] InverseS45B = {
    new ComplexDefinition(6.1074273382E6, 493007.25696),
    new ComplexDefinition(0.99959968336, 0.0014686762273),
    new ComplexDefinition(1.2072957024e-10, 5.4905973626e-10),
    new ComplexDefinition(-9.459344988e-15, 2.151083324e-15),
    new ComplexDefinition(6.5994864072e-19, -1.0163477904e-18),
    new ComplexDefinition(2.4410466467e-23, 4.4726583308e-23),
    new ComplexDefinition(-2.8946629725e-27, -1.1066966998e-27),
    new ComplexDefinition(8.0282195772e-32, -5.8658108998e-34)
  };


  // mdtasinz - compute inverse sine, clamping the argument to -1.0 .. +1.0

  public static double mdtasinz(double con)
  {
    // Clamping keeps Math.asin from returning NaN when rounding pushes the argument just past ±1;
    // for example 1.0000001 becomes 1.0 and yields π/2.
    if (Math.abs(con) > 1.0) {
      if (con > 1.0) {
        con = 1.0;
      } else {
        con = -1.0;
      }
    }
    return Math.asin(con);
  }

  // mdtmsfnz - compute small m

  public static double mdtmsfnz(double eccent, double sinphi, double cosphi)
  {
    double con;
    con = eccent*sinphi;
    // Computes cos φ / sqrt(1 − e² sin² φ); with eccent 0 the result is just cosphi.
    return (cosphi / Math.sqrt(1.0 -con*con));
  }

  // mdtqsfnz - compute small q

  public static double mdtqsfnz(double eccent, double sinphi, double cosphi)
  {
    double con;

    // For eccentricities at or below 1e-7 the general formula would divide by a near-zero eccent,
    // so the code returns its spherical limit, 2 sin φ.
    if (eccent > 1.0e-7) {
      con = eccent * sinphi;
      return ((1.0 - eccent * eccent) * (sinphi / (1.0 - con * con) -
          (.5 / eccent) * Math.log((1.0 - con) / (1.0 + con))));
    }
    else {
      return (2.0 * sinphi);
    }
  }

  // mdtphi1z - compute latitude angle, phi-1
  // eccent: eccentricity, qs: constant computed from zero or standard parallel.
  // Returns NaN when there is no convergence within 25 iterations.

  public static double mdtphi1z(double eccent, double qs)
  {
    double eccnts, dphi;
    double sinpi, cospi, con, com;
    double phi;
    long i;

    // The starting value asin(qs/2) is the exact answer for a sphere, so it is returned directly
    // when eccent is below EPSLN.
    phi = mdtasinz(0.5 * qs);
    if (eccent < Util.EPSLN) {
      return phi;
    }

    eccnts = eccent * eccent;
    // Applies at most 25 correction steps and stops as soon as one is no larger than 1e-7 radians;
    // the correction divides by cos φ, so latitudes near ±π/2 make large steps.
    for (i = 1; i <= 25; i++) {
      sinpi = Math.sin(phi);
      cospi = Math.cos(phi);
      con = eccent * sinpi;
      com = 1.0 - con * con;
      dphi = .5 * com * com / cospi * (qs / (1.0 - eccnts)
          - sinpi / com + .5 / eccent * Math.log((1.0 - con) / (1.0 + con)));
      phi = phi + dphi;

      if (Math.abs(dphi) <= 1.e-7) {
        return phi;
      }
    }
    return java.lang.Double.NaN;
  }

  // mdtphi2z - compute latitude angle, phi-2
  // Returns NaN when there is no convergence.

  public static double mdtphi2z (double eccent, double ts)
  {
    double eccnth, phi, con, dphi;
    double sinpi;
    long i;

    eccnth = .5 * eccent;
    phi = Util.HALF_PI - 2 * Math.atan (ts);
    // The loop runs with i from 0 to 15, so it makes at most 16 passes, and each pass re-evaluates
    // the latitude from ts and the current sin φ.
    for (i=0; i <= 15; i++){
      sinpi = Math.sin(phi);
      con = eccent * sinpi;
      dphi = Util.HALF_PI - 2.0 * Math.atan(ts * Math.pow((1.0-con) / (1.0+con), eccnth)) - phi;
      phi += dphi;
      if (Math.abs(dphi) <= 1.0e-10) {
        return phi;
      }
    }
    return java.lang.Double.NaN;
  }

  // mdtphi3z - compute latitude angle, phi-3
  // Returns NaN when there is no convergence within 15 iterations.
  
  public static double mdtphi3z(double ml, double e0, double e1, double e2, double e3)
  {
    double phi, dphi;
    long i;

    phi = ml;
    // Fixed-point inversion of the series that mdtmlfn evaluates: it starts from phi = ml and
    // re-solves for phi until the step is 1e-10 or less, making at most 15 passes.
    for (i=0; i<15; i++) {
      dphi = (ml+e1*Math.sin(2.0*phi)-e2*Math.sin(4.0*phi)+e3*Math.sin(6.*phi))/e0-phi;
      phi += dphi;
      if (Math.abs(dphi) <= 1.0e-10) {
        return phi;
      }
    }
    return java.lang.Double.NaN;
  }

  // mdtphi4z - compute empirical latitude (derived from latitude a)
  // Returns {c, phi}, or null when there is no convergence.

  public static double[] mdtphi4z(double eccent, double e0, double e1, double e2, double e3, double a, double b)
  {
    long i;
    double sinphi, dphi, s, h, f, con, q;
    // Index 0 holds c (tan φ · sqrt(1 − e sin² φ)) and index 1 holds φ, starting from a; the same
    // array is returned once Newton steps converge.
    double c_phi[] = new double[2];

    c_phi[1] = a;
    for (i = 1; i <= 15; i++) {
      sinphi = Math.sin(c_phi[1]);
      q = Math.tan(c_phi[1]);
      c_phi[0] = q * Math.sqrt(1.0 - eccent * sinphi * sinphi);
      s = Math.sin(2.0 * c_phi[1]);
      h = e0 * c_phi[1] - e1 * s + e2 * Math.sin(4.0 * c_phi[1])
          - e3 * Math.sin(6.0 * c_phi[1]);
      f = e0 - 2.0 * e1 * Math.cos(2.0 * c_phi[1]) + 4.0 * e2 *
          Math.cos(4.0 * c_phi[1]) - 6.0 * e3 * Math.cos(6.0 * c_phi[1]);
      con = 2.0 * h + c_phi[0] * (h * h + b) - 2.0 * a * (c_phi[0] * h + 1.0);
      // Each Newton step divides the residual con by its derivative; s = sin 2φ appears in a
      // denominator, so a φ near 0 or ±π/2 gives very large steps.
      dphi = con / ((eccent * s * (h * h + b - 2.0 * a * h)) / (2.0 * c_phi[0])
          + (2.0 * (a - h) * (c_phi[0] * f - 2.0 / s)
          - 2.0 * f));
      c_phi[1] = c_phi[1] + dphi;
      if (Math.abs(dphi) <= 1.0e-10) {
        return(c_phi);
      }
    }
    return(null);
  }

  // mdtpakcz - convert an angle in DDDMMSS.SS format to packed
  // degrees * 1000000 + minutes * 1000 + seconds

  public static double mdtpakcz (double Pakangle)
  {
    char    sgna;

    long   ll;
    double    dp;
    double dangle;

    if (Pakangle < 0)
      sgna = '-';
    else
      sgna = ' ';
    dangle = Math.abs (Pakangle);

    // The 0.001 lifts quotients that rounding leaves just under a whole number. Example: 1203045.5
    // gives 120 degrees with 3045.5 left, then 30 minutes with 45.5 left, so the packed result is
    // 120030045.5.
    ll = (long)((dangle/10000.0) + 0.001);
    dangle = (dangle - (double)(ll*10000));

    dp = (double) ll *1000000.0;

    ll = (long)((dangle/100.0) + 0.001);
    dangle = (dangle - (double)(ll*100));

    dp = dp + (double)ll * 1000.0;

    dp = dp + dangle;

    // The sign is taken off before splitting and put back at the end, so −1203045.5 packs to
    // −120030045.5.
    if (sgna == '-')
      dp = -dp;

    return(dp);
  }

  // mdtpakr2dm - convert an angle in radians to packed
  // degrees * 1000000 + minutes * 1000 + seconds

  public static double mdtpakr2dm(double Pakangle)
  {
    char    sgna;
    long   ll;
    double    dangle, dp;

    Pakangle = Pakangle * R2D;
    if (Pakangle < 0)
      sgna = '-';
    else
      sgna = ' ';

    dangle = Math.abs (Pakangle);
    // Example: 0.5 rad is 28.6478898°, which gives 28 degrees; 0.6478898 × 60 = 38.873 gives 38
    // minutes; 0.873 × 60 = 52.40 seconds; the packed result is about 28038052.40.
    ll = (long)dangle;

    dangle=(dangle - ll) * 60.0;
    dp = ll * 1000000.0;
    ll = (long)dangle;

    dangle = (dangle - ll) * 60.0;
    dp = dp + (double)ll * 1000.0;

    dp = dp + dangle;
    if (sgna == '-')
      dp = -dp;

    return(dp);
  }

  // mdttsfnz - compute constant ts determined from the argument latitude

  public static double mdttsfnz(double eccent, double phi, double sinphi)
  {
    double con;
    double com;
    con = eccent * sinphi;
    com = .5 * eccent;
    con = Math.pow(((1.0 - con) / (1.0 + con)), com);
    // Evaluates tan((π/2 − φ)/2) divided by ((1 − e sin φ)/(1 + e sin φ))^(e/2). The caller must
    // pass sinphi equal to sin(phi), because the method does not recompute it.
    return (Math.tan(.5 * (Util.HALF_PI - phi)) / con);
  }

  // mdtsign - determine sign of double passed: 1 or -1

  public static int mdtsign(double x)
  {
    // Zero counts as positive and yields 1.
    if (x < 0) {
      return -1;
    }
    else {
      return 1;
    }
  }

  // mdtadjust_lon - adjust longitude to within range of -PI to PI

  public static double mdtadjust_lon(double x)
  {
    long count, MAX_VAL;

    MAX_VAL = 4;
    count = 0;
    // Each pass subtracts whole turns, and the loop ends once |x| ≤ π or after five passes,
    // whichever comes first. Example: x = 10 takes the whole-turn branch, 10 − 2π = 3.717, which
    // is still above π; the next pass takes the first branch, 3.717 − 2π = −2.566, and the loop
    // ends.
    while (true) {
      if (Math.abs(x) <= Math.PI) {
        break;
      }
      // When x is under two half-turns, one full turn of 2π toward zero is enough. Larger values
      // drop the truncated count of turns, and the wider divisors in the later branches keep that
      // count inside the long range.
      if ((long)Math.abs(x / Math.PI) < 2) {
        x = x - mdtsign(x) * Util.TWO_PI;
      }
      else if ((long)Math.abs(x / Util.TWO_PI) < Util.LONG_MAX) {
        x = x - (long)(x / Util.TWO_PI) * Util.TWO_PI;
      }
      else if ((long)Math.abs(x / (Util.LONG_MAX * Util.TWO_PI)) < Util.LONG_MAX) {
        x = x - (long)(x / (Util.LONG_MAX * Util.TWO_PI)) * (Util.TWO_PI * Util.LONG_MAX);
      }
      else if ((long)Math.abs(x / (Util.DBLLONG * Util.TWO_PI)) < Util.LONG_MAX) {
        x = x - (long)(x / (Util.DBLLONG * Util.TWO_PI)) * (Util.TWO_PI * Util.DBLLONG);
      }
      else {
        x = x - mdtsign(x) * Util.TWO_PI;
      }

      count += 1;
      if (count > MAX_VAL) {
        break;
      }
    }
    return x;
  }

  // mdte0fn - forward e0_fnct

  public static double mdte0fn(double x)
  {
    // e0–e3 are truncated series in the squared eccentricity x, and mdtmlfn combines them into the
    // meridional arc; all four must come from the same x.
    return 1.0 - .25 * (x * (1.0 + x / 16.0 * (3.0 + 1.25 * x)));
  }

  // mdte1fn - forward e1_fnct

  public static double mdte1fn(double x)
  {
    return .375 * x * (1.0 + .25 * x * (1.0 + .46875 * x));
  }

  // mdte2fn - forward e2_fnct

  public static double mdte2fn(double x)
  {
    return .05859375 * x * x * (1.0 + .75 * x);
  }

  // mdte3fn - forward e3_fnct

  public static double mdte3fn(double x)
  {
    return (x * x * x * (35.0 / 3072.0));
  }

  // mdte4fn - forward e4_fnct

  public static double mdte4fn(double x)
  {
    double con;
    double com;
    con = 1.0 + x;
    com = 1.0 - x;
    // Computes sqrt((1 + x)^(1 + x) · (1 − x)^(1 − x)).
    return Math.sqrt(Math.pow(con, con) * Math.pow(com, com));
  }

  // mdtmlfn - compute M:
  // e0 * phi - e1 * sin(2.0 * phi) + e2 * sin(4.0 * phi) - e3 * sin(6.0 * phi)

  public static double mdtmlfn(double e0, double e1, double e2, double e3, double phi)
  {
    // Multiplying this by the semi-major axis gives the distance along the meridian from the
    // equator; at phi = 0 every term is zero.
    return(e0 * phi - e1 *Math.sin(2.0 * phi) +  e2 * Math.sin(4.0 * phi) - e3 * Math.sin(6.0 * phi));
  }

  // mdtcalcUZ - calculate the UTM zone for a longitude in degrees

  public static long mdtcalcUZ(double lon)
  {
    // Truncation gives six-degree bands counted from −180°; for example lon −75 gives 105 / 6 + 1
    // = 18.5, which becomes zone 18.
    return ((long)((lon + 180.0) / 6.0 + 1.0));
  }

  public static double Clip(double coord,double min, double max)
  {
    // The bounds are not checked, so if min > max, values below min become min and all other
    // values become max.
    if (coord < min)
     coord = min;
    else if (coord > max)
     coord = max;

    return coord;
  }

  public static double DegreeToRadian(double deg)
  {
    return (deg * D2R);
  }

  public static double RadianToDegree(double rad)
  {
    // Divides by D2R rather than multiplying by R2D, so it is the inverse of DegreeToRadian up to
    // rounding.
    return (rad / D2R);
  }

  // mdtpaksz - convert a packed angle (degrees * 1000000 + minutes * 1000 + seconds)
  // to decimal degrees; NaN when a part is out of range

  public static double mdtpaksz (double ang)
  {
    double fac;
    double sec, tmp, deg, min, result;
    long i;

    if (ang < 0)
      fac = -1.0;
    else
      fac = 1.0;

    sec = Math.abs(ang);

    // Example: 120030045.5 splits into 120°, 30′ and 45.5″, giving (432000 + 1800 + 45.5) / 3600 =
    // 120.5126389 degrees.
    tmp = 1.0e6;
    i = (long)(sec / tmp);
    // Degrees above 360, minutes above 60 and seconds above 60 yield NaN; exactly 60 passes.
    if (i > 360L) {
      return java.lang.Double.NaN;
    }
    deg = i;
    sec = sec - (deg * tmp);

    tmp = 1.0e3;
    i = (long)(sec / tmp);
    if (i > 60L) {
      return java.lang.Double.NaN;
    }
    min = i;
    sec = sec - (min * tmp);

    if (sec > 60.0) {
      return java.lang.Double.NaN;
    }
    sec = fac * (deg *3600.0 + min * 60.0 + sec);
    result = sec / 3600.;
    return (result);
  }

  public static boolean Equals(double a, double b)
  {
    // This is an absolute difference, so for large coordinates any two values that differ at all
    // compare unequal.
    if (Math.abs(a - b) <= Util.EPSLN)
      return true;
    return false;
  }


  public static Coord3D convertDatum(Coord3D pSrc,
                                     GeodeticReference pSrcDatumInfo,EllipsoidInfo pSrcEllipsoidInfo,
                                     GeodeticReference pDestDatumInfo,EllipsoidInfo pDestEllipsoidInfo)
  {
    // pSrc carries longitude and latitude in radians and ellipsoidal height in Z; the result uses
    // the same layout, measured on the destination ellipsoid and longitude origin.
    if (pSrc == null)
     return null;

    double as= pSrcEllipsoidInfo.getA();
    double e2s= pSrcEllipsoidInfo.getE2();
    double ad= pDestEllipsoidInfo.getA();
    double e2d= pDestEllipsoidInfo.getE2();
    double long_originSrc= DegreeToRadian(pSrcDatumInfo.getLongitudeOrigin());
    double long_originDest= DegreeToRadian(pDestDatumInfo.getLongitudeOrigin());

    // Every shift parameter is the source value minus the destination value, so both datums must
    // be given relative to a common reference.
    double dx = pSrcDatumInfo.getGeodeticOffset().getOffsetX() -
                pDestDatumInfo.getGeodeticOffset().getOffsetX();

    double dy = pSrcDatumInfo.getGeodeticOffset().getOffsetY() -
                pDestDatumInfo.getGeodeticOffset().getOffsetY();

    double dz = pSrcDatumInfo.getGeodeticOffset().getOffsetZ() -
                pDestDatumInfo.getGeodeticOffset().getOffsetZ();

    // Rotations are stored in arc-seconds: dividing by 3600 gives degrees, then the value is
    // converted to radians.
    double rx = DegreeToRadian((pSrcDatumInfo.getGeodeticRotation().getRotationX() -
                                pDestDatumInfo.getGeodeticRotation().getRotationX())/3600.0);

    double ry = DegreeToRadian((pSrcDatumInfo.getGeodeticRotation().getRotationY() -
                                pDestDatumInfo.getGeodeticRotation().getRotationY())/3600.0);

    double rz = DegreeToRadian((pSrcDatumInfo.getGeodeticRotation().getRotationZ() -
                                pDestDatumInfo.getGeodeticRotation().getRotationZ())/3600.0);

    // The scale factors are in parts per million; a difference of 2.5 gives a scale of 1.0000025.
    double scale = 1.0 + (pSrcDatumInfo.getScaleFactor() - pDestDatumInfo.getScaleFactor())*1.0e-6;

    // If there is no rotation and no scale change, only the translation is applied, which avoids
    // the rotation arithmetic.
    boolean bSevenParms = ((rx != 0.0) || (ry != 0.0) || (rz != 0.0) || (scale != 1.0));

    //Source Geographic to 3D Cartesian
    double srcx = pSrc.getX();
    double srcy = pSrc.getY();
    double srcz = pSrc.getZ();
    double ct = Math.cos(srcy);
    double st = Math.sin(srcy);
    // Adding the source longitude origin expresses the longitude relative to the geocentric X axis
    // before converting to Cartesian form.
    srcx += long_originSrc;
    double cp = Math.cos(srcx);
    double sp = Math.sin(srcx);

    //Compute Geocentric/Cartesian coordinates
    //Source Ellipsoid to Geocentric
    double ne = as / Math.sqrt(1 - e2s*st*st);
    double src_x= ct*cp*(ne+srcz);
    double src_y= ct*sp*(ne+srcz);
    double src_z= st*((1-e2s)* ne + srcz);

    double dst_x;
    double dst_y;
    double dst_z;

    // Small-angle rotation form: the rotation matrix is approximated as identity plus the skew
    // terms, then scaled and translated.
    if (bSevenParms)
    {
      //7 parm
      dst_x= dx + scale*(src_x-rz*src_y+ry*src_z);
      dst_y= dy + scale*(src_y+rz*src_x-rx*src_z);
      dst_z= dz + scale*(src_z-ry*src_x+rx*src_y);
    }
    else
    {
      //3 parm
      dst_x= dx + src_x;
      dst_y= dy + src_y;
      dst_z= dz + src_z;
    }

    //Geocentric to Destination Ellipsoid
    double xys = dst_x*dst_x + dst_y*dst_y;
    // The (1 + e²) factor gives an initial estimate of the sine of the latitude, which the loop
    // below refines.
    double t = (1+e2d)*dst_z;
    double stnew = t / Math.sqrt(xys+t*t);
    double stold;

    double destx;
    double desty;

    // Fixed-point refinement of sin(latitude) that repeats until successive values differ by at
    // most 1e-15; this loop has no iteration limit.
    do
    {
      stold = stnew;
      ne = ad / Math.sqrt(1-e2d*stold*stold);
      t = dst_z + ne*e2d*stold;
      stnew = t / Math.sqrt(xys+t*t);
    }
    while(Math.abs(stnew-stold) > 1.0e-15);

    // Subtracting the destination longitude origin undoes the shift that was applied to the
    // source.
    destx = Math.atan2(dst_y,dst_x) - long_originDest;
    desty = Math.asin(stnew);

    ne = ad / Math.sqrt(1-e2d*Math.sin(desty)*Math.sin(desty));
    // The height is the horizontal distance divided by cos(latitude), minus the radius of
    // curvature; this becomes unstable as the latitude nears ±π/2.
    double destz = Math.sqrt(xys) * (1.0/Math.cos(desty)) - ne;
    return new Coord3D(destx,desty,destz);
  }
}

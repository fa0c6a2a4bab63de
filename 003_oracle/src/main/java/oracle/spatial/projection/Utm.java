/*
 * Universal Transverse Mercator conversion between geographic coordinates in radians and projected
 * metres. init must run first: it sets the central meridian and false offsets from the zone and
 * computes the eccentricity terms and series coefficients that toProjCoord and toGeoCoord both
 * read. When the ellipsoid is nearly a sphere (es below 1e-5), init sets ind, and both conversions
 * then take a closed-form spherical branch instead of the series expansion. Each coordinate
 * returned by either conversion has Z set to NaN.
 */
package oracle.spatial.projection;

public class Utm extends Projection
{
  double r_major;             /* major axis                   */
  double r_minor;             /* minor axis                   */
  double scale_factor;        /* scale factor                 */
  double lon_center;          /* Center longitude (projection center) */
  double lat_origin;          /* center latitude              */
  double e0;
  double e1;
  double e2;
  double e3;
  double e;
  double es;
  double esp;
  double ml0;
  double false_northing;      /* y offset in meters           */
  double false_easting;       /* x offset in meters           */
  /**
   * Defaults to 0; init sets it to 1.0 only when es < 1e-5, and any nonzero value selects the
   * spherical formulas.
   */
  double ind;

  public Utm()
  {
    name = "Universal Transverse Mercator";
  }

  public boolean init(double r_maj,
                      double r_min,
                      double scale_fact,
                      int zone)
  {
    double temp;

    // Valid zones are 1 to 60 in absolute value; anything else returns false and leaves every
    // field unchanged.
    if (Math.abs(zone) < 1 ||
        Math.abs(zone) > 60)
     return false;

    r_major = r_maj;
    r_minor = r_min;
    scale_factor = scale_fact;
    lat_origin = 0.0;
    // The central meridian is the middle of the zone's six-degree band; zone 18 gives 6 × 18 − 183
    // = −75°, and zone 1 gives −177°.
    lon_center = ((6 * Math.abs(zone)) - 183) * Util.D2R;
    false_easting = 500000.0;
    // A negative zone number selects the 10,000,000 m false northing, and the absolute value
    // chooses the meridian.
    false_northing  = zone<0 ? 10000000.0 : 0.0;

    temp = r_minor / r_major;
    es = 1.0 - Math.pow(temp, 2.0);
    e  = Math.sqrt(es);
    e0 = Util.mdte0fn(es);
    e1 = Util.mdte1fn(es);
    e2 = Util.mdte2fn(es);
    e3 = Util.mdte3fn(es);

    // Because lat_origin is 0, ml0 is always 0 here, but both conversions still carry it through.
    ml0 = r_major * Util.mdtmlfn(e0, e1, e2, e3, lat_origin);

    esp = es / (1.0 - es);

    if (es < 1.0e-5)
      ind = 1.0;

    return true;
  }

  @Override
  public Coord3D toProjCoord(Coord3D llh)
  {
    if (llh == null)
     return null;

    double x,y;
    double  delta_lon;          /* Delta longitude (Given longitude - center) */
    double  sin_phi,cos_phi;     /* sin and cos value                        */
    double  al, als;            /* temporary values                         */
    double  b, c, t, tq;           /* temporary values                         */
    double  con, n, ml;         /* cone constant, small m                   */
    double    m0 = lat_origin;



    double lon = llh.getX();
    double lat = llh.getY();

    // Input longitude and latitude are in radians; the offset from the central meridian is wrapped
    // into −π..π before use.
    delta_lon = Util.mdtadjust_lon(lon - lon_center);
    sin_phi = Math.sin(lat);
    cos_phi = Math.cos(lat);
    x = Double.NaN;
    y = Double.NaN;

    /* Spherical
    -------*/
    if (ind != 0){ /* spherical */
      b = cos_phi * Math.sin(delta_lon);
      // When |b| is within 1e-10 of 1 the point lies 90° from the central meridian, where the log
      // term is infinite, so null is returned.
      if ((Math.abs(Math.abs(b) - 1.0)) < 1.0e-10)
      return null;
      x = 0.5 * r_major * scale_factor * Math.log((1.0 + b)/(1.0 - b));
      con = Math.acos((cos_phi * Math.cos(delta_lon))/Math.sqrt(1.0 - b*b));
      if (lat < 0)
        con = - con;
      y = r_major * scale_factor * (con - m0);
      return new Coord3D(x,y,Double.NaN);
    }

    // Ellipsoidal forward series: al is the longitude offset scaled by cos φ, c and t are the
    // eccentricity and tan² φ terms, and n is the prime-vertical radius.
    al  = cos_phi * delta_lon;
    als = Math.pow(al,2.0);
    c   = esp * Math.pow(cos_phi,2.0);
    tq  = Math.tan(lat);
    t   = Math.pow(tq,2.0);
    con = 1.0 - es * Math.pow(sin_phi,2.0);
    n   = r_major / Math.sqrt(con);
    ml  = r_major * Util.mdtmlfn(e0, e1, e2, e3, lat);

    x = scale_factor * n * al * (1.0 + als / 6.0 * (1.0 - t + c + als / 20.0 *
                        (5.0 - 18.0 * t + Math.pow(t,2) + 72.0 * c - 58.0 * esp))) + false_easting;

    y = scale_factor * (ml - ml0 + n * tq * (als * (0.5 + als / 24.0 * (5.0 - t + 9.0 * c + 4.0 * Math.pow(c,2)
         + als / 30.0 * (61.0 - 58.0 * t + Math.pow(t,2) + 600.0 * c - 330.0 * esp))))) + false_northing;

    return new Coord3D(x,y,Double.NaN);
  }

  @Override
  public Coord3D toGeoCoord(Coord3D xyz)
  {
    if (xyz == null)
     return null;

    long i;
    long max_iter = 6;
    double x,y;
    double lon,lat;
    double  fee;       /* temporary angle          */
    double  sin_phi, cos_phi, tan_phi;  /* sin cos and tangent values       */
    double  temp;      /* temporary variable               */
    double  con, n, c, cs, t, ts, f, h, g;    /* temporary values                 */
    double  d, ds, r;            /* temporary values                 */
    double  m0 = lat_origin;
    double  f0 = scale_factor;

    x = xyz.getX();
    y = xyz.getY();
    lon = Double.NaN;
    lat = Double.NaN;

    /* Inverse equations
    -----------------*/
    /* Spherical
    -------*/
    if (ind != 0){ /* spherical */
      f = Math.exp(x / (r_major * f0));
      g = 0.5 * (f - 1.0/f);
      temp = m0 + y / (r_major * f0);
      h = Math.cos(temp);
      con = Math.sqrt((1.0 - h * h) / (1.0 + g * g));
      lat = Util.mdtasinz(con);
      if (temp < 0)
        lat = -lat;
      if ((g == 0) && (h == 0)){
        lon = lon_center;
        return new Coord3D(lon,lat,Double.NaN);
      }

      lon = Util.mdtadjust_lon(Math.atan2(g,h) + lon_center);
      return new Coord3D(lon,lat,Double.NaN);
    }

    // The series branch removes the false offsets first; the spherical branch above does not
    // subtract them.
    x -= false_easting;
    y -= false_northing;
    // Footpoint latitude: the same fixed-point inversion of the meridional-arc series as
    // Util.mdtphi3z, using EPSLN as the tolerance.
    con = (ml0 + y / f0) / r_major;
    fee = con;
    i = 0;
    do
    {
      double delta_fee = (con + e1 * Math.sin(2.0 * fee) -
                      e2 * Math.sin(4.0 * fee) + e3 * Math.sin(6.0 * fee)) / e0 - fee;

      fee += delta_fee;
      if (Math.abs(delta_fee) <= Util.EPSLN)
      {
        // At or beyond ±π/2 the tangent terms blow up, so the result is set to the pole on the
        // side given by the sign of y, with longitude at the central meridian.
        if (Math.abs(fee) < Util.HALF_PI)
        {
          sin_phi = Math.sin(fee);
          cos_phi = Math.cos(fee);
          tan_phi = Math.tan(fee);
          c = esp * Math.pow(cos_phi,2);
          cs = Math.pow(c,2);
          t = Math.pow(tan_phi,2);
          ts = Math.pow(t,2);
          con = 1.0 - es * Math.pow(sin_phi,2);
          n = r_major / Math.sqrt(con);
          r = n * (1.0 - es) / con;
          d = x / (n * f0);
          ds = Math.pow(d,2);
          lat = fee - (n * tan_phi * ds / r) * (0.5 - ds / 24.0 * (5.0 + 3.0 *
                        t + 10.0 * c - 4.0 * cs - 9.0 * esp - ds / 30.0 * (61.0 + 90.0 * t +
                         298.0 * c + 45.0 * ts - 252.0 * esp - 3.0 * cs)));
          lon = Util.mdtadjust_lon(lon_center + (d * (1.0 - ds / 6.0 * (1.0 + 2.0 * t +
                         c - ds / 20.0 * (5.0 - 2.0 * c + 28.0 * t - 3.0 * cs + 8.0 * esp + 24.0 * ts))) / cos_phi));
        }
        else {
          lat = Util.HALF_PI * Util.mdtsign(y);
          lon = lon_center;
        }

        return new Coord3D(lon,lat,Double.NaN);
      }

      // The check runs after the convergence test, so up to seven passes are made (i from 0 to 6)
      // before null is returned.
      if (i>=max_iter)
       break;//there is no convergence

      i++;
    }
    while(true);

    return null;
  }
}

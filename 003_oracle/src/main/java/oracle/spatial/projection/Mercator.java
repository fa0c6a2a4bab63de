package oracle.spatial.projection;

/**
 * The Mercator projection. The ellipsoid is mapped onto a cylinder; the
 * poles project into infinity.
 */
public class Mercator extends Projection {
    double r_major;         // major axis
    double r_minor;         // minor axis
    double lon_center;      // Center longitude (projection center)
    double lat_origin;      // center latitude
    double e;
    double es;
    double m1;
    double false_northing;  // y offset in meters
    double false_easting;   // x offset in meters

    public Mercator() {
    	name="Mercator";
    }

    /**
     * Initialize the projection
     * @param r_maj      radius of the major axis
     * @param r_min      radius of the minor axis
     * @param center_lon center longitude of projection
     * @param center_lat center latitude of projection
     * @param false_east x offset in meters
     * @param false_north y offset in meters
     */
    public boolean init(double r_maj, double r_min, double center_lon, double center_lat, double false_east, double false_north)
    {
        r_major = r_maj;
        r_minor = r_min;
        lon_center = center_lon;
        lat_origin = center_lat;
        false_northing = false_north;
        false_easting = false_east;

        // es is the squared eccentricity 1 - (r_minor/r_major)^2. Equal axes give es = 0 and e =
        // 0, which is the sphere case.
        double temp = r_minor / r_major;
        es = 1.0 - Math.pow(temp,2.0);
        e = Math.sqrt(es);
        // This factor makes the scale true at center_lat, given in radians. center_lat = 0 gives
        // m1 = 1.
        m1 = Math.cos(center_lat) / Math.sqrt( 1.0 - es * Math.sin(center_lat)*Math.sin(center_lat) );
        return true;
  }

  @Override
  public Coord3D toProjCoord(Coord3D llh)
  {
    if (llh == null) return null;
    double lon =  llh.getX() ;
    double lat =  llh.getY() ;
    double x = Double.NaN, y = Double.NaN;

    /* Forward equations
    ----------------- */

    // Point projects into infinity
    if (Math.abs(Math.abs(lat) - Util.HALF_PI) <= Util.EPSLN)
        {
        return null;
        }

    double sinphi = Math.sin(lat);
    double ts = Util.mdttsfnz(e,lat,sinphi);

    x = false_easting + r_major * m1 * Util.mdtadjust_lon(lon - lon_center);
    // Northing grows as ts shrinks toward the north pole. toGeoCoord undoes this with exp.
    y = false_northing - r_major * m1 * Math.log(ts);

    return new Coord3D(x, y, Double.NaN);
  }

  @Override
  public Coord3D toGeoCoord(Coord3D xyz)
  {
    if (xyz == null) return null;
    double x =  xyz.getX();
    double y =  xyz.getY();

    /* Inverse equations
    ----------------- */


    long flag = 0;

    x -= false_easting;
    y -= false_northing;

      // This inverts the northing formula of toProjCoord once the offsets are removed.
      double ts = Math.exp(-y/(r_major*m1));
      double lat = Util.mdtphi2z(e,ts);
      if (flag != 0)
    {
        return null;
    }

    // The result holds longitude in x and latitude in y, the same order toProjCoord reads.
    double lon = Util.mdtadjust_lon(lon_center + x/(r_major*m1));

      return new Coord3D(lon, lat, Double.NaN);
  }

}

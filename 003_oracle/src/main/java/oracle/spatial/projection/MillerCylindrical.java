package oracle.spatial.projection;

/**
 * The Miller Cylindrical projection. The spherical Earth is mapped onto a cylinder.
 */
public class MillerCylindrical extends Projection {
    double lon_center;  // Center longitude (projection center)
    double R;           // radius of the sphere
    double false_easting;     // x offset in meters
    double false_northing;    // y offset in meters

    public MillerCylindrical() {
    	name="Miller Cylindrical";
    }

    /**
     * Initialize the projection
     * @param r  radius of the sphere
     * @param center_long center longitude of projection
     * @param false_east x offset in meters
     * @param false_north y offset in meters
     */
    public boolean init(double r, double center_long, double false_east, double false_north)
    {
        R = r;
        lon_center = center_long;
        false_easting = false_east;
        false_northing = false_north;
        return true;
    }

    @Override
    public Coord3D toProjCoord(Coord3D llh)
    {
      if (llh == null) return null;
      double lon =  llh.getX() ;
      double lat =  llh.getY() ;
      double dlon, x, y;

      /* Forward equations
       ----------------- */
      dlon = Util.mdtadjust_lon(lon - lon_center);
      x = false_easting + R * dlon;
      // Dividing lat by 2.5 and scaling by 1.25 keeps the poles finite. At lat = pi/2 the tangent
      // is tan(0.45*pi), so no point is rejected. lat = 0 gives tan(pi/4) = 1 and y =
      // false_northing.
      y = false_northing + R * Math.log(Math.tan((Math.PI/4.0)+(lat/2.5))) * 1.25;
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
      x -= false_easting;
      y -= false_northing;
      double lon = Util.mdtadjust_lon(lon_center + x/R);
      // This inverts the forward formula. y = 0 gives atan(1) = pi/4, so lat = 0.
      double lat = 2.5 * (Math.atan(Math.exp(y/R/1.25)) - Math.PI/4.0);
      return new Coord3D(lon, lat, Double.NaN);
    }

}

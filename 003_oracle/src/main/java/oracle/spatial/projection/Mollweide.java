package oracle.spatial.projection;

/**
 * The Mollweide projection.
 */
public class Mollweide extends Projection {
    double lon_center;      // Center longitude (projection center)
    double R;               // radius of the sphere 
    double false_easting;         // x offset in meters
    double false_northing;        // y offset in meters
    
    public Mollweide() {
    	name="Mollweide";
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

//
//  Sphere only
//
        false_easting = false_east;
        false_northing = false_north;
        R = r;
        lon_center = center_long;
        return true;
    }

    @Override
    public Coord3D toProjCoord(Coord3D llh)
    {
      if (llh == null) return null;
      double lon =  llh.getX() ;
      double lat =  llh.getY() ;
      double theta, x, y, delta_lon;
      double delta_theta;
      double con;
      long i;
      
      delta_lon = Util.mdtadjust_lon(lon - lon_center);
      theta = lat;
      // theta here is twice the auxiliary angle. The loop solves theta + sin(theta) = pi*sin(lat),
      // and the result is halved after the loop.
      con = Math.PI * Math.sin(lat);

      // Newton iteration for the auxiliary angle; gives up after 50 steps
      for (i = 0;;i++)
      {
          if ((Math.PI / 2.0 - Math.abs(lat)) < Util.EPSLN)
          {
              theta = Math.copySign(Math.PI, lat);
              break;
          }
          // The denominator reaches zero at theta = +/-pi, which is at the poles. Convergence
          // slows there, so the poles are set directly above instead of iterated.
          delta_theta = -(theta + Math.sin(theta) - con) / (1.0 + Math.cos(theta));
          theta += delta_theta;
          if (Math.abs(delta_theta) < Util.EPSLN)
              break;
          if (i >= 50)
          {
              return null;
          }
      }
      theta /= 2.0;

      // At the poles the map collapses to a single point, so the longitude is dropped.
      if (((Math.PI / 2.0 - Math.abs(lat)) < Util.EPSLN))
          delta_lon = 0.0;
      // 0.900316316158 is 2*sqrt(2)/pi and 1.4142135623731 is sqrt(2).
      x = 0.900316316158*R*delta_lon*Math.cos(theta) + false_easting;
      y = 1.4142135623731*R*Math.sin(theta) + false_northing;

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
      double theta, arg;
      x -= false_easting;
      y -= false_northing;

      arg = y/(1.4142135623731*R);

//  Keep the argument of asin just inside [-1, 1]
      if (Math.abs(arg) > 0.999999999999)
          arg = Math.copySign(0.999999999999, arg);

      // The clamp above also keeps cos(theta) nonzero for the division below.
      theta = Math.asin(arg);

      double lon = Util.mdtadjust_lon(lon_center + x/(0.900316316158*R*Math.cos(theta)));

//  Longitude is limited to +/-Pi
      if (lon < -Math.PI)
          lon = -Math.PI;
      if (lon >  Math.PI)
          lon =  Math.PI;

      arg = (2*theta + Math.sin(2*theta))/Math.PI;
      // Rounding can push the ratio just past 1. For scale, theta = pi/4 gives (pi/2 + 1)/pi,
      // about 0.818.
      if (Math.abs(arg) > 1.0)
          arg = Math.copySign(1.0, arg);

      double lat = Math.asin(arg);

      return new Coord3D(lon, lat, Double.NaN);
    }

}

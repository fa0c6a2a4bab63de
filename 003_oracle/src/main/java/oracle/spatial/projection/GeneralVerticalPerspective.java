/*
 * Projects a sphere of radius R as seen from a height h above the surface over (lon_center,
 * lat_center), and inverts that view. init derives p = 1 + h / R and the center's sine and cosine,
 * which both directions read. toProjCoord returns null beyond the visible horizon; toGeoCoord
 * returns null outside the visible disk, then recovers latitude from the angular distance z_ and
 * longitude through atan2, with separate branches for the center point and a polar center.
 */
package oracle.spatial.projection;

public class GeneralVerticalPerspective extends Projection
{
    double  p;
    double  R;
    double  lon_center;
    double  lat_center;
    double  sin_p15;
    double  cos_p15;
    double  false_easting;
    double  false_northing;

    public GeneralVerticalPerspective()
    {
        name = "General Vertical Near-Side Perpective";
    }
    
    public boolean init(double r, double h, double center_long,
            double center_lat, double false_east, double false_north )
    {  
        R = r;
        p = 1.0 + h / R;
        lon_center = center_long;
        lat_center = center_lat;
        false_easting = false_east;
        false_northing = false_north;

        sin_p15 = Math.sin (center_lat);
        cos_p15 = Math.cos (center_lat);

        return  true;
    }

    @Override
    public Coord3D toProjCoord(Coord3D llh)
    {
        if(llh == null)
            return null;
        double    lon  = llh.getX ();
        double    lat  = llh.getY ();
        double    dlon;
        double    g;
        double    m;
        double    ksp;
        double    x, y;       

        dlon = Util.mdtadjust_lon (lon - lon_center);
        double  sinphi = Math.sin(lat);
        double  cosphi = Math.cos(lat);
        double  coslon = Math.cos(dlon);
        // g is the cosine of the angular distance from the center. Example: h = R gives p = 2, so
        // points more than 60 degrees away (g < 0.5) return null.
        g = sin_p15 * sinphi + cos_p15 * cosphi * coslon;
        // point lies beyond the visible horizon
        if (g < (1.0 / p ) )
            return null;

        m = 1.0;
        // ksp is 1 at the center (g = 1) and falls to p / (p + 1) at the horizon, for example 2/3
        // when p = 2.
        ksp = (p - 1.0) / (p - g );

        x = false_easting + R * ksp * m * cosphi * Math.sin(dlon);
        y = false_northing + R * ksp * (cos_p15 * m * sinphi 
                        - sin_p15 * m * cosphi * coslon);

        return new Coord3D (x, y, Double.NaN);
    }

    @Override
    public Coord3D toGeoCoord(Coord3D xyz)
    {
        if(xyz == null)
            return null;
        double    z_;
        double      lon;

        double x = xyz.getX () - false_easting;
        double y = xyz.getY () - false_northing;
        double  rh = Math.sqrt(x * x + y * y);

        double  r = rh / R;
        double con = p - 1;        //constant
        double com = p + 1;        //commonly used

        // The visible disk has radius R * sqrt((p - 1) / (p + 1)); with p = 2 that is about 0.577
        // R.
        if (r > Math.sqrt(con / com)) {
            return null;
        }
        double  sinz  = (p - Math.sqrt ((1.0 - r * r * com / con))) / 
                                (con / r + r / con );
        z_ = Util.mdtasinz (sinz);

        sinz = Math.sin(z_);
        double  cosz = Math.cos(z_);

        lon = lon_center;
        double  lat = Double.NaN;
        // The center is returned directly because the latitude formula below divides by rh.
        if (Math.abs(rh) <= Util.EPSLN) {
            lat = lat_center; 
            return  new Coord3D (lon, lat, Double.NaN);
        }
        lat = Util.mdtasinz (cosz * sin_p15 + y * sinz * cos_p15 / rh);
        con = Math.abs(lat_center) - Util.HALF_PI;
        // A center within EPSLN of a pole takes the longitude straight from the point's bearing
        // around that pole.
        if (Math.abs (con) <= Util.EPSLN) {
            if (lat_center >= 0.0 ) {
                lon = Util.mdtadjust_lon (lon_center + Math.atan2(x,
                        -y));
                return  new Coord3D (lon, lat, Double.NaN);
            }
            lon = Util.mdtadjust_lon (lon_center - Math.atan2(-x, y));
            return  new Coord3D (lon, lat, Double.NaN);
        } 
        con = cosz - sin_p15 * Math.sin(lat);
        if ((Math.abs(con) < Util.EPSLN) && (Math.abs(x) < Util.EPSLN) )
            return  new Coord3D (lon, lat, Double.NaN);
        
         lon = Util.mdtadjust_lon (lon_center
              + Math.atan2((x * sinz * cos_p15), (con * rh)));
        
        return  new Coord3D (lon, lat, Double.NaN);
    }
}

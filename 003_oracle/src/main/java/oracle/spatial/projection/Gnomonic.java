/*
 * Gnomonic projection of a sphere of radius R centered at (lon_center, lat_center), with the false
 * easting and northing added to plane results. init stores the parameters and the center's sine
 * and cosine, which both conversions read. toProjCoord returns null for points that cannot appear
 * on the plane. toGeoCoord rebuilds the angular distance from the plane radius, then recovers
 * latitude and longitude.
 */
package oracle.spatial.projection;

public class Gnomonic extends Projection
{
    double   R;
    double   lon_center;
    double   lat_center;
    double   sin_p13;
    double   cos_p13;
    double   false_easting;
    double   false_northing;

    public Gnomonic()
    {
        name = "Gnomonic";
    }

    public boolean init(double r, double center_long, double center_lat, double false_east,
            double false_north )
    {

        R = r;
        lon_center = center_long;
        lat_center = center_lat;
        false_easting = false_east;
        false_northing = false_north;

        sin_p13 = Math.sin(center_lat);
        cos_p13 = Math.cos(center_lat);

        return  true;
    }

    @Override
    public Coord3D toProjCoord(Coord3D inCoord)
    {
        if(inCoord == null)
            return null;
        double lon = inCoord.getX ();
        double lat = inCoord.getY ();
        double dlon = Util.mdtadjust_lon (lon - lon_center);

        double sinphi = Math.sin(lat);
        double cosphi = Math.cos(lat);

        double coslon = Math.cos(dlon);

        double g = sin_p13 * sinphi + cos_p13 * cosphi * coslon;
        // point lies on or beyond the horizon
        if ( g <= 0 )
            return null;

        // Example: a point 45 degrees from the center has g ≈ 0.7071 and ksp ≈ 1.414, which puts
        // it at a distance R from the center point on the plane.
        double ksp = 1.0 / g;
        double x = false_easting + R * ksp * cosphi * Math.sin(dlon);
        double y = false_northing + R * ksp * (cos_p13 * sinphi - sin_p13
                * cosphi * coslon);

        return  new Coord3D (x, y, Double.NaN);
    }

    @Override
    public Coord3D toGeoCoord(Coord3D xyz)
    {
        if(xyz == null)
            return null;
        double x = xyz.getX () - false_easting;
        double y = xyz.getY () - false_northing;

        double rh = Math.sqrt(x * x + y * y);
        // This inverts that scale: rh = R gives z_ = atan(1) = 45 degrees.
        double z_ = Math.atan ( rh / R );

        double sinz = Math.sin (z_);
        double cosz = Math.cos (z_);

        double lon = lon_center;
        double lat = Double.NaN;

        // At the center rh is near zero, and the latitude formula below divides by rh, so the
        // center is returned directly.
        if (Math.abs(rh) <= Util.EPSLN) {
            lat = lat_center;
            return  new Coord3D (lon, lat, Double.NaN);
        }

        lat = Util.mdtasinz (cosz * sin_p13 + y * sinz * cos_p13 / rh);

        double con = Math.abs(lat_center) - Util.HALF_PI;
        if (Math.abs(con) <= Util.EPSLN) {
            if (lat_center >= 0.0) {
                lon = Util.mdtadjust_lon (lon_center + Math.atan2(x, -y));
                return  new Coord3D (lon, lat, Double.NaN);
            }
            lon = Util.mdtadjust_lon (lon_center - Math.atan2(-x, y));
            return  new Coord3D (lon, lat, Double.NaN);
        }

        con = cosz - sin_p13 * Math.sin(lat);
        if ((Math.abs(con) < Util.EPSLN) && (Math.abs(x) < Util.EPSLN))
            return  new Coord3D (lon, lat, Double.NaN);

        lon = Util.mdtadjust_lon (lon_center
              + Math.atan2((x * sinz * cos_p13), (con * rh)));
        
        return  new Coord3D (lon, lat, Double.NaN);
    }
}

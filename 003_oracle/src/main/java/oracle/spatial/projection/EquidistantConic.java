/*
 * Converts between longitude/latitude in radians (x = longitude, y = latitude) and equidistant
 * conic plane coordinates on an ellipsoid given by its major and minor radii. init must run first:
 * it derives the cone constant ns and the values g, ml0 and rh that both directions read.
 * toProjCoord turns latitude into a radius rh1 from the cone apex and the scaled longitude
 * difference into an angle theta; toGeoCoord rebuilds both from the polar form of the offset
 * point. Heights are not carried, so z comes back as NaN.
 */
package oracle.spatial.projection;

public class EquidistantConic extends Projection
{
    double false_easting;
    double false_northing;
    double lon_center;
    double lat_origin;
    double r_major;
    double r_minor;
    double es; 
    double e;  
    double e0;
    double e1;
    double e2;
    double e3;
    double ns;
    double g;
    double ml0;
    double rh;

    public EquidistantConic()
    {
        name = "Equidistant Conic";
    }
    
    public boolean init(double r_maj, double r_min, double lat1, double lat2,
            double center_lon, double center_lat, double false_east,
            double false_north, int mode)
    {
        double temp;
        double sinphi;
        double cosphi;
        double ms1;
        double ms2;
        double ml1; 
        double ml2;

        r_major = r_maj;
        r_minor = r_min;
        lon_center = center_lon;
        lat_origin = center_lat;
        false_northing = false_north;
        false_easting = false_east;

        temp = (r_minor / r_major);
        // es is 1 - (r_minor / r_major)^2, so a sphere with equal radii gives es = 0 and e = 0.
        es = 1.0 - Math.pow(temp, 2);
        e = Math.sqrt(es);

        e0 = Util.mdte0fn ( es);
        e1 = Util.mdte1fn ( es);
        e2 = Util.mdte2fn ( es);
        e3 = Util.mdte3fn ( es);

        sinphi = Math.sin(lat1);
        cosphi = Math.cos(lat1);

        ms1 = Util.mdtmsfnz (e, sinphi, cosphi);
        ml1 = Util.mdtmlfn (e0, e1, e2, e3, lat1);

        // Nonzero mode uses two standard parallels lat1 and lat2, zero mode lat1 alone. On the
        // false return, the fields set above keep their new values while ns, g, ml0 and rh keep
        // what they held before.
        if (mode != 0) {  
            /* Case 1; lat1 and lat2 are symmetric about the equator */
            if (Math.abs(lat1 + lat2) < Util.EPSLN) 
            {
                return false;
            }
            /* Case 2; two standard parallels */
            else 	
            {
                sinphi = Math.sin(lat2);
                cosphi = Math.cos(lat2);

                ms2 = Util.mdtmsfnz (e, sinphi, cosphi);
                ml2 = Util.mdtmlfn (e0, e1, e2, e3, lat2);

                // Parallels closer than EPSLN would make ml2 - ml1 nearly zero, so ns falls back
                // to the sine of lat2 as in the one-parallel case.
                if (Math.abs(lat1 - lat2) >= Util.EPSLN) {
                    ns = (ms1 - ms2) / (ml2 - ml1);
                } 
                else 
                {
                    ns = sinphi;
                }
            }
        }
        /* Case 3; one standard parallel */
        else 
        {
            ns = sinphi;
        }
            
        // With this g, r_major * (g - ml) is the radius from the apex for a latitude, and rh is
        // that radius at center_lat.
        g = ml1 + (ms1 / ns);
        ml0 = Util.mdtmlfn (e0, e1, e2, e3, center_lat);
        rh = r_major * (g - ml0);
        
        return true;

    }

    @Override
    public Coord3D toProjCoord(Coord3D llh)
    {
        if(llh == null)
            return null;
        double lon  = llh.getX ();
        double lat  = llh.getY ();
        double ml;
        double rh1;
        double theta;
        double x, y;    

        ml = Util.mdtmlfn (e0, e1, e2, e3, lat);
        rh1 = r_major * (g - ml);
        // Example: at lat = center_lat and lon = lon_center, rh1 equals rh and theta is 0, so x =
        // false_easting and y = false_northing + rh - rh1 = false_northing.
        theta = ns * Util.mdtadjust_lon (lon - lon_center);
        x = false_easting + rh1 * Math.sin(theta);        
        y = false_northing + rh - rh1 * Math.cos(theta);

        return new Coord3D (x, y, Double.NaN);
    }

    @Override
    public Coord3D toGeoCoord(Coord3D xyz)
    {
        if(xyz == null)
            return null;
        long    flag = 0;
        double  rh1;
        double  con;
        double  ml;
        double  lon;
        double  lat;
        double  theta;

        double x  = xyz.getX () - false_easting;
        double y  = rh - xyz.getY () + false_northing;
        // The radius takes the sign of ns, and x and y are multiplied by that same sign before
        // atan2, so theta comes out consistent for a negative ns.
        if (ns >= 0) {
            rh1     =  Math.sqrt (x * x + y * y);
            con = 1.0;
        }
        else{
            rh1     =  -Math.sqrt (x * x + y * y);
            con = -1.0;
        }

        theta = 0.0;
        if (rh1 != 0.0) {
            theta   = Math.atan2 ((con * x), (con * y));
        }
        ml = g - rh1 / r_major;
        lat = Util.mdtphi3z (ml, e0, e1, e2, e3);
        lon = Util.mdtadjust_lon (lon_center + theta / ns);

        if( Double.isNaN (lat) )
            return null;

        return  new Coord3D (lon, lat, Double.NaN);
    }
}

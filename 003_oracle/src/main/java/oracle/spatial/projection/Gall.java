/*
 * Maps a sphere of the given radius to a plane where x grows linearly with longitude from
 * m_lambda0 and y with tan(lat / 2). init must run before either conversion, and toGeoCoord
 * inverts both formulas directly.
 */
package oracle.spatial.projection;

public class Gall extends Projection
{
    double   m_lambda0;
    double   m_MultX;
    double   m_MultY;

    double   m_sqrt2;
    public Gall()
    {
        name = "Gall";
    }
    
    public boolean init(double radius, double center_lon)
    {

        m_lambda0 = Util.Clip(center_lon, Util.DegreeToRadian (-360),
                Util.DegreeToRadian (360));

        double R = radius;

        m_sqrt2 = Math.sqrt (2.0);
        m_MultX = R / m_sqrt2;
        // Example: lat = π/2 gives tan(π/4) = 1, so y = m_MultY ≈ 1.7071 R, and toGeoCoord maps
        // that back to atan(1) * 2 = π/2.
        m_MultY = R * (1.0 + m_sqrt2 / 2);
        return true;

    }

    @Override
    public Coord3D toProjCoord(Coord3D llh)
    {
        if(llh == null)
            return null;
        double lon = llh.getX();
        double lat = llh.getY();
        // Latitude goes through Util.Clip with bounds ±π/2 before it is halved.
        lat = Util.Clip(lat, -Math.PI / 2.0, Math.PI / 2.0);

        double x  = (lon - m_lambda0) * m_MultX;
        double y  = Math.tan(lat / 2.0) * m_MultY;

        return new Coord3D (x, y, Double.NaN);

    }
    
    @Override
    public Coord3D toGeoCoord(Coord3D xyz)
    {
        if(xyz == null)
            return null;
        double lon = xyz.getX ();
        double lat = xyz.getY ();
        
        lon = m_lambda0 + (lon / m_MultX);
        lat = Math.atan (lat /m_MultY) * 2;
        
        return  new Coord3D (lon, lat, Double.NaN);
    }
}

package oracle.spatial.projection;

/**
 * AzimuthalEquidistant class provides methods to do translation between geographic
 * coordinates and Cartesian coordinates using the method of AzimuthalEquidistant
 * froma EPSG database.
 */
public class AzimuthalEquidistant extends Projection
{
    double m_R;
    double m_MinY;
    double m_MaxY;
    double m_lambda0;
    double m_radius;
    boolean m_bNorthPolar;
    double false_easting;
    double false_northing;
    double LLOriginX;
                                
    /**
     * Constructs a AzimuthalEquidistant projection by setting the name field.
     */
    public AzimuthalEquidistant() {
        name = "Azimuthal Equidistant";
    }

    /**
     * Affine parameters of the of the AzimuthalEquidistant projection.
     * r_maj, center_lon, center_lat, r_range, false_east, false_north
     * 
     * @param 	r_maj	Ellipsoidal major axis
     * @param 	center_lon	Central longitude (Projection Center) 
     * @param 	center_lat	Central latitude
     * @param	r_range	camera range in radians
     * @param 	false_east	x offset in meters
     * @param 	false_north	y offset in meters
     * @return  true if initialization succeeds, otherwise false
     */  
    public boolean init(double r_maj, double center_lon, double center_lat, double r_range, double false_east, double false_north) {
        
        // originX must be < 360 and > -360
        double LLOriginX = Util.Clip(center_lon, Util.DegreeToRadian(-360.), Util.DegreeToRadian(360.));
                                    
        m_lambda0 = LLOriginX;
													  
        // Only the sign of center_lat is used. Zero or a negative value selects the south polar
        // aspect.
        if (center_lat > 0) 
			m_bNorthPolar = true;
        else 
			m_bNorthPolar = false;

        m_R = r_maj; // in meters

		// A range of 0 means 90°. Any range is then clipped to 1°–180°.
		if (r_range == 0) { // range not set
			r_range = Util.DegreeToRadian(90.);
		}

    	double range = Util.Clip(r_range, Util.DegreeToRadian(1.0), Util.DegreeToRadian(180.0));
        // Map radius is R·range. For example, R = 6378137 and range = π/2 give about 10018754 m.
        m_radius = m_R * range;
        if(m_bNorthPolar) {
            // Latitudes returned by toGeoCoord are clipped to this band reaching range radians
            // from the pole.
            m_MaxY = 1.5707963267948966;
            m_MinY = 1.5707963267948966 - range ;        
        }								 
        else {
            m_MaxY = -1.5707963267948966 + range ;        
            m_MinY = -1.5707963267948966;
        }
        
        this.false_northing = false_north;
        this.false_easting = false_east;
		return true;
    }
						 
    /**
     * Converts the x, y coordinate in radians to projection coordinates
     *
     * @param llh a geographic XYZ-coordinate
     * @return the projected coordinate
     */  	 
    public Coord3D toProjCoord(Coord3D llh) {
		if (llh == null) {
			return null;
		}

        double destX = llh.getX();
        double destY = llh.getY();
                                    
        double   xdiff = destX - m_lambda0;
        double   temp;

        if (m_bNorthPolar)/* north polar aspect */ {
          // Distance from the pole is R times the colatitude. In the north aspect, meridian
          // m_lambda0 points toward −y.
          temp = m_R * (1.5707963267948966 - destY);
          destX = temp * Math.sin(xdiff);
          destY = -temp * Math.cos(xdiff);
        }
        else /* south polar aspect */ {
          temp = m_R * (1.5707963267948966 + destY);         
          destX = temp * Math.sin(xdiff);
          destY = temp * Math.cos(xdiff);
        }

        // Limit the result to the configured radius
        temp = Math.sqrt(destX*destX + destY*destY);
        // Points beyond m_radius are pulled back onto the circle along the same bearing. Their
        // inverse therefore gives the rim, not the original point.
        if(temp > m_radius) {
            temp = m_radius/temp;
            destX *= temp;
            destY *= temp;
        }

		double x = destX + false_easting;
		double y = destY + false_northing;
		return new Coord3D(x, y, Double.NaN);
    }
						 
    /**
     * Converts the x, y coordinate in projection to geographic coordinates
     *
     * @param xyz a projected XY-coordinate
     * @return the geographic coordinate
     */  	 
  	public Coord3D toGeoCoord(Coord3D xyz) {
	  
		if (xyz == null) {
			return null;
		}

        double destX = xyz.getX() - false_easting;
        double destY = xyz.getY() - false_northing;
                                            
		// Clipping keeps rho finite for extreme inputs.
		destX = Util.Clip(destX, -1e9, 1e9);
        destY = Util.Clip(destY, -1e9, 1e9);

        double rho = Math.sqrt (destX * destX + destY * destY);
        double c = rho / m_R;

        // At the pole longitude is m_lambda0. In the north aspect, −destY would be −0.0, for which
        // atan2 returns π.
        if ((destX == 0.) && (destY == 0.))
          destX = m_lambda0;
        else  {
          // The longitude is not wrapped and can leave ±π.
          if (m_bNorthPolar)
            destX = (m_lambda0 + Math.atan2 (destX, (-destY)));
          else
            destX = (m_lambda0 + Math.atan2 (destX, destY));
        }
        // For c in [0, π], asin(cos c) = π/2 − c, the latitude at distance c from the pole.
        destY = (Math.asin(m_bNorthPolar ? Math.cos(c) : -Math.cos(c)));

        destY = Util.Clip(destY, m_MinY, m_MaxY);

		double lon = destX;
		double lat = destY;

		return new Coord3D(lon, lat, Double.NaN);
  	}
}

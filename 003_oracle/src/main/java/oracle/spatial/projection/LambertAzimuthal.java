/*
 * Polar-aspect Lambert azimuthal equal-area on a sphere. The centre latitude only picks the north
 * or the south pole, and the map is a disc whose angular reach comes from azimuth_range. init must
 * run first. The forward transform pulls points beyond the disc onto its rim, and the inverse
 * clamps latitude into the covered band; neither wraps longitude.
 */
package oracle.spatial.projection;

public class LambertAzimuthal extends Projection {
	/**
	 * Twice the sphere radius, the factor of the chord-distance formula.
	 */
	double m_R2;
	double m_lambda0;
	/**
	 * Rim distance 2R·sin(range/2). Example: a 90° range gives R·√2.
	 */
	double m_radius;
	/**
	 * Latitude band the disc covers, used to clamp inverse results.
	 */
	double m_MinY;
	double m_MaxY;
	boolean m_bNorthPolar;
	double false_easting;
	double false_northing;
	
	public LambertAzimuthal() {
		name = "Lambert Azimuthal Equal-Area";
	}
	
	public boolean init(double radius_in, double center_longitude_in,
			double center_latitude_in, double azimuth_range_in, 
			double false_easting_in, double false_northing_in) {
		m_lambda0 = center_longitude_in;
		// Only the sign of the centre latitude is used; zero or a negative value selects the south
		// pole.
		if(center_latitude_in > 0.0) m_bNorthPolar = true;
		else m_bNorthPolar = false;
		m_R2 = radius_in * 2.;
		double range;
		// A range of 0 means a default of 90°; any other value is clipped to [1°, 180°].
		if(azimuth_range_in == 0.0) range = Util.DegreeToRadian(90.0); 
		else range = Util.Clip(azimuth_range_in, Util.DegreeToRadian(1.0), 
				Util.DegreeToRadian(180.0));
		m_radius = m_R2 * Math.sin(range/2.);
		if(m_bNorthPolar) {
			m_MaxY = Math.PI / 2.0;
			m_MinY = Math.PI / 2.0 - range;
		}
		else {
			m_MaxY = -Math.PI / 2.0 + range;
			m_MinY = -Math.PI / 2.0;
		}
		
		false_easting = false_easting_in;
		false_northing = false_northing_in;
		
		return true;
	}
	
	public Coord3D toProjCoord(Coord3D llh) {
		if(llh == null) return null;
		
		double destX = llh.getX();
		double destY = llh.getY();
		
		double xdiff = destX - m_lambda0;
		
		double temp;
		if(m_bNorthPolar) {			
			// ρ=2R·sin(π/4−φ/2) is 0 at the pole and R·√2 at the equator. y takes −cos so the
			// meridian λ0 runs downward from the pole.
			double temp1 = m_R2 * Math.sin(Math.PI / 4.0 - destY/2.);
			destX = temp1 * Math.sin(xdiff);
			destY = -temp1 * Math.cos(xdiff);
		}
		else {
			temp = m_R2 * Math.cos(Math.PI / 4.0 - destY / 2.);
			destX = temp * Math.sin(xdiff);
			destY = temp * Math.cos(xdiff);
		}
		
		// clamp points outside the azimuth range onto the limiting circle
		temp = Math.sqrt(destX*destX + destY*destY);
		if(temp > m_radius) {
			temp = m_radius/temp;
			destX *= temp;
			destY *= temp;
		}

		destX += false_easting;
		destY += false_northing;
		
		return new Coord3D(destX, destY, Double.NaN);
	}
	
	public Coord3D toGeoCoord(Coord3D xyz) {
		if(xyz == null) return null;
		
		double x = xyz.getX();
		double y = xyz.getY();
		
		double destX = x - false_easting;
		double destY = y- false_northing;
		double rho = Math.sqrt(destX*destX+destY*destY);
		double temp = rho / m_R2;
		double c,lat,lon;
		
		// c is the angular distance from the pole. Clipping keeps asin defined when rho exceeds
		// 2R.
		c = 2.0 * Math.asin(Util.Clip(temp,-1.0,1.0));
		// At the centre the direction is undefined, so the longitude is taken as λ0.
		if(destX == 0.0 && destY == 0.0) destX = m_lambda0;
		else {
			if(m_bNorthPolar) destX = m_lambda0 + Math.atan2(destX,-destY);
			else destX = m_lambda0 + Math.atan2(destX,destY);
		}
		
		// The latitude is asin(cos c) for the north pole, negated for the south, then clipped to
		// the covered band.
		destY = Math.asin(m_bNorthPolar ? Math.cos(c) : - Math.cos(c));
		destY = Util.Clip(destY, m_MinY, m_MaxY);
		
		lon = destX;
		lat = destY;
		return new Coord3D(lon, lat, Double.NaN);
	}
	
}

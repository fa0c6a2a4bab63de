package oracle.spatial.projection;

/**
 * Bonne class provides methods to do translation between geographic
 * coordinates and Cartesian coordinates using the method of Bonne pseudo
 * conic equal-area from a EPSG database.
 */
public class Bonne extends Projection
{
    double m_a, m_e, m_e2, m_Lambda0,m_Phi1,m_M1, m_m1, m_C1, m_C2, m_C3, m_C4, m_C5,
              m_sinPhi1, m_cosPhi1, m_FalseEasting, m_FalseNorthing;

  /**
   * Constructs a Bonne projection by setting the name field.
   */
  public Bonne() {
    name = "Bonne (Ellipsoidal form)";
  }
  
    /**
     * Affine parameters of the of the Bonne projection.
     *
     * @param r_major       semi-major axis a
     * @param e2            eccentricity squared
     * @param center_lon    Central longitude (Projection Center)
     * @param center_lat    Central latitude
     * @param FalseEasting  false easting
     * @param FalseNorthing false northing
     * @return  true if initialization succeeds, otherwise false
     */  
  public boolean init(double r_major, double e2, double center_lon, double center_lat, double FalseEasting,	double FalseNorthing) {

    m_a = r_major;
    m_e2 = e2;
    m_e =  Math.sqrt(m_e2);
    // Center longitude and latitude are clipped to ±180° and ±90°.
    m_Lambda0 = Util.Clip(center_lon, Util.DegreeToRadian(-180.0), Util.DegreeToRadian(180.0));
    m_Phi1 = Util.Clip(center_lat, Util.DegreeToRadian(-90.0), Util.DegreeToRadian(90.0));
    m_FalseEasting = FalseEasting;
    m_FalseNorthing = FalseNorthing;
		
		m_sinPhi1 = Math.sin(m_Phi1);
		m_cosPhi1 = Math.cos(m_Phi1);

		e2 = m_e2;
		double e4 = e2 * e2;
		double e6 = e4 * e2;

		// Series coefficients in e² for the meridian distance M(φ) = a·(C1·φ + C2·sin2φ + C3·sin4φ
		// + C4·sin6φ).
		m_C1 =	1.0 - e2/4.0 - 3.0*e4/64.0 - 5.0*e6/256.0;
		m_C2 =	-(3.0*e2/8.0 + 3.0*e4/32.0 + 45.0*e6/1024.0);
		m_C3 =	15.0*e4/256.0 + 45.0*e6/1024.0;
		m_C4 = -(35.0*e6/3072.0);

		m_C5 =	m_a*m_C1;

		m_M1 =  m_a * (m_C1*m_Phi1+ m_C2*Math.sin(2.0*m_Phi1) + 
			m_C3 * Math.sin(4.0*m_Phi1) + m_C4*Math.sin(6.0*m_Phi1));

		// m1 = cosφ1/sqrt(1 − e²·sin²φ1).
		m_m1 = m_cosPhi1/Math.sqrt(1.0 - m_e2*Math.pow(m_sinPhi1, 2.0));

		return true;
    }
						
    /**
     * Converts the x, y coordinate in radians to projection coordinates
     *
     * @param llh a geographic XYZ-coordinate
     * @return the projected coordinate
     */  	 
    public Coord3D toProjCoord(Coord3D llh) {
	
		if (llh == null){
			return null;
		}

		double rho,E,M,m,x,y;

		double lon = llh.getX();
		double lat = llh.getY();

		double lambda=Util.Clip(lon, Util.DegreeToRadian(-180.0), Util.DegreeToRadian(180.0));
		double phi=Util.Clip(lat, Util.DegreeToRadian(-90.0), Util.DegreeToRadian(90.0));
		
		double sinPhi = Math.sin(phi);
		double cosPhi = Math.cos(phi);

		M =  m_a*(m_C1 * phi + m_C2*Math.sin(2.0*phi) +
		 m_C3*Math.sin(4.0*phi) + m_C4*Math.sin(6.0*phi));
		
		m = cosPhi / Math.sqrt( 1.0 - m_e2 * Math.pow(sinPhi, 2.0) );

		// center_lat must not be 0, because m_sinPhi1 is a divisor here and in the inverse.
		rho = m_a * m_m1 / m_sinPhi1 + m_M1 - M;

		// The longitude difference is not wrapped. Only the inputs are clipped to ±180°.
		E = m_a * m * (lambda - m_Lambda0) / rho;

		x = rho * Math.sin(E) + m_FalseEasting; 
		y = m_a*m_m1/m_sinPhi1 - rho * Math.cos(E) + m_FalseNorthing;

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

		double x = xyz.getX() - m_FalseEasting;
		double y = xyz.getY() - m_FalseNorthing;

		double sign = 1.0;
		if (m_Phi1<0) 
			sign = -1.0;

		// rho takes the sign of the center latitude so that southern centers invert correctly.
		double rho = sign * Math.sqrt ( x*x + Math.pow((m_a*m_m1/m_sinPhi1 - y), 2.0) );

		double M = m_a*m_m1/m_sinPhi1 + m_M1 - rho;

		// mu is the rectifying latitude, M/(a·C1).
		double mu =  M/m_C5;

		double temp = Math.sqrt(1.0 - m_e2)	;
		double e1  = (1.0 - temp)/(1.0 + temp);

		double e1sq = e1*e1;
		double sin2mu = Math.sin(2*mu);
		double cos2mu = Math.cos(2*mu);

		double A =  3.0 * e1/2.0 - 27.0*e1*e1sq/32.0;
		double B =  21.0* e1sq /16.0 - 55.0 * e1sq*e1sq/32.0;
		double C =  151.0*e1*e1sq/96.0;
		double D =  1097.0*e1sq*e1sq/512.0;

		// A·sin2μ + B·sin4μ + C·sin6μ + D·sin8μ is rewritten as sin2μ times a cubic in cos2μ. This
		// uses sin4μ = 2sc, sin6μ = s(4c²−1) and sin8μ = s(8c³−4c).
		double Aprime = A - C;
		double Bprime = 2.0*B - 4.0*D;
		double Cprime = 4.0*C;
		double Dprime = 8.0*D;

		double lat = mu + sin2mu*(Aprime+cos2mu*(Bprime+cos2mu*
                (Cprime + Dprime * cos2mu)));	
		double lon = Double.NaN;		
		// At a pole m is 0, so the longitude falls back to the center.
		if (Math.abs(Math.abs(lat) - Math.PI / 2.0) < Util.EPSLN)
		{
			lon = m_Lambda0;					
		}
		else
		{	
			double sinPhi = Math.sin( lat );
			double cosPhi = Math.cos( lat );
			double m = cosPhi / Math.sqrt( 1.0 - m_e2 * Math.pow(sinPhi, 2.0) ) ;		
			temp = x / (m_a * m_m1/m_sinPhi1 - y);
			lon = m_Lambda0 + rho*Math.atan(temp)/(m_a*m);
		}
	
		return new Coord3D(lon, lat, Double.NaN);

	}
}

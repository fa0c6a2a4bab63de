/*
 * Lambert conformal conic on an ellipsoid with eccentricity m_e. init derives the cone constant
 * m_n, the scale m_aF and the origin radius m_rho0 from the origin latitude and two standard
 * parallels. It also derives the series coefficients the inverse needs, so it must run before
 * either transform. The forward path goes latitude → t → rho, with the cone angle m_n·Δλ. The
 * inverse recovers the conformal latitude chi from rho and then corrects it with the series. The
 * BELGIUM72 flag subtracts a fixed angle from theta going forward and adds it back going inverse.
 */
package oracle.spatial.projection;

public class LambertConformal extends Projection {
	long id;
	long inzone;
	double m_e;
	double m_lambda0;
	double m_n;
	double m_one_over_n;
	double m_aF;
	double m_rho0;
	/**
	 * Coefficients of the inverse series, folded into powers of cos 2χ for Horner evaluation.
	 */
	double m_Aprime;
	double m_Bprime;
	double m_Cprime;
	double m_Dprime;
	/**
	 * True for a cone whose n is negative, in which case the inverse negates rho and both offsets.
	 */
	boolean m_bNegativeN;
	boolean BELGIUM72;
	double FalseEasting;
	double FalseNorthing;
	
	public LambertConformal() {
		name = "Lambert Conformal Conic";
	}
	
	public boolean init(double semi_major_axis_in, double eccentricity_in,
			double latitude_of_first_in, double latitude_of_second_in,
			double longitude_of_origin_in, double latitude_of_origin_in,
			boolean belgium72, double false_easting_in, double false_northing_in) {
		// Index 0 is the origin latitude, 1 the first standard parallel, and 2 the second.
		double[] phi = new double[3];
		double[] sinphi = new double[3];
		double[] esinphi = new double[3];
		double[] t = new double[3];
		double[] m = new double[3];
		double minus_90 = Util.DegreeToRadian(-90.0);
		double plus_90 = Util.DegreeToRadian(90.0);
		
		BELGIUM72 = belgium72;
		
		m_lambda0 = longitude_of_origin_in;
		m_e = eccentricity_in;
		double e2 = m_e * m_e;
		
		phi[0] = Util.Clip(latitude_of_origin_in, minus_90, plus_90);
		phi[1] = Util.Clip(latitude_of_first_in, minus_90, plus_90);
		phi[2] = Util.Clip(latitude_of_second_in, minus_90, plus_90);
		
		for (int i = 0; i < 3; i++) {
			sinphi[i] = Math.sin(phi[i]);
			esinphi[i] = m_e*sinphi[i];
		}
		
		for (int i = 1; i < 3; i++) {
			// m = cos φ/√(1−e²sin²φ), needed only for the two standard parallels.
			m[i] = Math.cos(phi[i]) / Math.sqrt(1. - esinphi[i] * esinphi[i]);
		}
		
		for (int i = 0; i < 3; i++) {
			double temp, temp2;
			// At φ=-90°, 1+sin φ is zero, so t takes the COORD_MAX sentinel instead of dividing by
			// zero.
			if ((temp = 1. + sinphi[i]) == 0.0 || (temp2 = 1. - esinphi[i]) == 0.0)
				t[i] = Util.COORD_MAX;
			else
				t[i] = Math.sqrt((1. - sinphi[i]) / temp *
						Math.pow((1. + esinphi[i]) / temp2, m_e));
		}
		
		double temp;
		// n=(ln m1−ln m2)/(ln t1−ln t2). When the parallels coincide or a term is zero, it falls
		// back to sin φ1, the single-parallel cone. A zero n then becomes 1 so 1/n stays finite.
		if (m[1] == 0.0 || m[2] == 0.0 || t[1] == 0.0 || t[2] == 0.0 ||
				(temp = Math.log(t[1]) - Math.log(t[2])) == 0.0)
			m_n = sinphi[1];
		else
			m_n = (Math.log(m[1]) - Math.log(m[2])) / temp;
		
		if (m_n == 0.0) m_n = 1.;
		m_one_over_n = 1. / m_n;
		
		if (m_n < 0.) m_bNegativeN = true;
		else m_bNegativeN = false;
		
		double temp1;
		if (m_bNegativeN && t[1] == 0.0)
			temp1 = m_n*Util.COORD_MAX;
		else
			temp1 = m_n*Math.pow(t[1], m_n);
		
		double F;
		// F=m1/(n·t1ⁿ). F becomes 1 if the denominator is zero, and it takes the sign of n.
		if (temp1 != 0.)
			F = m[1]/temp1;
		else
			F = 1.;	
		
		m_aF = semi_major_axis_in * F;
		// Radius of the origin latitude; y is measured from it.
		if (m_bNegativeN && t[0] == 0.0)
			m_rho0 = m_aF*Util.COORD_MAX;
		else
			m_rho0 = m_aF*Math.pow(t[0], m_n);
		
		// series coefficients for the inverse latitude from the conformal latitude
		double e4 = e2*e2;
		double e6 = e2*e4;
		double e8 = e4*e4;
		
		double A = e2/2.0 + 5.0*e4/24.0 + e6/12.0 + 13.0*e8/360.0;
		double B = 7.0*e4/48.0 + 29.0*e6/240.0 + 811.0*e8/11520.0;
		double C = 7.0*e6/120.0 + 81.0*e8/1120.0;
		double D = 4279.0*e8/161280.0;
		
		m_Aprime = A - C;
		m_Bprime = 2.0*B - 4.0*D;
		m_Cprime = 4.0*C;
		m_Dprime = 8.0*D;
		
		FalseEasting = false_easting_in;
		FalseNorthing = false_northing_in;
		
		return true;
	}
	
	public Coord3D toProjCoord(Coord3D llh) {
		if(llh == null) return null;
		
		double lambda = llh.getX();
		double phi = llh.getY();
		
		double sinphi = Math.sin(phi);
		double temp, t;
		if ((temp = 1. + sinphi) == 0.)
			t = Util.COORD_MAX;
		else {
			double esinphi = m_e * sinphi;
			t = Math.sqrt((1. - sinphi)/temp * 
					Math.pow((1. + esinphi) / (1. - esinphi), m_e));
		}		
		
		double rho;
		if (m_bNegativeN && t == 0.)
			rho = m_aF * Util.COORD_MAX;
		else
			rho = m_aF * Math.pow(t, m_n);
		
		double theta = m_n * (lambda - m_lambda0);
		if (BELGIUM72)
			theta -= Util.DegreeToRadian(0.008138472222222222);
		
		double x = rho * Math.sin(theta);
		// Example: at the origin, theta is 0 and rho equals m_rho0, so x and y reduce to the false
		// offsets (BELGIUM72 shifts x slightly).
		double y = m_rho0 - rho * Math.cos(theta);
		x += FalseEasting;
		y += FalseNorthing;

		return new Coord3D(x, y, Double.NaN);
	}
	
	public Coord3D toGeoCoord(Coord3D xyz) {
		if(xyz == null) return null;
		
		double x = xyz.getX();
		double y = xyz.getY();
		
		double destX = x - FalseEasting;
		double destY = y - FalseNorthing;
		double ydiff = m_rho0 - destY;
		double rho = Math.sqrt(destX*destX + ydiff*ydiff);
		
		double theta, lambda, lat;
		
		// With negative n, m_aF is negative too. Flipping rho keeps rho/m_aF positive for pow, and
		// flipping the offsets keeps atan2 in the right quadrant.
		if(m_bNegativeN) {
			rho = -rho;
			destX = -destX;
			ydiff = -ydiff;
		}
		
		if(destX == 0.0 && ydiff == 0.0) theta = 0.0;
		else theta = Math.atan2(destX,ydiff);
		
		if(BELGIUM72) theta += Util.DegreeToRadian(0.008138472222222222);
		
		double temp = rho / m_aF;
		double t;
		double chi;
		
		// For a negative cone with rho 0, the apex is the south pole. Otherwise
		// chi=π/2−2·atan((rho/aF)^(1/n)).
		if(m_bNegativeN && temp == 0.0) chi = -Math.PI / 2.0;
		else {
			t = Math.pow(temp, m_one_over_n);
			chi = Math.PI / 2.0 - 2.0 * Math.atan(t);
		}
		
		// The longitude is not wrapped into ±π.
		destX = theta / m_n + m_lambda0;
		
		double chi2 = 2.0 * chi;
		double coschi2 = Math.cos(chi2);
		destY = chi + Math.sin(chi2) * (m_Aprime + coschi2 *(m_Bprime + coschi2 *
				(m_Cprime + coschi2 * m_Dprime)));
		
		lambda = destX;
		lat = destY;
		
		return new Coord3D(lambda, lat, Double.NaN);
	}
}

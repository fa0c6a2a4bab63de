package oracle.spatial.projection;

//
// Stereographic Projection class
//
public class Stereographic extends Projection {

	/* input parameters */
	double m_e; /* eccentricity of the ellipsoid (0.0 for a sphere) */
	double m_lambda0; /* Longitude of the origin */

	/* working variable */
	double m_two_a_k0_m1;
	double m_chi1;
	double m_sinchi1;
	double m_coschi1;
	double m_rho_over_t; /* 2.*a*k0/sqrt((1.+e)^(1.+e)*(1.-e)^(1.-e)) */

	double m_Aprime;
	double m_Bprime;
	double m_Cprime;
	double m_Dprime;

	/** Whether it is a polar (north or south pole) projection. */
	boolean m_bPolar;

	/** Whether it is a south pole projection. */
	boolean m_bSouthPolar;

	double FalseEasting;
	double FalseNorthing;

	/**
	 * The radius, centre, scale and eccentricity are set only by init, so init must run before
	 * either conversion.
	 */
	public Stereographic() {
		super();
		name = "Stereographic";
	}

	public boolean init(double r_maj, // Equatorial Radius or radius of the sphere
			double center_lon, // In radians, Longitude of the center of the projection
			double center_lat, // In radians, Latitude of the center of the projection
			double false_east, // Easting at the center
			double false_north, // Northing at the center
			double scale, // Scale factor
			double e // eccentricity for ellipsoid
	) {
		double k0;
		double phi1;
		double cosphi1;
		double temp;
		double ninety = Util.DegreeToRadian(90.0);
		double minus_ninety = Util.DegreeToRadian(-90.0);

		m_bPolar = false;
		m_bSouthPolar = false;
		m_e = e;
		m_lambda0 = center_lon;
		FalseNorthing = false_north;
		FalseEasting = false_east;

		//
		// Checks if the projected ellipsoid is a North Pole or a South Pole
		//
		if (Util.Equals(Math.abs(center_lat), ninety)) {
			m_bPolar = true;
		}
		if (Util.Equals(center_lat, minus_ninety)) {
			m_bSouthPolar = true;
		}

		//
		// If no scale is given set it to 1.
		//
		if (scale != 0) {
			k0 = scale;
		} else {
			k0 = 1.0;
		}

		// For the south pole we reverse the sign of lambda0 and phi1.
		//
		// We therefore calculate the values of lambda and phi within the local
		// reference system, we then transform the result with the real reference
		// system.
		//
		phi1 = Util.Clip(center_lat, minus_ninety, ninety);

		// The cosine is taken before the south-pole sign flip. Since cos(-phi) = cos(phi), m1
		// comes out the same either way.
		cosphi1 = Math.cos(phi1);

		// The south-pole case is worked as a north-pole case with negated longitude and latitude.
		// toProjCoord and toGeoCoord apply the same negation and reflect their results back.
		if (m_bSouthPolar) // Setting up the south pole
		{
			m_lambda0 = -m_lambda0;
			phi1 = -phi1;
		}

		//
		// Calculates m1
		//
		double esinphi1 = m_e * Math.sin(phi1);
		// At a pole cosphi1 is about 0, so m1 and m_two_a_k0_m1 are about 0. The polar branches
		// use m_rho_over_t instead.
		double m1 = cosphi1 / Math.sqrt(1. - esinphi1 * esinphi1);

		m_two_a_k0_m1 = 2. * r_maj * k0 * m1;

		// Calculates chi1 is a conformal latitude
		temp = Math.tan(Math.PI / 4. + phi1 / 2.) * Math.pow((1. - esinphi1) / (1. + esinphi1), m_e / 2.);
		m_chi1 = 2. * Math.atan(temp) - Math.PI / 2.;
		m_sinchi1 = Math.sin(m_chi1);
		m_coschi1 = Math.cos(m_chi1);

		// Calculates rho_over_t
		temp = Math.sqrt(Math.pow((1. + m_e), (1. + m_e)) * Math.pow((1. - m_e), (1. - m_e)));
		m_rho_over_t = 2. * r_maj * k0 / temp;
		//
		// constant term for projection;
		double e2 = m_e * m_e;
		double e4 = e2 * e2;
		double e6 = e2 * e4;
		double e8 = e4 * e4;
		// These are series in e squared for recovering latitude from conformal latitude. With e =
		// 0 all four are 0, and toGeoCoord returns lat = chi.
		double A = (e2 / 2.) + 5. * e4 / 24. + e6 / 12. + 13. * e8 / 360.;
		double B = 7. * e4 / 48. + 29. * e6 / 240. + 811. * e8 / 11520.;
		double C = 7. * e6 / 120. + 81. * e8 / 1120.;
		double D = 4279. * e8 / 161280.;

		// This is the projection transformation;
		m_Aprime = A - C;
		m_Bprime = 2. * B - 4. * D;
		m_Cprime = 4. * C;
		m_Dprime = 8. * D;

		return true;
	}

	/**
	 * Converts geodetic coordinate to projected coordinate.
	 * 
	 * @param llh The coordinate to be converted.
	 * @return The converted coordinate.
	 */
	@Override
	public Coord3D toProjCoord(Coord3D llh) {
		if (llh == null) {
			return null;
		}
		double dlambda, sindlambda, cosdlambda;
		double lon = llh.getX(); // Longitude in the geographical coordinate system long first
		double lat = llh.getY(); // Latitude in the geographical coordinate system

		double lambda = lon;
		double phi = lat;
		double x = Double.NaN;
		double y = Double.NaN;

		if (m_bSouthPolar) { // setting up the south pole. -lambda0 and -phi are
			lambda = -lambda; // used instead of lambda0 and phi
			phi = -phi;
		}

		double sinphi = Math.sin(phi);
		double esinphi = m_e * sinphi;

		dlambda = lambda - m_lambda0;
		sindlambda = Math.sin(dlambda);
		cosdlambda = Math.cos(dlambda);

		if (m_bPolar) {
			// To avoid computing t as 1/t we calculate it as following
			//
			double temp = Math.pow((1. - esinphi) / (1. + esinphi), m_e / 2.);

			// At phi = 90 degrees the tangent is tan(0) = 0, so rho = 0 and the pole maps to the
			// false origin.
			double t = Math.tan(Math.PI / 4. - phi / 2.) / temp;
			double rho = m_rho_over_t * t;

			x = rho * sindlambda;
			y = -rho * cosdlambda;

			// In the Southern Hemisphere the result is reflected back from
			// the local reference system.
			if (m_bSouthPolar) {
				x = -x;
				y = -y;
			}
		} else { // Stereographic

			// obtain the conformal latitude
			//
			double temp = Math.tan(Math.PI / 4. + phi / 2.) * Math.pow((1. - esinphi) / (1. + esinphi), m_e / 2.);

			double chi = 2. * Math.atan(temp) - Math.PI / 2.;
			double sinchi = Math.sin(chi);
			double coschi = Math.cos(chi);
			// This is 0 only for the point opposite the centre, which projects to infinity. A is
			// then capped at Util.COORD_MAX.
			temp = m_coschi1 * (1. + m_sinchi1 * sinchi + m_coschi1 * coschi * cosdlambda);

			double A;
			if ((temp) != 0.) {
				A = m_two_a_k0_m1 / temp;
			} else {
				A = Util.COORD_MAX;
			}

			x = A * coschi * sindlambda;
			y = A * (m_coschi1 * sinchi - m_sinchi1 * coschi * cosdlambda);
		}

		// Adds the false easting and false nothing
		x = x + FalseEasting;
		y = y + FalseNorthing;

		return new Coord3D(x, y, Double.NaN);
	}

	/**
	 * Converts projected coordinate to geodetic coordinate.
	 * 
	 * @param xyz The coordinate to be converted.
	 * @return The converted coordinate.
	 */
	@Override
	public Coord3D toGeoCoord(Coord3D xyz) {
		if (xyz == null) {
			return null;
		}
		double x = xyz.getX();
		double y = xyz.getY();
		double destX = x - FalseEasting;
		double destY = y - FalseNorthing;
		double chi;
		double lon;
		double lat;

		// Use destX and destY as profile planar coordinates.
		if (m_bSouthPolar) {
			destX = -destX;
			destY = -destY;
		}

		double rho = Math.sqrt(destX * destX + destY * destY);

		// The origin maps straight back to the centre. This avoids dividing destY by rho = 0
		// below.
		if (rho == 0.0) {
			chi = m_chi1;
			lon = m_lambda0;
		} else if (m_bPolar) {
			double t = rho / m_rho_over_t;
			chi = Math.PI / 2. - 2. * Math.atan(t);
			// This inverts x = rho sin(dlambda), y = -rho cos(dlambda).
			lon = m_lambda0 + Math.atan2(destX, -destY);
		} else { // stereographic
			double ce = 2. * Math.atan2(rho * m_coschi1, m_two_a_k0_m1);
			double since = Math.sin(ce);
			double cosce = Math.cos(ce);

			// Compute longitude and conformal latitude.
			double temp = cosce * m_sinchi1 + destY * since * m_coschi1 / rho;
			// Clipping keeps rounding from pushing asin's argument just past +1 or -1, which would
			// give NaN.
			chi = Math.asin(Util.Clip(temp, -1.0, +1.0));
			temp = destX * since;
			double temp2 = rho * m_coschi1 * cosce - destY * m_sinchi1 * since;
			// When both terms are zero, the longitude offset is set to 0 explicitly.
			lon = m_lambda0 + ((temp == 0. && temp2 == 0.) ? 0. : Math.atan2(temp, temp2));
		}

		// obtains the geodetic value
		double chi2 = 2. * chi;
		double coschi2 = Math.cos(chi2);

		lat = chi + Math.sin(chi2) * (m_Aprime + coschi2 * (m_Bprime + coschi2 * (m_Cprime + coschi2 * m_Dprime)));

		if (m_bSouthPolar) {
			// the planar coordinates were reflected above for the south pole,
			// so the geodetic result is reflected back
			lon = -lon;
			lat = -lat;
		}

		return new Coord3D(lon, lat, Double.NaN);
	}

}

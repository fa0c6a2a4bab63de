package oracle.spatial.projection;

//
// Class for the Swiss Oblique Mercator Projection.
//
public class SwissObliqueMercator extends Projection {
	/* input parameters */
	double m_e; // Eccentricity
	double m_e_over_2; // Eccentricity divided by 2.0
	double m_L0; // Longitude of Projection center
	double m_B0; // Latitude of Projection center

	/* working variable */
	double m_alpha; // Ratio between spherical radius and ellipsoidial radius
	double m_alpha_over_2; // Ratio between spherical radius and ellipsoidial
							// radius, divided by 2.0
	double m_one_over_alpha; //(1.0 / alpha)
	double m_sinb0; // sine of the radian latitude of the point of tangency on the sphere of
					// radius R
	double m_cosb0; // cosine of the radian latitude of the point of tangency on the sphere of
					// radius R
	double m_R; // Radius
	double m_R_over_2; // R / 2.0;
	double m_one_over_R; // (1.0 / R)
	double m_K; // Constant used when projecting coordinates

	double FalseEasting; // Offset along X-axis by this amount
	double FalseNorthing; // Offset along Y-axis by this amount

	public SwissObliqueMercator() {
		super();
		name = "Swiss Oblique Mercator";
	}

	public boolean init(double r_major, // Equatorial Radius or radius of the sphere
			double center_lon, // In radians, Longitude of the center of the projection
			double center_lat, // In radians, Latitude of the center of the projection
			double e2, // squared eccentricity for ellipsoid
			double false_easting, // false easting
			double false_northing // false northing
	) {
		double sinB0, cosB0;
		double esinB0;

		// ** Sets up point of tangency (center of projection)
		// L0, is the longitude of the center of the projection. It is
		// measured as positive east starting from the Greenwich meridian.
		m_L0 = Util.Clip(center_lon, Util.DegreeToRadian(-360.0), Util.DegreeToRadian(360.0));

		// B0, is the geodetic latitude of the center of the projection.
		// It is measured as positive north starting from the equator.
		m_B0 = Util.Clip(center_lat, Util.DegreeToRadian(-90.0), Util.DegreeToRadian(90.0));

		FalseEasting = false_easting;
		FalseNorthing = false_northing;

		// ** Obtains some constants.
		// eccentricity of the ellipsoid used to describe the area
		m_e = Math.sqrt(e2);
		m_e_over_2 = m_e / 2.;

		cosB0 = Math.cos(m_B0);
		sinB0 = Math.sin(m_B0);

		esinB0 = m_e * sinB0;
		// R, is the radius of the great sphere and is the Gaussian sphere
		// (conformal sphere). it is used to convert the ellipsoid into
		// spherical representation of the ellipsoidal area.
		// The development of R can thus be expressed by the following
		// equation :
		m_R = r_major * Math.sqrt(1. - e2) / (1. - esinB0 * esinB0);

		// For convenience
		m_R_over_2 = m_R / 2.;
		m_one_over_R = 1. / m_R;

		// alpha is the geodetic change factor expressed by the following
		// formulae:
		m_alpha = Math.sqrt(1. + (e2 / (1. - e2)) * Math.pow(cosB0, 4.0));
		// For convenience
		m_alpha_over_2 = m_alpha / 2.;
		m_one_over_alpha = 1 / m_alpha;

		// sinus of the latitude b0 on the great sphere, is determined with
		// this formula.
		m_sinb0 = sinB0 / m_alpha;
		// The clip keeps asin and the logs below in range despite rounding.
		m_sinb0 = Util.Clip(m_sinb0, -1.0, 1.0);
		// cosine of the latitude b0 on the great sphere
		m_cosb0 = Math.cos(Math.asin(m_sinb0));
		// At sin = +1 or -1 the logs below would divide by zero, so K is set to 0 there. For a
		// sphere the terms cancel and K is 0 as well.
		if (sinB0 != 1.0 && sinB0 != -1.0 && m_sinb0 != 1.0 && m_sinb0 != -1.0)
			m_K = (Math.log((1.0 + m_sinb0) / (1.0 - m_sinb0)) - m_alpha * Math.log((1.0 + sinB0) / (1.0 - sinB0))
					+ m_alpha * m_e * Math.log((1 + esinB0) / (1 - esinB0))) / 2.;
		else
			m_K = 0.0;
		return true;
	}

	/**
	 * Converts geodetic coordinates to the projected coordinates.
	 * 
	 * @param llh The coordinate to be converted.
	 * @return The converted coordinate.
	 */
	@Override
	public Coord3D toProjCoord(Coord3D llh) {
		if (llh == null) {
			return null;
		}
		double B, L;
		double b, l, lbar;
		double sinB, sinb, cosb;
		double sinl, cosl, sinbbar;
		double temp1, temp2;
		double x = Double.NaN, y = Double.NaN;

		double lon = llh.getX(); // Longitude in the geographical coordinate system long first
		double lat = llh.getY(); // Latitude in the geographical coordinate system

		// Gets geographical coordinates
		L = lon;
		B = lat;

		// To preserve the angle, the coordinate system is rotated with L = L0
		// and B = B0 in the local coordinate system
		//

		// Conformal latitude
		sinB = Math.sin(B);
		double esinB = m_e * sinB;
		// At the poles the log terms are infinite, so the geodetic latitude is used directly.
		if (sinB != 1.0 && sinB != -1.0) {
			temp1 = m_alpha_over_2 * (Math.log((1.0 + sinB) / (1.0 - sinB)) - m_e * Math.log((1. + esinB) / (1. - esinB)))
					+ m_K;
			b = 2. * (Math.atan(Math.exp(temp1)) - Math.PI / 4.);
		} else
			b = B;

		// longitude after conversion to the spherical equivalent to the area
		l = m_alpha * (L - m_L0);

		sinb = Math.sin(b);
		cosb = Math.cos(b);

		sinl = Math.sin(l);
		cosl = Math.cos(l);

		// rotates geographic coordinates
		sinbbar = m_cosb0 * sinb - m_sinb0 * cosb * cosl;
		sinbbar = Util.Clip(sinbbar, -1.0, 1.0);

		temp1 = cosb * sinl;
		temp2 = m_sinb0 * sinb + m_cosb0 * cosb * cosl;
		lbar = (temp1 == 0. && temp2 == 0.) ? 0. : Math.atan2(temp1, temp2);

		// The exact poles of the rotated sphere have infinite y, which is capped at COORD_MAX or
		// COORD_MIN.
		if (sinbbar == 1.0)
			y = Util.COORD_MAX;
		else if (sinbbar == -1.0)
			y = Util.COORD_MIN;
		else
			y = (m_R_over_2) * Math.log((1. + sinbbar) / (1. - sinbbar));

		// x is arc length on the sphere: x = R * lbar, with lbar in radians.
		x = m_R * lbar;

		x = x + FalseEasting;
		y = y + FalseNorthing;

		return new Coord3D(x, y, Double.NaN);
	}

	/**
	 * Converts projected coordinates to the geodetic coordinates.
	 * 
	 * @param xyz The coordinate to be converted.
	 * @return The converted coordinate.
	 */
	@Override
	public Coord3D toGeoCoord(Coord3D xyz) {
		if (xyz == null) {
			return null;
		}
		double L, B;
		double x = xyz.getX();
		double y = xyz.getY();
		double destX = x - FalseEasting;
		double destY = y - FalseNorthing;

		double l, b, lbar, bbar;
		double sinb;
		double sinlbar, sinbbar, cosbbar, coslbar;
		double temp1, temp2;
		double sinb0, cosb0, B_2;
		sinb0 = m_sinb0;
		cosb0 = m_cosb0;

		// Inverse Projection Calculation
		lbar = destX * m_one_over_R;
		// This inverts y = (R/2) ln((1 + sin bbar) / (1 - sin bbar)). For example, y = 0 gives
		// bbar = 0.
		bbar = 2. * (Math.atan(Math.exp(destY * (m_one_over_R))) - Math.PI / 4.);

		sinlbar = Math.sin(lbar);
		coslbar = Math.cos(lbar);
		sinbbar = Math.sin(bbar);
		cosbbar = Math.cos(bbar);

		// calculates the spherical latitude of b
		sinb = cosb0 * sinbbar + sinb0 * cosbbar * coslbar;
		sinb = Util.Clip(sinb, -1.0, 1.0);
		b = Math.asin(sinb);

		// rotates geographic coordinates
		temp1 = cosbbar * sinlbar;
		temp2 = -sinb0 * sinbbar + cosb0 * cosbbar * coslbar;
		l = (temp1 == 0. && temp2 == 0.) ? 0. : Math.atan2(temp1, temp2);

		// calculate geographic coordinate
		if (sinb != 1.0 && sinb != -1.0) {
			temp1 = (0.5 * Math.log((1.0 + sinb) / (1.0 - sinb)) - m_K) * m_one_over_alpha;
			double esinB;
			B_2 = m_B0;
			// iterate until the latitude converges
			do {
				B = B_2;
				esinB = m_e * Math.sin(B_2);
				B_2 = 2 * (Math.atan(Math.exp(temp1 + m_e_over_2 * Math.log((1 + esinB) / (1 - esinB)))) - Math.PI / 4.);
			} while (Math.abs(B_2 - B) > 1.0e-9);
			B = B_2;
		} else
			B = b;
		// This inverts l = alpha * (L - L0) from toProjCoord.
		L = m_L0 + (l * (m_one_over_alpha));
		double lon = L;
		double lat = B;

		return new Coord3D(lon, lat, Double.NaN);
	}
}

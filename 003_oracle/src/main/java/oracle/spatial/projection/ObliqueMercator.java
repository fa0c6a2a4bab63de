package oracle.spatial.projection;

/**
 * Transverse-cylinder projection about a center line through (lambdac, phi0) at azimuth alphac.
 * init() must run before either conversion. Angles are in radians.
 */
public class ObliqueMercator extends Projection
{
	long id;
	long inzone;

	double m_e;				// eccentricity
	double m_lambda0;		// longitude of center line
	double m_A;				// used in forward and inverse projections
	double m_B;				// used in forward and inverse projections
	double m_E;				// used in forward and inverse projections
	double m_sinalphac;		// used in forward and inverse projections
	double m_cosalphac;		// used in forward and inverse projections
	double m_gamma0;		// used in forward and inverse projections
	double m_singamma0;	// used in forward and inverse projections
	double m_cosgamma0;	// used in forward and inverse projections
	double m_Aprime;		// used in forward and inverse conversions
	double m_Bprime;		// used in forward and inverse conversions
	double m_Cprime;		// used in forward and inverse conversions
	double m_Dprime;		// used in forward and inverse conversions
	double FalseEasting;
	double FalseNorthing;

	public ObliqueMercator ()
	{
		name = "Oblique Mercator";
	}

	public boolean init (double r_maj, double r_min, double e2, double scale_fact, double azimuth,
						 double lon_orig, double lat_orig, double false_east, double false_north)
	{
		double lambdac;	// longitude of inital point
		double phi0;	// latitude of initial point
		double alphac;	// azimuth of center line

		// Use a local variable for lon_orig so as not to munge on input arguments
		lambdac = Util.Clip(lon_orig, Util.DegreeToRadian(-360.0), Util.DegreeToRadian(360));
		// Use a local variable for lat_orig so as not to munge on input arguments
		phi0 = Util.Clip(lat_orig, Util.DegreeToRadian(-90.0), Util.DegreeToRadian(90.0));

		// Use a local variable for azimuth so as not to munge on input arguments
		alphac = Util.Clip(azimuth, Util.DegreeToRadian(-360.0), Util.DegreeToRadian(360.0));

		m_sinalphac = Math.sin(alphac);
		m_cosalphac = Math.cos(alphac);

		m_e = Math.sqrt(e2);

		// Calculate other variables
		double k0 = scale_fact;
		// A scale factor of zero is taken as 1.0.
		if (scale_fact == 0.0)
			k0 = 1.0;

		double temp;
		double cosphi0 =  Math.cos(phi0);
		double cosphi2 =  cosphi0 * cosphi0;
		double sinphi0 =  Math.sin(phi0);
		double esinphi0 = m_e * sinphi0;
		double esinphi2 = esinphi0 * esinphi0;
		double t0;
		m_B = Math.sqrt(1.0 + e2 * cosphi2 * cosphi2 / (1.0 - e2));
		m_A = r_maj * m_B * k0 * Math.sqrt(1.0 - e2) / (1.0 - esinphi2);
		// At phi0 = -90 degrees, 1 + sin(phi0) is zero, so t0 saturates to COORD_MAX instead of
		// dividing by zero.
		if ((temp = 1.0 + sinphi0) != 0.0)
			t0 = Math.sqrt((1.0 - sinphi0) / temp
							* Math.pow((1.0 + esinphi0) / (1.0 - esinphi0), m_e));
		else
			t0 = Util.COORD_MAX;
		double D;
		// At phi0 = +/-90 degrees, cos(phi0) is zero, so D saturates to COORD_MAX.
		if ((temp = cosphi0 * Math.sqrt(1.0 - esinphi2)) != 0.0)
			D = m_B * Math.sqrt(1.0 - e2) / temp;
		else
			D = Util.COORD_MAX;
		double D2 = D * D;
		// Keeps D2 - 1 non-negative so the square root below stays real when rounding pushes D
		// just under 1.
		if (D2 < 1.0)
			D2 = 1.0;
		// The sign of the root follows the hemisphere of phi0.
		double F = phi0 > 0.0 ? D + Math.sqrt(D2 - 1.0) : D - Math.sqrt(D2 - 1.0);
		m_E = F * Math.pow(t0, m_B);
		double G;
		if (F != 0.0)
			G = (F - 1.0 / F) / 2.0;
		else
			G = Util.COORD_MIN;
		temp = m_sinalphac / D;
		// Clipping keeps asin defined when |sin(alphac)| exceeds D.
		m_singamma0 = Util.Clip(temp, -1.0, 1.0);
		m_gamma0 = Math.asin(m_singamma0);
		m_cosgamma0 = Math.cos(m_gamma0);
		temp = G * Math.tan(m_gamma0);
		m_lambda0 = lambdac
					- Math.asin(Util.Clip(temp, -1.0, 1.0)) / m_B;

		// Calculate other variables
		double e4 = e2 * e2;				// e to the 4th power
		double e6 = e2 * e4;				// e to the 6th power
		double e8 = e4 * e4;				// e to the 8th power
		double A = e2 / 2.0 + 5 * e4 / 24.0 + e6 / 12.0 + 13 * e8 / 360.0;
		double B = 7 * e4 / 48.0 + 29 * e6 / 240.0 + 811 * e8 / 11520.0;
		double C = 7 * e6 / 120.0 + 81 * e8 / 1120.0;
		// D is reused from here on for the series coefficient. Its earlier value is no longer
		// needed.
		D = 4279 * e8 / 161280.0;
		// These fold the sin 2chi, 4chi, 6chi and 8chi series into sin 2chi * (A' + c(B' + c(C' +
		// c D'))), with c = cos 2chi, which toGeoCoord evaluates.
		m_Aprime = A - C;
		m_Bprime = 2 * B - 4 * D;
		m_Cprime = 4 * C;
		m_Dprime = 8 * D;

		FalseEasting = false_east;
		FalseNorthing = false_north;

		return true;
	}

	@Override
	public Coord3D toProjCoord(Coord3D llh)
	{
		if (llh == null) return null;
		double lon = llh.getX();
		double lat = llh.getY();
		double u, v;
		double phi = lat;
		double sinphi = Math.sin(phi);
		double esinphi = m_e * sinphi;
		// At the poles t is 0 or its denominator is 0, so u and v take their limiting forms.
		if (sinphi == 1.0) {
			u = m_A * phi / m_B;
			double temp;
			if ((temp = Math.tan(Math.PI/4.0 - m_gamma0 / 2.0)) > 0.0)
				v = m_A / m_B * Math.log(temp); // multi-valued
			else
				v = Util.COORD_MIN;  // undefined.  Make it very negative.
		}
		else if (sinphi == -1.0) {
			u = m_A * phi / m_B;
			double temp;
			if ((temp = Math.tan(Math.PI/4.0 + m_gamma0 / 2.0)) > 0.0)
				v = m_A / m_B * Math.log(temp); // multi-valued
			else
				v = Util.COORD_MIN;  // undefined.  Make it very negative.
		}
		else {
			double t = Math.sqrt((1.0 - sinphi) / (1.0 + sinphi)
										* Math.pow((1.0 + esinphi)
														/ (1.0 - esinphi),
													m_e)
										);
			double Q = m_E / Math.pow(t, m_B);
			double s, T;
			if (Q != 0.0) {
				double temp = 1.0 / Q;
				s = (Q - temp) / 2.0;
				T = (Q + temp) / 2.0;
			}
			else {
				s = Util.COORD_MIN;
				T = Util.COORD_MAX;
			}
			double Bxdiff = m_B * (lon - m_lambda0);
			double V = Math.sin(Bxdiff);
			double U = (-V * m_cosgamma0 + s * m_singamma0) / T;
			// When U is +/-1 the logarithm is undefined, so v saturates instead.
			if (U == 1.0)
				v = Util.COORD_MIN;  // deal with infinity
			else if (U == -1.0)
				v = Util.COORD_MAX;  // deal with infinity
			else {
				v = m_A * Math.log((1.0 - U) / (1.0 + U)) / (2.0 * m_B);
			}
			double temp;
			if ((temp = Math.cos(Bxdiff)) != 0.0)
				u = m_A * Math.atan2((s * m_cosgamma0 + V * m_singamma0),
									temp) / m_B;
			else
				u = m_A * Bxdiff;
		}
		// Rotates the center-line (u, v) frame by alphac into grid x and y.
		double x = v * m_cosalphac + u * m_sinalphac;
		double y = u * m_cosalphac - v * m_sinalphac;

		x += FalseEasting;
		y += FalseNorthing;

		return new Coord3D(x, y, Double.NaN);
	}

	@Override
	public Coord3D toGeoCoord(Coord3D xyz)
	{
		if (xyz == null) return null;
		double x = xyz.getX();
		double y = xyz.getY();
		double lon, lat;
		double B_over_A = m_B / m_A;
		double destX = x - FalseEasting;
		double destY = y - FalseNorthing;

		// limit to range that can be converted to radians
		destX = Util.Clip(destX, -1.0E9, 1.0E9);
		destY = Util.Clip(destY, -1.0E9, 1.0E9);
		double v = (destX * m_cosalphac - destY * m_sinalphac);
		double u = (destY * m_cosalphac + destX * m_sinalphac);
		double temp = -B_over_A * v;
		double Qprime;
		// Arguments outside Util's exponent limits are replaced so Qprime is never zero and
		// 1/Qprime stays finite.
		if (temp < Util.DBL_MIN_10_EXP) // temp is outside allowed range
			Qprime = 1.0 / Util.COORD_MAX;
		else if (temp > Util.DBL_MAX_10_EXP) // temp is outside allowed range
			Qprime = Util.COORD_MAX;
		else
			Qprime = Math.exp(temp);
		temp = 1.0 / Qprime;
		double Sprime = (Qprime - temp) / 2.0;
		double Tprime = (Qprime + temp) / 2.0;
		double Vprime = Math.sin(B_over_A * u);
		double Uprime = (Vprime * m_cosgamma0 + Sprime * m_singamma0) / Tprime;
		double coschi2;
		// When |U'| >= 1 the point maps to a pole on the central longitude.
		if (Math.abs(Uprime) >= 1.0) {	// deal with infinity
			destX = (m_lambda0);
			destY = (Uprime > 0.0 ? Math.PI / 2.0 : -Math.PI / 2.0);
		}
		else
		{
			double t = Math.pow((m_E / Math.sqrt((1.0 + Uprime)
												 / (1.0 - Uprime))), 1.0 / m_B);
			double temp1 = Sprime * m_cosgamma0 - Vprime * m_singamma0;
			double temp2 = Math.cos(B_over_A * u);
			// When both atan2 arguments are zero the direction is undefined, so the central
			// longitude is used.
			if (temp1 == 0.0 && temp2 == 0.0)
				destX = (m_lambda0);
			else
				destX = (m_lambda0 - Math.atan2(temp1, temp2) / m_B);
			double chi = Math.PI / 2.0 - 2.0 * Math.atan(t);
			double chi2 = 2.0 * chi;
			coschi2 = Math.cos(chi2);
			destY = (chi + Math.sin(chi2) * (m_Aprime + coschi2 * (m_Bprime
																   + coschi2 * (m_Cprime
																				+ coschi2 * m_Dprime))));
		}

		lon = destX;
		lat = destY;

		// Returns longitude and latitude in radians. Z is always NaN.
		return new Coord3D(lon, lat, Double.NaN);
	}
}

/*
 * Converts between radian longitude/latitude and polar stereographic x/y for one pole. init sets
 * the ellipsoid, center and false offsets that both conversions read. A southern center is handled
 * by flipping signs through fac, so the north-pole formulas serve both hemispheres. toGeoCoord
 * returns null when the latitude solve yields NaN, and every result has a NaN height.
 */
package oracle.spatial.projection;

public class PolarStereographic extends Projection
{
	double r_major;		/* major axis 							*/
	double r_minor;		/* minor axis 							*/
	double es;			/* eccentricity squared         		*/
	double e;			/* eccentricity                         */
	double e4;			/* modified e prime 					*/
	double center_lon;	/* Center longitude (projection center) */
	double center_lat;	/* Center latitude (projection center)  */
	double fac;			/* Central Parallel     				*/
	double ind;			/* where to use ellipsoidal formulas	*/
	double mcs;			/* small m 								*/
	double tcs;			/* small t								*/
	double false_northing;
	double false_easting;

	public PolarStereographic ()
	{
		name = "Polar Stereographic";
	}

	public boolean init (double r_maj, double r_min, double c_lon, double c_lat,
						 double false_east, double false_north)
	{
		r_major = r_maj;
		r_minor = r_min;
		false_northing = false_north;
		false_easting = false_east;

		// get es and e
		double temp = r_minor / r_major;
		es = 1.0 - Math.pow(temp, 2.0);
		e = Math.sqrt(es);

		// get e4 if the ellipsoid
		e4 = Util.mdte4fn(e);

  		/* store the projection center */
		center_lon = c_lon;
		center_lat = c_lat;

   		/* decide if we are going to use the elliptical form */
		if (c_lat < 0.0) {
			// A negative center latitude selects the south pole. fac then negates longitude,
			// latitude and coordinates so southern input is treated as northern.
			fac = -1;
		}
		else {
			fac = 1.0;
		}
		ind = 0;
		// mcs and tcs scaling is used unless the center is within EPSLN of a pole. For example,
		// c_lat = -HALF_PI gives fac = -1 and ind = 0, so both conversions use e4 instead.
		if ((Math.abs(Math.abs(c_lat) - Util.HALF_PI) > Util.EPSLN)) {
			ind = 1; /* ellipsoid */
			double con1 = fac * center_lat;
			double sinphi = Math.sin(con1);
			double cosphi = Math.cos(con1);

			mcs = Util.mdtmsfnz(e, sinphi, cosphi);
			tcs = Util.mdttsfnz(e, con1, sinphi);
		}

		return true;
	}

	@Override
	public Coord3D toProjCoord(Coord3D llh)
	{
		if (llh == null) return null;
		double lon = llh.getX();
		double lat = llh.getY();
		double x, y;
		double con1 = fac * Util.mdtadjust_lon(lon - center_lon);
		double con2 = fac * lat;
		double sinphi = Math.sin(con2);

		double ts = Util.mdttsfnz(e, con2, sinphi);
		double rh;
		if (ind != 0) {
			rh = r_major * mcs * ts / tcs;
		}
		else {
			rh = 2.0 * r_major * ts / e4;
		}
		x = fac * rh * Math.sin(con1) + false_easting;
		y = -fac * rh * Math.cos(con1) + false_northing;

		return new Coord3D(x, y, Double.NaN);
	}

	@Override
	public Coord3D toGeoCoord(Coord3D xyz)
	{
		if (xyz == null) return null;
		double x = xyz.getX();
		double y = xyz.getY();
		long flag = 0;

		// Removing the false offsets and multiplying by fac mirrors a southern point into the
		// northern form the formulas expect.
		x = (x - false_easting) * fac;
		y = (y - false_northing) * fac;
		double rh = Math.sqrt(x * x + y * y);
		double ts;
		if (ind != 0) {
			ts = rh * tcs / (r_major * mcs);
		}
		else {
			ts = rh * e4 / (r_major * 2.0);
		}
		double lon = Double.NaN;
		double lat = Double.NaN;
		double mdtphi2z = Util.mdtphi2z(e, ts);
		if (Double.isNaN(mdtphi2z)) return null;
		lat = fac * mdtphi2z;
		// At the projection center atan2 has no direction, so longitude comes from the center
		// instead.
		if (rh == 0.0)
			lon = fac * center_lon;
		else {
			double temp = Math.atan2(x, -y);
			lon = Util.mdtadjust_lon(fac * temp + center_lon);
		}

		return new Coord3D(lon, lat, Double.NaN);
	}
}

/*
 * Converts between radian longitude/latitude and polyconic x/y on an ellipsoid. init derives the
 * eccentricity series constants and ml0, the meridian value at the origin latitude, which the
 * forward conversion subtracts and the inverse adds back. Values within 1e-7 of zero take a linear
 * equatorial branch. toGeoCoord returns null when the latitude solver returns null.
 */
package oracle.spatial.projection;

public class Polyconic extends Projection
{
	long id;
	long inzone;

	double r_major;		/* major axis 							*/
	double r_minor;		/* minor axis 							*/
	double lon_center;	/* Center longitude (projection center) */
	double lat_origin;	/* Center latitude (projection center)  */
	double e0, e1, e2, e3; /* eccentricity constants				*/
	double e;			/* eccentricity                         */
	double es;			/* e squared 						    */
	double esp;			/* 1/(1-es)								*/
	double ml0;			/* si(lat_origin)						*/
	double false_northing;
	double false_easting;

	public Polyconic ()
	{
		name = "Polyconic";
	}

	public boolean init (double r_maj, double r_min, double center_lon, double center_lat,
						 double false_east, double false_north)
	{
		r_major = r_maj;
		r_minor = r_min;
		lon_center = center_lon;
		lat_origin = center_lat;
		false_northing = false_north;
		false_easting = false_east;

		// get es and e
		double temp = r_minor / r_major;
		es = 1.0 - Math.pow(temp, 2.0);
		e = Math.sqrt(es);

		e0 = Util.mdte0fn(es);
		e1 = Util.mdte1fn(es);
		e2 = Util.mdte2fn(es);
		e3 = Util.mdte3fn(es);

		ml0 = Util.mdtmlfn(e0, e1, e2, e3, lat_origin);

		return true;
	}

	@Override
	public Coord3D toProjCoord(Coord3D llh)
	{
		if (llh == null) return null;
		double lon = llh.getX();
		double lat = llh.getY();
		double x, y;

		x = y = Double.NaN;
		double con = Util.mdtadjust_lon(lon - lon_center);
		// Near the equator sinphi is about zero and the general formula divides by it. So here x
		// grows linearly with the longitude difference, and y is only the origin's meridian
		// offset.
		if (Math.abs(lat) <= 1.e-7) {
			x = false_easting + r_major * (con);
			y = false_northing - r_major * (ml0);
		}
		else {
			double sinphi = Math.sin(lat);
			double cosphi = Math.cos(lat);

			double ml = Util.mdtmlfn(e0, e1, e2, e3, lat);
			double ms = Util.mdtmsfnz(e, sinphi, cosphi);
			// Scaling the longitude difference by sin(lat) gives the angle along the parallel.
			// Dividing by sinphi below turns that angle back into a length.
			con *= sinphi;
			x = false_easting + r_major * ms * Math.sin(con) / sinphi;
			y = false_northing + r_major *
							(ml - ml0 + ms * (1.0 - Math.cos(con)) / sinphi);
		}

		return new Coord3D(x, y, Double.NaN);
	}

	@Override
	public Coord3D toGeoCoord(Coord3D xyz)
	{
		if (xyz == null) return null;
		double x = xyz.getX();
		double y = xyz.getY();
		double lon, lat, al, bl;

		lon = lat = Double.NaN;
		x -= false_easting;
		y -= false_northing;

		al = ml0 + y / r_major;

		// al is the meridian value in units of r_major. When it is near zero the point is on the
		// equator, and longitude is read off linearly.
		if (Math.abs(al) <= 1.e-7) {
			lon = (x / r_major) + lon_center;
			lat = 0;
		}
		else {
			bl = al * al + (((x / r_major) * (x/ r_major)));
			// Index 1 of the solver result is the latitude, and index 0 is a factor applied to x
			// before the arcsine.
			double[] iflg = Util.mdtphi4z(es, e0, e1, e2, e3, al, bl);
			if (iflg == null) return null;
			lat = iflg[1];
			lon = Util.mdtadjust_lon(Util.mdtasinz(x * iflg[0] / r_major)
											/ (Math.sin(lat)) + lon_center);
		}

		return new Coord3D(lon, lat, Double.NaN);
	}
}

/*
 * Converts radian longitude/latitude to sinusoidal x/y on a sphere of radius R, and back, using
 * the center longitude and false offsets set by init.
 */
package oracle.spatial.projection;

public class Sinusoidal extends Projection
{
	double lon_center;
	double R;
	double false_easting;
	double false_northing;

	public Sinusoidal ()
	{
		name = "Sinusoidal";
	}

	public boolean init (double r, double center_long, double false_east, double false_north)
	{
		R = r;

		lon_center = center_long;

		false_easting = false_east;
		false_northing = false_north;

		return true;
	}

	@Override
	public Coord3D toProjCoord (Coord3D llh)
	{
		if (llh == null) return null;
		double lon = llh.getX();
		double lat = llh.getY();
		double x, y;

		double delta_lon = Util.mdtadjust_lon(lon - lon_center);

		x = R * delta_lon * Math.cos(lat) + false_easting;
		y = R * lat + false_northing;
		
		return new Coord3D(x, y, Double.NaN);
	}

	@Override
	public Coord3D toGeoCoord (Coord3D xyz)
	{
		if (xyz == null) return null;
		double x = xyz.getX();
		double y = xyz.getY();
		double lon, lat;
		double temp;

		x -= false_easting;
		y -= false_northing;

		lon = Double.NaN;
		lat = y / R;
		// A y beyond a quarter meridian has no latitude, so null is returned.
		if (Math.abs(lat) > Util.HALF_PI)
			return null;
		temp = Math.abs(lat) - Util.HALF_PI;
		// At a pole cos(lat) is about zero, so the division is skipped and longitude is set to the
		// center.
		if (Math.abs(temp) > Util.EPSLN)
		{
			temp = lon_center + x / (R * Math.cos(lat));
			lon = Util.mdtadjust_lon(temp);
		}
		else
			lon = lon_center;

		return new Coord3D(lon, lat, Double.NaN);
	}
}

/*
 * Maps radian longitude/latitude to Robinson x/y on a sphere, and back, by linear interpolation in
 * a table of 5-degree rows, each holding an x scale and a y value. init sets the radius-based
 * multipliers, central meridian and false offsets. Latitude is turned into degrees for the table
 * lookup and back into radians on return.
 */
package oracle.spatial.projection;

public class Robinson extends Projection
{
	double m_lambda0;
	double m_MultX;
	double m_MultY;
	double false_easting;
	double false_northing;

	public Robinson ()
	{
		name = "Robinson";
	}

	public boolean init (double r, double center_long, double false_east, double false_north)
	{
		false_easting = false_east;
		false_northing = false_north;

		m_MultX = .8487 * r;
		m_MultY = 1.3523 * r;
		m_lambda0 = center_long;

		return true;
	}

	@Override
	public Coord3D toProjCoord (Coord3D llh)
	{
		// Row k holds the values at 5k degrees. The last row repeats row 18 so that at 90 degrees
		// the lookup of row i + 1 stays in bounds.
		double Constants[][] =
		{
			{1.00000, 0.0000},
			{0.99860, 0.0620},
			{0.99540, 0.1240},
			{0.99000, 0.1860},
			{0.98220, 0.2480},
			{0.97300, 0.3100},
			{0.96000, 0.3720},
			{0.94270, 0.4340},
			{0.92160, 0.4958},
			{0.89620, 0.5571},
			{0.86790, 0.6176},
			{0.83500, 0.6769},
			{0.79860, 0.7346},
			{0.75970, 0.7903},
			{0.71860, 0.8435},
			{0.67320, 0.8936},
			{0.62130, 0.9394},
			{0.57220, 0.9761},
			{0.53220, 1.0000},
			{0.53220, 1.0000}
		};

		if (llh == null) return null;
		double lon = llh.getX();
		double lat = llh.getY();
		double x, y;
		double X, Y;
		double fraction;
		int i;

		double lambda = Util.Clip(lon, Util.DegreeToRadian(-360.0), Util.DegreeToRadian(360.0));
		double phi    = Util.RadianToDegree(lat);
		phi = Util.Clip(phi, -90.0, 90.0);

		// Only the magnitude of phi is looked up, and the sign is restored afterwards. For
		// example, phi = 47.5 gives index 9.5, so i = 9, fraction = 0.5, X = 0.88205 and Y =
		// 0.58735.
		double index = Math.abs(phi) / 5.0;
		i = (int)index;
		fraction = index - i;
		X = Constants[i][0] +
			 fraction * (Constants[i + 1][0] - Constants[i][0]);
		Y = Constants[i][1] +
			 fraction * (Constants[i + 1][1] - Constants[i][1]);
		x = m_MultX * X * (lambda - m_lambda0);
		y = m_MultY * Y;
		if (phi < 0.0)
			y = -y;
		x += false_easting;
		y += false_northing;
		return new Coord3D(x, y, Double.NaN);
	}

	@Override
	public Coord3D toGeoCoord (Coord3D xyz)
	{
		double Constants[][] =
		{
			{1.00000, 0.0000},
			{0.99860, 0.0620},
			{0.99540, 0.1240},
			{0.99000, 0.1860},
			{0.98220, 0.2480},
			{0.97300, 0.3100},
			{0.96000, 0.3720},
			{0.94270, 0.4340},
			{0.92160, 0.4958},
			{0.89620, 0.5571},
			{0.86790, 0.6176},
			{0.83500, 0.6769},
			{0.79860, 0.7346},
			{0.75970, 0.7903},
			{0.71860, 0.8435},
			{0.67320, 0.8936},
			{0.62130, 0.9394},
			{0.57220, 0.9761},
			{0.53220, 1.0000},
			{0.53220, 1.0000}
		};

		if (xyz == null) return null;
		double x = xyz.getX();
		double y = xyz.getY();
		double lon, lat;
		double X, Y;
		double phi, lambda, fraction;
		double destX, destY;

		destX = x - false_easting;
		destY  = y - false_northing;

		// When Y is at or past the table maximum of 1.0, X is taken from row 18, the 90-degree
		// row.
		if ((Y = Math.abs(destY / m_MultY)) >= 1.0)
			/* Deal with rounding */
		{
			 /* Y exceeds the maximum value */
		   /* of the constants table, */
			/* Set it to 90 degrees      */
			phi = 90.0;
			X = Constants[18][0];
		}
		else
		{
			int i = 0;
			int j;
			// Finds the first row whose next y value exceeds Y. Because Y < 1.0 and row 18 holds
			// 1.0, a match is found by j = 17 at the latest. For example, Y = 0.58735 stops at j =
			// 9, giving fraction = 0.5 and phi = 47.5.
			for (j = 0; j < 19; j++)
			{
			  if (Constants[j + 1][1] > Y)
			  {
				 i = j;
				 break;
			  }
			}
			fraction = (Y - Constants[i][1]) /
						  (Constants[i + 1][1] - Constants[i][1]);
			phi   = (double) (i + fraction) * 5.0;
			X = Constants[i][0] + fraction *
		       (Constants[i + 1][0] - Constants[i][0]);
		}
	
		// The resulting longitude is clipped to plus or minus 360 degrees in radians, not wrapped.
		lambda = destX / (X * m_MultX) + m_lambda0;
		destX = Util.Clip(lambda, Util.DegreeToRadian(-360.0), Util.DegreeToRadian(360.0));
		destY  = ((destY < 0.0) ? -phi : phi);

		lon = destX;
		lat  = Util.DegreeToRadian(destY);

		return new Coord3D(lon, lat, Double.NaN);
	}
}

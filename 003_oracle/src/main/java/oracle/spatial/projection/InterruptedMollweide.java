/*
 * Converts longitude/latitude on a sphere of radius R to and from six interrupted lobes, three
 * north of the equator and three south. Each lobe has its own central meridian and false easting,
 * and init must fill these first. The forward path picks a lobe by hemisphere and longitude, then
 * solves the auxiliary angle by Newton steps. The inverse picks a lobe by the sign of y and the x
 * thresholds, removes the easting, inverts in closed form, and returns null when the longitude
 * falls outside that lobe.
 */
package oracle.spatial.projection;

public class InterruptedMollweide extends Projection {
	double R;
	/**
	 * Fixed per-lobe x shifts in units of R. Unlike lon_center, they do not equal R times the lobe
	 * centre.
	 */
	double feast[] = new double[6];
	double lon_center[] = new double[6];
	
	public InterruptedMollweide() {
		name = "Interrupted Mollweide Equal-Area";
	}
	
	/**
	 * Stores the radius and fills both tables; it always returns true.
	 */
	public boolean init(double radius_in) {
		R = radius_in;
		
		lon_center[0] = 1.0471975512;
		lon_center[1] = -2.96705972839;
		lon_center[2] = -0.523598776;
		lon_center[3] = 1.57079632679;
		lon_center[4] = -2.44346095279;
		lon_center[5] = -0.34906585;
		
		feast[0] = R * -2.19988776387;
		feast[1] = R * -0.15713484;
		feast[2] = R * 2.04275292359;
		feast[3] = R * -1.72848324304;
		feast[4] = R * 0.31426968;
		feast[5] = R * 2.19988776387;
		
		return true;
	}
	
	public Coord3D toProjCoord(Coord3D llh) {
		if(llh == null)	return null;
		
		double lon = llh.getX();
		double lat = llh.getY();
		
		long region;
		
		// Each hemisphere has three longitude spans, and the middle one wraps across ±π. Example:
		// lat 0.5, lon 1.0 lies in [0.349, 1.9199), so it takes region 0 with centre 1.047. lon
		// -3.0 north lies below -1.745, so it takes region 1.
		if(lat >= 0.0) {
			if(lon >= 0.34906585 && lon < 1.91986217719)
				region = 0;
			else if(lon >= 1.919862177 && lon <= 3.1415926535898033 || 
				lon >= -3.1415926535898033 && lon < -1.745329252)
				region = 1;
			else
				region = 2;
		}
		else {
			if(lon >= 0.34906585 && lon < 2.44346095279)
				region = 3;
			else if(lon >= 2.44346095279 && lon <= 3.1415926535898033 ||
				lon >= -3.1415926535898033 && lon < -1.2217304764)
				region = 4;
			else
				region = 5;
		}
		
		double delta_lon = Util.mdtadjust_lon(lon - lon_center[(int)region]);
		double theta = lat;
		double con = Math.PI * Math.sin(lat);
		
		// Newton iteration for the auxiliary angle
		for(long i = 0; ; i++) {
			// Newton step on t+sin t=π·sin(lat), with t starting at lat.
			double delta_theta = -(theta + Math.sin(theta) - con)/(1. + Math.cos(theta));
			theta += delta_theta;
			// On convergence t is halved to give the auxiliary angle, and at a pole delta_lon is
			// zeroed so every longitude meets at the lobe's x.
			if (Math.abs(delta_theta) < Util.EPSLN) {
				theta /= 2.;
				if ((Math.PI / 2.0 - Math.abs(lat)) < Util.EPSLN)
					delta_lon = 0.;
				double x, y;
				x = feast[(int)region] + 0.900316316158 * R * delta_lon * Math.cos(theta);
				y = R * 1.4142135623731 * Math.sin(theta);
				return new Coord3D(x, y, Double.NaN);
			}
			// The loop returns null after 51 steps without convergence.
			if (i >= 50) return null;
		}
	}

	public Coord3D toGeoCoord(Coord3D xyz) {
		if(xyz == null)
			return null;

		double x = xyz.getX();
		double y = xyz.getY();
		long region;
		
		if(y >= 0.0) {
			// Northern lobes are cut at R·-1.414 and R·0.943, and southern lobes at R·-0.943 and
			// R·1.414.
			if(x <= R * -1.41421356248)
				region = 0;
			else if(x <= R * 0.942809042)
				region = 1;
			else
				region = 2;
		}
		else {
			if(x <= R * -0.942809042)
				region = 3;
			else if(x <= R * 1.41421356248)
				region = 4;
			else
				region = 5;
		}
		
		x -= feast[(int)region];
		// If |y| exceeds √2·R, asin gives NaN, which carries into both outputs.
		double theta = Math.asin(y / (1.4142135623731 * R));
		double lon = Util.mdtadjust_lon(lon_center[(int)region] + x / (0.900316316158 * R * Math.cos(theta)));
		double lat = Math.asin((theta + theta + Math.sin(2. * theta))/Math.PI);
		
		// Each region rejects a longitude outside its own span, so points in the gaps return null.
		if(region == 0 && (lon < 0.34906585 || lon > 1.91986217719)) return null;
		if(region == 1 && (lon < 1.91986217719 && lon > 0.34906585 || 
				lon > -1.74532925199 && lon < 0.34906585)) return null;
		if(region == 2 && (lon < -1.745329252 || lon > 0.34906585)) return null;
	
		if(region == 3 && (lon < 0.34906585 || lon > 2.44346095279)) return null;
		if(region == 4 && (lon < 2.44346095279 && lon > 0.34906585 ||
				lon > -1.2217304764 && lon < 0.34906585)) return null;
		if(region == 5 && (lon < -1.2217304764 || lon > 0.34906585)) return null;
		
		return new Coord3D(lon, lat, Double.NaN);
	}
}

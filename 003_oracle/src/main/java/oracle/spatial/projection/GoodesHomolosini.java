/*
 * Converts longitude/latitude in radians to plane x/y on a sphere of radius R and back, cutting
 * the globe into twelve lobes. Each lobe has its own central meridian and easting. init must run
 * first, because both transforms read R, lon_center and feast. Each direction first picks a region
 * index from the latitude band (or y band) and the longitude (or x). It then applies one of two
 * formulas for that lobe: sinusoidal for regions 1, 3, 4, 5, 8 and 9, and an iterated
 * auxiliary-angle formula with a vertical shift for the rest. Null input gives null, and so does a
 * failed iteration or an inverse result outside its lobe.
 */
package oracle.spatial.projection;

public class GoodesHomolosini extends Projection {
	double R;
	/**
	 * Per-region false easting, set in init to exactly R times the matching lon_center entry, so
	 * each lobe's centre lands at its own meridian's x position.
	 */
	double feast[] = new double[12];
	/**
	 * Central meridian of each region in radians. The northern pairs (0,1) and (2,3) share a
	 * value, and so do the southern pairs (4,6), (5,7), (8,10) and (9,11), so a high-latitude lobe
	 * lines up with the low-latitude lobe under it.
	 */
	double lon_center[] = new double[12];
	
	public GoodesHomolosini() {
		name = "Goode's Homolosine Equal-Area";
	}
	
	/**
	 * Stores the radius and fills both tables; it always returns true. Calling a transform before
	 * this leaves R and feast at zero.
	 */
	public boolean init(double radius_in) {
		R = radius_in;
		
		lon_center[0] = -1.74532925199;
		lon_center[1] = -1.74532925199;
		lon_center[2] = 0.523598775598;
		lon_center[3] = 0.523598775598;
		lon_center[4] = -2.79252680319;
		lon_center[5] = -1.0471975512;
		lon_center[6] = -2.79252680319;
		lon_center[7] = -1.0471975512;
		lon_center[8] = 0.349065850399;
		lon_center[9] = 2.44346095279;
		lon_center[10] = 0.349065850399;
		lon_center[11] = 2.44346095279;
		
		feast[0] = R*-1.74532925199;
		feast[1] = R*-1.74532925199;
		feast[2] = R*0.523598775598;
		feast[3] = R*0.523598775598;
		feast[4] = R*-2.79252680319;
		feast[5] = R*-1.0471975512;
		feast[6] = R*-2.79252680319;
		feast[7] = R*-1.0471975512;
		feast[8] = R*0.349065850399;
		feast[9] = R*2.44346095279;
		feast[10] = R*0.349065850399;
		feast[11] = R*2.44346095279;
		
		return true;
	}
	
	public Coord3D toProjCoord(Coord3D llh) {
		if(llh == null) return null;
		
		double lon = llh.getX();
		double lat = llh.getY();
		long region;
				
		// 0.710987989993 rad is the band edge between the high-latitude and low-latitude lobes.
		// The north splits at -0.698131700798 rad, and the south splits at -1.745, -0.349 and
		// 1.396 rad. Example: lat 0.3, lon 0.0 falls in the low northern band east of -0.698, so
		// it takes region 3, the sinusoidal formula with centre 0.5236.
		if(lat >= 0.710987989993) {
			if(lon <= -0.698131700798)
				region = 0;
			else
				region = 2;
		}
		else if(lat >= 0.0) {
			if(lon <= -0.698131700798)
				region = 1;
			else
				region = 3;
		}
		else if(lat >= -0.710987989993) {
			if(llh.getX() <= -1.74532925199)
				region = 4;
			else if(llh.getX() <= -0.349065850399)
				region = 5;
			else if(llh.getX() <= 1.3962634016)
				region = 8;
			else
				region = 9;
		}
		else {
			if(lon <= -1.74532925199)
				region = 6;
			else if(lon <= -0.349065850399)
				region = 7;
			else if(lon <= 1.3962634016)
				region = 10;
			else
				region = 11;
		}
		
		// NaN here stays only if neither branch assigns, which the if/else below rules out.
		double x = Double.NaN, y = Double.NaN;
		
		// high-latitude lobes use Mollweide, the others sinusoidal
		if(region != 1 && region != 3 && region != 4 && region != 5 && region != 8 && region != 9)
		{
			// Longitude offset from the lobe centre, wrapped by mdtadjust_lon before it scales x.
			double delta_lon = Util.mdtadjust_lon(lon - lon_center[(int)region]);
			double theta = lat;
			double con = Math.PI * Math.sin(lat);
			
			// Newton steps on f(t)=t+sin t-π·sin(lat), where t is twice the auxiliary angle,
			// starting from lat. The loop returns null if no step falls below EPSLN within 51
			// tries.
			for(long i = 0; ; i++) 
			{
				double delta_theta = -(theta + Math.sin(theta) - con)/(1. + Math.cos(theta));
				theta += delta_theta;
				if(Math.abs(delta_theta) < Util.EPSLN) {
					// Halving turns the solved doubled angle back into the auxiliary angle. At a
					// pole, delta_lon is forced to zero so every longitude maps to the lobe centre
					// x.
					theta /= 2.0;
					if(Math.PI / 2.0 - Math.abs(lat) < Util.EPSLN)
						delta_lon = 0.0;
					x = feast[(int)region] + 0.900316316158 * R * delta_lon * Math.cos(theta);
					// The 0.0528035274542·R term, signed by the latitude, pulls y toward the
					// equator by a fixed amount in both hemispheres.
					y = R * (1.4142135623731 * Math.sin(theta) - 0.0528035274542 * Util.mdtsign(lat));
					break;
				}
				if(i >= 50) return null;
			}
		}
		else
		{
			// Sinusoidal lobes: x shrinks with cos(lat) about the lobe centre, and y is just R
			// times the latitude.
			double delta_lon = Util.mdtadjust_lon(lon - lon_center[(int)region]);
			x = feast[(int)region] + R * delta_lon * Math.cos(lat);
			y = R * lat;
		}
				
		return new Coord3D(x, y, Double.NaN);
	}
	
	public Coord3D toGeoCoord(Coord3D xyz) {
		if(xyz == null) return null;

		double x = xyz.getX();
		double y = xyz.getY();
		long region;
		
		// Region boundaries in the plane are the geographic ones scaled by R. This holds because
		// the sinusoidal y equals R·lat at the band edge and each lobe's centre x is R times its
		// longitude.
		if(y >= R * 0.710987989993) {
			if(x <= R * -0.698131700798)
				region = 0;
			else
				region = 2;
		}
		else if(y >= 0.0) {
			if(x <= R * -0.698131700798)
				region = 1;
			else
				region = 3;
		}
		else if(y >= R * -0.710987989993) {
			if(x <= R * -1.74532925199)
				region = 4;
			else if(x <= R * -0.349065850399)
				region = 5;
			else if(x <= R * 1.3962634016)
				region = 8;
			else
				region = 9;
		}
		else {
			if(x <= R * -1.74532925199)
				region = 6;
			else if(x <= R * -0.349065850399)
				region = 7;
			else if(x <= R * 1.3962634016)
				region = 10;
			else
				region = 11;
		}
		
		// Makes x relative to the lobe's own central meridian before inverting.
		x -= feast[(int)region];
		
		double lat = Double.NaN, lon = Double.NaN;
		
		if(region != 1 && region != 3 && region != 4 && region != 5 && region != 8 && region != 9)
		{
			// Undoes the vertical shift and the √2 scale. An |arg| above 1 means the point lies
			// off the map, so the method returns null instead of letting asin produce NaN.
			double theta, arg = (y + 0.0528035274542 * R * Util.mdtsign(y)) / (1.4142135623731 * R);
			if(Math.abs(arg) > 1.0) return null;
			theta = Math.asin(arg);
			lon = lon_center[(int)region] + x / (0.900316316158 * R * Math.cos(theta));
			if(lon < -(Math.PI + Util.EPSLN)) return null;
			arg = (theta + theta + Math.sin(2.*theta))/Math.PI;
			if(Math.abs(arg) > 1.) return null;
			lat = Math.asin(arg);
		}
		else
		{
			// Sinusoidal inverse. Within EPSLN of a pole, cos(lat) is near zero, so the longitude
			// is set to the lobe centre instead of being divided out.
			lat = y / R;
			if(Math.abs(lat) > Util.HALF_PI) return null;
			double temp = Math.abs(lat) - Util.HALF_PI;
			if(Math.abs(temp) > Util.EPSLN) {
				temp = lon_center[(int)region] + x / (R * Math.cos(lat));
				lon = Util.mdtadjust_lon(temp);
			}
			else
				lon = lon_center[(int)region];
		}
		
		// A longitude within EPSLN of ±π on the side opposite to x (west of the centre but near
		// +π, or the reverse) is mirrored to the other end of the range.
		if((x < 0. && Math.PI - lon < Util.EPSLN) || (x > 0 && (Math.PI + lon < Util.EPSLN)))
			lon = -lon;
		
		// Each region rejects a longitude outside its own lobe span, allowing EPSLN slack at ±π,
		// so a point in a gap between lobes returns null.
		if(region == 0 && (lon < -(Math.PI + Util.EPSLN) || lon > -0.698131700798)) return null;
		if(region == 1 && (lon < -(Math.PI + Util.EPSLN) || lon > -0.698131700798)) return null;
		if(region == 2 && (lon < -0.698131700798 || lon > Math.PI + Util.EPSLN)) return null;
		if(region == 3 && (lon < -0.698131700798 || lon > Math.PI + Util.EPSLN)) return null;
		if(region == 4 && (lon < -(Math.PI + Util.EPSLN) || lon > -1.74532925199)) return null;
		if(region == 5 && (lon < -1.74532925199 || lon > -0.349065850399)) return null;
		if(region == 6 && (lon < -(Math.PI + Util.EPSLN) || lon > -1.74532925199)) return null;
		if(region == 7 && (lon < -1.74532925199 || lon > -0.349065850399)) return null;
		if(region == 8 && (lon < -0.349065850399 || lon > 1.3962634016)) return null;
		if(region == 9 && (lon < 1.3962634016 || lon > Math.PI + Util.EPSLN)) return null;
		if(region == 10 && (lon < -0.349065850399 || lon > 1.3962634016)) return null;
		if(region == 11 && (lon < 1.3962634016 || lon > Math.PI + Util.EPSLN)) return null;
		
		return new Coord3D(lon, lat, Double.NaN);
	}
}

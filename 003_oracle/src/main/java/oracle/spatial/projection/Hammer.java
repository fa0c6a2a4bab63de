/*
 * Forward and inverse Hammer transforms on a sphere of radius R, taken about lon_center and
 * shifted by false easting and northing. init only stores these four values and always returns
 * true, and it must run before either transform. Null input returns null.
 */
package oracle.spatial.projection;

public class Hammer extends Projection  {
	double R;
	double lon_center;
	double false_easting;
	double false_northing;
	
	public Hammer() {
		name = "Hammer";
	}
	
	public boolean init(double semi_major_axis_in, 
			double longitude_of_center_in, double false_easting_in, double false_northing_in) {
		R = semi_major_axis_in;
		lon_center = longitude_of_center_in;
		false_easting = false_easting_in;
		false_northing = false_northing_in;
		return true;
	}
	
	public Coord3D toProjCoord(Coord3D llh) {
		if(llh == null)
			return null;

		double lon = llh.getX();
		double lat = llh.getY();
		
		double dlon = Util.mdtadjust_lon(lon - lon_center);
		
		// Scale factor R·√2/√(1+cos(lat)·cos(Δλ/2)). Example: at lat 0 with Δλ 0 it equals R, so
		// the point maps to (false_easting, false_northing).
		double fac = R*1.414213562/Math.sqrt(1. + Math.cos(lat) * Math.cos(dlon/2.));
		
		double x = false_easting + fac*2.*Math.cos(lat)*Math.sin(dlon/2.);
		double y = false_northing + fac*Math.sin(lat);
		
		return new Coord3D(x, y, Double.NaN);
	}
	
	public Coord3D toGeoCoord(Coord3D xyz) {
		if(xyz == null)
			return null;
		
		double x = xyz.getX() - false_easting;
		double y = xyz.getY() - false_northing;
		
		// For points outside the map ellipse, 4R²−x²/4−y² is negative, so fac becomes NaN and the
		// NaN carries into the result.
		double fac = Math.sqrt(4.*R*R - x*x/4. - y*y)/2.;
		
		double lon = Util.mdtadjust_lon(lon_center + 2. * Math.atan2(x * fac, 
				2. * R * R - x * x /4. - y*y));
		double lat = Util.mdtasinz(y * fac / R / R);
		
		return new Coord3D(lon, lat, Double.NaN);
	}
}

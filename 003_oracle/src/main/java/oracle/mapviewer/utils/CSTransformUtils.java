package oracle.mapviewer.utils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Random;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.JSDOGeometry;
import oracle.spatial.geometry.JGeometry;

/**
 * Coordinate conversions between geodetic srid 8307 and the Mercator srids 3857 and 54004. Other
 * srid pairs go through MapCSBean methods found by reflection.
 */
public class CSTransformUtils {
	private static Logger log = LogFactory
			.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
	static String host = null;
	static String port = null;
	static String sid = null;
	static String user = null;
	static String passwd = null;
	static String origTable = null;
	static String origColumn = null;
	static String destTable = null;

	final static double P1 = 0.008726646259971648;
	final static double P2 = 0.017453292519943295;
	final static double P3 = 111319.49079333333; // meters in 1 degree
	final static double P4 = Math.PI / 2;
	public static double D2R = 0.01745329251994328;

	// params used for mercator projection, keyed by srid
	static HashMap<String,double[]> csParams = new HashMap<String,double[]>(7);
	static {
		// 54004 - Mercator_World
		csParams.put("54004", new double[] { 0, 0.0, 1.0, 0, 0 });

		// 8307 - Lon/Lat WGS84 SRID
		csParams.put("8307", new double[] { 6378137.0, 298.257223563 });
	}

	/*
	 * Transforms geodetic coordinates to mercator coordinates using the
	 * parameters of the given srids: the mercator srid supplies
	 * lon0, scale factor k0, false easting and false northing; the geodetic
	 * srid supplies the semi-major axis and inverse flattening.
	 * Returns null if either srid has no parameters.
	 */
	public static final double[] geodeticToMercator(double lon, double lat,
			int fromSrid, int toSrid, double[] res) {
		// Parameters are keyed by the srid as a string. For 54004, index 1 is lon0, 2 is k0, 3 is
		// false easting and 4 is false northing. For 8307, index 0 is the semi-major axis and 1 is
		// the inverse flattening.
		double[] mercParams = csParams.get("" + toSrid);
		double[] geodParams = csParams.get("" + fromSrid);

		if (mercParams == null || geodParams == null)
			return null;

		lon = lon * D2R;
		lat = lat * D2R;

		double mdFE = mercParams[3];
		double mdFN = mercParams[4];
		double k0 = mercParams[2];
		double lon0 = mercParams[1];
		double a = geodParams[0];
		double f = 1.0 / geodParams[1];
		// First eccentricity from flattening: for WGS84, e² = 2f − f² ≈ 0.00669438, so e ≈ 0.0818.
		double e = Math.sqrt(2.0 * f - f * f);
		// With a = 6378137, k0 = 1 and lon0 = 0, longitude 180 (π radians) gives x ≈ 20037508.34
		// m.
		double rx = mdFE + a * k0 * (lon - lon0);
		double sin = Math.sin(lat);
		double tan = Math.tan(Math.PI / 4.0 + lat / 2.0);
		double powParam1 = (1.0 - e * sin) / (1.0 + e * sin);
		double powParam2 = e / 2.0;
		double pow = Math.pow(powParam1, powParam2);
		// Ellipsoidal Mercator northing. At the equator tan and pow are both 1, so y equals the
		// false northing. At ±90 the log diverges.
		double ry = mdFN + a * k0 * Math.log(tan * pow);

		// A null res gets a fresh array; otherwise res is overwritten. res may be the same array
		// that supplied lon and lat, since both were read into parameters before any write.
		if (res == null)
			res = new double[2];

		res[0] = rx;
		res[1] = ry;
		return res;
	}

	/**
	 * Inverse of geodeticToMercator. Here fromSrid names the Mercator parameters and toSrid the
	 * geodetic ones. Returns null if either has no parameters; otherwise returns degrees,
	 * longitude first.
	 */
	public static final double[] mercatorToGeodetic(double x, double y,
			int fromSrid, int toSrid, double[] res) {
		double[] mercParams = csParams.get("" + fromSrid);
		double[] geodParams = csParams.get("" + toSrid);
		
		if (mercParams == null || geodParams == null)
			return null;
		
		double mdFE = mercParams[3];
		double mdFN = mercParams[4];
		double k0 = mercParams[2];
		double lon0 = mercParams[1];

		double a = geodParams[0];
		double f = 1.0 / geodParams[1];
		double e = Math.sqrt(2.0 * f - f * f);

		// Calculate Conformal Latitude
		double N = y, E = x, B = Math.E, t = Math.pow(B, (mdFN - N) / (a * k0));
		// Conformal latitude chi = π/2 − 2·atan(t). t is always positive, so atan2(t, 1) equals
		// atan(t). y equal to the false northing gives t = 1 and chi = 0.
		double chi = Math.PI / 2 - 2.0 * Math.atan2(t, 1.0);

		// Now calculate latitude
		double pow4 = Math.pow(e, 4), pow6 = Math.pow(e, 6), pow8 = Math.pow(e,
				8);
		double p1 = (e * e / 2);
		double p2 = 5.0 * pow4 / 24;
		double p3 = pow6 / 12;
		double p4 = 13.0 * pow8 / 360;
		double p5 = Math.sin(2 * chi);
		double p6 = 7.0 * pow4 / 48;
		double p7 = 29.0 * pow6 / 240;
		double p8 = 811.0 * pow8 / 11520;
		double p9 = Math.sin(4 * chi);
		double p10 = 7.0 * pow6 / 120;
		double p11 = 81.0 * pow8 / 1120;
		double p12 = Math.sin(6 * chi);
		double p13 = 4279.0 * pow8 / 161280;
		double p14 = Math.sin(8 * chi);
		// Series in even powers of e up to e⁸ that turns conformal latitude back into geodetic
		// latitude; chi = 0 gives lat = 0.
		double lat = chi + (p1 + p2 + p3 + p4) * p5 + (p6 + p7 + p8) * p9
				+ (p10 + p11) * p12 + p13 * p14;

		double lon = (E - mdFE) / (a * k0) + lon0;

		lon = lon / D2R;
		lat = lat / D2R;

		if (res == null)
			res = new double[2];

		res[0] = lon;
		res[1] = lat;
		return res;
	}

	/**
	 * Transform a point to Google Mercator projection 
	 * @param lon longitude of the original point
	 * @param lat latitude of the original point
	 * @param res Preallocated double array to hold the transformed point
	 */
	public static void toGoogleMercator(double lon, double lat, double[] res) {
		double x, y;
		// Spherical projection with both axes scaled by P3 meters per degree, so longitude 180
		// gives x ≈ 20037508.34.
		x = lon * P3;

		y = Math.log(Math.tan((90 + lat) * P1)) / P2;
		y = y * P3;

		res[0] = x;
		res[1] = y;
	}

	/**
	 * Reverse transform a point to from projected Mercator to geographic 8307 projection
	 * @param x longitude after Google Mercator projection
	 * @param y latitude after Google Mercator projection
	 * @param res Preallocated double array to hold the transformed point
	 */
	public static void inverseGoogleMercator(double x, double y, double[] res) {
		double lon, lat;
		// Undo the scaling: x = 20037508.34 maps to longitude 180 and x = 0 to 0.
		lon = (x / 20037508.34) * 180;
		lat = (y / 20037508.34) * 180;
		// Turns the scaled northing back into latitude; y = 0 gives latitude 0.
		lat = (180.0 / Math.PI)
				* (2 * Math.atan(Math.exp(lat * Math.PI / 180.0)) - P4);
		res[0] = lon;
		res[1] = lat;
	}

	/**
	 * Converts between 8307 and 3857 with the spherical formulas. Forward requires srid 8307 and
	 * otherwise returns the input; inverse accepts any srid. A null geometry gives null. Ordinate
	 * arrays are copied before they are changed.
	 */
	public static JSDOGeometry doGoogleMercatorTransform(JSDOGeometry geom,
			boolean inverse) {
		int outputSRID = 0;
		if (geom == null)
			return geom;

		int origSrid = geom.getSRID();

		// transformation is supported. If not supported just return the input
		// without doing anything
		if (!inverse) {
			outputSRID = 3857;
			if (origSrid != 8307 || origSrid == 0)
				return geom;
		} else
			outputSRID = 8307;

		double temp[] = new double[2];
		if (geom.isPoint()) {
			double[] coords = geom.getPoint();

			if (!inverse)
				toGoogleMercator(coords[0], coords[1], temp);
			else
				inverseGoogleMercator(coords[0], coords[1], temp);

			// A point with an ordinate array keeps its other ordinates and element info; only the
			// first two ordinates are replaced.
			double[] ordsArray = geom.getOrdinatesArray();
			if(ordsArray != null) {
				double[] ordsArrayCopy =  new double[ordsArray.length];
				System.arraycopy(ordsArray, 0, ordsArrayCopy, 0, ordsArray.length);
				ordsArrayCopy[0] = temp[0];
				ordsArrayCopy[1] = temp[1];
				
				double[] lp = geom.getLabelPointXYZ();
				if (lp != null && lp.length >= 2) {
					// The label point is converted in place, in the array the geometry returned.
					if (!inverse)
						toGoogleMercator(lp[0], lp[1], lp);
					else
						inverseGoogleMercator(lp[0], lp[1], lp);
				}
				int gt = geom.getType();
				int dim = geom.getDimensions();
				int lrm = geom.getLRMDimension();
				// For example, a 2D geometry with no LRM and type 1 gives gtype 2001.
				int gtype = dim * 1000 + lrm * 100 + gt; // dimensions and LRM
															// copied from the
															// base geometry
				JSDOGeometry ng = new JSDOGeometry(gtype, outputSRID, lp[0],
						lp[1], lp[2], geom.getElemInfo(), ordsArrayCopy);
				return ng;
			} else {
				// Without an ordinate array the result is a new 2D point, so any third ordinate is
				// dropped.
				return JSDOGeometry.recast(JGeometry.createPoint(temp, 2, outputSRID));
			}
		} else {
			int gtype = geom.getType();
			
			double[] coords = geom.getOrdinatesArray();
			// make copy so that original isn't affected and can transform in-place
			double[] coordsCopy =  new double[coords.length];
			System.arraycopy(coords, 0, coordsCopy, 0, coords.length);
			int dim = geom.getDimensions();
			int lrm = geom.getLRMDimension();
			int increment = dim + lrm;
			// Vertex stride: dim 2, lrm 0 and 10 ordinates give 5 vertices. Only the first two
			// ordinates of each vertex change; the rest stay as copied.
			int count = coords.length / increment;
			for (int i = 0; i < count; i++) {
				double x, y;
				x = coords[i * increment];
				y = coords[i * increment + 1];
				if (!inverse)
					toGoogleMercator(x, y, temp);
				else
					inverseGoogleMercator(x, y, temp);
				coordsCopy[i * increment] = temp[0];
				coordsCopy[i * increment + 1] = temp[1];
			}

			double[] lp = geom.getLabelPointXYZ();
			if (lp != null && lp.length >= 2) {
				if (!inverse)
					toGoogleMercator(lp[0], lp[1], lp);
				else
					inverseGoogleMercator(lp[0], lp[1], lp);
			}
			int gt = geom.getType();
			gtype = dim * 1000 + lrm * 100 + gt; 
			JSDOGeometry ng = new JSDOGeometry(gtype, outputSRID, lp[0], lp[1],
					lp[2], geom.getElemInfo(), coordsCopy);
			return ng;
		}
	}

	/**
	 * Same as doGoogleMercatorTransform, but for 54004, using the ellipsoidal formulas with the
	 * 8307 and 54004 entries of csParams.
	 */
	public static JSDOGeometry do54004MercatorTransform(JSDOGeometry geom,
			boolean inverse) {
		int outputSRID = 0;
		if (geom == null)
			return geom;

		int origSrid = geom.getSRID();

		// transformation is supported. If not supported just return the input
		// without doing anything
		if (!inverse) {
			outputSRID = 54004;
			if (origSrid != 8307 || origSrid == 0)
				return geom;
		} else
			outputSRID = 8307;

		double temp[] = new double[2];
		if (geom.isPoint()) {
			double[] coords = geom.getPoint();

			if (!inverse)
				geodeticToMercator(coords[0], coords[1], 8307, 54004, temp);
			else
				mercatorToGeodetic(coords[0], coords[1], 54004, 8307, temp);

			double[] ordsArray = geom.getOrdinatesArray();
			if(ordsArray != null) {
				double[] ordsArrayCopy =  new double[ordsArray.length];
				System.arraycopy(ordsArray, 0, ordsArrayCopy, 0, ordsArray.length);
				ordsArrayCopy[0] = temp[0];
				ordsArrayCopy[1] = temp[1];
				
				double[] lp = geom.getLabelPointXYZ();
				if (lp != null && lp.length >= 2) {
					if (!inverse)
						geodeticToMercator(lp[0], lp[1], 8307, 54004, lp);
					else
						mercatorToGeodetic(lp[0], lp[1], 54004, 8307, lp);
				}
				int gt = geom.getType();
				int dim = geom.getDimensions();
				int lrm = geom.getLRMDimension();
				int gtype = dim * 1000 + lrm * 100 + gt; // dimensions and LRM
															// copied from the
															// base geometry
				JSDOGeometry ng = new JSDOGeometry(gtype, outputSRID, lp[0],
						lp[1], lp[2], geom.getElemInfo(), ordsArrayCopy);
				return ng;
			} else {
				return JSDOGeometry.recast(JGeometry.createPoint(temp, 2, outputSRID));
			}
		} else {
			int gtype = geom.getType();
			
			double[] coords = geom.getOrdinatesArray();
			// make copy so that original isn't affected and can transform in-place
			double[] coordsCopy =  new double[coords.length];
			System.arraycopy(coords, 0, coordsCopy, 0, coords.length);
			int dim = geom.getDimensions();
			int lrm = geom.getLRMDimension();
			int increment = dim + lrm;
			int count = coords.length / increment;
			for (int i = 0; i < count; i++) {
				double x, y;
				x = coords[i * increment];
				y = coords[i * increment + 1];
				if (!inverse)
					geodeticToMercator(x, y, 8307, 54004, temp);
				else
					mercatorToGeodetic(x, y, 54004, 8307, temp);
				coordsCopy[i * increment] = temp[0];
				coordsCopy[i * increment + 1] = temp[1];
			}

			double[] lp = geom.getLabelPointXYZ();
			if (lp != null && lp.length >= 2) {
				if (!inverse)
					geodeticToMercator(lp[0], lp[1], 8307, 54004, lp);
				else
					mercatorToGeodetic(lp[0], lp[1], 54004, 8307, lp);
			}
			int gt = geom.getType();
			gtype = dim * 1000 + lrm * 100 + gt; 
			JSDOGeometry ng = new JSDOGeometry(gtype, outputSRID, lp[0], lp[1],
					lp[2], geom.getElemInfo(), coordsCopy);
			return ng;
		}
	}

	/**
	 * transform a pair of ordinates
	 * 
	 * @param x
	 *            source x ordinate
	 * @param y
	 *            source y ordinate
	 * @param fromSRID
	 *            from srid, example, 8307
	 * @param toSRID
	 *            to srid, example, 3857
	 * @param res
	 *            the result
	 */
	public static void doTransform(double x, double y, String fromSRID,
			String toSRID, double[] res) {
		// Source 8307 is handled here and never reaches reflection. A target other than 3857 or
		// 54004 returns with res unchanged.
		if ("8307".equalsIgnoreCase(fromSRID)) {
			if ("3857".equalsIgnoreCase(toSRID))
				toGoogleMercator(x, y, res);
			else if ("54004".equalsIgnoreCase(toSRID))
				geodeticToMercator(x, y, 8307, 54004, res);
			return;
		}
		if ("8307".equalsIgnoreCase(toSRID)) {
			if ("3857".equalsIgnoreCase(fromSRID)) 
				inverseGoogleMercator(x, y, res);
			else if ("54004".equalsIgnoreCase(fromSRID))
				mercatorToGeodetic(x, y, 54004, 8307, res);
			return;
		}
		
		Method m = null;
		Double zero = new Double(0.0);
		try {
			// Any other pair needs a from_<from>_to_<to> method on MapCSBean, with z passed as 0.
			// Lookup or invoke failures are only logged, leaving res as it was.
			m = MapCSBean.getTransformMethod(fromSRID, toSRID);
			m.invoke(null, new Double(x), new Double(y), zero, res);
		} catch (Exception e1) {
			log.severe("Error transforming. " + e1.getMessage());
		}
	}

	/**
	 * Transform a JSDO geometry to a different coordinate system
	 * 
	 * @param geom
	 *            Input geometry (JSDOGeometry) that has geodetic coordinates
	 *            (srid 8307).
	 * @param fromSRID
	 *            case insensitive id of the source coordinate system
	 * @param toSRID
	 *            case insensitive id of the target coordinate system
	 * @return Geometry (JSDOGeometry) that is transformed, or the input
	 *         geometry if the transformation is not supported
	 */
	public static JSDOGeometry doTransform(JSDOGeometry geom, String fromSRID,
			String toSRID) {

		// 8307 to any other target falls through to the reflection path below.
		if ("8307".equalsIgnoreCase(fromSRID)) {
			if ("3857".equalsIgnoreCase(toSRID)) // do special transformation for this
				return doGoogleMercatorTransform(geom, false);
			else if ("54004".equalsIgnoreCase(toSRID)) // do special transformation for this
				return do54004MercatorTransform(geom, false);
		} 
		
		if ("8307".equalsIgnoreCase(toSRID)) {
			if ("3857".equalsIgnoreCase(fromSRID)) // do special transformation for this
				return doGoogleMercatorTransform(geom, true);
			else if ("54004".equalsIgnoreCase(fromSRID)) // do special transformation for this
				return do54004MercatorTransform(geom, true);
		}
		
		Method m = null;
		Double zero = new Double(0.0);
		try {
			// The method is resolved first, so an unknown pair returns the input geometry
			// unchanged whatever its srid.
			m = MapCSBean.getTransformMethod(fromSRID, toSRID);
		} catch (Exception e1) {
			e1.printStackTrace();
			return geom;
		}
		if (geom == null)
			return geom;

		int origSrid = geom.getSRID();

		// transformation is supported. If not supported just return the input
		// without doing anything
		if (origSrid != 8307 || origSrid == 0)
			return geom;

		double temp[] = new double[2];
		if (geom.isPoint()) {
			double[] coords = geom.getPoint();
			// A failed call leaves temp at zeros, so the point gets 0, 0.
			try {
				m.invoke(null, new Double(coords[0]), new Double(coords[1]),
						zero, temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			double[] ordsArray = geom.getOrdinatesArray();
			if(ordsArray != null) {
				double[] ordsArrayCopy =  new double[ordsArray.length];
				System.arraycopy(ordsArray, 0, ordsArrayCopy, 0, ordsArray.length);
				ordsArrayCopy[0] = temp[0];
				ordsArrayCopy[1] = temp[1];
				
				double[] lp = geom.getLabelPointXYZ();
				int gt = geom.getType();
				int dim = geom.getDimensions();
				int lrm = geom.getLRMDimension();
				int gtype = dim * 1000 + lrm * 100 + gt; // dimensions and LRM
															// copied from the
															// base geometry
				JSDOGeometry ng = new JSDOGeometry(gtype,
						Integer.parseInt(toSRID), lp[0], lp[1], lp[2], geom
								.getElemInfo(), ordsArrayCopy);
				return ng;
			} else {
				return JSDOGeometry.recast(JGeometry.createPoint(temp, 2, Integer.parseInt(toSRID)));
			}
		} else {
			int gtype = geom.getType();
			
			double[] coords = geom.getOrdinatesArray();
			// make copy so that original isn't affected and can transform in-place
			double[] coordsCopy =  new double[coords.length];
			System.arraycopy(coords, 0, coordsCopy, 0, coords.length);
			int dim = geom.getDimensions();
			int lrm = geom.getLRMDimension();
			int increment = dim + lrm;
			int count = coords.length / increment;
			for (int i = 0; i < count; i++) {
				double x, y;
				x = coords[i * increment];
				y = coords[i * increment + 1];
				try {
					// A failed call leaves temp as it was, so this vertex gets the previous
					// vertex's values, or zeros for the first.
					m.invoke(null, new Double(x), new Double(y), zero, temp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				coordsCopy[i * increment] = temp[0];
				coordsCopy[i * increment + 1] = temp[1];
			}

			double[] lp = geom.getLabelPointXYZ();
			int gt = geom.getType();
			gtype = dim * 1000 + lrm * 100 + gt; // dimensions and LRM copied
													// from the base geometry
			JSDOGeometry ng = new JSDOGeometry(gtype,
					Integer.parseInt(toSRID), lp[0], lp[1], lp[2], geom
							.getElemInfo(), coordsCopy);
			return ng;
		}
	}

	/**
	 * Timing run over 100000 random points, longitude in [-120, -100) and latitude in [27.5,
	 * 47.5), converted from 8307 to 3857. Only the last result is printed.
	 */
	public static void main(String[] args) {
		JSDOGeometry res = null;
		Random rand = new Random();
		long t1 = System.currentTimeMillis();
		for (int i = 0; i < 100000; i++)
		{
			double nex = rand.nextDouble() * 20;
			
			JSDOGeometry geom = JSDOGeometry.recast(JGeometry.createPoint(
				new double[] { -120 + nex, 27.5 + nex },2, 8307));
			res = doTransform(geom, "8307", "3857");
		}
		long t2 = System.currentTimeMillis();

		System.out.println(res.toStringFull());

		System.out.println("Time spent on transform:" + (t2 - t1) + "ms.");
		double[] mbr = res.getMBR();
		System.out.println("mbr:" + mbr[0] + "," + mbr[1] + ", " + mbr[2]
				+ "," + mbr[3]);

	}

}

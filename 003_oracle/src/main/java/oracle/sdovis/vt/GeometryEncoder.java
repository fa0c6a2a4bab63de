/*
 * Turns geometries into integer command streams for a vector tile: MoveTo, LineTo and ClosePath
 * codes packed with a repeat count, followed by zigzag-encoded coordinate deltas. Lines and
 * polygons are first clipped to the tile's coverage buffer with CoherSutherland or
 * SutherlandHodgman. They are then scaled to the tile's integer grid by toTileCoords, with y
 * flipped, and parts below the size threshold are dropped. encodeArc and encodeRing append to the
 * shared _geometry list and move the _lastX/_lastY cursor, so each arc's first delta is measured
 * from where the previous arc ended. getEncodedData copies the list out. Points and multipoints
 * skip that shared state and build their arrays directly.
 */
package oracle.sdovis.vt;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import oracle.mapviewer.share.SimpleGeometry;
import oracle.sdovis.util.CoherSutherland;
import oracle.sdovis.util.SutherlandHodgman;

/**
 * Each instance is bound to one VectorTile, whose coverage, coverage buffer, extent and zoom drive
 * clipping, scaling and the size threshold.
 */
public class GeometryEncoder {
	private static final int COMMAND_MOVE_TO = 1;
	private static final int COMMAND_LINE_TO = 2;
	private static final int COMMAND_CLOSE_PATH = 7;
	private static final int COMMAND_FAKE = 0; // placeholder, replaced by the line-to command.

	private static final int BITS_IN_COMMAND = 3;
	/**
	 * Cursor in tile units: the last position written by encodeArc. Each new arc's MoveTo delta is
	 * taken from here.
	 */
	private int _lastX = 0;
	private int _lastY = 0;
	private VectorTile vt;
	/**
	 * Minimum feature size in tile units, used by isTooSmall.
	 */
	private int threshold = 5;
	/**
	 * Created lazily by encodeArc or encodeRing and only appended to; getEncodedData returns a
	 * copy of its contents.
	 */
	private ArrayList<Integer> _geometry = null;

	public GeometryEncoder(VectorTile vt) {
		this.vt = vt;
		// Zoom 0 gives max(6,5)=6, and zoom 1 or higher gives 5, so the threshold is never below
		// 5.
		this.threshold = Math.max(6-vt.getZoom(), 5);
	}

	/**
	 * Returns null when no line or polygon part has ever allocated the list. An allocated but
	 * empty list gives an empty array.
	 */
	private int[] getEncodedData() {
		if(_geometry == null)
			return null;
		int count = _geometry.size();
		int[] res = new int[count];
		for(int i=0;i<count;i++) {
			res[i] = _geometry.get(i);
		}
		return res;
	}
	/**
	 * The command goes in the low 3 bits and the count above them. MoveTo×1 gives 9, LineTo×3
	 * gives 2|24=26, and ClosePath×1 gives 15.
	 */
	private static int encodeCmdLength(int cmd, int length) {
		return (cmd & 0x7) | (length << 3);
	}

	/**
	 * Maps signed deltas to non-negative ints so small magnitudes stay small: 0→0, -1→1, 1→2,
	 * -2→3. For -1, (-2)^(-1) = 1.
	 */
	private static final int zigzag(int delta) {
		return (delta << 1) ^ (delta >> 31);
	}

	/**
	 * mbr is {minX, minY, maxX, maxY} in source units; a null or empty mbr counts as not too
	 * small. With threshold 5, spans of 8×3 are too small (24<25), while 8×4 is kept (32≥25).
	 */
	public boolean isTooSmall(double[] mbr) {
		if(mbr == null || mbr.length == 0)
			return false;
		int[] pt1 = toTileCoords(mbr[0], mbr[1]);
		int[] pt2 = toTileCoords(mbr[2], mbr[3]);
		int dx = Math.abs(pt2[0] - pt1[0]);
		int dy = Math.abs(pt2[1] - pt1[1]);
		boolean tooSmall = dx < threshold * 2 && dy < threshold * 2 && (double) dx * dy < threshold * threshold;

		return tooSmall;
	}

	/**
	 * Linear scale of the coverage onto 0..extent, truncated toward zero. y is inverted so the
	 * tile's top row is 0. With extent 4096, a point on the coverage's min y maps to 4095. Points
	 * in the buffer outside the coverage give negative values or values at or above the extent.
	 */
	private int[] toTileCoords(double px, double py) {
		Rectangle2D.Double tileCoverage = vt.getCoverage();
		int extent = vt.getExtent();
		int x = (int) ((px - tileCoverage.getMinX()) * extent / tileCoverage.getWidth());
		int y = (int) ((py - tileCoverage.getMinY()) * extent / tileCoverage.getHeight());
		y = extent - 1 - y;
		return new int[]{ x, y};
	}

	/**
	 * List form of the conversion: consecutive points that land on the same tile cell are
	 * collapsed, so the result can be shorter than the input.
	 */
	private ArrayList<Point>toTileCoords(ArrayList<Point2D> points) {
		if(points == null || vt == null) return null;
		ArrayList<Point> intPoints = new ArrayList<Point>();
		if(points.size() == 0) return intPoints;
		int[] pt = toTileCoords(points.get(0).getX(), points.get(0).getY());
		intPoints.add(new Point(pt[0], pt[1]));
		int lastX = pt[0];
		int lastY = pt[1];

		for(int i=1;i< points.size();i++) {
			double px = points.get(i).getX();
			double py = points.get(i).getY();
			pt = toTileCoords(px, py);
			if(pt[0] != lastX || pt[1] != lastY) {
				intPoints.add(new Point(pt[0], pt[1]));
				lastX = pt[0];
				lastY = pt[1];
			}
		}

		return intPoints;
	}

	/**
	 * Type codes handled: 1 point, 5 multipoint, 2 line, 3 polygon, 6 multiline, 7 multipolygon.
	 * Any other code returns null.
	 */
	public int[] encode(SimpleGeometry geom) {
		int srid = geom.srid;
		assert srid == vt.getTileScheme().getSrid();
		int type = geom.gtype;
		// points are too small. keep them.
		if (type == 1)
			return encodePoint(geom);
		else if (type == 5)
			return encodeMultiPoint(geom);
		// Only non-point types reach this test. A whole geometry under the threshold yields null
		// before any clipping.
		if(isTooSmall(geom.getMbr()))
			return null;
		switch (type) {
		case 2:
			encodeLinestring(geom);
			return getEncodedData();
		case 3:
			encodePolygon(geom);
			return getEncodedData();
		case 6:
			encodeMultiLinestring(geom);
			return getEncodedData();
		case 7:
			encodeMultiPolygon(geom);
			return getEncodedData();
		}
		return null;
	}

	/**
	 * Encodes the absolute tile position as a delta from (0,0). The output is [9, zigzag(x),
	 * zigzag(y)], and the shared cursor is left untouched.
	 */
	private int[] encodePoint(SimpleGeometry geom) {
		double px = geom.getX();
		double py = geom.getY();
		int[] tilePt = toTileCoords(px, py);
		int x = tilePt[0];
		int y = tilePt[1];
		int[] res = new int[3];
		res[0] = encodeCmdLength(COMMAND_MOVE_TO, 1);
		res[1] = zigzag(x);
		res[2] = zigzag(y);

		return res;
	}

	private int[] encodeMultiPoint(SimpleGeometry geom) {
		Rectangle2D.Double tileBuffer = vt.getCoverageBuffer();
		int[] elemInfoArray = geom.getElemInfo();
		// Element info comes in triplets, so its length divided by 3 is the element count.
		int numElements = elemInfoArray.length / 3;
		int numDim = geom.dim;
		double[] coords = geom.ordinates;
		int numPoints = 0;
		int ordOffset=0;
		// A single element whose third value is at least 1 carries the point count itself; with
		// several elements each one is a point.
		if (numElements == 1 && elemInfoArray[2] >= 1) {
			numPoints = elemInfoArray[2];
		} else if (numElements > 1) {
			numPoints = numElements;
		} 
		ArrayList<Point2D> points = new ArrayList<Point2D>();
		Point2D pt;
		boolean oriented = geom.isOrientedMultiPoint();
		if(!oriented) {
			for(int j=1;j<=numPoints;j++) {
				ordOffset = numDim*(j-1);
				if(elemInfoArray.length < ordOffset+2 || elemInfoArray[ordOffset+2] != 0) {
					double x = coords[ordOffset];
					double y = coords[ordOffset+1];
					// Points outside the coverage buffer are dropped before encoding, so the final
					// count can be lower than numPoints.
					if(tileBuffer.contains(x, y)) {
						pt = new Point2D.Double(x,y);
						points.add(pt);
					}
				}
			}
		} else {
			// each oriented point is followed by its orientation vector
			numPoints/=2;
			for(int j=1;j<=numPoints;j++) {
				ordOffset = numDim*2*(j-1);
				double x = coords[ordOffset];
				double y = coords[ordOffset+1];
				if(tileBuffer.contains(x, y)) {
					pt = new Point2D.Double(x,y);
					points.add(pt);
				}
			}
		}


		// One MoveTo with the surviving count, then one delta pair per point, chained from (0,0).
		// If no point survived, the result is the single header value 1.
		int[] res = new int[points.size() * 2 + 1];
		res[0] = encodeCmdLength(COMMAND_MOVE_TO, points.size());
		int index = 1;
		int lastx = 0, lasty = 0, x = 0, y = 0;
		int[] tilePt = null;
		for (int i = 0; i < points.size(); i++) {
			tilePt = toTileCoords(points.get(i).getX(), points.get(i).getY());
			x = tilePt[0];
			y = tilePt[1];
			int dx = x - lastx;
			int dy = y - lasty;
			res[index++] = zigzag(dx);
			res[index++] = zigzag(dy);
			lastx = x;
			lasty = y;
		}

		return res;
	}

	/**
	 * Writes one MoveTo plus LineTo run and returns whether anything was written. Example with the
	 * cursor at (0,0) and tile points (10,10),(13,10),(13,10),(13,14): 9,20,20 then LineTo×2 = 18,
	 * then 6,0 and 0,8, with the repeated point skipped.
	 */
	private boolean encodeArc(ArrayList<Point2D> points) {
		if(points == null || points.size() == 0)
			return false;
		if(isTooSmall(getElementMbr(points))) // skip if it is too small
			return false;
		// The list is allocated before it is known whether the arc survives, so a rejected arc can
		// still leave an empty, non-null list.
		if(_geometry == null)
			_geometry = new ArrayList<Integer>();
		int lastX= _lastX, lastY=_lastY;
		Point2D pt = points.get(0);
		int[] tilePt = toTileCoords(pt.getX(), pt.getY());	
		int x= tilePt[0];
		int y= tilePt[1];

		int dx = x - lastX;
		int dy = y - lastY;
		ArrayList<Integer> commands = new ArrayList<Integer>();
		int initCommand = encodeCmdLength(COMMAND_MOVE_TO, 1);
		commands.add(initCommand);
		commands.add(zigzag(dx));
		commands.add(zigzag(dy));
		// The LineTo count is only known after duplicate points are skipped. Index 3 is reserved
		// here and overwritten below.
		commands.add(COMMAND_FAKE);

		int pointsAdded = 0;
		lastX = x;
		lastY = y;
		for (int i = 1; i < points.size(); i++) {
			pt = points.get(i);
			tilePt = toTileCoords(pt.getX(), pt.getY());
			x = tilePt[0];
			y = tilePt[1];
			dx = x - lastX;
			dy = y - lastY;
			if(dx == 0 && dy == 0)
				continue;// skip duplicated points;
			commands.add(zigzag(dx));
			commands.add(zigzag(dy));
			lastX = x;
			lastY = y;
			pointsAdded++;
		}
		// When every later point collapses onto the first, nothing is appended and the cursor
		// stays put, so the next arc still deltas from the last written position.
		if(pointsAdded == 0)
			return false; // skip lines with one point
		int commandEncoded = encodeCmdLength(COMMAND_LINE_TO, pointsAdded);
		commands.set(3, commandEncoded);
		_geometry.addAll(commands);
		_lastX = lastX;
		_lastY = lastY;
		return true;
	}

	/**
	 * Returns true if at least one arc was written; the order of arcs sets the order of the
	 * cursor's deltas.
	 */
	private boolean encodeArcs(ArrayList<ArrayList<Point2D>> lines) {
		if(lines == null || lines.size() == 0)
			return false;
		boolean res = false;
		for(int i=0;i< lines.size(); i++) {
			ArrayList<Point2D> arc = lines.get(i);
			boolean arcAdded = encodeArc(arc);
			if(arcAdded)
				res = true;
		}
		return res;
	}

	/**
	 * Drops the explicit closing vertex when it equals the first, since ClosePath already implies
	 * the return to the start. Assumes a non-empty list.
	 */
	private boolean removeLastPoint(ArrayList<Point2D> points) {
		int count = points.size();
		Point2D firstPt = points.get(0);
		Point2D lastPt = points.get(count-1);
		if(lastPt.getX() == firstPt.getX() && lastPt.getY() == firstPt.getY()) {
			points.remove(count-1);
			return true;
		} else
			return false;
	}

	/**
	 * For an empty list the result keeps the infinities, with min at +∞ and max at -∞.
	 */
	double[] getElementMbr(ArrayList<Point2D>points) {
		double minX = Double.POSITIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double maxY= Double.NEGATIVE_INFINITY;
		for(int i=0;i< points.size(); i++) {
			Point2D pt = points.get(i);
			double x = pt.getX();
			double y = pt.getY();
			if(x < minX)
				minX = x;
			if(x > maxX)
				maxX = x;
			if(y < minY)
				minY = y;
			if(y > maxY)
				maxY = y;
		}
		return new double[] {minX, minY, maxX, maxY};
	}
	/**
	 * Clipped rings need at least 3 vertices. After removing the closing duplicate, encodeArc
	 * still rejects a ring whose vertices all collapse to one tile cell.
	 */
	private boolean encodeRing(ArrayList<Point2D> points) {
		if(points == null || points.size() < 3)
			return false;
		if(isTooSmall(getElementMbr(points))) // skip if it is too small
			return false;
		
		if(_geometry == null)
			_geometry = new ArrayList<Integer>();
		
		removeLastPoint(points);

		boolean encoded =  encodeArc(points);
		if(!encoded)
			return false;
		// ClosePath is appended only after the arc was written, so it always follows its own
		// MoveTo/LineTo run.
		int cmdClosePath = encodeCmdLength(COMMAND_CLOSE_PATH, 1);
		_geometry.add(cmdClosePath);
		return true;
	}

	private boolean encodeLinestring(SimpleGeometry geom) {
		// Clipping can split one line into several pieces, and each piece becomes its own
		// MoveTo/LineTo arc.
		ArrayList<ArrayList<Point2D>> clippedLine = clipLine(geom.getDim(), geom.getOrdinates(), vt);
		boolean res = encodeArcs(clippedLine);
		return res;
	}

	private boolean encodeMultiLinestring(SimpleGeometry geom) {
		ArrayList<ArrayList<Point2D>> clippedLines = new ArrayList<ArrayList<Point2D>>();
		int dim = geom.getDim();
		int[] elemInfoArray = geom.getElemInfo();
		int numElements = elemInfoArray.length / 3;
		double[] coords = geom.ordinates;
		int numPoints = 0;
		int ordOffset = 0;
		for (int j = 1; j <= numElements; j++) {
			if (j == numElements) {
				// Element starts in elemInfo are 1-based ordinate positions. With elemInfo {1,2,1,
				// 7,2,1}, 14 ordinates and dim 2, the first element has (7-1)/2 = 3 points and the
				// last has (14-7+1)/2 = 4, starting at offset 6.
				numPoints = (coords.length - elemInfoArray[(j - 1) * 3] + 1)
						/ dim;
			} else {
				numPoints = (elemInfoArray[3 * j] - elemInfoArray[(j - 1) * 3])
						/ dim;
			}
			ordOffset = elemInfoArray[(j - 1) * 3] - 1;
			double[] oords = new double[numPoints * dim];
			for (int i = 0; i < numPoints * dim; i++) {
				oords[i] = coords[i + ordOffset];
			}
			ArrayList<ArrayList<Point2D>> lines = clipLine(dim, oords, vt);
			if(lines != null && lines.size() > 0) {
				for(int k=0;k< lines.size(); k++)
					clippedLines.add(lines.get(k));
			}
		}
		
		return encodeArcs(clippedLines);
	}
	
	private boolean encodePolygon(SimpleGeometry geom) {
		ArrayList<ArrayList<Point2D>> rings = null;
		// Circles are not encoded, and this leaves _geometry unchanged.
		if (geom.isCircle()) {
			return false;
		} 
		if (geom.isRectangle()) {
			// A rectangle element holds only corner ordinates; clipRectangle expands them to a
			// full five-point ring before clipping.
			ArrayList<Point2D> clippedRing = clipRectangle(geom.getDim(),
					geom.getOrdinates(), vt, false);
			return clippedRing != null ? encodeRing(clippedRing) : false;
		}
		rings = clipPolygon(geom.getDim(), geom.getElemInfo(),
				geom.getOrdinates(), vt);
		if(rings == null || rings.size() == 0)
			return false;
		boolean res = false;
		for(int i=0;i< rings.size();i++) {
			if(encodeRing(rings.get(i)))
				res  = true;
		}
		
		return res;
	}

	private boolean encodeMultiPolygon(SimpleGeometry geom) {
		ArrayList<ArrayList<ArrayList<Point2D>>> polygons = clipMultiPolygon(geom.getDim(), geom.getElemInfo(),
				geom.getOrdinates(), vt);
		if(polygons == null || polygons.size() == 0)
			return false;
		
		boolean res = false;
		ArrayList<ArrayList<Point2D>> polygon = null;
		for(int i=0;i< polygons.size(); i++) {
			polygon = polygons.get(i);
			if(polygon == null || polygon.size() == 0)
				continue;
			for(int k=0;k < polygon.size(); k++) {
				if(encodeRing(polygon.get(k)))
					res = true;
			}
		}
		return res;
	}

	/**
	 * Returns null for fewer than two points. Otherwise the clipped pieces come back as separate
	 * point lists.
	 */
	private static ArrayList<ArrayList<Point2D>> clipLine(int dim,
			double[] oords, VectorTile vt) {
		if (oords == null || vt == null)
			return null;
		int numPoints = oords.length / dim;
		if (numPoints < 2)
			return null;
		ArrayList<Point2D> points = new ArrayList<Point2D>();
		for (int i = 0; i < numPoints; i++) {
			Point2D pt = new Point2D.Double(oords[i * dim], oords[i * dim + 1]);
			points.add(pt);
		}
		return CoherSutherland.clipLine(points, vt.getCoverageBuffer());
	}

	private static ArrayList<Point2D> clipRectangle(int dim, double[] oords,
			VectorTile vt, boolean clockWise) {
		if (dim < 2 || oords == null)
			return null;
		double minX = Double.POSITIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		// The box is taken over every ordinate pair, so any number of corners gives the same
		// four-sided ring. Reading i+1 needs dim of at least 2.
		for (int i = 0; i < oords.length; i += dim) {
			if (minX > oords[i])
				minX = oords[i];
			if (maxX < oords[i])
				maxX = oords[i];
			if (minY > oords[i + 1])
				minY = oords[i + 1];
			if (maxY < oords[i + 1])
				maxY = oords[i + 1];
		}
		ArrayList<Point2D> ring = new ArrayList<Point2D>();

		// Order min→max x along min y, then up, gives one winding. The clockWise form reverses it
		// and is used for rectangles after an element's first ring.
		if (!clockWise) {
			ring.add(new Point2D.Double(minX, minY));
			ring.add(new Point2D.Double(maxX, minY));
			ring.add(new Point2D.Double(maxX, maxY));
			ring.add(new Point2D.Double(minX, maxY));
			ring.add(new Point2D.Double(minX, minY));
		} else {
			ring.add(new Point2D.Double(minX, minY));
			ring.add(new Point2D.Double(minX, maxY));
			ring.add(new Point2D.Double(maxX, maxY));
			ring.add(new Point2D.Double(maxX, minY));
			ring.add(new Point2D.Double(minX, minY));
		}

		return SutherlandHodgman.clipPolygon(ring, vt.getCoverageBuffer());
	}

	/**
	 * Builds an unclosed or closed ring as given from the ordinates and clips it to the coverage
	 * buffer.
	 */
	private static ArrayList<Point2D> clipRing(int dim, double[] oords,
			VectorTile vt) {
		if (oords == null || dim < 2)
			return null;
		ArrayList<Point2D> ring = new ArrayList<Point2D>();
		int numPoints = oords.length / dim;
		for (int i = 0; i < numPoints; i++) {
			double x = oords[i * dim];
			double y = oords[i * dim + 1];
			ring.add(new Point2D.Double(x, y));
		}

		return SutherlandHodgman.clipPolygon(ring, vt.getCoverageBuffer());
	}

	private static ArrayList<ArrayList<Point2D>> clipPolygon(int dim,
			int[] elemInfo, double[] oords, VectorTile vt) {
		if (elemInfo == null || oords == null)
			return null;
		int numElements = elemInfo.length / 3;
		ArrayList<ArrayList<Point2D>> polygonElements = new ArrayList<ArrayList<Point2D>>();
		ArrayList<Point2D> poly = null;
		// The second element-info value modulo 10 being 3 together with a third value of 3 marks
		// the rectangle form.
		if (numElements == 1 && elemInfo[1] % 10 == 3 && elemInfo[2] == 3) {
			// one rectangle
			poly = clipRectangle(dim, oords, vt, false);
			if (poly != null) {
				polygonElements.add(poly);
			}
		} else if (numElements == 1) {
			poly = null;
			if (elemInfo[2] == 3) {
				poly = clipRectangle(dim, oords, vt, false);
			} else {
				// a circle or single ring
				poly = clipRing(dim, oords, vt);
			}
			if (poly != null) {
				polygonElements.add(poly);
			}
		} else if (numElements > 1) {
			// The first element runs from its start to the next element's start. Its ordinates are
			// copied from the beginning of the array, and a rectangle here keeps the
			// counterclockwise winding.
			int numPoints = (elemInfo[3] - elemInfo[0]) / dim;
			double[] polyOords = new double[numPoints * dim];
			for (int i = 0; i < numPoints * dim; i++) {
				polyOords[i] = oords[i];
			}
			if (elemInfo[2] == 3) {
				poly = clipRectangle(dim, polyOords, vt, false);
			} else {
				poly = clipRing(dim, polyOords, vt);
			}
			if (poly != null) {
				polygonElements.add(poly);
			}
			// Later elements use the same start-difference counting as the multiline case. Their
			// rectangles are built clockwise.
			for (int j = 2; j <= numElements; j++) {
				if (j == numElements) {
					numPoints = (oords.length - elemInfo[(j - 1) * 3] + 1)
							/ dim;
				} else {
					numPoints = (elemInfo[3 * j] - elemInfo[(j - 1) * 3])
							/ dim;
				}
				int ordOffset = elemInfo[(j - 1) * 3] - 1;
				poly = null;
				polyOords = new double[numPoints * dim];
				for (int i = ordOffset; i < ordOffset + numPoints * dim; i++) {
					polyOords[i - ordOffset] = oords[i];
				}

				if (elemInfo[(j - 1) * 3 + 2] == 3) {
					poly = clipRectangle(dim, polyOords, vt, true);
				} else {
					poly = clipRing(dim, polyOords, vt);
				}
				if (poly != null) {
					polygonElements.add(poly);
				}
			}
		}
		// An empty result becomes null, so callers see null both for bad input and for a polygon
		// clipped away entirely.
		if (polygonElements.size() == 0)
			return null;
		return polygonElements;
	}

	private static ArrayList<ArrayList<ArrayList<Point2D>>> clipMultiPolygon(int dim,
			int[] elemInfo, double[] oords, VectorTile vt) {
		int numElements = elemInfo.length / 3;
		int numPoints = 0;
		int ordOffset = 0;
		boolean isRectangle = false;
		boolean startNewMember = true;
		ArrayList<ArrayList<ArrayList<Point2D>>> multiPolygonPoints =  new ArrayList<ArrayList<ArrayList<Point2D>>>();
		ArrayList<Point2D> poly = null;
		double[] polyOords = null;

		ArrayList<ArrayList<Point2D>> polygonElements = null;
		// Groups consecutive elements into polygon members. The etype of the following element, at
		// index 3j+1, decides whether that element continues the current member.
		for (int j = 1; j <= numElements; j++) {
			if (j == numElements) {
				numPoints = (oords.length - elemInfo[(j - 1) * 3] + 1) / dim;
			} else {
				numPoints = (elemInfo[3 * j] - elemInfo[(j - 1) * 3]) / dim;
			}
			ordOffset = elemInfo[(j - 1) * 3] - 1;
			isRectangle = (elemInfo[(j - 1) * 3 + 2] == 3);
			poly = null;
			polyOords = new double[numPoints * dim];
			for (int i = 0; i < numPoints * dim; i++) {
				polyOords[i] = oords[i + ordOffset];
			}

			// Starting a member flushes the previous one if it kept any rings. Its first ring is
			// built counterclockwise.
			if (startNewMember) {
				if (polygonElements != null && polygonElements.size() > 0) {
					multiPolygonPoints.add(polygonElements);
				}
				polygonElements = new ArrayList<ArrayList<Point2D>>();
				if (isRectangle) {
					poly = clipRectangle(dim, polyOords, vt, false);
				} else {
					poly = clipRing(dim, polyOords, vt);
				}
				if (poly != null && poly.size() > 0) {
					polygonElements.add(poly);
				}
			} else {
				if (isRectangle) {
					poly = clipRectangle(dim, polyOords, vt, true);
				} else {
					poly = clipRing(dim, polyOords, vt);
				}

				if (poly != null && poly.size() > 0) {
					polygonElements.add(poly);
				}
			}
			// an interior ring (2003) belongs to the current member
			if (j != numElements) {
				// Etypes 1003, 2003, 1003 give two members: [outer, hole] and [outer]. The last
				// element has no successor to inspect.
				if (elemInfo[3 * j + 1] == 2003) {
					startNewMember = false;
				} else {
					startNewMember = true;
				}
			}
		}
		// The final member is only added here, because a flush otherwise happens only when a new
		// member starts.
		if (polygonElements != null && polygonElements.size() > 0) {
			multiPolygonPoints.add(polygonElements);
		}
		if(multiPolygonPoints.size() == 0)
			return null;
		return multiPolygonPoints;
	}
}

/*
 * Converts GML geometry elements in a DOM tree into JGeometry objects. fromNodeToGeometry
 * dispatches on the element's local name to a builder for each type. Each builder reads the SRID
 * from the srsName attribute and finds coordinate elements through getFirst and getAll, which
 * strip the namespace prefix and match names case-insensitively. It turns their text or child
 * values into flat ordinate arrays and passes them to JGeometry factory methods, or to
 * constructors with hand-built element info. Multi-part and collection types repeat this for each
 * member and merge the parts. The only mutable static state is the srs namespace string, which the
 * conversion methods do not read.
 */
package oracle.sdovis.gml;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.spatial.geometry.DataException;
import oracle.spatial.geometry.JGeometry;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GML {
	/**
	 * Attribute names and defaults for the GML 2 separators between values and between tuples,
	 * read only by guessDimensionality; a coordinates element without these attributes is treated
	 * as comma between values and space between tuples.
	 */
	private static final String GML2_CS_ATTRIBUTE = "cs"; //$NON-NLS-1$
	private static final String GML2_CS_ATTRIBUTE_DEFAULT_VALUE = ","; //$NON-NLS-1$
	private static final String GML2_TS_ATTRIBUTE = "ts"; //$NON-NLS-1$
	private static final String GML2_TS_ATTRIBUTE_DEFAULT_VALUE = " "; //$NON-NLS-1$

	/**
	 * Static, so a value set through setsrsNameSpace is seen by every caller in the process; it
	 * starts as "Test".
	 */
	protected static String _srsNameSpace = "Test"; //$NON-NLS-1$

	private static Logger logger =
		LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

	// *****************************************************************************************************
	// * GETTERS and SETTERS
	// *****************************************************************************************************
	// setter method for srsNameSpace
	public static void setsrsNameSpace(String srsNameSpace) {
		_srsNameSpace = srsNameSpace;
	}

	// getter method for srsNameSpace
	public static String getNameSpace() {
		return _srsNameSpace;
	}

	// *****************************************************************************************************
	// * NODE TO JGEOM METHODS
	// *****************************************************************************************************
	// Reads the ordinates either from a <coordinates> text element or from <coord> elements
	private final static double[] getOrdinatesFromNode (final Node nd) {
		// With a one-step path getFirst checks only direct children, so coordinates or coord must
		// sit right under nd; the text form is tried first and coord is the fallback.
		Node coordNode = GML.getFirst(nd, new String[]{"coordinates"});
		if (coordNode == null)
			coordNode = GML.getFirst(nd, new String[]{"coord" });
		String name = coordNode.getNodeName();
		// In the text form every ordinate comes from the first text child, split on commas and
		// whitespace by addCoords; in the coord form every element child of nd is read as one
		// coordinate.
		if (GML.normalize(name).equalsIgnoreCase("coordinates")) { //$NON-NLS-1$
			return parseCoordinates(coordNode.getFirstChild().getNodeValue(),
					", \n\t\r\f"); //$NON-NLS-1$
		} else if (GML.normalize(name).equalsIgnoreCase("coord")) { //$NON-NLS-1$
			return parseCoordinates(nd.getChildNodes());
		} else
			return new double[0];
	}

	/**
	 * The dimension is the number of element children of the first element in the list, and every
	 * coordinate is taken to have that many; two coord elements holding X and Y give coordCnt 2,
	 * dim 2 and the result {x1,y1,x2,y2}.
	 */
	private final static double[] parseCoordinates (final NodeList nl) {
		int coordCnt = 0;
		Node e = null;
		for (int i=0; i<nl.getLength(); i++)
			if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
				if (e == null)
					e = nl.item(i);
				coordCnt++;
			}
		int dim = 0;
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
			if (c.getNodeType() == Node.ELEMENT_NODE)
				dim++;
		double[] ordinates = new double[coordCnt*dim];
		// Any parse failure, or a coordinate with more values than the first one that overruns the
		// array, is rethrown as IllegalArgumentException with the original cause.
		try {
			for (int i=0, k=0; i<nl.getLength(); i++) {
				e = nl.item(i);
				if (e.getNodeType() != Node.ELEMENT_NODE)
					continue;
				NodeList nl2 = e.getChildNodes();
				for (int j=0, m=0; j<nl2.getLength(); j++) {
					Node e2 = nl2.item(j);
					if (e2.getNodeType() == Node.ELEMENT_NODE)
						ordinates[k*dim+m++] = Double.parseDouble(e2.getFirstChild().getNodeValue().trim());
				}
				// k advances only on element nodes, so whitespace text between coord elements
				// leaves no gaps in the array.
				k++;
			}
			return ordinates;
		} catch (Exception ex) {
			throw new IllegalArgumentException("Invalid coord values", ex);
		}
	}

	/**
	 * Tokens come from addCoords split on commas and whitespace and are parsed in order; a token
	 * that is not a number makes Double.parseDouble throw NumberFormatException.
	 */
	private final static double[] parseCoordinates (final String in, final String delimiter) {
		Vector coords = new Vector();
		addCoords(coords, in);
		double[] result = new double[coords.size()];
		for (int i=0; i<result.length; i++)
			result[i] = Double.parseDouble((String)coords.get(i));
		return result;
	}

	/**
	 * The prefix before the first colon picks the case. With "EPSG:4326" the prefix is EPSG and
	 * the text after the first colon parses to 4326. With "urn:ogc:def:crs:EPSG::4326" that text
	 * does not parse, so the part from "EPSG" on is cut after its last colon, giving 4326. A
	 * missing srsName or one without a colon makes substring throw, leaving srid 0; an unparsable
	 * number also gives 0.
	 */
	private final static int getSRIDFromNode (final Node nd) throws Exception {
		int srid = 0;
		String srsName = GML.getAttributeOrDefault(nd, "srsName", null);
		String NormsrsName=GML.normalize(srsName);
		String srsNameSt=null;
		try {
			srsNameSt=srsName.substring(0, srsName.indexOf(":"));
		} catch (Exception ex) {
			srid = 0;
		}
		if (srsNameSt == null) {
			return srid;
		} else if (srsNameSt.equalsIgnoreCase("SDO") ||
				srsNameSt.equalsIgnoreCase("EPSG") ||
				srsNameSt.equalsIgnoreCase("URN")) {
			try {
				srid = Integer.parseInt(NormsrsName);
			} catch (Exception ex) {
				try {
					String epsgStr = NormsrsName.substring(NormsrsName.indexOf("EPSG"));
					epsgStr = epsgStr.substring(epsgStr.lastIndexOf(':')+1);
					srid = Integer.parseInt(epsgStr);
				} catch (Exception ex2) {
					srid = 0;
				}
			}
			return srid;
		} else {
			// Any other prefix is an error, so conversion of the whole geometry stops here instead
			// of falling back to SRID 0.
			throw new Exception("Unknown SRS prefix: "+srsNameSt);
		}
	}

	/**
	 * Returns null for a null node or a null or empty name; in case-insensitive mode it scans the
	 * attributes in order and returns the first whose name matches, otherwise it does an exact
	 * getNamedItem lookup.
	 */
	private static Node getAttribute(
			Node node, 
			String attNameToSearch, 
			boolean ignoreCase) {

		if (node == null || attNameToSearch == null || 
				attNameToSearch.length() == 0)
			return null;

		NamedNodeMap attributes = node.getAttributes();
		if (ignoreCase) {
			for (int k = 0; k < attributes.getLength(); ++k) {
				Node att = attributes.item(k);
				if (attNameToSearch.equalsIgnoreCase(att.getNodeName()))
					return att;
			}
			return null;
		} else
			return attributes.getNamedItem(attNameToSearch);
	}

	/**
	 * The lookup is always case-insensitive; the value is trimmed, and a missing, empty or blank
	 * value yields defaultValue.
	 */
	private final static String getAttributeOrDefault (
			final Node node, 
			final String attName,
			final String defaultValue) {
		String attValue = null;
		Node attNode = null;
		if ((attNode = getAttribute(node, attName, true)) != null)
			attValue = attNode.getNodeValue().trim();
		if (attValue == null || attValue.length() == 0)
			attValue = defaultValue;
		return attValue;
	}

	/**
	 * The dimension is taken from the first tuple only: with the default separators "1,2,3 4,5,6"
	 * gives idx 5, sub "1,2,3", two commas, plus one, so 3; only the first character of cs is
	 * compared, and without any tuple separator the whole string counts as one tuple.
	 */
	private final static int guessDimensionality (final Node nd) {
		Node coordNode = GML.getFirst(nd, new String[]{"coordinates"});
		if (coordNode == null)
			coordNode = GML.getFirst(nd, new String[]{"coord" });
		String name=GML.normalize(coordNode.getNodeName());
		if (GML.normalize(name).equalsIgnoreCase("coordinates")) { //$NON-NLS-1$
			String ts = getAttributeOrDefault(coordNode, GML2_TS_ATTRIBUTE, GML2_TS_ATTRIBUTE_DEFAULT_VALUE);
			String cs = getAttributeOrDefault(coordNode, GML2_CS_ATTRIBUTE, GML2_CS_ATTRIBUTE_DEFAULT_VALUE);
			// Trimming first drops leading whitespace, which would otherwise put the tuple
			// separator at index 0 and yield an empty first tuple with dimension 1.
			String s = coordNode.getFirstChild().getNodeValue().trim();
			// remove new lines and tabs from the initial coordinate string
			s = s.replaceAll("\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
			s = s.replaceAll("\t", " "); //$NON-NLS-1$ //$NON-NLS-2$
			int idx = s.indexOf(ts);
			if (idx == -1)
				idx = s.length();
			String sub = s.substring(0, idx);
			int cnt=0;
			for (int i=0; i<sub.length(); i++)
				if (sub.charAt(i) == cs.charAt(0))
					cnt++;
			cnt++;
			return cnt;
		} else if (GML.normalize(name).equalsIgnoreCase("coord")) { //$NON-NLS-1$
			int cnt=0;
			for (Node c = coordNode.getFirstChild(); c != null; c = c.getNextSibling())
				if (c.getNodeType() == Node.ELEMENT_NODE)
					cnt++;
			return cnt;
		} else
			return 0;
	}

	// Example:   <gml:Point><gml:coord><gml:X>-84.22</gml:X><gml:Y>40.512</gml:Y></gml:coord></gml:Point>
	public static JGeometry fromNodeToPoint(final Node nd) throws Exception {
		// Returns null when nd has no child at all or when the ordinate count is neither 2 nor 3,
		// so callers must expect null as well as exceptions.
		int srid = 0;
		Node clist = nd.getFirstChild();
		if (clist == null) {
			return null;
		} else {
			srid = getSRIDFromNode(nd);
			double[] cs = getOrdinatesFromNode(nd);
			if (cs.length == 2) 
				return new JGeometry(cs[0],cs[1], srid);
			else if (cs.length == 3) 
				return new JGeometry(cs[0],cs[1],cs[2], srid);
			else
				return null;
		}
	}

	// Box given by two corner points; the result is normalized to min/max
	public final static JGeometry fromNodeToEnvelope (final Node nd) throws Exception {
		// Needs at least four ordinates, read as x1,y1,x2,y2 of two corners; corners (5,1) and
		// (2,4) give the box with minimum (2,1) and maximum (5,4), and fewer ordinates make the
		// array access throw.
		int srid = getSRIDFromNode(nd);
		double[] coords = getOrdinatesFromNode(nd);
		return new JGeometry(
				Math.min(coords[0], coords[2]),Math.min(coords[1], coords[3]),
				Math.max(coords[0], coords[2]),Math.max(coords[1], coords[3]), srid);
	}

//	LineStrings:
//	<gml:LineString> 
//	<gml:coordinates cs="," ts=" " decimal="."> 
//	-71.0312635,42.3581892 
//	-72.0,33.3 
//	-71.5,43.2 
//	</gml:coordinates> 
//	</gml:LineString>
	public static JGeometry fromNodeToLineString (final Node nd) throws Exception {
		// The dimension guessed from the first tuple is applied to the whole flat ordinate array,
		// so every tuple must have the same number of values.
		int srid = getSRIDFromNode(nd);
		int dimension=guessDimensionality(nd);
		double[] coordinates = getOrdinatesFromNode(nd);
		return JGeometry.createLinearLineString(coordinates, dimension, srid);	
	}

//	Polygons:
//	<gml:Polygon>
//	<gml:outerBoundaryIs>
//	   <gml:LinearRing> 
//	   <gml:coordinates cs="," ts=" " decimal="."> 
//	   -71.0,42.3 
//	   -72.0,33.3 
//	   -71.5,43.2 
//	   -71.3,43.1 
//	   -71.0,42.3
//	   </gml:coordinates> 
//	   </gml:LinearRing> 
//	</gml:outerBoundaryIs>
//	<gml:innerBoundaryIs>
//	   <gml:LinearRing> 
//	   <gml:coordinates cs="," ts=" " decimal="."> 
//	   -71.2,42.7 
//	   -71.5,43.1 
//	   -71.6,42.0 -71.2,42.7 
//	   </gml:coordinates> 
//	   </gml:LinearRing> 
//	</gml:innerBoundaryIs>
//	</gml:Polygon>
	public static JGeometry fromNodeToPolygon (final Node nd) throws Exception {
		// The outer ring goes first in the ring array and the inner rings follow in document
		// order, the order createLinearPolygon reads as exterior then holes; path steps match
		// case-insensitively, so "outerBoundaryIS" finds outerBoundaryIs.
		int srid = getSRIDFromNode(nd);
		int dim=guessDimensionality(GML.getFirst(nd, new String[]{"outerBoundaryIS","LinearRing"}));
		Vector innerRings = GML.getAll(nd, new String[]{"innerBoundaryIS", "LinearRing"});
		Object[] rings = new Object[innerRings.size()+1];
		rings[0] = getOrdinatesFromNode(GML.getFirst(nd, new String[]{"outerBoundaryIS", "LinearRing"}));
		for (int i=0; i<innerRings.size(); i++){
			double[] ordinates = getOrdinatesFromNode((Node)innerRings.get(i));
			rings[i+1]=ordinates;
		}
		return JGeometry.createLinearPolygon(rings, dim, srid);
	}

	// Surfaces are read the same way as polygons
	public static JGeometry fromNodeToSurface (final Node nd) throws Exception {
		// Same steps as fromNodeToPolygon, so a Surface must use the same outerBoundaryIs and
		// innerBoundaryIs ring layout.
		int srid = getSRIDFromNode(nd);
		int dim = guessDimensionality(GML.getFirst(nd, new String[]{"outerBoundaryIS", "LinearRing"}));
		Vector innerRings = GML.getAll(nd, new String[]{"innerBoundaryIS", "LinearRing"});
		Object[] rings = new Object[innerRings.size()+1];
		rings[0] = getOrdinatesFromNode(GML.getFirst(nd, new String[]{"outerBoundaryIS", "LinearRing"}));
		for (int i=0; i<innerRings.size(); i++){
			double[] ordinates = getOrdinatesFromNode((Node)innerRings.get(i));
			rings[i+1]=ordinates;
		}
		return JGeometry.createLinearPolygon(rings, dim, srid);
	}
	
	//   * Multi-objects:
	//		<gml:MultiLineString> <!-- begin multilinestring -->
	//    	<gml:lineStringMember> <!-- begin linestring a -->
	//       	*** (linestring a definition) ***
	//    </gml:lineStringMember> <!-- end linestring a --> 
	//	<gml:lineStringMember> <!-- begin linestring b -->
	//       	*** (linestring b definition) ***
	//     </gml:lineStringMember> <!-- end linestring b -->
	// 	</gml:MultiLineString> <!-- end multilinestring -->
	//
	public static JGeometry fromNodeToMultiLineString(final Node nd) throws Exception {
		int srid = 0;
		int dim=0;
		double[] ordinates;
		Object[] stringArray;
		srid = getSRIDFromNode(nd);

		// The dimension comes from the first member only and is applied to every member's
		// ordinates.
		dim=guessDimensionality(GML.getFirst(nd, new String[]{"lineStringMember", 
				"LineString"}));
		
		// Each LineString directly under a lineStringMember contributes one ordinate array, in
		// document order.
		Vector lineStrings = GML.getAll(nd, new String[]{"lineStringMember", "LineString"});
		stringArray = new Object[lineStrings.size()];
		for (int i=0; i<lineStrings.size(); i++){
			ordinates = getOrdinatesFromNode((Node)lineStrings.get(i));
			stringArray[i]=ordinates;
		}
		return JGeometry.createLinearMultiLineString(stringArray, dim, srid);
	}

	/*
		<!-- Multi-objects:
	 	Example: points (in the form of a MultiPoint)>
	   	<gml:MultiPoint> <!-- begin multipoint -->
		<gml:pointMember> <!-- begin point a -->
	       *** (point a definition) *** 
	    </gml:pointMember> <!-- end point a -->
		<gml:pointMember> <!-- begin point b -->
	    	*** (point b definition) *** 
	    </gml:pointMember> <!-- end point b -->
	</gml:MultiPoint> <!-- end multipoint -->
	 */
	public static JGeometry fromNodeToMultiPoint(final Node nd) throws Exception {
		int srid = getSRIDFromNode(nd);
		// As with line strings, the first point sets the dimension for all points, and each Point
		// under a pointMember contributes one ordinate array.
		int dim=guessDimensionality(GML.getFirst(nd, new String[]{"pointMember", 
				"Point"}));
		
		Vector points = GML.getAll(nd, new String[]{"pointMember", "Point"});
		Object[] pointArray = new Object[points.size()];
			
		for (int i=0; i<points.size(); i++) {
			double[] ordinates = getOrdinatesFromNode((Node)points.get(i));
			pointArray[i]=ordinates;
		}
		return JGeometry.createMultiPoint(pointArray, dim, srid);
	}

	public static JGeometry fromNodeToGeometry(final Node nd) throws Exception {
		// Unlike the path helpers, this dispatch compares the local name case-sensitively; any
		// other name raises DataException carrying the full node name.
		String name=GML.normalize(nd.getNodeName());
		if (name.equals("Point"))
			return fromNodeToPoint(nd);
		else if (name.equals("LineString"))
			return fromNodeToLineString(nd);
		else if (name.equals("Polygon"))
			return fromNodeToPolygon(nd);
		else if (name.equals("Surface"))
			return fromNodeToSurface(nd);
		else if (name.equals("MultiPoint"))
			return fromNodeToMultiPoint(nd);
		else if (name.equals("MultiLineString"))
			return fromNodeToMultiLineString(nd);
		else if (name.equals("Box"))
            return fromNodeToEnvelope(nd);
		else if (name.equals("LinearRing"))
            return fromNodeToLinearRing(nd);
		else if (name.equals("MultiPolygon"))
            return fromNodeToMultiPolygon(nd);
		else if (name.equals("MultiGeometry"))
            return fromNodeToGeometryCollection(nd);
		throw new DataException("GML Geometry type " + nd.getNodeName() + " not supported.");
	}

	/**
	 * Upper-case local names that fromNodeToGeometryCollection accepts as the geometry inside a
	 * geometryMember.
	 */
	protected final static Set<String> gmlTypes = new HashSet<String>(19);
	static {
		gmlTypes.add("POINT");
		gmlTypes.add("LINESTRING");
		gmlTypes.add("POLYGON");
		gmlTypes.add("MULTIPOINT");
		gmlTypes.add("MULTILINESTRING");
		gmlTypes.add("BOX");
		gmlTypes.add("LINEARRING");
		gmlTypes.add("MULTIPOLYGON");
		gmlTypes.add("MULTIGEOMETRY");
	}

    /**
     * Works in two passes: the first converts each member and sums element info and ordinate
     * lengths so both arrays can be allocated exactly; the second copies the parts in with shifted
     * offsets.
     */
    public static JGeometry fromNodeToGeometryCollection (final Node nd) throws Exception {
        // fill a vector with the JGeometry objects for all the geometries in nd
        Vector subGeoms = new Vector();
    
        // also determine the number of elements and coordinates needed for the
        // final geometry
        int elemInfoLength = 0;
        int coordsLength = 0;
        // loop: process next geometry in geometry collection
        Vector subGeomNodes = GML.getAll(nd, new String[]{"geometryMember"});
        for (int subGeomNodeNum=0; subGeomNodeNum<subGeomNodes.size(); subGeomNodeNum++) {
    			Node memberGeomNode = (Node)subGeomNodes.get(subGeomNodeNum);
    			// skip children until one of a known geometry type is found
    			Node subGeomNode = null;
    			// Skips text and other children until the first whose upper-cased local name is in
    			// gmlTypes; a member without one is passed over and adds nothing.
    			for (subGeomNode=memberGeomNode.getFirstChild();
    			subGeomNode!=null && !gmlTypes.contains(GML.normalize(subGeomNode.getNodeName().toUpperCase()));
    			subGeomNode=subGeomNode.getNextSibling()) ;
    			if (subGeomNode!=null) {
        			JGeometry subGeom = GML.fromNodeToGeometry(subGeomNode);
        			subGeoms.add(subGeom);
        			// update element and coordinate count
        			// "point" geometries return simple ordinates; special case
        			if (subGeom.getPoint() != null) {
        		        // A point keeps its coordinates in the point array instead of element
        		        // info, so it is counted as one three-entry triple plus its point length,
        		        // matching what the second pass writes.
        		        elemInfoLength += 3;
        		        coordsLength += subGeom.getPoint().length;
        			} else {
        		        elemInfoLength += subGeom.getElemInfo().length;
        		        coordsLength += subGeom.getOrdinatesArray().length;
        			}
        		}
        }
        // Only the collection's own srsName sets the result's SRID; member SRIDs are not carried
        // over.
        int srid = getSRIDFromNode(nd);
        
        // Create the elem info and ordinates arrays
        // format with multiple geometries:
        //   total_offset, etype_1, interp_1, total_offset, etype_2, interp_2....
        // where each offset is shifted by the ordinates already written
        int[] elemInfo = new int[elemInfoLength];
        double[] ordinates = new double[coordsLength];
        int posInElemInfo = 0, posInOrdinates = 0;
        
        for (int subGeomNum=0; subGeomNum<subGeoms.size(); subGeomNum++) {
    	   		JGeometry subGeom = (JGeometry)subGeoms.get(subGeomNum);
            int[] subGeomElemInfo = subGeom.getElemInfo();
            double[] subGeomOrdinates = subGeom.getOrdinatesArray();
            
            if (subGeom.getPoint() != null) {
        	   		// Example: a point with 2 ordinates written first gets the triple {1,1,1} and
        	   		// posInOrdinates becomes 2; a following line string with element info {1,2,1}
        	   		// and 6 ordinates is then written as {3,2,1}.
        	   		elemInfo[posInElemInfo + 0] = posInOrdinates + 1; // offset
        	   		elemInfo[posInElemInfo + 1] = 1;  // etype
        	   		elemInfo[posInElemInfo + 2] = 1;  // interp
        	   		posInElemInfo += 3;
        	   		for (int c = 0; c < subGeom.getPoint().length; c ++) {
        	   			ordinates[posInOrdinates + c] = subGeom.getPoint()[c];
        	   		}
        	   		posInOrdinates += subGeom.getPoint().length;
            } else {
        	   		// Each triple's offset is shifted by the ordinates already written, while
        	   		// element type and interpretation are copied unchanged.
        	   		for (int i=0; i<subGeomElemInfo.length; i+=3) {
        	   			elemInfo[posInElemInfo + i + 0] = subGeomElemInfo[i+0] + posInOrdinates;
        	   			elemInfo[posInElemInfo + i + 1] = subGeomElemInfo[i+1];
        	   			elemInfo[posInElemInfo + i + 2] = subGeomElemInfo[i+2];
        	   		}
        	   		posInElemInfo += subGeomElemInfo.length;
        	        for (int i=0; i<subGeomOrdinates.length; i++)
        	        	ordinates[posInOrdinates + i] = subGeomOrdinates[i];
        	   		posInOrdinates += subGeomOrdinates.length;
            }
        }
        // 2004 is the SDO gtype for a two-dimensional collection.
        return new JGeometry(2004, srid, elemInfo, ordinates); 
    }

    //Example:         <gml:LinearRing> 
    // <gml:coordinates> -32.970903,-60.673704 -32.970909,-60.673936 -32.971025,-60.673937 -32.970903,-60.673704  </gml:coordinates>
    // </gml:LinearRing>

    public static JGeometry fromNodeToLinearRing (final Node nd) throws Exception  {
    		// Only the text form of the first coordinates child is read here, split on commas and
    		// whitespace.
    		Node ringCoords = GML.getFirst(nd, new String[] {"coordinates"});
    		Vector coordVector = new Vector();
    		addCoords(coordVector,ringCoords.getFirstChild().getNodeValue());
    		
    		int srid = getSRIDFromNode(nd);
    		// The ring is stored as one line string element starting at ordinate 1 with gtype
    		// 2002, a two-dimensional line, so the result is a line geometry, not a polygon.
    		int[] elemInfo = { 1, 2, 1 }; // linestring within geometry...

    		double[] ordinates = new double[coordVector.size()]; 
    		for (int i=0; i < ordinates.length; i++) {
    			ordinates[i] = Double.parseDouble((String) coordVector.get(i));
    		}
    		return new JGeometry(2002, srid, elemInfo, ordinates);
    }
//    Example:
//    <gml:MultiPolygon> 
//    	<gml:polygonMember>
//    		<gml:Polygon>
//         	<gml:outerBoundaryIs>
//	      <gml:LinearRing> 
//	    	<gml:coordinates cs="," ts=" " decimal="."> 
//	    		   -71.0,42.3 
//	    		   -72.0,33.3 
//	    		   -71.5,43.2 
//	    		   -71.3,43.1 
//	    		   -71.0,42.3
//	       </gml:coordinates>
//	      </gml:LinearRing> 
//		 </gml:outerBoundaryIs>
//		 <gml:innerBoundaryIs>
//	      <gml:LinearRing> 
//	    	<gml:coordinates cs="," ts=" " decimal="."> 
//	    		   -71.2,42.7 
//	    		   -71.5,43.1 
//	    		   -71.6,42.0 -71.2,42.7 
//	       </gml:coordinates>
//	    </gml:LinearRing> 
//		 </gml:innerBoundaryIs>
//		 </gml:Polygon>
//		</gml:polygonMember>
//   </gml:MultiPolygon>
    
    public static JGeometry fromNodeToMultiPolygon (final Node nd)
        throws Exception
  {
    	 // Polygons are found only as Polygon children of polygonMember, and all their rings end
    	 // up in one flat geometry.
    	 Vector polygons = GML.getAll(nd, new String[] {"polygonMember","Polygon"});

        Vector elemInfoVector = new Vector();
        Vector coordVector = new Vector();
        
        for (int polygonNum=0; polygonNum < polygons.size(); polygonNum++) {
        	Node polygon = (Node)polygons.get(polygonNum);
        	// For each polygon every outer ring coordinates element is written before its inner
        	// rings, so the holes follow their exterior in the element info.
        	Vector innerRingCoords = GML.getAll(polygon, new String[] {"innerBoundaryIs","LinearRing","coordinates"});
        	Vector outerRingCoords = GML.getAll(polygon, new String[] {"outerBoundaryIs","LinearRing","coordinates"});
        	// first the outer rings, then the inner rings
        	for (int i=0; i<outerRingCoords.size(); i++) {
            // The offset counts single ordinate tokens, not tuples: an outer ring of 5 x,y pairs
            // adds 10 tokens, so the next ring starts at offset 11.
            elemInfoVector.add("" + (coordVector.size() + 1));  // +1 is cause elem starts at 1
            elemInfoVector.add("1003");                         // exterior ring
            elemInfoVector.add("1");                            // straight edges
            addCoords(coordVector, ((Node)outerRingCoords.get(i)).getFirstChild().getNodeValue());
      	}
        	for (int i=0; i<innerRingCoords.size(); i++) {
            elemInfoVector.add("" + (coordVector.size() + 1));  // +1 is cause elem starts at 1
            elemInfoVector.add("2003");                         // interior ring
            elemInfoVector.add("1");                            // straight edges
            addCoords(coordVector, ((Node)innerRingCoords.get(i)).getFirstChild().getNodeValue());        		
        	}
        }

        // Element info is gathered as strings and parsed back to int here; the SRID comes from the
        // MultiPolygon node alone.
        int srid = getSRIDFromNode(nd);
        int[] elemInfo = new int[elemInfoVector.size()];
        for (int i = 0; i < elemInfo.length; i++) {
            elemInfo[i] = Integer.parseInt((String) elemInfoVector.get(i));
        }               

        double[] ordinates = new double[coordVector.size()];
        for (int i = 0; i < ordinates.length; i++) {
            ordinates[i] = Double.parseDouble((String) coordVector.get(i));
        }               

        // 2007 is the SDO gtype for a two-dimensional multipolygon.
        return new JGeometry(2007, srid, elemInfo, ordinates);
    }
    
 	// commas or spaces
    protected static void addCoords (final Vector coordVector, final String newCoords) {
        // Commas become spaces and tokens split on whitespace, so "1,2 3,4" appends
        // "1","2","3","4"; tokens are appended to coordVector, so repeated calls build one flat
        // list.
        StringTokenizer tokenizer = new StringTokenizer(newCoords.replace(',',' '));
        while (tokenizer.hasMoreElements())
            coordVector.add(tokenizer.nextElement());
    }
    // not a good name -- this is more for "GML nodes", which may not have any text of their own
    public static Vector getAll (final Node start, final String[] path) {
        // Every node reached by the path is returned in document order, with each step matching a
        // child's local name case-insensitively; no match gives an empty Vector.
        Vector result = new Vector();
        getAll(start, path, 0, result);
        return result;
    }
    // not a good name -- this is more for "GML nodes", which may not have any text of their own
    // filters namespaces out
    public static void getAll (final Node start, final String[] path, final int posInPath, final Vector result) {
        // Depth-first, so all matches under one matching child come before those under its later
        // siblings; the path must be non-empty since posInPath indexes it.
        for (Node child = start.getFirstChild(); child != null; child = child.getNextSibling()) {
        	if (GML.normalize(child.getNodeName()).equalsIgnoreCase(path[posInPath])) {
                if (posInPath+1==path.length)
                    result.add(child);
                else
                    getAll(child, path, posInPath+1, result);
            }
        }
    }

    // this is more for "GML nodes", which may not have any text of their own
    // filters namespaces out
    protected static Node getFirst (final Node start, final String[] path) {
    		return getFirst(start, path, 0);
    }
    /**
     * It backtracks: if a matching child has no match further down, the search goes on with that
     * child's later siblings; it returns null when nothing matches.
     */
    protected static Node getFirst (final Node start, final String[] path, final int posInPath) {
    		for (Node child = start.getFirstChild(); child != null; child = child.getNextSibling()) {
        	if (GML.normalize(child.getNodeName()).equalsIgnoreCase(path[posInPath])) {
                if (posInPath+1==path.length)
                    return child;
                else {
                		Node result = getFirst(child, path, posInPath+1);
                		if (result != null)
                			return result;
                }
            }
    		}
    		return null;
    }
    // strips the namespace prefix from a node name
    protected static String normalize (final String nodeName) {
	    	// Returns the text after the first colon, so "gml:Point" becomes "Point"; a name
	    	// without a colon is returned as is and null stays null.
	    	if (nodeName==null)
	        return null;
	    if (nodeName.indexOf(":")>=0)
	    	return nodeName.substring(nodeName.indexOf(":")+1);
	    else
	     	return nodeName;
    }
}

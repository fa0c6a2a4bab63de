package oracle.sdovis.gml;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import oracle.mapviewer.share.util.LogFactory;
import oracle.spatial.geometry.DataException;
import oracle.spatial.geometry.J3D_Geometry;
import oracle.spatial.geometry.JGeometry;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * GML3g is a class providing methods for converting a GML 3 geometry object to a JGeometry object.
 * 
 */
public class GML3g {

    private static final String GML_POS_ELEMENT = "pos";

    public static final String GML_POS_LIST_ELEMENT = "posList";

    private static final String GML_CS_ATTRIBUTE = "cs";

    private static final String GML_CS_ATTRIBUTE_DEFAULT_VALUE = ",";

    private static final String GML_TS_ATTRIBUTE = "ts";

    private static final String GML_TS_ATTRIBUTE_DEFAULT_VALUE = " ";

    private static final String GML_DECIMAL_ATTRIBUTE = "decimal";

    private static final String GML_DECIMAL_ATTRIBUTE_DEFAULT_VALUE = ".";

    private static final String DECIMAL_SEPARATOR = ".";

    public static final String GML_SRS_DIMENSION_ATTRIBUTE = "srsDimension";

    public static final String GML_COORDINATES_ELEMENT = "coordinates";

    public static final String GML_COORD_ELEMENT = "coord";

    public static final String GML_LOWER_CORNER_ELEMENT = "lowerCorner";

    public static final String GML_UPPER_CORNER_ELEMENT = "upperCorner";

    public static final String GML_X = "X";

    public static final String GML_Y = "Y";

    public static final String GML_Z = "Z";

    /**
     * This is a regular expression matching a run of whitespace, including line breaks, between
     * numbers.
     */
    private static final String GML_DOUBLE_LIST_SEPARATOR = "\\s+";

    protected static String _srsNameSpace = "Test";

    private static Logger logger = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

    /**
     * Sets the srs name-space.
     * 
     * @param srsNameSpace
     *            the name-space to be used with the SRID number
     */
    public static void setsrsNameSpace(String srsNameSpace) {
        _srsNameSpace = srsNameSpace;
    }

    /**
     * Gets the srs name-space.
     * 
     * @return the name-space to be used with the SRID number
     */
    public static String getNameSpace() {
        return _srsNameSpace;
    }

    private static double[] asDoubleArray(List<Double> sourceList) {
        double[] doubleArray = new double[sourceList.size()];
        int listSize = sourceList.size();
        for (int i = 0; i < listSize; i++) {
            doubleArray[i] =
                    sourceList.get(i);
        }

        return doubleArray;
    }

    /**
     * A null node yields null. Otherwise the element's first child must be text, and runs of
     * whitespace separate the values, so " 1 2\n3 " gives 1, 2, 3.
     */
    private static double[] readDoubleList(Node node) {
        if (node == null)
            return null;
        // Text that is empty after trimming splits into one empty token, and parseDouble then
        // throws NumberFormatException.
        String[] dString = node.getFirstChild().getNodeValue().trim().split(GML_DOUBLE_LIST_SEPARATOR);
        double[] dArray = new double[dString.length];
        for (int i = 0; i < dString.length; i++) {
            dArray[i] = Double.parseDouble(dString[i]);
        }
        return dArray;
    }

    private static void copyDoubleValues(List<Double> destinationList, double[] sourceArray) {
        for (double number : sourceArray) {
            destinationList.add(number);
        }
    }

    /**
     * Returns a list of ordinates (doubles) from the node containing
     * coordinates
     * 
     * @param nd
     *            the node containing the coordinates
     * @return The ordinate list from a node
     */
    private static final double[] getOrdinatesFromNode(Node nd) {
        // A node with no children yields an empty array rather than null, so callers see a length
        // of 0.
        if (nd == null || nd.getFirstChild() == null) {
            return new double[0];
        }
        Node child = nd.getFirstChild();
        // The first child of a recognised kind decides the format. The loop returns from inside
        // its branch, so later children of other kinds are never read.
        do {
            if (child.getNodeType() == Node.TEXT_NODE) {
                continue;
            }
            String nodeName = child.getLocalName();
            if (GML_POS_ELEMENT.equalsIgnoreCase(nodeName)) {
                List<Double> cList = new ArrayList<Double>();
                copyDoubleValues(cList, readDoubleList(child));
                // All later pos siblings are appended in document order; siblings of any other
                // kind are passed over.
                while (child.getNextSibling() != null) {
                    child = child.getNextSibling();
                    nodeName = child.getLocalName();
                    if (GML_POS_ELEMENT.equalsIgnoreCase(nodeName)) {
                        copyDoubleValues(cList, readDoubleList(child));
                    }

                }
                return asDoubleArray(cList);
            }
            if (GML_POS_LIST_ELEMENT.equalsIgnoreCase(nodeName)) {
                return readDoubleList(child);
            }
            // The lowerCorner values come first, then those of every following upperCorner. In 2D
            // the result is lower x, lower y, upper x, upper y.
            if (GML_LOWER_CORNER_ELEMENT.equalsIgnoreCase(nodeName)) {
                List<Double> cList = new ArrayList<Double>();
                copyDoubleValues(cList, readDoubleList(child));
                while (child.getNextSibling() != null) {
                    child = child.getNextSibling();
                    nodeName = child.getLocalName();
                    if (GML_UPPER_CORNER_ELEMENT.equalsIgnoreCase(nodeName)) {
                        copyDoubleValues(cList, readDoubleList(child));
                    }

                }
                return asDoubleArray(cList);
            }
            if (GML_COORDINATES_ELEMENT.equalsIgnoreCase(nodeName)) {
                // The ts, cs and decimal attributes default to a space, a comma and a dot. A blank
                // attribute counts as absent.
                String ts = getAttributeOrDefault(child, GML_TS_ATTRIBUTE, GML_TS_ATTRIBUTE_DEFAULT_VALUE);
                String cs = getAttributeOrDefault(child, GML_CS_ATTRIBUTE, GML_CS_ATTRIBUTE_DEFAULT_VALUE);
                String decimal = getAttributeOrDefault(child, GML_DECIMAL_ATTRIBUTE, GML_DECIMAL_ATTRIBUTE_DEFAULT_VALUE);
                String nodeValue = child.getFirstChild().getNodeValue().trim();
                List<Double> dList = new ArrayList<Double>();
                // Pattern.quote makes each separator literal, except that the default ts matches
                // any run of whitespace. With cs ";" and decimal ",", the text "1,5;2 3;4,5"
                // gives 1.5, 2, 3, 4.5.
                for (String touple : nodeValue.split(ts.equals(GML_TS_ATTRIBUTE_DEFAULT_VALUE) ? GML_DOUBLE_LIST_SEPARATOR : Pattern.quote(ts))) {
                    for (String coordinate : touple.split(Pattern.quote(cs))) {
                        if (!decimal.equals(DECIMAL_SEPARATOR)) {
                            coordinate = coordinate.replace(decimal, DECIMAL_SEPARATOR);
                        }
                        dList.add(Double.parseDouble(coordinate));
                    }
                }
                return asDoubleArray(dList);
            }
            if (GML_COORD_ELEMENT.equalsIgnoreCase(nodeName)) {
                List<Double> cList = new ArrayList<Double>();
                readXYZCoord(child, cList);
                while (child.getNextSibling() != null) {
                    child = child.getNextSibling();
                    nodeName = child.getLocalName();
                    if (GML_COORD_ELEMENT.equalsIgnoreCase(nodeName)) {
                        readXYZCoord(child, cList);
                    }

                }
                return asDoubleArray(cList);
            }
        } while ((child = child.getNextSibling()) != null);
        // No recognised child means no ordinates, and an empty array is returned.
        return new double[0];
    }

    /**
     * Returns 0 when srsName is absent or has no colon. It throws when the prefix is not SDO, EPSG
     * or URN, or when an EPSG or URN name holds no readable number.
     */
    private static final int getSRIDFromNode(Node nd) throws Exception {

        int srid = 0;
        // The attribute is matched on its qualified name, ignoring case, and a blank value counts
        // as missing.
        String srsName = getAttributeOrDefault(nd, "srsName", null);
        String NormsrsName = normalize(srsName);
        String srsNameSt = null;
        try {
            // A null srsName or one without a colon makes substring throw. That is caught here,
            // srsNameSt stays null and the SRID 0 is returned.
            srsNameSt = srsName.substring(0, srsName.indexOf(":"));
        } catch (Exception ex) {
            srid = 0;
        }
        if (srsNameSt == null)
            return srid;

        // The text before the first colon is the prefix, compared ignoring case, so "epsg:4326"
        // passes this check.
        if (!(srsNameSt.equalsIgnoreCase("SDO") || srsNameSt.equalsIgnoreCase("EPSG") || srsNameSt.equalsIgnoreCase("URN"))) {

            throw new Exception("Invalid srsName for the Geometry Element");

        } else {
            try {
                // NormsrsName is everything after the first colon, so "EPSG:4326" parses directly
                // to 4326.
                srid = Integer.parseInt(NormsrsName);
            } catch (Exception ex) {
                try {
                    // This handles URN forms: "urn:ogc:def:crs:EPSG::4326" keeps "EPSG::4326", and
                    // the text after its last colon gives 4326. The search for "EPSG" is
                    // case-sensitive.
                    String epsgStr = NormsrsName.substring(NormsrsName.indexOf("EPSG"));
                    epsgStr = epsgStr.substring(epsgStr.lastIndexOf(':') + 1);
                    srid = Integer.parseInt(epsgStr);
                } catch (Exception ex2) {
                    // Only an SDO prefix falls back to SRID 0 when no number can be read. EPSG and
                    // URN names throw instead.
                    if (!srsNameSt.equalsIgnoreCase("SDO")) {
                        throw new Exception("Invalid srsName for the Geometry Element");
                    } else {
                        srid = 0;
                    }
                }
            }
        }

        return srid;

    }

    /**
     * Returns null for a null node or an empty name. The case-insensitive search compares
     * qualified names, so a prefixed attribute does not match its bare local name.
     */
    private static Node getAttribute(Node node, String attNameToSearch, boolean ignoreCase) {
        if (node == null || attNameToSearch == null || attNameToSearch.length() == 0)
            return null;

        NamedNodeMap attributes = node.getAttributes();
        if (ignoreCase) {
            for (int k = 0; k < attributes.getLength(); ++k) {
                Node att = attributes.item(k);
                if (attNameToSearch.equalsIgnoreCase(att.getNodeName())) {
                    return att;
                }
            }
            return null;
        } else {
            // When case matters, NamedNodeMap.getNamedItem does an exact lookup by node name.
            return attributes.getNamedItem(attNameToSearch);
        }
    }

    /**
     * The value is trimmed, and an empty value falls back to defaultValue, which may itself be
     * null.
     */
    private static final String getAttributeOrDefault(Node node, String attName, String defaultValue) {
        String attValue = null;
        Node attNode = null;
        if ((attNode = getAttribute(node, attName, true)) != null) {
            attValue = attNode.getNodeValue().trim();
        }
        if (attValue == null || attValue.length() == 0)
            attValue = defaultValue;
        return attValue;
    }

    /**
     * Appends the values of the X, Y and Z children in document order, not by name. Other children
     * are skipped, and each X, Y or Z child must hold a text child.
     */
    private static void readXYZCoord(Node node, List<Double> dList) {
        if (dList == null || node == null || node.getFirstChild() == null)
            return;

        Node dimensNode = node.getFirstChild();
        do {
            String dimensNodeName = dimensNode.getLocalName();
            if (GML_X.equalsIgnoreCase(dimensNodeName) || GML_Y.equalsIgnoreCase(dimensNodeName) || GML_Z.equalsIgnoreCase(dimensNodeName)) {
                dList.add(Double.parseDouble(dimensNode.getFirstChild().getNodeValue().trim()));
            }

        } while ((dimensNode = dimensNode.getNextSibling()) != null);

    }

    /**
     * Returns the dimension from the first child that holds coordinates. The result is 0 for a
     * null node, a node without children, or a node with no recognised child.
     */
    private static final int guessDimensionality(Node nd) {
        if (nd == null || nd.getFirstChild() == null) {
            return 0;
        }
        Node child = nd.getFirstChild();
        do {
            // In a do-while, continue jumps to the loop condition, so a skipped text node still
            // advances to the next sibling.
            if (child.getNodeType() == Node.TEXT_NODE) {
                continue;
            }
            String nodeName = child.getLocalName();
            if (GML_POS_LIST_ELEMENT.equalsIgnoreCase(nodeName) || GML_POS_ELEMENT.equalsIgnoreCase(nodeName)) {
                // An integer srsDimension attribute wins. A value that does not parse is ignored,
                // and the count of values is used instead.
                Node srsDimensionAttribute = getAttribute(child, GML_SRS_DIMENSION_ATTRIBUTE, true);
                if (srsDimensionAttribute != null) {
                    try {
                        return Integer.parseInt(srsDimensionAttribute.getNodeValue().trim());
                    } catch (Exception e) {
                    }
                }
                // srsDimension not found - try find dimension by counting spaces
                String doubleList = child.getFirstChild().getNodeValue().trim();
                // Without srsDimension the values of this one pos or posList are counted. "1 2"
                // gives 2 and "1 2 3" gives 3.
                int posibleDim = doubleList.trim().split(GML_DOUBLE_LIST_SEPARATOR).length;
                // Any count above 3 is taken as a 2D list. "0 0 1 1" gives 2, but a six-value 3D
                // posList without srsDimension also gives 2.
                if (posibleDim > 3)
                    posibleDim = 2;
                return posibleDim;
            }
            if (GML_COORDINATES_ELEMENT.equalsIgnoreCase(nodeName)) {
                String ts = getAttributeOrDefault(child, GML_TS_ATTRIBUTE, GML_TS_ATTRIBUTE_DEFAULT_VALUE);
                String cs = getAttributeOrDefault(child, GML_CS_ATTRIBUTE, GML_CS_ATTRIBUTE_DEFAULT_VALUE);
                String nodeValue = child.getFirstChild().getNodeValue().trim();
                // Line breaks and tabs become spaces, so with the default ts a tuple that starts
                // on a new line is still split off.
                nodeValue = nodeValue.replaceAll("\n", " ");
                nodeValue = nodeValue.replaceAll("\t", " ");
                int indexOfts = nodeValue.indexOf(ts);
                if (indexOfts != -1) {// keep only the first tuple
                    nodeValue = nodeValue.substring(0, indexOfts);
                }
                // Only the first tuple is split here, at each literal cs. "1,2
                // 3,4" is cut to "1,2", which gives 2.
                return nodeValue.split(Pattern.quote(cs)).length;
            }
            if (GML_COORD_ELEMENT.equalsIgnoreCase(nodeName)) {
                List<Double> cList = new ArrayList<Double>();
                readXYZCoord(child, cList);
                // The dimension equals the number of X, Y and Z children in the first coord
                // element.
                return cList.size();
            }
        } while ((child = child.getNextSibling()) != null);
        return 0;
    }

    /**
     * Converts a GML Point from the specified DOM node to a JGeometry Point
     * 
     * @param nd
     *            the GML geometry node
     * @return Point Represents the GML geometry as a JGeometry object
     * 
     */
    public static JGeometry fromNodeToPoint(Node nd) throws Exception {

        // A node without children gives null.
        int srid = 0;
        Node clist = nd.getFirstChild();

        if (clist == null) {
            return null;
        }

        srid = getSRIDFromNode(nd);
        double cs[] = getOrdinatesFromNode(nd);

        // Only 2 or 3 ordinates make a point; any other count gives null, not an exception.
        if (cs.length == 2) {
            return new JGeometry(cs[0], cs[1], srid);
        } else if (cs.length == 3) {
            return new JGeometry(cs[0], cs[1], cs[2], srid);
        }
        return null;
    }

    /**
     * Converts a GML Envelope from the specified DOM node to a JGeometry 2D or
     * 3D envelope. A 3D envelope whose lower and upper coordinates are equal in
     * any dimension becomes a 3D rectangle polygon, otherwise a 3D solid box.
     * 
     * @param nd
     *            the GML geometry node
     * @return envelope Envelope that represents the GML geometry as a JGeometry
     *         object
     * @exception Exception
     *                Might be thrown if the envelope has neither 4 nor 6 ordinates
     */
    public static final JGeometry fromNodeToEnvelope(Node nd) throws Exception {
        int srid = getSRIDFromNode(nd);
        double coords[] = getOrdinatesFromNode(nd);

        // The corners are put in min/max order, so lower (5, 1) and upper (2, 4) give the
        // rectangle 2, 1, 5, 4.
        if (coords.length == 4) {
            return new JGeometry(Math.min(coords[0], coords[2]), Math.min(coords[1],
                    coords[3]), Math.max(coords[0], coords[2]), Math.max(coords[1],
                            coords[3]), srid);
        } else if (coords.length == 6) {

            int ei[] = new int[3];
            double ords[] = new double[6];
            ords[0] = Math.min(coords[0], coords[3]);
            ords[1] = Math.min(coords[1], coords[4]);
            ords[2] = Math.min(coords[2], coords[5]);
            ords[3] = Math.max(coords[0], coords[3]);
            ords[4] = Math.max(coords[1], coords[4]);
            ords[5] = Math.max(coords[2], coords[5]);

            // The 1.0e-16 tolerance is far below the spacing of doubles at ordinary coordinate
            // sizes, so in practice a dimension counts as flat only when the corners are equal.
            if (Math.abs(coords[0] - coords[3]) < 1.0e-16
                    || Math.abs(coords[1] - coords[4]) < 1.0e-16
                    || Math.abs(coords[2] - coords[5]) < 1.0e-16) {
                // 3D envelope flat in at least one dimension
                ei[0] = 1;
                ei[1] = 1003;
                ei[2] = 3;
                // A flat 3D box becomes a polygon stored by its two corners (1003/3, gtype 3003);
                // a full box becomes a 1007/3 solid with gtype 3008.
                return new JGeometry(3003, srid, ei, ords);
            } else {
                ei[0] = 1;
                ei[1] = 1007;
                ei[2] = 3;
                return new JGeometry(3008, srid, ei, ords);
            }
        } else {
            // Any ordinate count other than 4 or 6 throws.
            throw new DataException("13357");
        }

    }

    /**
     * Converts a GML LineString from the specified DOM node to a JGeometry
     * LineString
     * 
     * @param nd
     *            the GML geometry node
     * @return LineString that represents the GML geometry as a JGeometry object
     * @exception Exception
     *                Might be thrown if the line string cannot be created
     */
    public static JGeometry fromNodeToLineString(Node nd) throws Exception {
        int srid = getSRIDFromNode(nd);
        int dimension = guessDimensionality(nd);
        double coordinates[] = getOrdinatesFromNode(nd);
        return JGeometry.createLinearLineString(coordinates, dimension, srid);
    }

    /**
     * Converts a GML Curve from the specified DOM node to a JGeometry Curve
     * 
     * @param nd
     *            the GML geometry node
     * @return LineString or Arc that represents the GML geometry as a JGeometry
     *         object depending on teh Curve specified: <LineString>, <Arc> or
     *         <BsplineType>
     * @exception Exception
     *                Might be thrown if the specified Segment is invalid (is not
     *                <LineString>, <Arc> or <BsplineType>
     */
    public static JGeometry fromNodeToCurve(Node nd) throws Exception {

        int srid = getSRIDFromNode(nd);

        // Only one segment is converted: the first LineStringSegment if there is one, else the
        // first Arc, else the first BSplineType.
        Node linestrsegment = getFirst(nd, new String[] {
                "segments", "LineStringSegment"
        });
        Node arcsegment = getFirst(nd, new String[] {
                "segments", "Arc"
        });
        Node bsplinesegment = getFirst(nd, new String[] {
                "segments", "BSplineType"
        });

        if (linestrsegment != null) {
            int dimension = guessDimensionality(linestrsegment);
            double coordinates[] = getOrdinatesFromNode(linestrsegment);
            return JGeometry.createLinearLineString(coordinates, dimension, srid);
        } else if (arcsegment != null) {
            int dimension = guessDimensionality(arcsegment);
            double coordinates[] = getOrdinatesFromNode(arcsegment);
            return JGeometry.createArc2d(coordinates, dimension, srid);
        } else if (bsplinesegment != null) {
            // The ordinate layout passed to createNURBScurve is [degree, control point count, each
            // control point's coordinates followed by its weight, knot count, knot values]. The
            // two counts are inserted once they are known.
            Vector<Double> ords = new Vector<Double>();
            int numcp = 0;
            int numkv = 0;

            int dimension = guessDimensionality(bsplinesegment);

            Node degreenode = getFirst(bsplinesegment, new String[] {
                    "degree"
            });
            // A degree element with a text child is required; its value becomes the first entry.
            ords.add(Double.valueOf(degreenode.getFirstChild().getNodeValue()));

            // Every sibling after the first posList/controlpoint is treated as a control point.
            // Each one must hold a weightedpoint and a weight element, and commas and whitespace
            // both separate their values.
            for (Node cpnode = getFirst(bsplinesegment, new String[] {
                    "posList", "controlpoint"
            }); cpnode != null; cpnode = cpnode.getNextSibling()) {
                Node wpnode = getFirst(cpnode, new String[] {
                        "weightedpoint"
                });
                addDoubleCoords(ords, wpnode.getFirstChild().getNodeValue());
                Node weightnode = getFirst(cpnode, new String[] {
                        "weight"
                });
                addDoubleCoords(ords, weightnode.getFirstChild().getNodeValue());
                numcp++;
            }
            // The control point count goes in at index 1, directly after the degree, shifting the
            // control point values one place right.
            ords.add(1, Double.valueOf(numcp));

            Node knotnode = getFirst(bsplinesegment, new String[] {
                    "knot"
            });
            // knots are value/multiplicity sibling pairs
            Node multnode;
            // Knots come as value/multiplicity pairs. The multiplicity must be the very next
            // sibling of its value, because getNextSibling is used with no element check.
            for (Node valuenode = getFirst(knotnode, new String[] {
                    "value"
            }); valuenode != null; valuenode = multnode.getNextSibling()) {
                multnode = valuenode.getNextSibling();
                int mult = Integer.valueOf(multnode.getFirstChild().getNodeValue());
                numkv += mult;

                // Each knot value is repeated multiplicity times, so value 0 with multiplicity 3
                // adds 0 0 0.
                for (int i = 0; i < mult; i++) {
                    ords.add(Double.valueOf(valuenode.getFirstChild().getNodeValue()));
                }
            }
            // The knot values are the last numkv entries, so the count is inserted just before
            // them. For degree 2 with three 2D control points and knots 0x3, 1x3 the array is [2,
            // 3, x1, y1, w1, x2, y2, w2, x3, y3, w3, 6, 0, 0, 0, 1, 1, 1].
            ords.add(ords.size() - numkv, Double.valueOf(numkv));

            double coordinates[] = new double[ords.size()];
            for (int i = 0; i < coordinates.length; i++) {
                coordinates[i] = ords.get(i);
            }

            return JGeometry.createNURBScurve(coordinates, dimension, srid);
        } else {
            throw new DataException("Invalid Curve");
        }

    }

    /**
     * Converts a GML Polygon from the specified DOM node to a JGeometry Polygon
     * 
     * @param nd
     *            the GML geometry node
     * @return Polygon that represents the GML geometry as a JGeometry object
     * @exception Exception
     *                Might be thrown if the specified polygon has invalid
     *                components (is not <LinearRing>, <Circle>,
     *                <CompositeCurve> or <LineStringSegment>, <LinearRing>,
     *                <Ring>, <Circle>, <CompositeCurve>)
     */
    public static JGeometry fromNodeToPolygon(Node nd) throws Exception {
        // collect element info and ordinates as strings in 2 vectors,
        // then convert them to int[] and double[]

        int dim = 0;
        Vector anyOuterPolygon = getAll(nd, new String[] {
                "exterior"
        });
        Vector anyInnerPolygons = getAll(nd, new String[] {
                "interior"
        });

        Vector elemInfoVector = new Vector();
        Vector coordVector = new Vector();

        Node linearRing = getFirst(nd, new String[] {
                "exterior", "LinearRing"
        });
        Node circleRing = getFirst(nd, new String[] {
                "exterior", "Circle"
        });
        Node compoundRing1 = getFirst(nd, new String[] {
                "exterior", "Ring", "curveMember", "Curve", "segments", "LineStringSegment"
        });
        Node compoundRing2 = getFirst(nd, new String[] {
                "exterior", "Ring", "curveMember", "Curve", "segments", "Arc"
        });

        // The dimension comes from the first exterior ring kind found, checked in this order. A
        // polygon with no recognised exterior fails here, before any ring is read.
        if (linearRing != null) {
            dim = guessDimensionality(linearRing);
        } else if (circleRing != null) {
            dim = guessDimensionality(circleRing);
        } else if (compoundRing1 != null) {
            dim = guessDimensionality(compoundRing1);
        } else if (compoundRing2 != null) {
            dim = guessDimensionality(compoundRing2);
        } else {
            throw new DataException("Invalid Polygon");
        }

        // All exterior rings are emitted before any interior ring, whatever their order in the
        // document.
        for (int i = 0; i < anyOuterPolygon.size(); i++) {
            Node any_OuterPolygon = (Node) anyOuterPolygon.get(i);
            Node linear_OuterRing = getFirst(any_OuterPolygon, new String[] {
                    "LinearRing"
            }); // not null if the outer boundary of
            // the polygon is a linear ring
            Node circle_OuterRing = getFirst(any_OuterPolygon, new String[] {
                    "Circle"
            }); // not null if the outer boundary of
            // the polygon is a circle
            Node compound_OuterRing = getFirst(any_OuterPolygon, new String[] {
                    "Ring"
            }); // not null if the outer boundary of
            // the polygon is a composite ring

            if (linear_OuterRing != null) {
                double coordinates[] = getOrdinatesFromNode(linear_OuterRing);

                int[] elementInfo = new int[3];
                // A linear ring with more than two positions becomes a 1003/1 ring. Two positions
                // are read as the corners of a 1003/3 rectangle. In 2D, 4 ordinates make a
                // rectangle and 10 make a five-point ring.
                if (coordinates.length > (2 * dim)) {
                    elementInfo = new int[] {
                            1, 1003, 1
                    };
                } else {
                    elementInfo = new int[] {
                            1, 1003, 3
                    };
                }
                String myElemInfo = "";
                for (int j = 0; j < elementInfo.length; j++) {
                    // The first value of each triple is a 1-based offset into the ordinates.
                    // Adding the count collected so far places this ring after the earlier ones;
                    // an interior ring following a 10-ordinate exterior starts at 11.
                    if (j % 3 == 0) {
                        myElemInfo = myElemInfo.concat(String.valueOf(Integer.valueOf(elementInfo[j] + coordVector.size()).intValue())).concat(" ");
                    } else {
                        myElemInfo =
                                myElemInfo.concat(String.valueOf(Integer.valueOf(elementInfo[j]).intValue())).concat(" ");
                    }
                }
                addCoords(elemInfoVector, myElemInfo);
                String myCoords = "";
                for (int j = 0; j < coordinates.length; j++) {
                    // Values pass through strings and addCoords. Double.toString and parseDouble
                    // round-trip exactly, so no precision is lost.
                    myCoords = myCoords.concat(String.valueOf(Double.valueOf(coordinates[j]).doubleValue())).concat(" ");
                }
                addCoords(coordVector, myCoords);

            } else if (circle_OuterRing != null) {
                double coordinates[] = getOrdinatesFromNode(circle_OuterRing);
                int[] elementInfo = new int[3];
                // A circle exterior is stored with interpretation 4 and the ordinates exactly as
                // read.
                elementInfo = new int[] {
                        1, 1003, 4
                };
                String myElemInfo = "";
                for (int j = 0; j < elementInfo.length; j++) {
                    if (j % 3 == 0) {
                        myElemInfo = myElemInfo.concat(String.valueOf(Integer.valueOf(elementInfo[j] + coordVector.size()).intValue())).concat(" ");
                    } else {
                        myElemInfo =
                                myElemInfo.concat(String.valueOf(Integer.valueOf(elementInfo[j]).intValue())).concat(" ");
                    }
                }
                addCoords(elemInfoVector, myElemInfo);
                String myCoords = "";
                for (int j = 0; j < coordinates.length; j++) {
                    myCoords = myCoords.concat(String.valueOf(Double.valueOf(coordinates[j]).doubleValue())).concat(" ");
                }
                addCoords(coordVector, myCoords);
            } else if (compound_OuterRing != null) {
                JGeometry curves = null;

                curves = fromNodeToCompositeCurve(compound_OuterRing);

                // The header triple of the composite curve is set to etype 1005, a compound
                // exterior ring, in place of the 4 written by fromNodeToCompositeCurve.
                curves.getElemInfo()[1] = 1005;

                String myElemInfo = "";
                for (int j = 0; j < curves.getElemInfo().length; j++) {
                    if (j % 3 == 0) {
                        myElemInfo = myElemInfo.concat(String.valueOf(Integer.valueOf(curves.getElemInfo()[j] + coordVector.size()).intValue())).concat(" ");
                    } else {
                        myElemInfo =
                                myElemInfo.concat(String.valueOf(Integer.valueOf(curves.getElemInfo()[j]).intValue())).concat(" ");
                    }
                }
                addCoords(elemInfoVector, myElemInfo);
                String myCoords = "";
                for (int j = 0; j < curves.getOrdinatesArray().length; j++) {
                    myCoords =
                            myCoords.concat(String.valueOf(Double.valueOf(curves.getOrdinatesArray()[j]).doubleValue())).concat(" ");
                }
                addCoords(coordVector, myCoords);

            } else {
                throw new DataException("Invalid Polygon");
            }

        }
        for (int i = 0; i < anyInnerPolygons.size(); i++) {
            Node any_InnerPolygon = (Node) anyInnerPolygons.get(i);
            Node linear_InnerRing = getFirst(any_InnerPolygon, new String[] {
                    "LinearRing"
            }); // not null if the inner boundary of
            // a polygon is a linear ring
            Node circle_InnerRing = getFirst(any_InnerPolygon, new String[] {
                    "Circle"
            }); // not null if the inner boundary of
            // a polygon is a circle
            Node compound_InnerRing = getFirst(any_InnerPolygon, new String[] {
                    "Ring"
            }); // not null if the inner boundary of
            // a
            // polygon is a composite ring

            if (linear_InnerRing != null) {
                double coordinates[] = getOrdinatesFromNode(linear_InnerRing);

                int[] elementInfo = new int[3];
                // Interior rings follow the same two-position rule as exterior rings, with etype
                // 2003.
                if (coordinates.length > (2 * dim)) {
                    elementInfo = new int[] {
                            1, 2003, 1
                    };
                } else {
                    elementInfo = new int[] {
                            1, 2003, 3
                    };
                }
                String myElemInfo = "";
                for (int j = 0; j < elementInfo.length; j++) {
                    if (j % 3 == 0) {
                        myElemInfo = myElemInfo.concat(String.valueOf(Integer.valueOf(elementInfo[j] + coordVector.size()).intValue())).concat(" ");
                    } else {
                        myElemInfo =
                                myElemInfo.concat(String.valueOf(Integer.valueOf(elementInfo[j]).intValue())).concat(" ");
                    }
                }
                addCoords(elemInfoVector, myElemInfo);
                String myCoords = "";
                for (int j = 0; j < coordinates.length; j++) {
                    myCoords = myCoords.concat(String.valueOf(Double.valueOf(coordinates[j]).doubleValue())).concat(" ");
                }
                addCoords(coordVector, myCoords);

            } else if (circle_InnerRing != null) {
                double coordinates[] = getOrdinatesFromNode(circle_InnerRing);
                int[] elementInfo = new int[3];
                elementInfo = new int[] {
                        1, 2003, 4
                };
                String myElemInfo = "";
                for (int j = 0; j < elementInfo.length; j++) {
                    if (j % 3 == 0) {
                        myElemInfo = myElemInfo.concat(String.valueOf(Integer.valueOf(elementInfo[j] + coordVector.size()).intValue())).concat(" ");
                    } else {
                        myElemInfo =
                                myElemInfo.concat(String.valueOf(Integer.valueOf(elementInfo[j]).intValue())).concat(" ");
                    }
                }
                addCoords(elemInfoVector, myElemInfo);
                String myCoords = "";
                for (int j = 0; j < coordinates.length; j++) {
                    myCoords = myCoords.concat(String.valueOf(Double.valueOf(coordinates[j]).doubleValue())).concat(" ");
                }
                addCoords(coordVector, myCoords);
            } else if (compound_InnerRing != null) {
                JGeometry innerCurves = null;

                innerCurves = fromNodeToCompositeCurve(compound_InnerRing);

                // A composite interior ring gets etype 2005 on its header triple.
                innerCurves.getElemInfo()[1] = 2005;

                String myElemInfo = "";
                for (int j = 0; j < innerCurves.getElemInfo().length; j++) {
                    if (j % 3 == 0) {
                        myElemInfo = myElemInfo.concat(String.valueOf(Integer.valueOf(innerCurves.getElemInfo()[j] + coordVector.size()).intValue())).concat(" ");
                    } else {
                        myElemInfo =
                                myElemInfo.concat(String.valueOf(Integer.valueOf(innerCurves.getElemInfo()[j]).intValue())).concat(" ");
                    }
                }
                addCoords(elemInfoVector, myElemInfo);
                String myCoords = "";
                for (int j = 0; j < innerCurves.getOrdinatesArray().length; j++) {
                    myCoords =
                            myCoords.concat(String.valueOf(Double.valueOf(innerCurves.getOrdinatesArray()[j]).doubleValue())).concat(" ");
                }
                addCoords(coordVector, myCoords);

            } else {
                throw new DataException("Invalid Polygon");
            }
        }

        // The SRID comes only from the polygon element; srsName on rings is not read.
        int srid = getSRIDFromNode(nd);

        int[] elemInfo = new int[elemInfoVector.size()];
        for (int i = 0; i < elemInfo.length; i++) {
            elemInfo[i] = Integer.parseInt((String) elemInfoVector.get(i));
        }
        double[] ordinates = new double[coordVector.size()];
        for (int i = 0; i < ordinates.length; i++) {
            ordinates[i] = Double.parseDouble((String) coordVector.get(i));
        }
        // The gtype is dim * 1000 + 3, for example 2003 for a 2D polygon.
        return new JGeometry((dim * 1000) + 3, srid, elemInfo, ordinates);
    }

    /**
     * Converts a GML Surface from the specified DOM node to a JGeometry Surface
     * (JGeometry Polygon)
     * 
     * @param nd
     *            the GML geometry node
     * @return Surface (Polygon) that represents the GML geometry as a
     *         JGeometry object
     * @exception Exception
     *                Might be thrown if the specified polygon has invalid
     *                components (is not <LinearRing>, <Circle>,
     *                <CompositeCurve> or <LineStringSegment>, <LinearRing> or
     *                <Ring>, <Circle>, <CompositeCurve>) (Surface corresponds
     *                to Polygon)
     */
    public static JGeometry fromNodeToSurface(Node nd) throws Exception {
        return fromNodeToPolygon(nd);
    }

    /**
     * Converts a GML MultiCurve from the specified DOM node to a JGeometry
     * MultlCurve
     * 
     * @param nd
     *            the GML geometry node
     * @return MultiCurve that represents the GML geometry as a JGeometry object
     * @exception Exception
     *                Might be thrown if the specified MultiCurve has invalid
     *                components (is not <Curve>, <CompositeCurve>, <Arc>,
     *                <LineString> or <LineStringSegment> valid inside the
     *                Curve...
     */

    public static JGeometry fromNodeToMultiCurve(Node nd) throws Exception {
        // each curveMember is converted on its own; its element info offsets are
        // shifted by the number of ordinates collected so far, and the
        // orientations are taken over from the single (composite) curves
        int dim =
                0;

        Vector simple_or_composite_curves = getAll(nd, new String[] {
                "curveMember"
        });

        Vector elemInfoVector = new Vector();
        Vector coordVector = new Vector();

        Node linestringsegmentInCompCurve = getFirst(nd, new String[] {
                "curveMember", "CompositeCurve", "curveMember", "Curve", "segments", "LineStringSegment"
        });
        Node arcsegmentInCompCurve = getFirst(nd, new String[] {
                "curveMember", "CompositeCurve", "curveMember", "Curve", "segments", "Arc"
        });

        // The dimension is guessed from composite members first, then from simple Curve segments,
        // then from LineString. dim stays 0 when none of these paths exists.
        if (linestringsegmentInCompCurve == null && arcsegmentInCompCurve == null) {
            Node linestringsegmentInCurve = getFirst(nd, new String[] {
                    "curveMember", "Curve", "segments", "LineStringSegment"
            });
            Node arcsegmentInCurve = getFirst(nd, new String[] {
                    "curveMember", "Curve", "segments", "Arc"
            });
            Node lineString = getFirst(nd, new String[] {
                    "curveMember", "LineString"
            });

            if (linestringsegmentInCurve != null) {
                dim = guessDimensionality(linestringsegmentInCurve);
            } else if (lineString != null) {
                dim = guessDimensionality(lineString);
            } else {
                dim = guessDimensionality(arcsegmentInCurve);
            }
        } else if (linestringsegmentInCompCurve != null) {
            dim = guessDimensionality(linestringsegmentInCompCurve);
        } else {
            dim = guessDimensionality(arcsegmentInCompCurve);
        }

        // Each curveMember must hold a CompositeCurve, a Curve or a LineString, checked in that
        // order; anything else throws.
        for (int i = 0; i < simple_or_composite_curves.size(); i++) {
            Node sc_curve = (Node) simple_or_composite_curves.get(i);
            Node c_curve = getFirst(sc_curve, new String[] {
                    "CompositeCurve"
            }); // not null if one of the curve in a
            // multi curve is a composite curve
            Node s_curve = getFirst(sc_curve, new String[] {
                    "Curve"
            }); // not null if one of the curve in a multi
            // curve is a simple curve
            Node st_curve = getFirst(sc_curve, new String[] {
                    "LineString"
            }); // not null if our line string is in a
            // multi curve

            JGeometry simple_or_comp_curve = null;

            if (c_curve != null) {

                simple_or_comp_curve = fromNodeToGeometry(c_curve);
            } else if (s_curve != null) {
                simple_or_comp_curve = fromNodeToGeometry(s_curve);
            } else if (st_curve != null) {
                simple_or_comp_curve = fromNodeToGeometry(st_curve);
            } else {
                throw new Exception("Invalid Curve");
            }
            String myElemInfo = "";
            for (int j = 0; j < simple_or_comp_curve.getElemInfo().length; j++) {
                if (j % 3 == 0) {
                    myElemInfo = myElemInfo.concat(String.valueOf(Integer.valueOf(simple_or_comp_curve.getElemInfo()[j] + coordVector.size()).intValue())).concat(" ");
                } else {
                    myElemInfo =
                            myElemInfo.concat(String.valueOf(Integer.valueOf(simple_or_comp_curve.getElemInfo()[j]).intValue())).concat(" ");
                }
            }
            addCoords(elemInfoVector, myElemInfo);
            String myCoords = "";
            for (int j = 0; j < simple_or_comp_curve.getOrdinatesArray().length; j++) {
                myCoords = myCoords.concat(String.valueOf(Double.valueOf(simple_or_comp_curve.getOrdinatesArray()[j]).doubleValue())).concat(" ");
            }
            addCoords(coordVector, myCoords);
        }

        int srid = getSRIDFromNode(nd);

        int[] elemInfo = new int[elemInfoVector.size()];
        for (int i = 0; i < elemInfo.length; i++) {
            elemInfo[i] = Integer.parseInt((String) elemInfoVector.get(i));
        }
        double[] ordinates = new double[coordVector.size()];
        for (int i = 0; i < ordinates.length; i++) {
            ordinates[i] = Double.parseDouble((String) coordVector.get(i));
        }

        // The gtype is dim * 1000 + 6.
        return new JGeometry((dim * 1000) + 6, srid, elemInfo, ordinates);
    }

    /**
     * Converts a GML MultiPoint from the specified DOM node to a JGeometry
     * MultiPoint
     * 
     * @param nd
     *            the GML geometry node
     * @return MultiPoint that represents the GML geometry as a JGeometry object
     * @exception Exception
     *                Might be thrown if the specified MultiPoint has invalid
     *                components
     */
    public static JGeometry fromNodeToMultiPoint(Node nd) throws Exception {
        return GML.fromNodeToMultiPoint(nd);
    }

    /**
     * Converts a GML Geometry from the specified DOM node to a JGeometry
     * 
     * @param nd
     *            the GML geometry node
     * @return Geometry that represents the GML geometry as a JGeometry object
     * @exception Exception
     *                Might be thrown if the specified GMLEntity corresponds with
     *                one from the list of not-supported geometry
     */
    public static JGeometry fromNodeToGeometry(Node nd) throws Exception {
        // The match uses the local name and is case-sensitive.
        String name = normalize(nd.getNodeName());

        if (name.equals("Point")) {
            return fromNodeToPoint(nd);
        } else if (name.equals("LineString")) {
            return fromNodeToLineString(nd);
        } else if (name.equals("Curve")) {
            return fromNodeToCurve(nd);
        } else if (name.equals("CompositeCurve")) {
            return fromNodeToCompositeCurve(nd);
        } else if (name.equals("Polygon")) {
            return fromNodeToPolygon(nd);
        } else if (name.equals("Surface")) {
            return fromNodeToSurface(nd);
        } else if (name.equals("CompositeSurface")) {
            return fromNodeToCompositeSurface(nd);
        } else if (name.equals("MultiGeometry")) {
            return fromNodeToGeometryCollection(nd);
        } else if (name.equals("MultiPoint")) {
            return fromNodeToMultiPoint(nd);
        } else if (name.equals("MultiCurve")) {
            return fromNodeToMultiCurve(nd);
        } else if (name.equals("MultiPolygon")) {
            // MultiPolygon and MultiSurface are converted the same way.
            return fromNodeToMultiSurface(nd);
        } else if (name.equals("MultiSurface")) {
            return fromNodeToMultiSurface(nd);
        } else if (name.equals("Envelope")) {
            return fromNodeToEnvelope(nd);
        } else if (name.equals("LinearRing")) {
            return fromNodeToLinearRing(nd);
        } else if (name.equals("Solid")) {
            return fromNodeToSolid(nd);
        } else if (name.equals("CompositeSolid")) {
            return fromNodeToCompositeSolid(nd);
        } else if (name.equals("MultiSolid")) {
            return fromNodeToMultiSolid(nd);
        }
        throw new DataException("GML Geometry type " + nd.getNodeName() + " not supported.");
    }

    /**
     * Converts a GML Geometry from the specified DOM node to a JGeometry
     * accounting for potential XY change corresponding to OGC-conformance
     * 
     * @param nd
     *            the GML geometry node
     * @param coordOrder
     *            specifies a flag coordOrder can be
     *            <ul>
     *            <li>1 - reverse the coordinate order per SRS (asked of the database
     *            through the connection given to GML2.setConnection), or</li>
     *            <li>2 - always switch. Use 0 for not-changed coordinate order, or
     *            an exception is raised)<br>
     *            </ul>
     * @return Geometry that represents the GML geometry as a JGeometry object
     * @exception Exception
     *                Might be thrown if the specified GMLEntity corresponds with
     *                one of the not-supported geometry
     */
    public static JGeometry fromNodeToGeometry(Node nd, int coordOrder) throws Exception {
        // first read the geometry
        JGeometry res = GML3g.fromNodeToGeometry(nd);
        // A coordOrder of 0 returns the geometry as read; 2 swaps X and Y every time.
        if (coordOrder == 0) {
            return res;
        } else if (coordOrder == 1) {
            int coordOrdering = reverseAxisOrder(coordOrder, res.getSRID(), GML2._conn);
            if (coordOrdering == 1) {
                res = switchXYOrdinates(res);
            }
            return res;

        } else if (coordOrder == 2) {
            res = switchXYOrdinates(res);
            return res;
        } else {
            throw new Exception("Wrong value for coordOrder parameter: please choose among [0,1,2]");
        }
    }

    /**
     * The names are upper-case, and callers upper-case node names before looking them up.
     */
    protected static final Set<String> gmlTypes = new HashSet<String>(16);

    static {

        gmlTypes.add("POINT");
        gmlTypes.add("LINESTRING");
        gmlTypes.add("CURVE");
        gmlTypes.add("COMPOSITECURVE");
        gmlTypes.add("POLYGON");
        gmlTypes.add("SURFACE");
        gmlTypes.add("COMPOSITESURFACE");
        gmlTypes.add("MULTIGEOMETRY");
        gmlTypes.add("MULTIPOINT");
        gmlTypes.add("MULTICURVE");
        gmlTypes.add("MULTIPOLYGON");
        gmlTypes.add("MULTISURFACE");
        gmlTypes.add("ENVELOPE");
        gmlTypes.add("LINEARRING");
        gmlTypes.add("SOLID");
        gmlTypes.add("COMPOSITESOLID");
        gmlTypes.add("MULTISOLID");

    }

    /**
     * Converts a GML MultiGeometry from the specified DOM MultiGeometry node to
     * a JGeometry GEOMETRY_COLLECTION
     * 
     * @param nd
     *            the GML geometry node
     * @return Geometry collection that represents the GML geometry as a
     *         JGeometry object
     * @exception Exception
     *                Might be thrown if the specified multi geometry has
     *                invalid components
     */
    public static JGeometry fromNodeToGeometryCollection(Node nd) throws Exception {
        int dim = 0;
        Vector subGeoms = new Vector();
        int elemInfoLength = 0;
        int coordsLength = 0;

        Vector subGeomNodes = getAll(nd, new String[] {
                "geometryMember"
        });

        for (int subGeomNodeNum = 0; subGeomNodeNum < subGeomNodes.size(); subGeomNodeNum++) {
            Node memberGeomNode = (Node) subGeomNodes.get(subGeomNodeNum);
            Node subGeomNode = null;
            // The geometry of a member is its first child whose name, with any prefix removed and
            // upper-cased, is in gmlTypes. Members with no such child are skipped.
            for (subGeomNode = memberGeomNode.getFirstChild(); subGeomNode != null; subGeomNode = subGeomNode.getNextSibling()) {
                if (gmlTypes.contains(normalize(subGeomNode.getNodeName().toUpperCase()))) {
                    break;
                }
            }
            if (subGeomNode == null) {
                continue;
            }

            JGeometry subGeom = GML3g.fromNodeToGeometry(subGeomNode);
            subGeoms.add(subGeom);
            // A first pass sizes the arrays. A point geometry needs one triple plus its ordinates;
            // any other geometry needs its full element info and ordinates.
            if (subGeom.getPoint() != null) {
                elemInfoLength += 3;
                coordsLength += subGeom.getPoint().length;
            } else {
                elemInfoLength += subGeom.getElemInfo().length;
                coordsLength += subGeom.getOrdinatesArray().length;
            }
        }

        int srid = getSRIDFromNode(nd);
        int[] elemInfo = new int[elemInfoLength];
        double[] ordinates = new double[coordsLength];

        // copy the elements and the ordinates of each component,
        // shifting the element start offsets
        int posInElemInfo = 0;
        int posInOrdinates = 0;
        for (int subGeomNum = 0; subGeomNum < subGeoms.size(); subGeomNum++) {
            JGeometry subGeom = (JGeometry) subGeoms.get(subGeomNum);
            // The dimension of the last member decides the gtype of the collection.
            dim = subGeom.getDimensions();
            int[] subGeomElemInfo = subGeom.getElemInfo();
            double[] subGeomOrdinates = subGeom.getOrdinatesArray();

            if (subGeom.getPoint() != null) {
                // A point member becomes the triple (offset, 1, 1) followed by its own ordinates.
                elemInfo[posInElemInfo + 0] = posInOrdinates + 1;
                elemInfo[posInElemInfo + 1] = 1;
                elemInfo[posInElemInfo + 2] = 1;
                posInElemInfo += 3;

                for (int c = 0; c < subGeom.getPoint().length; c++) {
                    ordinates[posInOrdinates + c] = subGeom.getPoint()[c];
                }
                posInOrdinates += subGeom.getPoint().length;
            } else {
                // Copy all, if necessary adjust the offset
                for (int i = 0; i < subGeomElemInfo.length; i += 3) {
                    // The starting offsets shift by the ordinates copied so far. A 2D point
                    // followed by a line with element info [1, 2, 1] gives [1, 1, 1, 3, 2, 1].
                    elemInfo[posInElemInfo + i + 0] = subGeomElemInfo[i + 0] + posInOrdinates;
                    elemInfo[posInElemInfo + i + 1] = subGeomElemInfo[i + 1];
                    elemInfo[posInElemInfo + i + 2] = subGeomElemInfo[i + 2];
                }
                posInElemInfo += subGeomElemInfo.length;

                for (int i = 0; i < subGeomOrdinates.length; i++) {
                    ordinates[posInOrdinates + i] = subGeomOrdinates[i];
                }
                posInOrdinates += subGeomOrdinates.length;
            }
        }

        // A collection with no convertible member keeps dim at 0 and is rejected.
        if (dim == 0) {
            throw new DataException("54555");
        }
        return new JGeometry((dim * 1000) + 4, srid, elemInfo, ordinates);
    }

    /**
     * Converts a GML LinearRing from the specified DOM node to a JGeometry
     * line string
     * 
     * @param nd
     *            the GML geometry node
     * @return line string that represents the GML geometry as a JGeometry object
     * @exception Exception
     *                Might be thrown if the specified ring has too few
     *                ordinates
     */
    public static JGeometry fromNodeToLinearRing(Node nd) throws Exception {

        // A posList that is a direct child is read through addCoords, where commas also separate
        // values. Any other form goes through getOrdinatesFromNode.
        Node ringCoords = getFirst(nd, new String[] {
                "posList"
        });
        int dim =
                guessDimensionality(nd);
        Vector coordVector = new Vector();

        if (ringCoords == null) {
            double[] ordinates = getOrdinatesFromNode(nd);
            for (int j = 0; j < ordinates.length; j++) {
                coordVector.add(Double.toString(ordinates[j]));
            }
        } else {
            addCoords(coordVector, ringCoords.getFirstChild().getNodeValue());
        }
        int srid = getSRIDFromNode(nd);

        // The ring is stored as a single straight line string element, with gtype dim * 1000 + 2.
        int[] elemInfo = new int[] {
                1, 2, 1
        };
        double[] ordinates = new double[coordVector.size()];
        for (int i = 0; i < ordinates.length; i++) {
            ordinates[i] = Double.parseDouble((String) coordVector.get(i));
        }
        // A ring needs at least four positions: 8 ordinates in 2D or 12 in 3D.
        if (((dim == 2) && (ordinates.length < 8)) || ((dim == 3) && (ordinates.length < 12))) {
            throw new DataException("13343");
        }
        return new JGeometry((dim * 1000) + 2, srid, elemInfo, ordinates);

    }

    /**
     * Converts a GML MultiSurface from the specified DOM node to a JGeometry
     * MultiSurface (MultiPolygon)
     * 
     * @param nd
     *            the GML geometry node
     * @return MultiSurface (MultiPolygon) that represents the GML geometry as a
     *         JGeometry object
     * @exception Exception
     *                Might be thrown if the specified MultiSurface has invalid
     *                components
     */
    public static JGeometry fromNodeToMultiSurface(Node nd) throws Exception {
        int dim = 0;
        Vector elemInfoVector = new Vector();
        Vector coordVector = new Vector();
        // All CompositeSurface members are emitted before any Polygon member, whatever their order
        // in the document.
        Vector compSurfs = getAll(nd, new String[] {
                "surfaceMember", "CompositeSurface"
        });

        for (int i = 0; i < compSurfs.size(); i++) {
            Node compSurf = (Node) compSurfs.get(i);
            JGeometry cSurf = fromNodeToGeometry(compSurf);
            dim = cSurf.getDimensions();
            int[] ei = cSurf.getElemInfo();
            for (int j = 0; j < ei.length; j++) {
                if (j % 3 == 0) {
                    // This equals ei[j] plus the ordinates collected so far, the same shift used
                    // for polygons below.
                    elemInfoVector.add("" + ((ei[j] - 1) + coordVector.size() + 1));
                } else {
                    elemInfoVector.add("" + ei[j]);
                }
            }
            double[] ords = cSurf.getOrdinatesArray();
            for (int j = 0; j < ords.length; j++) {
                coordVector.add(Double.toString(ords[j]));
            }
        }

        Vector polygons = getAll(nd, new String[] {
                "surfaceMember", "Polygon"
        });

        for (int i = 0; i < polygons.size(); i++) {
            Node polygon = (Node) polygons.get(i);
            JGeometry surface = fromNodeToGeometry(polygon);
            // The dimension of the last member decides the gtype.
            dim = surface.getDimensions();
            String myElemInfo = "";
            for (int j = 0; j < surface.getElemInfo().length; j++) {
                if (j % 3 == 0) {
                    myElemInfo = myElemInfo.concat(String.valueOf(Integer.valueOf(surface.getElemInfo()[j] + coordVector.size()).intValue())).concat(" ");
                } else {
                    myElemInfo =
                            myElemInfo.concat(String.valueOf(Integer.valueOf(surface.getElemInfo()[j]).intValue())).concat(" ");
                }
            }
            addCoords(elemInfoVector, myElemInfo);
            String myCoords = "";
            for (int j = 0; j < surface.getOrdinatesArray().length; j++) {
                myCoords = myCoords.concat(String.valueOf(Double.valueOf(surface.getOrdinatesArray()[j]).doubleValue())).concat(" ");
            }
            addCoords(coordVector, myCoords);
        }

        int srid = getSRIDFromNode(nd);

        int[] elemInfo = new int[elemInfoVector.size()];
        for (int i = 0; i < elemInfo.length; i++) {
            elemInfo[i] = Integer.parseInt((String) elemInfoVector.get(i));
        }
        double[] ordinates = new double[coordVector.size()];
        for (int i = 0; i < ordinates.length; i++) {
            ordinates[i] = Double.parseDouble((String) coordVector.get(i));
        }
        // A MultiSurface with no member keeps dim at 0 and is rejected.
        if (dim == 0) {
            throw new DataException("54555");
        }
        return new JGeometry((dim * 1000) + 7, srid, elemInfo, ordinates);

    }

    /**
     * Commas are treated as whitespace, so "1,2 3,4" gives four String tokens, which callers parse
     * later.
     */
    protected static void addCoords(Vector coordVector, String newCoords) {
        StringTokenizer tokenizer = new StringTokenizer(newCoords.replace(',', ' '));
        while (tokenizer.hasMoreElements()) {
            coordVector.add(tokenizer.nextElement());
        }
    }

    protected static void addDoubleCoords(Vector coordVector, String newCoords) {
        StringTokenizer tokenizer = new StringTokenizer(newCoords.replace(',', ' '));
        while (tokenizer.hasMoreElements()) {
            coordVector.add(Double.parseDouble((String) tokenizer.nextElement()));
        }
    }

    /**
     * Returns all children of start that match the "path"
     * 
     * @param start
     *            the node to start the search from
     * @param path
     *            the element names to follow, namespace prefixes ignored
     * @return The child vector
     */
    protected static Vector getAll(Node start, String[] path) {
        Vector result = new Vector();
        getAll(start, path, 0, result);
        return result;
    }

    /**
     * The search is depth-first in document order. Names are compared after the prefix is removed,
     * ignoring case, and the path must not be empty.
     */
    protected static void getAll(Node start, String[] path, int posInPath, Vector result) {
        for (Node child = start.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (normalize(child.getNodeName()).equalsIgnoreCase(path[posInPath])) {
                if (posInPath + 1 == path.length) {
                    result.add(child);
                } else {
                    getAll(child, path, posInPath + 1, result);
                }
            }
        }
    }

    /**
     * Returns the first child of start that matches the "path"
     * 
     * @param start
     *            the node to start the search from
     * @param path
     *            the element names to follow, namespace prefixes ignored
     * @return The first child in the list of children of start node that match
     *         the wanted path
     */
    protected static Node getFirst(Node start, String[] path) {
        return getFirst(start, path, 0);
    }

    /**
     * If a matching child has no match deeper down, the search moves on to its later siblings.
     */
    protected static Node getFirst(Node start, String[] path, int posInPath) {
        for (Node child = start.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (normalize(child.getNodeName()).equalsIgnoreCase(path[posInPath])) {
                if (posInPath + 1 == path.length) {
                    return child;
                } else {
                    Node result = getFirst(child, path, posInPath + 1);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Normalizes a name (removes the namespace prefix)
     * 
     * @param nodeName
     *            the qualified node name
     * @return the name without prefix, or null if the input string is null
     */
    protected static String normalize(String nodeName) {
        // Everything up to the first colon is removed, so "gml:Point" becomes "Point".
        if (nodeName == null) {
            return null;
        }
        if (nodeName.indexOf(":") >= 0) {
            return nodeName.substring(nodeName.indexOf(":") + 1);
        }
        return nodeName;
    }

    /**
     * Converts a GML CompositeCurve from the specified DOM node to a
     * JGeometry.
     * 
     * @param nd
     *            the GML geometry node
     * @return compositeCurve that represents the GML geometry as a JGeometry
     *         object
     * @exception Exception
     *                Might be thrown if the specified compositeCurve has
     *                invalid components (is not <Curve>, <LineString>, <Arc> or
     *                <LineStringSegment>, <Arc> ...)
     */

    public static JGeometry fromNodeToCompositeCurve(Node nd) throws Exception {
        int dim = 0;

        Vector curves = getAll(nd, new String[] {
                "curveMember", "Curve"
        });

        Vector elemInfoVector = new Vector();
        Vector coordVector = new Vector();
        // The header triple is built before any ordinates exist, so its offset is always 1. Its
        // etype is 4 and its count is the number of curveMember/Curve children; the members' own
        // triples follow it.
        elemInfoVector.add("" + (coordVector.size() + 1));
        elemInfoVector.add("4");
        elemInfoVector.add("" + curves.size());

        Node linestringsegment = getFirst(nd, new String[] {
                "curveMember", "Curve", "segments", "LineStringSegment"
        });
        // Each later segment kind that is found overrides the dimension guessed before it, so
        // BSplineType wins over Arc, and Arc wins over LineStringSegment.
        if (linestringsegment != null) {
            dim = guessDimensionality(linestringsegment);
        }
        Node arcsegment = getFirst(nd, new String[] {
                "curveMember", "Curve", "segments", "Arc"
        });
        if (arcsegment != null) {
            dim = guessDimensionality(arcsegment);
        }
        Node bsplinesegment = getFirst(nd, new String[] {
                "curveMember", "Curve", "segments", "BSplineType"
        });
        if (bsplinesegment != null) {
            dim = guessDimensionality(bsplinesegment);
        }

        // At least one curveMember/Curve child is required, because get(0) on an empty vector
        // throws.
        Node curve = (Node) curves.get(0);
        JGeometry arc_or_line = fromNodeToGeometry(curve);
        JGeometry next_arc_or_line = null;
        // The loop runs one step past the last index. Each pass converts the next Curve first,
        // then emits the previous one, because whether to drop its end point depends on the member
        // that follows. On the final pass the look-ahead is not refreshed.
        for (int i = 1; i <= curves.size(); i++) {
            if (i != curves.size()) {
                curve = (Node) curves.get(i);
                next_arc_or_line = fromNodeToGeometry(curve);
            }

            String myElemInfo = "";
            for (int j = 0; j < arc_or_line.getElemInfo().length; j++) {
                if (j % 3 == 0) {
                    // Member offsets are shifted by the number of ordinates already emitted. If
                    // the first 2D line has 6 ordinates and loses its last 2, the next member's
                    // triple starts at 1 + 4 = 5.
                    myElemInfo = myElemInfo.concat(String.valueOf(Integer.valueOf(arc_or_line.getElemInfo()[j] + coordVector.size()).intValue())).concat(" ");
                } else {
                    myElemInfo =
                            myElemInfo.concat(String.valueOf(Integer.valueOf(arc_or_line.getElemInfo()[j]).intValue())).concat(" ");
                }
            }
            addCoords(elemInfoVector, myElemInfo);
            String myCoords = "";
            // The ordinates of a member's last position are kept only for the final member, or when the
            // next member's first triple has interpretation 3. Otherwise they are dropped, so the
            // point where two members join is stored once. In 2D, a line (0,0)-(1,0) followed by
            // an arc that starts at (1,0) contributes only 0 0.
            if (i == curves.size() || next_arc_or_line.getElemInfo()[2] == 3) {
                for (int j = 0; j < arc_or_line.getOrdinatesArray().length; j++) {
                    myCoords = myCoords.concat(String.valueOf(Double.valueOf(arc_or_line.getOrdinatesArray()[j]).doubleValue())).concat(" ");
                }
            } else {
                for (int j = 0; j < arc_or_line.getOrdinatesArray().length - arc_or_line.getDimensions(); j++) {
                    myCoords = myCoords.concat(String.valueOf(Double.valueOf(arc_or_line.getOrdinatesArray()[j]).doubleValue())).concat(" ");
                }
            }
            addCoords(coordVector, myCoords);
            arc_or_line = next_arc_or_line;
        }
        int srid = getSRIDFromNode(nd);

        int[] elemInfo = new int[elemInfoVector.size()];
        for (int i = 0; i < elemInfo.length; i++) {
            elemInfo[i] = Integer.parseInt((String) elemInfoVector.get(i));
        }

        double[] ordinates = new double[coordVector.size()];
        for (int i = 0; i < ordinates.length; i++) {
            ordinates[i] = Double.parseDouble((String) coordVector.get(i));
        }
        // The gtype is dim * 1000 + 2, for example 2002 for a 2D compound line.
        return new JGeometry((dim * 1000) + 2, srid, elemInfo, ordinates);

    }

    /**
     * Converts a GML CompositeSurface from the specified DOM node to a
     * JGeometry
     * 
     * @param nd
     *            the GML geometry node
     * @return composite surface (polygon) that represents the GML geometry as a
     *         JGeometry object
     * @exception Exception
     *                Might be thrown if the specified CompositeSurface has
     *                invalid components
     */
    public static JGeometry fromNodeToCompositeSurface(Node nd) throws Exception {
        // The dimension comes from the first polygon's exterior LinearRing only.
        Node linearRingNode = getFirst(nd, new String[] {
                "surfaceMember", "Polygon", "exterior", "LinearRing"
        });
        int dim = guessDimensionality(linearRingNode);
        Vector polygons = getAll(nd, new String[] {
                "surfaceMember", "Polygon"
        });

        Vector elemInfoVector = new Vector();
        Vector coordVector = new Vector();

        // The header triple is always (1, 1006, number of Polygon members).
        elemInfoVector.add("" + (coordVector.size() + 1));
        elemInfoVector.add("1006");
        elemInfoVector.add("" + polygons.size());

        // If any exterior ring uses pos, every polygon goes through full conversion; otherwise
        // only LinearRing posList rings are read.
        Vector temp = getAll(nd, new String[] {
                "surfaceMember", "Polygon", "exterior", "LinearRing", "pos"
        });
        if (temp.size() != 0) {
            for (int i = 0; i < polygons.size(); i++) {
                Node polygon = (Node) polygons.get(i);
                JGeometry surface = fromNodeToGeometry(polygon);
                String myElemInfo = "";
                for (int j = 0; j < surface.getElemInfo().length; j++) {
                    if (j % 3 == 0) {
                        myElemInfo = myElemInfo.concat(String.valueOf(Integer.valueOf(surface.getElemInfo()[j] + coordVector.size()).intValue())).concat(" ");
                    } else {
                        myElemInfo =
                                myElemInfo.concat(String.valueOf(Integer.valueOf(surface.getElemInfo()[j]).intValue())).concat(" ");
                    }
                }
                addCoords(elemInfoVector, myElemInfo);
                String myCoords = "";
                for (int j = 0; j < surface.getOrdinatesArray().length; j++) {
                    myCoords =
                            myCoords.concat(String.valueOf(Double.valueOf(surface.getOrdinatesArray()[j]).doubleValue())).concat(" ");
                }
                addCoords(coordVector, myCoords);
            }
        } else {
            for (int polygonNum = 0; polygonNum < polygons.size(); polygonNum++) {
                Node polygon = (Node) polygons.get(polygonNum);
                Vector innerRingCoords = getAll(polygon, new String[] {
                        "interior", "LinearRing", "posList"
                });
                Vector outerRingCoords = getAll(polygon, new String[] {
                        "exterior", "LinearRing", "posList"
                });
                // Each polygon adds its exterior rings and then its interior rings as
                // straight-line 1003/1 and 2003/1 triples.
                for (int i = 0; i < outerRingCoords.size(); i++) {
                    elemInfoVector.add("" + (coordVector.size() + 1));
                    elemInfoVector.add("1003");
                    elemInfoVector.add("1");
                    addCoords(coordVector, ((Node) (outerRingCoords.get(i))).getFirstChild().getNodeValue());
                }
                for (int i = 0; i < innerRingCoords.size(); i++) {
                    elemInfoVector.add("" + (coordVector.size() + 1));
                    elemInfoVector.add("2003");
                    elemInfoVector.add("1");
                    addCoords(coordVector, ((Node) (innerRingCoords.get(i))).getFirstChild().getNodeValue());
                }
            }
        }
        int srid = getSRIDFromNode(nd);

        int[] elemInfo = new int[elemInfoVector.size()];
        for (int i = 0; i < elemInfo.length; i++) {
            elemInfo[i] = Integer.parseInt((String) elemInfoVector.get(i));
        }

        double[] ordinates = new double[coordVector.size()];
        for (int i = 0; i < ordinates.length; i++) {
            ordinates[i] = Double.parseDouble((String) coordVector.get(i));
        }

        // The gtype is dim * 1000 + 3.
        return new JGeometry((dim * 1000) + 3, srid, elemInfo, ordinates);
    }

    public static JGeometry fromNodeToSolid(Node nd) throws Exception {
        Vector elemInfoVector = new Vector();
        Vector coordVector = new Vector();

        // The dimension comes from the first polygon of the first exterior shell.
        Node linearRing =
                getFirst(nd, new String[] {
                        "exterior", "CompositeSurface", "surfaceMember", "Polygon", "exterior", "LinearRing"
                });
        int dim = guessDimensionality(linearRing);

        Vector outerCompSurface = getAll(nd, new String[] {
                "exterior", "CompositeSurface"
        });
        Vector innerCompSurfaces = getAll(nd, new String[] {
                "interior", "CompositeSurface"
        });

        // The solid header triple is (1, 1007, 1), followed by one 1006 triple per shell.
        elemInfoVector.add("" + (coordVector.size() + 1));
        elemInfoVector.add("1007");
        elemInfoVector.add("1");

        // Only the first exterior CompositeSurface is read, and a Solid without one throws here.
        Node extCompSurf = (Node) outerCompSurface.get(0);
        Vector ringsCoords = getAll(extCompSurf, new String[] {
                "surfaceMember", "Polygon", "exterior", "LinearRing", "pos"
        });
        if (ringsCoords.size() != 0) {
            ringsCoords = getAll(extCompSurf,
                    new String[] {
                            "surfaceMember", "Polygon"
                    });
            elemInfoVector.add("" + (coordVector.size() + 1));
            elemInfoVector.add("1006");
            elemInfoVector.add("" + ringsCoords.size());
            for (int i = 0; i < ringsCoords.size(); i++) {
                Node polygon = (Node) ringsCoords.get(i);
                JGeometry surface = fromNodeToGeometry(polygon);
                // Only the polygon's ordinates are kept; its own element info is replaced by a
                // single 1003/1 triple over all of them.
                elemInfoVector.add("" + (coordVector.size() + 1));
                elemInfoVector.add("1003");
                elemInfoVector.add("1");
                String myCoords = "";
                for (int j = 0; j < surface.getOrdinatesArray().length; j++) {
                    myCoords =
                            myCoords.concat(String.valueOf(Double.valueOf(surface.getOrdinatesArray()[j]).doubleValue())).concat(" ");
                }
                addCoords(coordVector, myCoords);
            }
        } else {
            ringsCoords = getAll(extCompSurf, new String[] {
                    "surfaceMember", "Polygon", "exterior", "LinearRing", "posList"
            });
            elemInfoVector.add("" + (coordVector.size() + 1));
            elemInfoVector.add("1006");
            elemInfoVector.add("" + ringsCoords.size());
            for (int i = 0; i < ringsCoords.size(); i++) {
                elemInfoVector.add("" + (coordVector.size() + 1));
                elemInfoVector.add("1003");
                elemInfoVector.add("1");
                addCoords(coordVector, ((Node) (ringsCoords.get(i))).getFirstChild().getNodeValue());
            }
        }

        ringsCoords.clear();
        // Each interior shell adds a 2006 triple with 2003 faces, using the same choice between
        // pos and posList.
        for (int j = 0; j < innerCompSurfaces.size(); j++) {
            Node intCompSurf = (Node) innerCompSurfaces.get(j);
            ringsCoords = getAll(intCompSurf, new String[] {
                    "surfaceMember", "Polygon", "exterior", "LinearRing", "pos"
            });
            if (ringsCoords.size() != 0) {
                ringsCoords =
                        getAll(intCompSurf,
                                new String[] {
                                        "surfaceMember", "Polygon"
                                });
                elemInfoVector.add("" + (coordVector.size() + 1));
                elemInfoVector.add("2006");
                elemInfoVector.add("" + ringsCoords.size());
                for (int i = 0; i < ringsCoords.size(); i++) {
                    Node polygon = (Node) ringsCoords.get(i);
                    JGeometry surface =
                            fromNodeToGeometry(polygon);
                    elemInfoVector.add("" + (coordVector.size() + 1));
                    elemInfoVector.add("2003");
                    elemInfoVector.add("1");
                    String myCoords = "";
                    for (int k = 0; k < surface.getOrdinatesArray().length; k++) {
                        myCoords =
                                myCoords.concat(String.valueOf(Double.valueOf(surface.getOrdinatesArray()[k]).doubleValue())).concat(" ");
                    }
                    addCoords(coordVector, myCoords);

                }
            } else {
                ringsCoords = getAll(intCompSurf, new String[] {
                        "surfaceMember", "Polygon", "exterior", "LinearRing", "posList"
                });
                elemInfoVector.add("" + (coordVector.size() + 1));
                elemInfoVector.add("2006");
                elemInfoVector.add("" + ringsCoords.size());
                for (int i = 0; i < ringsCoords.size(); i++) {
                    elemInfoVector.add("" + (coordVector.size() + 1));
                    elemInfoVector.add("2003");
                    elemInfoVector.add("1");
                    addCoords(coordVector, ((Node) (ringsCoords.get(i))).getFirstChild().getNodeValue());
                }

            }
        }

        int srid = getSRIDFromNode(nd);

        int[] elemInfo = new int[elemInfoVector.size()];
        for (int i = 0; i < elemInfo.length; i++) {
            elemInfo[i] = Integer.parseInt((String) elemInfoVector.get(i));
        }

        double[] ordinates = new double[coordVector.size()];
        for (int i = 0; i < ordinates.length; i++) {
            ordinates[i] = Double.parseDouble((String) coordVector.get(i));
        }

        // The gtype is dim * 1000 + 8.
        return new JGeometry((dim * 1000) + 8, srid, elemInfo, ordinates);
    }

    public static JGeometry fromNodeToCompositeSolid(Node nd) throws Exception {

        Vector solidGeoms = new Vector();

        int elemInfoLength = 0;
        int coordsLength = 0;
        // The dimension comes from the first polygon of the first solid's exterior shell.
        int dim = guessDimensionality(getFirst(
                nd,
                new String[] {
                        "solidMember", "Solid", "exterior", "CompositeSurface", "surfaceMember", "Polygon", "exterior", "LinearRing"
                }));
        Vector solids = getAll(nd, new String[] {
                "solidMember"
        });
        for (int i = 0; i < solids.size(); i++) {
            Node solid = (Node) solids.get(i);
            Node solidNode = null;

            for (solidNode = solid.getFirstChild(); solidNode != null; solidNode = solidNode.getNextSibling()) {
                if (gmlTypes.contains(normalize(solidNode.getNodeName().toUpperCase()))) {
                    break;
                }
            }
            if (solidNode == null) {
                continue;
            }

            JGeometry solidGeom = GML3g.fromNodeToGeometry(solidNode);
            solidGeoms.add(solidGeom);

            if (solidGeom.getPoint() != null) {
                elemInfoLength += 3;
                coordsLength += solidGeom.getPoint().length;
            } else {
                elemInfoLength += solidGeom.getElemInfo().length;
                coordsLength += solidGeom.getOrdinatesArray().length;
            }
        }

        int srid = getSRIDFromNode(nd);
        // Three extra slots hold the composite solid header triple.
        int[] elemInfo = new int[elemInfoLength + 3];
        double[] ordinates = new double[coordsLength];

        elemInfo[0] = 1;
        elemInfo[1] = 1008;
        // The count is the number of solidMember elements, including any skipped for lacking a
        // geometry child.
        elemInfo[2] = solids.size();
        int posInElemInfo = 3;
        int posInOrdinates = 0;

        for (int i = 0; i < solidGeoms.size(); i++) {
            JGeometry solidGeom = (JGeometry) solidGeoms.get(i);
            int[] solidGeomElemInfo = solidGeom.getElemInfo();
            double[] solidGeomOrdinates = solidGeom.getOrdinatesArray();

            if (solidGeom.getPoint() != null) {
                elemInfo[posInElemInfo + 0] = posInOrdinates + 1;
                elemInfo[posInElemInfo + 1] = 1;
                elemInfo[posInElemInfo + 2] = 1;
                posInElemInfo += 3;

                for (int c = 0; c < solidGeom.getPoint().length; c++) {
                    ordinates[posInOrdinates + c] = solidGeom.getPoint()[c];
                }
                posInOrdinates += solidGeom.getPoint().length;
            } else {
                // Copy all, if necessary adjust the offset
                for (int j = 0; j < solidGeomElemInfo.length; j += 3) {
                    // Member offsets shift by the ordinates copied so far; the header itself adds
                    // no ordinates.
                    elemInfo[posInElemInfo + j + 0] = solidGeomElemInfo[j + 0] + posInOrdinates;
                    elemInfo[posInElemInfo + j + 1] = solidGeomElemInfo[j + 1];
                    elemInfo[posInElemInfo + j + 2] = solidGeomElemInfo[j + 2];
                }
                posInElemInfo += solidGeomElemInfo.length;

                for (int j = 0; j < solidGeomOrdinates.length; j++) {
                    ordinates[posInOrdinates + j] = solidGeomOrdinates[j];
                }
                posInOrdinates += solidGeomOrdinates.length;
            }
        }

        return new JGeometry((dim * 1000) + 8, srid, elemInfo, ordinates);
    }

    public static JGeometry fromNodeToMultiSolid(Node nd) throws Exception {
        int dim = 0;
        Vector elemInfoVector = new Vector();
        Vector coordVector = new Vector();

        // All CompositeSolid members are emitted before any Solid member.
        Vector compSolids = getAll(nd, new String[] {
                "solidMember", "CompositeSolid"
        });

        for (int i = 0; i < compSolids.size(); i++) {
            Node compSolid = (Node) compSolids.get(i);
            JGeometry cSolid = fromNodeToGeometry(compSolid);
            dim = cSolid.getDimensions();
            int[] ei = cSolid.getElemInfo();
            for (int j = 0; j < ei.length; j++) {
                if (j % 3 == 0) {
                    elemInfoVector.add("" + ((ei[j] - 1) + coordVector.size() + 1));
                } else {
                    elemInfoVector.add("" + ei[j]);
                }
            }
            double[] ords = cSolid.getOrdinatesArray();
            for (int j = 0; j < ords.length; j++) {
                coordVector.add(Double.toString(ords[j]));
            }
        }

        Vector solids = getAll(nd, new String[] {
                "solidMember", "Solid"
        });

        for (int solidNum = 0; solidNum < solids.size(); solidNum++) {
            Node solid = (Node) solids.get(solidNum);
            JGeometry sSolid = fromNodeToGeometry(solid);
            dim = sSolid.getDimensions();
            int[] ei = sSolid.getElemInfo();
            for (int j = 0; j < ei.length; j++) {
                if (j % 3 == 0) {
                    elemInfoVector.add("" + ((ei[j] - 1) + coordVector.size() + 1));
                } else {
                    elemInfoVector.add("" + ei[j]);
                }
            }
            double[] ords = sSolid.getOrdinatesArray();
            for (int j = 0; j < ords.length; j++) {
                coordVector.add(Double.toString(ords[j]));
            }
        }

        int srid = getSRIDFromNode(nd);

        int[] elemInfo = new int[elemInfoVector.size()];
        for (int i = 0; i < elemInfo.length; i++) {
            elemInfo[i] = Integer.parseInt((String) elemInfoVector.get(i));
        }
        double[] ordinates = new double[coordVector.size()];
        for (int i = 0; i < ordinates.length; i++) {
            ordinates[i] = Double.parseDouble((String) coordVector.get(i));
        }

        if (dim == 0) {
            throw new DataException("54555");
        }

        // The gtype is dim * 1000 + 9.
        return new JGeometry((dim * 1000) + 9, srid, elemInfo, ordinates);
    }

    /**
     * Asks the database whether the axis order of the given SRID has to be
     * reversed. The lookup is only done for coordOrder 1 and needs a valid
     * connection; otherwise 0 is returned.
     * 
     * @param coordOrder
     *            the coordinate order flag; only 1 triggers the lookup
     * @param theSRID
     *            target SRID
     * @param conn
     *            the database connection used for the lookup
     * @return the result of mdsys.sdo_cs.reverse_axis_order, or 0 if no lookup was made
     */
    public static int reverseAxisOrder(int coordOrder, int theSRID, Connection conn) throws Exception {
        CallableStatement cs = null;
        int coordOrdering = 0;
        // The database lookup runs only for coordOrder 1; any other value returns 0 without using
        // the connection.
        if (coordOrder == 1) {
            if (conn == null) {
                throw new DataException(
                        "GML Converter needs a valid connection for deciding on whether to reorder coordinate axis sequence");
            }

            try {
                // Returns the integer given by mdsys.sdo_cs.reverse_axis_order for the SRID
                // unchanged.
                cs = conn.prepareCall("{ ? = call mdsys.sdo_cs.reverse_axis_order(?)}");
                cs.registerOutParameter(1, Types.INTEGER); // return
                // value
                cs.setInt(2, theSRID); // srid
                cs.execute();
                coordOrdering = cs.getInt(1);
                cs.close();
            } catch (SQLException e) {
                throw e;
            }
        }
        return coordOrdering;
    }

    /**
     * Swaps the X and Y ordinates of a geometry; the element info is kept.
     * Geometries containing arcs or NURBS curves are returned unchanged.
     * 
     * @param geom
     *            the Geometry to be modified
     * @return a new Geometry with X and Y switched, or the input geometry if it
     *         contains arcs or NURBS curves
     */
    public static JGeometry switchXYOrdinates(JGeometry geom) throws Exception {
        JGeometry switched = null;

        // ------check if this Geometry contains Arcs or NURBSs---------------------
        if (containsNURBSorArcs(geom)) {
            return geom; // stop for NURBS, since is not supported!!!
        }

        // ------expand eventual shortcuts--------------------
        geom = expandShortcuts(geom);

        int srid = geom.getSRID();
        // This non-point path works on the output of expandShortcuts, so rectangles have been
        // expanded into full rings before the swap.
        if ((geom.getElemInfo() != null) && (geom.getOrdinatesArray() != null)) { // the geometry is not a point
            int dim = geom.getDimensions();
            int ordLength = geom.getOrdinatesArray().length;

            double[] switchedOrds = new double[ordLength];
            if (dim == 2) {
                // Each position swaps its first two ordinates, so 2D 10 20 30 40 becomes 20 10 40
                // 30.
                for (int i = 0; i < (ordLength / dim); i++) {
                    switchedOrds[(dim * i)] = geom.getOrdinatesArray()[((dim * i) + 1)];
                    switchedOrds[((dim * i) + 1)] = geom.getOrdinatesArray()[(dim * i)];
                } // end for
            } else if (dim == 3) {

                for (int i = 0; i < (ordLength / dim); i++) {
                    switchedOrds[(dim * i)] = geom.getOrdinatesArray()[((dim * i) + 1)];
                    switchedOrds[((dim * i) + 1)] = geom.getOrdinatesArray()[(dim * i)];
                    // Z stays in place; only X and Y trade places.
                    switchedOrds[((dim * i) + 2)] = geom.getOrdinatesArray()[((dim * i) + 2)];
                } // end for
            } else {// end 3D
                // Only 2D and 3D geometries are switched; any other dimension throws.
                throw new DataException("Wrong Geometry dimension");
            }

            int[] elemInfoG1 = new int[geom.getElemInfo().length];
            // The element info is copied unchanged, because swapping ordinates within each
            // position leaves every offset valid.
            System.arraycopy(geom.getElemInfo(), 0, elemInfoG1, 0, geom.getElemInfo().length);

            switched = new JGeometry((dim * 1000) + geom.getType(), srid, elemInfoG1, switchedOrds);
            return switched;
        } else { // the geometry is a point
            double[] p = geom.getPoint();

            // A point swaps its first two values and keeps Z when it has three.
            if (p.length == 3) {
                switched = new JGeometry(p[1], p[0], p[2], srid);
            } else {
                switched = new JGeometry(p[1], p[0], srid);
            }
            return switched;
        } // end switch
    }

    /**
     * <p>
     * this method expands optimized (rectangle) polygon and solid elements; the method supports geometry input
     * containing more than one optimized element; for other elements it does
     * nothing, no exception is raised.
     * </p>
     * <p>The geometry may contain also ONLY regular polygons, which remain unchanged</p>
     * <p>There was no validation performed for the input geometry, be careful</p>
     * 
     * @param jgeom
     *            represents the input geometry
     * @return (EXPANDED) represents the result geometry consisting of newly generated points
     *         for optimized elements; otherwise the input geometry
     */
    static JGeometry expandShortcuts(JGeometry jgeom) throws Exception {
        JGeometry expandedGeom = null;

        if ((jgeom.getElemInfo() != null) && (jgeom.getOrdinatesArray() != null)) {
            int myGtype = jgeom.getType();
            int mySrid = jgeom.getSRID();
            jgeom.getDimensions();
            int myLinfo = jgeom.getLRMDimension();

            int[] ei = new int[jgeom.getElemInfo().length];
            System.arraycopy(jgeom.getElemInfo(), 0, ei, 0, jgeom.getElemInfo().length);

            double[] ords = new double[jgeom.getOrdinatesArray().length];
            System.arraycopy(jgeom.getOrdinatesArray(), 0, ords, 0, jgeom.getOrdinatesArray().length);

            boolean optimized = false;
            // Any rectangle triple (1003, 2003 or 1007 with interpretation 3) marks the geometry
            // for expansion; the scan stops at the first one found.
            for (int indxei = 0; indxei + 2 < jgeom.getElemInfo().length; indxei = indxei + 3) {
                if ((jgeom.getElemInfo()[(indxei + 1)] == 1007)
                        && (jgeom.getElemInfo()[(indxei + 2)] == 3)) {
                    optimized = true;
                    break;
                } else if ((jgeom.getElemInfo()[(indxei + 1)] == 1003)
                        && (jgeom.getElemInfo()[(indxei + 2)] == 3)) {
                    optimized = true;
                    break;
                } else if ((jgeom.getElemInfo()[(indxei + 1)] == 2003)
                        && (jgeom.getElemInfo()[(indxei + 2)] == 3)) {
                    optimized = true;
                    break;
                }
            }
            // 2D rectangles are expanded by lifting the geometry to 3D with make_3d, running
            // J3D_Geometry.expandGeom, and dropping back with make_2d.
            if ((jgeom.getDimensions() == 2) && optimized) {

                JGeometry threeD = JGeometry.make_3d(jgeom, true, 0, 0.0);
                ei = new int[threeD.getElemInfo().length];
                System.arraycopy(threeD.getElemInfo(), 0, ei, 0, threeD.getElemInfo().length);

                ords = new double[threeD.getOrdinatesArray().length];
                System.arraycopy(threeD.getOrdinatesArray(), 0, ords, 0, threeD.getOrdinatesArray().length);

                int srid2 = threeD.getSRID();
                J3D_Geometry g13D = new J3D_Geometry(threeD.getType() % 100, srid2, ei, ords);
                J3D_Geometry expanded3DGeom = J3D_Geometry.expandGeom(g13D);

                ei = new int[expanded3DGeom.getElemInfo().length];
                System.arraycopy(expanded3DGeom.getElemInfo(), 0, ei, 0, expanded3DGeom.getElemInfo().length);

                ords = new double[expanded3DGeom.getOrdinatesArray().length];
                System.arraycopy(expanded3DGeom.getOrdinatesArray(), 0, ords, 0,
                                expanded3DGeom.getOrdinatesArray().length);

                JGeometry geom3D = new JGeometry(expanded3DGeom.getType() % 100 + 3000, srid2, ei, ords);

                geom3D.setType((expanded3DGeom.getType() % 100) + 3000);

                expandedGeom =
                        JGeometry.make_2d(geom3D, false, mySrid);
                // The LRM dimension read from the input is restored on the 2D result.
                expandedGeom.setLRMDimension(myLinfo);
                return expandedGeom;

            } else if ((jgeom.getDimensions() == 3) && optimized) {

                // A 3D geometry is expanded directly after its type is rebuilt as 3000 plus the
                // last two digits of the input type.
                J3D_Geometry g13D = new J3D_Geometry(myGtype % 100, mySrid, ei, ords);
                g13D.setType((myGtype % 100) + 3000);
                g13D.setLRMDimension(myLinfo);

                expandedGeom = J3D_Geometry.expandGeom(g13D);
                return expandedGeom;

            } else {
                // nothing optimized to expand; return the jgeom
                return jgeom;
            }
        } else { // jgeom is a point, return it
            // Points, and geometries with nothing to expand, are returned as the same object.
            return jgeom;
        }

    } // end expandShortcuts-------

    static boolean containsNURBSorArcs(JGeometry geom) throws Exception {
        boolean containsNoA = false;
        int i = 0;

        int[] eleminfo = geom.getElemInfo();

        if ((geom.getElemInfo() != null) && (geom.getOrdinatesArray() != null)) {

            int numElements = geom.getElemInfo().length / 3;

            while ((i < numElements) && (containsNoA == false)) {
                // Interpretation 3 on an etype ending in 2 marks a NURBS line.
                if ((eleminfo[(3 * i) + 2] == 3) && (((eleminfo[(3 * i) + 1]) % 10) == 2)) {
                    containsNoA = true;
                } else if ((eleminfo[(3 * i) + 2] == 2) && (((eleminfo[(3 * i) + 1]) % 10) > 1)) {
                    containsNoA = true;
                } else if ((((eleminfo[(3 * i) + 1]) % 10) == 3) && (eleminfo[(3 * i) + 2] == 4)) {
                    containsNoA = true;
                } else if ((geom.getDimensions() == 2) && (((eleminfo[(3 * i) + 1]) % 10) > 3)) {
                    containsNoA = true;
                } // end else if
                i++;
            } // end while

            return containsNoA;
        } // end if
        else {
            // A geometry without element info or ordinates is a point and never counts as
            // containing arcs.
            containsNoA = false; // a point
            return containsNoA;
        }
    }// end containsNURBSorArcs-----------
}

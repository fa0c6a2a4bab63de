package oracle.lbs.mapcache.util;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.util.JSONArray;
import oracle.lbs.util.JSONException;
import oracle.lbs.util.JSONObject;
import oracle.mapviewer.share.SimpleGeometry;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.stream.GeoJsonUtils2;
import oracle.sdovis.stream.GeometryFeaturePump;
import oracle.spatial.geometry.JGeometry;

public class JSONGeometryUtil {
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.FOI_SERVER);

    public JSONGeometryUtil() {
        super();
    }

    /**
     * Convert from JGeometry object to GeoJSON string.
     */
    public static String geometryToString(JGeometry geom, int precision) {
        // The JGeometry is recast and converted to a SimpleGeometry because the GeoJSON writer
        // takes a SimpleGeometry; precision goes only into the number format used for ordinates.
        SimpleGeometry g = GeometryFeaturePump.toSimpleGeometry(JSDOGeometry.recast(geom));

        // 100 is only the starting capacity; the builder grows for larger geometries.
        StringBuilder sb = new StringBuilder(100);
        GeoJsonUtils2.simpleGeometry2GeoJson(g, sb, GeoJsonUtils2.getNumberFormat(precision), false);
        return sb.toString();
    }
    
    /**
     * Create a JGeometry object from a GeoJSON string.
     * @return the geometry, or null if the string is empty or cannot be parsed
     */
    public static JGeometry stringToGeometry(String json) {
        // Null and empty input return null without logging. Only a JSONException from parsing or
        // conversion is logged and turned into null; other runtime exceptions reach the caller.
        if (json == null || json.length() == 0) {
            return null;
        }

        JSONObject jsonObj = null;
        try {
            // create JSONObject object from GeoJSON string 
            jsonObj = new JSONObject(json);
            return jsonObjectToGeometry(jsonObj);
        } catch (JSONException se) {
            log.log(Level.WARNING, "Cannot parse GeoJson Geometry string.", se);
            return null;
        }
    }
    
    /**
     * Create a JGeometry object from a JSON object which represents a GeoJSON object
     * @return a JGeometry object, or null for an unsupported type
     */
    private static JGeometry jsonObjectToGeometry(JSONObject jsonObj) throws JSONException {
        // "type" is required and matched case-insensitively, and a missing type throws
        // JSONException. "srid" is a member outside GeoJSON; when it is absent the geometry gets
        // srid -1.
        String type = jsonObj.getString("type");
        int srid = jsonObj.optInt("srid", -1);
        if ("GeometryCollection".equalsIgnoreCase(type)) {
            JSONArray geometries = jsonObj.getJSONArray("geometries");
            return jsonGeometryCollectionToGeometry(srid, geometries);
        } else {
            // Every type except GeometryCollection must carry a "coordinates" array, even an
            // unsupported one. A missing array throws JSONException before the type is checked.
            JSONArray coords = jsonObj.getJSONArray("coordinates");            
            if ("Point".equalsIgnoreCase(type)) {
                return jsonPointToGeometry(srid, coords);
            } else if ("LineString".equalsIgnoreCase(type)) {
                return jsonLineStringToGeometry(srid, coords);
            } else if ("Polygon".equalsIgnoreCase(type)) {
                return jsonPolygonToGeometry(srid, coords);
            } else if ("Circle".equalsIgnoreCase(type)) {
                return jsonCircleToGeometry(srid, coords);
            } else if ("Rectangle".equalsIgnoreCase(type)) {
                return jsonRectangleToGeometry(srid, coords);
            } else if ("MultiPoint".equalsIgnoreCase(type)) {
                return jsonMultiPointToGeometry(srid, coords);
            } else if ("MultiLineString".equalsIgnoreCase(type)) {
                return jsonMultiLineStringToGeometry(srid, coords);
            } else if ("MultiPolygon".equalsIgnoreCase(type)) {
                return jsonMultiPolygonToGeometry(srid, coords);
            }
        }
        
        // An unknown type gives null rather than an exception.
        return null;
    }

    /**
     * Create a Point JGeometry object from a JSONArray which represents coordinates of a point.  For Example: [100.0, 0.2]
     * @return Point JGeometry object
     */
    private static JGeometry jsonPointToGeometry(int srid, JSONArray coords) throws JSONException {
        if (coords == null) {
            return null;
        }
        
        // Only the first two values are read. Extra values such as a Z are ignored, and fewer than
        // two give null.
        if (coords.length() >= 2) {
            return new JGeometry(coords.getDouble(0), coords.getDouble(1), srid);
        }
        
        return null;
    }
    
    /**
     * create a LineString JGeometry object from a flat JSONArray of ordinates.  For example: [100.0, 0.2, 100.0, 0.8, 102.0, 0.8, 102.0, 0.2]
     * @return a LineString JGeometry object
     */
    private static JGeometry jsonLineStringToGeometry(int srid, JSONArray coords) throws JSONException {
        if (coords == null) {
            return null;
        }
        
        // Coordinates here are a flat list x1, y1, x2, y2, ..., not nested positions, and a nested
        // position array makes getDouble throw JSONException. The 2 makes every two ordinates one
        // vertex.
        double[] coordArray = getDoubleArray(coords);
        return JGeometry.createLinearLineString(coordArray, 2, srid);
    }

    /**
     * Create a Polygon JGeometry object from a JSONArray
     * @return a Polygon JGeometry object
     */
    private static JGeometry jsonPolygonToGeometry(int srid, JSONArray coords) throws JSONException {
        if (coords == null) {
            return null;
        }

        // get a list of polygon ring coordinates arrays from the JSONArray
        double[][] rings = get2DDoubleArray(coords);
        
        // Each inner array is one ring as flat x, y ordinates, with the exterior ring first as in
        // the test data.
        return JGeometry.createLinearPolygon(rings, 2, srid);
    }
    
    /**
     * Create a Circle JGeometry object from the JSONArray, coords.  The last value of the coords is radius of the Circle.  For example: [0.2, 0.6, 0.5]
     * @return a Circle JGeometry object
     */
    private static JGeometry jsonCircleToGeometry(int srid, JSONArray coords)  throws JSONException {
        if (coords == null) {
            return null;
        }
        
        // At least three values are needed: centre x, centre y and radius. Fewer throw
        // ArrayIndexOutOfBoundsException, which stringToGeometry does not catch, and values after
        // the third are ignored.
        double[] coordArray = getDoubleArray(coords);
        return JGeometry.createCircle(coordArray[0], coordArray[1], coordArray[2], srid);
    }

    /**
     * Create a Rectangle JGeometry object (polygon).  For example: [-122.0, 38, -120.5, 42]
     * @return a Rectangle JGeometry object
     */
    private static JGeometry jsonRectangleToGeometry(int srid, JSONArray coords)  throws JSONException {
        if (coords == null) {
            return null;
        }
        
        // Four values are read as two corners x1, y1, x2, y2, e.g. [-122.0, 38, -120.5, 42]. Fewer
        // throw ArrayIndexOutOfBoundsException.
        double[] coordArray = getDoubleArray(coords);
        return new JGeometry(coordArray[0], coordArray[1], coordArray[2], coordArray[3], srid);
    }

    /**
     * Create a MultiPoint JGeometry object.  For example: [[100.0, 0.0]]
     * @return a MultiPoint JGeometry object
     */
    private static JGeometry jsonMultiPointToGeometry(int srid, JSONArray coords) throws JSONException {
        if (coords == null) {
            return null;
        }
        
        // Each inner array is one point as [x, y].
        double[][] rings = get2DDoubleArray(coords);
        return JGeometry.createMultiPoint(rings, 2, srid);
    }

    /**
     * Create a MultiLineString JGeometry object.  For example: [[100.0, 0.0, 101.0, 1.0], [102.0, 2.0, 103.0, 3.0]]
     * @return a MultiLineString JGeometry object
     */
    private static JGeometry jsonMultiLineStringToGeometry(int srid, JSONArray coords) throws JSONException {
        if (coords == null) {
            return null;
        }
        
        // Each inner array is one line as flat ordinates, and lines may differ in length.
        double[][] rings = get2DDoubleArray(coords);
        return JGeometry.createLinearMultiLineString(rings, 2, srid);
    }
    
    /**
     * Create a MultiPolygon JGeometry object
     * @return MultiPolygon JGeometry object
     */
    private static JGeometry jsonMultiPolygonToGeometry(int srid, JSONArray coords) throws JSONException {
        if (coords == null) {
            return null;
        }
        
        // The first level holds polygons, the second the rings of a polygon, and the third the
        // flat ordinates of a ring.
        double[][][] polygons = get3DDoubleArray(coords);
        // 2007 is the SDO_GTYPE for a two-dimensional multipolygon: the first digit is the
        // dimension and the last two are the type.
        int gtype = 2007;
        ArrayList<int[]> etypeArray = new ArrayList<int[]>(10);
        // Element-info offsets are 1-based positions in the ordinate array, so counting starts at
        // 1 and ends one past the last ordinate. Example: a polygon with a 10-ordinate exterior
        // ring and a 10-ordinate hole, then a polygon with a 10-ordinate exterior ring, gives
        // offsets 1, 11 and 21 and a final startIdx of 31, so 30 ordinates. A polygon with no
        // rings adds nothing.
        int startIdx = 1;

        // create etype array from the polygons arrays
        for (int i = 0; i < polygons.length; i++) {
            if (polygons[i].length > 0) {
                int[] elemInfo = new int[2];
                elemInfo[0] = startIdx;
                elemInfo[1] = 1003;    // exterior ring
                
                startIdx = startIdx + polygons[i][0].length;
                etypeArray.add(elemInfo);
                
                for (int j = 1; j < polygons[i].length; j++) {
                    elemInfo = new int[2];
                    elemInfo[0] = startIdx;
                    elemInfo[1] = 2003;    // interior ring
                    
                    startIdx = startIdx + polygons[i][j].length;
                    etypeArray.add(elemInfo);
                }
            }
        }
        
        // create ordinate array from the polygon arrays
        double[] ordinateArray = new double[startIdx - 1];
        // Each ring becomes one (offset, etype, interpretation) triplet, e.g. (1,1003,1),
        // (11,2003,1), (21,1003,1) for the example above.
        int[] elemInfoArray = new int[3 * etypeArray.size()];
        int p = 0;
        int e = 0;
        // This loop must visit rings in the same order as the loop that filled etypeArray, because
        // e indexes that list in step with the copied rings.
        for (int i = 0; i < polygons.length; i++) {
            for (int j = 0; j < polygons[i].length; j++) {
                System.arraycopy(polygons[i][j], 0, ordinateArray, p, polygons[i][j].length);
                p = p + polygons[i][j].length;

                // add element info
                int[] etype = etypeArray.get(e);
                elemInfoArray[e*3] = etype[0];    // offset
                elemInfoArray[e*3 + 1] = etype[1];    // etype
                // Interpretation 1 means a ring made of straight line segments.
                elemInfoArray[e*3 + 2] = 1;    // interpretation, always 1
                e++;
            }
        }

        return new JGeometry(gtype, srid, elemInfoArray, ordinateArray);
    }

    /**
     * Create a GeometryCollection JGeometry object.  
     * @param geoms  A JSONArray contains JSONObjects, which represent different type GeoJSONs.
     * @return a GeometryCollection JGeometry object
     */
    private static JGeometry jsonGeometryCollectionToGeometry(int srid, JSONArray geoms) throws JSONException {
        // Points are assumed to be two-dimensional when the combined arrays are sized and filled.
        int dimension = 2;
        int geomNum = geoms.length();
        JGeometry[] geometries = new JGeometry[geomNum];
        
        // total dimension of ordinates 
        int ordNum = 0;
        int elemNum = 0;
        // All members are parsed first so the combined arrays can be sized in one allocation. A
        // nested GeometryCollection recurses through jsonObjectToGeometry.
        for (int i = 0; i < geomNum; i++) {
            geometries[i] = jsonObjectToGeometry(geoms.getJSONObject(i));
            // A point built from x and y keeps its coordinates in the point field, read by
            // getPoint, not in the ordinate array. It is therefore counted as two ordinates and
            // one triplet.
            if (geometries[i].isPoint()) {
                // a point
                ordNum = ordNum + dimension;
                elemNum = elemNum + 3;
            } else {
                ordNum = ordNum + geometries[i].getOrdinatesArray().length;
                elemNum = elemNum + geometries[i].getElemInfo().length;
            }
        }
        
        int[] elemInfo = new int[elemNum];
        double[] ordinateArray = new double[ordNum];
        
        // loop through the JGeometry array, merging ordinates and element info
        int elemIdx= 0;
        int ordIdx = 0;
        for (int i = 0; i < geomNum; i++) {
          if (geometries[i].isPoint()) {
              // Retrieve Ordinate Array from a point Geometry
              double[] pointOrd = geometries[i].getPoint();
              System.arraycopy(pointOrd, 0, ordinateArray, ordIdx, dimension);

              // Represent a single point as (offset, 1, 1), where offset is the
              // 1-based position of its first ordinate in the combined array
              elemInfo[elemIdx] = ordIdx + 1;
              elemInfo[elemIdx+1] = 1;
              elemInfo[elemIdx+2] = 1;
                              
              ordIdx = ordIdx + dimension;
              elemIdx = elemIdx+3;
          } else {
        	// Retrieve Ordinate Array
        	double[]ords = geometries[i].getOrdinatesArray();
        	System.arraycopy(ords, 0, ordinateArray, ordIdx, ords.length);
        	      	
        	// Retrieve Element Info Array, made of (offset, etype, interpretation) triplets
        	int[] elems = geometries[i].getElemInfo();
        	System.arraycopy(elems, 0, elemInfo, elemIdx, elems.length);
        	      	
        	// Correcting for Ordinates Offset
        	// Shift each element's starting offset by the position of this geometry's
        	// ordinates within the combined ordinate array.
        	for (int j = 0; j < elems.length; j=j+3) {
        	    // Example: a point, a two-vertex LineString, then a polygon with two 10-ordinate
        	    // rings. The point takes ordinates 1-2 with (1,1,1). The line's (1,2,1) becomes
        	    // (3,2,1). The polygon's (1,1003,1),(11,2003,1) become (7,1003,1),(17,2003,1).
        	    // That is 26 ordinates and 12 element-info values in all. The step of 3 relies on
        	    // element info being whole triplets.
        	    elemInfo[elemIdx + j] = elemInfo[elemIdx + j] + ordIdx;
       		}
        	      	
        	// Update Counters
        	ordIdx = ordIdx + ords.length;
        	elemIdx = elemIdx + elems.length;
          }
        }
        	    
        // 2004 is the SDO_GTYPE for a two-dimensional collection. Only the collection's srid is
        // used; srids given on members are dropped.
        return new JGeometry(2004, srid, elemInfo, ordinateArray);
    }
    
    /**
     * Get a double array from a JSONArray
     * @param coords  A JSONArray of coordinates, for example, [100.0, 0.2]
     * @return  a double array.  For example: [100.0, 0.2]
     */
    private static double[] getDoubleArray(JSONArray coords) throws JSONException {
        if (coords == null) {
            return null;
        }
        
        int len = coords.length();
        
        double[] coordArray = new double[len];
        for (int i = 0; i < len; i++) {
            coordArray[i] = coords.getDouble(i);
        }
        
        return coordArray;
    }

    /**
     * Get a 2 dimension array from a JSONArray,  for example, [ [100.0, 0.2],[100.0, 0.8],[102.0, 0.8],[102.0, 0.2] ]
     * @return a 2 dimension array
     */
     private static double[][] get2DDoubleArray(JSONArray coords) throws JSONException {
        if (coords == null) {
            return null;
        }
        
        int ringNum = coords.length();
        
        double[][] rings = new double[ringNum][];
        for (int i = 0; i < ringNum; i++) {
            JSONArray ringCoords = coords.getJSONArray(i);
            rings[i] = getDoubleArray(ringCoords);
        }
        
        return rings;
    }

    /**
     * Get a 3 dimension array from a JSONArray,  for example, a JSONArray represents [ [ [100.0, 0.2],[100.0, 0.8],[102.0, 0.8],[102.0, 0.2] ] ] 
     * @return a 3 dimension array
     */
    private static double[][][] get3DDoubleArray(JSONArray coords) throws JSONException {
        if (coords == null) {
            return null;
        }
        
        int ringNum = coords.length();
        
        double[][][] rings = new double[ringNum][][];
        for (int i = 0; i < ringNum; i++) {
            JSONArray ringCoords = coords.getJSONArray(i);
            rings[i] = get2DDoubleArray(ringCoords);
        }
        
        return rings;
    }
    
    
    /**
     * Test code
     */
    public static void main(String[] args) {
        // The test strings use loose syntax (unquoted keys, single quotes, '=' and a trailing
        // comma) and flat ordinate lists rather than standard GeoJSON nesting.
        String point = "{type: 'Point', srid=8307, coordinates: [102.0, 0.5]}";
        String lineString = "{type: 'LineString', srid=8307, coordinates:[102.0, 0.0,103.0, 1.0, 104.0, 0.0, 105.0, 1.0]}";
        String polygon1 = "{type: 'Polygon', srid=8307, coordinates:[[100.0, 0.0,101.0, 0.0, 101.0, 1.0, 100.0, 1.0, 100.0, 0.0]]}";
        String polygon2 = "{type: 'Polygon', srid=8307, coordinates: [ [100.0, 0.0, 101.0, 0.0, 101.0, 1.0, 100.0, 1.0, 100.0, 0.0],  [100.2, 0.2, 100.8, 0.2, 100.8, 0.8, 100.2, 0.8, 100.2, 0.2]]}";
        String circle = "{type: 'Circle', srid=8307, coordinates: [-120.0, 38, 0.5]}";
        String rectangle ="{type: 'Rectangle', srid=8307, coordinates: [-122.0, 38, -120.5, 42]}";
        String multiPoint = "{type: 'MultiPoint', srid=8307, coordinates: [[100.0, 0.0], [101.0, 1.0]],}";
        String multiLineString = "{type: 'MultiLineString', srid=8307, coordinates: [ [100.0, 0.0, 101.0, 1.0, 100.0, 1.0],  [100.2, 0.2, 100.8, 0.2, 100.8, 0.8, 100.2, 0.8]]}";
        String multiPolygon = "{type: 'MultiPolygon', srid=8307, coordinates: [  [[100.0, 0.0, 101.0, 0.0, 101.0, 1.0, 100.0, 1.0, 100.0, 0.0],   [100.2, 0.2, 100.8, 0.2, 100.8, 0.8, 100.2, 0.8, 100.2, 0.2]],  [[102.0, 2.0, 103.0, 2.0, 103.0, 3.0, 102.0, 3.0, 102.0, 2.0]]]}";
        String collection = "{type: 'GeometryCollection', srid=8307, geometries: [{type: \"Point\", coordinates: [100.0, 0.0]},{type: \"LineString\", coordinates: [101.0, 0.0, 102.0, 1.0]},{type: 'Polygon', srid=8307, coordinates: [ [100.0, 0.0, 101.0, 0.0, 101.0, 1.0, 100.0, 1.0, 100.0, 0.0],  [100.2, 0.2, 100.8, 0.2, 100.8, 0.8, 100.2, 0.8, 100.2, 0.2]]}]}";
        
        JGeometry geom = null;
        String str = null;
        
        System.out.println("In : " + point);
        geom = stringToGeometry(point);
        // Each case parses, writes, parses that output and writes again, so "Out" shows the text
        // after a full round trip.
        str = geometryToString(geom, 5);
        geom = JSONGeometryUtil.stringToGeometry(str);
        System.out.println("Out: " + JSONGeometryUtil.geometryToString(geom, 5));
        
        System.out.println("In : " + lineString);
        geom = stringToGeometry(lineString);
        str = geometryToString(geom, 5);
        geom = JSONGeometryUtil.stringToGeometry(str);
        System.out.println("Out: " + JSONGeometryUtil.geometryToString(geom, 5));
        
        System.out.println("In : " + polygon1);
        geom = stringToGeometry(polygon1);
        str = geometryToString(geom, 5);
        geom = JSONGeometryUtil.stringToGeometry(str);
        System.out.println("Out: " + JSONGeometryUtil.geometryToString(geom, 5));

        System.out.println("In : " + polygon2);
        geom = stringToGeometry(polygon2);
        str = geometryToString(geom, 5);
        geom = JSONGeometryUtil.stringToGeometry(str);
        System.out.println("Out: " + JSONGeometryUtil.geometryToString(geom, 5));
        
        System.out.println("In : " + circle);
        geom = stringToGeometry(circle);
        str = geometryToString(geom, 5);
        geom = JSONGeometryUtil.stringToGeometry(str);
        System.out.println("Out: " + JSONGeometryUtil.geometryToString(geom, 5));
        
        System.out.println("In : " + rectangle);
        geom = stringToGeometry(rectangle);
        str = geometryToString(geom, 5);
        geom = JSONGeometryUtil.stringToGeometry(str);
        System.out.println("Out: " + JSONGeometryUtil.geometryToString(geom, 5));
        
        System.out.println("In : " + multiPoint);
        geom = stringToGeometry(multiPoint);
        str = geometryToString(geom, 5);
        geom = JSONGeometryUtil.stringToGeometry(str);
        System.out.println("Out: " + JSONGeometryUtil.geometryToString(geom, 5));
        
        System.out.println("In : " + multiLineString);
        geom = stringToGeometry(multiLineString);
        str = geometryToString(geom, 5);
        geom = JSONGeometryUtil.stringToGeometry(str);
        System.out.println("Out: " + JSONGeometryUtil.geometryToString(geom, 5));
        
        System.out.println("In : " + multiPolygon);
        geom = stringToGeometry(multiPolygon);
        str = geometryToString(geom, 5);
        geom = JSONGeometryUtil.stringToGeometry(str);
        System.out.println("Out: " + JSONGeometryUtil.geometryToString(geom, 5));

        System.out.println("In : " + collection);
        geom = stringToGeometry(collection);
        str = geometryToString(geom, 5);
        geom = JSONGeometryUtil.stringToGeometry(str);
        System.out.println("Out: " + JSONGeometryUtil.geometryToString(geom, 5));
    }
    
}

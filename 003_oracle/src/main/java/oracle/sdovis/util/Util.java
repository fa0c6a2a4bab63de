/*
 * Groups stateless static helpers for the rendering engine: reading files and URLs into bytes,
 * splitting and parsing text, telling database releases apart, building JDBC URLs and geometry
 * descriptors, measuring distances and reshaping geometries. No field is shared, so every method
 * works only on its arguments and calls may come in any order. Methods given a Connection use it
 * and leave it open for the caller. Methods given a data source name get a connection from DSUtil
 * and hand it back in a finally block. Many failing lookups answer null or 0 instead of throwing,
 * so callers must test the result.
 */
package oracle.sdovis.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.StringTokenizer;

/**
 * Static helpers of the rendering engine: files, strings, database versions and geometries.
 */
public class Util {

  /**
   * Returns the whole content of the named file.
   */
  public static byte[] readFile(String fileName) throws IOException {
    return Files.readAllBytes(Paths.get(fileName));
  }

  /**
   * The tokens of the string between the separator characters, trimmed; empty tokens are left
   * out.
   */
  public static ArrayList splitBy(String s, String separators) {
    // The result is a raw ArrayList of String, and a null input gives an empty list rather than
    // null, so convert can always size an array from it.
    ArrayList res = new ArrayList();
    if (s == null)
      return res;
    // Every character of separators is a delimiter and runs of them merge: "a, ,b;c" with ",;"
    // yields "a", " ", "b", "c", and trimming then drops the blank one, giving [a, b, c].
    StringTokenizer st = new StringTokenizer(s, separators);
    while (st.hasMoreTokens()) {
      String t = st.nextToken().trim();
      if (t.length() > 0)
        res.add(t);
    }
    return res;
  }

  /** The bytes as Base64 text. */
  public static String base64Encode(byte[] data) {
    // A null array gives null rather than an empty string; the basic encoder adds no line breaks.
    return data == null ? null : Base64.getEncoder().encodeToString(data);
  }

  /**
   * The JDBC URL of a database given by host, port and SID, or by "//service" in place of the
   * SID; the driver mode (thin, oci8 ...) defaults to thin.
   */
  public static String getConnStr(String mode, String host, String port, String sid) {
    // A null or empty mode falls back to thin; any other text is used as given.
    String m = (mode == null || mode.length() == 0) ? "thin" : mode;
    // A plain SID is joined with ':', while "//svc" becomes "/svc", so host h and port 1521 give
    // jdbc:oracle:thin:@h:1521:ORCL or jdbc:oracle:thin:@h:1521/svc; a null sid throws
    // NullPointerException here.
    String id = sid.startsWith("//") ? "/" + sid.substring(2) : ":" + sid;
    return "jdbc:oracle:" + m + ":@" + host + ":" + port + id;
  }

  /** The version text of the connection's database. */
  public static String getDBVersion(Connection c) throws SQLException {
    return c.getMetaData().getDatabaseProductVersion();
  }

  /** True for a database release before 9. */
  public static boolean isPre9i(Connection c) throws SQLException {
    // isPre9i and is9i compare the same major number and are exact complements: release 8 gives
    // true, false, and release 11 gives false, true; is10g is true for 11 as well.
    return c.getMetaData().getDatabaseMajorVersion() < 9;
  }

  /** True for a database of release 9 or later. */
  public static boolean is9i(Connection c) throws SQLException {
    return c.getMetaData().getDatabaseMajorVersion() >= 9;
  }

  /** True for a database of release 10 or later. */
  public static boolean is10g(Connection c) throws SQLException {
    return c.getMetaData().getDatabaseMajorVersion() >= 10;
  }

  /**
   * The descriptors of the database's geometry types, in the order that JGeometry.store takes:
   * geometry, point, element info, ordinates.
   */
  public static Object[] createDBGeomDescriptors(Connection conn) throws SQLException {
    // Callers pass this array by position, so the order must stay as listed; each descriptor is
    // created against conn.
    return new Object[] {
        oracle.sql.StructDescriptor.createDescriptor("MDSYS.SDO_GEOMETRY", conn),
        oracle.sql.StructDescriptor.createDescriptor("MDSYS.SDO_POINT_TYPE", conn),
        oracle.sql.ArrayDescriptor.createDescriptor("MDSYS.SDO_ELEM_INFO_ARRAY", conn),
        oracle.sql.ArrayDescriptor.createDescriptor("MDSYS.SDO_ORDINATE_ARRAY", conn)};
  }

  /** The content at the URL. */
  public static byte[] readBinaryFromURL(URL url) throws IOException {
    // The stream is closed by try-with-resources even when reading throws.
    try (InputStream in = url.openStream()) {
      return in.readAllBytes();
    }
  }

  /** The content at the URL; null when it cannot be read. */
  public static byte[] readBinaryFromURL(String url) {
    // MalformedURLException is an IOException, so a badly formed address gives null just as a read
    // failure does; callers cannot tell the two apart.
    try {
      return readBinaryFromURL(new URL(url));
    } catch (IOException e) {
      return null;
    }
  }

  /** The content at the URL, asked for within the given HTTP session (its JSESSIONID). */
  public static byte[] readBinaryFromURL(String url, String jSessionID) throws IOException {
    URLConnection c = new URL(url).openConnection();
    // The cookie must be set before getInputStream, because opening the stream sends the request.
    c.setRequestProperty("Cookie", "JSESSIONID=" + jSessionID);
    try (InputStream in = c.getInputStream()) {
      return in.readAllBytes();
    }
  }

  /** The text (UTF-8) that a GET request of the URL answers. */
  public static String issueHttpGetRequest(String url) throws IOException {
    // Failures propagate as IOException, and the bytes are decoded as UTF-8 whatever charset the
    // server reports.
    return new String(readBinaryFromURL(new URL(url)), StandardCharsets.UTF_8);
  }

  /**
   * True for a query that only reads: one SELECT (or WITH ... SELECT) statement, with no
   * statement separator outside its quoted literals.
   */
  public static boolean isQueryAllowed(String query) {
    if (query == null)
      return false;
    String q = query.trim();
    // Leading parentheses are stripped, so "((select 1 from dual))" is judged by "select 1 from
    // dual))"; trailing ones are not examined.
    while (q.startsWith("("))
      q = q.substring(1).trim();
    // Only the keyword and the character after it are read. "select *" passes, "selection" fails
    // because 'i' follows, and a bare "select" passes by its length. WITH needs whitespace after
    // it, so "with x as (...)" passes.
    String head = q.length() > 6 ? q.substring(0, 7).toLowerCase() : q.toLowerCase();
    if (!(head.startsWith("select") && (head.length() == 6 || !Character.isLetterOrDigit(head.charAt(6))))
        && !(head.startsWith("with") && head.length() > 4 && Character.isWhitespace(head.charAt(4))))
      return false;
    // The scan runs over the untrimmed query, and each quote flips the state, so a doubled quote
    // inside a literal flips twice and changes nothing: "select ';' from t" passes, "select 1 from
    // t; delete from t" fails.
    boolean quoted = false;
    for (int i = 0; i < query.length(); i++) {
      char c = query.charAt(i);
      if (c == '\'')
        quoted = !quoted;
      else if (c == ';' && !quoted)
        return false;
    }
    return true;
  }
  /**
   * The distance in meters, on the spheroid with semi-major axis a, ratio b/a of its axes and
   * flattening f, between two points given as (longitude, latitude) in radians (Vincenty's inverse
   * formula).
   */
  public static double dist(double[] p1, double[] p2, double a, double bOverA, double f) {
    // b comes from a and the axis ratio, not from f, so the two must agree; index 0 of each point
    // is longitude and index 1 latitude.
    double b = a * bOverA;
    double L = p2[0] - p1[0];
    // U1 and U2 are the reduced latitudes, tan U = (1 - f) tan(latitude), placing both points on
    // the auxiliary sphere.
    double U1 = Math.atan((1 - f) * Math.tan(p1[1]));
    double U2 = Math.atan((1 - f) * Math.tan(p2[1]));
    double sinU1 = Math.sin(U1), cosU1 = Math.cos(U1), sinU2 = Math.sin(U2), cosU2 = Math.cos(U2);
    double lambda = L, lambdaP;
    double sinSigma, cosSigma, sigma, cos2Alpha, cos2SigmaM;
    int iterations = 0;
    // lambda starts at the longitude difference L and is refined until two passes differ by at
    // most 1e-12 radians or 200 passes have run; after the cap, the values of the last pass are
    // used as they stand.
    do {
      double sinLambda = Math.sin(lambda), cosLambda = Math.cos(lambda);
      sinSigma = Math.sqrt((cosU2 * sinLambda) * (cosU2 * sinLambda)
          + (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) * (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
      // Coincident points give sinSigma 0, and returning here also keeps the division by sinSigma
      // just below from running.
      if (sinSigma == 0)
        return 0;
      cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
      sigma = Math.atan2(sinSigma, cosSigma);
      double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
      cos2Alpha = 1 - sinAlpha * sinAlpha;
      // cos2Alpha is 0 only for a line along the equator, where the quotient would divide by 0, so
      // cos2SigmaM is taken as 0 there.
      cos2SigmaM = cos2Alpha == 0 ? 0 : cosSigma - 2 * sinU1 * sinU2 / cos2Alpha;
      double C = f / 16 * cos2Alpha * (4 + f * (4 - 3 * cos2Alpha));
      lambdaP = lambda;
      lambda = L + (1 - C) * f * sinAlpha
          * (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
    } while (Math.abs(lambda - lambdaP) > 1e-12 && ++iterations < 200);
    // These series terms turn sigma, the angle on the auxiliary sphere, into a length along the
    // ellipsoid, so the result is in the unit of a.
    double uSq = cos2Alpha * (a * a - b * b) / (b * b);
    double A = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
    double B = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
    double deltaSigma = B * sinSigma * (cos2SigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
        - B / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
    return b * A * (sigma - deltaSigma);
  }

  /** The field of the named column (any case) among the values; null when none has the name. */
  public static oracle.mapviewer.share.Field getField(String column, oracle.mapviewer.share.Field[] values) {
    if (column == null || values == null)
      return null;
    // The first match wins when names repeat, null entries are skipped, and a field whose name is
    // null never matches.
    for (oracle.mapviewer.share.Field f : values)
      if (f != null && column.equalsIgnoreCase(f.getName()))
        return f;
    return null;
  }

  /**
   * True when the window is the unbounded one that asks for all the data: infinite or maximal
   * bounds on every side.
   */
  public static boolean isFullExtent(double minX, double minY, double maxX, double maxY) {
    // Negating the minimums lets one test serve all four sides: minX of -Infinity or
    // -Double.MAX_VALUE becomes a value the helper accepts, while a finite window such as 0..100
    // fails at once.
    return isUnbounded(-minX) && isUnbounded(-minY) && isUnbounded(maxX) && isUnbounded(maxY);
  }

  private static boolean isUnbounded(double v) {
    // an infinite origin with an infinite size gives NaN for the far side
    return v == Double.POSITIVE_INFINITY || v >= Double.MAX_VALUE || Double.isNaN(v);
  }

  /**
   * True for the SRID of a geodetic (longitude/latitude) system: the database's own geodetic
   * SRIDs 8000-8999 and the EPSG geographic ones 4000-4999.
   */
  public static boolean isGeodetic(int srid) {
    // Both ranges are half open: 8307 and 4326 give true, while 9000, 5000 and 3857 give false.
    return (srid >= 8000 && srid < 9000) || (srid >= 4000 && srid < 5000);
  }

  /**
   * A value that may be bound to a theme query: null, a number, a string, a character, a boolean,
   * a date, bytes or a database object.
   */
  public static boolean isBindingParameterAllowed(Object o) {
    return o == null || o instanceof Number || o instanceof String || o instanceof Character
        || o instanceof Boolean || o instanceof java.util.Date || o instanceof byte[]
        || o instanceof java.sql.Struct || o instanceof oracle.sql.Datum;
  }

  /**
   * The query window to filter with: a geodetic window in degrees is kept within the longitudes
   * -180..180 and the latitudes -90..90; any other is returned as it is.
   */
  public static java.awt.geom.Rectangle2D getOptimalFilterQueryWindow(double minx, double miny,
      double maxx, double maxy, boolean isGeodetic, String unit) {
    // A null unit counts as degrees, as does any unit starting with DEG in any case, such as
    // "degree"; other units skip the clamp even for geodetic data.
    if (isGeodetic && (unit == null || unit.toUpperCase().startsWith("DEG"))) {
      // Example: -200, -100, 200, 100 becomes -180, -90, 180, 90, a rectangle 360 wide and 180
      // high.
      minx = Math.max(minx, -180);
      maxx = Math.min(maxx, 180);
      miny = Math.max(miny, -90);
      maxy = Math.min(maxy, 90);
    }
    return new java.awt.geom.Rectangle2D.Double(minx, miny, maxx - minx, maxy - miny);
  }

  /** True for a column type of the ST_ geometry family (ST_GEOMETRY, ST_POINT ...). */
  public static boolean isSTGeometryType(String type) {
    // The type is trimmed and uppercased first, so " mdsys.st_point " matches. The pattern needs
    // at least one letter or underscore after ST_, so "ST_" alone and "SDO_GEOMETRY" do not match.
    return type != null && type.trim().toUpperCase().matches("(MDSYS\\.)?ST_[A-Z_]+");
  }

  /**
   * The rectangle minx, miny, maxx, maxy of one SRID as the bounds of its transform into another,
   * done by the database; the same rectangle when the SRIDs are equal or not both set, null when
   * the database cannot transform it.
   */
  public static double[] convertMBR(double[] mbr, int fromSrid, int toSrid, Connection conn) {
    // The early return hands back the caller's own array, not a copy, so changing the result
    // changes the input.
    if (fromSrid == toSrid || fromSrid <= 0 || toSrid <= 0)
      return mbr;
    // Parameter 1 is the source SRID, parameters 2 to 5 take mbr[0] to mbr[3], and parameter 6 is
    // the target SRID; the box of the transformed shape is what is returned.
    String sql = "SELECT SDO_CS.TRANSFORM(MDSYS.SDO_GEOMETRY(2003, ?, NULL, "
        + "MDSYS.SDO_ELEM_INFO_ARRAY(1, 1003, 3), MDSYS.SDO_ORDINATE_ARRAY(?, ?, ?, ?)), ?) FROM DUAL";
    try (java.sql.PreparedStatement ps = conn.prepareStatement(sql)) {
      ps.setInt(1, fromSrid);
      for (int i = 0; i < 4; i++)
        ps.setDouble(2 + i, mbr[i]);
      ps.setInt(6, toSrid);
      try (java.sql.ResultSet rs = ps.executeQuery()) {
        // No row, a null geometry or any SQLException gives null.
        if (!rs.next())
          return null;
        oracle.spatial.geometry.JGeometry g =
            oracle.spatial.geometry.JGeometry.load(JDBCUtil.getOracleSTRUCT(rs, 1));
        return g == null ? null : g.getMBR();
      }
    } catch (SQLException e) {
      return null;
    }
  }

  /** Moves the session of the connection into the version-enabled workspace. */
  public static void gotoWorkspace(Connection conn, String workspace) throws SQLException {
    // The move applies to the database session behind conn only.
    try (java.sql.CallableStatement cs = conn.prepareCall("{call DBMS_WM.GotoWorkspace(?)}")) {
      cs.setString(1, workspace);
      cs.execute();
    }
  }

  /** Replaces the whole content of the CLOB with the text. */
  public static void putClobContents(oracle.sql.CLOB clob, String text) throws SQLException, IOException {
    // Truncating first is needed because setString overwrites from position 1: without it,
    // "abcdef" overwritten with "xy" would read "xycdef".
    clob.truncate(0);
    clob.setString(1, text);
  }

  /** Replaces the whole content of the BLOB with the bytes. */
  public static void putBlobContents(oracle.sql.BLOB blob, byte[] data) throws SQLException, IOException {
    // As for the CLOB, truncating before writing from position 1 leaves no old bytes past the new
    // length.
    blob.truncate(0);
    blob.setBytes(1, data);
  }

  /**
   * Distances with their units (m, km, mile, ft; meters when none), separated by commas (a
   * circle's radius, or an ellipse's two), in meters: "2km" is {2000}.
   */
  public static double[] convert(String distances) {
    // A null or blank text gives an empty array.
    ArrayList parts = splitBy(distances, ",");
    double[] res = new double[parts.size()];
    for (int i = 0; i < res.length; i++) {
      String distance = (String) parts.get(i);
      oracle.mapviewer.share.SizeDefinition d = oracle.mapviewer.share.SizeDefinition.parse(distance);
      if (d == null)
        throw new NumberFormatException("not a distance: " + distance);
      String u = d.getUnit().toLowerCase();
      // Units are compared in lower case, and anything not listed, m included, counts as meters:
      // "2km, 3 mi" gives 2000 and 4828.032.
      double f = u.equals("km") || u.equals("kilometer") ? 1000
               : u.equals("mile") || u.equals("mi") ? 1609.344
               : u.equals("ft") || u.equals("foot") || u.equals("feet") ? 0.3048 : 1;
      res[i] = d.getValue() * f;
    }
    return res;
  }

  /**
   * A circle (a polygon of three points on its boundary) as a polygon of 72 straight sides; any
   * other geometry as it is.
   */
  public static oracle.spatial.geometry.JGeometry linearizeCircle(oracle.spatial.geometry.JGeometry g) {
    if (g == null || !g.isCircle())
      return g;
    // Only x and y of the first three points are read, stepping by the dimension count, so any z
    // is dropped and the polygon is 2D.
    double[] o = g.getOrdinatesArray();
    int d = g.getDimensions();
    double ax = o[0], ay = o[1], bx = o[d], by = o[d + 1], cx = o[2 * d], cy = o[2 * d + 1];
    // ux, uy is the circumcenter of the three points. For (1,0), (0,1), (-1,0): den = 4, ux = (1 +
    // 0 - 1) / 4 = 0 and uy = (-1 + 2 - 1) / 4 = 0, so the center is the origin and r = 1.
    double den = 2 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
    double ux = ((ax * ax + ay * ay) * (by - cy) + (bx * bx + by * by) * (cy - ay) + (cx * cx + cy * cy) * (ay - by)) / den;
    double uy = ((ax * ax + ay * ay) * (cx - bx) + (bx * bx + by * by) * (ax - cx) + (cx * cx + cy * cy) * (bx - ax)) / den;
    double r = Math.hypot(ax - ux, ay - uy);
    int n = 72;
    double[] ring = new double[2 * (n + 1)];
    // The ring has 73 points for 72 sides, because k % n maps the last point back to angle 0, so
    // it closes on exactly the first point; the points run counterclockwise in 5-degree steps from
    // the +x axis.
    for (int k = 0; k <= n; k++) {
      double a = 2 * Math.PI * (k % n) / n;
      ring[2 * k] = ux + r * Math.cos(a);
      ring[2 * k + 1] = uy + r * Math.sin(a);
    }
    return oracle.spatial.geometry.JGeometry.createLinearPolygon(ring, 2, g.getSRID());
  }

  /**
   * The style of the name: one of the request's own (dynamic) styles, else the cache's; null
   * when neither holds it.
   */
  public static oracle.sdovis.style.Style getStyle(String name, oracle.sdovis.StyleCache sc,
      java.util.Hashtable dynaStyles) {
    if (name == null)
      return null;
    // A dynamic style hides a cached one of the same name; the cache is asked only when the
    // request's table has none.
    Object s = dynaStyles == null ? null : dynaStyles.get(name);
    if (s == null && sc != null)
      s = sc.get(name);
    return (oracle.sdovis.style.Style) s;
  }

  /**
   * A look at the first row of a dynamic query: "gc" the geometry column (the given one, else the
   * first column holding a geometry), "srid" its SRID, "hasrecord" "true" or "false"; null when
   * the query cannot run.
   */
  public static java.util.Map peekDynamicQuery(String query, String dataSrc, String spatialCol) {
    Connection c = null;
    try {
      c = oracle.sdovis.ds.DSUtil.getDBConnection(dataSrc, null);
      if (c == null)
        return null;
      java.util.HashMap<String, String> m = new java.util.HashMap<String, String>();
      try (java.sql.Statement st = c.createStatement();
           java.sql.ResultSet rs = st.executeQuery("SELECT * FROM (" + query + ") WHERE ROWNUM < 2")) {
        java.sql.ResultSetMetaData md = rs.getMetaData();
        boolean has = rs.next();
        m.put("hasrecord", String.valueOf(has));
        for (int i = 1; i <= md.getColumnCount(); i++) {
          String col = md.getColumnName(i);
          // With no row every value is null, so only the column's type name can mark a geometry,
          // and srid is left out.
          Object v = has ? rs.getObject(i) : null;
          boolean geom = v instanceof java.sql.Struct
              || "SDO_GEOMETRY".equalsIgnoreCase(md.getColumnTypeName(i));
          // A given spatialCol selects by name alone, whatever its type; without one, the first
          // geometry column wins. When nothing matches, the map holds only hasrecord.
          if (spatialCol != null ? !col.equalsIgnoreCase(spatialCol) : !geom)
            continue;
          m.put("gc", col);
          if (v != null)
            m.put("srid", String.valueOf(
                oracle.spatial.geometry.JGeometry.load(JDBCUtil.getOracleSTRUCT(rs, i)).getSRID()));
          break;
        }
      }
      return m;
    } catch (Exception e) {
      return null;
    } finally {
      oracle.sdovis.ds.DSUtil.closeDBConnection(c, dataSrc);
    }
  }

  /** The database's own SRID of an EPSG code; 0 when it has none. */
  public static int EPSGsrid_To_Oraclesrid(String dataSource, int epsg) {
    // getInt reads SQL NULL as 0, so an EPSG code with no match gives 0.
    return queryInt(dataSource, "SELECT SDO_CS.MAP_EPSG_SRID_TO_ORACLE(?) FROM DUAL", epsg);
  }

  /** True when the data source's database knows the SRID. */
  public static boolean existsOracleSRID(String dataSource, int srid) {
    // COUNT always yields a row, so an unknown SRID gives 0 and false.
    return queryInt(dataSource, "SELECT COUNT(*) FROM MDSYS.CS_SRS WHERE SRID = ?", srid) > 0;
  }

  /** The number that the query of one parameter answers on the data source's database; 0 for none or an error. */
  private static int queryInt(String dataSource, String sql, int value) {
    // Each call takes its own connection and returns it in finally, so nothing is held between
    // calls.
    Connection c = null;
    try {
      c = oracle.sdovis.ds.DSUtil.getDBConnection(dataSource, null);
      if (c == null)
        return 0;
      try (java.sql.PreparedStatement ps = c.prepareStatement(sql)) {
        ps.setInt(1, value);
        try (java.sql.ResultSet rs = ps.executeQuery()) {
          return rs.next() ? rs.getInt(1) : 0;
        }
      }
    } catch (SQLException e) {
      return 0;
    } finally {
      oracle.sdovis.ds.DSUtil.closeDBConnection(c, dataSource);
    }
  }
}

/*
 * Part of the JDBC stand-in (see OracleDriver): the database's spatial SQL, as H2 functions in the
 * schemas MDSYS, SDO_CS, SDO_LRS and PUBLIC. Geometries are SQL objects (STRUCT, kept in H2 as serialized
 * Java objects, column type JAVA_OBJECT): SDO_GEOMETRY, SDO_POINT_TYPE, SDO_ELEM_INFO_ARRAY and
 * SDO_ORDINATE_ARRAY build them; SDO_DIM_ARRAY and SDO_DIM_ELEMENT build a spatial column's
 * metadata (column type JAVA_OBJECT ARRAY). The operators SDO_FILTER (bounding boxes meet, a window
 * in another SRID transformed where SDO_CS.TRANSFORM can),
 * SDO_RELATE (masks ANYINTERACT, INSIDE, COVEREDBY, CONTAINS, COVERS, EQUAL, DISJOINT, TOUCH,
 * OVERLAPBDYINTERSECT, joined by +) and SDO_WITHIN_DISTANCE (distance=d, in meters for geodetic
 * SRIDs) answer 'TRUE' or 'FALSE' with plane geometry on the geometries' shapes;
 * SDO_CS.VIEWPORT_TRANSFORM gives a window the SRID; SDO_CS.TRANSFORM moves a geometry into another
 * SRID (longitude/latitude to and from the Mercators, see transform); SDO_LRS.LOCATE_PT and CLIP_GEOM_SEGMENT take the
 * point at a measure and the part between two measures of a measured line; the pseudo-column ROWID is
 * H2's _ROWID_. EMPTY_BLOB() gives an empty LOB value (see OracleStatements for writing into it).
 */
package oracle.jdbc;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

public final class SpatialSql {
  private SpatialSql() {
  }

  private static final String[][] FUNCTIONS = {
      {"SDO_GEOMETRY", "sdoGeometry"}, {"SDO_POINT_TYPE", "sdoPointType"},
      {"SDO_ELEM_INFO_ARRAY", "sdoArray"}, {"SDO_ORDINATE_ARRAY", "sdoArray"},
      {"SDO_FILTER", "sdoFilter"}, {"SDO_RELATE", "sdoRelate"},
      {"SDO_WITHIN_DISTANCE", "sdoWithinDistance"}, {"SDO_DIM_ELEMENT", "sdoDimElement"},
      {"SDO_DIM_ARRAY", "sdoDimArray"}};

  /** Creates the functions in a database that lacks them. */
  static void install(Connection c) throws SQLException {
    try (Statement st = c.createStatement()) {
      try (ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.ROUTINES"
          + " WHERE ROUTINE_SCHEMA = 'PUBLIC' AND ROUTINE_NAME = 'EMPTY_BLOB'")) {
        rs.next();
        if (rs.getInt(1) > 0)
          return;
      }
      st.execute("CREATE SCHEMA IF NOT EXISTS MDSYS");
      st.execute("CREATE SCHEMA IF NOT EXISTS SDO_CS");
      String cls = SpatialSql.class.getName();
      for (String schema : new String[] {"MDSYS", "PUBLIC"})
        for (String[] f : FUNCTIONS)
          st.execute("CREATE ALIAS IF NOT EXISTS " + schema + "." + f[0] + " FOR \"" + cls + "."
              + f[1] + "\"");
      st.execute("CREATE ALIAS IF NOT EXISTS SDO_CS.VIEWPORT_TRANSFORM FOR \"" + cls
          + ".viewportTransform\"");
      st.execute("CREATE ALIAS IF NOT EXISTS SDO_CS.TRANSFORM FOR \"" + cls + ".transform\"");
      st.execute("CREATE SCHEMA IF NOT EXISTS SDO_LRS");
      st.execute("CREATE ALIAS IF NOT EXISTS SDO_LRS.LOCATE_PT FOR \"" + cls + ".locatePt\"");
      st.execute("CREATE ALIAS IF NOT EXISTS SDO_LRS.CLIP_GEOM_SEGMENT FOR \"" + cls + ".clipGeomSegment\"");
      st.execute("CREATE ALIAS IF NOT EXISTS PUBLIC.EMPTY_BLOB FOR \"" + cls + ".emptyBlob\"");
    }
  }

  /** EMPTY_BLOB(): a LOB of no bytes. */
  public static byte[] emptyBlob() {
    return new byte[0];
  }

  /**
   * The SQL with the package-qualified name that H2 cannot take (MDSYS.SDO_CS.) shortened, and
   * the pseudo-column ROWID as H2's _ROWID_ (outside table definitions, where ROWID is a type).
   */
  static String rewrite(String sql) {
    sql = sql.replaceAll("(?i)MDSYS\\.SDO_CS\\.", "SDO_CS.");
    return sql.trim().matches("(?is)(CREATE|ALTER)\\b.*") ? sql
        : sql.replaceAll("(?i)(?<![\\w$#\"'])ROWID(?![\\w$#])", "_ROWID_");
  }

  public static STRUCT sdoGeometry(Integer gtype, Integer srid, Object point, Double[] elemInfo,
      Double[] ordinates) {
    return new STRUCT(new oracle.sql.StructDescriptor("MDSYS.SDO_GEOMETRY"), null, new Object[] {
        gtype, srid, point, elemInfo == null ? null : ints(elemInfo), ordinates == null ? null : doubles(ordinates)});
  }

  public static STRUCT sdoPointType(Double x, Double y, Double z) {
    return new STRUCT(new oracle.sql.StructDescriptor("MDSYS.SDO_POINT_TYPE"), null,
        new Object[] {x, y, z});
  }

  /** A dimension of a spatial column's metadata: name, lower and upper bound, tolerance. */
  public static STRUCT sdoDimElement(String name, Double lower, Double upper, Double tolerance) {
    return new STRUCT(new oracle.sql.StructDescriptor("MDSYS.SDO_DIM_ELEMENT"), null,
        new Object[] {name, lower, upper, tolerance});
  }

  /** The dimensions (an H2 array, which the driver hands out as an oracle.sql.ARRAY). */
  public static Object[] sdoDimArray(Object... elements) {
    return elements;
  }

  public static Double[] sdoArray(Double... values) {
    return values;
  }

  private static oracle.sql.ARRAY ints(Double[] a) {
    int[] r = new int[a.length];
    for (int i = 0; i < a.length; i++)
      r[i] = a[i].intValue();
    return array("MDSYS.SDO_ELEM_INFO_ARRAY", r);
  }

  private static oracle.sql.ARRAY doubles(Double[] a) {
    double[] r = new double[a.length];
    for (int i = 0; i < a.length; i++)
      r[i] = a[i];
    return array("MDSYS.SDO_ORDINATE_ARRAY", r);
  }

  private static oracle.sql.ARRAY array(String type, Object values) {
    try {
      return new oracle.sql.ARRAY(new oracle.sql.ArrayDescriptor(type), null, values);
    } catch (SQLException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public static STRUCT viewportTransform(Object window, Integer srid) throws SQLException {
    JGeometry g = JGeometry.load((STRUCT) window);
    g.setSRID(srid == null ? 0 : srid);
    return JGeometry.store(g, null, null);
  }

  /**
   * SDO_CS.TRANSFORM(geometry, srid): the geometry with its coordinates in the SRID, by the
   * program's own transforms (oracle.mapviewer.utils.CSTransformUtils) between longitude/latitude
   * (8307, or 4326 taken as the same) and the Mercators 3857 and 54004; other pairs are an error.
   */
  public static STRUCT transform(Object geom, Integer srid) throws SQLException {
    return geom == null || srid == null ? null : JGeometry.store(transformed(geometry(geom), srid), null, null);
  }

  private static JGeometry transformed(JGeometry g, int srid) throws SQLException {
    String from = cs(g.getSRID()), to = cs(srid);
    if (!from.equals(to) && !oracle.mapviewer.utils.MapCSBean.supported(from, to))
      throw new SQLException("no transform from SRID " + g.getSRID() + " to " + srid);
    double[] p = g.getLabelPointXYZ(), o = g.getOrdinatesArray(), r = new double[2];
    if (!from.equals(to) && !Double.isNaN(p[0])) {
      oracle.mapviewer.utils.CSTransformUtils.doTransform(p[0], p[1], from, to, r);
      p[0] = r[0];
      p[1] = r[1];
    }
    if (!from.equals(to) && o != null) {
      o = o.clone();
      for (int i = 0; i + 1 < o.length; i += g.getDimensions()) {
        oracle.mapviewer.utils.CSTransformUtils.doTransform(o[i], o[i + 1], from, to, r);
        o[i] = r[0];
        o[i + 1] = r[1];
      }
    }
    return new JGeometry(g.getFullType(), srid, p[0], p[1], p[2], g.getElemInfo(), o);
  }

  /** The SRID as the transforms name it: 4326 is the same longitude/latitude as 8307. */
  private static String cs(int srid) {
    return srid == 4326 ? "8307" : String.valueOf(srid);
  }

  /**
   * The x, y, m of the measure on an LRS line (its last ordinate of each vertex is the measure),
   * from the segment that holds it; null when the line does not reach it.
   */
  private static double[] atMeasure(double[] o, int d, double m) {
    for (int i = 0; i + d < o.length; i += d) {
      double m0 = o[i + d - 1], m1 = o[i + 2 * d - 1];
      if (m >= Math.min(m0, m1) && m <= Math.max(m0, m1)) {
        double f = m1 == m0 ? 0 : (m - m0) / (m1 - m0);
        return new double[] {o[i] + f * (o[i + d] - o[i]), o[i + 1] + f * (o[i + d + 1] - o[i + 1]), m};
      }
    }
    return null;
  }

  private static Double[] boxed(List<Double> l) {
    return l.toArray(new Double[0]);
  }

  /** SDO_LRS.LOCATE_PT: the point (x, y, m) at the measure of an LRS line. */
  public static STRUCT locatePt(Object geom, Double m) throws SQLException {
    JGeometry g = geometry(geom);
    double[] p = g == null || m == null ? null : atMeasure(g.getOrdinatesArray(), g.getDimensions(), m);
    return p == null ? null : sdoGeometry(3301, g.getSRID() == 0 ? null : g.getSRID(), null,
        new Double[] {1.0, 1.0, 1.0}, new Double[] {p[0], p[1], p[2]});
  }

  /** SDO_LRS.CLIP_GEOM_SEGMENT: the part of an LRS line between two measures, as an LRS line. */
  public static STRUCT clipGeomSegment(Object geom, Double start, Double end) throws SQLException {
    JGeometry g = geometry(geom);
    if (g == null || start == null || end == null)
      return null;
    double[] o = g.getOrdinatesArray();
    int d = g.getDimensions();
    double lo = Math.min(start, end), hi = Math.max(start, end);
    double[] a = atMeasure(o, d, lo), b = atMeasure(o, d, hi);
    if (a == null || b == null)
      return null;
    List<Double> r = new ArrayList<>(List.of(a[0], a[1], lo));
    for (int i = 0; i < o.length; i += d)
      if (o[i + d - 1] > lo && o[i + d - 1] < hi)
        r.addAll(List.of(o[i], o[i + 1], o[i + d - 1]));
    r.addAll(List.of(b[0], b[1], hi));
    return sdoGeometry(3302, g.getSRID() == 0 ? null : g.getSRID(), null, new Double[] {1.0, 2.0, 1.0}, boxed(r));
  }

  private static JGeometry geometry(Object o) throws SQLException {
    return o == null ? null : JGeometry.load((STRUCT) o);
  }

  private static String bool(boolean b) {
    return b ? "TRUE" : "FALSE";
  }

  /** Whether the bounding boxes of the two geometries meet (a window of another SRID is transformed). */
  public static String sdoFilter(Object geom, Object window) throws SQLException {
    JGeometry g = geometry(geom), w = geometry(window);
    if (g == null || w == null)
      return "FALSE";
    if (oracle.mapviewer.utils.MapCSBean.supported(cs(w.getSRID()), cs(g.getSRID())))
      w = transformed(w, g.getSRID());
    return bool(box(g).intersects(box(w)) || box(w).contains(box(g)) || box(g).contains(box(w))
        || touches(box(g), box(w)));
  }

  public static String sdoFilter(Object geom, Object window, String params) throws SQLException {
    return sdoFilter(geom, window);
  }

  public static String sdoRelate(Object geom, Object window, String params) throws SQLException {
    JGeometry g = geometry(geom), w = geometry(window);
    if (g == null || w == null)
      return "FALSE";
    String mask = param(params, "mask", "ANYINTERACT").toUpperCase(Locale.ROOT);
    for (String m : mask.split("\\+"))
      if (relate(g, w, m.trim()))
        return "TRUE";
    return "FALSE";
  }

  public static String sdoWithinDistance(Object geom, Object window, String params)
      throws SQLException {
    JGeometry g = geometry(geom), w = geometry(window);
    if (g == null || w == null)
      return "FALSE";
    double d = Double.parseDouble(param(params, "distance", "0"));
    String unit = param(params, "unit", "");
    if (isGeodetic(g.getSRID()) || unit.toLowerCase(Locale.ROOT).startsWith("m") && isGeodetic(w.getSRID()))
      d = d / 111319.49079327357; // meters as degrees at the equator
    return bool(distance(g, w) <= d);
  }

  private static boolean isGeodetic(int srid) {
    return srid == 8307 || srid == 4326 || srid == 8265 || srid == 4269;
  }

  /** A value of "name=value name2=value2" parameters (blanks around = allowed). */
  private static String param(String params, String name, String def) {
    if (params == null)
      return def;
    String p = params.replaceAll("\\s*=\\s*", "=");
    for (String part : p.trim().split("[\\s,]+")) {
      int eq = part.indexOf('=');
      if (eq > 0 && part.substring(0, eq).equalsIgnoreCase(name))
        return part.substring(eq + 1);
    }
    return def;
  }

  private static Rectangle2D box(JGeometry g) {
    double[] m = g.getMBR();
    int d = m.length / 2;
    return new Rectangle2D.Double(m[0], m[1], m[d] - m[0], m[d + 1] - m[1]);
  }

  private static boolean touches(Rectangle2D a, Rectangle2D b) {
    return a.getMinX() <= b.getMaxX() && b.getMinX() <= a.getMaxX() && a.getMinY() <= b.getMaxY()
        && b.getMinY() <= a.getMaxY();
  }

  private static boolean isArea(JGeometry g) {
    int t = g.getType();
    return t == JGeometry.GTYPE_POLYGON || t == JGeometry.GTYPE_MULTIPOLYGON;
  }

  /** The vertices of the geometry, arcs and circles made into line segments. */
  private static List<Point2D> points(JGeometry g) {
    List<Point2D> pts = new ArrayList<>();
    double[] c = new double[6];
    for (PathIterator it = g.createShape().getPathIterator(null); !it.isDone(); it.next())
      if (it.currentSegment(c) != PathIterator.SEG_CLOSE)
        pts.add(new Point2D.Double(c[0], c[1]));
    return pts;
  }

  /** The segments of the geometry's lines and rings (a point is a segment of no length). */
  private static List<Line2D> segments(JGeometry g) {
    List<Line2D> segs = new ArrayList<>();
    double[] c = new double[6];
    Point2D start = null, last = null;
    for (PathIterator it = g.createShape().getPathIterator(null); !it.isDone(); it.next()) {
      int type = it.currentSegment(c);
      if (type == PathIterator.SEG_MOVETO) {
        start = last = new Point2D.Double(c[0], c[1]);
        segs.add(new Line2D.Double(last, last));
      } else if (type == PathIterator.SEG_CLOSE) {
        segs.add(new Line2D.Double(last, start));
      } else {
        Point2D p = new Point2D.Double(c[0], c[1]);
        segs.add(new Line2D.Double(last, p));
        last = p;
      }
    }
    return segs;
  }

  private static boolean inside(JGeometry inner, JGeometry outer) {
    if (!isArea(outer))
      return false;
    Shape s = outer.createShape();
    if (isArea(inner)) {
      Area a = new Area(inner.createShape());
      a.subtract(new Area(s));
      return a.isEmpty();
    }
    for (Point2D p : points(inner))
      if (!s.contains(p) && distance(p, outer) > 0)
        return false;
    return true;
  }

  private static boolean anyInteract(JGeometry a, JGeometry b) {
    if (!touches(box(a), box(b)))
      return false;
    return distance(a, b) == 0;
  }

  private static boolean relate(JGeometry g, JGeometry w, String mask) {
    switch (mask) {
      case "DISJOINT":
        return !anyInteract(g, w);
      case "INSIDE":
      case "COVEREDBY":
        return inside(g, w);
      case "CONTAINS":
      case "COVERS":
        return inside(w, g);
      case "EQUAL":
        return inside(g, w) && inside(w, g);
      case "TOUCH":
        return anyInteract(g, w) && !(isArea(g) && isArea(w) && overlapArea(g, w));
      case "OVERLAPBDYINTERSECT":
      case "OVERLAPBDYDISJOINT":
        return isArea(g) && isArea(w) && overlapArea(g, w) && !inside(g, w) && !inside(w, g);
      default: // ANYINTERACT and the others
        return anyInteract(g, w);
    }
  }

  private static boolean overlapArea(JGeometry a, JGeometry b) {
    Area x = new Area(a.createShape());
    x.intersect(new Area(b.createShape()));
    return !x.isEmpty();
  }

  /** The least distance between the geometries: 0 when they meet or one holds the other. */
  private static double distance(JGeometry a, JGeometry b) {
    List<Line2D> sa = segments(a), sb = segments(b);
    if (isArea(b))
      for (Line2D l : sa)
        if (b.createShape().contains(l.getP1()))
          return 0;
    if (isArea(a))
      for (Line2D l : sb)
        if (a.createShape().contains(l.getP1()))
          return 0;
    double d = Double.POSITIVE_INFINITY;
    for (Line2D x : sa)
      for (Line2D y : sb) {
        if (!x.getP1().equals(x.getP2()) && !y.getP1().equals(y.getP2()) && x.intersectsLine(y))
          return 0;
        d = Math.min(d, Math.min(Math.min(x.ptSegDist(y.getP1()), x.ptSegDist(y.getP2())),
            Math.min(y.ptSegDist(x.getP1()), y.ptSegDist(x.getP2()))));
      }
    return d;
  }

  private static double distance(Point2D p, JGeometry g) {
    double d = Double.POSITIVE_INFINITY;
    for (Line2D l : segments(g))
      d = Math.min(d, l.ptSegDist(p));
    return d;
  }
  /**
   * The database's binary image of a geometry (what a geometry column's bytes hold): the 8.1 image
   * format with its numbers in the database's number format, the point as an ADT (or null) and the
   * element info and ordinates as inline collections.
   */
  public static byte[] geometryImage(STRUCT st) throws SQLException {
    JGeometry g = JGeometry.load(st);
    java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
    number(body, g.getFullType());
    number(body, g.getSRID() == 0 ? Double.NaN : g.getSRID());
    double[] p = g.getLabelPointXYZ();
    if (Double.isNaN(p[0]))
      body.write(0xFD); // null point ADT
    else
      for (double v : p)
        number(body, v);
    int[] ei = g.getElemInfo();
    double[] ords = g.getOrdinatesArray();
    collection(body, ei == null ? null : java.util.Arrays.stream(ei).asDoubleStream().toArray());
    collection(body, ords);
    java.io.ByteArrayOutputStream img = new java.io.ByteArrayOutputStream();
    img.write(0x80 | 0x04); // 8.1 image, no prefix segment
    img.write(1); // version
    length5(img, body.size() + 7);
    img.writeBytes(body.toByteArray());
    return img.toByteArray();
  }

  private static void length5(java.io.ByteArrayOutputStream out, int len) {
    out.write(0xFE);
    out.write(len >>> 24);
    out.write(len >>> 16);
    out.write(len >>> 8);
    out.write(len);
  }

  /** An inline collection of numbers, null for none. */
  private static void collection(java.io.ByteArrayOutputStream out, double[] v) {
    if (v == null) {
      out.write(0xFF);
      return;
    }
    java.io.ByteArrayOutputStream items = new java.io.ByteArrayOutputStream();
    for (double d : v)
      number(items, d);
    length5(out, items.size() + 9);
    out.write(0x08); // collection image with a prefix segment
    out.write(1); // version
    length5(out, items.size() + 4);
    out.write(1); // prefix segment of its flag byte alone
    out.write(0); // prefix segment flags
    out.write(KOPUP_INLINE);
    length5(out, v.length);
    out.writeBytes(items.toByteArray());
  }

  private static final int KOPUP_INLINE = 1;

  /**
   * A number in the database's format: a length byte, an exponent byte and base-100 digits (each
   * plus one, or for a negative number 101 less it, ended by 102); NaN is null.
   */
  private static void number(java.io.ByteArrayOutputStream out, double d) {
    if (Double.isNaN(d)) {
      out.write(0xFF);
      return;
    }
    if (d == 0) {
      out.write(1);
      out.write(0x80);
      return;
    }
    boolean neg = d < 0;
    java.math.BigDecimal m = new java.math.BigDecimal(Double.toString(Math.abs(d))).stripTrailingZeros();
    int pow = Math.floorDiv(m.precision() - m.scale() - 1, 2);
    m = m.movePointLeft(2 * pow);
    List<Integer> digits = new ArrayList<Integer>();
    while (m.signum() > 0 && digits.size() < 20) {
      int digit = m.intValue();
      digits.add(digit);
      m = m.subtract(java.math.BigDecimal.valueOf(digit)).movePointRight(2);
    }
    out.write(1 + digits.size() + (neg ? 1 : 0));
    out.write(neg ? 62 - pow : 0xC1 + pow);
    for (int digit : digits)
      out.write(neg ? 101 - digit : digit + 1);
    if (neg)
      out.write(102);
  }
}

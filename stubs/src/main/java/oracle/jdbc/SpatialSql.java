/*
 * Part of the JDBC stand-in (see OracleDriver): the database's spatial SQL, as H2 functions in the
 * schemas MDSYS, SDO_CS and PUBLIC. Geometries are SQL objects (STRUCT, kept in H2 as serialized
 * Java objects, column type JAVA_OBJECT): SDO_GEOMETRY, SDO_POINT_TYPE, SDO_ELEM_INFO_ARRAY and
 * SDO_ORDINATE_ARRAY build them; SDO_DIM_ARRAY and SDO_DIM_ELEMENT build a spatial column's
 * metadata (column type JAVA_OBJECT ARRAY). The operators SDO_FILTER (bounding boxes meet),
 * SDO_RELATE (masks ANYINTERACT, INSIDE, COVEREDBY, CONTAINS, COVERS, EQUAL, DISJOINT, TOUCH,
 * OVERLAPBDYINTERSECT, joined by +) and SDO_WITHIN_DISTANCE (distance=d, in meters for geodetic
 * SRIDs) answer 'TRUE' or 'FALSE' with plane geometry on the geometries' shapes;
 * SDO_CS.VIEWPORT_TRANSFORM gives a window the SRID; the pseudo-column ROWID is H2's _ROWID_.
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
          + " WHERE ROUTINE_SCHEMA = 'MDSYS' AND ROUTINE_NAME = 'SDO_WITHIN_DISTANCE'")) {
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
    }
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

  private static JGeometry geometry(Object o) throws SQLException {
    return o == null ? null : JGeometry.load((STRUCT) o);
  }

  private static String bool(boolean b) {
    return b ? "TRUE" : "FALSE";
  }

  /** Whether the bounding boxes of the two geometries meet. */
  public static String sdoFilter(Object geom, Object window) throws SQLException {
    JGeometry g = geometry(geom), w = geometry(window);
    if (g == null || w == null)
      return "FALSE";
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
}

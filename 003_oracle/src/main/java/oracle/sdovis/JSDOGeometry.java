/*
 * Extends JGeometry with what the renderer needs to draw a geometry. It recasts plain JGeometry
 * objects, decodes database images and removes etype-0 elements by rebuilding the element info and
 * ordinates. It also builds oriented points and turns circular arcs, given by three points, into
 * center, radius and angles or into line segments. Its instance methods give Java2D points, label
 * points and shapes, with optional pixel-level simplification of transformed shapes.
 */
package oracle.sdovis;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import oracle.spatial.geometry.JGeometry;

/**
 * The renderer's geometry: a JGeometry with the Java2D views (points, label point, shapes) and the
 * circular-arc maths that drawing needs, and the loading of a geometry from its database image.
 */
public class JSDOGeometry extends JGeometry {

  public JSDOGeometry(double x, double y, int srid) {
    super(x, y, srid);
  }

  public JSDOGeometry(double x, double y, double z, int srid) {
    super(x, y, z, srid);
  }

  public JSDOGeometry(double minX, double minY, double maxX, double maxY, int srid) {
    super(minX, minY, maxX, maxY, srid);
  }

  public JSDOGeometry(int gtype, int srid, int[] elemInfo, double[] ordinates) {
    super(gtype, srid, elemInfo, ordinates);
  }

  public JSDOGeometry(int gtype, int srid, double x, double y, double z, int[] elemInfo,
      double[] ordinates) {
    super(gtype, srid, x, y, z, elemInfo, ordinates);
  }

  /**
   * The same geometry as a JSDOGeometry (the geometry itself when it is one already).
   */
  public static JSDOGeometry recast(JGeometry g) {
    // A null input returns null. A JSDOGeometry is returned as it is, without copying.
    if (g == null || g instanceof JSDOGeometry)
      return (JSDOGeometry) g;
    // The point is taken from the label point, or from the point of a geometry without element
    // info. With neither, x, y and z are NaN.
    double[] p = g.getLabelPointXYZ();
    if (p == null && g.getElemInfo() == null)
      p = g.getPoint();
    double x = p == null ? Double.NaN : p[0];
    double y = p == null ? Double.NaN : p[1];
    // A 2D point gives a NaN z.
    double z = p == null || p.length < 3 ? Double.NaN : p[2];
    return new JSDOGeometry(g.getFullType(), g.getSRID(), x, y, z, g.getElemInfo(),
        g.getOrdinatesArray());
  }

  /**
   * Decodes a geometry from its database image; null when the image holds none.
   */
  public static JSDOGeometry loadFromDB(byte[] image) throws Exception {
    if (image == null)
      return null;
    return Unpickle81.unpickle(image);
  }

  /** True when an element has etype 0 (a type this renderer does not draw). */
  public static boolean nonOracleETypeExists(int[] elemInfo) {
    // The element info is read in triplets of offset, etype and interpretation; a trailing partial
    // triplet is ignored.
    for (int i = 0; elemInfo != null && i + 2 < elemInfo.length; i += 3)
      if (elemInfo[i + 1] == 0)
        return true;
    return false;
  }

  /**
   * A geometry of the given parts without its etype-0 elements and their ordinates.
   */
  public static JSDOGeometry removeEType0(int gtype, int srid, double x, double y, double z,
      int[] elemInfo, double[] coords) {
    List<int[]> kept = new ArrayList<>();
    List<double[]> ords = new ArrayList<>();
    int n = 0;
    // Offsets are 1-based, and an element runs up to the next element's offset, or the last one to
    // the end. For example, elemInfo {1,2,1, 5,0,1, 9,2,1} over 12 ordinates keeps ordinates 0..3
    // and 8..11, giving elemInfo {1,2,1, 5,2,1} over 8 ordinates.
    for (int i = 0; i + 2 < elemInfo.length; i += 3) {
      int from = elemInfo[i] - 1;
      int to = i + 5 < elemInfo.length ? elemInfo[i + 3] - 1 : coords.length;
      if (elemInfo[i + 1] == 0)
        continue;
      // max keeps the range from being negative when offsets run backwards, which gives an empty
      // part.
      double[] part = java.util.Arrays.copyOfRange(coords, from, Math.max(from, to));
      // The kept element gets a new 1-based offset at the end of the ordinates kept so far.
      kept.add(new int[] {n + 1, elemInfo[i + 1], elemInfo[i + 2]});
      ords.add(part);
      n += part.length;
    }
    int[] ei = new int[kept.size() * 3];
    for (int k = 0; k < kept.size(); k++)
      System.arraycopy(kept.get(k), 0, ei, k * 3, 3);
    double[] c = new double[n];
    int at = 0;
    for (double[] part : ords) {
      System.arraycopy(part, 0, c, at, part.length);
      at += part.length;
    }
    return new JSDOGeometry(gtype, srid, x, y, z, ei, c);
  }

  /**
   * An oriented point: the point of the given geometry with the direction (ox, oy).
   */
  public static JSDOGeometry setOrientation(JSDOGeometry point, double ox, double oy) {
    double[] p = point.getPoint();
    // The first triplet holds the point and the second, at ordinate 3 with interpretation 0, holds
    // the direction; only x and y of the point are kept.
    return new JSDOGeometry(point.getDimensions() * 1000 + GTYPE_POINT, point.getSRID(),
        new int[] {1, 1, 1, 3, 1, 0}, new double[] {p[0], p[1], ox, oy});
  }

  /**
   * The center x, center y and radius of the circle through the three points.
   */
  public static double[] computeArc(double x1, double y1, double x2, double y2, double x3,
      double y3) {
    // d is zero for collinear points, which makes the center infinite or NaN; linearizeArc checks
    // for that case before calling. For example, (1,0), (0,1), (-1,0) give d = 4, center (0,0) and
    // radius 1.
    double d = 2 * (x1 * (y2 - y3) + x2 * (y3 - y1) + x3 * (y1 - y2));
    double a2 = x1 * x1 + y1 * y1, b2 = x2 * x2 + y2 * y2, c2 = x3 * x3 + y3 * y3;
    double cx = (a2 * (y2 - y3) + b2 * (y3 - y1) + c2 * (y1 - y2)) / d;
    double cy = (a2 * (x3 - x2) + b2 * (x1 - x3) + c2 * (x2 - x1)) / d;
    return new double[] {cx, cy, Math.hypot(x1 - cx, y1 - cy)};
  }

  /**
   * The arc through the three points of arc[0..5] as center x, center y, radius and the angles
   * (radians) of its start, middle and end point; the end angle is taken on the side that makes
   * the sweep from start to end pass the middle point.
   */
  public static double[] reFormulateArc(double[] arc) {
    double[] c = computeArc(arc[0], arc[1], arc[2], arc[3], arc[4], arc[5]);
    double a1 = Math.atan2(arc[1] - c[1], arc[0] - c[0]);
    double a2 = Math.atan2(arc[3] - c[1], arc[2] - c[0]);
    double a3 = Math.atan2(arc[5] - c[1], arc[4] - c[0]);
    // The cross product of (p2-p1) and (p3-p1) tells the turn direction. For the points (1,0),
    // (0,1), (-1,0) it is 2, so the arc runs counter-clockwise with angles 0, π/2 and π.
    boolean ccw = (arc[2] - arc[0]) * (arc[5] - arc[1]) - (arc[3] - arc[1]) * (arc[4] - arc[0]) > 0;
    // Adding or subtracting full turns makes the angles rise, or fall, from start through middle
    // to end, so a5-a3 is the signed sweep.
    if (ccw) {
      while (a2 < a1) a2 += 2 * Math.PI;
      while (a3 < a2) a3 += 2 * Math.PI;
    } else {
      while (a2 > a1) a2 -= 2 * Math.PI;
      while (a3 > a2) a3 -= 2 * Math.PI;
    }
    return new double[] {c[0], c[1], c[2], a1, a2, a3};
  }

  /**
   * The arc from the first through the second to the third point as x,y pairs, one segment
   * every 5 degrees at most; the end points are the given ones. Collinear points give the three
   * points.
   */
  public static double[] linearizeArc(double x1, double y1, double x2, double y2, double x3,
      double y3) {
    double turn = (x2 - x1) * (y3 - y1) - (y2 - y1) * (x3 - x1);
    // An exactly zero turn means the points lie on a line, so they are returned unchanged.
    if (turn == 0)
      return new double[] {x1, y1, x2, y2, x3, y3};
    double[] a = reFormulateArc(new double[] {x1, y1, x2, y2, x3, y3});
    double sweep = a[5] - a[3];
    // There are at least 2 segments. For example, a half circle sweeps π, which is 180/5 = 36
    // segments, or 37 points in 74 doubles.
    int n = Math.max(2, (int) Math.ceil(Math.abs(sweep) / Math.toRadians(5)));
    double[] r = new double[2 * (n + 1)];
    // The end points are copied, not computed, so adjacent arcs and lines meet exactly.
    r[0] = x1;
    r[1] = y1;
    for (int k = 1; k < n; k++) {
      // Interior points are spaced evenly by angle along the signed sweep.
      double t = a[3] + sweep * k / n;
      r[2 * k] = a[0] + a[2] * Math.cos(t);
      r[2 * k + 1] = a[1] + a[2] * Math.sin(t);
    }
    r[2 * n] = x3;
    r[2 * n + 1] = y3;
    return r;
  }

  /** The point of a point geometry. */
  public Point2D getJavaPoint() {
    double[] p = getPoint();
    return p == null ? null : new Point2D.Double(p[0], p[1]);
  }

  /** The points of a multipoint (or of any geometry's ordinates), null if it has none. */
  public Point2D[] getJavaPoints() {
    double[] o = getOrdinatesArray();
    if (o == null)
      return null;
    int d = getDimensions();
    // Only x and y are read, stepping by the dimension count, so z and any measure are skipped.
    Point2D[] pts = new Point2D[o.length / d];
    for (int k = 0; k < pts.length; k++)
      pts[k] = new Point2D.Double(o[k * d], o[k * d + 1]);
    return pts;
  }

  /** The label point kept in the geometry, or null. */
  public Point2D getLabelPoint() {
    // A geometry without element info, such as a plain point, reports no label point.
    if (getElemInfo() == null)
      return null;
    double[] p = getLabelPointXYZ();
    return p == null || Double.isNaN(p[0]) ? null : new Point2D.Double(p[0], p[1]);
  }

  /** The Java2D shape in double precision, its coordinates passed through the transform. */
  public Shape createDoubleShape(AffineTransform at) {
    return createShape(at);
  }

  /**
   * The Java2D shape through the transform; with simplify, vertices that fall on the same
   * device pixel as the one before are left out.
   */
  public Shape createShape(AffineTransform at, boolean simplify) {
    Shape s = createShape(at);
    if (!simplify)
      return s;
    // The simplified path uses the even-odd fill rule.
    java.awt.geom.Path2D.Double p = new java.awt.geom.Path2D.Double(java.awt.geom.Path2D.WIND_EVEN_ODD);
    double[] c = new double[6];
    double lx = Double.NaN, ly = Double.NaN;
    // The shape is already transformed, so the coordinates here are device pixels.
    for (java.awt.geom.PathIterator it = s.getPathIterator(null); !it.isDone(); it.next()) {
      int seg = it.currentSegment(c);
      if (seg == java.awt.geom.PathIterator.SEG_MOVETO) {
        p.moveTo(c[0], c[1]);
        lx = c[0];
        ly = c[1];
      } else if (seg == java.awt.geom.PathIterator.SEG_LINETO) {
        // A line vertex is dropped when it lies in the same pixel as the last vertex kept. For
        // example, (10.8, 5.1) after (10.2, 5.7) is dropped. Move, curve and close segments are
        // always kept.
        if (Math.floor(c[0]) != Math.floor(lx) || Math.floor(c[1]) != Math.floor(ly)) {
          p.lineTo(c[0], c[1]);
          lx = c[0];
          ly = c[1];
        }
      } else if (seg == java.awt.geom.PathIterator.SEG_QUADTO) {
        p.quadTo(c[0], c[1], c[2], c[3]);
        lx = c[2];
        ly = c[3];
      } else if (seg == java.awt.geom.PathIterator.SEG_CUBICTO) {
        p.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
        lx = c[4];
        ly = c[5];
      } else if (seg == java.awt.geom.PathIterator.SEG_CLOSE) {
        p.closePath();
      }
    }
    return p;
  }

  /** The geometry with all its parts, for printing. */
  public String toStringFull() {
    return toString();
  }
}

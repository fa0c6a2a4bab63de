/*
 * Stand-in for the maker's Java geometry class (not available here): a geometry in the database's
 * object model (SDO_GEOMETRY), that is a geometry type code, an SRID, an optional point and the
 * element info and ordinate arrays. It does the geometry work that the callers use: it builds
 * geometries, measures their bounds, splits them into elements, turns circular arcs, circles and
 * rectangles into line segments, makes Java2D shapes of them and converts them to and from the
 * database object (STRUCT) that the JDBC stand-in carries.
 *
 * Element info triplets: (first ordinate offset, 1-based; element type; interpretation). Element
 * types: 1 point (interpretation: number of points, 0 oriented point), 2 line (1 straight, 2 arcs,
 * 3 NURBS), 1003/2003 outer/inner ring (1 straight, 2 arcs, 3 rectangle, 4 circle), 4/1005/2005
 * compound (interpretation: the number of sub-elements that follow).
 */
package oracle.spatial.geometry;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

public class JGeometry implements Cloneable, java.io.Serializable {
  private static final long serialVersionUID = 1L;

  public static final int GTYPE_POINT = 1;
  public static final int GTYPE_CURVE = 2;
  public static final int GTYPE_POLYGON = 3;
  public static final int GTYPE_COLLECTION = 4;
  public static final int GTYPE_MULTIPOINT = 5;
  public static final int GTYPE_MULTICURVE = 6;
  public static final int GTYPE_MULTIPOLYGON = 7;
  public static final int GTYPE_SOLID = 8;
  public static final int GTYPE_MULTISOLID = 9;

  protected int gtype;
  protected int dim;
  protected int linfo;
  protected int srid;
  protected double x = Double.NaN, y = Double.NaN, z = Double.NaN;
  protected int[] elemInfo;
  protected double[] ordinates;

  /** A 2D point. */
  public JGeometry(double x, double y, int srid) {
    this(2001, srid, x, y, Double.NaN, null, null);
  }

  /** A 3D point. */
  public JGeometry(double x, double y, double z, int srid) {
    this(3001, srid, x, y, z, null, null);
  }

  /** A rectangle given by its lower left and upper right corners. */
  public JGeometry(double minX, double minY, double maxX, double maxY, int srid) {
    this(2003, srid, new int[] {1, 1003, 3}, new double[] {minX, minY, maxX, maxY});
  }

  public JGeometry(int gtype, int srid, int[] elemInfo, double[] ordinates) {
    this(gtype, srid, Double.NaN, Double.NaN, Double.NaN, elemInfo, ordinates);
  }

  /**
   * gtype: the full code DLTT (dimensions, LRS dimension, type), or the type alone (then 2D).
   */
  public JGeometry(int gtype, int srid, double x, double y, double z, int[] elemInfo,
      double[] ordinates) {
    setType(gtype);
    if (dim == 0)
      dim = 2;
    this.srid = srid;
    this.x = x;
    this.y = y;
    this.z = z;
    this.elemInfo = elemInfo;
    this.ordinates = ordinates;
  }

  // ---- properties

  /** The geometry type (1 to 9, see GTYPE_*). */
  public int getType() {
    return gtype;
  }

  /** Sets the type: 1 to 9, or a full DLTT code, which sets the dimensions and LRS too. */
  public void setType(int type) {
    if (type >= 1000) {
      dim = type / 1000;
      linfo = type / 100 % 10;
    }
    gtype = type % 100;
  }

  public int getDimensions() {
    return dim;
  }

  public int getSRID() {
    return srid;
  }

  public void setSRID(int srid) {
    this.srid = srid;
  }

  public int getLRMDimension() {
    return linfo;
  }

  public void setLRMDimension(int linfo) {
    this.linfo = linfo;
  }

  public boolean isLRSGeometry() {
    return linfo > 0;
  }

  public int[] getElemInfo() {
    return elemInfo;
  }

  public double[] getOrdinatesArray() {
    return ordinates;
  }

  /** The full type code DLTT. */
  public int getFullType() {
    return dim * 1000 + linfo * 100 + gtype;
  }

  /** The point of a point geometry, or the point kept beside other elements; null if none. */
  public double[] getPoint() {
    if (!Double.isNaN(x))
      return dim > 2 ? new double[] {x, y, z} : new double[] {x, y};
    if (gtype == GTYPE_POINT && ordinates != null && ordinates.length >= dim)
      return Arrays.copyOf(ordinates, dim);
    return null;
  }

  /** The point kept in the geometry's point field: x, y, z, each NaN when not set. */
  public double[] getLabelPointXYZ() {
    return new double[] {x, y, z};
  }

  public boolean isPoint() {
    return gtype == GTYPE_POINT;
  }

  public boolean isOrientedPoint() {
    return gtype == GTYPE_POINT && hasOrientation();
  }

  public boolean isOrientedMultiPoint() {
    return gtype == GTYPE_MULTIPOINT && hasOrientation();
  }

  private boolean hasOrientation() {
    if (elemInfo == null)
      return false;
    for (int i = 0; i + 2 < elemInfo.length; i += 3)
      if (elemInfo[i + 1] == 1 && elemInfo[i + 2] == 0)
        return true;
    return false;
  }

  public boolean isCircle() {
    return gtype == GTYPE_POLYGON && elemInfo != null && elemInfo.length == 3 && elemInfo[2] == 4;
  }

  public boolean isRectangle() {
    return gtype == GTYPE_POLYGON && elemInfo != null && elemInfo.length == 3 && elemInfo[2] == 3;
  }

  public boolean hasCircularArcs() {
    if (elemInfo == null)
      return false;
    for (int i = 0; i + 2 < elemInfo.length; i += 3) {
      int etype = elemInfo[i + 1] % 1000, interp = elemInfo[i + 2];
      if ((etype == 2 || etype == 3) && interp == 2 || etype == 3 && interp == 4)
        return true;
    }
    return false;
  }

  public int getNumPoints() {
    if (ordinates == null)
      return Double.isNaN(x) ? 0 : 1;
    return ordinates.length / dim;
  }

  // ---- bounds and elements

  /** The bounds: the minimum of each dimension, then the maximum of each. */
  public double[] getMBR() {
    double[] mbr = new double[2 * dim];
    Arrays.fill(mbr, 0, dim, Double.POSITIVE_INFINITY);
    Arrays.fill(mbr, dim, 2 * dim, Double.NEGATIVE_INFINITY);
    JGeometry g = hasCircularArcs() ? densifyArcs(0) : this;
    if (g.ordinates == null || g.ordinates.length == 0) {
      double[] p = getPoint();
      if (p == null)
        return null;
      for (int d = 0; d < dim; d++)
        mbr[d] = mbr[dim + d] = d < p.length ? p[d] : Double.NaN;
      return mbr;
    }
    for (int i = 0; i + dim <= g.ordinates.length; i += dim)
      for (int d = 0; d < dim; d++) {
        mbr[d] = Math.min(mbr[d], g.ordinates[i + d]);
        mbr[dim + d] = Math.max(mbr[dim + d], g.ordinates[i + d]);
      }
    return mbr;
  }

  /**
   * The top elements as geometries of their own: each point, line and polygon (with its inner
   * rings) of a multi-geometry or collection.
   */
  public JGeometry[] getElements() {
    if (elemInfo == null || elemInfo.length == 0)
      return new JGeometry[] {this};
    List<JGeometry> list = new ArrayList<>();
    int i = 0;
    while (i < elemInfo.length) {
      int start = i;
      i = skipElement(i);
      // inner rings belong to the polygon before them
      while (i < elemInfo.length && elemInfo[i + 1] / 1000 == 2)
        i = skipElement(i);
      int etype = elemInfo[start + 1] % 1000;
      int type = etype == 1 ? GTYPE_POINT : etype == 2 || etype == 4 ? GTYPE_CURVE : GTYPE_POLYGON;
      if (etype == 1 && elemInfo[start + 2] > 1)
        type = GTYPE_MULTIPOINT;
      int from = elemInfo[start] - 1;
      int to = i < elemInfo.length ? elemInfo[i] - 1 : ordinates.length;
      int[] ei = Arrays.copyOfRange(elemInfo, start, i);
      for (int k = 0; k < ei.length; k += 3)
        ei[k] -= from;
      JGeometry e = new JGeometry(dim * 1000 + linfo * 100 + type, srid, ei,
          Arrays.copyOfRange(ordinates, from, to));
      list.add(e);
    }
    return list.toArray(new JGeometry[0]);
  }

  /** The index of the triplet after the element (with its sub-elements) that starts at i. */
  private int skipElement(int i) {
    int etype = elemInfo[i + 1] % 1000;
    if (etype == 4 || etype == 5)
      return i + 3 * (elemInfo[i + 2] + 1);
    return i + 3;
  }

  // ---- densifying and shapes

  /**
   * The same geometry with every circular arc and circle replaced by line segments that stray
   * from the arc by at most tolerance (with a tolerance of 0 or less, one segment every 10
   * degrees; at most 1000 segments a full turn); rectangles become five-point rings.
   */
  public JGeometry densifyArcs(double tolerance) {
    if (elemInfo == null || ordinates == null)
      return this;
    List<Integer> ei = new ArrayList<>();
    List<double[]> parts = new ArrayList<>();
    int n = 0;
    int i = 0;
    while (i < elemInfo.length) {
      int etype = elemInfo[i + 1], interp = elemInfo[i + 2];
      int simple = etype % 1000;
      if (simple == 4 || simple == 5) {
        // a compound line or ring becomes one element of straight segments
        int subs = interp;
        double[] c = new double[0];
        for (int k = 1; k <= subs; k++) {
          double[] seg = elementCoords(i + 3 * k, tolerance);
          // sub-elements share their end points
          c = c.length == 0 ? seg : concat(c, Arrays.copyOfRange(seg, Math.min(dim, seg.length), seg.length));
        }
        ei.add(n + 1);
        ei.add(simple == 4 ? 2 : etype - 2);
        ei.add(1);
        parts.add(c);
        n += c.length;
        i += 3 * (subs + 1);
        continue;
      }
      double[] c = simple == 1 ? rawCoords(i) : elementCoords(i, tolerance);
      ei.add(n + 1);
      ei.add(etype);
      ei.add(simple == 1 ? interp : 1);
      parts.add(c);
      n += c.length;
      i += 3;
    }
    int[] e = new int[ei.size()];
    for (int k = 0; k < e.length; k++)
      e[k] = ei.get(k);
    double[] ords = new double[n];
    int at = 0;
    for (double[] p : parts) {
      System.arraycopy(p, 0, ords, at, p.length);
      at += p.length;
    }
    return new JGeometry(getFullType(), srid, x, y, z, e, ords);
  }

  private double[] rawCoords(int i) {
    int from = elemInfo[i] - 1;
    int next = i + 3;
    int to = next < elemInfo.length ? elemInfo[next] - 1 : ordinates.length;
    return Arrays.copyOfRange(ordinates, from, Math.max(from, to));
  }

  /** The element's coordinates as straight segments. */
  private double[] elementCoords(int i, double tol) {
    int simple = elemInfo[i + 1] % 1000, interp = elemInfo[i + 2];
    double[] c = rawCoords(i);
    if (simple == 3 && interp == 3 && c.length >= 2 * dim) {
      double x1 = c[0], y1 = c[1], x2 = c[dim], y2 = c[dim + 1];
      double[][] pts = {{x1, y1}, {x2, y1}, {x2, y2}, {x1, y2}, {x1, y1}};
      if (elemInfo[i + 1] / 1000 == 2)
        pts = new double[][] {{x1, y1}, {x1, y2}, {x2, y2}, {x2, y1}, {x1, y1}};
      double[] r = new double[5 * dim];
      for (int k = 0; k < 5; k++) {
        r[k * dim] = pts[k][0];
        r[k * dim + 1] = pts[k][1];
        for (int d = 2; d < dim; d++)
          r[k * dim + d] = c[d];
      }
      return r;
    }
    if (simple == 3 && interp == 4 && c.length >= 3 * dim)
      return circle(c, tol);
    if ((simple == 2 || simple == 3) && interp == 2)
      return arcs(c, tol);
    if (simple == 2 && interp == 3)
      return nurbsControlPolygon(c);
    return c;
  }

  /** NURBS ordinates: degree, control point count, control points with weights, knots. */
  private double[] nurbsControlPolygon(double[] c) {
    if (c.length < 2)
      return c;
    int count = (int) c[1];
    double[] r = new double[count * dim];
    for (int k = 0; k < count; k++)
      System.arraycopy(c, 2 + k * (dim + 1), r, k * dim, dim);
    return r;
  }

  private double[] arcs(double[] c, double tol) {
    int pts = c.length / dim;
    List<double[]> out = new ArrayList<>();
    out.add(Arrays.copyOfRange(c, 0, dim));
    for (int k = 0; k + 2 < pts; k += 2) {
      double[] p1 = Arrays.copyOfRange(c, k * dim, k * dim + dim);
      double[] p2 = Arrays.copyOfRange(c, (k + 1) * dim, (k + 1) * dim + dim);
      double[] p3 = Arrays.copyOfRange(c, (k + 2) * dim, (k + 2) * dim + dim);
      for (double[] p : arcPoints(p1, p2, p3, tol, false))
        out.add(p);
    }
    double[] r = new double[out.size() * dim];
    for (int k = 0; k < out.size(); k++)
      System.arraycopy(out.get(k), 0, r, k * dim, dim);
    return r;
  }

  private double[] circle(double[] c, double tol) {
    double[] p1 = Arrays.copyOfRange(c, 0, dim);
    double[] p2 = Arrays.copyOfRange(c, dim, 2 * dim);
    double[] p3 = Arrays.copyOfRange(c, 2 * dim, 3 * dim);
    List<double[]> pts = arcPoints(p1, p2, p3, tol, true);
    double[] r = new double[(pts.size() + 1) * dim];
    System.arraycopy(p1, 0, r, 0, dim);
    for (int k = 0; k < pts.size(); k++)
      System.arraycopy(pts.get(k), 0, r, (k + 1) * dim, dim);
    return r;
  }

  /**
   * The points after p1 along the arc p1-p2-p3 (or the whole circle back to p1): the center is
   * the one point at equal distance from the three; the turn of p1-p2-p3 gives the direction.
   */
  private List<double[]> arcPoints(double[] p1, double[] p2, double[] p3, double tol, boolean full) {
    List<double[]> out = new ArrayList<>();
    double ax = p1[0], ay = p1[1], bx = p2[0], by = p2[1], cx = p3[0], cy = p3[1];
    double d = 2 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
    if (d == 0) { // collinear: a straight line
      out.add(p2);
      out.add(p3);
      return out;
    }
    double a2 = ax * ax + ay * ay, b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;
    double ux = (a2 * (by - cy) + b2 * (cy - ay) + c2 * (ay - by)) / d;
    double uy = (a2 * (cx - bx) + b2 * (ax - cx) + c2 * (bx - ax)) / d;
    double r = Math.hypot(ax - ux, ay - uy);
    double t1 = Math.atan2(ay - uy, ax - ux);
    double t3 = Math.atan2(cy - uy, cx - ux);
    boolean ccw = d > 0;
    double sweep = full ? 2 * Math.PI : norm(ccw ? t3 - t1 : t1 - t3);
    double step = tol > 0 && tol < r ? 2 * Math.acos(1 - tol / r) : Math.PI / 18;
    step = Math.max(step, 2 * Math.PI / 1000);
    int n = Math.max(2, (int) Math.ceil(sweep / step));
    for (int k = 1; k <= n; k++) {
      double t = t1 + (ccw ? 1 : -1) * sweep * k / n;
      double[] p = p1.clone();
      if (k == n) {
        p = full ? p1.clone() : p3.clone();
      } else {
        p[0] = ux + r * Math.cos(t);
        p[1] = uy + r * Math.sin(t);
      }
      out.add(p);
    }
    return out;
  }

  private static double norm(double a) {
    while (a <= 0)
      a += 2 * Math.PI;
    while (a > 2 * Math.PI)
      a -= 2 * Math.PI;
    return a;
  }

  private static double[] concat(double[] a, double[] b) {
    double[] r = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }

  /** A Java2D shape of the geometry in its own coordinates (points as single moves). */
  public Shape createShape() {
    return createShape(null);
  }

  /** A Java2D shape of the geometry, its coordinates passed through the transform. */
  public Shape createShape(AffineTransform at) {
    Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
    JGeometry g = densifyArcs(0);
    if (g.elemInfo == null || g.ordinates == null) {
      double[] p = getPoint();
      if (p != null) {
        path.moveTo(p[0], p[1]);
        path.lineTo(p[0], p[1]);
      }
    } else {
      for (int i = 0; i < g.elemInfo.length; i += 3) {
        int simple = g.elemInfo[i + 1] % 1000;
        double[] c = g.rawCoords(i);
        boolean points = simple == 1;
        for (int k = 0; k + 1 < c.length; k += dim) {
          if (k == 0 || points)
            path.moveTo(c[k], c[k + 1]);
          if (points || k > 0)
            path.lineTo(c[k], c[k + 1]);
        }
        if (simple == 3)
          path.closePath();
      }
    }
    if (at != null)
      path.transform(at);
    return path;
  }

  public Object clone() {
    try {
      JGeometry g = (JGeometry) super.clone();
      g.elemInfo = elemInfo == null ? null : elemInfo.clone();
      g.ordinates = ordinates == null ? null : ordinates.clone();
      return g;
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }

  public String toString() {
    return "JGeometry (gtype=" + getFullType() + ", srid=" + srid + ", point=("
        + x + ", " + y + ", " + z + "), elemInfo=" + Arrays.toString(elemInfo) + ", ordinates="
        + Arrays.toString(ordinates) + ")";
  }

  // ---- building

  public static JGeometry createPoint(double[] coord, int dim, int srid) {
    return new JGeometry(dim * 1000 + GTYPE_POINT, srid, coord[0], coord[1],
        dim > 2 && coord.length > 2 ? coord[2] : Double.NaN, null, null);
  }

  public static JGeometry createLinearLineString(double[] coords, int dim, int srid) {
    return new JGeometry(dim * 1000 + GTYPE_CURVE, srid, new int[] {1, 2, 1}, coords.clone());
  }

  public static JGeometry createArc2d(double[] coords, int dim, int srid) {
    return new JGeometry(dim * 1000 + GTYPE_CURVE, srid, new int[] {1, 2, 2}, coords.clone());
  }

  /** coords: degree, control point count, each control point and its weight, knot count, knots. */
  public static JGeometry createNURBScurve(double[] coords, int dim, int srid) {
    return new JGeometry(dim * 1000 + GTYPE_CURVE, srid, new int[] {1, 2, 3}, coords.clone());
  }

  public static JGeometry createLinearPolygon(double[] coords, int dim, int srid) {
    return new JGeometry(dim * 1000 + GTYPE_POLYGON, srid, new int[] {1, 1003, 1}, coords.clone());
  }

  /** rings: the outer ring then the inner ones, each a double[]. */
  public static JGeometry createLinearPolygon(Object[] rings, int dim, int srid) {
    return build(dim * 1000 + GTYPE_POLYGON, srid, rings, 1003, 2003, 1);
  }

  public static JGeometry createLinearPolygon(double[][] rings, int dim, int srid) {
    return createLinearPolygon((Object[]) rings, dim, srid);
  }

  /** points: each a double[] of dim ordinates. */
  public static JGeometry createMultiPoint(Object[] points, int dim, int srid) {
    double[] ords = new double[points.length * dim];
    for (int k = 0; k < points.length; k++)
      System.arraycopy((double[]) points[k], 0, ords, k * dim, dim);
    return new JGeometry(dim * 1000 + GTYPE_MULTIPOINT, srid, new int[] {1, 1, points.length}, ords);
  }

  public static JGeometry createMultiPoint(double[][] points, int dim, int srid) {
    return createMultiPoint((Object[]) points, dim, srid);
  }

  public static JGeometry createLinearMultiLineString(Object[] lines, int dim, int srid) {
    return build(dim * 1000 + GTYPE_MULTICURVE, srid, lines, 2, 2, 1);
  }

  public static JGeometry createLinearMultiLineString(double[][] lines, int dim, int srid) {
    return createLinearMultiLineString((Object[]) lines, dim, srid);
  }

  /** A circle given by its center and radius, kept as three points on it. */
  public static JGeometry createCircle(double x, double y, double r, int srid) {
    return new JGeometry(2003, srid, new int[] {1, 1003, 4},
        new double[] {x - r, y, x, y + r, x + r, y});
  }

  /** A circle through three points. */
  public static JGeometry createCircle(double x1, double y1, double x2, double y2, double x3,
      double y3, int srid) {
    return new JGeometry(2003, srid, new int[] {1, 1003, 4}, new double[] {x1, y1, x2, y2, x3, y3});
  }

  private static JGeometry build(int gtype, int srid, Object[] parts, int first, int next,
      int interp) {
    int n = 0;
    for (Object p : parts)
      n += ((double[]) p).length;
    double[] ords = new double[n];
    int[] ei = new int[parts.length * 3];
    int at = 0;
    for (int k = 0; k < parts.length; k++) {
      double[] p = (double[]) parts[k];
      ei[3 * k] = at + 1;
      ei[3 * k + 1] = k == 0 ? first : next;
      ei[3 * k + 2] = interp;
      System.arraycopy(p, 0, ords, at, p.length);
      at += p.length;
    }
    return new JGeometry(gtype, srid, ei, ords);
  }

  /** The geometry in 3D, each point given the height z. */
  public static JGeometry make_3d(JGeometry g, boolean keepPoint, int srid, double z) {
    if (g.dim >= 3)
      return (JGeometry) g.clone();
    double[] ords = null;
    if (g.ordinates != null) {
      int n = g.ordinates.length / g.dim;
      ords = new double[n * 3];
      for (int k = 0; k < n; k++) {
        ords[3 * k] = g.ordinates[k * g.dim];
        ords[3 * k + 1] = g.ordinates[k * g.dim + 1];
        ords[3 * k + 2] = z;
      }
    }
    int[] ei = null;
    if (g.elemInfo != null) {
      ei = g.elemInfo.clone();
      for (int k = 0; k < ei.length; k += 3)
        ei[k] = (ei[k] - 1) / g.dim * 3 + 1;
    }
    return new JGeometry(3000 + g.linfo * 100 + g.gtype, srid != 0 ? srid : g.srid, g.x, g.y,
        Double.isNaN(g.x) ? Double.NaN : z, ei, ords);
  }

  /** The geometry in 2D: the third and further ordinates of each point are dropped. */
  public static JGeometry make_2d(JGeometry g, boolean keepPoint, int srid) {
    if (g.dim <= 2)
      return (JGeometry) g.clone();
    double[] ords = null;
    if (g.ordinates != null) {
      int n = g.ordinates.length / g.dim;
      ords = new double[n * 2];
      for (int k = 0; k < n; k++) {
        ords[2 * k] = g.ordinates[k * g.dim];
        ords[2 * k + 1] = g.ordinates[k * g.dim + 1];
      }
    }
    int[] ei = null;
    if (g.elemInfo != null) {
      ei = g.elemInfo.clone();
      for (int k = 0; k < ei.length; k += 3)
        ei[k] = (ei[k] - 1) / g.dim * 2 + 1;
    }
    return new JGeometry(2000 + g.gtype, srid != 0 ? srid : g.srid, g.x, g.y, Double.NaN, ei, ords);
  }

  // ---- the database object

  /**
   * The geometry as the database object: (gtype, srid, point (x, y, z), element info,
   * ordinates). descs: the descriptors of the geometry, the point, the element info and the
   * ordinates types.
   */
  public static STRUCT store(JGeometry g, Connection conn, Object[] descs) throws SQLException {
    StructDescriptor geomDesc = descs != null && descs.length > 0 ? (StructDescriptor) descs[0]
        : new StructDescriptor("MDSYS.SDO_GEOMETRY");
    StructDescriptor pointDesc = descs != null && descs.length > 1 ? (StructDescriptor) descs[1]
        : new StructDescriptor("MDSYS.SDO_POINT_TYPE");
    ArrayDescriptor eiDesc = descs != null && descs.length > 2 ? (ArrayDescriptor) descs[2]
        : new ArrayDescriptor("MDSYS.SDO_ELEM_INFO_ARRAY");
    ArrayDescriptor ordDesc = descs != null && descs.length > 3 ? (ArrayDescriptor) descs[3]
        : new ArrayDescriptor("MDSYS.SDO_ORDINATE_ARRAY");
    STRUCT point = Double.isNaN(g.x) ? null : new STRUCT(pointDesc, conn,
        new Object[] {g.x, g.y, Double.isNaN(g.z) ? null : g.z});
    return new STRUCT(geomDesc, conn, new Object[] {g.getFullType(), g.srid == 0 ? null : g.srid,
        point, g.elemInfo == null ? null : new ARRAY(eiDesc, conn, g.elemInfo),
        g.ordinates == null ? null : new ARRAY(ordDesc, conn, g.ordinates)});
  }

  public static STRUCT store(Connection conn, JGeometry g) throws SQLException {
    return store(g, conn, null);
  }

  /** The geometry that a database object holds; null for a null object. */
  public static JGeometry load(STRUCT st) throws SQLException {
    if (st == null)
      return null;
    Object[] a = st.getAttributes();
    int gtype = ((Number) a[0]).intValue();
    int srid = a[1] == null ? 0 : ((Number) a[1]).intValue();
    double px = Double.NaN, py = Double.NaN, pz = Double.NaN;
    if (a[2] != null) {
      Datum[] p = ((STRUCT) a[2]).getOracleAttributes();
      px = p[0] == null ? Double.NaN : p[0].doubleValue();
      py = p[1] == null ? Double.NaN : p[1].doubleValue();
      pz = p.length < 3 || p[2] == null ? Double.NaN : p[2].doubleValue();
    }
    int[] ei = a.length > 3 && a[3] != null ? ((ARRAY) a[3]).getIntArray() : null;
    double[] ords = a.length > 4 && a[4] != null ? ((ARRAY) a[4]).getDoubleArray() : null;
    return new JGeometry(gtype, srid, px, py, pz, ei, ords);
  }
}

/*
 * Java2D geometry helpers built around segments, which flattens a shape's path into straight
 * segments and marks the ones that start a new part. Hit testing, line clipping and length all go
 * through segments. clipLineString cuts each segment with the Liang-Barsky clipSegment and lifts
 * the pen wherever the line was cut. clipPolygon leaves polygons to Area. store and load write and
 * read a path in the same segment-by-segment format.
 */
package oracle.sdovis.util;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Java2D shape helpers of the renderer: closed parts, clipping of lines and polygons to a
 * window, lengths and end points, and writing a shape to an object stream and back.
 */
public class ShapeUtil
{
  /** The number of closed parts (rings) of the shape. */
  public static int numCloseSegments(Shape s)
  {
    int n = 0;
    // Counts only SEG_CLOSE entries, so a ring drawn back to its start without closePath is not
    // counted.
    for (PathIterator it = s.getPathIterator(null); !it.isDone(); it.next())
      if (it.currentSegment(new double[6]) == PathIterator.SEG_CLOSE)
        n++;
    return n;
  }

  /**
   * The straight segments of the shape (curves flattened, closing segments included) as x0, y0,
   * x1, y1 and 1 where the segment starts a new part, else 0; a lone moveTo gives a segment of
   * length 0.
   */
  private static List<double[]> segments(Shape s)
  {
    List<double[]> res = new ArrayList<double[]>();
    double[] c = new double[6];
    // lx, ly is the last point reached. mx, my is the start of the current part, which a close
    // segment returns to.
    double lx = 0, ly = 0, mx = 0, my = 0;
    boolean start = false;
    for (PathIterator it = s.getPathIterator(null, 0.5); !it.isDone(); it.next())
    {
      int seg = it.currentSegment(c);
      if (seg == PathIterator.SEG_MOVETO)
      {
        // A moveTo that follows another moveTo means the earlier part had no segments. It is kept
        // as a zero-length segment so that a lone point still shows as a part.
        if (start)
          res.add(new double[] {lx, ly, lx, ly, 1});
        lx = mx = c[0];
        ly = my = c[1];
        start = true;
        continue;
      }
      // A close segment has no coordinates of its own; it runs back to the start of the part.
      double x = seg == PathIterator.SEG_CLOSE ? mx : c[0];
      double y = seg == PathIterator.SEG_CLOSE ? my : c[1];
      // Only the first segment after a moveTo carries the flag 1.
      res.add(new double[] {lx, ly, x, y, start ? 1 : 0});
      start = false;
      lx = x;
      ly = y;
    }
    if (start)
      res.add(new double[] {lx, ly, lx, ly, 1});
    return res;
  }

  /**
   * True when a segment of the shape crosses or lies in the window; the shape's bounds, when
   * given, first rule out a shape far from it.
   */
  public static boolean intersectsShapeSegments(Rectangle2D window, Shape s, Rectangle2D mbr)
  {
    // A quick rejection by bounds: when the boxes do not overlap, no segment can touch the window.
    if (mbr != null && (mbr.getMaxX() < window.getMinX() || mbr.getMinX() > window.getMaxX()
        || mbr.getMaxY() < window.getMinY() || mbr.getMinY() > window.getMaxY()))
      return false;
    // Stops at the first segment whose start is inside the window or that crosses it.
    for (double[] g : segments(s))
      if (window.contains(g[0], g[1]) || window.intersectsLine(g[0], g[1], g[2], g[3]))
        return true;
    return false;
  }

  /** The parts of the line string inside the window; null when none is. */
  public static Shape clipLineString(Rectangle2D window, Shape s)
  {
    return clipLineString(window, s, null);
  }

  /**
   * The parts of the line string (curves flattened) inside the window, each segment cut at the
   * window's edges; null when none is. The shape's bounds, when given, let a shape inside the
   * window be returned as it is.
   */
  public static Shape clipLineString(Rectangle2D window, Shape s, Rectangle2D mbr)
  {
    // A window that holds the whole bounds needs no clipping, and the shape itself is returned,
    // not a copy.
    if (mbr != null && window.contains(mbr))
      return s;
    Path2D.Double out = new Path2D.Double();
    boolean any = false;
    boolean penDown = false;
    for (double[] g : segments(s))
    {
      // A zero-length segment (a lone point) is dropped rather than clipped.
      double[] part = g[0] == g[2] && g[1] == g[3] ? null : clipSegment(window, g[0], g[1], g[2], g[3]);
      if (part == null)
      {
        penDown = false;
        continue;
      }
      // A new piece starts when the segment begins a new part, follows a dropped or cut segment,
      // or was itself cut at its start. Otherwise it continues the last piece. In the window
      // 0..10, the line (-5,5)-(5,5)-(15,5) becomes moveTo(0,5), lineTo(5,5), lineTo(10,5).
      if (g[4] == 1 || !penDown || part[0] != g[0] || part[1] != g[1])
        out.moveTo(part[0], part[1]);
      out.lineTo(part[2], part[3]);
      any = true;
      // the next segment goes on from here only when this one ended inside
      penDown = part[2] == g[2] && part[3] == g[3];
    }
    return any ? out : null;
  }

  /** The segment cut to the window (Liang-Barsky), or null when it lies outside. */
  private static double[] clipSegment(Rectangle2D w, double x0, double y0, double x1, double y1)
  {
    // t runs from 0 to 1 along the segment. Each side either raises t0 where the segment enters or
    // lowers t1 where it leaves.
    double t0 = 0, t1 = 1, dx = x1 - x0, dy = y1 - y0;
    // The entries pair with the left, right, bottom and top sides. The point at t is inside side i
    // when t*p[i] <= q[i].
    double[] p = {-dx, dx, -dy, dy};
    double[] q = {x0 - w.getMinX(), w.getMaxX() - x0, y0 - w.getMinY(), w.getMaxY() - y0};
    for (int i = 0; i < 4; i++)
    {
      // A segment parallel to a side lies wholly outside when its start is beyond that side.
      // Otherwise that side puts no limit on it.
      if (p[i] == 0)
      {
        if (q[i] < 0)
          return null;
        continue;
      }
      // For (-5,5)-(5,5) in the window 0..10, the left side has p=-10 and q=-5, so t=0.5 raises t0
      // and the clipped start is (0,5).
      double t = q[i] / p[i];
      if (p[i] < 0)
      {
        if (t > t1)
          return null;
        if (t > t0)
          t0 = t;
      }
      else
      {
        if (t < t0)
          return null;
        if (t < t1)
          t1 = t;
      }
    }
    return new double[] {x0 + t0 * dx, y0 + t0 * dy, x0 + t1 * dx, y0 + t1 * dy};
  }

  /** The part of the polygon inside the window. */
  public static Shape clipPolygon(Rectangle2D window, Shape s)
  {
    // The result is always an Area; it is empty, not null, when nothing is inside.
    Area a = new Area(s);
    a.intersect(new Area(window));
    return a;
  }

  /** The first and the last point of the shape as x1, y1, x2, y2; null for an empty shape. */
  public static double[] getEndPoints(Shape s)
  {
    double[] c = new double[6];
    double[] res = null;
    // The path is flattened, so a curve ends at its final point. Close entries are skipped, so a
    // closed ring ends at its last listed point.
    for (PathIterator it = s.getPathIterator(null, 0.5); !it.isDone(); it.next())
    {
      int seg = it.currentSegment(c);
      if (seg == PathIterator.SEG_CLOSE)
        continue;
      if (res == null)
        res = new double[] {c[0], c[1], c[0], c[1]};
      // Each later point overwrites the second pair, so it ends up holding the last point. A shape
      // with only a moveTo gives the same point twice.
      res[2] = c[0];
      res[3] = c[1];
    }
    return res;
  }

  /** The length of the shape's outline (curves flattened, closing segments included). */
  public static double lengthOf(Shape s)
  {
    double len = 0;
    // Adds the straight length of every segment, and the zero-length part markers add nothing. A
    // closed unit square totals 4.
    for (double[] g : segments(s))
      len += Math.hypot(g[2] - g[0], g[3] - g[1]);
    return len;
  }

  /** Writes the shape's outline (winding rule, then each segment with its points). */
  public static void store(Shape s, ObjectOutputStream out) throws IOException
  {
    PathIterator it = s.getPathIterator(null);
    // The winding rule comes first so that load can create the path with it.
    out.writeInt(it.getWindingRule());
    double[] c = new double[6];
    for (; !it.isDone(); it.next())
    {
      int seg = it.currentSegment(c);
      // Each entry is written as its type followed by two doubles per point: none for close, one
      // point for move or line, two for quad and three for cubic.
      out.writeInt(seg);
      for (int i = 0; i < 2 * points(seg); i++)
        out.writeDouble(c[i]);
    }
    // -1 ends the list. Segment types are never negative, so load stops there.
    out.writeInt(-1);
  }

  /** Reads a shape that store wrote. */
  public static Shape load(ObjectInputStream in) throws IOException
  {
    // Reads in the order store wrote, so the stream must be positioned where store began writing.
    Path2D.Double p = new Path2D.Double(in.readInt());
    double[] c = new double[6];
    for (int seg = in.readInt(); seg >= 0; seg = in.readInt())
    {
      for (int i = 0; i < 2 * points(seg); i++)
        c[i] = in.readDouble();
      switch (seg)
      {
        case PathIterator.SEG_MOVETO: p.moveTo(c[0], c[1]); break;
        case PathIterator.SEG_LINETO: p.lineTo(c[0], c[1]); break;
        case PathIterator.SEG_QUADTO: p.quadTo(c[0], c[1], c[2], c[3]); break;
        case PathIterator.SEG_CUBICTO: p.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]); break;
        // Any other type, which store only writes for SEG_CLOSE, closes the path.
        default: p.closePath();
      }
    }
    return p;
  }

  private static int points(int seg)
  {
    // The number of points each segment type carries; close carries none.
    return seg == PathIterator.SEG_CLOSE ? 0 : seg == PathIterator.SEG_QUADTO ? 2
        : seg == PathIterator.SEG_CUBICTO ? 3 : 1;
  }
}

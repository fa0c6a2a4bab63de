/*
 * Clips a polyline to an axis-aligned rectangle by the Cohen-Sutherland method. clipSegment cuts
 * each segment using the region codes that code computes, and clipLine joins the clipped segments
 * into pieces. A segment whose end was moved onto the border ends its piece, so the next visible
 * segment starts a new one.
 */
package oracle.sdovis.util;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Cohen-Sutherland clipping of a polyline to a rectangle: the parts of the line inside the
 * rectangle, a new part starting wherever the line comes back in.
 */
public class CoherSutherland
{
  /**
   * Region-code bits, one for each side a point lies beyond. They combine with OR, so a point left
   * of and above the rectangle gets LEFT | TOP = 9.
   */
  private static final int INSIDE = 0, LEFT = 1, RIGHT = 2, BOTTOM = 4, TOP = 8;

  private static int code(double x, double y, Rectangle2D r)
  {
    int c = INSIDE;
    // x and y are tested separately, so a corner region sets two bits. A point lying on the border
    // counts as inside.
    if (x < r.getMinX())
      c |= LEFT;
    else if (x > r.getMaxX())
      c |= RIGHT;
    if (y < r.getMinY())
      c |= BOTTOM;
    else if (y > r.getMaxY())
      c |= TOP;
    return c;
  }

  /** The segment p0-p1 clipped to the rectangle; null when none of it is inside. */
  static Point2D[] clipSegment(Point2D p0, Point2D p1, Rectangle2D r)
  {
    double x0 = p0.getX(), y0 = p0.getY(), x1 = p1.getX(), y1 = p1.getY();
    int c0 = code(x0, y0, r), c1 = code(x1, y1, r);
    while (true) {
      // Both codes are zero, so both ends are inside (possibly after being moved) and the segment
      // is kept whole.
      if ((c0 | c1) == 0)
        return new Point2D[] {new Point2D.Double(x0, y0), new Point2D.Double(x1, y1)};
      // A shared bit means both ends lie beyond the same side, so no part of the segment can reach
      // the rectangle.
      if ((c0 & c1) != 0)
        return null;
      // Moves one outside end per pass, the first end when both are outside, then loops with the
      // new code.
      int c = c0 != 0 ? c0 : c1;
      double x, y;
      if ((c & TOP) != 0) {
        // The TOP bit is set on one end only, so y1 != y0 and the division is defined. For
        // (0,0)-(10,20) on the rectangle 0..10 x 0..10 this gives x = 10*10/20 = 5 and y = 10.
        x = x0 + (x1 - x0) * (r.getMaxY() - y0) / (y1 - y0);
        y = r.getMaxY();
      } else if ((c & BOTTOM) != 0) {
        x = x0 + (x1 - x0) * (r.getMinY() - y0) / (y1 - y0);
        y = r.getMinY();
      } else if ((c & RIGHT) != 0) {
        y = y0 + (y1 - y0) * (r.getMaxX() - x0) / (x1 - x0);
        x = r.getMaxX();
      } else {
        y = y0 + (y1 - y0) * (r.getMinX() - x0) / (x1 - x0);
        x = r.getMinX();
      }
      if (c == c0) {
        x0 = x;
        y0 = y;
        c0 = code(x0, y0, r);
      } else {
        x1 = x;
        y1 = y;
        c1 = code(x1, y1, r);
      }
    }
  }

  /** The pieces of the polyline inside the rectangle, each of two or more points. */
  public static ArrayList<ArrayList<Point2D>> clipLine(ArrayList<Point2D> points, Rectangle2D r)
  {
    ArrayList<ArrayList<Point2D>> pieces = new ArrayList<ArrayList<Point2D>>();
    ArrayList<Point2D> cur = null;
    // Each pair of neighbouring points is one segment, so fewer than two points give no pieces.
    for (int i = 0; i + 1 < points.size(); i++) {
      Point2D[] s = clipSegment(points.get(i), points.get(i + 1), r);
      if (s == null) {
        cur = null;
        continue;
      }
      // The piece goes on only when this segment starts where the last kept point lies. The first
      // segment, or one after a gap, starts a new piece at its clipped start.
      if (cur == null || !cur.get(cur.size() - 1).equals(s[0])) {
        cur = new ArrayList<Point2D>();
        cur.add(s[0]);
        pieces.add(cur);
      }
      cur.add(s[1]);
      // The end was cut at the border, so the line leaves the rectangle here and the next inside
      // part starts a new piece.
      if (!s[1].equals(points.get(i + 1)))
        cur = null;
    }
    return pieces;
  }
}

/*
 * Clips a polygon ring to a rectangle by the Sutherland-Hodgman method. clipPolygon passes the
 * ring through the four sides in turn. inside tests a point against one side, and cross finds
 * where an edge meets that side's line. A repeated closing point is removed before clipping and
 * put back afterwards.
 */
package oracle.sdovis.util;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Sutherland-Hodgman clipping of a polygon ring to a rectangle: the ring cut by each side of the
 * rectangle in turn, closed again when the input was closed.
 */
public class SutherlandHodgman
{
  /**
   * Sides 0 to 3 are left, right, bottom and top. A point lying on a side counts as inside.
   */
  private static boolean inside(Point2D p, int side, Rectangle2D r)
  {
    switch (side) {
      case 0: return p.getX() >= r.getMinX();
      case 1: return p.getX() <= r.getMaxX();
      case 2: return p.getY() >= r.getMinY();
      default: return p.getY() <= r.getMaxY();
    }
  }

  /**
   * The point where edge a-b meets the side's line. It is called only when one end is inside and
   * the other is not, so the divisor is never zero.
   */
  private static Point2D cross(Point2D a, Point2D b, int side, Rectangle2D r)
  {
    double t;
    if (side < 2) {
      double x = side == 0 ? r.getMinX() : r.getMaxX();
      t = (x - a.getX()) / (b.getX() - a.getX());
      return new Point2D.Double(x, a.getY() + t * (b.getY() - a.getY()));
    }
    double y = side == 2 ? r.getMinY() : r.getMaxY();
    t = (y - a.getY()) / (b.getY() - a.getY());
    return new Point2D.Double(a.getX() + t * (b.getX() - a.getX()), y);
  }

  /** The ring clipped to the rectangle; empty when none of it is inside. */
  public static ArrayList<Point2D> clipPolygon(ArrayList<Point2D> ring, Rectangle2D r)
  {
    // The ring counts as closed when its first point equals its last. That last point is dropped
    // so the edge between them is not handled twice.
    boolean closed = ring.size() > 1 && ring.get(0).equals(ring.get(ring.size() - 1));
    ArrayList<Point2D> out = new ArrayList<Point2D>(ring);
    if (closed)
      out.remove(out.size() - 1);
    // Stops early once a side has cut everything away.
    for (int side = 0; side < 4 && !out.isEmpty(); side++) {
      ArrayList<Point2D> in = out;
      out = new ArrayList<Point2D>();
      // Starting from the last point means the closing edge, from last to first, is handled too.
      Point2D prev = in.get(in.size() - 1);
      for (Point2D p : in) {
        // Inside to inside keeps p. Outside to inside adds the crossing and then p. Inside to
        // outside adds only the crossing. For the left side x=0, the edge (-5,5)-(5,5) adds (0,5)
        // and then (5,5).
        if (inside(p, side, r)) {
          if (!inside(prev, side, r))
            out.add(cross(prev, p, side, r));
          out.add(p);
        } else if (inside(prev, side, r)) {
          out.add(cross(prev, p, side, r));
        }
        prev = p;
      }
    }
    // Only a closed input ring gets a closed output ring.
    if (closed && !out.isEmpty())
      out.add(out.get(0));
    return out;
  }
}

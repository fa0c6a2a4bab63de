/*
 * Works out a straight line through a line shape's vertices and passes it to
 * TextPath.putTextOnPath as the path to label, together with a window around the shape.
 * bestFitLine takes the mean of the vertices and the principal axis of their spread. It then keeps
 * the part of that axis between the projections of the first and last vertex, so the line runs in
 * the shape's own direction.
 */
package oracle.sdovis.util;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

import oracle.sdovis.style.TextPath;

/**
 * Places a label on the straight line that best fits a line feature (the principal axis of its
 * vertices, from the first vertex's projection to the last's), for straight-line labels and for
 * text that must be laid out as a whole (bidirectional text).
 */
public class BestFitText
{
  /**
   * The outline of the label put on the best-fit line of the shape, or null when it does not fit
   * and is not forced.
   */
  public Shape putTextOnBestFitLine(TextPath tp, Graphics2D g2, Shape shp, String label,
                                    double textLen, RectArray crRects, boolean forcedLabeling,
                                    boolean labelOnlyOnce, boolean upsideDownLabels)
  {
    Line2D line = bestFitLine(shp);
    if (line == null)
      return null;
    Rectangle2D window = shp.getBounds2D();
    // The window grows by twice the text length on every side, at least 2, e.g. textLen 30 pads
    // 60, so a label longer than the shape still lies inside it.
    double pad = Math.max(textLen, 1) * 2;
    window = new Rectangle2D.Double(window.getX() - pad, window.getY() - pad,
                                    window.getWidth() + 2 * pad, window.getHeight() + 2 * pad);
    return tp.putTextOnPath(g2, line, label, textLen, crRects, window, forcedLabeling,
                            labelOnlyOnce, upsideDownLabels);
  }

  /** The segment of the vertices' principal axis between the first and last vertex. */
  static Line2D bestFitLine(Shape shp)
  {
    double sx = 0, sy = 0;
    int n = 0;
    double fx = 0, fy = 0, lx = 0, ly = 0;
    double[] c = new double[6];
    for (PathIterator pi = shp.getPathIterator(null); !pi.isDone(); pi.next()) {
      int t = pi.currentSegment(c);
      // Only move-to and line-to points count; curve segments and closes are skipped.
      if (t != PathIterator.SEG_MOVETO && t != PathIterator.SEG_LINETO)
        continue;
      if (n == 0) {
        fx = c[0];
        fy = c[1];
      }
      lx = c[0];
      ly = c[1];
      sx += c[0];
      sy += c[1];
      n++;
    }
    if (n < 2)
      return null;
    double mx = sx / n, my = sy / n, sxx = 0, syy = 0, sxy = 0;
    for (PathIterator pi = shp.getPathIterator(null); !pi.isDone(); pi.next()) {
      int t = pi.currentSegment(c);
      if (t != PathIterator.SEG_MOVETO && t != PathIterator.SEG_LINETO)
        continue;
      sxx += (c[0] - mx) * (c[0] - mx);
      syy += (c[1] - my) * (c[1] - my);
      sxy += (c[0] - mx) * (c[1] - my);
    }
    // This is the angle of the principal axis. For vertices (0,0) and (2,2): sxx = syy = sxy = 2,
    // atan2(4,0) is π/2, so the angle is π/4 and the line runs from (0,0) to (2,2).
    double angle = 0.5 * Math.atan2(2 * sxy, sxx - syy);
    double ux = Math.cos(angle), uy = Math.sin(angle);
    double t0 = (fx - mx) * ux + (fy - my) * uy, t1 = (lx - mx) * ux + (ly - my) * uy;
    // Equal projections give no direction, so no line is returned; a closed ring whose first and
    // last vertex coincide is one such case.
    if (t0 == t1)
      return null;
    return new Line2D.Double(mx + t0 * ux, my + t0 * uy, mx + t1 * ux, my + t1 * uy);
  }
}

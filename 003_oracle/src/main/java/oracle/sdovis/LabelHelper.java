/*
 * Searches a grid of candidate positions for a box of a given size, starting at the center of a
 * polygon's bounding box and moving outward. Each candidate is tested against the polygon, an
 * optional window and the boxes already taken. All three public forms lead to the seven-argument
 * search, which calls fits for each candidate and returns the first one that passes. No state is
 * kept between calls, and a box that is found is never added to the taken boxes.
 */
package oracle.sdovis;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import oracle.sdovis.util.RectArray;

/**
 * Finds where a label (or a chart, or a marker) of a given size fits inside a polygon on the map:
 * the spot nearest the polygon's center where the box lies inside the polygon, inside the window
 * and clear of the boxes already taken.
 */
public class LabelHelper
{
  /** Steps of the search from the center outwards, in each direction. */
  private static final int STEPS = 12;

  /**
   * The bottom-left corner and the angle (always 0) of a w by h box inside the polygon:
   * {x, bottom y, angle}. With inside, the whole box must lie in the polygon, else its center
   * only. When nothing fits and forced is set, the box centered on the polygon's center is given;
   * otherwise null.
   *
   * @param crArray the boxes already taken; null to ignore them
   * @param window  the box must lie within it; null for no limit
   */
  public static float[] findLoc4RectInPolygon(Shape shp, double w, double h, RectArray crArray,
                                              boolean forced, boolean inside, Rectangle2D window)
  {
    if (shp == null)
      return null;
    Rectangle2D b = shp.getBounds2D();
    double cx = b.getCenterX(), cy = b.getCenterY();
    // The grid step is the bounding box divided into 24 parts, but never less than 1: for a 240 by
    // 48 polygon dx is 10 and dy is 2, so the outermost ring, 12 steps out, reaches the edges of
    // the box.
    double dx = Math.max(b.getWidth() / (2 * STEPS), 1), dy = Math.max(b.getHeight() / (2 * STEPS), 1);
    Rectangle2D.Double r = new Rectangle2D.Double();
    // Ring 0 is the center itself and ring k is the square of cells k steps out in the larger
    // direction, so ring k holds 8k cells; rings 0 to 12 cover a 25 by 25 grid of 625 positions.
    for (int ring = 0; ring <= STEPS; ring++) {
      for (int i = -ring; i <= ring; i++) {
        for (int j = -ring; j <= ring; j++) {
          // Skips the inner cells that an earlier ring already tried, so each position is tested
          // only once.
          if (Math.max(Math.abs(i), Math.abs(j)) != ring)
            continue;
          // The candidate box is centered on the grid point; the corner returned uses the y edge
          // r.y + h.
          r.setRect(cx + i * dx - w / 2, cy + j * dy - h / 2, w, h);
          if (fits(shp, r, crArray, inside, window))
            return new float[] {(float) r.x, (float) (r.y + h), 0f};
        }
      }
    }
    // The forced fallback ignores the polygon, the window and the taken boxes: for w 20 and h 10
    // about a center of (100, 50) it returns {90, 55, 0}.
    if (forced)
      return new float[] {(float) (cx - w / 2), (float) (cy + h / 2), 0f};
    return null;
  }

  /** As the other form, with no window. */
  public static float[] findLoc4RectInPolygon(Shape shp, double w, double h, RectArray crArray,
                                              boolean forced, boolean inside)
  {
    return findLoc4RectInPolygon(shp, w, h, crArray, forced, inside, null);
  }

  /** As the other form; the graphics are not needed to measure the box. */
  public static float[] findLoc4RectInPolygon(Graphics2D g, Shape shp, double w, double h,
                                              RectArray crArray, boolean forced, boolean inside,
                                              Rectangle2D window)
  {
    return findLoc4RectInPolygon(shp, w, h, crArray, forced, inside, window);
  }

  private static boolean fits(Shape shp, Rectangle2D r, RectArray crArray, boolean inside,
                              Rectangle2D window)
  {
    // With inside false, only the box's center has to fall within the polygon, so the box may
    // stick out past the polygon's edges.
    if (inside ? !shp.contains(r) : !shp.contains(r.getCenterX(), r.getCenterY()))
      return false;
    if (window != null && !window.contains(r))
      return false;
    // A null crArray accepts any overlap with boxes placed earlier.
    return crArray == null || !crArray.conflicts(r);
  }
}

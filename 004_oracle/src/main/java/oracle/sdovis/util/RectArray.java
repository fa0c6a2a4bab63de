/*
 * Keeps a growable list of axis-aligned integer rectangles and answers whether, how often and by
 * how much a query rectangle overlaps them. Each rectangle takes four consecutive ints in one flat
 * array as min x, min y, max x, max y, and `size` counts the rectangles stored. Double-valued
 * inserts and queries are multiplied by `scale` and truncated to int before they are stored or
 * compared, while int-valued calls use their numbers as given. Every query scans all stored
 * rectangles linearly.
 */
package oracle.sdovis.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * Specific class for fast detection of conflicting rectangles. This currently works
 * on ints.
 */
public class RectArray implements ConflictResolver {
  /**
   * Flat storage of four ints per rectangle holding corners rather than width and height; it is
   * null after reset() until the next insert.
   */
  int[] rects;
  int size = 0;
  /**
   * Counted in rectangles, not ints, so the array length is four times this value.
   */
  int capacity = 0;

  int initialSize = 256;
  /**
   * Factor applied to double coordinates; with scale 2, an x of 1.7 is stored as 3 because the
   * cast truncates.
   */
  int scale = 1;

  public RectArray(final int initialSize, final int _scale) {
    if (initialSize > 0) this.initialSize = initialSize;
    this.capacity = this.initialSize;
    this.rects = new int[4 * capacity];
    this.scale = _scale;
  }

  public RectArray(final int initialSize) {
    if (initialSize > 0) this.initialSize = initialSize;
    this.capacity = this.initialSize;
    this.rects = new int[4 * capacity];
  }

  public void freeAll() {
    // Keeps the allocated array and capacity so later inserts reuse them, unlike reset().
    this.size = 0;
  }

  public int size() {
    return this.size;
  }

  /**
   * Rebuilds width and height from the stored corners; values come back in scaled units, and an
   * index outside 0..size-1 yields null.
   */
  public Rectangle2D elementAt(int idx) {
    if (idx >= 0 && idx < this.size) {
      idx *= 4;
      final int x = rects[idx];
      final int y = rects[idx + 1];
      final int w = rects[idx + 2] - x;
      final int h = rects[idx + 3] - y;
      return (new Rectangle2D.Double(x, y, w, h));
    } else {
      return null;
    }
  }

  public void reset() {
    // Drops the array; insert sees capacity 0 and allocates initialSize slots again.
    this.rects = null;
    this.size = 0;
    this.capacity = 0;
  }

  public void insert(final int x, final int y, final int w, final int h) {
    // Rectangles with zero or negative width or height are silently ignored.
    if (w <= 0 || h <= 0) return;
    if (this.capacity == 0) {
      this.capacity = this.initialSize;
      this.rects = new int[4 * capacity];
    }
    // Capacity doubles when full, for example 256 to 512 on the 257th insert; only the used ints
    // are copied.
    if (size >= capacity) {
      this.capacity *= 2;
      final int temp[] = new int[capacity * 4];
      System.arraycopy(this.rects, 0, temp, 0, size * 4);
      this.rects = temp;
    }
    int idx = size * 4;
    this.rects[idx] = x;
    this.rects[idx + 1] = y;
    // Stores the far corner, so later overlap tests need no addition per stored entry.
    this.rects[idx + 2] = x + w;
    this.rects[idx + 3] = y + h;
    this.size++;
  }

  public void insert(final double x, final double y, final double w, final double h) {
    if (w <= 0 || h <= 0) return;
    if (this.capacity == 0) {
      this.capacity = this.initialSize;
      this.rects = new int[4 * capacity];
    }
    if (size >= capacity) {
      this.capacity *= 2;
      final int temp[] = new int[capacity * 4];
      System.arraycopy(this.rects, 0, temp, 0, size * 4);
      this.rects = temp;
    }
    int idx = size * 4;
    // The far corner is computed from x + w before scaling, so truncation applies once per edge
    // instead of to the width.
    this.rects[idx] = (int) (x * this.scale);
    this.rects[idx + 1] = (int) (y * this.scale);
    this.rects[idx + 2] = (int) ((x + w) * this.scale);
    this.rects[idx + 3] = (int) ((y + h) * this.scale);

    this.size++;
  }

  /**
   * Insert a new rectangle in the Rectangle array.
   * @param r Rectangle to be added.
   */
  public void insert(final Rectangle2D r) {
    // Scales here and then calls the int insert, which stores its arguments without scaling again.
    insert((int) (r.getMinX() * scale), (int) (r.getMinY() * scale), (int) (r.getWidth() * scale),
           (int) (r.getHeight() * scale));
  }

  /**
   * Insert all the rectangles in the input vector.
   *
   * @param vRects Vector of rectangles.
   */
  public void addAll(final Vector vRects) {
    for (int i = 0; i < vRects.size(); i++)
      insert((Rectangle2D) vRects.elementAt(i));
  }

  /**
   * Insert all rectangles in the RectArray passed as a parameter.
   *
   * @param rectArray RectArray to merge with.
   */
  public void addAll(final RectArray rectArray) {
    if (rectArray == null || rectArray.size <= 0) return;
    for (int i = 0; i < rectArray.size; i++) {
      // Copies the other array's stored ints directly, so its entries keep the scale they were
      // stored with rather than this array's scale.
      insert(rectArray.rects[i * 4], rectArray.rects[i * 4 + 1], rectArray.rects[i * 4 + 2] - rectArray.rects[i * 4],
             rectArray.rects[i * 4 + 3] - rectArray.rects[i * 4 + 1]);
    }
  }

  public boolean conflicts(final int x, final int y, final int w, final int h) {
    // Returns false only when both sides are non-positive; a query with w of 0 and positive h can
    // still match when x lies strictly inside a stored rectangle.
    if (w <= 0 && h <= 0) return false;
    for (int i = 0; i < this.size; i++) {
      final int idx = i * 4;
      final int x0 = rects[idx];
      final int y0 = rects[idx + 1];
      final int x1 = rects[idx + 2];
      final int y1 = rects[idx + 3];

      // Overlap is strict, so rectangles that only share an edge do not conflict: stored
      // (0,0)-(10,10) against a query at x 10 fails x < x1.
      if ((x + w) > x0 && (y + h) > y0 && x < x1 && y < y1) return true;
    }
    return false;
  }

  public boolean conflicts(final double x, final double y, final double w, final double h) {
    if (w <= 0 && h <= 0) return false;

    final int x00 = (int) (x * this.scale);
    final int y00 = (int) (y * this.scale);
    final int x11 = (int) ((x + w) * this.scale);
    final int y11 = (int) ((y + h) * this.scale);

    for (int i = 0; i < this.size; i++) {
      final int idx = i * 4;
      final int x0 = rects[idx];
      final int y0 = rects[idx + 1];
      final int x1 = rects[idx + 2];
      final int y1 = rects[idx + 3];
      if ((x11 > x0 && y11 > y0 && x00 < x1 && y00 < y1)) {
        return true;
      }
    }

    return false;
  }

  public boolean conflicts(final Rectangle2D rIn) {
    return conflicts(rIn.getMinX(), rIn.getMinY(), rIn.getWidth(), rIn.getHeight());
  }

  public int countConflicts(final Rectangle2D rIn) {
    return countConflicts(rIn.getMinX(), rIn.getMinY(), rIn.getWidth(), rIn.getHeight());
  }

  /**
   * Counts every stored rectangle the query overlaps, so stored rectangles that overlap one
   * another are each counted.
   */
  public int countConflicts(final double x, final double y, final double w, final double h) {
    if (w <= 0 && h <= 0) return (0);

    final int x00 = (int) (x * this.scale);
    final int y00 = (int) (y * this.scale);
    final int x11 = (int) ((x + w) * this.scale);
    final int y11 = (int) ((y + h) * this.scale);

    int count = 0;
    for (int i = 0; i < this.size; i++) {
      final int idx = i * 4;
      final int x0 = rects[idx];
      final int y0 = rects[idx + 1];
      final int x1 = rects[idx + 2];
      final int y1 = rects[idx + 3];
      if ((x11 > x0 && y11 > y0 && x00 < x1 && y00 < y1)) count++;
    }
    return (count);
  }

  public int countConflicts(final int x, final int y, final int w, final int h) {
    if (w <= 0 && h <= 0) return (0);

    int count = 0;
    for (int i = 0; i < this.size; i++) {
      final int idx = i * 4;
      final int x0 = rects[idx];
      final int y0 = rects[idx + 1];
      final int x1 = rects[idx + 2];
      final int y1 = rects[idx + 3];
      if ((x + w) > x0 && (y + h) > y0 && x < x1 && y < y1) count++;
    }
    return (count);
  }

  public int agregateConflictArea(final double x, final double y, final double w, final double h) {
    if (w <= 0 && h <= 0) return (0);

    final int x00 = (int) (x * this.scale);
    final int y00 = (int) (y * this.scale);
    final int x11 = (int) ((x + w) * this.scale);
    final int y11 = (int) ((y + h) * this.scale);

    int conflictArea = 0;
    for (int i = 0; i < this.size; i++) {
      final int idx = i * 4;
      final int x0 = rects[idx];
      final int y0 = rects[idx + 1];
      final int x1 = rects[idx + 2];
      final int y1 = rects[idx + 3];
      // Adds the intersection area of each overlapping entry: stored (0,0)-(10,10) and query
      // (5,5,10,10) contribute (10-5)*(10-5)=25, and intersections shared by several stored
      // rectangles add up more than once.
      if ((x11 > x0 && y11 > y0 && x00 < x1 && y00 < y1)) conflictArea +=
          (Math.min(x1, x11) - Math.max(x0, x00)) * (Math.min(y1, y11) - Math.max(y0, y00));
    }
    return (conflictArea);
  }

  public int agregateConflictArea(final Rectangle2D rIn) {
    return agregateConflictArea(rIn.getMinX(), rIn.getMinY(), rIn.getWidth(), rIn.getHeight());
  }

  public int agregateConflictArea(final int x, final int y, final int w, final int h) {
    if (w <= 0 && h <= 0) return (0);

    int conflictArea = 0;
    for (int i = 0; i < this.size; i++) {
      final int idx = i * 4;
      final int x0 = rects[idx];
      final int y0 = rects[idx + 1];
      final int x1 = rects[idx + 2];
      final int y1 = rects[idx + 3];
      // The result is an int sum in scaled units, so large rectangles can exceed the int range.
      if ((x + w) > x0 && (y + h) > y0 && x < x1 && y < y1) conflictArea +=
          (Math.min(x1, x + w) - Math.max(x0, x)) * (Math.min(y1, y + h) - Math.max(y0, y));
    }
    return (conflictArea);
  }

  /**
   * Outlines each stored rectangle with a one-pixel stroke in stored, scaled coordinates; a null
   * colour falls back to blue.
   */
  public void debugDrawing(final Graphics2D g2, Color color) {
    if (color == null) color = Color.blue;
    g2.setColor(color);
    g2.setStroke(new BasicStroke((float) 1.0));

    for (int i = 0; i < this.size; i++) {
      final int idx = i * 4;
      final int x0 = rects[idx];
      final int y0 = rects[idx + 1];
      final int x1 = rects[idx + 2];
      final int y1 = rects[idx + 3];
      g2.drawRect(x0, y0, (x1 - x0), (y1 - y0));
    }
  }

  public Object clone() {
    // The array allocated by the constructor is replaced below, and capacity is then copied from
    // the source so growth continues from the same point.
    final RectArray cloned = new RectArray(Math.max(this.size, this.initialSize), this.scale);
    // after reset() the array is null; keep the clone in the same empty state
    cloned.rects = this.rects == null ? null : (int[]) this.rects.clone();
    cloned.capacity = this.capacity;
    cloned.size = this.size;
    return cloned;
  }


}

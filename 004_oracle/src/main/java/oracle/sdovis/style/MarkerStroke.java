package oracle.sdovis.style;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import oracle.sdovis.VisContext;

public class MarkerStroke
{
  private StyleMarker[] markers;

  private float internalGap;

  private float startingOffset;

  private float offset;

  /**
   * Used only when summing widths in the constructor.
   */
  private static float DEFAULT_WIDTH = 9.0f;
  
  /**
   * A simple structure holding the placement of a single marker.
   */
  public static class MarkerPosition
  {
    StyleMarker marker;
    float x;
    float y;
    float angle;
    float drawPercentage;
  }

  /**
   * Create a new MarkerStroke using a single StyleMarker, with no internal gap
   * or starting offset.
   * 
   * @param marker
   */
  public MarkerStroke(StyleMarker marker)
  {
    this(new StyleMarker[] { marker }, 0.0f, 0.0f);
  }

  /**
   * Create a MarkerStroke using a number of StyleMarkers, to be drawn one after
   * the other.
   * 
   * @param markers
   *          markers
   * @param internalGap
   *          gap between each marker
   * @param startingOffset
   *          internal offset (like a padding) from the start of each subpath
   *          of a Shape and the beginning of the first marker.
   */
  public MarkerStroke(StyleMarker[] markers, float internalGap,
                      float startingOffset)
  {
    if (markers == null)
    {
      throw new IllegalArgumentException("Marker styles cannot be null.");
    }

    this.internalGap = internalGap;
    this.startingOffset = startingOffset;
    // The array is copied so later changes to the caller's array do not affect this stroke. Every
    // element must be non-null.
    this.markers = new StyleMarker[markers.length];
    offset = 0;
    for (int i = 0; i < markers.length; i++)
    {
      this.markers[i] = markers[i];
      // Widths of zero or less count as DEFAULT_WIDTH; e.g. widths 10 and 0 with gap 2 give offset
      // 10+2+9+2 = 23.
      float w = markers[i].getDesiredWidth();
      if (w <= 0)
        w = DEFAULT_WIDTH;
      offset += w;
      offset += internalGap;
    }
  }

  /**
   * Place the markers along a shape. If 'vc' is not null, performs viewport
   * clipping.
   * 
   * @param shape
   *          shape
   * @param vc
   *          viewport context (can be null)
   * @return
   */
  public MarkerPosition[] placeMarkers(Shape shape, VisContext vc)
  {
    List result = new ArrayList();
    float moveX = 0;
    float moveY = 0;
    float lastX = 0;
    float lastY = 0;
    float thisX = 0;
    float thisY = 0;
    float[] coords = new float[6];
    int type = 0;
    float next = 0;
    int currentMarker = 0;
    int numMarkers = markers.length;
    float cycle = 0;
    for (int i = 0; i < numMarkers; i++)
      cycle += markers[i].getDesiredWidth() / 2 * 2 + internalGap;
    // Flattening turns curves into line segments no more than 1.0 off the curve, so only MOVETO,
    // LINETO and CLOSE reach the switch.
    PathIterator pit = new FlatteningPathIterator(shape.getPathIterator(null), 1.0);
    float angle;
    float dx, dy, len, r;
    float x, y;
    float angleToAdd = 0.0f;
    // On ellipses and rectangles every marker is turned an extra half turn.
    if (shape instanceof Ellipse2D || shape instanceof Rectangle2D)
      angleToAdd = (float) Math.PI;
    // With no context or no device window the bounds are infinite, so every marker counts as
    // visible.
    Rectangle2D devWin = (vc == null ? null : vc.getDeviceWindow());
    double devWinMinX = (devWin == null ? Double.NEGATIVE_INFINITY : devWin.getMinX());
    double devWinMinY = (devWin == null ? Double.NEGATIVE_INFINITY : devWin.getMinY());
    double devWinMaxX = (devWin == null ? Double.POSITIVE_INFINITY : devWin.getMaxX());
    double devWinMaxY = (devWin == null ? Double.POSITIVE_INFINITY : devWin.getMaxY());

    // currentMarker wraps back to 0, so this ends only when the path is done. With no markers, or
    // when a full round of markers does not advance along the path, it never runs.
    while (cycle > 0 && currentMarker < numMarkers && !pit.isDone())
    {
      type = pit.currentSegment(coords);
      switch (type)
      {
      case PathIterator.SEG_CLOSE:
      {
        // A close is measured as a line back to the subpath start.
        coords[0] = moveX;
        coords[1] = moveY;
      }
      // fall through
      case PathIterator.SEG_LINETO:
        thisX = coords[0];
        thisY = coords[1];
        dx = thisX - lastX;
        dy = thisY - lastY;
        len = (float) Math.sqrt((dx * dx) + (dy * dy));
        if (len >= next)
        {
          r = 1.0f / len;
          angle = (float) Math.atan2(dy, dx);
          angle += angleToAdd;

          // next is the distance from the segment start to the next marker centre. Several markers
          // can fall on one long segment.
          while (currentMarker < numMarkers && len >= next)
          {
            x = lastX + (next * dx * r);
            y = lastY + (next * dy * r);

            StyleMarker marker = markers[currentMarker];

            // Hidden markers are still counted in the spacing, so the pattern stays aligned across
            // the window edge.
            boolean visible = (x <= devWinMaxX && x >= devWinMinX && y <= devWinMaxY && y >= devWinMinY);

            if ( visible)
            {
              MarkerPosition mp = new MarkerPosition();
              mp.marker = marker;
              mp.x = x;
              mp.y = y;
              mp.angle = angle;
              mp.drawPercentage = 100;
              result.add(mp);
            }

            // Centre-to-centre spacing is half this width + gap + half the next width; e.g. widths
            // 10 and 6 with gap 4 give 5+4+3 = 12.
            next += (marker.getDesiredWidth() / 2);
            next += internalGap;
            currentMarker++;
            currentMarker %= numMarkers;
            next += (markers[currentMarker].getDesiredWidth() / 2);
          }
        }
        // The remaining distance carries over into the next segment.
        next -= len;
        lastX = thisX;
        lastY = thisY;
        break;
      case PathIterator.SEG_MOVETO:
        moveX = lastX = coords[0];
        moveY = lastY = coords[1];
        // Each subpath restarts at the starting offset, but the marker sequence continues from
        // where the previous subpath stopped.
        next = startingOffset;
        break;
      }
      pit.next();
    }

    return (MarkerPosition[]) result
        .toArray(new MarkerPosition[result.size()]);
  }

  /**
   * Draw the markers along a Shape previously built with
   * <code>placeMarkers(..)</code>
   * 
   * @param g2
   *          Graphic2D
   * @param mps
   *          the array of <code>MarkerPosition</code> built in
   *          <code>placeMarkers(..)</code>
   */
  public void drawMarkers(Graphics2D g2, MarkerPosition[] mps)
  {
    // Positions must come from this stroke's placeMarkers, since only this stroke's markers have
    // their orientation reset.
    try
    {
      for (int i = 0; i < mps.length; i++)
      {
        MarkerPosition mp = mps[i];
        StyleMarker m = mp.marker;
        // The marker object is shared, so its orientation is changed in place for each draw.
        m.setOrientation(mp.angle);
        m.apply(null, g2, mp.x, mp.y, null);
      }
    }
    catch (Exception e)
    {
      // drawing errors stop the drawing silently
    }
    finally
    {
      // Runs even after a drawing error, so no marker keeps the last angle for later use.
      for (int k = 0; k < markers.length; k++)
      {
        StyleMarker mk = markers[k];
        mk.resetOrientation();
      }
    }
  }

  /**
   * Draw the markers into a UTFGrid using the given color.
   * 
   * @param g2
   *          graphic2d
   * @param mps
   *          MarkerPosition array.
   * @param color
   *          color
   */
  public void drawMarkersUTFGrid(Graphics2D g2, MarkerPosition[] mps, Color color)
  {
    try
    {
      for (int i = 0; i < mps.length; i++)
      {
        MarkerPosition mp = mps[i];
        StyleMarker m = mp.marker;
        // Orientation is changed in place on the shared marker, as in drawMarkers.
        m.setOrientation(mp.angle);
        m.applyUTFGrid(null, g2, mp.x, mp.y, null, color);
      }
    }
    catch (Exception e)
    {
      // drawing errors stop the drawing silently
    }
    finally
    {
      // Reset in finally for the same reason as in drawMarkers.
      for (int k = 0; k < markers.length; k++)
      {
        StyleMarker mk = markers[k];
        mk.resetOrientation();
      }
    }
  }

}

/*
 * Draws a pie chart into a Graphics2D. The setters fill in the size, colors, borders and slices;
 * drawBuffer then paints the background and each slice in turn, placing each name with drawName.
 * The pie is the largest circle that fits inside the borders, centered there, starting at twelve
 * o'clock and going clockwise.
 */
package oracle.sdovis.charts.piechart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

import oracle.sdovis.charts.types.PieSliceDesc;

/**
 * A pie chart drawn on a graphics context from its origin: a background rectangle (unless turned
 * off), inside the borders a pie whose slices are proportional to their values, filled with their
 * colors and outlined in the foreground color, and the slices' names at their middles.
 */
public class PieChart
{
  private int width;
  private int height;
  private Color background;
  private Color foreground = Color.black;
  private boolean backgroundRect = true;
  private boolean lastWordNewline = false;
  private int borderLeft, borderRight, borderTop, borderBottom;
  private PieSliceDesc[] series = new PieSliceDesc[0];

  public void setSize(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  public void setBackground(Color c)
  {
    background = c;
  }

  public void setForeground(Color c)
  {
    foreground = c;
  }

  /** Draws no background rectangle. */
  public void setBackgroundRectOff()
  {
    backgroundRect = false;
  }

  /** Puts the last word of each slice name on a line of its own. */
  public void setLastWordNewline()
  {
    lastWordNewline = true;
  }

  public void setBorderLeft(int b)
  {
    borderLeft = b;
  }

  public void setBorderRight(int b)
  {
    borderRight = b;
  }

  public void setBorderTop(int b)
  {
    borderTop = b;
  }

  public void setBorderBottom(int b)
  {
    borderBottom = b;
  }

  public void setSeries(PieSliceDesc[] slices)
  {
    // null becomes an empty array, so drawBuffer can always loop over the series.
    series = slices == null ? new PieSliceDesc[0] : slices;
  }

  /** Draws the chart with its top-left corner at the origin of g. */
  public void drawBuffer(Graphics2D g)
  {
    if (backgroundRect && background != null) {
      g.setColor(background);
      g.fillRect(0, 0, width, height);
    }
    int w = width - borderLeft - borderRight, h = height - borderTop - borderBottom;
    int d = Math.min(w, h);
    // When the borders leave no room, only the background is painted.
    if (d <= 0)
      return;
    // An area 200 by 100 with no borders gives d = 100, x = 50 and y = 0.
    double x = borderLeft + (w - d) / 2.0, y = borderTop + (h - d) / 2.0;
    double total = 0;
    for (PieSliceDesc s : series)
      total += Math.max(s.getValue(), 0);
    if (total <= 0)
      return;
    // In Arc2D, 90 degrees is the top and a negative extent runs clockwise. Values 1 and 3 give
    // extents of -90 and -270, so the first slice runs from twelve to three o'clock.
    double start = 90;
    for (PieSliceDesc s : series) {
      double extent = -360.0 * Math.max(s.getValue(), 0) / total;
      Arc2D arc = new Arc2D.Double(x, y, d, d, start, extent, Arc2D.PIE);
      if (s.getBackground() != null) {
        g.setColor(s.getBackground());
        g.fill(arc);
      }
      if (foreground != null) {
        g.setColor(foreground);
        g.draw(arc);
      }
      if (s.getName() != null && foreground != null)
        drawName(g, s.getName(), x + d / 2.0, y + d / 2.0, d / 4.0, Math.toRadians(start + extent / 2));
      start += extent;
    }
  }

  private void drawName(Graphics2D g, String name, double cx, double cy, double r, double angle)
  {
    String[] lines = {name};
    int sp = name.lastIndexOf(' ');
    // Splits at the last space only when it is not the first character: "North East" becomes
    // "North" and "East".
    if (lastWordNewline && sp > 0)
      lines = new String[] {name.substring(0, sp), name.substring(sp + 1)};
    FontMetrics fm = g.getFontMetrics();
    // The sine is subtracted because device y grows downward.
    double tx = cx + r * Math.cos(angle), ty = cy - r * Math.sin(angle);
    // The block of lines is centered vertically on the point, with the first baseline at its top
    // plus the ascent. Each line is centered horizontally.
    double top = ty - lines.length * fm.getHeight() / 2.0 + fm.getAscent();
    for (int i = 0; i < lines.length; i++)
      g.drawString(lines[i], (float) (tx - fm.stringWidth(lines[i]) / 2.0),
                   (float) (top + i * fm.getHeight()));
  }
}

package oracle.sdovis.stylex;

import java.awt.Graphics2D;

import oracle.sdovis.style.Style;

/**
 * A style that draws features by their attribute values (buckets, charts, dot density), and so
 * needs a wider legend entry than a plain style.
 */
public interface AdvancedStyle extends Style
{
  /** The width in pixels of this style's legend at the text size. */
  public int getMaxLegendWidth(Graphics2D g, int fontSize);
}

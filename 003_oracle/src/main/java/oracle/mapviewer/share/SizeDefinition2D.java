/*
 * Combines two parsed sizes into a width and height that share one unit, defaulting to pixels.
 */
package oracle.mapviewer.share;

import java.io.Serializable;

/** A width and a height in one unit (see SizeDefinition). */
public class SizeDefinition2D implements Serializable {
  private static final long serialVersionUID = 1L;

  private final double width;
  private final double height;
  private final String unit;

  public SizeDefinition2D(double width, double height, String unit) {
    this.width = width;
    this.height = height;
    this.unit = unit == null || unit.isEmpty() ? "px" : unit;
  }

  /**
   * The size that the two texts give; null when either is not a size, or when they name two
   * different units.
   */
  public static SizeDefinition2D parse(String width, String height) {
    SizeDefinition w = SizeDefinition.parse(width);
    SizeDefinition h = SizeDefinition.parse(height);
    // Null texts fail through SizeDefinition.parse. Units are compared ignoring case, so "10px"
    // with "20" (empty, hence px) passes, while "10km" with "5m" gives null.
    if (w == null || h == null || !w.getUnit().equalsIgnoreCase(h.getUnit()))
      return null;
    // The width's unit is kept, so "10PX" and "5px" keep "PX".
    return new SizeDefinition2D(w.getValue(), h.getValue(), w.getUnit());
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public String getUnit() {
    return unit;
  }

  public boolean isPixelUnit() {
    return SizeDefinition.isPixel(unit);
  }
}

/*
 * Parses a size text with a regular expression into a double and a unit string, and tells whether
 * that unit is pixels.
 */
package oracle.mapviewer.share;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A size with its unit, such as "10px" or "2.5km": pixels ("px", the unit of a bare number) or a
 * ground distance unit, which the renderer turns into pixels at the map's scale.
 */
public class SizeDefinition implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * Accepts an optionally signed decimal with an optional exponent, then letters or underscores as
   * the unit, with whitespace allowed around each. "2.5 km" gives 2.5 and "km", "10" gives 10 and
   * an empty unit, and "10 px2" fails.
   */
  static final Pattern SIZE = Pattern.compile("\\s*([-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?)\\s*([A-Za-z_]*)\\s*");

  private final double value;
  private final String unit;

  public SizeDefinition(double value, String unit) {
    this.value = value;
    this.unit = unit == null || unit.isEmpty() ? "px" : unit;
  }

  /** The size that the text gives, or null when it is not a number with an optional unit. */
  public static SizeDefinition parse(String text) {
    if (text == null)
      return null;
    Matcher m = SIZE.matcher(text);
    if (!m.matches())
      return null;
    return new SizeDefinition(Double.parseDouble(m.group(1)), m.group(2));
  }

  public double getValue() {
    return value;
  }

  public String getUnit() {
    return unit;
  }

  public boolean isPixelUnit() {
    return isPixel(unit);
  }

  static boolean isPixel(String unit) {
    // Case-insensitive, so "PX" and "Pixel" count, and a null unit counts as pixels too.
    return unit == null || unit.equalsIgnoreCase("px") || unit.equalsIgnoreCase("pixel");
  }

  public String toString() {
    return value + unit;
  }
}

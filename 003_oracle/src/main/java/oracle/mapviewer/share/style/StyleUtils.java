/*
 * Stateless helpers shared by the style models. They look up type codes and names in one table
 * indexed by code, parse colors from plain text and from SVG style attributes, and format numbers.
 * The parsers return null or -1 instead of throwing, so callers must check for those values.
 */
package oracle.mapviewer.share.style;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Helpers of style definitions: type codes and names, colors, stroke widths and numbers. */
public class StyleUtils {
  /**
   * Each index equals its type code. The null slots at 0 and 6 to 8 have no type, so lookups there
   * fail.
   */
  private static final String[] TYPE_NAMES = {null, "COLOR", "MARKER", "LINE", "AREA", "TEXT",
      null, null, null, "ADVANCED"};

  /** The type code of a style type name (any case): COLOR 1 ... ADVANCED 9; 0 when unknown. */
  public static int getTypeCodeFromName(String name) {
    // The name is trimmed and compared ignoring case, so " area " gives 4. Null or no match gives
    // 0.
    if (name != null)
      for (int i = 0; i < TYPE_NAMES.length; i++)
        if (TYPE_NAMES[i] != null && TYPE_NAMES[i].equalsIgnoreCase(name.trim()))
          return i;
    return 0;
  }

  /** The type name of a code; null when unknown. */
  public static String getTypeNameFromCode(int code) {
    // Codes outside 1 to 9, and the null slots, return null rather than causing an index error.
    return code > 0 && code < TYPE_NAMES.length ? TYPE_NAMES[code] : null;
  }

  /**
   * A color from its text: #rrggbb, #aarrggbb, rgb(r,g,b) or a plain number (such as 0xff0000);
   * null for no text or none that parses.
   */
  public static Color getColor(String text) {
    if (text == null)
      return null;
    String s = text.trim();
    try {
      // Nine characters mean "#" plus eight hex digits with alpha first. Parsing as a long avoids
      // overflow when alpha is above 127, and the cast keeps the bits, so "#80ff0000" gives red
      // with alpha 128.
      if (s.startsWith("#") && s.length() == 9)
        return new Color((int) Long.parseLong(s.substring(1), 16), true);
      // Any other length after "#" is parsed as opaque RGB.
      if (s.startsWith("#"))
        return new Color(Integer.parseInt(s.substring(1), 16));
      if (s.toLowerCase(Locale.ROOT).startsWith("rgb(") && s.endsWith(")")) {
        // Fewer than three parts, or a value outside 0 to 255, throws an exception that the catch
        // turns into null.
        String[] p = s.substring(4, s.length() - 1).split(",");
        return new Color(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
            Integer.parseInt(p[2].trim()));
      }
      // Color.decode accepts decimal, "0x" hex and octal with a leading zero.
      return s.isEmpty() ? null : Color.decode(s);
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** The value of a property in an SVG style attribute ("stroke:#ff0000;fill:#00ff00"); null when absent. */
  private static String property(String name, String style) {
    if (style == null)
      return null;
    for (String part : style.split(";")) {
      int colon = part.indexOf(':');
      // colon > 0 skips parts that have no name. The first matching property wins, and whole names
      // are compared, so "stroke" does not match "stroke-width".
      if (colon > 0 && part.substring(0, colon).trim().equalsIgnoreCase(name))
        return part.substring(colon + 1).trim();
    }
    return null;
  }

  /**
   * The color of a property of an SVG style attribute, with the alpha of its "-opacity" property
   * (0 to 255) where there is one; null when absent.
   */
  public static Color getColor(String name, String style) {
    Color c = getColor(property(name, style));
    String opacity = property(name + "-opacity", style);
    if (c != null && opacity != null) {
      try {
        int a = Integer.parseInt(opacity);
        // An opacity that is not an integer or lies outside 0 to 255 leaves the parsed color
        // unchanged.
        if (a >= 0 && a <= 255)
          c = new Color(c.getRed(), c.getGreen(), c.getBlue(), a);
      } catch (NumberFormatException e) {
        // the color stays opaque
      }
    }
    return c;
  }

  /** The stroke-width of an SVG style attribute; -1 when absent or not a number. */
  public static float getStrokeWidth(String style) {
    String w = property("stroke-width", style);
    try {
      // A value with a unit, such as "2px", fails to parse and gives -1, the same as a missing
      // width.
      return w == null ? -1f : Float.parseFloat(w);
    } catch (NumberFormatException e) {
      return -1f;
    }
  }

  /** "#rrggbb". */
  public static String getHexidecimalString(Color c) {
    // The mask drops the alpha, which colorStyle writes separately as an opacity.
    return String.format("#%06x", c.getRGB() & 0xffffff);
  }

  /** The number with a '.' decimal point and up to 6 decimals, whatever the default locale. */
  public static String getUSLocaleFormat(double d) {
    // For example, 2 gives "2.0" and 3.14159265 gives "3.141593". A new formatter is made on every
    // call, so no formatter is shared between threads.
    return new DecimalFormat("0.0#####", DecimalFormatSymbols.getInstance(Locale.US)).format(d);
  }

  /** The number text without trailing zeros past the first keep decimals (and without a bare '.'). */
  public static String cleanDecimalZeros(String number, int keep) {
    int dot = number.indexOf('.');
    if (dot < 0)
      return number;
    int end = number.length();
    // Trailing zeros are removed down to keep decimals: "2.5000" gives "2.5" with keep 1 and
    // "2.50" with keep 2.
    while (end > dot + 1 + keep && number.charAt(end - 1) == '0')
      end--;
    // With keep 0 and only zeros after the dot, the dot is dropped too, so "3.000" gives "3". Text
    // with no dot, such as "100", comes back unchanged.
    if (end == dot + 1)
      end = dot;
    return number.substring(0, end);
  }
}

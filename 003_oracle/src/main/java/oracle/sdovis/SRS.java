/*
 * Parses a catalog row's well-known text once, in the constructor, using the clause scanner to
 * find the system type, the outer unit and the spheroid. getScreenInchScale combines the parsed
 * spheroid or unit with the distance factors from SRSConstants. proj and getOptimalQueryWindow are
 * geometry helpers that read none of the parsed state. When parsing fails, the fields keep their
 * defaults instead of an exception being thrown.
 */
package oracle.sdovis;

import java.util.ArrayList;
import java.util.List;

/**
 * A coordinate system of the database catalog, made from its row: its SRID, its type (geodetic,
 * projected or local, from the well-known text), its unit and its ellipsoid. The distance units
 * and their factors come from SRSConstants.
 */
public class SRS extends SRSConstants {
  public static final int GEODETIC = 1;
  public static final int PROJECTED = 2;
  public static final int LOCAL = 3;

  int srid;
  String csName;
  String wktext;
  int coordSysType;
  String unit;
  /**
   * NaN marks that the UNIT clause gave no readable factor.
   */
  double unitFactor = Double.NaN;
  Spheroid spheroid;

  public SRS(SRSRowData row) {
    srid = row.srid;
    csName = row.csName;
    // A missing text becomes an empty string, so the prefix checks and the scanner need no null
    // checks; any other prefix leaves the type at 0.
    wktext = row.wktext == null ? "" : row.wktext.trim();
    String kind = wktext.toUpperCase();
    if (kind.startsWith("GEOGCS"))
      coordSysType = GEODETIC;
    else if (kind.startsWith("PROJCS"))
      coordSysType = PROJECTED;
    else if (kind.startsWith("LOCAL_CS"))
      coordSysType = LOCAL;
    // the system's own unit is the UNIT clause at the outer level
    List<String> u = clause(wktext, "UNIT", 1);
    // The first value is the unit's name and the second its factor: UNIT["Meter", 1.0] gives unit
    // Meter and unitFactor 1.0. A number that cannot be read keeps NaN.
    if (u.size() >= 2) {
      unit = u.get(0);
      try {
        unitFactor = Double.parseDouble(u.get(1));
      } catch (NumberFormatException e) {
      }
    }
    // The spheroid may sit at any depth, for example inside DATUM, and the last one in the text is
    // taken. A clause with fewer than three values, or with a number that cannot be read, leaves
    // spheroid null.
    List<String> s = clause(wktext, "SPHEROID", -1);
    if (s.size() >= 3) {
      try {
        spheroid = new Spheroid(s.get(0), Double.parseDouble(s.get(1)), Double.parseDouble(s.get(2)));
      } catch (NumberFormatException e) {
      }
    }
  }

  /**
   * The values of the last clause of the keyword at the given bracket depth (any depth: -1),
   * quotes taken off; empty if there is none.
   */
  static List<String> clause(String wkt, String keyword, int depth) {
    List<String> values = new ArrayList<>();
    // First pass: tracks the bracket depth outside quotes and remembers where the last match of
    // the keyword starts at the wanted depth. The character before the match must not be a letter,
    // digit or underscore. The depth counts the brackets before the keyword, so UNIT directly
    // inside PROJCS[...] is at depth 1.
    int d = 0;
    int found = -1;
    boolean quoted = false;
    for (int i = 0; i < wkt.length(); i++) {
      char c = wkt.charAt(i);
      if (c == '"')
        quoted = !quoted;
      if (quoted)
        continue;
      if (c == '[' || c == '(')
        d++;
      else if (c == ']' || c == ')')
        d--;
      else if ((depth < 0 || d == depth) && wkt.regionMatches(true, i, keyword, 0, keyword.length())
          && (i == 0 || !Character.isLetterOrDigit(wkt.charAt(i - 1)) && wkt.charAt(i - 1) != '_'))
        found = i;
    }
    if (found < 0)
      return values;
    // The values are read starting after the first '[' that follows the match.
    int open = wkt.indexOf('[', found);
    if (open < 0)
      return values;
    StringBuilder cur = new StringBuilder();
    d = 0;
    quoted = false;
    // Second pass: splits on commas at depth 0 outside quotes, drops the quote marks, and stops at
    // the bracket that closes the clause; a nested clause stays as one raw value. SPHEROID["WGS
    // 84",6378137,298.257223563] gives WGS 84, 6378137 and 298.257223563.
    for (int i = open + 1; i < wkt.length(); i++) {
      char c = wkt.charAt(i);
      if (c == '"') {
        quoted = !quoted;
        continue;
      }
      if (!quoted && (c == '[' || c == '('))
        d++;
      if (!quoted && (c == ']' || c == ')')) {
        if (d == 0) {
          values.add(cur.toString().trim());
          break;
        }
        d--;
      }
      if (!quoted && d == 0 && c == ',') {
        values.add(cur.toString().trim());
        cur.setLength(0);
        continue;
      }
      cur.append(c);
    }
    return values;
  }

  public int getSRID() {
    return srid;
  }

  /** GEODETIC, PROJECTED or LOCAL; 0 when the well-known text names none of them. */
  public int getCoordSysType() {
    return coordSysType;
  }

  public boolean isGeodetic() {
    return coordSysType == GEODETIC;
  }

  /** The name of the system's unit, as its well-known text gives it. */
  public String getUnit() {
    return unit;
  }

  /** The ellipsoid, or null when the well-known text has none. */
  public Spheroid getSpheroid() {
    return spheroid;
  }

  /**
   * How many units of this system one screen inch spans on a map of the scale 1:scale. For a
   * geodetic system the degrees are measured on the parallel of the given latitude (the
   * equator when it is null).
   */
  public double getScreenInchScale(double scale, Double latitude) {
    // One screen inch is 0.0254 m, so at a scale of 1:50000 it covers 1270 m.
    double meters = scale * 0.0254;
    if (isGeodetic()) {
      // For a geodetic system the result is divided by the length of one degree on the parallel.
      // With the default 6378137 m axis at the equator, a degree is about 111319.5 m, so 1270 m is
      // about 0.0114 degrees. The cosine shortens the degree toward the poles, which makes the
      // result larger.
      double a = spheroid == null ? 6378137.0 : spheroid.getSemiMajorAxis();
      double lat = latitude == null ? 0 : Math.toRadians(latitude);
      return meters / (a * Math.PI / 180 * Math.cos(lat));
    }
    // The unit's name is looked up in SRSConstants first; if it is not found, the UNIT clause's
    // factor is used, and then 1. A factor of 0.3048 turns 1270 m into about 4166.7 units.
    Double f = getDistanceConversionFactor(unit);
    double factor = f != null ? f : (Double.isNaN(unitFactor) ? 1 : unitFactor);
    return meters / factor;
  }

  /** The system as a JSON object: srid, name, type, unit and well-known text. */
  public String toJson() {
    // Any type other than the three constants is written as UNDEFINED.
    String type = coordSysType == GEODETIC ? "GEODETIC"
        : coordSysType == PROJECTED ? "PROJECTED" : coordSysType == LOCAL ? "LOCAL" : "UNDEFINED";
    // quote escapes backslashes and double quotes, and it writes null fields as the JSON literal
    // null.
    return "{\"srid\": " + srid + ", \"name\": " + quote(csName) + ", \"type\": \"" + type
        + "\", \"unit\": " + quote(unit) + ", \"wkt\": " + quote(wktext) + "}";
  }


  /**
   * The geometry (of straight lines in longitude/latitude) with each vertex projected by the
   * projection, in the SRID; a vertex the projection cannot show is left out.
   */
  public static JSDOGeometry proj(JSDOGeometry g, Proj p, int srid) {
    if (g == null || p == null)
      return g;
    // A geometry with no ordinate array is returned unchanged, as is any input when g or p is
    // null.
    double[] o = g.getOrdinatesArray();
    if (o == null)
      return g;
    int d = g.getDimensions();
    // Room is made for one x, y pair per vertex whatever the dimension d; only the first two
    // ordinates of each vertex are projected, so any further ordinates are dropped.
    double[] r = new double[o.length / d * 2];
    int n = 0;
    // The i + 1 bound stops the loop before a partial vertex at the end.
    for (int i = 0; i + 1 < o.length; i += d) {
      double[] xy = p.project(o[i], o[i + 1]);
      if (xy == null)
        continue;
      r[n++] = xy[0];
      r[n++] = xy[1];
    }
    // The points that were kept become one line string in the given SRID, whatever the type of the
    // source geometry; the array is cut to the n values actually filled.
    return JSDOGeometry.recast(oracle.spatial.geometry.JGeometry.createLinearLineString(
        java.util.Arrays.copyOf(r, n), 2, srid));
  }
  private static String quote(String s) {
    if (s == null)
      return "null";
    return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  /**
   * The window minx, miny, maxx, maxy widened about its center to the aspect of the device
   * window, so that the map fills the device; null for an empty window or device.
   */
  public java.awt.geom.Rectangle2D getOptimalQueryWindow(double minx, double miny, double maxx,
      double maxy, java.awt.geom.Rectangle2D device, VisContext vc) {
    double w = maxx - minx, h = maxy - miny;
    // A zero or negative extent on either side returns null instead of dividing by zero.
    if (w <= 0 || h <= 0 || device.getWidth() <= 0 || device.getHeight() <= 0)
      return null;
    double aspect = device.getWidth() / device.getHeight();
    // Only one side grows: a 100 by 100 window on an 800 by 400 device (aspect 2) becomes 200 by
    // 100 about the same center.
    if (w / h < aspect)
      w = h * aspect;
    else
      h = w / aspect;
    double cx = (minx + maxx) / 2, cy = (miny + maxy) / 2;
    return new java.awt.geom.Rectangle2D.Double(cx - w / 2, cy - h / 2, w, h);
  }
}

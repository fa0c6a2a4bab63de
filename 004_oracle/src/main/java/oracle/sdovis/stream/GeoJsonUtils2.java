/*
 * Builds GeoJSON by appending to the caller's StringBuilder. simpleFeature2GeoJson writes the
 * feature wrapper and calls simpleGeometry2GeoJson. That method takes the gtype's last digit and
 * the element info triples (offset, etype, interpretation) to split the ordinates into parts and
 * rings, and writes them through ring, positions and position. Rectangles and circles become
 * closed position lists, because GeoJSON has no such shapes. A collection is written by building a
 * SimpleGeometry for each element and calling simpleGeometry2GeoJson again. swapXY swaps every
 * pair written, bbox included.
 */
package oracle.sdovis.stream;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.SimpleFeature;
import oracle.mapviewer.share.SimpleGeometry;

/**
 * Writes simple geometries and features as GeoJSON: a geometry's element info (points, line
 * strings, polygon rings with rectangles and circles, and their multi and collection forms) as
 * GeoJSON geometries with coordinates in a number format, and a feature with its id and
 * properties.
 */
public class GeoJsonUtils2
{
  /** Number formats by decimal digits 0 to 15 (0: as many as needed, up to 15). */
  public static final NumberFormat[] NFs = new NumberFormat[16];

  static {
    // The index is the digit count: NFs[6] gives at most six decimals, and NFs[0] up to 15.
    for (int i = 0; i < NFs.length; i++)
      NFs[i] = getNumberFormat(i);
  }

  /** A format of the number of decimal digits (0: up to 15), without grouping, in US style. */
  public static NumberFormat getNumberFormat(int digits)
  {
    // Pattern "0" with US symbols always uses '.', keeps at least one integer digit and drops
    // trailing zeros. With 2 digits, 2.50 prints "2.5", 3.0 prints "3", and 0.125 rounds half-even
    // to "0.12".
    DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
    f.setGroupingUsed(false);
    f.setMaximumFractionDigits(digits <= 0 ? 15 : digits);
    return f;
  }

  private static void position(StringBuilder sb, double x, double y, NumberFormat nf, boolean swapXY)
  {
    // With swapXY the pair (10,20) is written [20,10].
    sb.append('[').append(nf.format(swapXY ? y : x)).append(',').append(nf.format(swapXY ? x : y)).append(']');
  }

  /** The positions of ordinates from..to (exclusive) of the dimension. */
  private static void positions(StringBuilder sb, double[] o, int from, int to, int dim, NumberFormat nf,
                                boolean swapXY)
  {
    sb.append('[');
    // Steps by dim and reads only the first two values, so z and m are dropped. With dim 3 and
    // ordinates 1..6 it writes [1,2],[4,5]; an incomplete trailing pair is skipped.
    for (int i = from; i + 1 < to; i += dim) {
      if (i > from)
        sb.append(',');
      position(sb, o[i], o[i + 1], nf, swapXY);
    }
    sb.append(']');
  }

  /** A ring: a rectangle's two corners made five positions, a circle's three points made 32. */
  private static void ring(StringBuilder sb, double[] o, int from, int to, int dim, int interp,
                           NumberFormat nf, boolean swapXY)
  {
    if (interp == 3) {
      // The two corners (0,0) and (2,1) become (0,0),(2,0),(2,1),(0,1),(0,0), repeating the first
      // corner to close the ring.
      double x0 = o[from], y0 = o[from + 1], x1 = o[from + dim], y1 = o[from + dim + 1];
      positions(sb, new double[] {x0, y0, x1, y0, x1, y1, x0, y1, x0, y0}, 0, 10, 2, nf, swapXY);
    } else if (interp == 4) {
      // The circle is found from the three points stored on its edge.
      double[] c = circle(o[from], o[from + 1], o[from + dim], o[from + dim + 1], o[from + 2 * dim],
                          o[from + 2 * dim + 1]);
      // 33 positions: 32 steps around the circle, and i = 32 lands on angle 2π, which repeats the
      // first point and closes the ring.
      double[] r = new double[66];
      for (int i = 0; i <= 32; i++) {
        double a = 2 * Math.PI * i / 32;
        r[2 * i] = c[0] + c[2] * Math.cos(a);
        r[2 * i + 1] = c[1] + c[2] * Math.sin(a);
      }
      positions(sb, r, 0, r.length, 2, nf, swapXY);
    } else {
      positions(sb, o, from, to, dim, nf, swapXY);
    }
  }

  /** The center and radius of the circle through three points. */
  private static double[] circle(double ax, double ay, double bx, double by, double cx, double cy)
  {
    // Collinear points make d zero, and the divisions then give infinite or NaN values.
    double d = 2 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
    double ux = ((ax * ax + ay * ay) * (by - cy) + (bx * bx + by * by) * (cy - ay) + (cx * cx + cy * cy) * (ay - by)) / d;
    double uy = ((ax * ax + ay * ay) * (cx - bx) + (bx * bx + by * by) * (ax - cx) + (cx * cx + cy * cy) * (bx - ax)) / d;
    // Example: (1,0), (0,1), (-1,0) give d = 4 and both numerators 0, so the center is (0,0) and
    // the radius hypot(1,0) = 1.
    return new double[] {ux, uy, Math.hypot(ax - ux, ay - uy)};
  }

  /** The 0-based ordinate range of element i: its start and the next element's start. */
  private static int[] range(int[] ei, int i, int n)
  {
    // Offsets in element info are 1-based; the last element runs to n. With ei {1,1003,1,
    // 11,2003,1} and n = 20, element 0 is [0,10) and element 1 is [10,20).
    int from = ei[3 * i] - 1;
    int to = 3 * (i + 1) < ei.length ? ei[3 * (i + 1)] - 1 : n;
    return new int[] {from, to};
  }

  /** Writes the geometry as a GeoJSON geometry object; null as null. */
  public static StringBuilder simpleGeometry2GeoJson(SimpleGeometry g, StringBuilder sb, NumberFormat nf,
                                                     boolean swapXY)
  {
    if (g == null)
      return sb.append("null");
    // A dimension of zero or less is taken as 2.
    int dim = g.getDim() > 0 ? g.getDim() : 2;
    // Only the last digit decides the shape, so 2003 and 3 are both polygons.
    int type = g.getGtype() % 10;
    double[] o = g.getOrdinates();
    int[] ei = g.getElemInfo();
    int n = o == null ? 0 : o.length;
    switch (type) {
      case 1:
        sb.append("{\"type\":\"Point\",\"coordinates\":");
        // A point stored in X and Y wins; otherwise the first two ordinates are used.
        if (!Double.isNaN(g.getX()))
          position(sb, g.getX(), g.getY(), nf, swapXY);
        else
          position(sb, o[0], o[1], nf, swapXY);
        return sb.append('}');
      case 2:
        sb.append("{\"type\":\"LineString\",\"coordinates\":");
        positions(sb, o, 0, n, dim, nf, swapXY);
        return sb.append('}');
      case 5:
        sb.append("{\"type\":\"MultiPoint\",\"coordinates\":");
        positions(sb, o, 0, n, dim, nf, swapXY);
        return sb.append('}');
      case 6:
        sb.append("{\"type\":\"MultiLineString\",\"coordinates\":[");
        // Each element info triple is one line string.
        for (int i = 0; i < ei.length / 3; i++) {
          int[] r = range(ei, i, n);
          if (i > 0)
            sb.append(',');
          positions(sb, o, r[0], r[1], dim, nf, swapXY);
        }
        return sb.append("]}");
      case 3:
      case 7: {
        // polygons: an exterior ring (etype 1003 or 3) starts a polygon, interior rings follow
        ArrayList<StringBuilder> polys = new ArrayList<StringBuilder>();
        StringBuilder cur = null;
        for (int i = 0; i < ei.length / 3; i++) {
          int etype = ei[3 * i + 1], interp = ei[3 * i + 2];
          // Only ring etypes (1003, 2003, 3) count; other elements are skipped.
          if (etype % 1000 != 3)
            continue;
          int[] r = range(ei, i, n);
          // A 1003 or 3 ring starts a new polygon, and so does a 2003 before any polygon exists.
          // For etypes 1003, 2003, 1003 that gives two polygons, the first with two rings.
          if (etype != 2003 || cur == null) {
            cur = new StringBuilder("[");
            polys.add(cur);
          } else {
            cur.append(',');
          }
          ring(cur, o, r[0], r[1], dim, interp, nf, swapXY);
        }
        // A gtype 3 with two exterior rings falls through to MultiPolygon; a gtype 3 with no rings
        // is written with empty coordinates "[]".
        if (type == 3 && polys.size() <= 1) {
          sb.append("{\"type\":\"Polygon\",\"coordinates\":");
          sb.append(polys.isEmpty() ? "[" : polys.get(0)).append("]}");
          return sb;
        }
        sb.append("{\"type\":\"MultiPolygon\",\"coordinates\":[");
        for (int i = 0; i < polys.size(); i++)
          sb.append(i > 0 ? "," : "").append(polys.get(i)).append(']');
        return sb.append("]}");
      }
      default: {
        // a collection: each element (a polygon with its interior rings) as a geometry of its own
        sb.append("{\"type\":\"GeometryCollection\",\"geometries\":[");
        boolean first = true;
        // Only this branch tolerates a null element info.
        for (int i = 0; ei != null && i < ei.length / 3; i++) {
          int etype = ei[3 * i + 1], interp = ei[3 * i + 2];
          int[] r = range(ei, i, n);
          int k = i;
          // An exterior ring takes the 2003 rings after it, so k ends at the polygon's last
          // interior ring.
          if (etype == 1003 || etype == 3)
            while (3 * (k + 1) < ei.length && ei[3 * (k + 1) + 1] == 2003)
              k++;
          // The element's range is stretched to the end of that last ring.
          r[1] = range(ei, k, n)[1];
          SimpleGeometry e = new SimpleGeometry();
          e.dim = dim;
          e.setSrid(g.getSrid());
          // The ordinates are copied, so the element's offsets can be rebased to start at 1.
          double[] eo = new double[r[1] - r[0]];
          System.arraycopy(o, r[0], eo, 0, eo.length);
          e.setOrdinates(eo);
          int et = etype % 1000;
          // A point element with an interpretation above 1 holds several points, so it becomes a
          // multipoint. Interior rings already taken by their polygon come back as their own i,
          // reach the else branch and are skipped.
          if (et == 1)
            e.setGtype(interp > 1 ? 5 : 1);
          else if (et == 2)
            e.setGtype(2);
          else if (etype == 1003 || etype == 3)
            e.setGtype(3);
          else
            continue;
          // Offsets are rebased by the element's own start: offsets 21 and 31 become 1 and 11.
          int[] eei = new int[3 * (k - i + 1)];
          for (int j = 0; j < eei.length; j++)
            eei[j] = j % 3 == 0 ? ei[3 * i + j] - ei[3 * i] + 1 : ei[3 * i + j];
          e.setElemInfo(eei);
          if (!first)
            sb.append(',');
          first = false;
          // The element's gtype is 1, 2, 3 or 5, so the recursion never reaches this branch again.
          simpleGeometry2GeoJson(e, sb, nf, swapXY);
        }
        return sb.append("]}");
      }
    }
  }

  private static void jsonString(StringBuilder sb, String s)
  {
    sb.append('"');
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '"' || c == '\\')
        sb.append('\\').append(c);
      else if (c < 0x20)
        sb.append(String.format("\\u%04x", (int) c));
      else
        sb.append(c);
    }
    sb.append('"');
  }

  /**
   * Writes the feature as a GeoJSON feature: its key as the id (as the "_id" property too with
   * includeExtraId), its geometry, and, with includeProperties, its attributes by the names of
   * the attribute types (the ROWID attribute only with includeROWID).
   */
  public static StringBuilder simpleFeature2GeoJson(SimpleFeature sf, Field[] attrTypes, StringBuilder sb,
                                                    NumberFormat nf, boolean swapXY, boolean withBBox,
                                                    boolean includeExtraId, boolean includeProperties,
                                                    boolean includeROWID)
  {
    sb.append("{\"type\":\"Feature\"");
    // A null key leaves out the id member.
    if (sf.getKey() != null) {
      sb.append(",\"id\":");
      jsonString(sb, sf.getKey());
    }
    SimpleGeometry g = sf.getGeometry();
    // The bbox needs at least four values, read as minimum x, minimum y, maximum x, maximum y;
    // swapXY swaps each pair.
    if (withBBox && g != null && g.getMbr() != null && g.getMbr().length >= 4) {
      double[] m = g.getMbr();
      sb.append(",\"bbox\":[").append(nf.format(swapXY ? m[1] : m[0])).append(',')
        .append(nf.format(swapXY ? m[0] : m[1])).append(',')
        .append(nf.format(swapXY ? m[3] : m[2])).append(',').append(nf.format(swapXY ? m[2] : m[3])).append(']');
    }
    sb.append(",\"geometry\":");
    simpleGeometry2GeoJson(g, sb, nf, swapXY);
    if (includeProperties) {
      sb.append(",\"properties\":{");
      boolean first = true;
      // _id is written first so that the comma logic for the other properties holds.
      if (includeExtraId && sf.getKey() != null) {
        sb.append("\"_id\":");
        jsonString(sb, sf.getKey());
        first = false;
      }
      Field[] vals = sf.getAttributes();
      for (int i = 0; vals != null && i < vals.length; i++) {
        // The name comes from the attribute type at the same position, or, failing that, from the
        // attribute itself; a null name is skipped.
        String name = attrTypes != null && i < attrTypes.length && attrTypes[i] != null
            ? attrTypes[i].getName() : vals[i].getName();
        // ROWID is matched regardless of case.
        if (name == null || (!includeROWID && name.equalsIgnoreCase("ROWID")))
          continue;
        if (!first)
          sb.append(',');
        first = false;
        jsonString(sb, name);
        sb.append(':');
        Object v = vals[i].getValue();
        if (v == null)
          sb.append("null");
        else if (v instanceof Number)
          sb.append(nf.format(((Number) v).doubleValue()));
        else if (v instanceof Boolean)
          sb.append(v);
        else
          jsonString(sb, v.toString());
      }
      sb.append('}');
    }
    return sb.append('}');
  }
}

/*
 * Stand-in for the maker's geometry library (see JGeometry): reads well-known text (POINT,
 * LINESTRING, POLYGON, their MULTI forms and GEOMETRYCOLLECTION, 2D or with Z) into a JGeometry.
 */
package oracle.spatial.util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.spatial.geometry.JGeometry;

public class WKT {
  private String s;
  private int pos;
  private int dim;

  public JGeometry toJGeometry(byte[] wkt) {
    s = new String(wkt, StandardCharsets.UTF_8).trim();
    pos = 0;
    dim = 0;
    GeometryParts g = new GeometryParts();
    geometry(g, true);
    g.dim = dim;
    return g.build(0);
  }

  private void geometry(GeometryParts g, boolean top) {
    String word = word().toUpperCase(Locale.ROOT);
    String next = peekWord().toUpperCase(Locale.ROOT);
    if (next.equals("Z") || next.equals("M") || next.equals("ZM"))
      word();
    if (peekWord().equalsIgnoreCase("EMPTY"))
      throw new IllegalArgumentException("Empty geometry: " + s);
    switch (word) {
      case "POINT":
        g.add(1, 1, point(), top ? JGeometry.GTYPE_POINT : 0);
        break;
      case "LINESTRING":
        g.add(2, 1, line(), top ? JGeometry.GTYPE_CURVE : 0);
        break;
      case "POLYGON":
        polygon(g, top ? JGeometry.GTYPE_POLYGON : 0);
        break;
      case "MULTIPOINT": {
        expect('(');
        List<double[]> pts = new ArrayList<>();
        do {
          boolean paren = peek() == '(';
          if (paren)
            expect('(');
          pts.add(point());
          if (paren)
            expect(')');
        } while (comma());
        expect(')');
        g.add(1, pts.size(), flatten(pts), top ? JGeometry.GTYPE_MULTIPOINT : 0);
        break;
      }
      case "MULTILINESTRING":
        expect('(');
        do
          g.add(2, 1, line(), top ? JGeometry.GTYPE_MULTICURVE : 0);
        while (comma());
        expect(')');
        break;
      case "MULTIPOLYGON":
        expect('(');
        do
          polygon(g, top ? JGeometry.GTYPE_MULTIPOLYGON : 0);
        while (comma());
        expect(')');
        break;
      case "GEOMETRYCOLLECTION":
        g.type = JGeometry.GTYPE_COLLECTION;
        expect('(');
        do
          geometry(g, false);
        while (comma());
        expect(')');
        break;
      default:
        throw new IllegalArgumentException("Unknown geometry type " + word + " in " + s);
    }
  }

  private void polygon(GeometryParts g, int type) {
    expect('(');
    int etype = 1003;
    do {
      g.add(etype, 1, line(), type);
      etype = 2003;
    } while (comma());
    expect(')');
  }

  private double[] line() {
    expect('(');
    List<double[]> pts = new ArrayList<>();
    do
      pts.add(point());
    while (comma());
    expect(')');
    return flatten(pts);
  }

  private double[] point() {
    boolean paren = peek() == '(';
    if (paren)
      expect('(');
    List<Double> v = new ArrayList<>();
    while (pos < s.length() && peek() != ',' && peek() != ')')
      v.add(Double.parseDouble(word()));
    if (paren)
      expect(')');
    double[] p = new double[v.size()];
    for (int i = 0; i < p.length; i++)
      p[i] = v.get(i);
    if (dim == 0)
      dim = p.length;
    return p;
  }

  static double[] flatten(List<double[]> pts) {
    int dim = pts.isEmpty() ? 2 : pts.get(0).length;
    double[] r = new double[pts.size() * dim];
    for (int i = 0; i < pts.size(); i++)
      System.arraycopy(pts.get(i), 0, r, i * dim, dim);
    return r;
  }

  private char peek() {
    while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
      pos++;
    return pos < s.length() ? s.charAt(pos) : 0;
  }

  private boolean comma() {
    if (peek() == ',') {
      pos++;
      return true;
    }
    return false;
  }

  private void expect(char c) {
    if (peek() != c)
      throw new IllegalArgumentException("'" + c + "' expected at " + pos + " in " + s);
    pos++;
  }

  private String peekWord() {
    int save = pos;
    String w = word();
    pos = save;
    return w;
  }

  private String word() {
    peek();
    int start = pos;
    while (pos < s.length() && "(), \t\r\n".indexOf(s.charAt(pos)) < 0)
      pos++;
    return s.substring(start, pos);
  }

  /** The elements of a geometry as they are read, then put together. */
  static class GeometryParts {
    int type;
    int dim;
    final List<int[]> info = new ArrayList<>();
    final List<double[]> coords = new ArrayList<>();

    void add(int etype, int interp, double[] c, int elementType) {
      if (type == 0)
        type = elementType;
      else if (elementType != 0 && elementType != type)
        type = JGeometry.GTYPE_COLLECTION;
      info.add(new int[] {etype, interp});
      coords.add(c);
    }

    JGeometry build(int srid) {
      int n = 0;
      for (double[] c : coords)
        n += c.length;
      if (type == JGeometry.GTYPE_POINT && coords.size() == 1) {
        double[] p = coords.get(0);
        return JGeometry.createPoint(p, p.length, srid);
      }
      double[] ords = new double[n];
      int[] ei = new int[info.size() * 3];
      int at = 0;
      for (int i = 0; i < info.size(); i++) {
        ei[3 * i] = at + 1;
        ei[3 * i + 1] = info.get(i)[0];
        ei[3 * i + 2] = info.get(i)[1];
        double[] c = coords.get(i);
        System.arraycopy(c, 0, ords, at, c.length);
        at += c.length;
      }
      return new JGeometry(dim * 1000 + type, srid, ei, ords);
    }
  }
}

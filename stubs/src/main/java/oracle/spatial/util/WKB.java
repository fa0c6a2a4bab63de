/*
 * Stand-in for the maker's geometry library (see JGeometry): reads well-known binary (either byte
 * order; points, lines, polygons, their multi forms and collections, 2D or with Z) into a
 * JGeometry.
 */
package oracle.spatial.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import oracle.spatial.geometry.JGeometry;

public class WKB {
  private ByteBuffer b;
  private int dim;

  public JGeometry toJGeometry(byte[] wkb) {
    b = ByteBuffer.wrap(wkb);
    dim = 0;
    WKT.GeometryParts g = new WKT.GeometryParts();
    geometry(g, true);
    g.dim = dim;
    return g.build(0);
  }

  private void geometry(WKT.GeometryParts g, boolean top) {
    b.order(b.get() == 0 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    int code = b.getInt();
    boolean z = (code & 0x80000000) != 0 || code % 10000 / 1000 == 1 || code % 10000 / 1000 == 3;
    boolean m = (code & 0x40000000) != 0 || code % 10000 / 1000 == 2 || code % 10000 / 1000 == 3;
    int type = (code & 0x0fffffff) % 1000;
    int d = 2 + (z ? 1 : 0) + (m ? 1 : 0);
    if (dim == 0)
      dim = d;
    switch (type) {
      case 1:
        g.add(1, 1, points(1, d), top ? JGeometry.GTYPE_POINT : 0);
        break;
      case 2:
        g.add(2, 1, points(b.getInt(), d), top ? JGeometry.GTYPE_CURVE : 0);
        break;
      case 3:
        polygon(g, d, top ? JGeometry.GTYPE_POLYGON : 0);
        break;
      case 4: {
        int n = b.getInt();
        List<double[]> pts = new ArrayList<>();
        for (int i = 0; i < n; i++) {
          b.order(b.get() == 0 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
          b.getInt();
          pts.add(points(1, d));
        }
        g.add(1, n, WKT.flatten(pts), top ? JGeometry.GTYPE_MULTIPOINT : 0);
        break;
      }
      case 5:
      case 6: {
        int n = b.getInt();
        for (int i = 0; i < n; i++) {
          b.order(b.get() == 0 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
          b.getInt();
          if (type == 5)
            g.add(2, 1, points(b.getInt(), d), top ? JGeometry.GTYPE_MULTICURVE : 0);
          else
            polygon(g, d, top ? JGeometry.GTYPE_MULTIPOLYGON : 0);
        }
        break;
      }
      case 7: {
        g.type = JGeometry.GTYPE_COLLECTION;
        int n = b.getInt();
        for (int i = 0; i < n; i++)
          geometry(g, false);
        break;
      }
      default:
        throw new IllegalArgumentException("Unknown WKB geometry type " + code);
    }
  }

  private void polygon(WKT.GeometryParts g, int d, int type) {
    int rings = b.getInt();
    for (int r = 0; r < rings; r++)
      g.add(r == 0 ? 1003 : 2003, 1, points(b.getInt(), d), type);
  }

  private double[] points(int n, int d) {
    double[] c = new double[n * d];
    for (int i = 0; i < c.length; i++)
      c[i] = b.getDouble();
    return c;
  }
}

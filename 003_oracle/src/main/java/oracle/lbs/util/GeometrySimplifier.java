/*
 * Rebuilds every feature of the group with the same key and attributes and a new geometry, leaving
 * the group itself untouched. simplify walks the element info triplets (start offset, type,
 * interpretation) and copies each element's vertices. For a straight line or ring it drops, one
 * per pass, the inner vertex whose triangle with its neighbours is smallest until the target count
 * is left. It then writes fresh start offsets for the shorter ordinate array.
 */
package oracle.lbs.util;

import java.util.ArrayList;
import java.util.List;

import oracle.mapviewer.share.FeatureGroup;
import oracle.mapviewer.share.SimpleFeature;
import oracle.mapviewer.share.SimpleFeatureI;
import oracle.mapviewer.share.SimpleGeometry;
import oracle.sdovis.SRS;

/**
 * Simplifies the geometries of a group of features in memory: each line and ring of straight
 * segments loses the given percent of its vertices, those that span the smallest triangle with
 * their neighbours going first (a line keeps 2 vertices, a ring 4). Points and arcs stay as
 * they are.
 */
public class GeometrySimplifier
{
  private FeatureGroup features;

  public GeometrySimplifier(FeatureGroup features)
  {
    this.features = features;
  }

  /**
   * The features with their geometries simplified by the percent (0-100), each vertex of dims
   * ordinates; the SRS is the features' coordinate system.
   */
  public List<SimpleFeatureI> applySimplification(int percent, int dims, SRS srs)
  {
    List<SimpleFeatureI> res = new ArrayList<SimpleFeatureI>();
    for (SimpleFeatureI f : features.getFeatures())
    {
      SimpleFeature s = new SimpleFeature();
      s.setKey(f.getKey());
      s.setAttributes(f.getAttributes());
      s.setGeometry(simplify(f.getGeometry(), percent, dims));
      res.add(s);
    }
    return res;
  }

  private static SimpleGeometry simplify(SimpleGeometry g, int percent, int dims)
  {
    // Geometries without element info or ordinates come back as the same object, not a copy.
    if (g == null || g.getElemInfo() == null || g.getOrdinates() == null)
      return g;
    int[] ei = g.getElemInfo();
    double[] o = g.getOrdinates();
    List<Double> out = new ArrayList<Double>();
    int[] nei = ei.clone();
    for (int e = 0; e + 2 < ei.length; e += 3)
    {
      // An element runs from its 1-based start offset to the next triplet's start, or to the array
      // end for the last one. For example, element info {1,2,1, 7,2,1} over 12 ordinates gives the
      // ranges 0-6 and 6-12.
      int from = ei[e] - 1, to = e + 5 < ei.length ? ei[e + 3] - 1 : o.length;
      // The new 1-based start counts the ordinates already written, because earlier elements may
      // have shrunk.
      nei[e] = out.size() + 1;
      // The modulo drops the thousands digit, so 1003 and 2003 both read as 3.
      int etype = ei[e + 1] % 1000;
      // Only elements with interpretation 1 and type 2 or 3 are thinned; all others are copied
      // vertex for vertex, with only their offsets renumbered.
      boolean plain = ei[e + 2] == 1 && (etype == 2 || etype == 3);
      List<double[]> pts = new ArrayList<double[]>();
      // A trailing group shorter than dims is dropped, since it cannot form a whole vertex.
      for (int i = from; i + dims <= to; i += dims)
        pts.add(java.util.Arrays.copyOfRange(o, i, i + dims));
      if (plain)
      {
        // For example, 10 vertices at 30 percent keep ceil(10 * 70 / 100.0) = 7, and at 100
        // percent a line still keeps 2. An element already at or below its target is left whole.
        int keep = Math.max(etype == 2 ? 2 : 4, (int) Math.ceil(pts.size() * (100 - percent) / 100.0));
        while (pts.size() > keep)
        {
          int min = 1;
          double minArea = Double.MAX_VALUE;
          // Only inner vertices are candidates, so the first and last vertex always stay; for a
          // ring that keeps the closing point.
          for (int i = 1; i < pts.size() - 1; i++)
          {
            double[] a = pts.get(i - 1), b = pts.get(i), c = pts.get(i + 1);
            // Twice the triangle's area, from the x,y cross product alone; that is enough for
            // comparing. Ties keep the earliest vertex, because only a strictly smaller area
            // replaces it.
            double area = Math.abs((b[0] - a[0]) * (c[1] - a[1]) - (c[0] - a[0]) * (b[1] - a[1]));
            if (area < minArea)
            {
              minArea = area;
              min = i;
            }
          }
          // Each pass removes one vertex and rescans every triangle, so the cost grows with the
          // square of the vertex count.
          pts.remove(min);
        }
      }
      for (double[] p : pts)
        for (double v : p)
          out.add(v);
    }
    SimpleGeometry s = new SimpleGeometry();
    s.setGtype(g.getGtype());
    s.setSrid(g.getSrid());
    // nei keeps each element's type and interpretation; only the start offsets were rewritten.
    s.setElemInfo(nei);
    double[] no = new double[out.size()];
    for (int i = 0; i < no.length; i++)
      no[i] = out.get(i);
    s.setOrdinates(no);
    return s;
  }
}

/* Stand-in for the maker's geometry library (see JGeometry): a 3D geometry. */
package oracle.spatial.geometry;

public class J3D_Geometry extends JGeometry {
  private static final long serialVersionUID = 1L;

  /** gtype: the type (1 to 9) or the full code; without the dimension the geometry is 3D. */
  public J3D_Geometry(int gtype, int srid, int[] elemInfo, double[] ordinates) {
    super(gtype < 1000 ? 3000 + gtype : gtype, srid, elemInfo, ordinates);
  }

  /** The geometry with its rectangles (two corners) written out as five-point rings. */
  public static J3D_Geometry expandGeom(J3D_Geometry g) {
    JGeometry d = g.densifyArcs(0);
    return new J3D_Geometry(g.getFullType(), g.getSRID(), d.getElemInfo(), d.getOrdinatesArray());
  }
}

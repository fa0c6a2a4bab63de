/*
 * Checks CSTransformUtils.doTransform between geodetic SRID 8307 and the Mercator SRIDs 3857 and
 * 54004, for a polygon and for a single coordinate pair. A pair of SRIDs it does not handle
 * returns the very same geometry object.
 */
package oracle.mapviewer.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import oracle.sdovis.JSDOGeometry;
import oracle.spatial.geometry.JGeometry;

class CSTransformUtilsMapsTest {
  /**
   * A closed 2D ring from (-10, 40) to (10, 50) in SRID 8307.
   */
  private static JSDOGeometry square() {
    return JSDOGeometry.recast(JGeometry.createLinearPolygon(
        new double[] {-10, 40, 10, 40, 10, 50, -10, 50, -10, 40}, 2, 8307));
  }

  @Test
  void polygonGoesToWebMercatorAndBack() {
    JSDOGeometry merc = CSTransformUtils.doTransform(square(), "8307", "3857");
    assertEquals(3857, merc.getSRID());
    // Type 2003 with element info 1, 1003, 1 is a 2D polygon with a single exterior ring of
    // straight segments.
    assertEquals(2003, merc.getFullType());
    assertArrayEquals(new int[] {1, 1003, 1}, merc.getElemInfo());
    double[] o = merc.getOrdinatesArray();
    // o[0] and o[1] are the first vertex (-10, 40) and o[5] is the y of the third vertex (10, 50);
    // with x = 6378137 × λ in radians, -10° gives -1113194.9079.
    assertEquals(-1113194.9079, o[0], 1e-3);
    assertEquals(4865942.2795, o[1], 1e-3);
    assertEquals(6446275.8410, o[5], 1e-3);

    JSDOGeometry back = CSTransformUtils.doTransform(merc, "3857", "8307");
    assertEquals(8307, back.getSRID());
    // The round trip returns the original degrees to within 1e-6.
    assertArrayEquals(square().getOrdinatesArray(), back.getOrdinatesArray(), 1e-6);
  }

  @Test
  void pointGoesToWorldMercator() {
    double[] res = new double[2];
    // res receives x and y and must have room for two values.
    CSTransformUtils.doTransform(10, 45, "8307", "54004", res);
    assertEquals(1113194.9079, res[0], 1e-3);
    // x matches 3857's value for 10°, but y differs from the spherical value because 54004 is
    // projected on the ellipsoid.
    assertEquals(5591295.9186, res[1], 1e-3);
    double[] lonLat = new double[2];
    CSTransformUtils.doTransform(res[0], res[1], "54004", "8307", lonLat);
    assertArrayEquals(new double[] {10, 45}, lonLat, 1e-7);
  }

  @Test
  void unsupportedPairLeavesTheGeometry() {
    JSDOGeometry g = square();
    // Neither 8307→4326 nor 3857→54004 is handled, so the input comes back untouched.
    assertSame(g, CSTransformUtils.doTransform(g, "8307", "4326"));
    assertSame(g, CSTransformUtils.doTransform(g, "3857", "54004"));
  }
}

/*
 * Checks mesh addressing on the level built by level(): a 1000 by 500 unit coordinate system cut
 * into tiles 10 units wide and 256 pixels across, 100 x 50 tiles in all. One test goes from a
 * point to its MeshCode, to the code string and back, and checks bounds and the tile box. The
 * other groups neighbouring tiles under an upper-level code and finds a tile again among its
 * children.
 */
package oracle.lbs.mapcache.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Rectangle2D;
import java.io.File;

import oracle.lbs.mapcache.config.CoordinateSystem;
import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.mapviewer.share.OMSException;

import org.junit.jupiter.api.Test;

/**
 * Tile addressing of a zoom level: the mesh of a 256 pixel level over a 1000 x 500 unit
 * coordinate system whose tiles are 10 units wide.
 */
public class MeshCodeTileTest {

  private static ZoomLevelDefinition level(boolean upperLevelTiles) {
    // The arguments are srid 0, no SRS, then minX, maxX, minY and maxY.
    CoordinateSystem cs = new CoordinateSystem(0, null, 0, 1000, 0, 500);
    // Only the upper-level tiles flag varies; the 10 is the tile width in units, as the 100
    // columns below show.
    return new ZoomLevelDefinition("z", cs, null, upperLevelTiles, 256, 256, 0, 10, null, 96, 1);
  }

  @Test
  void meshCodesNumberTheTilesOfALevel() throws Exception {
    ZoomLevelDefinition z = level(false);
    // 1000/10 = 100 columns, numbered 0 to 99; 500/10 = 50 rows, numbered 0 to 49.
    assertEquals(99, z.maxMeshX);
    assertEquals(49, z.maxMeshY);
    // Two base-20 digits hold numbers up to 399, which covers column 99.
    assertEquals(2, z.meshCodeLength);
    // 256 pixels over 10 units is 25.6 pixels per unit.
    assertEquals(25.6, z.getPixelsPerXUnit(), 1e-9);

    // the tile under a point, its code as base-20 digit pairs and back
    MeshCode m = new MeshCode(z, 675.0, 25.0, MeshCode.TREE_MESH);
    // 675/10 falls in column 67 and 25/10 in row 2.
    assertEquals(67, m.getMeshX());
    assertEquals(2, m.getMeshY());
    // 67 = 3*20+7 and 2 = 0*20+2: the high digits of x and y form the first pair, the low digits
    // the second, joined by the file separator.
    assertEquals("3_0" + File.separator + "7_2", m.getMeshCodeString());
    MeshCode back = new MeshCode(z, m.getMeshCodeString(), MeshCode.TREE_MESH);
    assertEquals(67, back.getMeshX());
    assertEquals(2, back.getMeshY());
    assertFalse(back.isOutsideBound());
    // Int arguments select the mesh-position constructor also used with 67L, 2L; column 120 is
    // past maxMeshX 99.
    assertTrue(new MeshCode(z, 120, 3, MeshCode.TREE_MESH).isOutsideBound());
    // Column 67 spans x 670 to 680 and row 2 spans y 20 to 30.
    assertEquals(new Rectangle2D.Double(670, 20, 10, 10), m.boundingBox);

    // a code of the wrong length is refused
    assertThrows(OMSException.class, () -> new MeshCode(z, "3_0", MeshCode.TREE_MESH));
  }

  @Test
  void upperLevelTilesGroupNeighbouringTiles() {
    ZoomLevelDefinition z = level(true);
    // The upper code of 67,2 is 64,0, the corner of the group holding it.
    MeshCode upper = new MeshCode(z, 67L, 2L, MeshCode.FLAT_MESH).getUpperLevelMeshCode();
    assertEquals(64, upper.getMeshX());
    assertEquals(0, upper.getMeshY());
    MeshCode[][] children = upper.getChildrenMeshCodes();
    assertEquals(z.upperLevelYFactor, children.length);
    assertEquals(z.upperLevelXFactor, children[0].length);
    // Children are indexed by row, then column, from the parent's corner: 64+3 = 67 and 0+2 = 2.
    assertEquals(67, children[2][3].getMeshX());
    assertEquals(2, children[2][3].getMeshY());
  }
}

/*
 * Encodes SimpleGeometry values with GeometryEncoder for a VectorTile over a 4096-unit square
 * scheme and compares the resulting command integers. Each expected array starts with 9, a move-to
 * of one point, followed by zigzag-encoded cell coordinates, in which a positive n is written as
 * 2n.
 */
package oracle.sdovis.vt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

import oracle.mapviewer.share.SimpleGeometry;

/** Geometries encoded as the commands of a vector tile, in the cells of the tile. */
class VectorTileEncodingTest {
  private static final VectorTile.TileScheme SCHEME =
      new VectorTile.TileScheme(3857, new Rectangle2D.Double(0, 0, 4096, 4096));

  private static SimpleGeometry point(double x, double y) {
    SimpleGeometry g = new SimpleGeometry();
    g.gtype = 1;
    g.srid = 3857;
    g.x = x;
    g.y = y;
    return g;
  }

  /**
   * Rows run down from the tile's top edge, so y 1024 in a 4096-cell tile becomes row 4096 - 1024
   * - 1 = 3071. At zoom 1 the point (3072, 3072) lies 1024 units into its quarter, giving column
   * 2048 and row 4096 - 2048 - 1 = 2047.
   */
  @Test
  void pointIsPlacedInTheCellsOfItsTile() {
    // zoom 0: one tile of the whole scheme, one unit a cell; rows count from the top
    assertArrayEquals(new int[] {9, 2 * 1024, 2 * 3071},
        new GeometryEncoder(new VectorTile(SCHEME, 0, 0, 0, 4096, 64)).encode(point(1024, 1024)));
    // zoom 1, tile (1, 0): the upper right quarter, half a unit a cell
    assertArrayEquals(new int[] {9, 2 * 2048, 2 * 2047},
        new GeometryEncoder(new VectorTile(SCHEME, 1, 1, 0, 4096, 64)).encode(point(3072, 3072)));
  }

  @Test
  void multiPointOfOnePointKeepsItsPoint() {
    // A multi-point whose element info describes a single point is encoded exactly like that
    // point.
    SimpleGeometry mp = point(0, 0);
    mp.gtype = 5;
    mp.elemInfo = new int[] {1, 1, 1};
    mp.ordinates = new double[] {1024, 1024};
    assertArrayEquals(new int[] {9, 2 * 1024, 2 * 3071},
        new GeometryEncoder(new VectorTile(SCHEME, 0, 0, 0, 4096, 64)).encode(mp));
  }

  @Test
  void lineIsClippedToTheTileBuffer() {
    SimpleGeometry line = new SimpleGeometry();
    line.gtype = 2;
    line.srid = 3857;
    line.elemInfo = new int[] {1, 2, 1};
    line.ordinates = new double[] {-1000, 2048, 5000, 2048};
    line.mbr = new double[] {-1000, 2048, 5000, 2048};
    // The tile has 4096 cells and a 64-cell buffer, so the line running from -1000 to 5000 is cut
    // at -64 and 4160.
    int[] cmds = new GeometryEncoder(new VectorTile(SCHEME, 0, 0, 0, 4096, 64)).encode(line);
    // move to the buffer's left edge (-64), then one line to its right edge (4160)
    assertEquals(9, cmds[0]);
    // 127 is the zigzag form of -64, that is 2 × 64 - 1.
    assertEquals(127, cmds[1]);
    // After the line-to command, the x step is the distance 4160 - (-64) = 4224, written zigzag as
    // its double.
    assertEquals(2 * 4224, cmds[4]);
  }
}

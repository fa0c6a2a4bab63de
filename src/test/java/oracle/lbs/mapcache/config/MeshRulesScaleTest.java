/*
 * Checks MeshRules, which derives pixels per degree and per-axis split rules from a geodetic
 * coordinate system, a map scale and a wished tile size in pixels. Both tests read SRID 8307 from
 * the SRS catalog over the whole world extent; at 1:10,000,000 the extent splits into many tiles,
 * and at 1:1,000,000,000 the world fits one tile.
 */
package oracle.lbs.mapcache.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.sdovis.CatalogSRSStore;
import oracle.sdovis.SRS;

import org.junit.jupiter.api.Test;

public class MeshRulesScaleTest {

  /**
   * The product of a rule's factors is the number of tiles along that axis; an empty rule gives 1.
   */
  private static long product(int[] rule) {
    long p = 1;
    for (int r : rule)
      p *= r;
    return p;
  }

  @Test
  void aScaleGivesPixelsPerDegreeFromTheSpheroidAndTilesThatSplitTheExtent() throws Exception {
    SRS wgs84 = new SRS(new CatalogSRSStore(null).getSRSRowData(8307));
    CoordinateSystem cs = new CoordinateSystem(8307, wgs84, -180, 180, -90, 90);
    MeshRules rules = new MeshRules(cs, 1.0E7, 256, 256);

    // a degree of the meridian (equator to pole / 90) is 111133 m: 96 dpi / 1:10,000,000
    assertEquals(96 / 1.0E7 * 111132.95 / 0.0254, rules.pixPerXUnit, 1e-3);
    // the rules split the extent into whole tiles of about the asked size
    assertEquals(360.0, rules.tileWidth * product(rules.xRule), 1e-6);
    assertEquals(180.0, rules.tileHeight * product(rules.yRule), 1e-6);
    // The tile image width may differ from the asked 256 pixels but must stay within 100 to 512.
    assertTrue(rules.tileImageWidth >= 100 && rules.tileImageWidth <= 2 * 256, "" + rules.tileImageWidth);
  }

  @Test
  void anExtentThatFitsOneTileIsOneTile() throws Exception {
    SRS wgs84 = new SRS(new CatalogSRSStore(null).getSRSRowData(8307));
    CoordinateSystem cs = new CoordinateSystem(8307, wgs84, -180, 180, -90, 90);
    // at 1:1,000,000,000 the whole world is about 150 pixels wide
    MeshRules rules = new MeshRules(cs, 1.0E9, 256, 256);

    assertEquals(1, product(rules.xRule));
    assertEquals(1, product(rules.yRule));
    assertEquals(360.0, rules.tileWidth, 1e-6);
    assertEquals(180.0, rules.tileHeight, 1e-6);
  }
}

package oracle.lbs.mapcache.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import oracle.mapviewer.share.OMSException;

import org.junit.jupiter.api.Test;

public class ZoomLevelsSeriesTest {

  private static final CoordinateSystem CS = new CoordinateSystem(0, null, 0, 1600, 0, 1600);

  @Test
  void tileWidthsFormAGeometricSeriesWidestFirst() throws Exception {
    ZoomLevels levels = new ZoomLevels(CS, null, null, 4, 0, 0, 100, 800, 256, 256, false, null, 96, 1);
    assertEquals(4, levels.getZoomLevelsCount());
    double[] widths = {800, 400, 200, 100};
    for (int i = 0; i < 4; i++) {
      assertEquals(i, levels.getZoomLevel(i).level);
      assertEquals(widths[i], levels.getZoomLevel(i).getTileWidth(), 1e-9);
    }
    // a request's pixels per unit picks its level; beyond the finest level no exact match is found
    assertEquals(400, levels.getZoomLevelByPixelsPerYUnit(256 / 400.0, true, null).getTileWidth(), 1e-9);
    assertEquals(100, levels.getZoomLevelByPixelsPerYUnit(2.6, true, null).getTileWidth(), 1e-9);
    assertNull(levels.getZoomLevelByPixelsPerYUnit(3.0, true, null));
    assertEquals(100, levels.getZoomLevelByPixelsPerYUnit(3.0, false, "unbiased").getTileWidth(), 1e-9);
  }

  @Test
  void resizingOptionLeansTowardItsSideWhenTheFinerLevelIsFarther() throws Exception {
    ZoomLevels levels = new ZoomLevels(CS, null, null, 4, 0, 0, 100, 800, 256, 256, false, null, 96, 1);
    // 1.3 units per pixel lies between the 400 (1.5625) and 200 (0.78125) levels, nearer the 400 one
    assertEquals(400, levels.getZoomLevelByPixelsPerYUnit(1 / 1.3, false, "unbiased").getTileWidth(), 1e-9);
    assertEquals(400, levels.getZoomLevelByPixelsPerYUnit(1 / 1.3, false, "expand_biased").getTileWidth(), 1e-9);
    assertEquals(200, levels.getZoomLevelByPixelsPerYUnit(1 / 1.3, false, "contract_biased").getTileWidth(), 1e-9);
  }

  @Test
  void scalesNeedTheCoordinateSystemsSrs() {
    assertThrows(OMSException.class,
        () -> new ZoomLevels(CS, null, null, 4, 1000, 100000, 0, 0, 256, 256, false, null, 96, 1));
  }
}

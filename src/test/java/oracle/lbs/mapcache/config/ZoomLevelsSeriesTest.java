/*
 * Checks how ZoomLevels derives its levels and picks one for a request. Given a level count and a
 * widest and narrowest tile width, the widths halve from level to level.
 * getZoomLevelByPixelsPerYUnit maps pixels per unit to a level, either by exact match or, when
 * exactness is not required, by the named resizing option. One test loads the predefined cache
 * configurations from a JDBC database seeded with two Mercator systems. Another shows that the
 * constructor rejects scale-based levels for the shared coordinate system.
 */
package oracle.lbs.mapcache.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.ds.DSManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ZoomLevelsSeriesTest {

  private static final CoordinateSystem CS = new CoordinateSystem(0, null, 0, 1600, 0, 1600);

  @Test
  void tileWidthsFormAGeometricSeriesWidestFirst() throws Exception {
    // Four levels from 800 down to 100 units with 256x256 pixel tiles: 800/100 = 8 = 2^3, so three
    // halvings give 800, 400, 200 and 100.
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
  void predefinedConfigsHoldTheLevelsTheirNamesPromise(@TempDir Path dir) throws Exception {
    // The property points the driver's storage at the temporary directory and is cleared in
    // finally so later tests do not see it.
    System.setProperty("oracle.jdbc.h2dir", dir.toString());
    try {
      Class.forName("oracle.jdbc.OracleDriver");
      try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:PREDEF", "mv", "mv");
           Statement st = c.createStatement()) {
        // Seeds MDSYS.CS_SRS with SRIDs 3785 and 54004, both Mercator projections in meters,
        // before the predefined configurations are loaded.
        st.execute("CREATE TABLE MDSYS.CS_SRS (CS_NAME VARCHAR2(80), SRID NUMBER, AUTH_SRID NUMBER,"
            + " AUTH_NAME VARCHAR2(80), WKTEXT VARCHAR2(2000))");
        st.execute("INSERT INTO MDSYS.CS_SRS VALUES ('Mercator', 3785, 3785, 'EPSG',"
            + " 'PROJCS [\"Mercator\", PROJECTION [\"Mercator\"], UNIT [\"Meter\", 1.0]]'),"
            + " ('World Mercator', 54004, 54004, 'ESRI',"
            + " 'PROJCS [\"World Mercator\", PROJECTION [\"Mercator\"], UNIT [\"Meter\", 1.0]]')");
      }
      // Registers the database as data source predef; DSManager.closeAll in finally releases it.
      DSManager.registerOracleJdbcDS("predef", "localhost", "1521", "PREDEF", "mv", "mv", "thin", 2);
      PredefinedCacheConfigList.init();
      for (String srid : new String[] {"3785", "54004"})
        for (int last = 17; last <= 19; last++) {
          ZoomLevelDefinition[] defs =
              PredefinedCacheConfigList.getCacheConfig("MV" + srid + "_1_" + last).zoomLevels.getAllZoomLevels();
          assertEquals(last, defs.length, srid + " levels 1 to " + last);
          assertEquals(4.0075016E7 / Math.pow(2, last), defs[defs.length - 1].getTileWidth(), 1e-6);
        }
    } finally {
      DSManager.closeAll();
      System.clearProperty("oracle.jdbc.h2dir");
    }
  }

  @Test
  void scalesNeedTheCoordinateSystemsSrs() {
    // Here the two arguments the other tests leave at 0 are 1000 and 100000 and both widths are 0;
    // with the shared coordinate system the constructor throws OMSException.
    assertThrows(OMSException.class,
        () -> new ZoomLevels(CS, null, null, 4, 1000, 100000, 0, 0, 256, 256, false, null, 96, 1));
  }
}

package oracle.sdovis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;

/** The lists of a database data source's styles, themes and base maps, and their broken rows. */
class DBMetadataStoresTest {
  @TempDir
  Path dir;

  @AfterEach
  void close() {
    DSManager.closeAll();
    System.clearProperty("oracle.jdbc.h2dir");
  }

  @Test
  void listsByTypeAndBrokenDefinitions() throws Exception {
    System.setProperty("oracle.jdbc.h2dir", dir.toString());
    Class.forName("oracle.jdbc.OracleDriver");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:META", "mv", "mv");
         Statement st = c.createStatement()) {
      st.execute("CREATE TABLE USER_SDO_STYLES (NAME VARCHAR2(32), TYPE VARCHAR2(32), DESCRIPTION VARCHAR2(200),"
          + " DEFINITION CLOB, IMAGE BLOB, GEOMETRY JAVA_OBJECT)");
      st.execute("INSERT INTO USER_SDO_STYLES (NAME, TYPE) VALUES ('C.RED', 'COLOR'), ('L.ROAD', 'LINE'), ('C.BLUE', 'COLOR')");
      st.execute("CREATE TABLE USER_SDO_THEMES (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(200), BASE_TABLE VARCHAR2(32),"
          + " GEOMETRY_COLUMN VARCHAR2(32), STYLING_RULES CLOB)");
      st.execute("INSERT INTO USER_SDO_THEMES VALUES ('ROADS', 'demo', 'ROADS', 'GEOM', '<styling_rules/>'),"
          + " ('SAT', NULL, 'IMAGES', 'IMG', '<styling_rules theme_type=\"image\"/>'),"
          + " ('BROKEN', NULL, 'ROADS', 'GEOM', 'not xml')");
      st.execute("CREATE TABLE USER_SDO_MAPS (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(200), DEFINITION CLOB)");
      st.execute("INSERT INTO USER_SDO_MAPS VALUES ('DEMO', NULL, '<map_definition/>'), ('BAD', NULL, 'not xml')");
    }
    DSManager.registerOracleJdbcDS("meta", "localhost", "1521", "META", "mv", "mv", "thin", 2);
    DataSourceI ds = DSManager.get("meta");

    StyleStore styles = ds.getStyleCache().getStyleStore();
    assertEquals(List.of("C.BLUE", "C.RED"), styles.getStyleNames("COLOR"));
    assertEquals(List.of("L.ROAD:LINE", "C.RED:COLOR"), styles.getStyleNamesAndTypes(null, 0, 2, false));

    ThemeStore themes = ds.getThemeCache().getThemeStore();
    assertEquals(List.of("SAT:image"), themes.getThemeNamesAndTypes(new String[] {"IMAGE"}));
    assertEquals(List.of("ROADS"), themes.getThemeNames("demo"));
    assertNull(themes.getThemeDefinition("BROKEN"), "styling rules that do not parse give no theme");
    assertNull(themes.getThemeDefinition("NONE"));

    BasemapStore maps = ds.getBasemapCache().getBasemapStore();
    assertEquals(Arrays.asList("BAD", "DEMO"), maps.getBasemapNames());
    assertEquals(0, maps.loadBasemapDefinition("demo").getThemes().length);
    assertThrows(OMSException.class, () -> maps.loadBasemapDefinition("BAD"));
    assertNull(maps.loadBasemapDefinition("NONE"));
  }
}

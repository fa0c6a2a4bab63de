/*
 * Builds small spatial schemas over JDBC and checks what the map library does with them. One test
 * registers a data source, loads a basemap and a JDBC theme into a DBMapMaker, and fetches
 * features for a 40 by 40 unit window. It draws them with VectorRenderer into a 200 by 200 image
 * and checks pixels after a PNG round trip. Other tests list and parse style, theme and basemap
 * metadata, including rows that do not parse. Further tests cover a JDBC theme that takes its
 * column and SRID from a query, a delimited data file, and a cased line style. Each test opens its
 * own SID under the temporary folder, and the data sources it registers are closed after each
 * test.
 */
package oracle.sdovis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.theme.DynGeomThemeDefinition;
import oracle.sdovis.util.PNGMaker;

/**
 * A map of a base map, a theme and a style defined in the database (USER_SDO_MAPS, USER_SDO_THEMES,
 * USER_SDO_STYLES) and a JDBC theme, over SDO_GEOMETRY columns of the database stand-in, drawn by
 * the renderer as a PNG; the lists of that metadata, and its broken rows; a JDBC theme's column and
 * SRID taken from its query.
 */
class MapRenderTest {
  @TempDir
  Path dir;

  @AfterEach
  void close() {
    // Data sources registered by name stay in DSManager across tests, so they are closed here,
    // before the next test registers its own.
    DSManager.closeAll();
    System.clearProperty("oracle.jdbc.h2dir");
  }

  /** A connection to the stand-in database of the SID, in the test's folder. */
  private Connection connect(String sid) throws Exception {
    // The property is set before connecting, so that each SID's database files land in this test's
    // temporary folder.
    System.setProperty("oracle.jdbc.h2dir", dir.toString());
    // The driver class is loaded explicitly so that DriverManager can match the jdbc:oracle:thin
    // URL.
    Class.forName("oracle.jdbc.OracleDriver");
    return DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:" + sid, "mv", "mv");
  }

  @Test
  void themesOfTheDatabaseAreDrawnIntoAPng() throws Exception {
    try (Connection c = connect("MVDEMO"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE STATES (NAME VARCHAR2(20), GEOM JAVA_OBJECT)");
      // WEST is a single exterior ring (etype 1003, interpretation 1) of five points closing the
      // square from -10,-10 to 0,10.
      st.execute("INSERT INTO STATES VALUES ('WEST', SDO_GEOMETRY(2003, 8307, NULL,"
          + " SDO_ELEM_INFO_ARRAY(1, 1003, 1), SDO_ORDINATE_ARRAY(-10, -10, 0, -10, 0, 10, -10, 10, -10, -10)))");
      // Interpretation 3 gives a rectangle by its two corners, 50,50 and 60,60, which lie wholly
      // outside the window set below.
      st.execute("INSERT INTO STATES VALUES ('FAR', SDO_GEOMETRY(2003, 8307, NULL,"
          + " SDO_ELEM_INFO_ARRAY(1, 1003, 3), SDO_ORDINATE_ARRAY(50, 50, 60, 60)))");
      st.execute("CREATE TABLE CITIES (NAME VARCHAR2(20), LOC JAVA_OBJECT)");
      // A 2001 point keeps its coordinates in SDO_POINT_TYPE, with no element info or ordinates.
      st.execute("INSERT INTO CITIES VALUES ('EAST', SDO_GEOMETRY(2001, 8307, SDO_POINT_TYPE(5, 0, NULL), NULL, NULL))");
      st.execute("CREATE TABLE USER_SDO_GEOM_METADATA (TABLE_NAME VARCHAR2(32), COLUMN_NAME VARCHAR2(32),"
          + " DIMINFO JAVA_OBJECT ARRAY, SRID NUMBER)");
      // Only STATES.GEOM gets a metadata row; the CITIES theme is given its column and SRID
      // directly.
      st.execute("INSERT INTO USER_SDO_GEOM_METADATA VALUES ('STATES', 'GEOM', SDO_DIM_ARRAY("
          + "SDO_DIM_ELEMENT('X', -180, 180, 0.05), SDO_DIM_ELEMENT('Y', -90, 90, 0.05)), 8307)");
      st.execute("CREATE TABLE MDSYS.CS_SRS (CS_NAME VARCHAR2(80), SRID NUMBER, AUTH_SRID NUMBER,"
          + " AUTH_NAME VARCHAR2(80), WKTEXT VARCHAR2(2000))");
      // SRID 8307 is defined as longitude/latitude WGS 84, the same SRID that is set as the master
      // SRID below.
      st.execute("INSERT INTO MDSYS.CS_SRS VALUES ('Longitude / Latitude (WGS 84)', 8307, 8307, 'Oracle',"
          + " 'GEOGCS [ \"Longitude / Latitude (WGS 84)\", DATUM [\"WGS 84\", SPHEROID [\"WGS 84\", 6378137,"
          + " 298.257223563]], PRIMEM [ \"Greenwich\", 0.000000 ], UNIT [\"Decimal Degree\", 0.01745329251994330]]')");
      st.execute("CREATE TABLE USER_SDO_STYLES (NAME VARCHAR2(32), TYPE VARCHAR2(32), DESCRIPTION VARCHAR2(200),"
          + " DEFINITION CLOB, IMAGE BLOB, GEOMETRY JAVA_OBJECT)");
      // C.RED fills with ff0000 and strokes in black; the fill is what the pixel check finds.
      st.execute("INSERT INTO USER_SDO_STYLES (NAME, TYPE, DEFINITION) VALUES ('C.RED', 'COLOR', '<?xml version=\"1.0\""
          + " standalone=\"yes\"?><svg width=\"1in\" height=\"1in\"><desc></desc><g class=\"color\""
          + " style=\"stroke:#000000;fill:#ff0000\"><rect width=\"50\" height=\"50\"/></g></svg>')");
      st.execute("CREATE TABLE USER_SDO_THEMES (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(200), BASE_TABLE VARCHAR2(32),"
          + " GEOMETRY_COLUMN VARCHAR2(32), STYLING_RULES CLOB)");
      // The single rule has no query condition, so every fetched state feature uses C.RED.
      st.execute("INSERT INTO USER_SDO_THEMES VALUES ('THEME_STATES', NULL, 'STATES', 'GEOM',"
          + " '<?xml version=\"1.0\" standalone=\"yes\"?><styling_rules><rule><features style=\"C.RED\"> </features>"
          + "</rule></styling_rules>')");
      st.execute("CREATE TABLE USER_SDO_MAPS (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(200), DEFINITION CLOB)");
      // DEMO_MAP lists one theme, so adding it to the map maker is expected to report 1.
      st.execute("INSERT INTO USER_SDO_MAPS VALUES ('DEMO_MAP', NULL, '<?xml version=\"1.0\" standalone=\"yes\"?>"
          + "<map_definition><theme name=\"THEME_STATES\" min_scale=\"1.0E8\" max_scale=\"0.0\"/></map_definition>')");
    }
    DSManager.registerOracleJdbcDS("mvdemo", "localhost", "1521", "MVDEMO", "mv", "mv", "thin", 4);

    DBMapMaker mm = new DBMapMaker("mvdemo");
    VisContext vc = mm.getVisContext();
    vc.setMasterSRID(8307);
    // Maps the data window from -20 to 20 on both axes onto 200 pixels, 5 pixels per unit: x -5
    // goes to pixel 75, x 5 to 125, and y 0 to row 100.
    vc.setScale(new Rectangle2D.Double(-20, -20, 40, 40), new Rectangle2D.Double(0, 0, 200, 200));
    assertEquals(1, DSManager.get("mvdemo").getBasemapCache().getOrLoadBasemap("DEMO_MAP").addMapToMapMaker(mm));
    // The JDBC theme names its geometry column LOC and SRID 8307 itself, since CITIES has no
    // geometry metadata row.
    vc.getThemeList().addTheme(new DynamicGeometryTheme("cities", "mvdemo", "SELECT NAME, LOC FROM CITIES",
        "LOC", "8307", null, null, null, false));
    // The context's data exception must stay null after all themes are fetched.
    mm.prepareThemes(vc);
    assertNull(vc.getDataException());
    // FAR spans 50 to 60, outside -20 to 20, so only WEST is fetched.
    assertEquals(1, mm.getTheme("THEME_STATES").size(), "the state out of the window is not fetched");

    BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = img.createGraphics();
    new VectorRenderer().prepare(vc);
    for (Theme t : mm.getThemes())
      for (StyledFeatureI sf : t.getStyledFeatures())
        VectorRenderer.renderStyledFeature(g2, sf, vc);
    g2.dispose();
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // The image is encoded with PNGMaker and decoded again, so the pixel checks cover the
    // encoder's output as well as the drawing.
    new PNGMaker(png).encode(img);

    BufferedImage map = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
    // Pixel 75,100 is data point -5,0, which lies inside WEST (x from -10 to 0).
    assertEquals(Color.RED.getRGB(), map.getRGB(75, 100), "the state west of 0 is filled with its style");
    // The shift by 24 keeps the alpha byte; a new ARGB image starts at all zeros, so alpha 0 means
    // nothing was drawn at data point 10 on x.
    assertEquals(0, map.getRGB(150, 150) >>> 24, "nothing east of 0 but the city");
    boolean city = false;
    // The marker's shape and size are not checked, so any drawn pixel in the 10 by 10 block around
    // pixel 125,100 counts.
    for (int x = 120; x < 130; x++)
      for (int y = 95; y < 105; y++)
        city |= (map.getRGB(x, y) >>> 24) != 0;
    assertTrue(city, "the city at 5, 0 has its marker");
  }

  @Test
  void listsByTypeAndBrokenDefinitions() throws Exception {
    try (Connection c = connect("META"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE USER_SDO_STYLES (NAME VARCHAR2(32), TYPE VARCHAR2(32), DESCRIPTION VARCHAR2(200),"
          + " DEFINITION CLOB, IMAGE BLOB, GEOMETRY JAVA_OBJECT)");
      // Two of the three styles are of type COLOR.
      st.execute("INSERT INTO USER_SDO_STYLES (NAME, TYPE) VALUES ('C.RED', 'COLOR'), ('L.ROAD', 'LINE'), ('C.BLUE', 'COLOR')");
      st.execute("CREATE TABLE USER_SDO_THEMES (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(200), BASE_TABLE VARCHAR2(32),"
          + " GEOMETRY_COLUMN VARCHAR2(32), STYLING_RULES CLOB)");
      // ROADS carries the description demo, SAT declares theme_type image, and BROKEN holds rules
      // that are not XML.
      st.execute("INSERT INTO USER_SDO_THEMES VALUES ('ROADS', 'demo', 'ROADS', 'GEOM', '<styling_rules/>'),"
          + " ('SAT', NULL, 'IMAGES', 'IMG', '<styling_rules theme_type=\"image\"/>'),"
          + " ('BROKEN', NULL, 'ROADS', 'GEOM', 'not xml')");
      st.execute("CREATE TABLE USER_SDO_MAPS (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(200), DEFINITION CLOB)");
      // BAD's definition is not XML, while DEMO's is an empty map definition.
      st.execute("INSERT INTO USER_SDO_MAPS VALUES ('DEMO', NULL, '<map_definition/>'), ('BAD', NULL, 'not xml')");
    }
    DSManager.registerOracleJdbcDS("meta", "localhost", "1521", "META", "mv", "mv", "thin", 2);
    DataSourceI ds = DSManager.get("meta");

    StyleStore styles = ds.getStyleCache().getStyleStore();
    // The names are expected in name order, so C.BLUE comes before C.RED.
    assertEquals(List.of("C.BLUE", "C.RED"), styles.getStyleNames("COLOR"));
    // The expected entries, in name:type form, are the first two of the three names in descending
    // order.
    assertEquals(List.of("L.ROAD:LINE", "C.RED:COLOR"), styles.getStyleNamesAndTypes(null, 0, 2, false));

    ThemeStore themes = ds.getThemeCache().getThemeStore();
    // The filter IMAGE matches SAT through its theme_type attribute, which is reported in lower
    // case.
    assertEquals(List.of("SAT:image"), themes.getThemeNamesAndTypes(new String[] {"IMAGE"}));
    // Only ROADS has the description demo.
    assertEquals(List.of("ROADS"), themes.getThemeNames("demo"));
    assertNull(themes.getThemeDefinition("BROKEN"), "styling rules that do not parse give no theme");
    assertNull(themes.getThemeDefinition("NONE"));

    BasemapStore maps = ds.getBasemapCache().getBasemapStore();
    // BAD is still listed by name, even though its definition does not parse.
    assertEquals(Arrays.asList("BAD", "DEMO"), maps.getBasemapNames());
    // The lookup by demo in lower case finds DEMO, and its empty definition holds no themes.
    assertEquals(0, maps.loadBasemapDefinition("demo").getThemes().length);
    // A basemap that does not parse throws, unlike a theme that does not parse, which gives null.
    assertThrows(OMSException.class, () -> maps.loadBasemapDefinition("BAD"));
    assertNull(maps.loadBasemapDefinition("NONE"));
  }

  /** A JDBC theme without a spatial column or SRID takes them from the first row of its query. */
  @Test
  void theGeometryColumnAndSridComeFromTheFirstRow() throws Exception {
    try (Connection c = connect("PEEK"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE ROADS (NAME VARCHAR2(20), SHAPE JAVA_OBJECT)");
      // A 2002 line in SRID 3857, the SRID the theme below is expected to pick up.
      st.execute("INSERT INTO ROADS VALUES ('A1', SDO_GEOMETRY(2002, 3857, NULL,"
          + " SDO_ELEM_INFO_ARRAY(1, 2, 1), SDO_ORDINATE_ARRAY(0, 0, 10, 10)))");
      st.execute("CREATE TABLE EMPTY_ROADS (NAME VARCHAR2(20), SHAPE JAVA_OBJECT)");
    }
    DSManager.registerOracleJdbcDS("peek", "localhost", "1521", "PEEK", "mv", "mv", "thin", 2);

    // The spatial column is null and the SRID is 0, so both must be read from the first row: SHAPE
    // and 3857.
    DynGeomThemeDefinition d = new DynGeomThemeDefinition("roads", "peek", "SELECT NAME, SHAPE FROM ROADS", null, 0);
    assertEquals("SHAPE", d.getSpatialColumn());
    assertEquals(3857, d.getSrid());
    assertFalse(d.isPassthrough());

    // EMPTY_ROADS has no row to read an SRID from, so it stays 0 and the theme is passthrough.
    DynGeomThemeDefinition e = new DynGeomThemeDefinition("none", "peek", "SELECT NAME, SHAPE FROM EMPTY_ROADS", "SHAPE", 0);
    assertEquals(0, e.getSrid());
    assertTrue(e.isPassthrough(), "a query of no rows and no SRID is used as it is");
  }

  /** A non-spatial data file whose first character, here '|', is its delimiter. */
  @Test
  void aPipeDelimitedDataFileGivesItsRows() throws Exception {
    Path f = dir.resolve("sales.txt");
    // After the leading delimiter comes the header STATE and TOTAL, then two data rows, so size is
    // 2 and the first row reads CA and 12.5.
    java.nio.file.Files.writeString(f, "| STATE|TOTAL\nCA|12.5\nNV|3\n");
    java.util.Hashtable<String, String> params = new java.util.Hashtable<>();
    params.put("file", f.toString());
    oracle.mapviewer.share.ext.NSDataSet data = new NSDataProviderDefault().buildDataSet(params);
    assertEquals(2, data.size());
    assertEquals("CA", data.getRows()[0].get(0).getString());
    assertEquals("TOTAL", data.getRows()[0].get(1).getName());
    assertEquals(12.5, data.getRows()[0].get(1).getDouble());
  }

  /** A cased line kept until the map's lines are drawn still gets its center line on top. */
  @Test
  void aCasedLineKeepsItsCenterLine() throws Exception {
    // A 6 pixel blue line, cased in black, with a 2 pixel yellow center line.
    oracle.mapviewer.share.style.LineStyleModel m = new oracle.mapviewer.share.style.LineStyleModel();
    m.setFillColor(Color.BLUE);
    m.setLineWidthSize(new oracle.mapviewer.share.SizeDefinition(6, "px"));
    m.setCased(true);
    m.setWingColor(Color.BLACK);
    m.setCenterLineColor(Color.YELLOW);
    m.setCenterLineWidthSize(new oracle.mapviewer.share.SizeDefinition(2, "px"));
    VisContext vc = new VisContext();
    BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = img.createGraphics();
    // A horizontal line along row 10 of the 20 by 20 image.
    new oracle.sdovis.style.StyleLine(m).apply(vc, g2, new java.awt.geom.Line2D.Double(0, 10, 20, 10), 2, null, null,
        null, null, null);
    // The kept cased line is drawn here; the pixel checks below depend on this call.
    vc.getCasedLines().renderCasedLines(g2, vc);
    g2.dispose();
    // Going down from the line's center, row 10 must be the yellow center line, row 12 the blue
    // fill, and row 13 the black casing, so the layers are stacked casing, fill, then center line.
    assertEquals(Color.YELLOW.getRGB(), img.getRGB(10, 10));
    assertEquals(Color.BLUE.getRGB(), img.getRGB(10, 12));
    assertEquals(Color.BLACK.getRGB(), img.getRGB(10, 13));
  }
}

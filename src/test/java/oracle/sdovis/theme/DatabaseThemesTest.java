/*
 * Each test creates its own tables in a database under the temporary folder and builds a theme
 * definition on the data source named themes. It then calls prepareData with a query window and a
 * VisContext; the call returns the number of features fetched and fills the theme's producer or
 * image lists. database creates an empty MDSYS.CS_SRS before registering the source, so the
 * geometries here carry null or 0 SRIDs. close removes the source before closing the connection.
 * map pairs a query window with a 100 by 100 device window.
 */
package oracle.sdovis.theme;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.sdovis.DataException;
import oracle.sdovis.GeoRasterTheme;
import oracle.sdovis.LRSTheme;
import oracle.sdovis.NetworkTheme;
import oracle.sdovis.PredefinedGeometryTheme;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.VectorRenderer;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.StylingRule;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/** Predefined geometry, LRS, GeoRaster and network themes reading their data from the database stand-in. */
class DatabaseThemesTest {
  @TempDir
  Path dir;
  private Connection conn;

  @BeforeEach
  void database() throws Exception {
    System.setProperty("oracle.jdbc.h2dir", dir.toString());
    Class.forName("oracle.jdbc.OracleDriver");
    conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:themes", "mv", "mv");
    try (Statement st = conn.createStatement()) {
      // the coordinate systems the map looks its SRIDs up in: none here
      st.execute("CREATE TABLE MDSYS.CS_SRS (CS_NAME VARCHAR2(80), SRID NUMBER, AUTH_SRID NUMBER,"
          + " AUTH_NAME VARCHAR2(80), WKTEXT VARCHAR2(2000))");
    }
    // Registered after CS_SRS exists, and removed again in close.
    DSManager.registerOracleJdbcDS("themes", "localhost", "1521", "themes", "mv", "mv", "thin", 2);
  }

  @AfterEach
  void close() throws Exception {
    DSManager.remove("themes");
    conn.close();
    System.clearProperty("oracle.jdbc.h2dir");
  }

  /**
   * Only the query and device windows are set; these themes are prepared without a scale or master
   * SRID.
   */
  private static VisContext map(Rectangle2D win) {
    VisContext vc = new VisContext();
    vc.setQueryWindow(win);
    vc.setDeviceWindow(new Rectangle2D.Double(0, 0, 100, 100));
    return vc;
  }

  @Test
  void geoRasterThemeCutsTheRasterToTheWindow() throws Exception {
    // a raster of 10 x 10 cells over (0,0)-(100,100): each cell 10 units, its column in red
    BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 10; x++)
      for (int y = 0; y < 10; y++)
        img.setRGB(x, y, (x * 20) << 16);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(img, "png", png);
    try (Statement st = conn.createStatement()) {
      st.execute("CREATE TABLE IMAGERY (ID NUMBER, RASTER JAVA_OBJECT)");
    }
    try (PreparedStatement ps = conn.prepareStatement("INSERT INTO IMAGERY VALUES (1, ?)")) {
      // The GeoRaster holds its extent as a rectangle JGeometry from 0,0 to 100,100, with SRID 0,
      // and holds the PNG bytes as the raster.
      ps.setObject(1, new STRUCT(new StructDescriptor("MDSYS.SDO_GEORASTER"), conn, new Object[] {
          JGeometry.store(conn, new JGeometry(0, 0, 100, 100, 0)), png.toByteArray()}));
      ps.execute();
    }
    GeoRasterTheme theme = new GeoRasterTheme(new GeoRasterThemeDefinition("img", "themes", null, "IMAGERY", "RASTER", 0));
    Rectangle2D win = new Rectangle2D.Double(25, 0, 30, 15);
    // The window from x 25 to 55 and y 0 to 15 touches cell columns 2 to 5 and two rows of 10-unit
    // cells, so the cut is 4 by 2 pixels with bounds 20,0 to 60,20.
    assertEquals(1, theme.prepareData(win, map(win)));
    assertArrayEquals(new double[] {20, 0, 60, 20}, theme.getMBRs()[0]);
    BufferedImage cut = (BufferedImage) theme.getRenderedImages().get(0);
    assertEquals(4, cut.getWidth());
    assertEquals(2, cut.getHeight());
    // The cut starts at raster column 2, whose red value is 2 * 20 = 40.
    assertEquals(40 << 16, cut.getRGB(0, 0) & 0xffffff);

    Rectangle2D outside = new Rectangle2D.Double(200, 200, 10, 10);
    // A window beyond the raster's extent fetches nothing, and prepareData returns 0.
    assertEquals(0, theme.prepareData(outside, map(outside)));
  }

  private static StylingRule rule(String xml) throws Exception {
    // Only the parsed element is given to the rule; its other constructor arguments stay null.
    return new StylingRule(null, null, null, DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement());
  }

  @Test
  void networkThemeDrawsTheLinksAndNodesInTheWindow() throws Exception {
    try (Statement st = conn.createStatement()) {
      st.execute("CREATE TABLE USER_SDO_NETWORK_METADATA (NETWORK VARCHAR2(30), LINK_TABLE_NAME VARCHAR2(30),"
          + " LINK_GEOM_COLUMN VARCHAR2(30), NODE_TABLE_NAME VARCHAR2(30), NODE_GEOM_COLUMN VARCHAR2(30))");
      // The metadata row names the link and node tables and their geometry columns for network
      // ROADS, which the theme below asks for as roads in lower case.
      st.execute("INSERT INTO USER_SDO_NETWORK_METADATA VALUES ('ROADS', 'ROADS_LINK', 'GEOM', 'ROADS_NODE', 'GEOM')");
      st.execute("CREATE TABLE ROADS_LINK (LINK_ID NUMBER, NAME VARCHAR2(20), GEOM JAVA_OBJECT)");
      st.execute("INSERT INTO ROADS_LINK VALUES (1, 'Main', MDSYS.SDO_GEOMETRY(2002, NULL, NULL,"
          + " MDSYS.SDO_ELEM_INFO_ARRAY(1, 2, 1), MDSYS.SDO_ORDINATE_ARRAY(0, 0, 10, 0)))");
      st.execute("INSERT INTO ROADS_LINK VALUES (2, 'Far', MDSYS.SDO_GEOMETRY(2002, NULL, NULL,"
          + " MDSYS.SDO_ELEM_INFO_ARRAY(1, 2, 1), MDSYS.SDO_ORDINATE_ARRAY(50, 50, 60, 60)))");
      st.execute("CREATE TABLE ROADS_NODE (NODE_ID NUMBER, GEOM JAVA_OBJECT)");
      st.execute("INSERT INTO ROADS_NODE VALUES (7, MDSYS.SDO_GEOMETRY(2001, NULL, MDSYS.SDO_POINT_TYPE(10, 0, NULL), NULL, NULL))");
    }
    StylingRule[] rules = {rule("<rule><features style='L.ROAD'/><label column='NAME' style='T.ROAD'/></rule>"),
                           rule("<rule><features style='M.NODE'/></rule>")};
    NetworkTheme theme = new NetworkTheme(new NetworkThemeDefinition("net", "themes", "roads", 1, rules, 0, 0));
    Rectangle2D win = new Rectangle2D.Double(-5, -5, 20, 20);
    // The window from -5 to 15 holds link 1, from 0,0 to 10,0, and node 7 at 10,0, but not link 2,
    // so two features are fetched: the link first, then the node.
    assertEquals(2, theme.prepareData(win, map(win)));
    // The first rule styles links and labels them from NAME; the second rule styles nodes.
    assertEquals("1", theme.getProducer().getStyledFeature(0).getID());
    assertEquals("Main", theme.getProducer().getStyledFeature(0).getLabel());
    assertEquals("L.ROAD", theme.getProducer().getStyledFeature(0).getFeatureStyleName());
    assertEquals("M.NODE", theme.getProducer().getStyledFeature(1).getFeatureStyleName());

    NetworkTheme unknown = new NetworkTheme(new NetworkThemeDefinition("x", "themes", "rail", 1, rules, 0, 0));
    // A network that has no metadata row makes prepareData throw DataException.
    assertThrows(DataException.class, () -> unknown.prepareData(win, map(win)));
  }

  @Test
  void predefinedGeometryThemeIsDrawnOnTheMap() throws Exception {
    try (Statement st = conn.createStatement()) {
      st.execute("CREATE TABLE PARKS (ID NUMBER, NAME VARCHAR2(20), GEOM JAVA_OBJECT)");
      st.execute("INSERT INTO PARKS VALUES (1, 'Green', MDSYS.SDO_GEOMETRY(2003, NULL, NULL,"
          + " MDSYS.SDO_ELEM_INFO_ARRAY(1, 1003, 3), MDSYS.SDO_ORDINATE_ARRAY(10, 10, 40, 40)))");
      st.execute("INSERT INTO PARKS VALUES (2, 'Far', MDSYS.SDO_GEOMETRY(2003, NULL, NULL,"
          + " MDSYS.SDO_ELEM_INFO_ARRAY(1, 1003, 3), MDSYS.SDO_ORDINATE_ARRAY(500, 500, 600, 600)))");
    }
    // The rule names no feature style, only a label taken from NAME.
    StylingRule[] rules = {rule("<rule><features/><label column='NAME'/></rule>")};
    PredefinedGeometryTheme theme = new PredefinedGeometryTheme("parks",
        new PredGeomThemeDefinition("parks", "themes", "PARKS", "GEOM", "ID", 0, rules), null);
    VisContext vc = new VisContext();
    // setScale maps the 100 by 100 world window onto 100 by 100 pixels, one unit per pixel, and
    // also sets the query window used next.
    vc.setScale(new Rectangle2D.Double(0, 0, 100, 100), new Rectangle2D.Double(0, 0, 100, 100));
    // Only park 1 lies in the window; park 2, from 500 to 600, does not.
    assertEquals(1, theme.prepareData(vc.getQueryWindow(), vc));
    BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 100, 100);
    for (StyledFeatureI f : theme.getProducer().getStyledFeatures())
      VectorRenderer.renderStyledFeature(g, (StyledFeature) f, vc);
    // the park (10..40 on both axes) is filled; the map's y axis points up
    assertEquals("Green", theme.getProducer().getStyledFeature(0).getLabel());
    // Pixel 80,20 is world point 80,80, outside the park, while pixel 25,75 is world point 25,25,
    // inside it.
    assertEquals(Color.WHITE.getRGB(), img.getRGB(80, 20));
    assertNotEquals(Color.WHITE.getRGB(), img.getRGB(25, 75));
  }

  @Test
  void lrsThemeClipsTheRoutesToTheMeasuresOfTheirEvents() throws Exception {
    try (Statement st = conn.createStatement()) {
      // a route measured 0 at (0,0), 10 at (10,0), 20 at (10,10); an event from measure 5 to 15
      st.execute("CREATE TABLE ROUTES (ROUTE_ID NUMBER, GEOM JAVA_OBJECT)");
      // Gtype 3302 gives each vertex three values, x, y and the measure, with the measure third.
      st.execute("INSERT INTO ROUTES VALUES (1, MDSYS.SDO_GEOMETRY(3302, NULL, NULL, MDSYS.SDO_ELEM_INFO_ARRAY(1, 2, 1),"
          + " MDSYS.SDO_ORDINATE_ARRAY(0, 0, 0, 10, 0, 10, 10, 10, 20)))");
      st.execute("CREATE TABLE EVENTS (RID NUMBER, START_M NUMBER, END_M NUMBER)");
      st.execute("INSERT INTO EVENTS VALUES (1, 5, 15)");
    }
    StylingRule[] rules = {rule("<rule><features style='L.EVENT'/></rule>")};
    // The definition names the route table, its geometry and key column, then the event table, its
    // start and end measure columns, and the two columns that join events to routes.
    LRSTheme theme = new LRSTheme(new LRSThemeDefinition("events", "themes", "ROUTES", "GEOM", "ROUTE_ID",
        "EVENTS", "START_M", "END_M", "ROUTE_ID", "RID", 0, rules));
    Rectangle2D win = new Rectangle2D.Double(0, 0, 100, 100);
    // The single event, from measure 5 to 15, yields one clipped feature.
    assertEquals(1, theme.prepareData(win, map(win)));
    // from (5,0) at measure 5 to (10,5) at measure 15: x, y, m from their least to their most
    assertArrayEquals(new double[] {5, 0, 5, 10, 5, 15}, theme.getProducer().getStyledFeature(0).getGeomMBR(), 1e-9);
    assertEquals("L.EVENT", theme.getProducer().getStyledFeature(0).getFeatureStyleName());
  }
}

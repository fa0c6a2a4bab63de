package oracle.lbs.mapcache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Base64;

import javax.imageio.ImageIO;

import oracle.lbs.mapcache.cache.Tile;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tile server of the web application (004_oracle/src/main/webapp) on a tile layer registered in
 * the data source's USER_SDO_CACHED_MAPS, of a base map of two cities: tiles stored on disk or
 * rendered by the map server, status, client configuration, the WMTS and TMS fronts, localized
 * strings and a clear task run by the scheduler.
 */
public class MapCacheWebAppTest {

  private static Path dir;
  private static Tomcat tomcat;
  private static int port;

  @BeforeAll
  static void start() throws Exception {
    dir = Files.createTempDirectory("mapcache");
    System.setProperty("oracle.jdbc.h2dir", dir.resolve("db").toString());
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:mvdemo", "mvdemo", "mvdemo");
         Statement st = c.createStatement()) {
      st.execute("CREATE SCHEMA IF NOT EXISTS MDSYS");
      st.execute("CREATE TABLE MDSYS.CS_SRS (CS_NAME VARCHAR2(80), SRID NUMBER, AUTH_SRID NUMBER, AUTH_NAME VARCHAR2(80), WKTEXT VARCHAR2(2000))");
      st.execute("INSERT INTO MDSYS.CS_SRS VALUES ('Longitude / Latitude (WGS 84)', 8307, 8307, 'Oracle',"
          + " 'GEOGCS [ \"Longitude / Latitude (WGS 84)\", DATUM [\"WGS 84\", SPHEROID [\"WGS 84\", 6378137, 298.257223563]],"
          + " PRIMEM [ \"Greenwich\", 0.000000 ], UNIT [\"Decimal Degree\", 0.01745329251994330]]')");
      st.execute("CREATE TABLE USER_SDO_STYLES (NAME VARCHAR2(32), TYPE VARCHAR2(32), DESCRIPTION VARCHAR2(200), DEFINITION CLOB, IMAGE BLOB)");
      st.execute("INSERT INTO USER_SDO_STYLES VALUES ('M.RED', 'MARKER', 'red circle', '<svg width=\"1in\" height=\"1in\">"
          + "<g class=\"marker\" style=\"stroke:#ff0000;fill:#ff0000;width:12;height:12\"><circle cx=\"0\" cy=\"0\" r=\"0\"/></g></svg>', NULL)");
      st.execute("CREATE TABLE USER_SDO_THEMES (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(200), BASE_TABLE VARCHAR2(64), GEOMETRY_COLUMN VARCHAR2(64), STYLING_RULES CLOB)");
      st.execute("INSERT INTO USER_SDO_THEMES VALUES ('CITIES', 'cities', 'CITIES', 'LOCATION',"
          + " '<styling_rules><rule><features style=\"M.RED\"> </features></rule></styling_rules>')");
      st.execute("CREATE TABLE USER_SDO_MAPS (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(200), DEFINITION CLOB)");
      st.execute("INSERT INTO USER_SDO_MAPS VALUES ('DEMO_MAP', 'cities', '<map_definition><theme name=\"CITIES\"/></map_definition>')");
      st.execute("CREATE TABLE USER_SDO_GEOM_METADATA (TABLE_NAME VARCHAR2(32), COLUMN_NAME VARCHAR2(32), DIMINFO JAVA_OBJECT ARRAY, SRID NUMBER)");
      st.execute("INSERT INTO USER_SDO_GEOM_METADATA VALUES ('CITIES', 'LOCATION', SDO_DIM_ARRAY("
          + "SDO_DIM_ELEMENT('X', -180, 180, 0.05), SDO_DIM_ELEMENT('Y', -90, 90, 0.05)), 8307)");
      st.execute("CREATE TABLE CITIES (NAME VARCHAR2(40), LOCATION JAVA_OBJECT)");
      st.execute("INSERT INTO CITIES VALUES ('San Francisco', SDO_GEOMETRY(2001, 8307, SDO_POINT_TYPE(-122.4, 37.8, NULL), NULL, NULL))");
      st.execute("INSERT INTO CITIES VALUES ('Boston', SDO_GEOMETRY(2001, 8307, SDO_POINT_TYPE(-71.1, 42.4, NULL), NULL, NULL))");
      st.execute("create table user_sdo_cached_maps (NAME varchar2(32), DESCRIPTION varchar2(400),"
          + " IS_INTERNAL varchar2(3), BASE_MAP varchar2(32), DEFINITION clob, MAP_ADAPTER blob,"
          + " IS_ONLINE varchar2(3), TILES_TABLE varchar2(32))");
      PreparedStatement ps = c.prepareStatement("insert into user_sdo_cached_maps values('DEMO', null, 'YES', 'DEMO_MAP', ?, null, 'YES', null)");
      ps.setString(1, "<map_tile_layer name=\"DEMO\" image_format=\"PNG\">"
          + "<internal_map_source data_source=\"mvdemo\" base_map=\"DEMO_MAP\"/>"
          + "<tile_storage root_path=\"" + dir.resolve("tiles") + File.separator + "\"/>"
          + "<coordinate_system srid=\"8307\" minX=\"-180\" maxX=\"180\" minY=\"-90\" maxY=\"90\"/>"
          + "<tile_image width=\"256\" height=\"256\"/>"
          + "<zoom_levels levels=\"3\" min_tile_width=\"45\" max_tile_width=\"180\"/></map_tile_layer>");
      ps.executeUpdate();
    }
    System.setProperty("mapviewer.private_root", dir.resolve("private").toString());
    tomcat = new Tomcat();
    tomcat.setBaseDir(dir.resolve("tomcat").toString());
    tomcat.setPort(0);
    tomcat.getConnector();
    tomcat.addUser("admin", "pw1");
    tomcat.addRole("admin", "map_admin");
    Context ctx = tomcat.addWebapp("/mapviewer", new File("004_oracle/src/main/webapp").getAbsolutePath());
    ((StandardJarScanner) ctx.getJarScanner()).setScanClassPath(false);
    tomcat.start();
    port = tomcat.getConnector().getLocalPort();
    // the tile server starts in the background once the map server is up
    for (int i = 0; i < 300 && MCSServlet.server == null; i++)
      Thread.sleep(100);
  }

  @AfterAll
  static void stop() throws Exception {
    if (tomcat != null) {
      tomcat.stop();
      tomcat.destroy();
    }
  }

  private static HttpURLConnection get(String path) throws Exception {
    return (HttpURLConnection) new URL("http://localhost:" + port + "/mapviewer" + path).openConnection();
  }

  private static byte[] body(HttpURLConnection c) throws Exception {
    try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      if (in != null)
        in.transferTo(out);
      return out.toByteArray();
    }
  }

  private static String text(String path) throws Exception {
    return new String(body(get(path)), StandardCharsets.UTF_8);
  }

  /** an admin request of the map_admin user, with the CSRF token in its cookie and header or without */
  private static String post(String xml, boolean withToken) throws Exception {
    HttpURLConnection c = get("/mcsadmin");
    c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:pw1".getBytes(StandardCharsets.UTF_8)));
    if (withToken) {
      c.setRequestProperty("Referer", "http://localhost:" + port + "/mapviewer/");
      c.setRequestProperty("Cookie", "X-CSRF-MVS=t0ken");
      c.setRequestProperty("X-CSRF-Token-MVS", "t0ken");
    }
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      out.write(("xml_request=" + URLEncoder.encode(xml, "UTF-8")).getBytes(StandardCharsets.UTF_8));
    }
    return new String(body(c), StandardCharsets.UTF_8);
  }

  private static Path tileFile(int level, long mx, long my) throws Exception {
    return Path.of(new Tile(MCSServlet.server.getMapCacheByName("mvdemo", "DEMO"), mx, my, level).getTileFilePath());
  }

  /** a tile put on disk where the layer keeps it */
  private static byte[] storeTile(int level, long mx, long my) throws Exception {
    Path file = tileFile(level, mx, my);
    Files.createDirectories(file.getParent());
    BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
    img.setRGB((int) mx, (int) my, 0xff00ff00);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    Files.write(file, out.toByteArray());
    return out.toByteArray();
  }

  @Test
  void tilesStatusAndClientConfig() throws Exception {
    assertTrue(MCSServlet.server != null, "the tile server started");
    byte[] tile = storeTile(1, 0, 0);
    assertArrayEquals(tile, body(get("/mcserver?request=gettile&mapcache=mvdemo.DEMO&zoomlevel=1&mx=0&my=0&format=PNG")));

    // a tile not on disk is rendered by the map server (the two cities in red) and then kept
    Path rendered = tileFile(0, 0, 0);
    assertFalse(Files.exists(rendered));
    BufferedImage img = ImageIO.read(new ByteArrayInputStream(
        body(get("/mcserver?request=gettile&mapcache=mvdemo.DEMO&zoomlevel=0&mx=0&my=0&format=PNG"))));
    assertEquals(256, img.getWidth());
    int red = 0;
    for (int x = 0; x < 256; x++)
      for (int y = 0; y < 256; y++)
        if ((img.getRGB(x, y) & 0xffffff) == 0xff0000)
          red++;
    assertTrue(red > 0);
    assertTrue(Files.exists(rendered));

    String status = text("/mcserver?request=getcachestatus");
    assertTrue(status.contains("DEMO"), status);
    String config = text("/mcserver?request=getclientconfig&mapcache=mvdemo.DEMO&configformat=json");
    assertTrue(config.contains("\"name\": \"DEMO\"") && config.contains("\"srid\""), config);

    // an unknown request is an error
    assertTrue(text("/mcserver?request=paint").contains("mcs_error"));
  }

  @Test
  void wmtsAndTmsFronts() throws Exception {
    // WMTS: the capabilities name the layer and its tile matrices; a RESTful tile counts its rows
    // down from the top of the level's mesh
    String caps = text("/wmts?SERVICE=WMTS&REQUEST=GetCapabilities");
    assertTrue(caps.contains("<ows:Identifier>mvdemo.DEMO</ows:Identifier>") && caps.contains("mvdemo.DEMO:1"), caps);
    long top = MCSServlet.server.getMapCacheByName("mvdemo", "DEMO").config.zoomLevels.getZoomLevel(1).maxMeshY;
    byte[] topTile = storeTile(1, 1, top);
    assertArrayEquals(topTile, body(get("/wmts/mvdemo.DEMO/png/mvdemo.DEMO/1/0/1.png")));

    // TMS: the tile maps list the layer; a tile path is a tile request of the mesh position
    String maps = text("/tms?req=list_tilemaps");
    assertTrue(maps.toUpperCase().contains("MVDEMO.DEMO"), maps);
    byte[] tile = storeTile(1, 2, 1);
    assertArrayEquals(tile, body(get("/tms/mvdemo.DEMO/1/2/1.png")));
  }

  @Test
  void clearTaskRemovesStoredTiles() throws Exception {
    Path file = tileFile(2, 0, 0);
    storeTile(2, 0, 0);
    String clear = "<map_tile_server_admin_request><tile_admin_task operation=\"clear_tiles\""
        + " data_source=\"mvdemo\" map_tile_layer=\"DEMO\" zoom_levels=\"2\"/></map_tile_server_admin_request>";
    // the map_admin role alone is not enough: the request must come with its CSRF token
    assertTrue(post(clear, false).contains("MAPVIEWER-06037"));
    assertTrue(Files.exists(file));
    String reply = post(clear, true);
    assertTrue(reply.contains("<request_status>Submitted</request_status>") && reply.contains("total_tile_number=\"32\""), reply);
    for (int i = 0; i < 100 && Files.exists(file); i++)
      Thread.sleep(100);
    assertFalse(Files.exists(file));
    String tasks = post("<map_tile_server_admin_request><tile_admin_task operation=\"get_status\""
        + " data_source=\"mvdemo\" map_tile_layer=\"DEMO\"/></map_tile_server_admin_request>", true);
    assertTrue(tasks.contains("type=\"CLEAR\""), tasks);
  }

  @Test
  void localizedClientString() throws Exception {
    assertEquals("Invalid zoom level.", text("/fsmc/localeString?liter=MAPVIEWER-05506").trim());
    assertEquals("", text("/fsmc/localeString").trim());
  }
}

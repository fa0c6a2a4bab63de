package oracle.lbs.mapserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The map server's servlets (oms, the map data servlet, the WMS filter) in the web application,
 * on the data source mvdemo of its configuration: a table of two cities in the stand-in
 * database, a predefined theme of them and a marker style.
 */
public class MapServerWebAppTest {

  private static Path dir;
  private static Tomcat tomcat;
  private static int port;

  @BeforeAll
  static void start() throws Exception {
    dir = Files.createTempDirectory("mapserver");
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
          + " '<styling_rules key_column=\"NAME\"><rule><features style=\"M.RED\"> </features></rule></styling_rules>')");
      st.execute("CREATE TABLE USER_SDO_MAPS (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(200), DEFINITION CLOB)");
      st.execute("CREATE TABLE USER_SDO_GEOM_METADATA (TABLE_NAME VARCHAR2(32), COLUMN_NAME VARCHAR2(32), DIMINFO JAVA_OBJECT ARRAY, SRID NUMBER)");
      st.execute("INSERT INTO USER_SDO_GEOM_METADATA VALUES ('CITIES', 'LOCATION', SDO_DIM_ARRAY("
          + "SDO_DIM_ELEMENT('X', -180, 180, 0.05), SDO_DIM_ELEMENT('Y', -90, 90, 0.05)), 8307)");
      st.execute("CREATE TABLE CITIES (NAME VARCHAR2(40), POP NUMBER, LOCATION JAVA_OBJECT)");
      st.execute("INSERT INTO CITIES VALUES ('San Francisco', 870000, SDO_GEOMETRY(2001, 8307, SDO_POINT_TYPE(-122.4, 37.8, NULL), NULL, NULL))");
      st.execute("INSERT INTO CITIES VALUES ('Boston', 650000, SDO_GEOMETRY(2001, 8307, SDO_POINT_TYPE(-71.1, 42.4, NULL), NULL, NULL))");
    }
    System.setProperty("mapviewer.private_root", dir.resolve("private").toString());
    tomcat = new Tomcat();
    tomcat.setBaseDir(dir.resolve("tomcat").toString());
    tomcat.setPort(0);
    tomcat.getConnector();
    tomcat.addUser("admin", "pw1");
    tomcat.addRole("admin", "map_admin");
    tomcat.addUser("guest", "pw2");
    Context ctx = tomcat.addWebapp("/mapviewer", new File("004_oracle/src/main/webapp").getAbsolutePath());
    ((StandardJarScanner) ctx.getJarScanner()).setScanClassPath(false);
    tomcat.start();
    port = tomcat.getConnector().getLocalPort();
    // the server core starts in the background
    for (int i = 0; i < 120 && text(get("/omserver?getv=1", null)).contains("MAPVIEWER-00017"); i++)
      Thread.sleep(250);
  }

  @AfterAll
  static void stop() throws Exception {
    if (tomcat != null) {
      tomcat.stop();
      tomcat.destroy();
    }
  }

  private static HttpURLConnection get(String path, String user) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/mapviewer" + path).openConnection();
    if (user != null)
      c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
    return c;
  }

  private static byte[] body(HttpURLConnection c) throws Exception {
    try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      if (in != null)
        in.transferTo(out);
      return out.toByteArray();
    }
  }

  private static String text(HttpURLConnection c) throws Exception {
    return new String(body(c), StandardCharsets.UTF_8);
  }

  private static String xml(String path, String request) throws Exception {
    return path + "?xml_request=" + URLEncoder.encode(request, "UTF-8");
  }

  private static String mapRequest(String format) {
    return "<map_request datasource=\"mvdemo\" srid=\"8307\" width=\"200\" height=\"100\" bgcolor=\"#ffffff\" format=\"" + format + "\">"
        + "<box srsName=\"SDO:8307\"><coordinates>-130,30 -60,45</coordinates></box>"
        + "<themes><theme name=\"CITIES\"/></themes></map_request>";
  }

  private static boolean hasRed(BufferedImage img) {
    for (int x = 0; x < img.getWidth(); x++)
      for (int y = 0; y < img.getHeight(); y++)
        if ((img.getRGB(x, y) & 0xffffff) == 0xff0000)
          return true;
    return false;
  }

  @Test
  void versionStyleImageAndMap() throws Exception {
    assertEquals("1.0", text(get("/omserver?getv=1", null)).trim());
    HttpURLConnection c = get("/omserver?sty=M.RED&ds=mvdemo&w=20&h=20&f=png", null);
    assertEquals("image/png", c.getContentType());
    assertTrue(hasRed(ImageIO.read(new ByteArrayInputStream(body(c)))));

    c = get(xml("/omserver", mapRequest("PNG_STREAM")), null);
    assertEquals("image/png", c.getContentType());
    BufferedImage map = ImageIO.read(new ByteArrayInputStream(body(c)));
    assertEquals(200, map.getWidth());
    assertTrue(hasRed(map));
    // a theme that the data source lacks is an error answer
    String err = text(get(xml("/omserver", mapRequest("PNG_STREAM").replace("CITIES", "RIVERS")), null));
    assertTrue(err.contains("oms_error"), err);
  }

  @Test
  void utfGridOfAMap() throws Exception {
    HttpURLConnection c = get(xml("/omserver", mapRequest("PNG_STREAM").replace("<map_request ", "<map_request grid_id=\"g1\" ")), null);
    assertEquals("image/png", c.getContentType());
    body(c);
    String grid = text(get(xml("/omserver", "<utfgrid_request grid_id=\"g1\" grid_res=\"4\"/>"), null));
    assertTrue(grid.startsWith("{\"keys\":[\"1\",\"2\"]") && grid.contains("\"grid\":["), grid);
  }

  @Test
  void infoRequest() throws Exception {
    String res = text(get(xml("/omserver", "<info_request type=\"at_point\" datasource=\"mvdemo\" format=\"strict\" srid=\"8307\">"
        + "<query_at_point>-122.4,37.8</query_at_point><theme name=\"CITIES\" attr_columns=\"NAME\" numResults=\"1\"/></info_request>"), null));
    assertTrue(res.contains("San Francisco") && !res.contains("Boston"), res);
  }

  @Test
  void adminRequestsNeedTheAdminRole() throws Exception {
    String clear = "<non_map_request><clear_cache data_source=\"mvdemo\"/></non_map_request>";
    assertTrue(text(get(xml("/omserver", clear), "guest:pw2")).contains("MAPVIEWER-00113"));
    HttpURLConnection c = get(xml("/mapadmin", clear), "admin:pw1");
    c.setRequestProperty("Cookie", "X-CSRF-MVS=t0ken");
    c.setRequestProperty("X-CSRF-Token-MVS", "t0ken");
    c.setRequestProperty("Referer", "http://localhost:" + port + "/mapviewer/");
    String res = text(c);
    assertTrue(res.contains("succeed=\"true\""), res);
    assertTrue(text(get(xml("/omserver", "<non_map_request><list_predefined_themes data_source=\"mvdemo\"/></non_map_request>"), null))
        .contains("CITIES"));
    // an unknown request
    assertTrue(text(get(xml("/omserver", "<non_map_request><no_such_request/></non_map_request>"), null)).contains("oms_error"));
  }

  @Test
  void mapDataServletAnswersFeaturesAsJson() throws Exception {
    String all = text(get("/dataserver/mvdemo?t=CITIES", null));
    assertTrue(all.contains("FeatureCollection") && all.contains("San Francisco") && all.contains("Boston"), all);
    String west = text(get("/dataserver/mvdemo?t=CITIES&bbox=-130,30,-100,45", null));
    assertTrue(west.contains("San Francisco") && !west.contains("Boston"), west);
    assertTrue(text(get("/dataserver/mvdemo?t=RIVERS", null)).contains("mds_error"));
  }

  @Test
  void wmsFilterTurnsKvpIntoMapRequests() throws Exception {
    HttpURLConnection c = get("/wms?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap&LAYERS=CITIES&STYLES=&SRS=EPSG:8307"
        + "&BBOX=-130,30,-60,45&WIDTH=200&HEIGHT=100&FORMAT=image/png&DATA_SOURCE=mvdemo", null);
    assertEquals("image/png", c.getContentType());
    assertTrue(hasRed(ImageIO.read(new ByteArrayInputStream(body(c)))));
    String info = text(get("/wms?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetFeatureInfo&QUERY_LAYERS=CITIES&SRS=EPSG:8307"
        + "&BBOX=-130,30,-60,45&WIDTH=200&HEIGHT=100&X=22&Y=49&INFO_FORMAT=text/xml&DATA_SOURCE=mvdemo", null));
    assertTrue(info.contains("San Francisco") && !info.contains("Boston"), info);
    String caps = text(get("/wms?SERVICE=WMS&VERSION=1.3.0&REQUEST=GetCapabilities", null));
    assertTrue(caps.contains("<Name>CITIES</Name>"), caps);
    // no layers: a service exception
    String err = text(get("/wms?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap&SRS=EPSG:8307&BBOX=-130,30,-60,45"
        + "&WIDTH=200&HEIGHT=100&FORMAT=image/png", null));
    assertTrue(err.contains("ServiceExceptionReport") && err.contains("LAYERS"), err);
  }
}

/*
 * Runs the map server web application once in an embedded Tomcat over a demo data source and
 * exercises it by HTTP. oms serves maps, styles, info, UTF grids and admin requests, the map data
 * servlet serves GeoJSON features, and the WMS filter turns KVP requests into maps. start sets the
 * static dir, tomcat and port that every test shares, and stop shuts the server down after the
 * last test. get builds requests, xml wraps an XML request as a parameter, and admin adds the
 * headers the admin servlet needs. Most map checks look for pure red pixels in the returned image.
 */
package oracle.lbs.mapserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.lbs.mapserver.core.RealWorker;
import oracle.mapviewer.share.util.LogFactory;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The map server's servlets (oms, the map data servlet, the WMS filter) in the web application,
 * on the data source mvdemo of its configuration (see DemoDataSource).
 */
public class MapServerWebAppTest {

  /**
   * Holds the data source and the web application's configuration; one test rewrites the
   * configuration file in place.
   */
  private static Path dir;
  private static Tomcat tomcat;
  /**
   * The port the connector actually bound, read once Tomcat has started.
   */
  private static int port;

  @BeforeAll
  static void start() throws Exception {
    dir = Files.createTempDirectory("mapserver");
    // Adds a cached-map table with one tile layer, DEMO, over base map DEMO_MAP in SRID 4326,
    // which list_tile_layers later reports.
    DemoDataSource.create(dir, "CREATE TABLE USER_SDO_CACHED_MAPS (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(400), IS_INTERNAL VARCHAR2(3),"
        + " BASE_MAP VARCHAR2(32), DEFINITION CLOB, MAP_ADAPTER BLOB, IS_ONLINE VARCHAR2(3), TILES_TABLE VARCHAR2(32))",
        "INSERT INTO USER_SDO_CACHED_MAPS VALUES ('DEMO', NULL, 'YES', 'DEMO_MAP', '<map_tile_layer name=\"DEMO\">"
        + "<internal_map_source data_source=\"mvdemo\" base_map=\"DEMO_MAP\"/>"
        + "<coordinate_system srid=\"4326\" minX=\"-180\" maxX=\"180\" minY=\"-90\" maxY=\"90\"/></map_tile_layer>', NULL, 'YES', NULL)");
    // After start, the loop below polls the version request while it still answers
    // MAPVIEWER-00017, at most 120 times at 250 ms (about 30 seconds); the tests then run in
    // either case.
    tomcat = WebAppTomcat.start(dir, WebAppTomcat.WEBAPP);
    port = tomcat.getConnector().getLocalPort();
    // the server core starts in the background
    for (int i = 0; i < 120 && text(get("/omserver?getv=1", null)).contains("MAPVIEWER-00017"); i++)
      Thread.sleep(250);
  }

  @AfterAll
  static void stop() throws Exception {
    WebAppTomcat.stop(tomcat);
  }

  /**
   * user is a user:password pair sent Base64-encoded as Basic authentication. The connection is
   * returned before it is opened, so callers can still add headers.
   */
  private static HttpURLConnection get(String path, String user) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/mapviewer" + path).openConnection();
    if (user != null)
      c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
    return c;
  }

  private static String text(HttpURLConnection c) throws Exception {
    return new String(WebAppTomcat.body(c), StandardCharsets.UTF_8);
  }

  private static String xml(String path, String request) throws Exception {
    // URL-encodes the XML so its quotes, angle brackets and spaces survive the query string.
    return path + "?xml_request=" + URLEncoder.encode(request, "UTF-8");
  }

  private static String mapRequest(String format) {
    // Requests a 200x100 map of CITIES over longitudes -130 to -60 and latitudes 30 to 45. Tests
    // derive variants by string replace, so the replaced fragments must stay exactly as written
    // here.
    return "<map_request datasource=\"mvdemo\" srid=\"4326\" width=\"200\" height=\"100\" bgcolor=\"#ffffff\" format=\"" + format + "\">"
        + "<box srsName=\"SDO:4326\"><coordinates>-130,30 -60,45</coordinates></box>"
        + "<themes><theme name=\"CITIES\"/></themes></map_request>";
  }

  private static boolean hasRed(BufferedImage img) {
    // Stops at the first pixel whose RGB, with alpha masked off, is exactly 0xff0000.
    for (int x = 0; x < img.getWidth(); x++)
      for (int y = 0; y < img.getHeight(); y++)
        if ((img.getRGB(x, y) & 0xffffff) == 0xff0000)
          return true;
    return false;
  }

  @Test
  void versionStyleImageAndMap() throws Exception {
    assertEquals("1.0", text(get("/omserver?getv=1", null)).trim());
    // sty=M.RED draws that style alone into a 20x20 PNG, which must contain red.
    HttpURLConnection c = get("/omserver?sty=M.RED&ds=mvdemo&w=20&h=20&f=png", null);
    assertEquals("image/png", c.getContentType());
    assertTrue(hasRed(ImageIO.read(new ByteArrayInputStream(WebAppTomcat.body(c)))));

    c = get(xml("/omserver", mapRequest("PNG_STREAM")), null);
    assertEquals("image/png", c.getContentType());
    BufferedImage map = ImageIO.read(new ByteArrayInputStream(WebAppTomcat.body(c)));
    assertEquals(200, map.getWidth());
    assertTrue(hasRed(map));
    // the themes of a base map
    c = get(xml("/omserver", mapRequest("PNG_STREAM").replace("<themes><theme name=\"CITIES\"/></themes>", "")
        .replace("<map_request ", "<map_request basemap=\"DEMO_MAP\" ")), null);
    assertTrue(hasRed(ImageIO.read(new ByteArrayInputStream(WebAppTomcat.body(c)))));
    // a theme or a base map that the data source lacks is an error answer
    String err = text(get(xml("/omserver", mapRequest("PNG_STREAM").replace("CITIES", "RIVERS")), null));
    assertTrue(err.contains("oms_error"), err);
    err = text(get(xml("/omserver", mapRequest("PNG_STREAM").replace("<map_request ", "<map_request basemap=\"NO_MAP\" ")), null));
    assertTrue(err.contains("oms_error") && err.contains("MAPVIEWER-00003"), err);
  }

  @Test
  void loggingLevelOfTheMBean() throws Exception {
    MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    // The OMSConfig MBean is registered under the platform MBean server's default domain and must
    // report the configured level, info.
    assertEquals("info", mbs.getAttribute(new ObjectName(mbs.getDefaultDomain() + ":name=OMSConfig"), "LoggingLevel"));
  }

  @Test
  void loggingLevelOfTheMBeanWithAnUnknownLevel() throws Exception {
    // a configuration whose level the server does not know, read by loggers that no level was set on yet
    Path cfg = dir.resolve("private/conf/mapViewerConfig.xml");
    // Rewrites log_level in the shared configuration file to verbose, clears every logger's level
    // and restarts through admin; the MBean must still report info.
    Files.writeString(cfg, Files.readString(cfg).replace("log_level=\"info\"", "log_level=\"verbose\""));
    for (LogFactory.LoggerEnum logger : LogFactory.LoggerEnum.values())
      LogFactory.getLogger(logger).setLevel(null);
    assertTrue(admin("<restart/>").contains("<restart succeed=\"true\""));
    MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    assertEquals("info", mbs.getAttribute(new ObjectName(mbs.getDefaultDomain() + ":name=OMSConfig"), "LoggingLevel"));
  }

  @Test
  void mapInWebMercatorOverLongitudeLatitudeData() throws Exception {
    // Asks for the same map in SRID 3857. The box corners are the Web Mercator meters of -130,30
    // and -60,45, so the CITIES data must be projected to show red.
    String req = mapRequest("PNG_STREAM").replace("srid=\"4326\"", "srid=\"3857\"").replace("SDO:4326", "SDO:3857")
        .replace("-130,30 -60,45", "-14471533.8,3503549.8 -6679169.4,5621521.5");
    HttpURLConnection c = get(xml("/omserver", req), null);
    assertEquals("image/png", c.getContentType());
    assertTrue(hasRed(ImageIO.read(new ByteArrayInputStream(WebAppTomcat.body(c)))));
  }

  @Test
  void utfGridOfAMap() throws Exception {
    // grid_id makes the map request keep a grid under g1. The map's body is read in full before
    // the utfgrid request asks for that grid.
    HttpURLConnection c = get(xml("/omserver", mapRequest("PNG_STREAM").replace("<map_request ", "<map_request grid_id=\"g1\" ")), null);
    assertEquals("image/png", c.getContentType());
    WebAppTomcat.body(c);
    String grid = text(get(xml("/omserver", "<utfgrid_request grid_id=\"g1\" grid_res=\"4\"/>"), null));
    assertTrue(grid.startsWith("{\"keys\":[\"1\",\"2\"]") && grid.contains("\"grid\":["), grid);
  }

  @Test
  void infoRequest() throws Exception {
    // Queries the point -122.4,37.8 with numResults 1, so only the nearest city, San Francisco,
    // comes back and Boston does not.
    String res = text(get(xml("/omserver", "<info_request type=\"at_point\" datasource=\"mvdemo\" format=\"strict\" srid=\"4326\">"
        + "<query_at_point>-122.4,37.8</query_at_point><theme name=\"CITIES\" attr_columns=\"NAME\" numResults=\"1\"/></info_request>"), null));
    assertTrue(res.contains("San Francisco") && !res.contains("Boston"), res);
  }

  @Test
  void infoRequestAtAPointWhileDirectInfoRequestsAreDisabled() throws Exception {
    // This flag is shared server configuration, reset in finally. While it is set, at_point
    // requests still work, but a raw SELECT in an info request is denied.
    RealWorker.getConfig().disableDirectInfoReq = true;
    try {
      String res = text(get(xml("/omserver", "<info_request type=\"at_point\" datasource=\"mvdemo\" format=\"strict\" srid=\"4326\">"
          + "<query_at_point>-122.4,37.8</query_at_point><theme name=\"CITIES\" attr_columns=\"NAME\" numResults=\"1\"/></info_request>"), null));
      assertTrue(res.contains("San Francisco"), res);
      res = text(get(xml("/omserver", "<info_request datasource=\"mvdemo\">SELECT NAME FROM CITIES</info_request>"), null));
      assertTrue(res.contains("denied") && !res.contains("San Francisco"), res);
    } finally {
      RealWorker.getConfig().disableDirectInfoReq = false;
    }
  }

  @Test
  void adminRequestsNeedTheAdminRole() throws Exception {
    String clear = "<non_map_request><clear_cache data_source=\"mvdemo\"/></non_map_request>";
    // clear_cache sent through oms as guest gets MAPVIEWER-00113, while the same request through
    // admin succeeds.
    assertTrue(text(get(xml("/omserver", clear), "guest:pw2")).contains("MAPVIEWER-00113"));
    String res = admin("<clear_cache data_source=\"mvdemo\"/>");
    assertTrue(res.contains("succeed=\"true\""), res);
    assertTrue(text(get(xml("/omserver", "<non_map_request><list_predefined_themes data_source=\"mvdemo\"/></non_map_request>"), null))
        .contains("CITIES"));
    // an unknown request
    assertTrue(text(get(xml("/omserver", "<non_map_request><no_such_request/></non_map_request>"), null)).contains("oms_error"));
  }

  private static String admin(String request) throws Exception {
    // Sends the same token value as both cookie and header, with a referer on this server's
    // /mapviewer/ path, together with the admin user's Basic authentication.
    HttpURLConnection c = get(xml("/mapadmin", "<non_map_request>" + request + "</non_map_request>"), "admin:pw1");
    c.setRequestProperty("Cookie", "X-CSRF-MVS=t0ken");
    c.setRequestProperty("X-CSRF-Token-MVS", "t0ken");
    c.setRequestProperty("Referer", "http://localhost:" + port + "/mapviewer/");
    return text(c);
  }

  @Test
  void dataSourcesAndListsThroughTheAdminRequests() throws Exception {
    // These connection attributes are reused by add and redefine; ds2 reaches the same database as
    // mvdemo, so its maps, styles, tile layers and theme columns match.
    String ds = " jdbc_host=\"localhost\" jdbc_port=\"1521\" jdbc_sid=\"mvdemo\" jdbc_user=\"mvdemo\" jdbc_password=\"mvdemo\"";
    String res = admin("<add_data_source name=\"ds2\"" + ds + "/>");
    assertTrue(res.contains("<add_data_source succeed=\"true\"/>"), res);
    res = admin("<list_data_sources/>");
    assertTrue(res.contains("ds2") && res.contains("mvdemo"), res);
    res = admin("<redefine_data_source name=\"ds2\"" + ds + " max_connections=\"2\"/>");
    assertTrue(res.contains("succeed=\"true\""), res);
    res = admin("<list_maps data_source=\"ds2\"/>");
    assertTrue(res.contains("<map name=\"DEMO_MAP\""), res);
    res = admin("<list_styles data_source=\"ds2\" style_type=\"MARKER\"/>");
    assertTrue(res.contains("M.RED"), res);
    res = admin("<list_tile_layers data_source=\"ds2\"/>");
    assertTrue(res.contains("<tile_layer name=\"DEMO\""), res);
    res = admin("<list_theme_columns data_source=\"ds2\" theme=\"CITIES\"/>");
    // Matches the exact column listing, including the space before each closing /> and the newline
    // between elements.
    assertTrue(res.contains("<column name=\"NAME\" type=\"VARCHAR2(40)\" />\n<column name=\"POP\" type=\"NUMBER\" />"), res);
    // Removing a data source takes its password again; afterwards ds2 is no longer listed.
    res = admin("<remove_data_source data_source=\"ds2\" jdbc_password=\"mvdemo\"/>");
    assertTrue(res.contains("removed=\"true\""), res);
    assertTrue(!admin("<list_data_sources/>").contains("ds2"));
    // a restart reads the configuration again and draws maps as before
    res = admin("<restart/>");
    assertTrue(res.contains("<restart succeed=\"true\""), res);
    assertTrue(admin("<list_data_sources/>").contains("mvdemo"));
    // its first map, with neither themes nor a base map: the background alone
    BufferedImage blank = ImageIO.read(new ByteArrayInputStream(WebAppTomcat.body(get(xml("/omserver",
        mapRequest("PNG_STREAM").replace("<themes><theme name=\"CITIES\"/></themes>", "")), null))));
    // The map without themes is 200 wide with no red pixel, while the full CITIES map after the
    // restart still has red.
    assertTrue(blank.getWidth() == 200 && !hasRed(blank));
    assertTrue(hasRed(ImageIO.read(new ByteArrayInputStream(WebAppTomcat.body(get(xml("/omserver", mapRequest("PNG_STREAM")), null))))));
  }

  @Test
  void mapDataServletAnswersFeaturesAsJson() throws Exception {
    // Without bbox, all CITIES come back as a GeoJSON FeatureCollection; a bbox ending at
    // longitude -100 keeps San Francisco and drops Boston.
    String all = text(get("/dataserver/mvdemo?t=CITIES", null));
    assertTrue(all.contains("FeatureCollection") && all.contains("[-122.4,37.8]") && all.contains("Boston"), all);
    String west = text(get("/dataserver/mvdemo?t=CITIES&bbox=-130,30,-100,45", null));
    assertTrue(west.contains("San Francisco") && !west.contains("Boston"), west);
    // JSONP
    assertTrue(text(get("/dataserver/mvdemo?t=CITIES&callback_id=cb", null)).startsWith("var _CBVarcb='{\"type\":\"FeatureCollection\""));
    // An unknown theme, RIVERS, yields an mds_error answer instead of features.
    assertTrue(text(get("/dataserver/mvdemo?t=RIVERS", null)).contains("mds_error"));
  }

  @Test
  void wmsFilterTurnsKvpIntoMapRequests() throws Exception {
    // Sends WMS 1.1.1 GetMap with the same box and image size as mapRequest, naming the data
    // source as an extra parameter.
    HttpURLConnection c = get("/wms?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap&LAYERS=CITIES&STYLES=&SRS=EPSG:4326"
        + "&BBOX=-130,30,-60,45&WIDTH=200&HEIGHT=100&FORMAT=image/png&DATA_SOURCE=mvdemo", null);
    assertEquals("image/png", c.getContentType());
    assertTrue(hasRed(ImageIO.read(new ByteArrayInputStream(WebAppTomcat.body(c)))));
    // In a 200 by 100 image over -130..-60 and 30..45, pixel x 22 is longitude -130 + 22 * 0.35 =
    // -122.3, and y 49 from the top is latitude 45 - 49 * 0.15 = 37.65, which is near San
    // Francisco.
    String info = text(get("/wms?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetFeatureInfo&QUERY_LAYERS=CITIES&SRS=EPSG:4326"
        + "&BBOX=-130,30,-60,45&WIDTH=200&HEIGHT=100&X=22&Y=49&INFO_FORMAT=text/xml&DATA_SOURCE=mvdemo", null));
    assertTrue(info.contains("San Francisco") && !info.contains("Boston"), info);
    // GetCapabilities must list CITIES as a named layer.
    String caps = text(get("/wms?SERVICE=WMS&VERSION=1.3.0&REQUEST=GetCapabilities", null));
    assertTrue(caps.contains("<Name>CITIES</Name>"), caps);
    // 1.3.0 gives EPSG:4326 boxes in latitude, longitude order; an unknown format is a coded exception
    c = get("/wms?SERVICE=WMS&VERSION=1.3.0&REQUEST=GetMap&LAYERS=CITIES&STYLES=&CRS=EPSG:4326"
        + "&BBOX=30,-130,45,-60&WIDTH=200&HEIGHT=100&FORMAT=image/png&DATA_SOURCE=mvdemo", null);
    assertTrue(hasRed(ImageIO.read(new ByteArrayInputStream(WebAppTomcat.body(c)))));
    String bad = text(get("/wms?SERVICE=WMS&VERSION=1.3.0&REQUEST=GetMap&LAYERS=CITIES&CRS=EPSG:4326"
        + "&BBOX=30,-130,45,-60&WIDTH=200&HEIGHT=100&FORMAT=image/tiff", null));
    assertTrue(bad.contains("code=\"InvalidFormat\""), bad);
    // no layers: a service exception
    String err = text(get("/wms?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap&SRS=EPSG:4326&BBOX=-130,30,-60,45"
        + "&WIDTH=200&HEIGHT=100&FORMAT=image/png", null));
    // A GetMap without LAYERS yields a ServiceExceptionReport that names the missing parameter.
    assertTrue(err.contains("ServiceExceptionReport") && err.contains("LAYERS"), err);
    // asked in the image, the exception is drawn in the requested format, JPEG too
    c = get("/wms?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap&SRS=EPSG:4326&BBOX=-130,30,-60,45&WIDTH=200&HEIGHT=100"
        + "&FORMAT=image/jpeg&EXCEPTIONS=application/vnd.ogc.se_inimage", null);
    // With the in-image exception format, the answer follows the requested JPEG type and keeps the
    // requested 200-pixel width.
    assertEquals("image/jpeg", c.getContentType());
    assertEquals(200, ImageIO.read(new ByteArrayInputStream(WebAppTomcat.body(c))).getWidth());
  }
}

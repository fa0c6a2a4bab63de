/*
 * Builds a small spatial schema through the thin JDBC URL, starts the packaged web application in
 * embedded Tomcat and checks what the REST catalog endpoints answer about it. database() must run
 * before start(), so the tables already exist when the map server loads its data source mvdemo.
 * get() handles every authenticated GET: it fails on any status other than 200 and strips all
 * whitespace, so expected fragments are written without spaces. The single test polls twice, first
 * for the data source and then for the tile layer, because the map server and then the tile server
 * come up in the background after Tomcat answers.
 */
package oracle.lbs.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.lbs.mapserver.WebAppTomcat;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The REST API's listings of the data source mvdemo of the shipped configuration (the database
 * stand-in): data sources and their contents, styles, themes and their statistics, base maps, spatial
 * tables and their columns, spatial models.
 */
public class RestCatalogWebAppTest {

  /**
   * JUnit's fresh per-test folder; it holds the database folder, the tile storage root named in
   * the cached map definition and Tomcat's base.
   */
  @TempDir
  Path dir;

  private Tomcat tomcat;
  /**
   * REST root URL, built from the port the connector actually listens on rather than a fixed one.
   */
  private String base;
  private final HttpClient http = HttpClient.newHttpClient();

  /**
   * Clearing the property keeps a later test in the same JVM from connecting to this test's
   * database folder.
   */
  @AfterEach
  void stop() throws Exception {
    System.clearProperty("oracle.jdbc.h2dir");
    WebAppTomcat.stop(tomcat);
  }

  /**
   * Creates tables shaped like the spatial dictionary views and fills each with just enough rows
   * for one endpoint: one city, its geometry metadata, two styles, a theme, a base map using that
   * theme, the SRS 8307, a network and a cached tile map.
   */
  private void database() throws Exception {
    // The property is set before the driver is loaded and before the connection opens, so the
    // database files land under the temporary folder.
    System.setProperty("oracle.jdbc.h2dir", dir.resolve("h2").toString());
    // Loading the driver class registers it with DriverManager before getConnection is called.
    Class.forName("oracle.jdbc.OracleDriver");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:mvdemo", "mvdemo", "mvdemo");
         Statement st = c.createStatement()) {
      st.execute("CREATE TABLE CITIES (ID NUMBER, NAME VARCHAR2(40), LOCATION JAVA_OBJECT)");
      st.execute("INSERT INTO CITIES VALUES (1, 'Lyon', SDO_GEOMETRY(2001, 8307, SDO_POINT_TYPE(4.8, 45.7, NULL), NULL, NULL))");
      // The dimension bounds here, -180..180 and -90..90, are what the extent endpoint later
      // returns, not the bounds of the single Lyon point.
      st.execute("CREATE TABLE USER_SDO_GEOM_METADATA (TABLE_NAME VARCHAR2(32), COLUMN_NAME VARCHAR2(1024),"
          + " DIMINFO JAVA_OBJECT ARRAY, SRID NUMBER)");
      st.execute("INSERT INTO USER_SDO_GEOM_METADATA VALUES ('CITIES', 'LOCATION',"
          + " SDO_DIM_ARRAY(SDO_DIM_ELEMENT('X', -180, 180, 0.05), SDO_DIM_ELEMENT('Y', -90, 90, 0.05)), 8307)");
      st.execute("CREATE TABLE USER_SDO_STYLES (NAME VARCHAR2(32), TYPE VARCHAR2(32), DESCRIPTION VARCHAR2(4000),"
          + " DEFINITION CLOB, IMAGE BLOB, GEOMETRY JAVA_OBJECT)");
      // M.CIRCLE is inserted before C.RED, yet the full listing expects C.RED first, so that
      // assertion checks the server's ordering rather than insertion order.
      st.execute("INSERT INTO USER_SDO_STYLES (NAME, TYPE, DEFINITION) VALUES ('M.CIRCLE', 'MARKER',"
          + " '<svg width=\"1in\" height=\"1in\"><desc/><g class=\"marker\" style=\"fill:#ff0000\"><circle cx=\"5\" cy=\"5\" r=\"5\"/></g></svg>')");
      st.execute("INSERT INTO USER_SDO_STYLES (NAME, TYPE, DEFINITION) VALUES ('C.RED', 'COLOR',"
          + " '<svg width=\"1in\" height=\"1in\"><desc/><g class=\"color\" style=\"fill:#ff0000\"><rect width=\"50\" height=\"50\"/></g></svg>')");
      st.execute("CREATE TABLE USER_SDO_THEMES (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(4000), BASE_TABLE VARCHAR2(64),"
          + " GEOMETRY_COLUMN VARCHAR2(2048), STYLING_RULES CLOB)");
      st.execute("INSERT INTO USER_SDO_THEMES VALUES ('THEME_CITIES', 'the cities', 'CITIES', 'LOCATION',"
          + " '<styling_rules><rule><features style=\"M.CIRCLE\"/><label column=\"NAME\" style=\"T.NAME\">1</label></rule></styling_rules>')");
      st.execute("CREATE TABLE USER_SDO_MAPS (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(4000), DEFINITION CLOB)");
      st.execute("INSERT INTO USER_SDO_MAPS VALUES ('FRANCE', 'a base map', '<map_definition><theme name=\"THEME_CITIES\"/></map_definition>')");
      // The SRS row for 8307 lives in MDSYS, the schema the server queries for coordinate systems.
      st.execute("CREATE SCHEMA IF NOT EXISTS MDSYS");
      st.execute("CREATE TABLE MDSYS.CS_SRS (CS_NAME VARCHAR2(80), SRID NUMBER, AUTH_SRID NUMBER, AUTH_NAME VARCHAR2(80), WKTEXT VARCHAR2(2000))");
      st.execute("INSERT INTO MDSYS.CS_SRS VALUES ('Longitude / Latitude (WGS 84)', 8307, 8307, 'Oracle',"
          + " 'GEOGCS [ \"Longitude / Latitude (WGS 84)\", DATUM [\"WGS 84\", SPHEROID [\"WGS 84\", 6378137, 298.257223563]],"
          + " PRIMEM [ \"Greenwich\", 0.000000 ], UNIT [\"Decimal Degree\", 0.01745329251994330]]')");
      // The network listed here is what both /v1/spatialmodels and the GET_CONTENTS Network node
      // report.
      st.execute("CREATE TABLE USER_SDO_NETWORK_METADATA (NETWORK VARCHAR2(32))");
      st.execute("INSERT INTO USER_SDO_NETWORK_METADATA VALUES ('ROADNET')");
      st.execute("CREATE TABLE USER_SDO_CACHED_MAPS (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(400), IS_INTERNAL VARCHAR2(3),"
          + " BASE_MAP VARCHAR2(32), DEFINITION CLOB, MAP_ADAPTER BLOB, IS_ONLINE VARCHAR2(3), TILES_TABLE VARCHAR2(32))");
      // The tile root ends with a file separator under dir/tiles; the layer is online ('YES') so
      // that the SET_OFFLINE call later has a visible effect.
      st.execute("INSERT INTO USER_SDO_CACHED_MAPS VALUES ('FRANCE_TILES', NULL, 'YES', 'FRANCE',"
          + " '<map_tile_layer name=\"FRANCE_TILES\" image_format=\"PNG\"><internal_map_source data_source=\"mvdemo\" base_map=\"FRANCE\"/>"
          + "<tile_storage root_path=\"" + dir.resolve("tiles") + File.separator + "\"/>"
          + "<coordinate_system srid=\"8307\" minX=\"-180\" maxX=\"180\" minY=\"-90\" maxY=\"90\"/><tile_image width=\"256\" height=\"256\"/>"
          + "<zoom_levels levels=\"3\" min_tile_width=\"45\" max_tile_width=\"180\"/></map_tile_layer>', NULL, 'YES', NULL)");
    }
  }

  /**
   * Must follow database(); the map server then starts in the background with the data source.
   */
  private void start() throws Exception {
    tomcat = WebAppTomcat.start(dir, WebAppTomcat.WEBAPP);
    base = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/mapviewer/rest";
  }

  /**
   * Every call sends basic credentials for the admin user and passes the path as the assertion
   * message, so a failing status names the endpoint.
   */
  private String get(String path) throws Exception {
    HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create(base + path))
        .header("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:pw1".getBytes(StandardCharsets.UTF_8)))
        .build(), HttpResponse.BodyHandlers.ofString());
    assertEquals(200, r.statusCode(), path);
    // Collapsing whitespace makes assertions independent of the JSON's formatting, e.g. the error
    // title becomes "Thedatasource(parameterds)ismissing.".
    return r.body().replaceAll("\\s+", "");
  }

  @Test
  void listsTheDataSourceCatalog() throws Exception {
    database();
    start();
    // the map server starts in the background, its data source with it
    String ds = get("/v1/datasources");
    // At most 100 retries 100 ms apart, about ten seconds, before the assertion below reports the
    // last body.
    for (int i = 0; i < 100 && !ds.contains("\"name\":\"mvdemo\""); i++) {
      Thread.sleep(100);
      ds = get("/v1/datasources");
    }
    // The listing must show the data source while masking its password as asterisks.
    assertTrue(ds.contains("\"name\":\"mvdemo\"") && ds.contains("\"password\":\"*****\""), ds);

    assertTrue(get("/v1/styles?ds=mvdemo").contains("\"items\":[{\"name\":\"C.RED\",\"type\":\"COLOR\"},{\"name\":\"M.CIRCLE\",\"type\":\"MARKER\"}]"));
    // The type parameter filters the list down to the one MARKER style.
    assertTrue(get("/v1/styles?ds=mvdemo&type=MARKER").contains("\"items\":[{\"name\":\"M.CIRCLE\",\"type\":\"MARKER\"}]"));
    // an error's title is the map server's message text
    assertTrue(get("/v1/styles").contains("\"title\":\"Thedatasource(parameterds)ismissing.\",\"type\"")
        && get("/v1/styles").contains("\"o:errorCode\":\"MAPVIEWER-09002\""));
    assertTrue(get("/v1/themes?ds=mvdemo").contains("\"items\":[{\"name\":\"THEME_CITIES\",\"type\":\"geometry\"}]"));
    String theme = get("/v1/themes/THEME_CITIES?ds=mvdemo");
    // Base table, geometry column and SRID come from USER_SDO_THEMES joined with the geometry
    // metadata row.
    assertTrue(theme.contains("\"base_table\":\"CITIES\",\"geom_column\":\"LOCATION\",\"srid\":\"8307\""), theme);
    assertTrue(get("/v1/basemaps?ds=mvdemo").contains("\"items\":[{\"baseMap\":\"FRANCE\"}]"));
    // The base map's themes arrive as one string "[THEME_CITIES]", not as a JSON array.
    assertTrue(get("/v1/basemaps/FRANCE?ds=mvdemo").contains("\"themes\":\"[THEME_CITIES]\""));
    assertTrue(get("/v1/spatialtables?ds=mvdemo").contains("{\"name\":\"CITIES\",\"spatialColumn\":\"LOCATION\",\"type\":\"geometry\",\"srid\":8307}"));
    assertTrue(get("/v1/spatialtables/extent?ds=mvdemo&table=CITIES&column=LOCATION")
        .contains("\"xmin\":-180.0,\"ymin\":-90.0,\"xmax\":180.0,\"ymax\":90.0"));
    // The network metadata table has no SRID column, and the listing reports srid 0.
    assertTrue(get("/v1/spatialmodels?ds=mvdemo").contains("\"items\":[{\"name\":\"ROADNET\",\"type\":\"network\",\"srid\":0}]"));
    String contents = get("/v1/datasources/mvdemo?action=GET_CONTENTS");
    assertTrue(contents.contains("\"title\":\"Network\",\"attr\":{\"id\":\"netModel\"},\"children\":[{\"title\":\"ROADNET\""), contents);
    // the columns but the geometry, typed by the classes of their values
    String attrs = get("/v1/attributes/CITIES?ds=mvdemo");
    assertTrue(attrs.contains("{\"name\":\"NAME\",\"type\":\"string\"}") && !attrs.contains("LOCATION"), attrs);

    // the tile layers of the tile server, which starts once the map server is up
    String layers = get("/v1/tilelayers?ds=mvdemo");
    // Same ten-second polling as above, because the tile server only starts once the map server is
    // up.
    for (int i = 0; i < 100 && !layers.contains("FRANCE_TILES"); i++) {
      Thread.sleep(100);
      layers = get("/v1/tilelayers?ds=mvdemo");
    }
    assertTrue(layers.contains("\"tileLayerName\":\"FRANCE_TILES\""), layers);
    assertTrue(get("/v1/tilelayers/FRANCE_TILES?ds=mvdemo").contains("FRANCE"));
    // An unknown layer is also answered with status 200, with its error code in the body.
    assertTrue(get("/v1/tilelayers/NONE?ds=mvdemo").contains("MAPVIEWER-09029"));
    // taken offline (a POST, with the session's CSRF token from the server's origin)
    HttpRequest.Builder offline = HttpRequest.newBuilder(URI.create(base + "/v1/tilelayers/FRANCE_TILES?ds=mvdemo&action=SET_OFFLINE"))
        .POST(HttpRequest.BodyPublishers.ofString("")).header("Content-Type", "text/plain")
        .header("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:pw1".getBytes(StandardCharsets.UTF_8)))
        .header("X-CSRF-Token-MVS", "t0ken").header("Cookie", "X-CSRF-MVS=t0ken").header("Origin", base.replace("/mapviewer/rest", ""));
    // MAPVIEWER-09000 is the success code, as the geocache check below also shows; the status code
    // is not checked here.
    assertTrue(http.send(offline.build(), HttpResponse.BodyHandlers.ofString()).body().contains("MAPVIEWER-09000"));
    // The listing now reflects the offline state set by the POST.
    assertTrue(get("/v1/tilelayers?ds=mvdemo").contains("\"onLine\":false"));
    // the tile server's counters as an MBean
    MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    // The MBean is looked up in the platform server's default domain; only the counter's type is
    // checked, not its value.
    assertTrue(mbs.getAttribute(new ObjectName(mbs.getDefaultDomain() + ":name=MCSConfig"), "NumberOfTileImageRequests") instanceof Long);
    assertTrue(get("/v1/geocache/size").contains("\"o:successCode\":\"MAPVIEWER-09000\""));

    // the statistics of a predefined theme's base table, from the database's dictionary
    String stats = get("/v1/themes/properties/THEME_CITIES?ds=mvdemo&property=statistics");
    // numRows is 1 because CITIES holds the single Lyon row.
    assertTrue(stats.contains("\"themeType\":\"GEOMETRY\",\"numRows\":1,") && stats.contains("\"baseTable\":\"CITIES\""), stats);
  }
}

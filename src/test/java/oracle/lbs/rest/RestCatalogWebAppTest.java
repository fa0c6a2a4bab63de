package oracle.lbs.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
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

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The REST API's listings of the data source mvdemo of the shipped configuration (the database
 * stand-in): data sources, styles, themes, base maps, spatial tables and their columns.
 */
public class RestCatalogWebAppTest {

  @TempDir
  Path dir;

  private Tomcat tomcat;
  private String base;
  private final HttpClient http = HttpClient.newHttpClient();

  @AfterEach
  void stop() throws Exception {
    System.clearProperty("oracle.jdbc.h2dir");
    if (tomcat != null) {
      tomcat.stop();
      tomcat.destroy();
    }
  }

  private void database() throws Exception {
    System.setProperty("oracle.jdbc.h2dir", dir.resolve("h2").toString());
    Class.forName("oracle.jdbc.OracleDriver");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:mvdemo", "mvdemo", "mvdemo");
         Statement st = c.createStatement()) {
      st.execute("CREATE TABLE CITIES (ID NUMBER, NAME VARCHAR2(40), LOCATION JAVA_OBJECT)");
      st.execute("INSERT INTO CITIES VALUES (1, 'Lyon', SDO_GEOMETRY(2001, 8307, SDO_POINT_TYPE(4.8, 45.7, NULL), NULL, NULL))");
      st.execute("CREATE TABLE USER_SDO_GEOM_METADATA (TABLE_NAME VARCHAR2(32), COLUMN_NAME VARCHAR2(1024),"
          + " DIMINFO JAVA_OBJECT ARRAY, SRID NUMBER)");
      st.execute("INSERT INTO USER_SDO_GEOM_METADATA VALUES ('CITIES', 'LOCATION',"
          + " SDO_DIM_ARRAY(SDO_DIM_ELEMENT('X', -180, 180, 0.05), SDO_DIM_ELEMENT('Y', -90, 90, 0.05)), 8307)");
      st.execute("CREATE TABLE USER_SDO_STYLES (NAME VARCHAR2(32), TYPE VARCHAR2(32), DESCRIPTION VARCHAR2(4000),"
          + " DEFINITION CLOB, IMAGE BLOB, GEOMETRY JAVA_OBJECT)");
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
    }
  }

  private void start() throws Exception {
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
    base = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/mapviewer/rest";
  }

  private String get(String path) throws Exception {
    HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create(base + path))
        .header("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:pw1".getBytes(StandardCharsets.UTF_8)))
        .build(), HttpResponse.BodyHandlers.ofString());
    assertEquals(200, r.statusCode(), path);
    return r.body().replaceAll("\\s+", "");
  }

  @Test
  void listsTheDataSourceCatalog() throws Exception {
    database();
    start();
    // the map server starts in the background, its data source with it
    String ds = get("/v1/datasources");
    for (int i = 0; i < 100 && !ds.contains("\"name\":\"mvdemo\""); i++) {
      Thread.sleep(100);
      ds = get("/v1/datasources");
    }
    assertTrue(ds.contains("\"name\":\"mvdemo\"") && ds.contains("\"password\":\"*****\""), ds);

    System.out.println("STYLES " + get("/v1/styles?ds=mvdemo"));
    System.out.println("STYLESM " + get("/v1/styles?ds=mvdemo&type=MARKER"));
    System.out.println("THEMES " + get("/v1/themes?ds=mvdemo"));
    System.out.println("THEME " + get("/v1/themes/THEME_CITIES?ds=mvdemo"));
    System.out.println("BASEMAPS " + get("/v1/basemaps?ds=mvdemo"));
    System.out.println("BASEMAP " + get("/v1/basemaps/FRANCE?ds=mvdemo"));
    System.out.println("TABLES " + get("/v1/spatialtables?ds=mvdemo"));
    System.out.println("EXTENT " + get("/v1/spatialtables/extent?ds=mvdemo&table=CITIES&column=LOCATION"));
    System.out.println("MODELS " + get("/v1/spatialmodels?ds=mvdemo"));
    System.out.println("ATTRS " + get("/v1/attributes/CITIES?ds=mvdemo"));
    System.out.println("NODS " + get("/v1/styles"));
    System.out.println("DSGET " + get("/v1/datasources/mvdemo?action=GET_TYPE"));
    System.out.println("TL " + get("/v1/tilelayers?ds=mvdemo"));
    System.out.println("GC " + get("/v1/geocache/size"));
  }
}

/*
 * Runs the map viewer web application in an embedded Tomcat over a demo data source and drives its
 * tile server over HTTP. It covers tiles, UTF grids, status and client configuration, the WMTS and
 * TMS fronts, admin posts that add layers and run clear, prefetch and zip tasks, tiles kept in a
 * database table, theme caches and localized strings. start builds the data source tables, copies
 * WEB-INF into a temporary folder, names a tile root in the configuration, and waits for the tile
 * server's log message before any test runs. All tests share one server, the temporary folder and
 * the port. Tiles are planted on disk at the paths tileFile gets from the running layer, so served
 * bytes can be compared with known ones.
 */
package oracle.lbs.mapcache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import oracle.lbs.mapcache.cache.Tile;
import oracle.lbs.mapserver.DemoDataSource;
import oracle.lbs.mapserver.WebAppTomcat;
import oracle.mapviewer.share.util.LogFactory;

import org.apache.catalina.startup.Tomcat;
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

  /**
   * Holds the data source, the webapp copy, the tile roots and the private root; the layer DEMO
   * keeps its tiles under its tiles subfolder.
   */
  private static Path dir;
  private static Tomcat tomcat;
  /**
   * The port the connector actually bound, read once Tomcat is up and used in every request URL.
   */
  private static int port;

  @BeforeAll
  static void start() throws Exception {
    dir = Files.createTempDirectory("mapcache");
    // the data source's cities, their theme and base map DEMO_MAP, and the tile layer DEMO of it
    DemoDataSource.create(dir, "create table user_sdo_cached_maps (NAME varchar2(32), DESCRIPTION varchar2(400),"
        + " IS_INTERNAL varchar2(3), BASE_MAP varchar2(32), DEFINITION clob, MAP_ADAPTER blob,"
        + " IS_ONLINE varchar2(3), TILES_TABLE varchar2(32))",
        "insert into user_sdo_cached_maps values('DEMO', null, 'YES', 'DEMO_MAP', '"
        + "<map_tile_layer name=\"DEMO\" image_format=\"PNG\" utfgrid=\"true\">"
        + "<internal_map_source data_source=\"mvdemo\" base_map=\"DEMO_MAP\"/>"
        + "<tile_storage root_path=\"" + dir.resolve("tiles") + File.separator + "\"/>"
        + "<coordinate_system srid=\"4326\" minX=\"-180\" maxX=\"180\" minY=\"-90\" maxY=\"90\"/>"
        + "<tile_image width=\"256\" height=\"256\"/>"
        + "<zoom_levels levels=\"3\" min_tile_width=\"45\" max_tile_width=\"180\"/></map_tile_layer>', null, 'YES', null)",
        // the layer DEMODB of the cities' theme (no base map), its tiles kept in a table
        "insert into user_sdo_cached_maps values('DEMODB', null, 'YES', null, '"
        + "<map_tile_layer name=\"DEMODB\" image_format=\"PNG\">"
        + "<internal_map_source data_source=\"mvdemo\"><theme name=\"CITIES\"/></internal_map_source><tile_storage table=\"DEMO_TILES\"/>"
        + "<coordinate_system srid=\"4326\" minX=\"-180\" maxX=\"180\" minY=\"-90\" maxY=\"90\"/>"
        + "<zoom_levels levels=\"2\" min_tile_width=\"90\" max_tile_width=\"180\"/></map_tile_layer>', null, 'YES', null)",
        "create table DEMO_TILES (TILE_LAYER varchar2(32), ZOOM_LEVEL number, X number, Y number,"
        + " MODIFIED timestamp, DATA blob)",
        // the registry of theme caches, as the tile server writes it
        "create sequence SDO_CACHED_THEME_ID_SEQ",
        "create table user_sdo_cached_themes (ID varchar2(32), THEME varchar2(32), IS_ONLINE varchar2(3),"
        + " DEFINITION clob, LAST_USED timestamp, TILES_TABLE varchar2(32))");
    // Set before the web application starts, so the value is already in place while the
    // application initializes.
    System.setProperty("mapviewer.private_root", dir.resolve("private").toString());
    // the tile server is up when it has loaded the tile admin tasks of its data sources
    CountDownLatch tasksLoaded = new CountDownLatch(1);
    // Added before Tomcat starts so the log message, which can come at any moment after start, is
    // not missed; later matching messages count down a latch that is already at zero and change
    // nothing.
    LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER).addHandler(new Handler() {
      public void publish(LogRecord r) {
        if (r.getMessage() != null && r.getMessage().contains("finished loading tile admin tasks"))
          tasksLoaded.countDown();
      }
      public void flush() {
      }
      public void close() {
      }
    });
    // the web application runs from a copy in the test's folder: its public root, where the
    // server keeps its images (images/); its configuration names the tile folder (a root set
    // before in this JVM is kept otherwise)
    Path src = Path.of("004_oracle/src/main/webapp"), webapp = dir.resolve("webapp");
    // Files.walk lists a folder before its contents, so each directory is copied, as an empty
    // folder, before its files; only the webapp root has to be created first.
    try (Stream<Path> files = Files.walk(src.resolve("WEB-INF"))) {
      // Casting the method reference to Iterable lets the stream be looped with for-each while the
      // try block still closes it.
      for (Path f : (Iterable<Path>) files::iterator)
        Files.copy(f, Files.createDirectories(webapp).resolve(src.relativize(f).toString()));
    }
    Path cfg = webapp.resolve("WEB-INF/conf/mapViewerConfig.xml");
    // Inserts a map_tile_server element right before the closing root tag, naming a default tile
    // root under the test folder.
    Files.writeString(cfg, Files.readString(cfg).replace("</MapperConfig>", "<map_tile_server><tile_storage"
        + " default_root_path=\"" + dir.resolve("tilecache") + "\"/></map_tile_server></MapperConfig>"));
    tomcat = WebAppTomcat.start(dir, webapp.toString());
    port = tomcat.getConnector().getLocalPort();
    // the tile server starts in the background once the map server is up
    tasksLoaded.await(30, TimeUnit.SECONDS);
  }

  @AfterAll
  static void stop() throws Exception {
    WebAppTomcat.stop(tomcat);
  }

  private static HttpURLConnection get(String path) throws Exception {
    // Only opens the connection under the /mapviewer context; nothing is sent until a body or
    // output stream is used.
    return (HttpURLConnection) new URL("http://localhost:" + port + "/mapviewer" + path).openConnection();
  }

  private static String text(String path) throws Exception {
    return new String(WebAppTomcat.body(get(path)), StandardCharsets.UTF_8);
  }

  /** an admin request of the map_admin user, with the CSRF token in its cookie and header or without */
  private static String post(String xml, boolean withToken) throws Exception {
    // Every admin request is a form post to /mcsadmin carrying the XML in the single field
    // xml_request.
    HttpURLConnection c = get("/mcsadmin");
    // Basic credentials of the map_admin user are sent whether or not the token is.
    c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:pw1".getBytes(StandardCharsets.UTF_8)));
    if (withToken) {
      // With the token, the request gives a same-origin referer and carries the same value in both
      // the cookie and the header.
      c.setRequestProperty("Referer", "http://localhost:" + port + "/mapviewer/");
      c.setRequestProperty("Cookie", "X-CSRF-MVS=t0ken");
      c.setRequestProperty("X-CSRF-Token-MVS", "t0ken");
    }
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      // URL-encoding keeps the XML's quotes, angle brackets and ampersands inside the one form
      // field.
      out.write(("xml_request=" + URLEncoder.encode(xml, "UTF-8")).getBytes(StandardCharsets.UTF_8));
    }
    return new String(WebAppTomcat.body(c), StandardCharsets.UTF_8);
  }

  private static Path tileFile(int level, long mx, long my) throws Exception {
    // The path comes from the running layer DEMO itself, so tests plant and check files exactly
    // where the server reads and writes them.
    return Path.of(new Tile(MCSServlet.server.getMapCacheByName("mvdemo", "DEMO"), mx, my, level).getTileFilePath());
  }

  /** the layer's tile 0/0_0 shows the cities in red: the box of its red pixels */
  private static Rectangle assertRedTile(String layer) throws Exception {
    BufferedImage img = ImageIO.read(new ByteArrayInputStream(
        WebAppTomcat.body(get("/mcserver?request=gettile&mapcache=" + layer + "&zoomlevel=0&mx=0&my=0&format=PNG"))));
    assertEquals(256, img.getWidth());
    Rectangle red = null;
    for (int x = 0; x < 256; x++)
      for (int y = 0; y < 256; y++)
        if ((img.getRGB(x, y) & 0xffffff) == 0xff0000) {
          // The first red pixel seeds the box and each later one grows it; for example, pixels at
          // 3,4 and 10,2 give x 3..11 and y 2..5, a box 8 wide and 3 high.
          if (red == null)
            red = new Rectangle(x, y, 1, 1);
          red.add(new Rectangle(x, y, 1, 1));
        }
    // Fails when the tile has no pure red pixel at all.
    assertTrue(red != null);
    return red;
  }

  /** a tile image, marked at a pixel */
  private static byte[] png(int x, int y) throws Exception {
    // A transparent ARGB image with a single green pixel at x,y, so tiles marked at different
    // pixels encode to different bytes.
    BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
    img.setRGB(x, y, 0xff00ff00);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    return out.toByteArray();
  }

  /** a tile put on disk where the layer keeps it */
  private static byte[] storeTile(int level, long mx, long my) throws Exception {
    Path file = tileFile(level, mx, my);
    Files.createDirectories(file.getParent());
    // The mesh position becomes the marked pixel, so each stored tile differs; mx and my must stay
    // below 256.
    Files.write(file, png((int) mx, (int) my));
    // Reads the file back so callers compare against the exact bytes on disk.
    return Files.readAllBytes(file);
  }

  @Test
  void tilesStatusAndClientConfig() throws Exception {
    assertTrue(MCSServlet.server != null, "the tile server started");
    byte[] tile = storeTile(1, 0, 0);
    // The planted level 1 tile must come back byte for byte, so a tile already on disk is served
    // as it is.
    assertArrayEquals(tile, WebAppTomcat.body(get("/mcserver?request=gettile&mapcache=mvdemo.DEMO&zoomlevel=1&mx=0&my=0&format=PNG")));

    // a tile not on disk is rendered by the map server (the two cities in red) and then kept
    Path rendered = tileFile(0, 0, 0);
    assertFalse(Files.exists(rendered));
    assertRedTile("mvdemo.DEMO");
    assertTrue(Files.exists(rendered));
    // the tile's UTF grid holds the keys of the two cities drawn in it
    String grid = text("/mcserver?request=getutfgrid&mapcache=mvdemo.DEMO&zoomlevel=0&mx=0&my=0");
    // The keys list must start with 1 and 2, in that order.
    assertTrue(grid.startsWith("{\"keys\":[\"1\",\"2\"]"), grid);

    String status = text("/mcserver?request=getcachestatus");
    assertTrue(status.contains("DEMO"), status);
    String config = text("/mcserver?request=getclientconfig&mapcache=mvdemo.DEMO&configformat=json");
    // Checked as text, so the JSON must have a space after the colon of the name pair.
    assertTrue(config.contains("\"name\": \"DEMO\"") && config.contains("\"srid\""), config);

    // an unknown request is an error
    assertTrue(text("/mcserver?request=paint").contains("mcs_error"));
  }

  @Test
  void wmtsAndTmsFronts() throws Exception {
    // WMTS: the capabilities name the layer and its tile matrices; a RESTful tile counts its rows
    // down from the top of the level's mesh
    String caps = text("/wmts?SERVICE=WMTS&REQUEST=GetCapabilities");
    // Tile matrix identifiers are the layer name, a colon and the level number, as mvdemo.DEMO:1.
    assertTrue(caps.contains("<ows:Identifier>mvdemo.DEMO</ows:Identifier>") && caps.contains("mvdemo.DEMO:1"), caps);
    // maxMeshY is the top row of level 1's mesh; WMTS row 0 maps to it.
    long top = MCSServlet.server.getMapCacheByName("mvdemo", "DEMO").config.zoomLevels.getZoomLevel(1).maxMeshY;
    byte[] topTile = storeTile(1, 1, top);
    // The last three path parts are level 1, row 0 and column 1, which is the tile planted at mesh
    // x 1 and the top mesh row.
    assertArrayEquals(topTile, WebAppTomcat.body(get("/wmts/mvdemo.DEMO/png/mvdemo.DEMO/1/0/1.png")));

    // the features at a pixel of a tile are asked of the map server (of the first theme of the
    // layer's base map)
    String info = text("/wmts?SERVICE=WMTS&REQUEST=GetFeatureInfo&LAYER=mvdemo.DEMO&TILEMATRIXSET=mvdemo.DEMO"
        + "&TILEMATRIX=mvdemo.DEMO:0&TILEROW=0&TILECOL=0&I=82&J=74&INFOFORMAT=text/xml&FORMAT=image/png");
    // The reply must open as XML and contain no error text anywhere.
    assertTrue(info.startsWith("<?xml") && !info.contains("error"), info);

    // TMS: the tile maps list the layer; a tile path is a tile request of the mesh position
    // the service's root is also at its version's path
    assertEquals(text("/tms"), text("/tms/1.0.0/"));
    String maps = text("/tms?req=list_tilemaps");
    // Compared upper-cased, so the listing may give the layer's name in either case.
    assertTrue(maps.toUpperCase().contains("MVDEMO.DEMO"), maps);
    byte[] tile = storeTile(1, 2, 1);
    // The path parts are level 1, x 2 and y 1; the y is used as the mesh y with no flip from the
    // top as in WMTS.
    assertArrayEquals(tile, WebAppTomcat.body(get("/tms/mvdemo.DEMO/1/2/1.png")));
  }

  @Test
  void clearAndSeedTasks() throws Exception {
    Path file = tileFile(2, 0, 0);
    storeTile(2, 0, 0);
    String clear = "<map_tile_server_admin_request><tile_admin_task operation=\"clear_tiles\""
        + " data_source=\"mvdemo\" map_tile_layer=\"DEMO\" zoom_levels=\"2\"/></map_tile_server_admin_request>";
    // the map_admin role alone is not enough: the request must come with its CSRF token
    assertTrue(post(clear, false).contains("MAPVIEWER-06037"));
    assertTrue(Files.exists(file));
    String reply = post(clear, true);
    // DEMO's level 2 has tiles 45 degrees wide: 360/45 by 180/45 gives 8 x 4 = 32 tiles, the total
    // the reply must report.
    assertTrue(reply.contains("<request_status>Submitted</request_status>") && reply.contains("total_tile_number=\"32\""), reply);
    // The clear runs in the background, so the file is polled up to 100 times at 100 ms, about ten
    // seconds.
    for (int i = 0; i < 100 && Files.exists(file); i++)
      Thread.sleep(100);
    assertFalse(Files.exists(file));

    // seeding: the tiles of a box are rendered and stored
    Path seeded = tileFile(1, 2, 0);
    reply = post("<map_tile_server_admin_request><tile_admin_task operation=\"prefetch_tiles\" data_source=\"mvdemo\""
        + " map_tile_layer=\"DEMO\" zoom_levels=\"1\" bounding_box=\"0,-90,90,0\"/></map_tile_server_admin_request>", true);
    assertTrue(reply.contains("total_tile_number=\"1\""), reply);
    for (int i = 0; i < 100 && !Files.exists(seeded); i++)
      Thread.sleep(100);
    assertTrue(Files.exists(seeded));

    String tasks = post("<map_tile_server_admin_request><tile_admin_task operation=\"get_status\""
        + " data_source=\"mvdemo\" map_tile_layer=\"DEMO\"/></map_tile_server_admin_request>", true);
    // get_status without an id lists the layer's tasks, which include the clear and the prefetch
    // run above.
    assertTrue(tasks.contains("type=\"CLEAR\"") && tasks.contains("type=\"PREFETCH\""), tasks);
  }

  /** a tile admin task request on the layer DEMO: the rest of its element follows the layer */
  private static String task(String operation, String rest) throws Exception {
    // rest must also close the tile_admin_task element, either with "/>" or with ">" followed by
    // content and its closing tag.
    return post("<map_tile_server_admin_request><tile_admin_task operation=\"" + operation + "\" data_source=\"mvdemo\""
        + " map_tile_layer=\"DEMO\"" + rest + "</map_tile_server_admin_request>", true);
  }

  private static String requestId(String reply) {
    // 12 is the length of "<request_id>", so the id starts right after the opening tag; the reply
    // must contain both tags.
    return reply.substring(reply.indexOf("<request_id>") + 12, reply.indexOf("</request_id>"));
  }

  @Test
  void tasksAreAddressedByTheirIds() throws Exception {
    // in memory (the data source has no USER_SDO_TILE_ADMIN_TASKS): two tasks that wait for their time
    String later = " zoom_levels=\"2\"><schedule start_time=\"2099-01-01 00:00:00\"/></tile_admin_task>";
    String a = requestId(task("clear_tiles", later)), b = requestId(task("clear_tiles", later));
    assertFalse(a.equals(b), a);
    assertTrue(task("stop", " id=\"" + a + "\"/>").contains("Succeeded."));
    assertTrue(task("get_status", " id=\"" + a + "\"/>").contains("status=\"STOPPED\""));
    assertTrue(task("get_status", " id=\"" + b + "\"/>").contains("status=\"PENDING\""));
    // The estimate for b counts level 2's 8 x 4 = 32 tiles.
    assertTrue(task("get_estimates", " id=\"" + b + "\"/>").contains("<estimates total_tile_number=\"32\""));
    task("remove", " id=\"" + a + "\"/>");
    // After remove, the server no longer knows a.
    assertTrue(task("stop", " id=\"" + a + "\"/>").contains("Request not found!"));

    // in the data source's USER_SDO_TILE_ADMIN_TASKS (read when the tile server starts): its ids
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:mvdemo", "mvdemo", "mvdemo");
         Statement st = c.createStatement()) {
      // The table is created only now, so the tasks above stayed in memory; the restart that
      // follows makes the server read it.
      st.execute("create table user_sdo_tile_admin_tasks (ID number generated by default as identity,"
          + " DESCRIPTION varchar2(200), SUBMITTED_BY varchar2(100), CACHED_MAP_NAME varchar2(32), TYPE varchar2(10),"
          + " BOUND java_object, ZOOM_LEVELS number array, PARTITION_WIDTH number, SCHEDULE clob, STATUS varchar2(20),"
          + " PROGRESS clob)");
      assertTrue(post("<map_tile_server_admin_request><restart/></map_tile_server_admin_request>", true).contains("Succeeded!"));
      // The only '">' in later closes zoom_levels="2", so the replace puts bounding_box into the
      // task's start tag.
      String id = requestId(task("prefetch_tiles", later.replace("\">", "\" bounding_box=\"0,-90,90,0\">")));
      task("stop", " id=\"" + id + "\"/>");
      // The id is numeric and is joined straight into the query.
      ResultSet rs = st.executeQuery("select STATUS, CACHED_MAP_NAME from user_sdo_tile_admin_tasks where ID = " + id);
      assertTrue(rs.next() && rs.getString(1).equals("STOPPED") && rs.getString(2).equals("DEMO"));
      // read back by the next start, among the layer's tasks
      post("<map_tile_server_admin_request><restart/></map_tile_server_admin_request>", true);
      // The whole start tag is matched, so id, type and status must appear in this order.
      assertTrue(task("get_status", "/>").contains("<tile_admin_task id=\"" + id + "\" type=\"PREFETCH\" status=\"STOPPED\""));
      task("remove", " id=\"" + id + "\"/>");
      // remove also deletes the task's row from the table.
      assertFalse(st.executeQuery("select 1 from user_sdo_tile_admin_tasks where ID = " + id).next());
    }
  }

  @Test
  void tileLayerAdmin() throws Exception {
    // DEMO2 uses the same base map, its own tile folder and two levels.
    String def = "<map_tile_layer name=\"DEMO2\" image_format=\"PNG\">"
        + "<internal_map_source data_source=\"mvdemo\" base_map=\"DEMO_MAP\"/>"
        + "<tile_storage root_path=\"" + dir.resolve("tiles2") + File.separator + "\"/>"
        + "<coordinate_system srid=\"4326\" minX=\"-180\" maxX=\"180\" minY=\"-90\" maxY=\"90\"/>"
        + "<zoom_levels levels=\"2\" min_tile_width=\"90\" max_tile_width=\"180\"/></map_tile_layer>";
    assertTrue(post("<map_tile_server_admin_request><add_map_tile_layer data_source=\"mvdemo\">" + def
        + "</add_map_tile_layer></map_tile_server_admin_request>", true).contains("Succeeded!"));
    assertTrue(text("/mcserver?request=getcachestatus").contains("name=\"DEMO2\""));
    // a layer taken offline says so in its status
    post("<map_tile_server_admin_request><take_offline data_source=\"mvdemo\" map_tile_layer=\"DEMO2\"/>"
        + "</map_tile_server_admin_request>", true);
    // Matched attribute by attribute, so order and values must stay as written: the layer is still
    // ready but online is false.
    assertTrue(text("/mcserver?request=getcachestatus").contains("name=\"DEMO2\" type=\"internal\" base_map=\"DEMO_MAP\" zoom_levels=\"2\" status=\"ready\" online=\"false\""));
    // a second layer of the same name is refused
    assertTrue(post("<map_tile_server_admin_request><add_map_tile_layer data_source=\"mvdemo\">" + def
        + "</add_map_tile_layer></map_tile_server_admin_request>", true).contains("already+exists"));
    assertTrue(post("<map_tile_server_admin_request><remove_map_tile_layer data_source=\"mvdemo\" map_tile_layer=\"DEMO2\""
        + " remove_permanently=\"true\"/></map_tile_server_admin_request>", true).contains("Succeeded!"));
    assertFalse(text("/mcserver?request=getcachestatus").contains("DEMO2"));
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:mvdemo", "mvdemo", "mvdemo");
         Statement st = c.createStatement()) {
      // remove_permanently also deletes the layer's row from the registry table.
      assertFalse(st.executeQuery("select 1 from user_sdo_cached_maps where NAME='DEMO2'").next());
    }
  }

  @Test
  void tilesInTheDatabase() throws Exception {
    // a rendered tile of the layer's theme is kept in its table, a tile in the table is served as it is
    byte[] rendered = WebAppTomcat.body(get("/mcserver?request=gettile&mapcache=mvdemo.DEMODB&zoomlevel=0&mx=0&my=0&format=PNG"));
    byte[] mine = png(1, 1);
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:mvdemo", "mvdemo", "mvdemo");
         Statement st = c.createStatement()) {
      ResultSet rs = st.executeQuery("select DATA from DEMO_TILES where TILE_LAYER='DEMODB' and ZOOM_LEVEL=0 and X=0 and Y=0");
      assertTrue(rs.next());
      // The row's bytes must equal the bytes served, so the tile is stored exactly as it was sent.
      assertArrayEquals(rendered, rs.getBytes(1));
      // The same tile is asked for again, now found in the table; its red marks come from the
      // CITIES theme.
      assertRedTile("mvdemo.DEMODB");
      // DEMODB's level 1 has 90 degree tiles, 4 x 2, so x 1 and y 1 lie inside its mesh.
      PreparedStatement ps = c.prepareStatement("insert into DEMO_TILES values('DEMODB', 1, 1, 1, current_timestamp, ?)");
      ps.setBytes(1, mine);
      ps.execute();
    }
    // The row inserted by hand must be served unchanged rather than rendered again.
    assertArrayEquals(mine, WebAppTomcat.body(get("/mcserver?request=gettile&mapcache=mvdemo.DEMODB&zoomlevel=1&mx=1&my=1&format=PNG")));
  }

  @Test
  void zipTask() throws Exception {
    // Level 1 is 4 x 2 tiles, so mesh 3,1 is its top-right tile.
    byte[] tile = storeTile(1, 3, 1);
    String reply = post("<map_tile_server_admin_request><tile_admin_task operation=\"zip_tiles\" data_source=\"mvdemo\""
        + " map_tile_layer=\"DEMO\" zoom_levels=\"1\"/></map_tile_server_admin_request>", true);
    assertTrue(reply.contains("<zipped_cache_url>"), reply);
    String id = requestId(reply);
    // 18 is the length of "<zipped_cache_url>"; the URL is a file URI, turned into a local path.
    Path zip = Path.of(URI.create(reply.substring(reply.indexOf("<zipped_cache_url>") + 18, reply.indexOf("</zipped_cache_url>"))));
    // The zip is named after the layer and the task id.
    assertTrue(Long.parseLong(id) > 0 && zip.toString().endsWith("DEMO_" + id + ".zip"), reply);
    String status = "";
    // Status is polled every 100 ms, up to about ten seconds, until FINISHED; the zip is opened
    // after the loop whether or not that state was seen.
    for (int i = 0; i < 100 && !status.contains("status=\"FINISHED\""); i++) {
      Thread.sleep(100);
      status = post("<map_tile_server_admin_request><tile_admin_task operation=\"get_status\" id=\"" + id + "\""
          + " data_source=\"mvdemo\" map_tile_layer=\"DEMO\"/></map_tile_server_admin_request>", true);
    }
    // the zip file holds the layer's tiles under their paths in the layer's folder
    try (ZipFile z = new ZipFile(zip.toFile())) {
      // Zip entry names use '/' whatever the platform separator, so the tile path relative to the
      // layer's folder is converted.
      String name = dir.resolve("tiles").relativize(tileFile(1, 3, 1)).toString().replace(File.separatorChar, '/');
      assertArrayEquals(tile, z.getInputStream(z.getEntry(name)).readAllBytes());
    }
  }

  @Test
  void themeCache() throws Exception {
    // a theme registered as a tile layer of its own, named by the id the server answers
    String id = text("/mcserver?request=registerthemecache&datasource=mvdemo&format=PNG&themes="
        + URLEncoder.encode("<themes><theme name=\"CITIES\"/></themes>", "UTF-8")
        + "&cs=4326;-180;-90;180;90&zoomlevels=1;2").trim();
    // The answered name is _TC_MVDEMO_ followed by digits; the query below shows those digits are
    // the registry row's ID.
    assertTrue(id.matches("_TC_MVDEMO_\\d+"), id);
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:mvdemo", "mvdemo", "mvdemo");
         Statement st = c.createStatement()) {
      assertTrue(st.executeQuery("select 1 from user_sdo_cached_themes where THEME='CITIES' and '_TC_MVDEMO_' || ID='"
          + id + "'").next());
    }
    // the tile of level 0 is the whole box, 360 by 180 degrees: the cities are at y 67 (Boston) and 74
    Rectangle red = assertRedTile(id);
    // The red box must lie within rows 56 to 84 of the 256-pixel tile.
    assertTrue(red.y > 55 && red.getMaxY() < 85, red.toString());
    // a coordinate system without its box is refused
    assertTrue(text("/mcserver?request=registerthemecache&datasource=mvdemo&themes="
        + URLEncoder.encode("<themes><theme name=\"CITIES\"/></themes>", "UTF-8") + "&cs=4326&zoomlevels=1")
        .contains("mcs_error"));
    // the same themes again are the same layer
    assertEquals(id, text("/mcserver?request=registerthemecache&datasource=mvdemo&format=PNG&themes="
        + URLEncoder.encode("<themes><theme name=\"CITIES\"/></themes>", "UTF-8")
        + "&cs=4326;-180;-90;180;90&zoomlevels=1;2").trim());
  }

  @Test
  void localizedClientString() throws Exception {
    // The liter parameter names the message key to look up.
    assertEquals("Invalid zoom level.", text("/fsmc/localeString?liter=MAPVIEWER-05506").trim());
    // Without liter the reply is blank.
    assertEquals("", text("/fsmc/localeString").trim());
  }
}

/*
 * Runs the WFS, WMS, WMTS and map cache themes against a short-lived HTTP server on localhost, so
 * each test checks both what a theme parses from a canned answer and which query it sent. serve
 * starts the server and returns its URL, and every request's decoded query is appended to queries
 * in arrival order. Index 0 is therefore the first request; for tile themes index 1 is the first
 * tile, after the capabilities or configuration fetch. map builds the VisContext that each
 * prepareData call needs, and stop shuts the server after every test.
 */
package oracle.sdovis.theme;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import oracle.sdovis.DataException;
import oracle.sdovis.MapCacheTheme;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.VisContext;
import oracle.sdovis.WFSTheme;
import oracle.sdovis.WMSMapTheme;
import oracle.sdovis.WMTSTheme;

/** WFS, WMS, WMTS and map cache themes fetching their data from a service on this machine. */
class RemoteServiceThemesTest {
  /**
   * Set by serve and stopped after each test; it stays null only if a test never started a server.
   */
  private HttpServer server;
  /**
   * Holds the decoded query strings in arrival order; JUnit makes a new instance for each test, so
   * indexes start at 0 in every test.
   */
  private final List<String> queries = new ArrayList<>();

  /** A service answering each request (its decoded query string) with the function's bytes. */
  private String serve(Function<String, byte[]> answer) throws Exception {
    // Port 0 lets the system pick a free port, so tests never clash on a fixed one; the chosen
    // port is read back when the URL is built.
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    // The root context matches every path, so the "/svc" path in the returned URL and the root
    // used by the map cache test both reach this handler.
    server.createContext("/", ex -> {
      // Decoding first lets assertions match BBOX values and filter XML as written rather than
      // percent-escaped.
      String q = URLDecoder.decode(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
      queries.add(q);
      byte[] b = answer.apply(q);
      // Every answer has status 200 and its exact length, so a theme can recognize a service error
      // only from the body, as the exception tests require.
      ex.sendResponseHeaders(200, b.length);
      try (OutputStream o = ex.getResponseBody()) {
        o.write(b);
      }
    });
    server.start();
    return "http://localhost:" + server.getAddress().getPort() + "/svc";
  }

  @AfterEach
  void stop() {
    // Only tests that called serve have a server to stop; stop(0) closes it without waiting for
    // open exchanges.
    if (server != null)
      server.stop(0);
  }

  /**
   * The query window is the map area in data units and the device window is w by h pixels from the
   * origin; the tile tests rely on the theme deriving units a pixel from the two.
   */
  private static VisContext map(Rectangle2D win, int w, int h) {
    VisContext vc = new VisContext();
    vc.setQueryWindow(win);
    vc.setDeviceWindow(new Rectangle2D.Double(0, 0, w, h));
    return vc;
  }

  /**
   * Encodes a 4 by 4 black RGB image as PNG; the WMS test compares the served image with a second
   * call, so it relies on the encoder giving the same bytes each time.
   */
  private static byte[] png() {
    try {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", b);
      return b.toByteArray();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Two GML 2 style features, each with a fid, NAME, POP and a point in "x,y" coordinates: city.1
   * Alpha 1200 at (1.5, 2.5) and city.2 Beta 90 at (3, 4).
   */
  private static final String GML = "<wfs:FeatureCollection xmlns:wfs='http://www.opengis.net/wfs'"
      + " xmlns:gml='http://www.opengis.net/gml' xmlns:t='urn:t'>"
      + "<gml:featureMember><t:city fid='city.1'><t:NAME>Alpha</t:NAME><t:POP>1200</t:POP>"
      + "<t:GEOM><gml:Point srsName='EPSG:4326'><gml:coordinates>1.5,2.5</gml:coordinates></gml:Point></t:GEOM>"
      + "</t:city></gml:featureMember>"
      + "<gml:featureMember><t:city fid='city.2'><t:NAME>Beta</t:NAME><t:POP>90</t:POP>"
      + "<t:GEOM><gml:Point srsName='EPSG:4326'><gml:coordinates>3,4</gml:coordinates></gml:Point></t:GEOM>"
      + "</t:city></gml:featureMember></wfs:FeatureCollection>";

  @Test
  void wfsThemeFetchesTheFeaturesOfTheWindow() throws Exception {
    String url = serve(q -> GML.getBytes(StandardCharsets.UTF_8));
    // Casting the final null to String picks the constructor that takes a query condition rather
    // than the one that takes feature ids; NAME supplies the label and M.CIRCLE the style.
    WFSThemeDefinition def = new WFSThemeDefinition("cities", null, url, "EPSG:4326", "t:city", "GEOM",
        "M.CIRCLE", "NAME", "T.CITY", null, null, (String) null);
    WFSTheme theme = new WFSTheme(def);
    Rectangle2D win = new Rectangle2D.Double(0, 0, 10, 10);
    // prepareData returns the number of features read; both points lie in the 10 by 10 window, so
    // the count is 2.
    assertEquals(2, theme.prepareData(win, map(win, 100, 100)));
    StyledFeatureI f = theme.getProducer().getStyledFeature(0);
    assertEquals("city.1", f.getID());
    assertEquals("Alpha", f.getLabel());
    assertEquals("M.CIRCLE", f.getFeatureStyleName());
    // A point's MBR collapses to one corner repeated, so minx, miny, maxx and maxy all come from
    // (1.5, 2.5).
    assertArrayEquals(new double[] {1.5, 2.5, 1.5, 2.5}, f.getGeomMBR(), 1e-9);
    // Without a condition the window goes out as a plain BBOX parameter, ordered minx, miny, maxx,
    // maxy and followed by the SRS.
    assertTrue(queries.get(0).contains("REQUEST=GetFeature") && queries.get(0).contains("TYPENAME=t:city")
        && queries.get(0).contains("BBOX=0.0,0.0,10.0,10.0,EPSG:4326"), queries.get(0));
  }

  @Test
  void wfsQueryConditionIsSentAsAFilterWithTheWindow() throws Exception {
    String url = serve(q -> GML.getBytes(StandardCharsets.UTF_8));
    WFSThemeDefinition def = new WFSThemeDefinition("cities", null, url, "EPSG:4326", "t:city", "GEOM",
        "M.CIRCLE", null, null, null, null, "POP > 1000");
    Rectangle2D win = new Rectangle2D.Double(0, 0, 10, 10);
    new WFSTheme(def).prepareData(win, map(win, 100, 100));
    String q = queries.get(0);
    // With a condition the window moves inside the FILTER as a BBOX element, and the test checks
    // that no separate BBOX parameter is sent with it.
    assertTrue(q.contains("FILTER=") && q.contains("<PropertyIsGreaterThan>") && q.contains("<BBOX>")
        && !q.contains("&BBOX="), q);
    // a condition of two parts joined by "and", with a value of three words
    def = new WFSThemeDefinition("cities", null, url, "EPSG:4326", "t:city", "GEOM",
        "M.CIRCLE", null, null, null, null, "(POP > 1000) and (NAME = 'Salt Lake City')");
    new WFSTheme(def).prepareData(win, map(win, 100, 100));
    // The second prepareData is the second request to the same server, hence index 1.
    q = queries.get(1);
    // Each part must become its own comparison element, and the quoted value must reach the filter
    // whole.
    assertTrue(q.contains("<PropertyIsGreaterThan>") && q.contains("<PropertyIsEqualTo>")
        && q.contains("Salt Lake City"), q);
  }

  @Test
  void wfsFeatureIdsSelectTheFeaturesWithoutTheWindow() throws Exception {
    String url = serve(q -> GML.getBytes(StandardCharsets.UTF_8));
    WFSThemeDefinition def = new WFSThemeDefinition("cities", null, url, "EPSG:4326", "t:city", "GEOM",
        "M.CIRCLE", null, null, null, null, new String[] {"city.1", "city.2"});
    Rectangle2D win = new Rectangle2D.Double(0, 0, 10, 10);
    new WFSTheme(def).prepareData(win, map(win, 100, 100));
    // The feature ids are joined by commas into FEATUREID and replace the window entirely, so no
    // BBOX appears anywhere in the query.
    assertTrue(queries.get(0).contains("FEATUREID=city.1,city.2") && !queries.get(0).contains("BBOX"), queries.get(0));
  }

  @Test
  void wfs11FeaturesAreReadAsGml3() throws Exception {
    // A 1.1 answer wraps its features in featureMembers, identifies them by gml:id and lists
    // coordinates in a space-separated posList.
    String url = serve(q -> ("<wfs:FeatureCollection xmlns:wfs='http://www.opengis.net/wfs'"
        + " xmlns:gml='http://www.opengis.net/gml' xmlns:t='urn:t'><gml:featureMembers>"
        + "<t:road gml:id='road.7'><t:GEOM><gml:LineString srsName='EPSG:4326'><gml:posList>0 0 5 5</gml:posList>"
        + "</gml:LineString></t:GEOM></t:road></gml:featureMembers></wfs:FeatureCollection>").getBytes(StandardCharsets.UTF_8));
    WFSThemeDefinition def = new WFSThemeDefinition("roads", null, url, "EPSG:4326", "t:road", "GEOM",
        "L.ROAD", null, null, null, null, (String) null);
    def.setVersion("1.1.0", true);
    WFSTheme theme = new WFSTheme(def);
    Rectangle2D win = new Rectangle2D.Double(0, 0, 10, 10);
    // The line from (0, 0) to (5, 5) gives one feature whose MBR spans its two ends.
    assertEquals(1, theme.prepareData(win, map(win, 100, 100)));
    assertEquals("road.7", theme.getProducer().getStyledFeature(0).getID());
    assertArrayEquals(new double[] {0, 0, 5, 5}, theme.getProducer().getStyledFeature(0).getGeomMBR(), 1e-9);
  }

  @Test
  void wfsServiceExceptionIsADataError() throws Exception {
    // The answer is an exception report rather than a feature collection, and prepareData must
    // throw DataException for it.
    String url = serve(q -> ("<ows:ExceptionReport xmlns:ows='http://www.opengis.net/ows'>"
        + "<ows:Exception>unknown type</ows:Exception></ows:ExceptionReport>").getBytes(StandardCharsets.UTF_8));
    WFSTheme theme = new WFSTheme(new WFSThemeDefinition("x", null, url, null, "t:none", null, null, null, null,
        null, null, (String) null));
    Rectangle2D win = new Rectangle2D.Double(0, 0, 1, 1);
    assertThrows(DataException.class, () -> theme.prepareData(win, map(win, 10, 10)));
  }

  @Test
  void wmsThemeGetsTheMapOfTheWindowAtTheDeviceSize() throws Exception {
    String url = serve(q -> png());
    WMSMapTheme theme = new WMSMapTheme("wms", url + "?", "1.1.1", new String[] {"roads", "rivers"},
        null, "EPSG:4326", "image/png", true, null, null, null);
    // The window spans x -10 to 10 and y 40 to 50, so the expected BBOX is -10,40,10,50 and the
    // single image's MBR matches it.
    Rectangle2D win = new Rectangle2D.Double(-10, 40, 20, 10);
    // WIDTH and HEIGHT come from the 400 by 200 device window; a WMS theme yields one image, so
    // the count is 1.
    assertEquals(1, theme.prepareData(win, map(win, 400, 200)));
    WMSMapThemeProducer p = (WMSMapThemeProducer) theme.getProducer();
    assertArrayEquals(png(), p.getImages()[0]);
    assertArrayEquals(new double[] {-10, 40, 10, 50}, p.getMBRs()[0]);
    String q = queries.get(0);
    // TRANSPARENT=TRUE comes from the true argument passed to the constructor.
    assertTrue(q.contains("REQUEST=GetMap") && q.contains("LAYERS=roads,rivers") && q.contains("SRS=EPSG:4326")
        && q.contains("BBOX=-10.0,40.0,10.0,50.0") && q.contains("WIDTH=400&HEIGHT=200")
        && q.contains("TRANSPARENT=TRUE"), q);
  }

  @Test
  void wmsServiceExceptionIsADataError() throws Exception {
    String url = serve(q -> "<ServiceExceptionReport><ServiceException>bad layer</ServiceException></ServiceExceptionReport>"
        .getBytes(StandardCharsets.UTF_8));
    WMSMapTheme theme = new WMSMapTheme("wms", url, "1.1.1", new String[] {"x"}, null, "EPSG:4326",
        null, false, null, null, null);
    Rectangle2D win = new Rectangle2D.Double(0, 0, 1, 1);
    assertThrows(DataException.class, () -> theme.prepareData(win, map(win, 10, 10)));
  }

  /**
   * Builds an n by n matrix of 256-pixel tiles with its top left corner at x 0, y 1024; the scale
   * denominator is the resolution divided by 0.00028, the pixel size in metres that the WMTS
   * standard assumes.
   */
  private static String matrix(String id, double scale, int n) {
    return "<TileMatrix><ows:Identifier>" + id + "</ows:Identifier><ScaleDenominator>" + scale
        + "</ScaleDenominator><TopLeftCorner>0 1024</TopLeftCorner><TileWidth>256</TileWidth>"
        + "<TileHeight>256</TileHeight><MatrixWidth>" + n + "</MatrixWidth><MatrixHeight>" + n
        + "</MatrixHeight></TileMatrix>";
  }

  @Test
  void wmtsThemeGetsTheTilesOfTheNearestTileMatrix() throws Exception {
    // resolutions: 4 units a pixel at level 0 (one tile of 1024 units), 2 at level 1 (2 x 2 tiles)
    String caps = "<Capabilities xmlns='http://www.opengis.net/wmts/1.0' xmlns:ows='http://www.opengis.net/ows/1.1'>"
        + "<Contents><TileMatrixSet><ows:Identifier>grid</ows:Identifier><ows:SupportedCRS>EPSG:3857</ows:SupportedCRS>"
        + matrix("0", 4 / 0.00028, 1) + matrix("1", 2 / 0.00028, 2) + "</TileMatrixSet></Contents></Capabilities>";
    // The first request fetches the capabilities; every later request is for a tile and gets the
    // PNG.
    String url = serve(q -> q.contains("GetCapabilities") ? caps.getBytes(StandardCharsets.UTF_8) : png());
    WMTSTheme theme = new WMTSTheme("wmts", null, url, "1.0.0", "default", "base", "image/png", "grid");
    // 600 units on 300 pixels: 2 units a pixel; the window spans the two tiles of the lower row
    Rectangle2D win = new Rectangle2D.Double(100, 100, 600, 300);
    // Level 1 has tiles of 512 units, with rows counted down from the corner: row 0 covers y 512
    // to 1024 and row 1 covers y 0 to 512. The window's y 100 to 400 lies in row 1 and its x 100
    // to 700 crosses columns 0 and 1, giving 2 tiles.
    assertEquals(2, theme.prepareData(win, map(win, 300, 150)));
    assertArrayEquals(new double[] {0, 0, 512, 512}, theme.getMBRs()[0]);
    assertArrayEquals(new double[] {512, 0, 1024, 512}, theme.getMBRs()[1]);
    // Index 0 is the capabilities request, so index 1 is the first tile: column 0 of row 1 in
    // matrix 1.
    assertTrue(queries.get(1).contains("TILEMATRIX=1&TILEROW=1&TILECOL=0") && queries.get(1).contains("LAYER=base"),
        queries.get(1));
  }

  @Test
  void wmtsTopLeftCornerOfEpsg4326IsLatitudeFirst() throws Exception {
    // two tiles of 180 degrees (256 pixels each) from the corner at latitude 90, longitude -180
    String caps = "<Capabilities xmlns='http://www.opengis.net/wmts/1.0' xmlns:ows='http://www.opengis.net/ows/1.1'>"
        + "<Contents><TileMatrixSet><ows:Identifier>geo</ows:Identifier>"
        + "<ows:SupportedCRS>urn:ogc:def:crs:EPSG::4326</ows:SupportedCRS><TileMatrix><ows:Identifier>0</ows:Identifier>"
        + "<ScaleDenominator>" + 180.0 / 256 * 2 * Math.PI * 6378137.0 / 360 / 0.00028 + "</ScaleDenominator>"
        + "<TopLeftCorner>90 -180</TopLeftCorner><TileWidth>256</TileWidth><TileHeight>256</TileHeight>"
        + "<MatrixWidth>2</MatrixWidth><MatrixHeight>1</MatrixHeight></TileMatrix></TileMatrixSet></Contents></Capabilities>";
    // The scale denominator turns 180/256 degrees a pixel into metres with 2π × 6378137 / 360
    // metres a degree and then divides by 0.00028, so the theme recovers 180 degrees for a
    // 256-pixel tile.
    String url = serve(q -> q.contains("GetCapabilities") ? caps.getBytes(StandardCharsets.UTF_8) : png());
    WMTSTheme theme = new WMTSTheme("wmts", null, url, "1.0.0", "default", "base", "image/png", "geo");
    Rectangle2D win = new Rectangle2D.Double(-170, -80, 160, 160);
    // The CRS is given as an EPSG 4326 URN, so the corner "90 -180" is read as latitude 90,
    // longitude -180. The window's x -170 to -10 then falls in column 0 alone and its y -80 to 80
    // in the only row, giving one tile.
    assertEquals(1, theme.prepareData(win, map(win, 228, 228)));
    // The tile spans 180 degrees across and 180 degrees down from latitude 90.
    assertArrayEquals(new double[] {-180, -90, 0, 90}, theme.getMBRs()[0], 1e-9);
    assertTrue(queries.get(1).contains("TILEMATRIX=0&TILEROW=0&TILECOL=0"), queries.get(1));
  }

  @Test
  void mapCacheThemeGetsTheTilesOfAnotherTileServer() throws Exception {
    // a layer over (0,0)-(1000,1000): level 0 one tile of 1000 units, level 1 tiles of 500 units
    String config = "<map_tile_layers><map_tile_layer name='BASE' data_source='MVDEMO' format='PNG'>"
        + "<coordinate_system srid='0' minX='0' minY='0' maxX='1000' maxY='1000'/>"
        + "<zoom_level level='0' tile_width='1000' tile_height='1000' tile_image_width='256' tile_image_height='256'/>"
        + "<zoom_level level='1' tile_width='500' tile_height='500' tile_image_width='256' tile_image_height='256'/>"
        + "</map_tile_layer></map_tile_layers>";
    // Requests for the client configuration get the layer XML; tile requests get the PNG.
    String url = serve(q -> q.contains("getclientconfig") ? config.getBytes(StandardCharsets.UTF_8) : png());
    // The map cache is addressed from the server root ending in a slash, not from the /svc path.
    MapCacheTheme theme = new MapCacheTheme("tiles", null, "MVDEMO.BASE", false, url.replace("/svc", "/"), null);
    // 512 pixels on 1000 units: level 1; the window spans the two tiles of the upper row
    Rectangle2D win = new Rectangle2D.Double(100, 600, 800, 400);
    // 800 units over 410 pixels is about 1.95 units a pixel, which matches level 1's 500 units on
    // 256 pixels rather than level 0's 3.9. The window's y 600 to 1000 lies in the upper row of
    // 500-unit tiles and its x 100 to 900 crosses both columns.
    assertEquals(2, theme.prepareData(win, map(win, 410, 205)));
    MapCacheThemeProducer p = (MapCacheThemeProducer) theme.getProducer();
    assertArrayEquals(new double[] {0, 500, 500, 1000}, p.getMBRs()[0]);
    assertArrayEquals(new double[] {500, 500, 1000, 1000}, p.getMBRs()[1]);
    // Map cache rows count up from minY, so the upper row is my=1, unlike WMTS rows, which are
    // counted down from the corner.
    assertTrue(queries.get(1).contains("request=gettile&format=PNG&zoomlevel=1&mapcache=MVDEMO.BASE&mx=0&my=1"),
        queries.get(1));
  }
}

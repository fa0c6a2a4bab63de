/*
 * Runs the packaged web application in embedded Tomcat with system properties that point the
 * vector tile servlet at a tile source and a resources folder, then fetches tiles, merged glyph
 * stacks and a style file over HTTP. start() sets the properties before Tomcat starts so the
 * application reads them at startup, and returns the bound port. One test serves tiles from a
 * z/x/y folder and fonts from protobuf files; the other serves tiles from an MBTiles SQLite file
 * whose rows count from the bottom.
 */
package oracle.lbs.vt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.lbs.mapserver.WebAppTomcat;
import oracle.lbs.util.ServerInitListener;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The vector tile servlet as the web application (004_oracle/src/main/webapp) maps it, in the
 * servlet container.
 */
public class PlanetVTWebAppTest {

  @TempDir
  Path dir;

  private Tomcat tomcat;

  /**
   * The tiles argument is either a folder or an .mbtiles file; both tests go through this one
   * property.
   */
  private int start(String tiles, String resources) throws Exception {
    System.setProperty("mapviewer.private_root", dir.resolve("private").toString());
    System.setProperty("mapviewer.vt.tiles", tiles);
    System.setProperty("mapviewer.vt.resources", resources);
    // With compression off, response bodies can be compared byte for byte with the files written.
    System.setProperty("mapviewer.vt.compressed", "false");
    tomcat = WebAppTomcat.start(dir, WebAppTomcat.WEBAPP);
    return tomcat.getConnector().getLocalPort();
  }

  @AfterEach
  void stop() throws Exception {
    WebAppTomcat.stop(tomcat);
  }

  /**
   * Returns an unopened connection; the request is only sent when the caller reads the body or the
   * response code.
   */
  private static HttpURLConnection get(int port, String path, boolean withHeader) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/mapviewer" + path).openConnection();
    if (withHeader)
      c.setRequestProperty("x-oracle-pvtile", "OracleSpatial");
    return c;
  }

  /**
   * Builds one stack for range 0-255 whose glyph widths equal the name's length (Sans 4, Serif 5),
   * so a merged glyph shows which stack it came from.
   */
  private static byte[] fontStack(String name, int... ids) {
    GlyphsProto.FontStack.Builder fs = GlyphsProto.FontStack.newBuilder().setName(name).setRange("0-255");
    for (int id : ids)
      fs.addGlyphs(GlyphsProto.Glyph.newBuilder().setId(id).setWidth(name.length()).setHeight(1)
          .setLeft(0).setTop(0).setAdvance(1));
    return GlyphsProto.Glyphs.newBuilder().addStacks(fs).build().toByteArray();
  }

  @Test
  void servesFolderTilesAndMergesFontStacks() throws Exception {
    Path tiles = dir.resolve("tiles");
    // Tiles are laid out as z/x/y.pbf, so /vt/3/4/5.pbf maps to tiles/3/4/5.pbf.
    Files.createDirectories(tiles.resolve("3/4"));
    byte[] tile = "tile 3/4/5".getBytes(StandardCharsets.UTF_8);
    Files.write(tiles.resolve("3/4/5.pbf"), tile);
    Path res = dir.resolve("res");
    Files.createDirectories(res.resolve("font/Sans"));
    Files.createDirectories(res.resolve("font/Serif"));
    // Both stacks list their ids out of order and both contain 65, so the merge must sort the
    // glyphs and resolve the duplicate.
    Files.write(res.resolve("font/Sans/0-255.pbf"), fontStack("Sans", 66, 65));
    Files.write(res.resolve("font/Serif/0-255.pbf"), fontStack("Serif", 67, 65));
    Files.write(res.resolve("style.json"), "{\"version\":8}".getBytes(StandardCharsets.UTF_8));
    int port = start(tiles.toString(), res.toString());
    // the application's listener has set up its private root with the shipped configuration file
    Path cfg = dir.resolve("private").resolve("conf").resolve("mapViewerConfig.xml");
    // The listener has set the config file path under the private root given by
    // mapviewer.private_root.
    assertEquals(cfg.toString(), ServerInitListener.getConfigFile());
    assertTrue(new String(Files.readAllBytes(cfg), StandardCharsets.UTF_8).contains("<map_data_source name=\"mvdemo\""));

    assertArrayEquals(tile, WebAppTomcat.body(get(port, "/vt/3/4/5.pbf", true)));
    // tiles need the client's header; a missing tile is not found
    assertEquals(401, get(port, "/vt/3/4/5.pbf", false).getResponseCode());
    assertEquals(404, get(port, "/vt/3/4/6.pbf", true).getResponseCode());

    // The stack names go comma-separated in one URL segment; resource requests need no
    // x-oracle-pvtile header.
    GlyphsProto.Glyphs merged = GlyphsProto.Glyphs.parseFrom(WebAppTomcat.body(get(port, "/vt/res/font/Sans,Serif/0-255.pbf", false)));
    GlyphsProto.FontStack fs = merged.getStacks(0);
    assertEquals("Sans,Serif", fs.getName());
    List<String> glyphs = new ArrayList<String>();
    for (GlyphsProto.Glyph g : fs.getGlyphsList())
      glyphs.add(g.getId() + ":" + g.getWidth());
    // sorted by code point; for a code point in both stacks the first stack's glyph wins
    assertEquals(List.of("65:4", "66:4", "67:5"), glyphs);

    assertEquals("{\"version\":8}", new String(WebAppTomcat.body(get(port, "/vt/res/style.json", false)), StandardCharsets.UTF_8));
  }

  @Test
  void servesMBTilesInTmsRowOrder() throws Exception {
    // A minimal MBTiles file: only the tiles table with its four columns is created.
    Path db = dir.resolve("planet.mbtiles");
    byte[] tile = "tile 2/1/0".getBytes(StandardCharsets.UTF_8);
    try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db)) {
      try (Statement s = c.createStatement()) {
        s.execute("create table tiles (zoom_level integer, tile_column integer, tile_row integer, tile_data blob)");
      }
      try (PreparedStatement ps = c.prepareStatement("insert into tiles values (?, ?, ?, ?)")) {
        // row 3 in the file's bottom-up order is row 0 of the XYZ scheme at zoom 2
        ps.setInt(1, 2);
        ps.setInt(2, 1);
        ps.setInt(3, 3);
        ps.setBytes(4, tile);
        ps.executeUpdate();
      }
    }
    // The temporary folder serves as the resources folder; this test fetches no resources.
    int port = start(db.toString(), dir.toString());
    assertArrayEquals(tile, WebAppTomcat.body(get(port, "/vt/2/1/0.pbf", true)));
    // Row 3 of the URL maps to MBTiles row 0 (2^2 - 1 - 3), which holds nothing, so the answer is
    // 404.
    assertEquals(404, get(port, "/vt/2/1/3.pbf", true).getResponseCode());
  }
}

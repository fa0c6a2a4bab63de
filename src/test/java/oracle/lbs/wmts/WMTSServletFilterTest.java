package oracle.lbs.wmts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The WMTS filter in front of a servlet that stands for the map servlet: it answers with the
 * xml_request that the filter made, or with an error of the map server when asked to.
 */
public class WMTSServletFilterTest {

  @TempDir
  Path dir;

  private Tomcat tomcat;
  private int port;

  /**
   * Public and static with a no-argument constructor; any request whose xml_request contains
   * "broken" gets an error document with oms_error, otherwise the XML is returned unchanged.
   */
  public static class MapServletDouble extends HttpServlet {
    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
      resp.setContentType("text/xml");
      String xml = req.getParameter("xml_request");
      // as the map servlet does, the answer is printed as a line
      resp.getWriter().println(xml.contains("broken") ? "<r><oms_error>bad layer</oms_error></r>" : xml);
    }
  }

  @BeforeEach
  void start() throws Exception {
    tomcat = new Tomcat();
    tomcat.setBaseDir(dir.toString());
    // Port 0 lets the system choose a free port; getConnector() creates the connector without
    // which the server would not listen.
    tomcat.setPort(0);
    tomcat.getConnector();
    Context ctx = tomcat.addContext("/mapviewer", dir.toString());
    Tomcat.addServlet(ctx, "oms", new MapServletDouble());
    ctx.addServletMappingDecoded("/wmts/*", "oms");
    FilterDef fd = new FilterDef();
    fd.setFilterName("wmts");
    // Only the class name is given, so Tomcat creates and initialises the filter itself.
    fd.setFilterClass(WMTSServletFilter.class.getName());
    ctx.addFilterDef(fd);
    FilterMap fm = new FilterMap();
    fm.setFilterName("wmts");
    fm.addURLPatternDecoded("/wmts/*");
    ctx.addFilterMap(fm);
    tomcat.start();
    port = tomcat.getConnector().getLocalPort();
  }

  @AfterEach
  void stop() throws Exception {
    tomcat.stop();
    tomcat.destroy();
  }

  private String get(String path) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/mapviewer" + path).openConnection();
    // getInputStream throws for an error status, so a test that gets a string back also knows the
    // request succeeded.
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  void turnsKvpAndRestfulTileRequestsIntoMapRequests() throws Exception {
    String kvp = get("/wmts/wmts?service=WMTS&request=GetTile&layer=MVDEMO.DEMO_MAP&tilematrixset=WGS84"
        + "&tilematrix=WGS84:3&tilerow=5&tilecol=7&format=image/png");
    String rest = get("/wmts/MVDEMO.DEMO_MAP/png/WGS84/3/5/7.png");
    // Both forms must produce the same wmts_request attributes; in the RESTful path the segments
    // are layer, format, matrix set, matrix, row and column.
    for (String xml : new String[]{kvp, rest}) {
      assertTrue(xml.contains("<wmts_request"), xml);
      assertTrue(xml.contains("request=\"GetTile\""), xml);
      assertTrue(xml.contains("layer=\"MVDEMO.DEMO_MAP\""), xml);
      assertTrue(xml.contains("tileMatrix=\"WGS84:3\""), xml);
      assertTrue(xml.contains("tileRow=\"5\"") && xml.contains("tileCol=\"7\""), xml);
    }
    // The image/png format parameter becomes PNG_STREAM; only the KVP form is checked for it.
    assertTrue(kvp.contains("format=\"PNG_STREAM\""), kvp);
  }

  @Test
  void withholdsTheMapServersErrors() throws Exception {
    // The servlet answers with an oms_error document for layer "broken", yet the client receives
    // an empty body without an error status.
    assertEquals("", get("/wmts/wmts?service=WMTS&request=GetTile&layer=broken&tilematrixset=WGS84"
        + "&tilematrix=WGS84:3&tilerow=5&tilecol=7&format=image/png"));
  }
}

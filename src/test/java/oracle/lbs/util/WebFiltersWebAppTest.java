package oracle.lbs.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;

import javax.imageio.ImageIO;

import oracle.lbs.mapserver.DemoDataSource;
import oracle.lbs.mapserver.WebAppTomcat;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The web application started as the README says: the filters, as its web.xml maps them (CORS, the general
 * filter, the /firewall gate), and its files (the map images of the map server).
 */
public class WebFiltersWebAppTest {

  @TempDir
  Path dir;

  private Process tomcat;
  private int port;

  private void start(String... settings) throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    DemoDataSource.create(dir);
    tomcat = WebAppTomcat.startAsReadme(dir, port, settings);
  }

  @AfterEach
  void stop() throws Exception {
    if (tomcat != null) {
      tomcat.destroy();
      tomcat.waitFor();
    }
  }

  // (HttpURLConnection would drop the CORS headers)
  private HttpResponse<String> call(String method, String path, String... headers) throws Exception {
    HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/mapviewer" + path))
        .method(method, HttpRequest.BodyPublishers.noBody());
    for (int i = 0; i < headers.length; i += 2)
      b.header(headers[i], headers[i + 1]);
    return HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
  }

  private static String basic(String user) {
    return "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void corsPreflightTheFirewallGateAndMapImages() throws Exception {
    // the system user of the /firewall endpoint: each property names the property that holds the value
    start("-Doracle.mapviewer.param.sysuser.name=mv.sys.name", "-Doracle.mapviewer.param.sysuser.cred=mv.sys.pw",
        "-Dmv.sys.name=bisystem", "-Dmv.sys.pw=s3cret");

    // a browser's preflight names its headers in lower case
    HttpResponse<String> pre = call("OPTIONS", "/vt/1/0/0.pbf", "Origin", "http://maps.example.org",
        "Access-Control-Request-Method", "GET", "Access-Control-Request-Headers", "content-type, x-oracle-pvtile");
    assertEquals(200, pre.statusCode());
    assertEquals("http://maps.example.org", pre.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
    assertEquals("GET", pre.headers().firstValue("Access-Control-Allow-Methods").orElse(null));
    // any origin may read the answers, but not with the user's credentials (cookies, sign-in)
    assertEquals(null, pre.headers().firstValue("Access-Control-Allow-Credentials").orElse(null));
    HttpResponse<String> simple = call("GET", "/omserver?getv=1", "Origin", "http://maps.example.org");
    assertEquals("http://maps.example.org", simple.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
    assertEquals(null, simple.headers().firstValue("Access-Control-Allow-Credentials").orElse(null));
    assertEquals(403, call("OPTIONS", "/vt/1/0/0.pbf", "Origin", "http://maps.example.org",
        "Access-Control-Request-Method", "DELETE").statusCode());
    assertEquals(403, call("OPTIONS", "/vt/1/0/0.pbf", "Origin", "http://maps.example.org",
        "Access-Control-Request-Method", "GET", "Access-Control-Request-Headers", "x-secret").statusCode());

    // GET, POST and PUT only; each answer carries the session's CSRF token as cookie and header
    assertEquals(405, call("DELETE", "/vt/1/0/0.pbf").statusCode());
    HttpResponse<String> any = call("GET", "/vt/res/none.json");
    String token = any.headers().firstValue("X-CSRF-Token-MVS").orElse("none");
    assertEquals(48, token.length());
    assertEquals(true, any.headers().firstValue("Set-Cookie").orElse("").startsWith("X-CSRF-MVS=" + token + ";"));
    assertEquals(token, call("GET", "/vt/res/none.json", "Cookie", "X-CSRF-MVS=" + token)
        .headers().firstValue("X-CSRF-Token-MVS").orElse(null));

    assertEquals(401, call("GET", "/firewall/any").statusCode());
    assertEquals(401, call("GET", "/firewall/any", "Authorization", basic("bisystem:wrong")).statusCode());
    // the system user passes on to what lies behind the gate (here nothing)
    assertEquals(404, call("GET", "/firewall/any", "Authorization", basic("bisystem:s3cret")).statusCode());

    // a map written to the image folder is served at the URL that the map server answers
    String map = call("GET", "/omserver?xml_request=" + URLEncoder.encode("<map_request datasource=\"mvdemo\" srid=\"4326\""
        + " width=\"200\" height=\"100\" format=\"PNG_URL\"><box srsName=\"SDO:4326\"><coordinates>-130,30 -60,45</coordinates>"
        + "</box><themes><theme name=\"CITIES\"/></themes></map_request>", "UTF-8")).body();
    String url = map.substring(map.indexOf("url=\"") + 5, map.indexOf("\"", map.indexOf("url=\"") + 5));
    HttpResponse<byte[]> image = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
        HttpResponse.BodyHandlers.ofByteArray());
    assertEquals("image/png", image.headers().firstValue("Content-Type").orElse(null));
    assertEquals(200, ImageIO.read(new ByteArrayInputStream(image.body())).getWidth());
  }
}

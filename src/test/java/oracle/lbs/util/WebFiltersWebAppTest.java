package oracle.lbs.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;

import oracle.lbs.mapserver.WebAppTomcat;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The filters of the web application, as its web.xml maps them: CORS, the general filter, the /firewall gate. */
public class WebFiltersWebAppTest {

  @TempDir
  Path dir;

  private Tomcat tomcat;
  private int port;

  private void start() throws Exception {
    tomcat = WebAppTomcat.start(dir, WebAppTomcat.WEBAPP);
    port = tomcat.getConnector().getLocalPort();
  }

  @AfterEach
  void stop() throws Exception {
    for (String p : new String[] {"oracle.mapviewer.param.sysuser.name", "oracle.mapviewer.param.sysuser.cred", "mv.sys.name", "mv.sys.pw"})
      System.clearProperty(p);
    WebAppTomcat.stop(tomcat);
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
  void corsPreflightAndTheFirewallGate() throws Exception {
    // the system user of the /firewall endpoint: each property names the property that holds the value
    System.setProperty("oracle.mapviewer.param.sysuser.name", "mv.sys.name");
    System.setProperty("oracle.mapviewer.param.sysuser.cred", "mv.sys.pw");
    System.setProperty("mv.sys.name", "bisystem");
    System.setProperty("mv.sys.pw", "s3cret");
    start();

    // a browser's preflight names its headers in lower case
    HttpResponse<String> pre = call("OPTIONS", "/vt/1/0/0.pbf", "Origin", "http://maps.example.org",
        "Access-Control-Request-Method", "GET", "Access-Control-Request-Headers", "content-type, x-oracle-pvtile");
    assertEquals(200, pre.statusCode());
    assertEquals("http://maps.example.org", pre.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
    assertEquals("GET", pre.headers().firstValue("Access-Control-Allow-Methods").orElse(null));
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
  }
}

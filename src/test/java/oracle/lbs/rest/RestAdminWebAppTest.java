/*
 * Each test starts its own Tomcat on a fresh temporary folder. start() builds the database with
 * DemoDataSource plus a 70-sided polygon and copies the shipped configuration, adding a log file,
 * a proxy host and a geometry cache; stop() tears everything down after each test. Requests share
 * one HttpClient: call() for any method and user, get() for admin GETs, post() for admin POSTs
 * that carry a CSRF token taken from an earlier answer, and map() for a map drawn by /omserver.
 * The first test walks monitors, geometry cache, proxy, restart and configuration update in that
 * order. The second compares a form POST sent directly and through the proxy.
 */
package oracle.lbs.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.lbs.mapserver.DemoDataSource;
import oracle.lbs.mapserver.WebAppTomcat;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The REST API of the web application for the map_admin role: the server's version, configuration,
 * log and SSO settings, its restart and configuration update, which need the CSRF token of the session;
 * the geometry cache and the top theme queries after maps of the data source mvdemo (DemoDataSource
 * with a polygon of 70 sides among its cities); the proxy to the hosts that the configuration enables.
 */
public class RestAdminWebAppTest {

  /**
   * Fresh for each test method, so every test has its own database, private root and log.
   */
  @TempDir
  Path dir;

  private Tomcat tomcat;
  private String base;
  /**
   * newHttpClient follows no redirects, so a redirect that ends behind the proxy was followed by
   * the proxy itself.
   */
  private final HttpClient http = HttpClient.newHttpClient();

  private void start() throws Exception {
    Path priv = dir.resolve("private");
    System.setProperty("mapviewer.private_root", priv.toString());
    // The ring starts at -100,40, and point i lies at angle πi/35 on a circle of radius 1 around
    // -100,39. So i = 35 gives -100,38 and i = 70 returns to the start within the rounding of
    // sin(2π). That makes 71 points and 70 sides, all inside the map box.
    StringBuilder ring = new StringBuilder("-100,40");
    for (int i = 1; i <= 70; i++)
      ring.append(',').append(-100 + Math.sin(Math.PI * i / 35)).append(',').append(40 + Math.cos(Math.PI * i / 35) - 1);
    // Runs after the two cities exist as a 2003 polygon with one exterior ring of straight
    // segments (1, 1003, 1), so CITIES holds three features.
    DemoDataSource.create(dir, "INSERT INTO CITIES VALUES ('Lake', 0, SDO_GEOMETRY(2003, 4326, NULL,"
        + " SDO_ELEM_INFO_ARRAY(1, 1003, 1), SDO_ORDINATE_ARRAY(" + ring + ")))");
    // the shipped configuration, logging to a file (log/ beside conf/), with a geometry cache and
    // the proxy enabled for this host
    Files.createDirectories(priv.resolve("conf"));
    // Read relative to the working directory, which therefore has to be the repository root.
    String cfg = new String(Files.readAllBytes(Path.of("004_oracle/src/main/webapp/WEB-INF/conf/mapViewerConfig.xml")), StandardCharsets.UTF_8);
    // String.replace changes nothing when the searched text is absent. These additions hold only
    // while the shipped file contains exactly that log_output element and a closing
    // security_config tag.
    Files.write(priv.resolve("conf/mapViewerConfig.xml"),
        cfg.replace("<log_output name=\"System.err\"/>", "<log_output name=\"../log/mapviewer.log\"/>")
            .replace("</security_config>", "<proxy_enabled_hosts>localhost</proxy_enabled_hosts></security_config>"
                + "<spatial_data_cache max_cache_size=\"32\"/>").getBytes(StandardCharsets.UTF_8));
    // WebAppTomcat.start sets mapviewer.private_root once more, to the same folder.
    tomcat = WebAppTomcat.start(dir, WebAppTomcat.WEBAPP);
    base = "http://localhost:" + tomcat.getConnector().getLocalPort();
  }

  @AfterEach
  void stop() throws Exception {
    // DemoDataSource set oracle.jdbc.h2dir for the whole JVM; clearing it keeps a later test from
    // reaching this test's database folder.
    System.clearProperty("oracle.jdbc.h2dir");
    WebAppTomcat.stop(tomcat);
  }

  private HttpResponse<String> call(String method, String path, String user, String... headers) throws Exception {
    // Every method is sent without a body.
    HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + "/mapviewer/rest" + path))
        .method(method, HttpRequest.BodyPublishers.noBody());
    if (user != null)
      b.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
    // headers holds name, value pairs; an odd count would overrun the array.
    for (int i = 0; i < headers.length; i += 2)
      b.header(headers[i], headers[i + 1]);
    return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
  }

  /** a POST of the admin with the session's CSRF token, from the server's origin */
  private HttpResponse<String> post(String path, String token, String text) throws Exception {
    // The token goes both in the header and in the X-CSRF-MVS cookie, and Origin is the server's
    // own base; restart, purge and update need all three.
    return http.send(HttpRequest.newBuilder(URI.create(base + "/mapviewer/rest" + path))
        .POST(HttpRequest.BodyPublishers.ofString(text)).header("Content-Type", "text/plain")
        .header("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:pw1".getBytes(StandardCharsets.UTF_8)))
        .header("X-CSRF-Token-MVS", token).header("Cookie", "X-CSRF-MVS=" + token).header("Origin", base)
        .build(), HttpResponse.BodyHandlers.ofString());
  }

  private HttpResponse<String> get(String path) throws Exception {
    return call("GET", path, "admin:pw1");
  }

  /** A map of the cities, through the map server; its content type. */
  private String map() throws Exception {
    String req = "<map_request datasource=\"mvdemo\" srid=\"4326\" width=\"200\" height=\"100\" format=\"PNG_STREAM\">"
        + "<box srsName=\"SDO:4326\"><coordinates>-130,30 -60,45</coordinates></box><themes><theme name=\"CITIES\"/></themes></map_request>";
    // Only Content-Type is kept, and it is empty when missing; image/png means the map server drew
    // the map.
    return http.send(HttpRequest.newBuilder(URI.create(base + "/mapviewer/omserver?xml_request=" + URLEncoder.encode(req, "UTF-8")))
        .build(), HttpResponse.BodyHandlers.ofString()).headers().firstValue("Content-Type").orElse("");
  }

  @Test
  void answersTheAdminRoleOnly() throws Exception {
    start();
    // the map server starts in the background
    HttpResponse<String> version = get("/v1/monitors/version");
    // Polls every 100 ms, at most 100 times, until the body reports success.
    for (int i = 0; i < 100 && !version.body().contains("success"); i++) {
      Thread.sleep(100);
      version = get("/v1/monitors/version");
    }
    assertEquals(200, version.statusCode());
    assertEquals("no-cache", version.headers().firstValue("Pragma").orElse(null));
    assertTrue(version.body().contains("\"o:successCode\" : \"MAPVIEWER-09000\""), version.body());

    // the same version through the map server's MBean
    MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    Object v = mbs.getAttribute(new ObjectName(mbs.getDefaultDomain() + ":name=OMSConfig"), "Version");
    // The REST version equals the Version attribute of the OMSConfig MBean.
    assertTrue(version.body().contains("\"response\" : \"" + v + "\""), version.body());

    // Missing credentials give 401, a user without map_admin 403, an unknown path 404. An unknown
    // monitor type answers normally with MAPVIEWER-09031 in the body.
    assertEquals(401, call("GET", "/v1/monitors/version", null).statusCode());
    assertEquals(403, call("GET", "/v1/monitors/version", "guest:pw2").statusCode());
    assertEquals(404, get("/v1/nothing").statusCode());
    assertTrue(get("/v1/monitors?type=NONE").body().contains("MAPVIEWER-09031"));

    // The configuration arrives as a JSON string, so its quotes appear backslash-escaped.
    assertTrue(get("/v1/configurations/mv").body().contains("map_data_source name=\\\"mvdemo\\\""));
    assertTrue(get("/v1/logs/content?lines=50").body().contains("\"status\" : \"success\""));
    assertTrue(get("/v1/oamlogoutparams").body().startsWith("{"));

    // the restart needs the session's CSRF token (cookie and header, from any earlier answer) and the same origin
    HttpResponse<String> first = get("/v1/monitors/version");
    // Any earlier answer carries the session's token in a header; it is empty if the header is
    // missing.
    String token = first.headers().firstValue("X-CSRF-Token-MVS").orElse("");
    // The same POST without the token is refused with 403.
    assertEquals(403, call("POST", "/v1/restart", "admin:pw1").statusCode());

    // two maps: the geometries in the cache, the queries in the THEMES monitor; the purge of the
    // data source empties the cache
    for (int i = 0; i < 100 && !map().startsWith("image/png"); i++)
      Thread.sleep(100);
    assertTrue(map().startsWith("image/png"));
    // After the maps the geometry cache reports 1Kb; the purge of mvdemo below brings it back to
    // 0Kb.
    assertTrue(get("/v1/geocache/size").body().contains("\"response\" : \"1Kb\""));
    String themes = get("/v1/monitors?type=THEMES").body();
    // The \n is a newline escaped inside the JSON string.
    assertTrue(themes.contains("<name>CITIES</name>\\n    <data_source>mvdemo</data_source>"), themes);
    assertTrue(post("/v1/geocache/purge/mvdemo", token, "").body().contains("MAPVIEWER-09000"));
    assertTrue(get("/v1/geocache/size").body().contains("\"response\" : \"0Kb\""));

    // the proxy reaches the enabled host only
    String proxy = base + "/mapviewer/mvproxy?url=";
    // Through the proxy, getv answers with the same version the MBean reported.
    assertEquals(String.valueOf(v), http.send(HttpRequest.newBuilder(URI.create(proxy + URLEncoder.encode(base + "/mapviewer/omserver?getv=1", "UTF-8")))
        .build(), HttpResponse.BodyHandlers.ofString()).body().trim());
    // A host that is not in proxy_enabled_hosts is refused with 403.
    assertEquals(403, http.send(HttpRequest.newBuilder(URI.create(proxy + URLEncoder.encode("http://other.invalid/", "UTF-8")))
        .build(), HttpResponse.BodyHandlers.ofString()).statusCode());
    // a redirect on the enabled host is followed (Tomcat's /mapviewer to /mapviewer/)
    assertEquals(http.send(HttpRequest.newBuilder(URI.create(proxy + URLEncoder.encode(base + "/mapviewer/", "UTF-8"))).build(),
        HttpResponse.BodyHandlers.ofString()).statusCode(), http.send(HttpRequest.newBuilder(URI.create(proxy
        + URLEncoder.encode(base + "/mapviewer", "UTF-8"))).build(), HttpResponse.BodyHandlers.ofString()).statusCode());

    // The restart uses the token taken before; with it and the server's origin it succeeds with
    // 200.
    HttpResponse<String> restart = post("/v1/restart", token, "");
    assertEquals(200, restart.statusCode());
    assertTrue(restart.body().contains("MAPVIEWER-09000"), restart.body());

    // a configuration that is not well-formed is refused, the parser's message (quotes and all) as
    // the detail; a well-formed one replaces the file
    Path cfg = dir.resolve("private/conf/mapViewerConfig.xml");
    // The logging element is never closed, so the text is not well-formed.
    JsonNode refused = new ObjectMapper().readTree(post("/v1/configurations/update?file=MAPVIEWER", token,
        "<MapperConfig><logging></MapperConfig>").body());
    assertEquals("MAPVIEWER-09005", refused.get("o:errorCode").asText());
    assertTrue(refused.get("detail").asText().contains("\"logging\""), refused.toString());
    // After the refusal the file still has its old content, mvdemo included.
    assertTrue(new String(Files.readAllBytes(cfg), StandardCharsets.UTF_8).contains("mvdemo"));
    assertTrue(post("/v1/configurations/update?file=MAPVIEWER", token, "<MapperConfig/>").body().contains("MAPVIEWER-09007"));
    // A well-formed text replaces the file exactly as it was sent.
    assertEquals("<MapperConfig/>", new String(Files.readAllBytes(cfg), StandardCharsets.UTF_8));
  }

  @Test
  void proxyForwardsAFormPostAsItCame() throws Exception {
    start();
    String omserver = base + "/mapviewer/omserver";
    // One builder serves both sends; each send sets its own URI before build.
    HttpRequest.Builder form = HttpRequest.newBuilder().POST(HttpRequest.BodyPublishers.ofString("getv=1"))
        .header("Content-Type", "application/x-www-form-urlencoded");
    String direct = "";
    // Posts the form directly at most 100 times until it answers 1.0. The sleep sits in the update
    // part, so it follows every attempt.
    for (int i = 0; i < 100 && !direct.trim().equals("1.0"); i++, Thread.sleep(100))
      direct = http.send(form.uri(URI.create(omserver)).build(), HttpResponse.BodyHandlers.ofString()).body();
    // The same form through the proxy must give a body identical to the direct one, so the proxy
    // passes on the body and its form content type.
    assertEquals(direct, http.send(form.uri(URI.create(base + "/mapviewer/mvproxy?url=" + URLEncoder.encode(omserver, "UTF-8")))
        .build(), HttpResponse.BodyHandlers.ofString()).body());
  }
}

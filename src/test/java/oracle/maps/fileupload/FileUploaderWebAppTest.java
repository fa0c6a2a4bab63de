/*
 * Starts the web application in an embedded Tomcat and posts hand-built multipart forms to its
 * fileupload servlet, then checks each answer's status and body and the tenant repository that the
 * uploads build. The JUnit test itself only packs the suggest engine's package and resources into
 * a jar. It then reruns this class's main in a child JVM with that jar first on the class path.
 * main runs uploads against the directory passed as its argument and exits with 0 or 1. post turns
 * name/value pairs into one request, and the loops in uploads and awaitLayers poll the repository
 * until indexing shows its result.
 */
package oracle.maps.fileupload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import oracle.lbs.mapserver.WebAppTomcat;
import oracle.maps.suggest.repo.RepositoryLoader;
import oracle.maps.suggest.repo.SuggestEngineRepositoryTest;
import oracle.maps.suggest.repo.TenantRepository;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Layer uploads to the file upload servlet of the web application: validated, refused, and indexed for a tenant. */
public class FileUploaderWebAppTest {

  /**
   * Two point features whose only property is name, so validation reports the attributes as
   * ["name"], indexing counts 2 features, and a suggestion for "l" finds Lyon.
   */
  private static final String LAYER = "{\"srs\":8307,\"features\":["
      + "{\"type\":\"Feature\",\"properties\":{\"name\":\"Lyon\"},\"geometry\":{\"type\":\"Point\",\"coordinates\":[4.8,45.7]}},"
      + "{\"type\":\"Feature\",\"properties\":{\"name\":\"Lille\"},\"geometry\":{\"type\":\"Point\",\"coordinates\":[3.1,50.6]}}]}";

  /**
   * In the child JVM JUnit injects nothing, so main sets this field from args[0].
   */
  @TempDir
  Path dir;

  private Tomcat tomcat;

  @AfterEach
  void stop() throws Exception {
    WebAppTomcat.stop(tomcat);
  }

  /**
   * Boots the web application under the temporary directory and returns the connector's local
   * port, which post needs for its URL.
   */
  private int start() throws Exception {
    tomcat = WebAppTomcat.start(dir, WebAppTomcat.WEBAPP);
    return tomcat.getConnector().getLocalPort();
  }

  /**
   * fields alternate name, value; an odd count makes fields[i + 1] throw. A name
   * "layerFile:rivers.json" becomes a file part named layerFile with filename rivers.json, and a
   * plain "layerFile" gets filename places.json. Returns the status code as text and the body.
   */
  private static String[] post(int port, String... fields) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/mapviewer/fileupload").openConnection();
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
    try (OutputStream out = c.getOutputStream()) {
      for (int i = 0; i < fields.length; i += 2) {
        // Drops everything from the first colon, so "layerFile:rivers.json" gives "layerFile".
        String name = fields[i].replaceFirst(":.*", "");
        // Only the layerFile part carries a filename, and the servlet reports that filename as the
        // layer ("places.json" in the validation answer, "places" when deleted later).
        String file = name.equals("layerFile") ? "; filename=\"" + (fields[i].contains(":") ? fields[i].substring(fields[i].indexOf(':') + 1) : "places.json") + "\"" : "";
        out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + name + "\"" + file + "\r\n\r\n" + fields[i + 1] + "\r\n")
            .getBytes(StandardCharsets.UTF_8));
      }
      // The closing "--XyZ--" ends the body; it must use the same boundary as the Content-Type
      // header.
      out.write("--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
    }
    return new String[] {String.valueOf(c.getResponseCode()), new String(WebAppTomcat.body(c), StandardCharsets.UTF_8)};
  }

  /**
   * The suggest engine copies its base catalogs from /resources of the jar that holds it, so the web
   * application runs, in a JVM of its own, on such a jar first on the class path (the engine's
   * package and the resources, as the built jar holds them).
   */
  @Test
  void validatesALayerRefusesBadRequestsAndIndexesOneForATenant() throws Exception {
    // The class-path root that holds RepositoryLoader, used as the -C base from which jar takes
    // the engine's package and resources.
    String classes = Path.of(RepositoryLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    String jar = dir.resolve("suggest.jar").toString(), bin = System.getProperty("java.home") + "/bin/";
    assertEquals(0, new ProcessBuilder(bin + "jar", "cf", jar, "-C", classes, "oracle/maps/suggest", "-C", classes, "resources")
        .start().waitFor());
    // The jar comes before the test class path, so the engine's classes load from it; both output
    // streams go to run.log.
    Process run = new ProcessBuilder(bin + "java", "-cp", jar + File.pathSeparator + System.getProperty("java.class.path"),
        getClass().getName(), dir.toString()).redirectErrorStream(true).redirectOutput(dir.resolve("run.log").toFile()).start();
    // Waits at most five minutes; a timeout makes waitFor return false and fails here.
    assertTrue(run.waitFor(5, TimeUnit.MINUTES));
    // run.log, holding the child's stack trace on failure, becomes the failure message.
    assertEquals(0, run.exitValue(), Files.readString(dir.resolve("run.log")));
  }

  /**
   * Entry point of the child JVM: any Throwable prints to run.log and exits with 1, and stop runs
   * only after uploads succeeds.
   */
  public static void main(String[] args) {
    FileUploaderWebAppTest test = new FileUploaderWebAppTest();
    test.dir = Path.of(args[0]);
    try {
      test.uploads();
      test.stop();
    } catch (Throwable e) {
      e.printStackTrace();
      System.exit(1);
    }
    // System.exit ends the JVM even while Tomcat's threads are still running.
    System.exit(0);
  }

  private void uploads() throws Exception {
    // the application's listener starts the suggest engine under its private root
    int port = start();

    // validatelayer answers 200 with the file name as the layer and the feature properties as its
    // attributes.
    String[] valid = post(port, "action", "validatelayer", "layerFile", LAYER);
    assertEquals("200", valid[0]);
    assertTrue(valid[1].contains("\"layer\":\"places.json\"") && valid[1].contains("\"attributes\":[\"name\"]"), valid[1]);

    // With no action field, a Polygon restriction against point features is refused with 400.
    String[] wrongType = post(port, "validGeometryTypes", "Polygon", "layerFile", LAYER);
    assertEquals("400", wrongType[0]);

    // A createindex without a layer file, and one whose tenant id "../acme" climbs out of the
    // tenant root, are both refused, and neither creates the acme repository.
    assertEquals("400", post(port, "action", "createindex", "tenantId", "acme")[0]);
    assertEquals("400", post(port, "action", "createindex", "tenantId", "../acme", "layerFile", LAYER)[0]);
    assertEquals(null, RepositoryLoader.getRepository("acme"));

    String[] indexed = post(port, "action", "createindex", "tenantId", "acme", "layerFile", LAYER);
    assertEquals("200", indexed[0], indexed[1]);
    TenantRepository acme = RepositoryLoader.getRepository("acme");
    // Polls up to 300 × 100 ms, about 30 s, for the tenant's index to become READY.
    for (int i = 0; i < 300 && !"READY".equals(acme.getRepositoryStatus()); i++) {
      Thread.sleep(100);
    }
    assertEquals("READY", acme.getRepositoryStatus());
    // LAYER's two features land in the tenant's only layer; the list then names the tenant's layer
    // before the base map's.
    assertEquals(2, acme.getDefaultRepository().getIndexManager().getLayerMetadata(
        acme.getDefaultRepository().getIndexManager().getLayers().get(0)).getNumFeatures());
    // with the base catalogs copied, the tenant lists its layer and the base maps' and suggests from both
    assertEquals("[\"places\",\"cities\"]", new ObjectMapper().readTree(SuggestEngineRepositoryTest.call(acme, "list", null)).get("layers").toString());
    String suggested = SuggestEngineRepositoryTest.call(acme, "suggest", "l");
    // Names come back lower-cased: "lyon" from the uploaded layer and "lisbon" from the base
    // catalogs.
    assertTrue(suggested.contains("\"name\" : \"lyon\"") && suggested.contains("\"name\" : \"lisbon\""), suggested);

    // a later upload is indexed with the layers already there; a deleted layer is not carried over
    assertEquals("200", post(port, "action", "createindex", "tenantId", "acme", "layerFile:rivers.json", LAYER)[0]);
    // rivers.json is indexed next to places, so the layer list grows to two.
    assertEquals("[places, rivers]", awaitLayers(acme, 2));
    // A createindex with deleteLayer and no file is accepted and leaves only rivers.
    assertEquals("200", post(port, "action", "createindex", "tenantId", "acme", "deleteLayer", "places")[0]);
    assertEquals("[rivers]", awaitLayers(acme, 1));
  }

  /**
   * Polls up to 400 × 100 ms and returns the names seen last, even if the count was never reached,
   * so the caller's assertion shows what was there.
   */
  private static String awaitLayers(TenantRepository repo, int count) throws InterruptedException {
    java.util.List<String> names = new java.util.ArrayList<>();
    for (int i = 0; i < 400; i++) {
      names.clear();
      repo.getDefaultRepository().getIndexManager().getLayers().forEach(l -> names.add(l.getDisplayName()));
      if (names.size() == count) {
        break;
      }
      Thread.sleep(100);
    }
    return names.toString();
  }
}

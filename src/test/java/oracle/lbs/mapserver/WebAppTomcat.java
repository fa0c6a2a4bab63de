/*
 * Runs the web application in one of two ways. start and stop use the embedded Tomcat API inside
 * the test JVM. startAsReadme uses Tomcat's own main in a child JVM on the shipped catalina.base.
 * Both place the private root under the test's folder, and startAsReadme polls
 * /mapviewer/omserver?getv=1 until the map server answers "1.0". body() reads an answer whatever
 * its status and serves the tests for every response.
 */
package oracle.lbs.mapserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * The web application in an embedded Tomcat on a free port, as the web-app tests run it: its
 * private root and Tomcat's folder under the test's folder, the users admin/pw1 (role map_admin)
 * and guest/pw2 (or started as the README says, see startAsReadme).
 */
public class WebAppTomcat {

  /** The shipped web application. */
  public static final String WEBAPP = "004_oracle/src/main/webapp";

  /** The catalina.base of the README's start: its conf/server.xml, tomcat-users.xml and web.xml. */
  public static final String CATALINA_BASE = "004_oracle/src/main/tomcat";

  /**
   * Starts the shipped web application as the README does, in a JVM of its own: Tomcat's own start
   * on the shipped catalina.base, at the port, its private root under dir and its database (the
   * JDBC driver stand-in's) under dir/db, with more settings (-Dname=value); answers once the map
   * server answers.
   */
  public static Process startAsReadme(Path dir, int port, String... settings) throws Exception {
    // The child uses this JVM's java binary and class path. The -D settings fix catalina.base, the
    // port, the web app folder, the private root and the database folder.
    List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), "-Dcatalina.base=" + new File(CATALINA_BASE).getAbsolutePath(),
        "-Dmapviewer.port=" + port, "-Dmapviewer.webapp=" + new File(WEBAPP).getAbsolutePath(),
        "-Dmapviewer.private_root=" + dir.resolve("private"), "-Doracle.jdbc.h2dir=" + dir.resolve("db")));
    cmd.addAll(Arrays.asList(settings));
    // The caller's settings were added before the main class, so the child receives them as JVM
    // options rather than program arguments.
    cmd.add(Tomcat.class.getName());
    // Output and errors of the child are merged into dir/tomcat.log.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(dir.resolve("tomcat.log").toFile()).start();
    // Polls every 100 ms, at most 600 times (60 s), and stops early if the child exits. The
    // process is returned either way, so the caller must check it and destroy it.
    for (int i = 0; i < 600 && p.isAlive(); i++) {
      try {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/mapviewer/omserver?getv=1").openConnection();
        // A refused or failing connection throws IOException, which only leads to another try.
        if (new String(body(c), StandardCharsets.UTF_8).trim().equals("1.0"))
          break;
      } catch (IOException e) {
        // not yet listening
      }
      Thread.sleep(100);
    }
    return p;
  }

  /** Starts the web application of the folder at /mapviewer. */
  public static Tomcat start(Path dir, String webapp) throws Exception {
    // The web application reads this JVM-wide property as it starts, so it must be set before
    // tomcat.start. It stays set for later starts in the same JVM.
    System.setProperty("mapviewer.private_root", dir.resolve("private").toString());
    Tomcat tomcat = new Tomcat();
    tomcat.setBaseDir(dir.resolve("tomcat").toString());
    // Port 0 lets the system choose a free port; callers read the bound port from the connector
    // after start.
    tomcat.setPort(0);
    // getConnector creates the default HTTP connector; without it the server would not listen.
    tomcat.getConnector();
    tomcat.addUser("admin", "pw1");
    // Only admin gets map_admin; guest can authenticate but has no role at all.
    tomcat.addRole("admin", "map_admin");
    tomcat.addUser("guest", "pw2");
    Context ctx = tomcat.addWebapp("/mapviewer", new File(webapp).getAbsolutePath());
    ((StandardJarScanner) ctx.getJarScanner()).setScanClassPath(false);
    tomcat.start();
    return tomcat;
  }

  public static void stop(Tomcat tomcat) throws Exception {
    // Null-safe, so an @AfterAll after a failed start does not throw here.
    if (tomcat != null) {
      tomcat.stop();
      tomcat.destroy();
    }
  }

  /** The answer's body, or its error body from status 400 on. */
  public static byte[] body(HttpURLConnection c) throws Exception {
    // The stream is closed by the try. Below 400 the input stream is read, otherwise the error
    // stream.
    try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // The error stream may be null when there is no body, and then an empty array is returned.
      if (in != null)
        in.transferTo(out);
      return out.toByteArray();
    }
  }
}

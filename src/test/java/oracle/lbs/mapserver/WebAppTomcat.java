package oracle.lbs.mapserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Path;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * The web application in an embedded Tomcat on a free port, as the web-app tests run it: its
 * private root and Tomcat's folder under the test's folder, the users admin/pw1 (role map_admin)
 * and guest/pw2.
 */
public class WebAppTomcat {

  /** The shipped web application. */
  public static final String WEBAPP = "004_oracle/src/main/webapp";

  /** Starts the web application of the folder at /mapviewer. */
  public static Tomcat start(Path dir, String webapp) throws Exception {
    System.setProperty("mapviewer.private_root", dir.resolve("private").toString());
    Tomcat tomcat = new Tomcat();
    tomcat.setBaseDir(dir.resolve("tomcat").toString());
    tomcat.setPort(0);
    tomcat.getConnector();
    tomcat.addUser("admin", "pw1");
    tomcat.addRole("admin", "map_admin");
    tomcat.addUser("guest", "pw2");
    Context ctx = tomcat.addWebapp("/mapviewer", new File(webapp).getAbsolutePath());
    ((StandardJarScanner) ctx.getJarScanner()).setScanClassPath(false);
    tomcat.start();
    return tomcat;
  }

  public static void stop(Tomcat tomcat) throws Exception {
    if (tomcat != null) {
      tomcat.stop();
      tomcat.destroy();
    }
  }

  /** The answer's body, or its error body from status 400 on. */
  public static byte[] body(HttpURLConnection c) throws Exception {
    try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      if (in != null)
        in.transferTo(out);
      return out.toByteArray();
    }
  }
}

/*
 * Creates the one FOI server when the container initialises this servlet and shuts it down on
 * destroy; getFOIServer returns null before init and after destroy.
 */
package oracle.lbs.foi;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Holds the feature-of-interest server of the web application. The operating system's name (in
 * lower case) decides how cached image files are checked.
 */
public class FOIServlet extends HttpServlet {

  /**
   * Read once when the class loads; empty when the property is missing.
   */
  public static final String OS = System.getProperty("os.name", "").toLowerCase();

  public static long numFOIRequests = 0;

  private static FOIServer server = null;

  public static FOIServer getFOIServer() {
    return server;
  }

  @Override
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    server = new FOIServer();
  }

  @Override
  public void destroy() {
    if (server != null)
      server.destroy();
    server = null;
  }
}

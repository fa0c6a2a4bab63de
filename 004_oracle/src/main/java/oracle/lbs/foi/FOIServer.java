/*
 * Sets up the folders where feature images are written and resolves style names for the renderers.
 * The constructor derives both folder paths from the application's private root folder, or from
 * the JVM's temporary folder when there is none, and stores them in static fields. Dynamic styles
 * kept by addDynStyles live in one static table shared by every request and instance. getStyle
 * consults that table before the data source's style cache, and restart and destroy empty it.
 */
package oracle.lbs.foi;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Logger;

import oracle.lbs.util.ServerInitListener;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.Style;

/**
 * The feature-of-interest server: the folders its images are saved in, and the styles its
 * renderers look up (a data source's styles and the dynamic styles of earlier requests).
 */
public class FOIServer {

  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /** the folders of the feature images and of the whole-theme ("fig") images, ending in '/' */
  public static String foiImageDir = null;
  public static String figImageDir = null;

  private static final Hashtable<String, Style> dynStyles = new Hashtable<String, Style>();

  public FOIServer() {
    String root = ServerInitListener.getPrivateRootFolder();
    if (root == null)
      root = System.getProperty("java.io.tmpdir");
    // For a root of /srv/app on a Unix system the folders become /srv/app/foi/ and
    // /srv/app/foi/fig/; each new instance overwrites both static paths.
    foiImageDir = root + File.separator + "foi" + File.separator;
    figImageDir = foiImageDir + "fig" + File.separator;
    // Creating the fig folder creates its parent foi folder too.
    new File(figImageDir).mkdirs();
  }

  /** Keeps the dynamic styles of a request (by name), as the context resolved them. */
  public static void addDynStyles(Hashtable defs, VisContext vc) {
    // Only the keys of defs are read; names the context cannot resolve are skipped, and a name
    // seen again replaces the earlier style.
    for (Enumeration e = defs.keys(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      Style s = vc.resolveStyle(name);
      if (s != null)
        dynStyles.put(name, s);
    }
  }

  /** A kept dynamic style, else the data source's style of that name; null when none. */
  public static Style getStyle(String dataSource, String name) {
    if (name == null)
      return null;
    // A kept dynamic style wins over a data source style of the same name, whatever data source is
    // asked for.
    Style s = dynStyles.get(name);
    if (s != null)
      return s;
    StyleCache sc = DSManager.getStyleCache(dataSource);
    return sc == null ? null : sc.get(name);
  }

  /** A short name of a style for the names of image files. */
  public static String getStyleAbbreviation(String dataSource, String name, VisContext vc) {
    // The hex hash of "dataSource.name", with a null data source taken as empty; different names
    // can share a hash.
    return Integer.toHexString(((dataSource == null ? "" : dataSource) + "." + name).hashCode());
  }

  public void restart() {
    dynStyles.clear();
  }

  public void destroy() {
    dynStyles.clear();
    log.info("FOI server shut down.");
  }
}

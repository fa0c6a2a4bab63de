/*
 * Works out the application's folders and configuration once at start-up and keeps them in static
 * fields that the rest of the server reads through static getters. contextInitialized sets WEB-INF
 * and the public root from the container's real paths, then the private root and the configuration
 * file, which it seeds from WEB-INF on the first start. It then sets up the optional database
 * configuration, the platform MBean server and the suggest engine, in that order. Every getter
 * returns null until that method has run.
 */
package oracle.lbs.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.Properties;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import oracle.maps.suggest.MVSuggestService;
import oracle.mapviewer.share.util.LogFactory;

/**
 * Sets up the web application before its servlets start: the private root folder (configuration
 * under conf/, work folders such as temp/), the public root folder (the web content), the WEB-INF
 * folder, the map server's configuration file, the configuration kept in the database when the
 * context names a JNDI data source for it, the MBean server and the suggest engine (its working
 * folder mvsuggest/ under the private root). The servlets report here whether
 * they are started.
 *
 * Context parameters: private_root_folder (default: the WEB-INF folder), config_file (default:
 * conf/mapViewerConfig.xml under the private root; on the first start a copy of the one in
 * WEB-INF/conf), config_jndi_name (config files in the database).
 */
public class ServerInitListener implements ServletContextListener {

  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /** the context attribute that holds the path of the configuration file */
  public static final String ORACLE_MAPS_CONFIG = "oracle.maps.config";

  /**
   * Folder paths end with the file separator (see withSeparator), so callers append names
   * directly, as done for mvsuggest.
   */
  private static String privateRootFolder = null;
  private static String publicRootFolder = null;
  private static String webInfFolder = null;
  private static String configFile = null;
  private static DBConfigFiles dbConfigFiles = null;
  private static MBeanServer mbeanServer = null;

  public void contextInitialized(ServletContextEvent sce) {
    ServletContext ctx = sce.getServletContext();
    // getRealPath returns null when the container cannot map the path to a folder. These fields
    // then stay null, and so does the private root unless private_root_folder is set.
    webInfFolder = withSeparator(ctx.getRealPath("/WEB-INF"));
    publicRootFolder = withSeparator(ctx.getRealPath("/"));
    String p = ctx.getInitParameter("private_root_folder");
    privateRootFolder = withSeparator(p != null && p.length() > 0 ? p : webInfFolder);
    if (privateRootFolder != null)
      new File(privateRootFolder).mkdirs();

    String cfg = ctx.getInitParameter("config_file");
    if (cfg == null || cfg.length() == 0)
      cfg = "conf" + File.separator + "mapViewerConfig.xml";
    // Resolved against the private root: the default becomes <private
    // root>conf/mapViewerConfig.xml, while an absolute config_file is kept as given.
    configFile = resolveFileLocation(privateRootFolder, cfg);
    // the first start takes the configuration shipped with the application
    File shipped = webInfFolder == null ? null : new File(webInfFolder, "conf" + File.separator + "mapViewerConfig.xml");
    // Copies only when no file exists yet, so an edited configuration is never replaced. A failed
    // copy is logged and start-up continues without the file.
    if (!new File(configFile).exists() && shipped != null && shipped.isFile()) {
      try {
        new File(configFile).getParentFile().mkdirs();
        Files.copy(shipped.toPath(), new File(configFile).toPath());
      }
      catch (IOException e) {
        log.warning("cannot copy the configuration file: " + e);
      }
    }
    // Stored as a context attribute so code holding only the servlet context can find the file.
    ctx.setAttribute(ORACLE_MAPS_CONFIG, configFile);

    String jndi = ctx.getInitParameter("config_jndi_name");
    // Only a non-empty JNDI name sets up database storage; isConfigFilesStoredInDB reports it as
    // this field being non-null.
    if (jndi != null && jndi.length() > 0)
      dbConfigFiles = new DBConfigFiles(jndi);

    mbeanServer = ManagementFactory.getPlatformMBeanServer();
    log.info("private root folder: " + privateRootFolder + ", configuration: " + configFile);

    // the suggest engine of the layer uploads, in its working folder under the private root
    if (privateRootFolder != null)
      MVSuggestService.init(privateRootFolder + "mvsuggest");
  }

  public void contextDestroyed(ServletContextEvent sce) {
    MVSuggestService.destroy();
  }

  private static String withSeparator(String dir) {
    if (dir == null)
      return null;
    // Appends the separator at most once, so on Unix "/opt/mv" and "/opt/mv/" both give
    // "/opt/mv/".
    return dir.endsWith(File.separator) ? dir : dir + File.separator;
  }

  /**
   * Resolves a file name of the configuration: an absolute name stays, a relative one is taken
   * against dir.
   */
  public static String resolveFileLocation(String dir, String name) {
    if (name == null)
      return null;
    File f = new File(name);
    // With no folder, a relative name comes back as is and is later resolved against the process's
    // working directory.
    if (f.isAbsolute() || dir == null)
      return f.getPath();
    return new File(dir, name).getPath();
  }

  /** Reports whether the part with this number (1 map server, 3 tile server, 4 data server ...) is up. */
  public static void updateStatus(int part, boolean started) {
    log.info("status of " + part + ": " + (started ? "started" : "stopped"));
  }

  /** The build line of ver.properties (key build) next to the map server's classes. */
  public static String getBuildInfo() {
    Properties p = new Properties();
    // The resource is looked up by an absolute class-path name. A missing file or a read error
    // leaves the properties empty, and getProperty then returns its given default.
    try (InputStream in = ServerInitListener.class.getResourceAsStream("/oracle/lbs/mapserver/core/ver.properties")) {
      if (in != null)
        p.load(in);
    }
    catch (Exception e) {
      log.warning("cannot read ver.properties: " + e);
    }
    return p.getProperty("build", "");
  }

  public static String getPrivateRootFolder() {
    return privateRootFolder;
  }

  public static String getPublicRootFolder() {
    return publicRootFolder;
  }

  public static String getWebInfFolder() {
    return webInfFolder;
  }

  public static String getConfigFile() {
    return configFile;
  }

  public static boolean isConfigFilesStoredInDB() {
    return dbConfigFiles != null;
  }

  public static DBConfigFiles getDbConfigFiles() {
    return dbConfigFiles;
  }

  public static MBeanServer getMbeanServer() {
    return mbeanServer;
  }
}

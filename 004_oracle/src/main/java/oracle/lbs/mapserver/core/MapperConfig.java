/*
 * Holds the server-wide configuration. The constructor resolves the public and private folders,
 * then reads the main XML config file from disk or from the database-backed config store, and
 * applies its settings to many static subsystems. It also builds a MapperPool of renderers for
 * every map_data_source element. Loading runs in a fixed order: security flags, logging, folders,
 * caches, proxy, global map decorations, data providers, data sources and tile-server settings,
 * and after that the image recycling thread is restarted. The mapDataSources array is the shared
 * registry; add, redefine and remove swap in a new array rather than editing it. The list and info
 * queries check a name against that array case-insensitively, then ask DSManager for the live data
 * source and answer as arrays, XML or JSON text, some by running SQL over a borrowed JDBC
 * connection.
 */
package oracle.lbs.mapserver.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.awt.Image;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import oracle.lbs.dataserver.MDSConfig;
import oracle.lbs.dataserver.MapDataServer;
import oracle.lbs.mapcache.MCSServlet;
import oracle.lbs.mapcache.ThemeCachePool;
import oracle.lbs.mapcache.UpdatesMonitor;
import oracle.lbs.mapcache.config.CacheServerConfig;
import oracle.lbs.util.DBConfigFiles;
import oracle.lbs.util.FileIOUtil;
import oracle.lbs.util.IPMonitor;
import oracle.lbs.util.ServerInitListener;
import oracle.lbs.webmapserver.WMSUtils;
import oracle.mapviewer.proxy.MVProxyServlet;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.SpatialModelMetadata;
import oracle.mapviewer.share.SpatialTableMetadata;
import oracle.mapviewer.share.ThemeStyleInfo;
import oracle.mapviewer.share.ext.SDataProvider;
import oracle.mapviewer.share.util.EPSG2SDO;
import oracle.mapviewer.share.util.LogFactory;
import oracle.mapviewer.share.util.MemoryRestrictions;
import oracle.sdovis.BaseMap;
import oracle.sdovis.BasemapCache;
import oracle.sdovis.BasemapStore;
import oracle.sdovis.CacheMgr2;
import oracle.sdovis.CustomImageRenderer;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.DataException;
import oracle.sdovis.GlobalVisContext;
import oracle.sdovis.MapMaker;
import oracle.sdovis.NSDataProviderMgr;
import oracle.sdovis.SDataProviderMgr;
import oracle.sdovis.SRSConstants;
import oracle.sdovis.StyleCache;
import oracle.sdovis.StyleRowData;
import oracle.sdovis.StyleStore;
import oracle.sdovis.ThemeCache;
import oracle.sdovis.ThemeStore;
import oracle.sdovis.TileLayerCache;
import oracle.sdovis.TileLayerStore;
import oracle.sdovis.ds.AbstractDBDataSource;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.ds.NativeOracleDataSource;
import oracle.sdovis.theme.BasicThemeInfo;
import oracle.sdovis.theme.PredGeomThemeDefinition;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.theme.ThemeStatistics;
import oracle.sdovis.theme.ThemeUtils;
import oracle.sdovis.util.I18nUtil;
import oracle.sdovis.util.ImageUtils;
import oracle.sdovis.util.JDBCUtil;
import oracle.sdovis.util.SSLUtil;
import oracle.sdovis.util.UserIdentity;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.WSAuthenticator;
import oracle.sdovis.util.XMLDOMParser;
import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MapperConfig {
  private static Logger log = Logger.getLogger("oracle.mapviewer.MapperConfig"); //$NON-NLS-1$

  public static final int ODS_MAXIMUM_OPEN_CONNECTION_LIMIT          = 100;
  public static final long ODS_TIME_TO_LIVE_TIMEOUT                  = 6 * 60;
  /**
   * Milliseconds that createMappers waits, through Thread.join, for a data source creation thread:
   * 300000 ms is 5 minutes. When the wait runs out, createMappers only logs a warning and carries
   * on while the thread keeps running.
   */
  public static final long ODS_TIME_TO_CREATE_TIMEOUT                = 300000;
  /**
   * Upper bound on numMappers accepted by addMapDataSource, addMapDataSourceSimple and
   * redefineDataSource. A count above 64, or exactly 0, makes them throw OMSException before
   * anything is registered.
   */
  public static final int MAXIMUM_MAPMAKER                           = 64;
  /**
   * Mapper count every new MapDataSource starts with, so a config entry with neither
   * number_of_renderers nor number_of_mappers keeps 3.
   */
  public static final int DEFAULT_NUM_MAPMAKER                       = 3;
  // !!! MAJOR.MINOR.BUGFIX
  public static final String MAPVIEWER_VER                           = "11.0.0"; //$NON-NLS-1$

  // default security flag
  private static boolean enforceSecurityRole                         = true;
  /**
   * Passed as text to each DataSourceCreationThread built by createMappers; no code in this class
   * assigns it, so it stays "false" unless other code changes the public field.
   */
  public String          mapAntiAlias                                = "false";  //$NON-NLS-1$
  public static boolean  VC_IMAGE_REUSE                              = true;
  /**
   * When true, loadConfigFile does not start the image recycling thread, the same effect as
   * isLocal being true.
   */
  public static boolean  NO_MAP_RECYCLE_THREAD                       = false;
  /**
   * Registry of configured data sources in the order they were added. It starts as an empty array,
   * so the many loops that read its length without a null check see zero entries before any config
   * is read. Mutators build a new array and assign it rather than editing slots in place.
   */
  public MapDataSource   mapDataSources[]                            = new MapDataSource[0];
  boolean                imageBaseURLSetInFile                       = false;

  /** Directory where configuration file resides. */
  public String          thisDir                                     = null;

  /** Absolute path to server/public files. */
  public String          docRootPath                                 = null;

  /** Absolute path to mapViewerConfig.xml file. */
  public String          configFile                                  = null;
  /**
   * Folder part of configFile, everything before the last separator. resolveIslandProcessID keeps
   * its id and lock files here, so this must be set before that call; loadConfigFile sets it
   * before loadMapViewerConfig runs.
   */
  public String          configDir                                   = null;

  /**
   * Folder for generated map images, holding a trailing separator once loadConfigFile ends.
   * Without a save_images_at path it is docRootPath + "images" + separator.
   */
  public String          saveImagesAt                                = null;
  /**
   * Global data folder handed to every registered spatial data provider at the end of
   * loadConfigFile; defaults to docRootPath + "data" with a trailing separator.
   */
  public String          dataDirectory                               = null;
  /**
   * Prefix from the url attribute of save_images_at, forced to end with "/". loadConfigFile resets
   * it to null first, so a reload without that attribute drops an old value.
   */
  public String          imageBaseURL                                = null;
  /**
   * Host, port, user, password and non-proxy hosts from the web_proxy element; system properties
   * are only replaced when both host and port are non-null.
   */
  public String          webProxyHost                                = null;
  public String          webProxyPort                                = null;
  public String          webProxyUser                                = null;
  public String          webProxyPassword                            = null;
  public String          webProxyNonProxyHosts                       = null;
  /**
   * Prefix handed to the MapRecycleThread together with the image folder. Set from file_prefix,
   * and put back to "omsmap" whenever a save_images_at element lacks that attribute.
   */
  public String          imageFilePrefix                             = "omsmap"; //$NON-NLS-1$
  /**
   * Name of the utfgrid subfolder that loadConfigFile places under saveImagesAt.
   */
  public String          UTFGRID_PREFIX                              = "utfgrid"; //$NON-NLS-1$
  /**
   * Image life passed to the recycling thread. A life attribute that is not an int resets it to 0.
   */
  public int             lifeInMinutes                               = 0;
  /**
   * 8 * 60 gives 480 minutes by default. A recycle_interval attribute that is not an int is logged
   * and leaves the previous value.
   */
  public int             recycleIntervalInMinutes                    = 8 * 60;
  /**
   * foi, fig and utfgrid subfolders under saveImagesAt. loadConfigFile recomputes all three after
   * each load, creates any that are missing and passes them to the recycling thread as extra
   * folders.
   */
  public String          saveFOIsAt                                  = null;
  public String          saveFIGsAt                                  = null;
  public String          saveUTFGRIDAt                               = null;
  /**
   * Filled at the end of the constructor by decoding the base64 constant oracleLogo with
   * ImageUtils.
   */
  public Image           logoImage                                   = null;
  /**
   * Renderer pool. The constructor and restart create a new one; destroy and every
   * loadMapViewerConfig empty it with destroyAll; createMappers feeds the same object to each
   * creation thread.
   */
  public MapperPool      pool                                        = null;      // mapper pool
  /**
   * Recycling threads. Each is stopped by markDead followed by interrupt and then set to null, in
   * destroy and again at the start of loadConfigFile, before a new one may start.
   */
  public MapRecycleThread janitor                                    = null;      // image cleaner
  public MapRecycleThread janitor_utfgrid                            = null;      // utfgrid image cleaner
  /**
   * When true, loadConfigFile starts no recycling thread.
   */
  public boolean         isLocal                                     = false;
  /**
   * Reset to true at each load and cleared only by a multiple_processes element whose value
   * attribute is false; while true, resolveIslandProcessID claims a per-process id through files
   * in configDir.
   */
  public boolean         multipleProcesses                           = true;      // are we
                                                                                  // multiple?
  public WMSConfig       wmsConfig                                   = null;
  /**
   * Filled from the ver key of the ver.properties resource by readVersion. It stays empty when the
   * resource is missing and becomes null when the key is absent, since Properties.getProperty
   * returns null for an unknown key.
   */
  public String          versionString                               = ""; //$NON-NLS-1$
  public long            numMapRequests                              = 0, numInfoRequests = 0,
      numAdminRequests = 0;

  /**
   * Default data source. It is the first entry marked default_data_source="true" or else the first
   * parsed entry. Loading, add and restart only set it while it is still null, so a default
   * survives reloads.
   */
  private MapDataSource  defaultDataSource                           = null;

  /**
   * Only ever set to true, by disable_direct_info_request with text TRUE; no code here sets it
   * back to false on a later load.
   */
  public boolean         disableDirectInfoReq                        = false;
  /**
   * checkSecuritySetting resets it to true and only a FALSE value clears it. scrambleConfigFile
   * then passes it to rewritePasswd, so it must be read from the file before passwords are
   * rewritten.
   */
  public boolean         disableCSF                                  = true; // make sure this is set
                                                                             // when
                                                                             // loading the config
                                                                             // file.
  public String          tempDir                                     = null;
  /**
   * Defaults to the private root's javadb folder. A javadb_server element with a non-blank
   * javadb_home replaces it; a blank one restores the default.
   */
  public String          javaDBdataDirectory                         = null;
  /**
   * Port used when no javadb_port is given, and restored to 1527 when the attribute does not parse
   * as an int.
   */
  public int             javaDBport                                  = 1527;
  /**
   * Parts read from the oam_logout element. loadOAMlogoutParameters clears all four first and
   * keeps protocol, host and port only as a complete set with a numeric port.
   */
  public String          oamLogoutProtocol                           = null;
  public String          oamLogoutHost                               = null;
  public String          oamLogoutPort                               = null;
  public String          oamMvWebGatePort                            = null;
  /**
   * Schema file names used as keys into XSD_Store. The constructor loads only the first four, so
   * XSD_EDITREQ has no entry in that map.
   */
  public final String    XSD_MAPREQ                                  = "mapreq.xsd"; //$NON-NLS-1$
  public final String    XSD_NONMAPREQ                               = "nonmapreq.xsd"; //$NON-NLS-1$
  public final String    XSD_INFOREQ                                 = "inforeq.xsd"; //$NON-NLS-1$
  public final String    XSD_MCADMINREQ                              = "mcadminreq.xsd"; //$NON-NLS-1$
  public final String    XSD_EDITREQ                                 = "editreq.xsd"; //$NON-NLS-1$
  /**
   * Schema bytes keyed by file name, filled in the constructor. destroy clears it and sets it to
   * null, and restart does not refill it, so readers must allow for null after a restart.
   */
  public Map<String, byte[]> XSD_Store                               = null;

  /**
   * Only ever set to true, by a disable_admin_console element whose text is TRUE in any case.
   */
  public boolean         adminConsoleDisabled                        = false;

  // with file name
  public MapperConfig(String cfgFile) throws OMSException {
    // Passes a null root path, so docRootPath comes only from ServerInitListener's public root
    // folder when one is set.
    this(cfgFile, null);
  }

  /**
   * Builds the configuration in a fixed order: version, public root and config folder, temp and
   * javadb folders, the pool and the schemas, then the main config file, and finally
   * wmsConfig.xml. The main file must load or OMSException is thrown; the WMS file is optional and
   * its failure is only logged.
   */
  public MapperConfig(String cfgFile, String rootPath) throws OMSException {
    readVersion();

    // if the server config page specifies a public root folder,
    // should use it.
    if (ServerInitListener.getPublicRootFolder() != null) {
      // A public root folder set on the server config page overrides the rootPath argument.
      docRootPath = ServerInitListener.getPublicRootFolder();
    }
    else {
      docRootPath = rootPath;
    }

    // Adds a trailing separator so later code can append names such as "images" directly, e.g.
    // "/srv/pub" becomes "/srv/pub/". A null path is left null.
    if (docRootPath != null && docRootPath.endsWith(File.separator) == false) {
      docRootPath = docRootPath + File.separator;
    }

    // cfgFile must include a parent folder, because endsWith is called on the result of getParent,
    // which is null for a bare file name.
    thisDir = new File(cfgFile).getParent();
    if (thisDir.endsWith(File.separator) == false) {
      thisDir = thisDir + File.separator;
    }

    // temporary directory
    tempDir = ServerInitListener.getPrivateRootFolder() + "temp" + File.separator; //$NON-NLS-1$
    // The temp folder always sits under the private root folder at this point; a temp_directory
    // element in the config can replace it later.
    log.info("setting temp folder to: " + tempDir); //$NON-NLS-1$
    // Only the last folder level is created, with mkdir. If that fails tempDir becomes null, and
    // loadMapViewerConfig may still set it from temp_directory.
    File f = new File(tempDir);
    if (f.exists() == false) {
      boolean res = f.mkdir();
      if (res == false) {
        log.warning("Cannot create temporary directory: " + tempDir); //$NON-NLS-1$
        tempDir = null;
      }
    }

    // default javaDBdataDirectory
    javaDBdataDirectory = ServerInitListener.getPrivateRootFolder() + "javadb"; //$NON-NLS-1$
    // A failure here is only logged at info level; the path is kept anyway and may be replaced by
    // javadb_server.
    File fdb = new File(javaDBdataDirectory);
    if (fdb.exists() == false) {
      boolean res = fdb.mkdir();
      if (res == false) {
        log.info("cannot create default javaDB data directory: " + javaDBdataDirectory); //$NON-NLS-1$
      }
    }

    // The pool must exist before loadConfigFile runs, because loadMapViewerConfig empties it and
    // createMappers hands it to each creation thread.
    pool = new MapperPool();
    // Capacity 8 with load factor 1.0 holds the four schemas without rehashing.
    XSD_Store = new HashMap<String, byte[]>(8, (float) 1.0);
    XSD_Store.put(XSD_MAPREQ, FileIOUtil.getXSDStream(XSD_MAPREQ));
    XSD_Store.put(XSD_NONMAPREQ, FileIOUtil.getXSDStream(XSD_NONMAPREQ));
    XSD_Store.put(XSD_INFOREQ, FileIOUtil.getXSDStream(XSD_INFOREQ));
    XSD_Store.put(XSD_MCADMINREQ, FileIOUtil.getXSDStream(XSD_MCADMINREQ));

    // loadConfigFile returns false for a null file name, for a failed temp copy of the database
    // config, or when the last mkdirs it tries fails; any of these aborts construction.
    if (loadConfigFile(cfgFile) == false) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00010")); //$NON-NLS-1$
    }

    if (thisDir != null) {
      final String wmsConfigFile = thisDir + "wmsConfig.xml"; //$NON-NLS-1$
      try {
        // loadWMSConfigFile only creates wmsConfig when it is null. loadMapViewerConfig has
        // already built one from any wms_config element in the main file, so this file's settings
        // are parsed over that object.
        loadWMSConfigFile(wmsConfigFile);
        wmsConfig.setConfigFileName(wmsConfigFile);
        log.info("WMS configuration file [" + wmsConfigFile + "] is loaded."); //$NON-NLS-1$ //$NON-NLS-2$
      }
      catch (Exception ex) {
        // Any exception, including one from a file that does not parse, only logs a warning, so
        // the server still starts without settings from this file.
        log.warning("Unable to read WMS configuration file [" //$NON-NLS-1$
            + wmsConfigFile + "].\n" + ex.getMessage()); //$NON-NLS-1$
      }
    }

    // Runs last, after all config work, and uses the embedded default logo string.
    logoImage = ImageUtils.loadFromBase64(oracleLogo);
  }

  /**
   * Reads the version string from ver.properties beside this class. Problems are only logged, and
   * versionString keeps its previous value.
   */
  private void readVersion() {
    URL url = this.getClass().getResource("ver.properties"); //$NON-NLS-1$
    if (url != null) {
      try {
        Properties p = new Properties();
        InputStream ism = url.openStream();
        p.load(ism);
        versionString = p.getProperty("ver"); //$NON-NLS-1$
        log.info("MapViewer server version: " + versionString); //$NON-NLS-1$
        ism.close();
      }
      catch (Exception e) {
        log.warning(e.getMessage());
      }
    }
    else {
      log.warning("Cannot determine MapViewer server version."); //$NON-NLS-1$
    }
  }

  /**
   * Tears everything down with destroy and builds a fresh pool from the data sources already in
   * mapDataSources, without rereading the config file.
   */
  public void restart() {
    log.finer("restarting MapperConfig"); //$NON-NLS-1$
    // destroy also stops the recycling threads, clears the static spatial data cache and closes
    // all DSManager data sources, all before new mappers are created below.
    destroy();
    pool = new MapperPool();
    if (mapDataSources != null) {
      for (int i = 0; i < mapDataSources.length; i++) {
        try {
          createMappers(mapDataSources[i]);
          // defaultDataSource is not cleared by destroy, so this only fills it when no default was
          // ever set.
          if (defaultDataSource == null) {
            defaultDataSource = mapDataSources[i];
          }
        }
        catch (OMSException ex) {
          // A failing data source is logged and the loop moves on to the next one, so one bad
          // source does not block the rest.
          log.log(Level.SEVERE, "error creating mappers.", ex); //$NON-NLS-1$
        }
      }
    }
  }

  /**
   * Renders a small HTML status block listing each data source's JDBC settings and mapper count.
   */
  public String toHTML() {
    StringBuffer sb = new StringBuffer(4096);
    sb.append("<HR><B> Map data sources: </B><br>"); //$NON-NLS-1$

    if (mapDataSources == null) {
      sb.append("<Font color=red> no map data source found. </font><br>"); //$NON-NLS-1$
    }
    else {
      for (int i = 0; i < mapDataSources.length; i++) {
        MapDataSource mds = mapDataSources[i];
        sb.append("<Font color=blue> map data source: " + mds.name //$NON-NLS-1$
            + " </font><br>"); //$NON-NLS-1$
        sb.append("jdbc user: " + mds.jdbcUser + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
        // A password shows as eight asterisks when set and as empty text when null, so its value
        // never reaches the page.
        sb.append("jdbc passwd: " + (mds.jdbcPasswd == null ? "" : "********") + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        sb.append("jdbc tnsName: " + mds.tnsName + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append("jdbc host: " + mds.jdbcHost + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append("jdbc port: " + mds.jdbcPort + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append("jdbc sid: " + mds.jdbcSID + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append("mapper #: " + mds.numMappers + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$

      }
    }

    return sb.toString();
  }

  /** Destroy all mappers: destroy the connection manager, mapper pool. */
  public void destroy() {
    log.finer("destroying MapperConfig: connection manager, mapper pool and janitor thread."); //$NON-NLS-1$

    // After this XSD_Store is null, so any reader of it after destroy must check for null.
    if (XSD_Store != null) {
      XSD_Store.clear();
      XSD_Store = null;
    }

    // Pool first, then the recycling threads, each told to stop with markDead before interrupt,
    // the same order loadConfigFile uses.
    if (pool != null) {
      pool.destroyAll();
    }

    if (janitor != null) {
      janitor.markDead();
      janitor.interrupt();
      janitor = null;
    }

    if (janitor_utfgrid != null) {
      janitor_utfgrid.markDead();
      janitor_utfgrid.interrupt();
      janitor_utfgrid = null;
    }

    // Both calls are static, so they affect every user of the spatial data cache and of DSManager
    // in the process, not just this instance.
    CacheMgr2.destroy();

    DSManager.closeAll();
  }

  public String getConfigFileName() {
    return configFile;
  }

  /**
   * Checks the config file for clear text passwords and rewrites it with encrypted ones.
   * @return true if the config file got updated.
   */
  private boolean scrambleConfigFile(String file) {
    // Returns true only when clear passwords were found, rewritten and written back to the file;
    // every other path, including any Throwable, returns false.
    FileWriter fw = null;
    try {
      log.info("Checking passwords in the config file for encryption."); //$NON-NLS-1$
      Dimmer cp = new Dimmer(file);
      // A result of zero or less from startChecking means nothing needs rewriting, so the file is
      // left untouched.
      if (cp.startChecking() <= 0) {
        return false;
      }
      // rewritePasswd receives disableCSF, which checkSecuritySetting has already set from the
      // same file during loadConfigFile. A null result also means no write.
      String newContent = cp.rewritePasswd(disableCSF);
      if (newContent == null) {
        return false;
      }
      // The whole file is overwritten with the new text. If writing fails, the Throwable is caught
      // below, logged as severe and false is returned.
      fw = new FileWriter(file);
      fw.write(newContent);
      fw.flush();
      fw.close();
      log.info("Passwords in the config file have been encrypted."); //$NON-NLS-1$
      return true;
    }
    catch (Throwable ex) {
      log.log(Level.SEVERE, MSBundle.getMsg("MAPVIEWER-00012"), ex); //$NON-NLS-1$
    }
    return false;
  }

  private Document parseConfigFile(String file, Reader src) {
    // Parses the given reader, or the named file when src is null, and returns the cleaned DOM.
    // Any error is logged and gives null, so callers must check the result.
    Reader rdr = src;
    Document doc = null;

    // if no reader is given, read the file directly
    try {
      // When a reader is supplied, such as the database copy of the config, the file name is never
      // opened.
      if (rdr == null) {
        rdr = new FileReader(file);
      }
      XMLDOMParser parser = new XMLDOMParser();
      parser.parse(rdr);
      doc = parser.getDocument();
      XMLDOMParser.cleanDoc(doc);
      return doc;

    }
    catch (Exception e) {
      log.log(Level.WARNING, "error parsing config file.", e); //$NON-NLS-1$
      return null;
    }
    finally {
      // The reader is always closed here, including one passed in by the caller. That is why
      // loadConfigFile builds a new StringReader before its second parse.
      try {
        rdr.close();
      }
      catch (Exception e) {
        // no-op
      }
    }
  }

  /**
   * Reload the config file.
   */
  protected boolean loadConfigFile(String file) {
    // res starts true but is overwritten by later mkdirs calls, so the value returned reflects the
    // last folder creation tried, not only the parse. An exception while loading leaves it true.
    boolean res = true;
    // Cleared so that a reload without save_images_at or data_directory falls back to the defaults
    // instead of keeping old paths.
    saveImagesAt = null;
    dataDirectory = null;
    imageBaseURL = null;
    Document doc = null;

    // stop the image tracker and image recycler
    if (janitor != null) {
      janitor.markDead();
      janitor.interrupt();
      janitor = null;
    }

    if (janitor_utfgrid != null) {
      janitor_utfgrid.markDead();
      janitor_utfgrid.interrupt();
      janitor_utfgrid = null;
    }

    // A null name is a hard failure; an empty name skips parsing but still sets up the default
    // folders below.
    if (file == null) {
      log.severe(MSBundle.getMsg("MAPVIEWER-00025")); //$NON-NLS-1$
      return false;
    }

    if (file != null && file.length() > 0) {
      Reader rdr = null;
      String fileContents = null;
      DBConfigFiles dbcf = null;
      // With config files stored in the database, the file name is still used for configFile and
      // configDir, but the text comes from DBConfigFiles under the key "mapViewerConfig".
      boolean isDBConfig = ServerInitListener.isConfigFilesStoredInDB();

      if (isDBConfig) {
        dbcf = ServerInitListener.getDbConfigFiles();
        fileContents = dbcf.getFileContents("mapViewerConfig"); //$NON-NLS-1$
        rdr = new StringReader(fileContents);
      }

      // This first parse is only for security flags, notably disableCSF, which scrambleConfigFile
      // needs. checkSecuritySetting returns early on a null document.
      doc = parseConfigFile(file, rdr);
      checkSecuritySetting(doc);
      File tmpFile = null;
      // scrambleConfigFile works on a file path, so the database copy is first written to a temp
      // file.
      if (isDBConfig) {
        BufferedWriter writer = null;
        try {
          // createTempFile creates a file named mvconfig, a random part and .tmp in the default
          // temp folder. An IOException here aborts the whole load with false.
          tmpFile = File.createTempFile("mvconfig", ".tmp"); //$NON-NLS-1$ //$NON-NLS-2$
          writer = new BufferedWriter(new FileWriter(tmpFile));
          writer.write(fileContents);
        }
        catch (IOException e) {
          log.severe("Error creating temp file: " + e.toString()); //$NON-NLS-1$
          return false;
        }
        finally {
          if (writer != null) {
            try {
              writer.close();
            }
            catch (IOException e) {
              log.warning("Error closing temp file: " + e.toString()); //$NON-NLS-1$
            }
          }
        }
      }
      // modified is true only when clear passwords were found and the rewritten text was saved.
      boolean modified = scrambleConfigFile(isDBConfig ? tmpFile.getAbsolutePath() : file);
      // A changed database copy is read back as UTF-8, stored with updateConfigFile under the same
      // key, and then the temp file is deleted.
      if (modified && isDBConfig) {
        try {
          String contents = new String(Util.readFile(tmpFile.getAbsolutePath()), "UTF-8"); //$NON-NLS-1$
          dbcf.updateConfigFile(contents, "mapViewerConfig"); //$NON-NLS-1$
        }
        catch (UnsupportedEncodingException e) {
          // no-op(UTF-8 should always be supported)
        }
        catch (IOException e) {
          log.warning("Unexpected exception reading tmp MapViewer config file: " + e.toString()); //$NON-NLS-1$
        }
        tmpFile.delete();
      }

      log.finer("Configuration file: " + file); //$NON-NLS-1$
      this.configFile = file;
      // configDir is everything before the last separator, e.g. "/conf/cfg.xml" gives "/conf". For
      // "/x.xml" or "x.xml" the index is 0 or -1, so configDir is not set and a severe message is
      // logged.
      int idx = file.lastIndexOf(File.separator);
      if (idx > 0) {
        configDir = file.substring(0, idx);
      }
      else {
        log.severe(MSBundle.getMsg("MAPVIEWER-00026")); //$NON-NLS-1$
      }
      try {
        // The database text is fetched again because parseConfigFile closed the first reader. If
        // scrambleConfigFile updated the stored copy, this read sees the encrypted passwords.
        if (isDBConfig) {
          fileContents = dbcf.getFileContents("mapViewerConfig"); //$NON-NLS-1$
          rdr = new StringReader(fileContents);
        }
        doc = parseConfigFile(file, rdr);
        // Exceptions thrown while applying settings, for example from a null document or a
        // non-numeric memory limit, are logged below and res stays true, so startup continues with
        // the settings applied so far.
        res = loadMapViewerConfig(doc);
      }
      catch (Exception e) {
        log.log(Level.WARNING, e.getMessage(), e);
        log.warning("Error parsing config file (" + file + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        log.warning("MapViewer will attemp to start with default settings."); //$NON-NLS-1$
      }
    }

    // Without save_images_at, images go to docRootPath + "images" + separator, e.g. "/srv/pub/"
    // gives "/srv/pub/images/".
    if (saveImagesAt == null) {
      // default image dir is <docRootPath>/images/
      saveImagesAt = docRootPath + "images" + File.separator; //$NON-NLS-1$
      log.info("Setting default map storage folder to: " + saveImagesAt); //$NON-NLS-1$
    }

    // try to create a subdir for SVG feature files
    saveFOIsAt = saveImagesAt + "foi" + File.separator;; //$NON-NLS-1$
    // try to create a subdir for FIG feature files
    saveFIGsAt = saveImagesAt + "fig" + File.separator;; //$NON-NLS-1$
    // try to create a subdir for utfgrid json
    saveUTFGRIDAt = saveImagesAt + UTFGRID_PREFIX + File.separator;
    // force default images dir to be created if it does not exist
    String[] additionalDirs = {
        saveFOIsAt, saveFIGsAt, saveUTFGRIDAt
    };
    // A missing images folder is created with mkdirs together with all three subfolders; res then
    // records whether the images folder itself could be made.
    File f = new File(saveImagesAt);
    if (f.exists() == false) {
      res = f.mkdirs();

      if (res == false) {
        log.severe(MSBundle.getMsg("MAPVIEWER-00027") + saveImagesAt); //$NON-NLS-1$
      }

      File f1 = new File(saveFOIsAt);
      if (f1.mkdirs() == false) {
        log.warning("Failed to create a foi cache folder at: " + saveFOIsAt); //$NON-NLS-1$
      }

      File f2 = new File(saveFIGsAt);
      if (f2.mkdirs() == false) {
        log.warning("Failed to create a fig cache folder at: " + saveFIGsAt); //$NON-NLS-1$
      }

      File f3 = new File(saveUTFGRIDAt);
      if (f3.mkdirs() == false) {
        log.warning("Failed to create a UTFGrid cache folder at: " + saveUTFGRIDAt); //$NON-NLS-1$
      }
    }
    else {
      // An existing images folder only gets the foi, fig and utfgrid subfolders it lacks; a
      // failure for each is only logged.
      File f1 = new File(saveFOIsAt);
      if (f1.exists() == false) {
        if (f1.mkdirs() == false) {
          log.warning("Failed to create a foi cache folder at: " + saveFOIsAt); //$NON-NLS-1$
        }
      }

      File f2 = new File(saveFIGsAt);
      if (f2.exists() == false) {
        if (f2.mkdirs() == false) {
          log.warning("Failed to create a fig cache folder at: " + saveFIGsAt); //$NON-NLS-1$
        }
      }

      File f3 = new File(saveUTFGRIDAt);
      if (f3.exists() == false) {
        if (f3.mkdirs() == false) {
          log.warning("Failed to create a utfgrid cache folder at: " + saveUTFGRIDAt); //$NON-NLS-1$
        }
      }
    }

    // Start the recycling thread unless running locally or disabled
    if (isLocal == false && NO_MAP_RECYCLE_THREAD == false) {
      // The new thread gets the prefix, image folder, life and interval from save_images_at, plus
      // the foi, fig and utfgrid folders as additional folders.
      janitor = new MapRecycleThread(imageFilePrefix, saveImagesAt, lifeInMinutes,
          recycleIntervalInMinutes, additionalDirs);
      // As a daemon thread it does not keep the JVM from exiting, and it runs at the lowest
      // scheduling priority.
      janitor.setDaemon(true);
      janitor.setPriority(Thread.MIN_PRIORITY);
      janitor.start();
      log.info("Map Recycling thread started."); //$NON-NLS-1$
    }

    // Create default data folder if it does not exist yet.
    if (dataDirectory == null) {
      // Default data folder with a trailing separator; a failure to create it is only logged at
      // info level.
      dataDirectory = docRootPath + "data" + File.separator; //$NON-NLS-1$
      f = new File(dataDirectory);
      if (f.exists() == false) {
        res = f.mkdirs();
        if (res == false) {
          log.info("Cannot create default data directory: " + dataDirectory); //$NON-NLS-1$
        }
      }
    }
    log.info("Data directory: " + dataDirectory); //$NON-NLS-1$

    // register the global data directory to all SDataProviders
    String[] sProviders = SDataProviderMgr.getProvidersID();
    if (sProviders != null && sProviders.length > 0) {
      for (int i = 0; i < sProviders.length; i++) {
        SDataProvider sp = SDataProviderMgr.getProviderInstance(sProviders[i]);
        if (sp != null) {
          sp.setGlobalDataDirectory(dataDirectory);
        }
      }
    }

    // create the mapbuilder cache dir if not already existed.
    final String mapbuilderImageDir = saveImagesAt + "mapbuilder" + File.separator; //$NON-NLS-1$
    // An existing mapbuilder folder is emptied on every load. A plain file with that name is only
    // reported, not removed, and a missing folder is created.
    File fmbdir = new File(mapbuilderImageDir);
    if (fmbdir.exists() == true) {
      if (fmbdir.isFile() == true) {
        log.severe(MSBundle.getMsg("MAPVIEWER-00028") + "(" + mapbuilderImageDir + ")"); //$NON-NLS-1$ //$NON-NLS-2$
      }
      else {
        oracle.lbs.mapcache.util.Util.deleteAllFiles(mapbuilderImageDir);
      }
    }
    else {
      try {
        oracle.lbs.mapcache.util.Util.createDirectory(mapbuilderImageDir);
      }
      catch (OMSException ex) {
        log.severe(MSBundle.getMsg("MAPVIEWER-00029") + "(" + mapbuilderImageDir + ")"); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }

    return res;
  }

  // WMS configuration file
  protected void loadWMSConfigFile(String file) throws Exception {
    // Loads wmsConfig.xml, or the database entry "wmsConfig", and parses its first wms_config
    // element into wmsConfig, creating the object if there is none.
    Reader rdr = null;
    String fileContents = null;
    DBConfigFiles dbcf = null;
    boolean isDBConfig = ServerInitListener.isConfigFilesStoredInDB();
    if (isDBConfig) {
      dbcf = ServerInitListener.getDbConfigFiles();
      fileContents = dbcf.getFileContents("wmsConfig"); //$NON-NLS-1$
      rdr = new StringReader(fileContents);
    }

    Document doc = parseConfigFile(file, rdr);

    // A document that failed to parse is null, so the getElementsByTagName call below throws and
    // the constructor's catch logs it.
    if (wmsConfig == null) {
      wmsConfig = new WMSConfig();
    }

    NodeList nl = doc.getElementsByTagName("wms_config"); //$NON-NLS-1$
    if (nl != null && nl.getLength() > 0) {
      Node wmse = nl.item(0);
      wmsConfig.parseWMSConfig(wmse);
    }
  }

  public BaseMap.PredefinedThemeDesc[] getMapThemes(String mapName, String dataSource) {

    BasemapCache mc = null;

    // Assumes the data source exists in DSManager; an unknown name gives null and the next call
    // then throws.
    DataSourceI ds = DSManager.get(dataSource);

    mc = ds.getBasemapCache();

    // Loads the base map on first use; an unknown map name returns an empty array rather than
    // null.
    BaseMap map = mc.getOrLoadBasemap(mapName);

    if (map != null) {
      return map.getThemes();
    }
    else {
      return new BaseMap.PredefinedThemeDesc[0];
    }
  }

  public void addMapDataSourceSimple(String name, DataSource containerDS, int numMappers)
      throws OMSException {

    // Names are compared case-insensitively, so "Demo" and "DEMO" clash and the second is
    // rejected.
    if (mapDataSourceExists(name)) {
      throw new OMSException("Data source with the same name already exists."); //$NON-NLS-1$
    }

    // Registers a source backed by a container DataSource object instead of connection parameters,
    // so every JDBC field is null and jdbcThemeBasedFOIAllowed is true.
    MapDataSource mds = new MapDataSource();
    mds.name = name;
    mds.containerDSObj = containerDS;
    mds.tnsName = null;
    mds.jdbcHost = null;
    mds.jdbcPort = null;
    mds.jdbcSID = null;
    mds.jdbcUser = null;
    mds.jdbcPasswd = null;
    mds.jdbcMode = null;
    mds.maxConn = 0;

    mds.numMappers = numMappers;
    mds.jdbcThemeBasedFOIAllowed = true;
    mds.product = null;

    // The count is checked after the object is filled but before any mapper is built: 0 or
    // anything above 64 is rejected.
    if (numMappers > MAXIMUM_MAPMAKER || numMappers == 0) {
      throw new OMSException("Invalid mapper number specified."); //$NON-NLS-1$
    }
    // create mappers
    if (!createMappers(mds)) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00011")); //$NON-NLS-1$
    }

    // Copies into an array one slot longer, keeping the existing order and putting the new source
    // last. Unlike addMapDataSource, this path does not make the new source the default.
    int cnt = (mapDataSources == null) ? 0 : mapDataSources.length;
    MapDataSource[] temp = new MapDataSource[cnt + 1];
    for (int i = 0; i < cnt; i++) {
      temp[i] = mapDataSources[i];
    }
    temp[temp.length - 1] = mds;
    mapDataSources = temp;

  }

  public void addMapDataSource(String name, String containerDS, String jdbcUser, String jdbcPasswd,
      String jdbcTNSName, String jdbcHost, String jdbcPort, String jdbcSid, String jdbcMode,
      int maxConnections, int numMappers, boolean allowJDBCThemeBasedFOI, String product)
      throws OMSException {

    // Registers a source from explicit connection settings, builds its mappers, makes it the
    // default if none is set, appends it to mapDataSources and then adds tile cache instances.
    if (mapDataSourceExists(name)) {
      throw new OMSException("Data source with the same name already exists."); //$NON-NLS-1$
    }

    MapDataSource mds = new MapDataSource();
    mds.name = name;
    mds.containerDS = containerDS;
    mds.tnsName = jdbcTNSName;
    mds.jdbcHost = jdbcHost;
    mds.jdbcPort = jdbcPort;
    mds.jdbcSID = jdbcSid;
    mds.jdbcUser = jdbcUser;
    mds.jdbcPasswd = jdbcPasswd;
    mds.jdbcMode = jdbcMode;
    mds.maxConn = maxConnections;

    mds.numMappers = numMappers;
    mds.jdbcThemeBasedFOIAllowed = allowJDBCThemeBasedFOI;
    mds.product = product;

    if (numMappers > MAXIMUM_MAPMAKER || numMappers == 0) {
      throw new OMSException("Invalid mapper number specified."); //$NON-NLS-1$
    }
    // create mappers
    createMappers(mds);
    // The boolean from createMappers is not checked; failures here surface only as OMSException
    // thrown by createMappers.
    if (defaultDataSource == null) {
      defaultDataSource = mds;
    }
    int cnt = (mapDataSources == null) ? 0 : mapDataSources.length;
    MapDataSource[] temp = new MapDataSource[cnt + 1];
    for (int i = 0; i < cnt; i++) {
      temp[i] = mapDataSources[i];
    }
    temp[temp.length - 1] = mds;
    mapDataSources = temp;

    // Skipped while MCSServlet.server is null; otherwise the tile server gets cache instances for
    // the new name.
    if (MCSServlet.server != null) {
      MCSServlet.server.addCacheInstancesForDataSource(name);
    }
  }

  /*
   * Add mappers to pool
   */
  protected boolean createMappers(MapDataSource mds) throws OMSException {

    // The creation thread receives the shared pool, the temp folder and the anti-alias text;
    // createMappers does not build the mappers itself.
    DataSourceCreationThread dsThread = new DataSourceCreationThread(mds, pool, tempDir,
        mapAntiAlias);
    dsThread.start();
    try {
      // Waits up to 300000 ms. isAlive afterwards means the wait ran out, not that creation
      // failed, so the method still returns true after logging a warning.
      dsThread.join(ODS_TIME_TO_CREATE_TIMEOUT);
      if (dsThread.isAlive()) {
        // Data source creation thread is still running after 5 minutes
        log.warning("Data source creation thread for [" + mds.name //$NON-NLS-1$
            + "] is still running after 5 minutes. Check data source definition or database net config."); //$NON-NLS-1$
      }
      return true;
    }
    catch (InterruptedException ex) {
      log.warning("Failed to created map data source: "); //$NON-NLS-1$
      // Only an interrupt while waiting turns into OMSException; the thread that was started is
      // not stopped.
      throw new OMSException(
          "Failed to create data source in 83 minutes. Data source name: " + mds.name); //$NON-NLS-1$
    }
  }

  /**
   * Check security related setting.
   */
  private void checkSecuritySetting(Document doc) {
    // enforceSecurityRole is static, so each load resets it for the whole process before the
    // document can turn it off.
    enforceSecurityRole = true;
    // A file that did not parse sets nothing more.
    if (doc == null)
      return;
    // Only the first mv_security element counts. enforce_sec_role or disable_csf must equal FALSE,
    // in any case, to switch the matching flag off; any other value keeps the default.
    NodeList nl = doc.getElementsByTagName("mv_security"); //$NON-NLS-1$
    if (nl != null && nl.getLength() > 0) {
      Element elem = (Element) nl.item(0);
      String att = elem.getAttribute("enforce_sec_role"); //$NON-NLS-1$
      if (att != null && att.length() > 0 && "FALSE".equalsIgnoreCase(att)) { //$NON-NLS-1$
        enforceSecurityRole = false;
        log.warning("esr:false"); //$NON-NLS-1$
      }

      // disableCSF is reset to true here and again under security_config, so a FALSE in
      // mv_security is overridden when a security_config element exists without its own FALSE
      // disable_csf.
      disableCSF = true;
      att = elem.getAttribute("disable_csf"); //$NON-NLS-1$
      if (att != null && att.length() > 0 && "FALSE".equalsIgnoreCase(att)) //$NON-NLS-1$
      {
        disableCSF = false;
        log.warning("dcsf:false"); //$NON-NLS-1$
      }
    }

    // web security related settings
    nl = doc.getElementsByTagName("security_config"); //$NON-NLS-1$
    // Only the first security_config element is read. Each child is optional, and a missing child
    // leaves its flag as already set.
    if (nl != null && nl.getLength() > 0) {
      Node nd = nl.item(0);
      Node nd2;
      String noInfoReq;
      nd2 = XMLDOMParser.getSubElement(nd, "disable_direct_info_request"); //$NON-NLS-1$
      if (nd2 != null) {
        noInfoReq = XMLDOMParser.getElementValue(nd2);

        if (noInfoReq != null && noInfoReq.length() > 0 && "TRUE".equalsIgnoreCase(noInfoReq)) //$NON-NLS-1$
        {
          disableDirectInfoReq = true;
        }
      }

      nd2 = XMLDOMParser.getSubElement(nd, "enforce_security_role"); //$NON-NLS-1$
      if (nd2 != null) {
        String att = XMLDOMParser.getElementValue(nd2);
        if (att != null && att.length() > 0 && "FALSE".equalsIgnoreCase(att)) { //$NON-NLS-1$
          enforceSecurityRole = false;
          log.warning("esr:false"); //$NON-NLS-1$
        }
      }

      // The proxy_enabled_hosts text is handed to MVProxyServlet.add as is. An optional timeout
      // attribute must parse as an int or is ignored with a warning.
      nd2 = XMLDOMParser.getSubElement(nd, "proxy_enabled_hosts"); //$NON-NLS-1$
      if (nd2 != null) {
        String att = XMLDOMParser.getElementValue(nd2);
        log.info("Adding proxy enabled hosts from config file: " + att); //$NON-NLS-1$
        MVProxyServlet.add(att);
        // see if user wants to set connect timeout for the ProxyServlet
        String to = XMLDOMParser.getAttribute(nd2, "timeout"); //$NON-NLS-1$
        if (to != null && to.length() > 0) {
          try {
            MVProxyServlet.setConnectTimeout(Integer.parseInt(to));
          }
          catch (Exception ex) {
            log.warning("Invalid ProxyServlet connect timeout value."); //$NON-NLS-1$
          }
        }
      }

      // Resetting here means the last of the two places that mention disable_csf decides the final
      // value.
      disableCSF = true;
      nd2 = XMLDOMParser.getSubElement(nd, "disable_csf"); //$NON-NLS-1$
      if (nd2 != null) {
        String att = XMLDOMParser.getElementValue(nd2);
        if (att != null && att.length() > 0 && "FALSE".equalsIgnoreCase(att)) //$NON-NLS-1$
        {
          disableCSF = false;
          log.warning("dcsf:false"); //$NON-NLS-1$
        }
      }

      // check for self-signed certificates
      nd2 = XMLDOMParser.getSubElement(nd, "certificates"); //$NON-NLS-1$
      // Each certificates/entry registers a keystore for a host through SSLUtil. key is optional
      // and stays null when absent, and a failing entry is logged without stopping the others.
      if (nd2 != null) {
        ArrayList nds = XMLDOMParser.getSubElements(nd2, "entry"); //$NON-NLS-1$
        if (nds != null) {
          String hostName;
          String keyStoreFile;
          String password;
          Node n_;
          for (int i = 0; i < nds.size(); i++) {
            Node ent = (Node) nds.get(i);
            n_ = XMLDOMParser.getSubElement(ent, "host_name"); //$NON-NLS-1$
            hostName = XMLDOMParser.getElementValue(n_);

            n_ = XMLDOMParser.getSubElement(ent, "keystore_file"); //$NON-NLS-1$
            keyStoreFile = XMLDOMParser.getElementValue(n_);

            password = null;
            n_ = XMLDOMParser.getSubElement(ent, "key"); //$NON-NLS-1$
            if (n_ != null) {
              password = XMLDOMParser.getElementValue(n_);
            }
            try {
              SSLUtil.addKeyStore(hostName, keyStoreFile, password);
              log.info("Registered a self-signed certificate for :" + hostName + "."); //$NON-NLS-1$ //$NON-NLS-2$
            }
            catch (Exception ex) {
              log.log(Level.WARNING,
                  "Error registering a self-signed certificate for: " + hostName, ex); //$NON-NLS-1$
            }
          }
        }
      }

    }
  }

  /**
   * Load config settings from an XML doc. The mapper pool is destroyed and mappers are
   * recreated for the configured data sources.
   * @param doc The Document Object
   * @return true/false
   */
  protected boolean loadMapViewerConfig(Document doc) {
    // Emptying the pool first means no mappers exist until createMappers below rebuilds them from
    // this document.
    if (pool != null) {
      pool.destroyAll();
    }

    // Security settings are applied again from this document; loadConfigFile already applied them
    // once from its first parse.
    checkSecuritySetting(doc);

    // Set logging options
    NodeList nl = doc.getElementsByTagName("logging");//$NON-NLS-1$
    // Only the first logging element is applied, always under the component name "MapViewer".
    if (nl != null && nl.getLength() > 0) {
      Element elem = (Element) nl.item(0);
      setLoggingOptions("MapViewer", elem); //$NON-NLS-1$
    }

    // Get our temporary directory
    nl = doc.getElementsByTagName("temp_directory"); //$NON-NLS-1$
    // temp_directory takes its value attribute, falling back to path when value is blank. A
    // relative path is resolved against the config folder and a trailing separator is added.
    if (nl != null && nl.getLength() > 0) {
      String value = XMLDOMParser.getAttribute(nl.item(0), "value"); //$NON-NLS-1$
      if (value == null || value.trim().length() == 0) {
        value = XMLDOMParser.getAttribute(nl.item(0), "path"); //$NON-NLS-1$
      }

      if (value != null) {
        File f = new File(value);
        if (!f.isAbsolute()) {
          value = ServerInitListener.resolveFileLocation(thisDir, value);
        }
        if (!value.endsWith("" + File.separator)) //$NON-NLS-1$
        {
          value = value + File.separator;
        }
        f = new File(value);
        // Only a folder that exists or can be made with a single mkdir replaces tempDir; otherwise
        // the constructor's temp folder stays.
        if (f.exists() == false) {
          boolean res = f.mkdir();
          if (res == false) {
            log.warning("Cannot create temporary directory: " + value); //$NON-NLS-1$
          }
          else {
            tempDir = value;
            log.info("Temporary directory " + tempDir + " has been created."); //$NON-NLS-1$ //$NON-NLS-2$
          }
        }
        else {
          tempDir = value;
        }
      }
    }

    if (tempDir != null) {
      log.info("Temporary directory being used: " + tempDir); //$NON-NLS-1$
    }

    // Get memory related settings
    MemoryRestrictions.resetToDefaults();
    // Limits were reset to defaults just above, then each attribute of the first memory_settings
    // element overrides one limit. A non-numeric value throws NumberFormatException out of this
    // method.
    nl = doc.getElementsByTagName("memory_settings"); //$NON-NLS-1$
    if (nl != null && nl.getLength() > 0) {
      Node memNode = nl.item(0);
      String _imgSize = XMLDOMParser.getAttribute(memNode, "max_map_image_size"); //$NON-NLS-1$
      if (_imgSize != null && !_imgSize.isEmpty()) {
        int sizeMB = Integer.parseInt(_imgSize);
        MemoryRestrictions.setMaxMapImageSizeMB(sizeMB);
      }
      String _maxFeaturesLoaded = XMLDOMParser.getAttribute(memNode, "max_theme_features_loaded"); //$NON-NLS-1$
      if (_maxFeaturesLoaded != null && !_maxFeaturesLoaded.isEmpty()) {
        int maxFeaturesLoaded = Integer.parseInt(_maxFeaturesLoaded);
        MemoryRestrictions.setMaxSingleThemeFeatures(maxFeaturesLoaded);
      }

      String _maxFeaturesEncoded = XMLDOMParser.getAttribute(memNode, "max_vector_tile_features_encoded"); //$NON-NLS-1$
      if (_maxFeaturesEncoded != null && !_maxFeaturesEncoded.isEmpty()) {
        int maxFeaturesEncoded = Integer.parseInt(_maxFeaturesEncoded);
        MemoryRestrictions.setMaxSingleVTFeatures(maxFeaturesEncoded);
      }
    }

    // Are we running as multiple process?
    multipleProcesses = true;
    // Read from the value attribute; any value other than false, in any case, keeps multiple
    // process handling on.
    nl = doc.getElementsByTagName("multiple_processes"); //$NON-NLS-1$
    if (nl != null && nl.getLength() > 0) {
      // the setting is read from the value attribute
      String value = XMLDOMParser.getAttribute(nl.item(0), "value"); //$NON-NLS-1$
      if ("false".equalsIgnoreCase(value)) //$NON-NLS-1$
      {
        multipleProcesses = false;
      }

    }

    // Claiming a process id needs configDir, which loadConfigFile sets before calling this method.
    // A failure is logged and loading goes on.
    if (multipleProcesses) {
      try {
        resolveIslandProcessID();
      }
      catch (Exception e) {
        log.severe("MAPVIEWER-00031"); //$NON-NLS-1$
      }
    }

    // Get the image directory
    nl = doc.getElementsByTagName("save_images_at"); //$NON-NLS-1$
    if (nl != null && nl.getLength() > 0) {
      Node nd = nl.item(0);
      // Only the first save_images_at element is read; its path, url, file_prefix, life and
      // recycle_interval attributes are each optional.
      NamedNodeMap map = nd.getAttributes();
      Node nd2 = map.getNamedItem("path"); //$NON-NLS-1$
      if (nd2 != null) {
        String p = nd2.getNodeValue();
        File f = new File(p);
        // Absolute paths are used as given; relative ones are resolved against the config folder
        // with ServerInitListener.resolveFileLocation.
        if (f.isAbsolute()) {
          saveImagesAt = p;
        }
        else {
          saveImagesAt = ServerInitListener.resolveFileLocation(thisDir, p);
        }

        if (saveImagesAt.endsWith(File.separator) == false) {
          saveImagesAt = saveImagesAt + File.separator;
        }

        f = new File(saveImagesAt);
        if (f.exists() == false) {
          // mkdirs also creates missing parent folders. A failure is only logged and saveImagesAt
          // keeps the path.
          boolean res = f.mkdirs();
          if (res == false) {
            log.severe(MSBundle.getMsg("MAPVIEWER-00032") + saveImagesAt); //$NON-NLS-1$
          }
        }
      }

      nd2 = map.getNamedItem("url"); //$NON-NLS-1$
      if (nd2 != null) {
        imageBaseURL = nd2.getNodeValue();
        // Adds a trailing slash so file names can be appended, e.g. "/mapimages" becomes
        // "/mapimages/".
        if (imageBaseURL.endsWith("/") == false) //$NON-NLS-1$
        {
          imageBaseURL = imageBaseURL + "/"; //$NON-NLS-1$
        }
      }

      // A save_images_at element without file_prefix puts the prefix back to "omsmap" rather than
      // keeping one from an earlier load.
      nd2 = map.getNamedItem("file_prefix"); //$NON-NLS-1$
      if (nd2 != null) {
        imageFilePrefix = nd2.getNodeValue();
      }
      else {
        imageFilePrefix = "omsmap"; //$NON-NLS-1$
      }

      nd2 = map.getNamedItem("life"); //$NON-NLS-1$
      if (nd2 != null) {
        try {
          // A bad life value resets life to 0, while a bad recycle_interval below keeps the
          // previous interval.
          lifeInMinutes = Integer.parseInt(nd2.getNodeValue());
        }
        catch (Exception e) {
          log.warning("error getting life value"); //$NON-NLS-1$
          lifeInMinutes = 0;
        }
      }

      nd2 = map.getNamedItem("recycle_interval"); //$NON-NLS-1$
      if (nd2 != null) {
        try {
          recycleIntervalInMinutes = Integer.parseInt(nd2.getNodeValue());
        }
        catch (Exception e) {
          log.warning("Error getting recycle_interval value."); //$NON-NLS-1$
        }
      }

    }

    // Optional default DPI
    SRSConstants.getDPI(); // initialize
    // A non-empty default_dpi under graphics_config sets the DPI through SRSConstants. A
    // non-numeric value throws NumberFormatException out of this method.
    nl = doc.getElementsByTagName("graphics_config"); //$NON-NLS-1$
    if (nl != null && nl.getLength() > 0) {
      Node nd = nl.item(0);
      Node nd2 = XMLDOMParser.getSubElement(nd, "default_dpi"); //$NON-NLS-1$
      if (nd2 != null) {
        String _dpi = XMLDOMParser.getElementValue(nd2);
        if (_dpi != null && _dpi.length() > 0) {
          double newDefaultDPI = Double.parseDouble(_dpi);
          log.info("Setting default dpi to: " + newDefaultDPI); //$NON-NLS-1$
          SRSConstants.setDPI(newDefaultDPI);
        }
      }
    }

    // Logs the limits actually in force after defaults and overrides.
    log.info("Memory settings: max_map_image_size = " + MemoryRestrictions.getMaxMapImageSizeMB() //$NON-NLS-1$
        + " MB."); //$NON-NLS-1$
    log.info("Memory settings: max_theme_features_loaded = " //$NON-NLS-1$
        + MemoryRestrictions.getMaxSingleThemeFeatures() + " ."); //$NON-NLS-1$
    log.info("Memory settings: max_vector_tile_features_encoded = " //$NON-NLS-1$
        + MemoryRestrictions.getMaxSingleVTFeatures() + " ."); //$NON-NLS-1$

    // Alter the maximum cache size
    nl = doc.getElementsByTagName("spatial_data_cache"); //$NON-NLS-1$
    // With spatial_data_cache, max_cache_size sets the cache size and report_stats switches
    // statistics. max_disk_cache_size is read but only yields an info message. Without the element
    // the cache size is set to 0.
    if (nl != null && nl.getLength() > 0) {
      Element elem = (Element) nl.item(0);
      String v = elem.getAttribute("max_cache_size"); //$NON-NLS-1$
      try {
        if (v != null && v.length() > 0) {
          CacheMgr2.setMaxCacheSize(Integer.parseInt(v));
        }
      }
      catch (Exception e) {
        log.warning(e.getMessage());
      }
      v = elem.getAttribute("max_disk_cache_size"); //$NON-NLS-1$
      try {
        log.info("Disk-based cache is no longer supported."); //$NON-NLS-1$
      }
      catch (Exception e) {
        log.warning(e.getMessage());
      }

      v = elem.getAttribute("report_stats"); //$NON-NLS-1$

      if (v != null && v.length() > 0) {
        CacheMgr2.setReportStats("true".equalsIgnoreCase(v)); //$NON-NLS-1$
      }
    }
    else {
      // disable cache
      CacheMgr2.setMaxCacheSize(0);
    }

    // Set web proxy if defined (e.g. <web_proxy host="" port="" />
    nl = doc.getElementsByTagName("web_proxy"); //$NON-NLS-1$
    // Only the first web_proxy element is read, and proxySet is always put into the copy of the
    // properties.
    if (nl != null && nl.getLength() > 0) {
      // The current system properties become the defaults of p, so after System.setProperties(p)
      // getProperty still finds the other keys through the defaults, while p itself holds the
      // proxy keys.
      Properties p = new Properties(System.getProperties());
      Element elem = (Element) nl.item(0);
      p.put("proxySet", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      if ((webProxyHost = elem.getAttribute("host")) != null) //$NON-NLS-1$
      {
        p.put("proxyHost", webProxyHost); //$NON-NLS-1$
      }
      if ((webProxyPort = elem.getAttribute("port")) != null) //$NON-NLS-1$
      {
        p.put("proxyPort", webProxyPort); //$NON-NLS-1$
      }
      webProxyNonProxyHosts = elem.getAttribute("non_proxy_hosts"); //$NON-NLS-1$
      // A blank non_proxy_hosts is stored as null and not put into the properties.
      if (webProxyNonProxyHosts != null && webProxyNonProxyHosts.trim().length() > 0) {
        p.put("http.nonProxyHosts", webProxyNonProxyHosts.trim()); //$NON-NLS-1$
      }
      else {
        webProxyNonProxyHosts = null;
      }

      webProxyUser = elem.getAttribute("user"); //$NON-NLS-1$
      webProxyPassword = elem.getAttribute("password"); //$NON-NLS-1$
      if (webProxyHost != null && webProxyPort != null) {
        // maybe authentication is required
        if (webProxyUser != null && webProxyUser.trim().length() > 0 && webProxyPassword != null
            && webProxyPassword.trim().length() > 0) {
          webProxyUser = webProxyUser.trim();
          webProxyPassword = webProxyPassword.trim();

          // A password without the {MV} prefix and shorter than 32 characters counts as clear
          // text: it is logged as severe and used as given. Otherwise decAsc decrypts it, and a
          // failure keeps the stored text.
          if (!webProxyPassword.startsWith("{MV}") && webProxyPassword.length() < 32) //$NON-NLS-1$
          {
            log.severe("###### " + MSBundle.getMsg("MAPVIEWER-00013") //$NON-NLS-1$ //$NON-NLS-2$
                + " [proxy server password]"); //$NON-NLS-1$
          }
          else {
            try {
              webProxyPassword = ChecksumHelper.decAsc(webProxyPassword);
            }
            catch (Exception e) {
              log.log(Level.WARNING, "cannot decrypt proxy server password.", e); //$NON-NLS-1$
            }
          }

          p.put("http.proxyUser", webProxyUser); //$NON-NLS-1$
          p.put("http.proxyPassword", webProxyPassword); //$NON-NLS-1$
          // for the WebService authentication
          WSAuthenticator wa = WSAuthenticator.getInstance();
          // The same user and password also go to the shared WSAuthenticator instance.
          wa.setProxyAuthentication(webProxyUser, webProxyPassword);

          log.info("proxy server parameters include authentication."); //$NON-NLS-1$
        }
        else {
          log.info("proxy server parameters do not include authentication."); //$NON-NLS-1$
        }
        // Replaces the JVM's system properties object, which affects every component in the
        // process.
        System.setProperties(p);
        log.info("setting proxy to: " + webProxyHost + ":" + webProxyPort); //$NON-NLS-1$ //$NON-NLS-2$

        if (webProxyNonProxyHosts != null) {
          log.info("non proxy hosts: " + webProxyNonProxyHosts); //$NON-NLS-1$
        }

      }
      else {
        // not enough basic parameters
        log.warning("in-complete or invalid web_proxy setting."); //$NON-NLS-1$
      }
    }

    // IP Monitoring
    try {
      // IP monitoring reads its own settings from the document; any exception turns it off instead
      // of failing the load.
      IPMonitor.loadFromConfig(doc);
      log.finest(IPMonitor.print());
    }
    catch (Exception e) {
      IPMonitor.enabled = false;
      log.warning("IP Monitoring is not enabled due to exception."); //$NON-NLS-1$
    }

    // Custom image rendering
    nl = doc.getElementsByTagName("custom_image_renderer"); //$NON-NLS-1$
    // Every custom_image_renderer element is loaded by class name through its no-argument
    // constructor and registered for its image_format; a failure skips only that element.
    if (nl != null && nl.getLength() > 0) {
      for (int i = 0; i < nl.getLength(); i++) {
        try {
          Element elem = (Element) nl.item(i);
          String format = elem.getAttribute("image_format"); //$NON-NLS-1$
          String className = elem.getAttribute("impl_class"); //$NON-NLS-1$
          Class c = Class.forName(className);
          Object o = c.newInstance();
          MapMaker.addCustomImageRenderer((CustomImageRenderer) o, format);
        }
        catch (Exception e) {
          log.severe(MSBundle.getMsg("MAPVIEWER-00033")); //$NON-NLS-1$
        }
      }
    }

    // SRS mapping
    nl = doc.getElementsByTagName("srs_mapping"); //$NON-NLS-1$
    // A sdo_epsg_mapfile under srs_mapping names a custom mapping file, resolved against the
    // config folder before loading.
    if (nl != null && nl.getLength() > 0) {
      Node srsmap = nl.item(0);
      Node mapf = XMLDOMParser.getSubElement(srsmap, "sdo_epsg_mapfile"); //$NON-NLS-1$
      if (mapf != null) {
        String fname = XMLDOMParser.getElementValue(mapf);
        EPSG2SDO.loadFromCustomMapFile(ServerInitListener.resolveFileLocation(thisDir, fname));
      }
    }

    // WMS configuration
    wmsConfig = new WMSConfig();
    // A fresh WMSConfig is built on every load. parseOldWMSConfig reads a wms_config element from
    // the main file, and the constructor later parses wmsConfig.xml over the same object.
    nl = doc.getElementsByTagName("wms_config");//$NON-NLS-1$
    if (nl != null && nl.getLength() > 0) {
      Node wmse = nl.item(0);
      wmsConfig.parseOldWMSConfig(wmse, this);
    }

    // Do not use local normalization by default
    MapMaker.setLocalAdjustment(false);
    // Do not use globular map projection by default
    MapMaker.setUGP(false);

    // Global MapMaker configuration, e.g. add global logo, footnote to map
    nl = doc.getElementsByTagName("global_map_config"); //$NON-NLS-1$
    // The static render switches were reset to off just above, so a reload without a rendering
    // element turns them off again. Each element child of global_map_config is then applied by
    // name, and unknown names are ignored.
    if (nl != null && nl.getLength() > 0) {
      NodeList nlc = nl.item(0).getChildNodes();
      for (int i = 0; i < nlc.getLength(); i++) {
        if (nlc.item(i).getNodeType() != Node.ELEMENT_NODE) {
          continue;
        }

        Element elem = (Element) nlc.item(i);
        String ename = elem.getNodeName();

        if ("logo".equals(ename)) //$NON-NLS-1$
        {
          // An empty datasource attribute means global: logo, note and title then go to MapMaker,
          // otherwise to GlobalVisContext for that data source only.
          String datasource = elem.getAttribute("datasource"); //$NON-NLS-1$
          if (datasource != null && datasource.length() == 0) {
            datasource = null;
          }
          String file = elem.getAttribute("image_path"); //$NON-NLS-1$
          String pos = elem.getAttribute("position"); //$NON-NLS-1$
          // Paths not starting with "HTTP:", in any case, are treated as files, and relative ones
          // are resolved against the config folder.
          if (file != null && !file.toUpperCase().startsWith("HTTP:")) { //$NON-NLS-1$
            File f = new File(file);
            if (!f.isAbsolute()) {
              file = ServerInitListener.resolveFileLocation(thisDir, file);
            }
          }
          try {
            if (datasource == null) {
              MapMaker.setGlobalCustomLogo(file, pos);
            }
            else {
              GlobalVisContext.setLogo(datasource, file, pos);
            }
          }
          catch (Exception ex) {
            ex.printStackTrace(System.err);
          }
        }

        else if ("note".equals(ename)) //$NON-NLS-1$
        {
          String datasource = elem.getAttribute("datasource"); //$NON-NLS-1$
          if (datasource != null && datasource.length() == 0) {
            datasource = null;
          }
          // Empty text becomes null before it is handed to the setters.
          String text = elem.getAttribute("text"); //$NON-NLS-1$
          if (text != null && text.length() == 0) {
            text = null;
          }
          String font = elem.getAttribute("font"); //$NON-NLS-1$
          String pos = elem.getAttribute("position"); // upper-right... //$NON-NLS-1$
          if (datasource == null) {
            MapMaker.setGlobalMapFootnote(text);
            MapMaker.setGlobalMapFootnoteFont(font);
            MapMaker.setGlobalMapFootnotePos(pos);
            log.finest("setting global footnote text to: " + text); //$NON-NLS-1$
            log.finest("setting global footnote font to: " + font); //$NON-NLS-1$
            log.finest("setting global footnote position to: " + pos); //$NON-NLS-1$
          }
          else {
            GlobalVisContext.setGlobalMapFootnote(datasource, text);
            GlobalVisContext.setGlobalMapFootnoteFont(datasource, font);
            GlobalVisContext.setGlobalMapFootnotePos(datasource, pos);
            log.finest("setting data source [" + datasource + "] global footnote text to: " + text); //$NON-NLS-1$ //$NON-NLS-2$
            log.finest("setting data source [" + datasource + "] global footnote font to: " + font); //$NON-NLS-1$ //$NON-NLS-2$
            log.finest("setting data source [" + datasource + "] global footnote position to: " //$NON-NLS-1$ //$NON-NLS-2$
                + pos);
          }
        }

        else if ("title".equals(ename)) //$NON-NLS-1$
        {
          String datasource = elem.getAttribute("datasource"); //$NON-NLS-1$
          if (datasource != null && datasource.length() == 0) {
            datasource = null;
          }
          String text = elem.getAttribute("text"); //$NON-NLS-1$
          if (text != null && text.length() == 0) {
            text = null;
          }
          String font = elem.getAttribute("font"); //$NON-NLS-1$
          String pos = elem.getAttribute("position"); // e.g., top_center //$NON-NLS-1$
          if (datasource == null) {
            MapMaker.setGlobalMapTitle(text);
            MapMaker.setGlobalMapTitleFont(font);
            MapMaker.setGlobalMapTitlePos(pos);
            log.finest("setting global title text to: " + text); //$NON-NLS-1$
            log.finest("setting global title font to: " + font); //$NON-NLS-1$
            log.finest("setting global title position to: " + pos); //$NON-NLS-1$
          }
          else {
            GlobalVisContext.setGlobalMapTitle(datasource, text);
            GlobalVisContext.setGlobalMapTitleFont(datasource, font);
            GlobalVisContext.setGlobalMapTitlePos(datasource, pos);
            log.finest("setting data source [" + datasource + "] global title text to: " + text); //$NON-NLS-1$ //$NON-NLS-2$
            log.finest("setting data source [" + datasource + "] global title font to: " + font); //$NON-NLS-1$ //$NON-NLS-2$
            log.finest("setting data source [" + datasource + "] global title position to: " + pos); //$NON-NLS-1$ //$NON-NLS-2$
          }
        }

        else if ("performance".equals(ename)) //$NON-NLS-1$
        {
          // no_unpickler=TRUE switches MapMaker to fast unpickling; there is no reset before this
          // loop, so the switch stays on across reloads.
          String att = elem.getAttribute("no_unpickler"); //$NON-NLS-1$
          if (att != null && att.length() > 0 && "TRUE".equalsIgnoreCase(att)) //$NON-NLS-1$
          {
            MapMaker.setFastUnpickle(true);
            log.warning("SDOVIS unpickler disabled."); //$NON-NLS-1$
          }
        }

        else if ("rendering".equals(ename)) //$NON-NLS-1$
        {
          // local normalization
          String att = elem.getAttribute("allow_local_adjustment"); //$NON-NLS-1$
          // allow_local_adjustment and use_globular_projection must equal TRUE, in any case, to
          // switch the matching setting on.
          if (att != null && att.length() > 0 && "TRUE".equalsIgnoreCase(att)) //$NON-NLS-1$
          {
            MapMaker.setLocalAdjustment(true);
            log.warning("SDOVIS local adjustment on geodetic data: ON."); //$NON-NLS-1$
          }
          // ugp
          att = elem.getAttribute("use_globular_projection"); //$NON-NLS-1$
          if (att != null && att.length() > 0 && "TRUE".equalsIgnoreCase(att)) //$NON-NLS-1$
          {
            MapMaker.setUGP(true);
            log.warning("Use globular map projection: ON"); //$NON-NLS-1$
          }
        }
      }
    }

    // register non-spatial data providers
    registerNSDataProviders(doc);
    // register spatial data providers
    registerSDataProviders(doc);

    // Get the data directory
    nl = doc.getElementsByTagName("data_directory"); //$NON-NLS-1$
    // Read after the providers are registered; loadConfigFile then hands the final dataDirectory
    // to every provider. A relative path is resolved against the config folder, a trailing
    // separator is added, and only the last level is created, with mkdir.
    if (nl != null && nl.getLength() > 0) {
      Node nd = nl.item(0);
      NamedNodeMap map = nd.getAttributes();
      Node nd2 = map.getNamedItem("path"); //$NON-NLS-1$
      if (nd2 != null) {
        String p = nd2.getNodeValue();
        File f = new File(p);
        if (f.isAbsolute()) {
          dataDirectory = p;
        }
        else {
          dataDirectory = ServerInitListener.resolveFileLocation(thisDir, p);
        }

        if (!dataDirectory.endsWith(File.separator)) {
          dataDirectory += File.separator;
        }
        f = new File(dataDirectory);
        if (f.exists() == false) {
          boolean res = f.mkdir();
          if (res == false) {
            log.severe("cannot create data directory: " + dataDirectory); //$NON-NLS-1$
          }
        }
      }
    }

    // check for embedded javaDB server settings
    nl = doc.getElementsByTagName("javadb_server"); //$NON-NLS-1$
    // A blank javadb_home restores the default private-root javadb folder, while a missing
    // attribute keeps the current folder. A javadb_port that is not an int falls back to 1527.
    if (nl != null && nl.getLength() > 0) {
      Node nd = nl.item(0);
      NamedNodeMap map = nd.getAttributes();
      if (map != null) {
        Node nd2 = map.getNamedItem("javadb_home"); //$NON-NLS-1$
        if (nd2 != null) {
          javaDBdataDirectory = nd2.getNodeValue();
        }
        if (javaDBdataDirectory != null && javaDBdataDirectory.trim().length() != 0) {
          File f = new File(javaDBdataDirectory);
          if (f.exists() == false) {
            boolean res = f.mkdir();
            if (res == false) {
              log.severe(MSBundle.getMsg("MAPVIEWER-00034") + javaDBdataDirectory); //$NON-NLS-1$
            }
          }
        }
        else {
          // use default location
          javaDBdataDirectory = ServerInitListener.getPrivateRootFolder() + "javadb"; //$NON-NLS-1$
        }
        // port
        nd2 = map.getNamedItem("javadb_port"); //$NON-NLS-1$
        if (nd2 != null) {
          String port = nd2.getNodeValue();
          try {
            javaDBport = Integer.parseInt(port);
          }
          catch (Exception ex) {
            log.warning("Unable to parse javaDB port value. Using default 1527"); //$NON-NLS-1$
            javaDBport = 1527;
          }
        }
      }
    }

    RealWorker.getIslandProcessID();

    // store the OAM logout URL configuration
    loadOAMlogoutParameters(doc);

    // check for data sources
    nl = doc.getElementsByTagName("map_data_source"); //$NON-NLS-1$
    // With no map_data_source elements the method returns here, so mds_config,
    // disable_admin_console and the tile-server settings below are not read at all.
    final int dsCount = nl.getLength();
    if (dsCount <= 0) {
      return true;
    }

    // Entries are collected in file order. An entry that is skipped, for a bad name, a failed
    // catalog or wallet check, or a clear-text password, never reaches mapds.
    ArrayList mapds = new ArrayList(nl.getLength());
    MapDataSource firstDS = null;
    for (int i = 0; i < dsCount; i++) {
      MapDataSource mds = new MapDataSource();
      Node nd = nl.item(i);
      NamedNodeMap map = nd.getAttributes();
      Node nd2 = map.getNamedItem("name"); //$NON-NLS-1$
      if (nd2 != null) {
        /* Data source names with non-ascii characters are not allowed. */
        if (I18nUtil.isAscii(nd2.getNodeValue()) == false) {
          log.warning("NON-ASCII characters are not allowed in data source name. [" //$NON-NLS-1$
              + nd2.getNodeValue() + "] is ignored."); //$NON-NLS-1$
        }
        else {
          mds.name = nd2.getNodeValue();
          log.finest("Parsing data source '" + mds.name + "' ..."); //$NON-NLS-1$ //$NON-NLS-2$

          // Exactly one connection style is used, in this priority: container_ds, then
          // catalog_dir, then wallet_zip_file, then the plain JDBC attributes.
          if (map.getNamedItem("container_ds") != null) //$NON-NLS-1$
          {
            nd2 = map.getNamedItem("container_ds"); //$NON-NLS-1$
            mds.containerDS = nd2.getNodeValue();
          }
          else if (map.getNamedItem("catalog_dir") != null) //$NON-NLS-1$
          {
            // A failed catalog or wallet check skips the whole entry with continue, so it can
            // never become the first or the default source.
            if (!retrieveCatalogDSParams(map.getNamedItem("catalog_dir"), map, mds)) //$NON-NLS-1$
            {
              // Failed: continue to try other data sources
              continue;
            }
          }
          else if (map.getNamedItem("wallet_zip_file") != null) //$NON-NLS-1$
          {
            if (!retrieveWalletDSParams(map.getNamedItem("wallet_zip_file"), map, mds)) //$NON-NLS-1$
            {
              // Failed: continue to try other data sources
              continue;
            }
          }
          else {
            // check JDBC parameters.
            nd2 = map.getNamedItem("tns_name"); //$NON-NLS-1$
            // tns_name wins; jdbc_tns_name is read only when tns_name is absent.
            if (nd2 != null) {
              mds.tnsName = nd2.getNodeValue();
            }
            else {
              nd2 = map.getNamedItem("jdbc_tns_name"); //$NON-NLS-1$
              if (nd2 != null) {
                mds.tnsName = nd2.getNodeValue();
              }
            }

            nd2 = map.getNamedItem("root_folder"); //$NON-NLS-1$
            if (nd2 != null) {
              mds.rootFolder = nd2.getNodeValue();
            }

            nd2 = map.getNamedItem("template_config_file"); //$NON-NLS-1$
            if (nd2 != null) {
              mds.templateConfigFile = nd2.getNodeValue();
            }

            // A missing host, port, SID, user or password is only logged and the entry is still
            // kept. A tns_name or root_folder excuses host and port, a jdbc_service_name also
            // excuses the SID, and root_folder excuses user and password.
            nd2 = map.getNamedItem("jdbc_host"); //$NON-NLS-1$
            if (nd2 != null) {
              mds.jdbcHost = nd2.getNodeValue();
            }
            else if (mds.tnsName == null && mds.rootFolder == null) {
              log.severe(MSBundle.getMsg("MAPVIEWER-00035")); //$NON-NLS-1$
            }
            nd2 = map.getNamedItem("jdbc_port"); //$NON-NLS-1$
            if (nd2 != null) {
              mds.jdbcPort = nd2.getNodeValue();
            }
            else if (mds.tnsName == null && mds.rootFolder == null) {
              log.severe(MSBundle.getMsg("MAPVIEWER-00036")); //$NON-NLS-1$
            }

            nd2 = map.getNamedItem("jdbc_service_name"); //$NON-NLS-1$
            if (nd2 != null) {
              mds.jdbcServiceName = nd2.getNodeValue();
            }
            else {
              mds.jdbcServiceName = null;
            }

            nd2 = map.getNamedItem("jdbc_sid"); //$NON-NLS-1$
            if (nd2 != null) {
              mds.jdbcSID = nd2.getNodeValue();
            }
            else if (mds.jdbcServiceName == null && mds.tnsName == null && mds.rootFolder == null) {
              log.severe(MSBundle.getMsg("MAPVIEWER-00037")); //$NON-NLS-1$
            }

            nd2 = map.getNamedItem("jdbc_user"); //$NON-NLS-1$
            if (nd2 != null) {
              mds.jdbcUser = nd2.getNodeValue();
            }
            else if (mds.rootFolder == null) {
              log.severe(MSBundle.getMsg("MAPVIEWER-00038")); //$NON-NLS-1$
            }

            // jdbc_password is accepted as another name when jdbc_passwd is absent.
            nd2 = map.getNamedItem("jdbc_passwd"); //$NON-NLS-1$
            if (nd2 == null) {
              // alternative attribute name
              nd2 = map.getNamedItem("jdbc_password"); //$NON-NLS-1$
            }

            if (nd2 != null) {
              mds.jdbcPasswd = nd2.getNodeValue();
            }
            else if (mds.rootFolder == null) {
              log.severe(MSBundle.getMsg("MAPVIEWER-00039")); //$NON-NLS-1$
            }

            // A password not starting with {MV} and shorter than 32 characters counts as clear
            // text, and the entry is skipped. loadConfigFile ran scrambleConfigFile before this
            // parse to rewrite such passwords.
            if (mds.jdbcPasswd != null && !mds.jdbcPasswd.startsWith("{MV}") //$NON-NLS-1$
                && mds.jdbcPasswd.length() < 32) {
              log.severe("###### " + MSBundle.getMsg("MAPVIEWER-00013")); //$NON-NLS-1$ //$NON-NLS-2$
              continue;
            }

            // The password is decrypted in place; a failure is logged and the stored text is kept.
            try {
              mds.jdbcPasswd = ChecksumHelper.decAsc(mds.jdbcPasswd);
            }
            catch (Exception e) {
              log.log(Level.WARNING, "cannot decrypt db password.", e); //$NON-NLS-1$
            }

            nd2 = map.getNamedItem("jdbc_mode"); //$NON-NLS-1$
            if (nd2 != null) {
              mds.jdbcMode = nd2.getNodeValue();
            }
          }
          // check number of mappers
          nd2 = map.getNamedItem("number_of_renderers"); //$NON-NLS-1$
          // number_of_renderers wins over number_of_mappers. A non-numeric value throws
          // NumberFormatException out of this method, and the 0..64 range used by the add methods
          // is not checked here.
          if (nd2 == null) {
            nd2 = map.getNamedItem("number_of_mappers"); //$NON-NLS-1$
          }
          if (nd2 != null) {
            mds.numMappers = Integer.valueOf(nd2.getNodeValue()).intValue();
          }

          // max connections attribute
          nd2 = map.getNamedItem("max_connections"); //$NON-NLS-1$
          // A max_connections value that is not an int is logged, and maxConn keeps its default of
          // 0.
          if (nd2 != null) {
            try {
              mds.maxConn = Integer.valueOf(nd2.getNodeValue()).intValue();
            }
            catch (Exception ex) {
              log.warning(ex.getMessage());
            }
          }

          // check plsql_package
          nd2 = map.getNamedItem("plsql_package"); //$NON-NLS-1$
          if (nd2 != null) {
            try {
              mds.userInfoPackageName = nd2.getNodeValue();
            }
            catch (Exception e) {
              // no-op
            }
          }

          // Without web_user_type the user name source is the J2EE_USER constant.
          nd2 = map.getNamedItem("web_user_type"); //$NON-NLS-1$
          if (nd2 != null) {
            mds.webUserType = nd2.getNodeValue();
          }
          else {
            // default is the J2EE user
            mds.webUserType = UserIdentity.J2EE_USER;
          }
          log.finest("Data source " + mds.name + " will get web user name from: " //$NON-NLS-1$ //$NON-NLS-2$
              + mds.webUserType);

          // check proxy_session
          nd2 = map.getNamedItem("proxy_session"); //$NON-NLS-1$
          // proxy_session=TRUE, in any case, turns on proxy sessions. proxy_type must be USER_NAME
          // or DISTINGUISHED_NAME, and anything else, including a missing value, becomes
          // USER_NAME.
          if (nd2 != null) {
            mds.useProxySession = "TRUE".equalsIgnoreCase(nd2.getNodeValue()); //$NON-NLS-1$
            // if use proxy, get the type
            if (mds.useProxySession) {
              nd2 = map.getNamedItem("proxy_type"); //$NON-NLS-1$
              if (nd2 != null) {
                mds.proxyType = nd2.getNodeValue();
              }

              if (!"USER_NAME".equalsIgnoreCase(mds.proxyType) //$NON-NLS-1$
                  && !"DISTINGUISHED_NAME".equalsIgnoreCase(mds.proxyType)) //$NON-NLS-1$
              {
                mds.proxyType = "USER_NAME"; // default //$NON-NLS-1$
              }
            }
            log.finest("Data source " + mds.name + " requires proxy session support [type=" //$NON-NLS-1$ //$NON-NLS-2$
                + mds.proxyType + "]."); //$NON-NLS-1$
          }

          // compatibility check
          if (mds.userInfoPackageName != null && mds.useProxySession) {
            // Having both settings is only warned about; the entry is still used.
            log.warning(
                "Data source cannot have both plsql_package and proxy_session attributes [" //$NON-NLS-1$
                    + mds.name + "]."); //$NON-NLS-1$
          }

          // product attribute in map data source definition
          nd2 = map.getNamedItem("product"); //$NON-NLS-1$
          if (nd2 != null) {
            mds.product = nd2.getNodeValue();
          }

          nd2 = map.getNamedItem("editable"); //$NON-NLS-1$
          if (nd2 != null) {
            mds.isEditable = "true".equalsIgnoreCase(nd2.getNodeValue()); //$NON-NLS-1$
          }

          // check JDBC theme-based FOI
          nd2 = map.getNamedItem("allow_jdbc_theme_based_foi"); //$NON-NLS-1$
          if (nd2 != null) {
            mds.jdbcThemeBasedFOIAllowed = "true".equalsIgnoreCase(nd2.getNodeValue()); //$NON-NLS-1$
          }

          // The entry is added before createMappers, so it stays listed even when mapper creation
          // throws.
          try {
            mapds.add(mds);
            createMappers(mds);
          }
          catch (Exception ex) {
            log.severe(MSBundle.getMsg("MAPVIEWER-00030")); //$NON-NLS-1$
          }

          // set default data source
          if (i == 0) {
            // firstDS is set only when the very first element survives parsing; if element 0 was
            // skipped, no fallback default is chosen below.
            firstDS = mds;
          }

          // The first entry marked default_data_source="true" wins, but only while no default
          // exists, and a default left from a previous load also counts.
          if (defaultDataSource == null) {
            nd2 = map.getNamedItem("default_data_source"); //$NON-NLS-1$
            if (nd2 != null && "true".equalsIgnoreCase(nd2.getNodeValue())) //$NON-NLS-1$
            {
              defaultDataSource = mds;
            }
          }
        }
      }
      else {
        log.warning("Missing name attribute in map data source definition."); //$NON-NLS-1$
      }
    }

    // fall back to the first data source as the default one
    if (mapds.size() > 0) {
      // mapDataSources is replaced only when at least one entry survived; otherwise the previous
      // array stays.
      mapDataSources = (MapDataSource[]) mapds.toArray(new MapDataSource[mapds.size()]);
      if (defaultDataSource == null && firstDS != null) {
        defaultDataSource = firstDS;
      }
    }

    // Get data from mds_config element if available
    nl = doc.getElementsByTagName("mds_config"); //$NON-NLS-1$
    // The first mds_config element is handed to MapDataServer; the log text says it is used when
    // no mds.xml exists.
    if (nl != null && nl.getLength() > 0) {
      Node nd = nl.item(0);
      log.fine("Processing mds_config element from the main config file."); //$NON-NLS-1$

      try {
        MDSConfig mdsConfig = new MDSConfig(nd);
        MapDataServer.setMDSConfigFromMaster(mdsConfig);
        log.finer("Found mds-config which will be used if no mds.xml exists."); //$NON-NLS-1$
      }
      catch (Exception ex) {
        log.warning("exception parsing mds-config:" + ex.getMessage()); //$NON-NLS-1$
      }
    }

    // Check for disable_admin_console element
    nl = doc.getElementsByTagName("disable_admin_console"); //$NON-NLS-1$
    // Only text TRUE, in any case, disables the admin console; other values leave the flag as it
    // was.
    if (nl != null && nl.getLength() > 0) {
      Node nd = nl.item(0);
      String value = XMLDOMParser.getElementValue(nd);
      if (value != null && value.length() > 0 && "TRUE".equalsIgnoreCase(value)) //$NON-NLS-1$
      {
        adminConsoleDisabled = true;
      }
    }

    // Tile-server settings come last, after all data sources are registered.
    loadMapCacheServerSettings(doc);

    return true;
  }// load configuration

  /**
   * Parse catalog syntax for data source.
   * @param nd2
   * @param map
   * @param mds
   */
  private boolean retrieveCatalogDSParams(Node nd2, NamedNodeMap map, MapDataSource mds) {
    // Resolves catalog_dir against the config folder. If that is not an existing folder, the
    // bundled tree under WEB-INF/conf is copied there first. The nd2 argument is overwritten from
    // map right away.
    String relDir = null;
    nd2 = map.getNamedItem("catalog_dir"); //$NON-NLS-1$
    if (nd2 != null) {
      relDir = nd2.getNodeValue();
    }

    if (relDir == null || relDir.trim().length() == 0) {
      log.warning("Failed to retrieve catalog_dir attribue."); //$NON-NLS-1$
      return false;
    }
    else {
      relDir = relDir.trim();
      // The trimmed attribute, not the resolved path, is what copyWebInfFiles receives below.
      mds.catalogDir = ServerInitListener.resolveFileLocation(thisDir, relDir);
      File f = new File(mds.catalogDir);
      if (f.exists() == false || f.isDirectory() == false) {
        log.warning("The specified catalog directory does not exist [" //$NON-NLS-1$
            + mds.catalogDir + "]"); //$NON-NLS-1$
        // Attempt to copy embedded files.
        log.info("Attempt to copy bundled catalog data source files."); //$NON-NLS-1$
        // When the copy fails catalogDir is cleared and false makes the caller skip this data
        // source.
        boolean copied = copyWebInfFiles(relDir);
        if (!copied) {
          mds.catalogDir = null;
          log.warning("Failed to copy embedded catalog files from: " + relDir); //$NON-NLS-1$
          return false;
        }
      }
    }

    // private is true only for the value true in any case; isCatalogDS marks the entry for the
    // listing and metadata methods.
    nd2 = map.getNamedItem("private"); //$NON-NLS-1$
    if (nd2 != null) {
      mds.isPrivate = "true".equalsIgnoreCase(nd2.getNodeValue()); //$NON-NLS-1$
    }

    mds.isCatalogDS = true;
    return true;
  }

  /**
   * Parse wallet zip file for cloud entry.
   * @param nd2
   * @param map
   * @param mds
   */
  private boolean retrieveWalletDSParams(Node nd2, NamedNodeMap map, MapDataSource mds) {
    // Accepts an entry only if wallet_zip_file resolves to an existing path ending in .zip, in any
    // case, and cloud_db_user, cloud_db_password and cloud_db_service_name are all present; the
    // proxy attributes are optional.
    String relDir = null;
    nd2 = map.getNamedItem("wallet_zip_file"); //$NON-NLS-1$
    if (nd2 != null) {
      relDir = nd2.getNodeValue();
    }

    if (relDir == null || relDir.trim().length() == 0) {
      log.warning("Failed to retrieve wallet_zip_file attribue."); //$NON-NLS-1$
      return false;
    }
    else {
      relDir = relDir.trim();
      mds.walletZipFileDir = ServerInitListener.resolveFileLocation(thisDir, relDir);

      File f = new File(mds.walletZipFileDir);
      // The suffix is checked on the resolved path before existence, so a missing file with the
      // wrong suffix reports the suffix problem.
      if (!mds.walletZipFileDir.trim().toLowerCase().endsWith(".zip")) //$NON-NLS-1$
      {
        log.warning("The wallet zip file must end with \".zip\" for data source: " + mds.name); //$NON-NLS-1$
        return false;
      }
      if (f.exists() == false) {
        log.warning("The specified wallet zip file does not exist [" + mds.walletZipFileDir //$NON-NLS-1$
            + "] for data source: " + mds.name); //$NON-NLS-1$
        return false;
      }

      // Each missing required attribute logs a warning naming the data source and returns false at
      // once, so later attributes are not read.
      nd2 = map.getNamedItem("cloud_db_user"); //$NON-NLS-1$
      if (nd2 != null) {
        mds.cloud_db_username = nd2.getNodeValue();
      }
      else {
        log.warning("The required username does not exist for data source: " + mds.name); //$NON-NLS-1$
        return false;
      }
      nd2 = map.getNamedItem("cloud_db_password"); //$NON-NLS-1$
      if (nd2 != null) {
        mds.cloud_db_password = nd2.getNodeValue();
      }
      else {
        log.warning("The required password does not exist for data source: " + mds.name); //$NON-NLS-1$
        return false;
      }
      // There is no {MV} prefix check here: any password shorter than 32 characters rejects the
      // entry, and longer ones go to decAsc.
      if (mds.cloud_db_password != null && mds.cloud_db_password.length() < 32) {
        log.severe("###### " + MSBundle.getMsg("MAPVIEWER-00013")); //$NON-NLS-1$ //$NON-NLS-2$
        return false;
      }
      try {
        mds.cloud_db_password = ChecksumHelper.decAsc(mds.cloud_db_password);
      }
      catch (Exception e) {
        log.log(Level.WARNING, "cannot decrypt db password.", e); //$NON-NLS-1$
      }
      nd2 = map.getNamedItem("cloud_db_service_name"); //$NON-NLS-1$
      if (nd2 != null) {
        mds.cloud_db_servicename = nd2.getNodeValue();
      }
      else {
        log.warning("The required service name does not exist for data source: " + mds.name); //$NON-NLS-1$
        return false;
      }

      // Optional proxy for accessing cloud
      nd2 = map.getNamedItem("cloud_db_proxy_host"); //$NON-NLS-1$
      if (nd2 != null) {
        mds.cloud_db_proxyHost = nd2.getNodeValue();
      }

      // The proxy port is read only when a proxy host is given; otherwise it keeps its field
      // default of "80".
      if (mds.cloud_db_proxyHost != null) {
        nd2 = map.getNamedItem("cloud_db_proxy_port"); //$NON-NLS-1$
        if (nd2 != null) {
          mds.cloud_db_proxyPort = nd2.getNodeValue();
        }
      }

    }

    mds.isCloudWalletDS = true;
    return true;

  }

  private boolean copyWebInfFiles(String relDir) {
    // check WEB-INF/conf
    String webInfFolder = ServerInitListener.getWebInfFolder(); // includes
                                                                // trailing
                                                                // separator
    if (webInfFolder != null) {
      // Copies the relDir tree from WEB-INF/conf to the same relative path under the config
      // folder; returns false when the WEB-INF folder is unknown.
      String webInfCatalogsDir = ServerInitListener
          .resolveFileLocation(webInfFolder + "conf" + File.separator, relDir); //$NON-NLS-1$
      String destCatalogsDir = ServerInitListener.resolveFileLocation(thisDir, relDir);
      // copy from webInfCatalogsDir to destCatalogsDir
      return FileIOUtil.copyFolderTree(new File(webInfCatalogsDir), new File(destCatalogsDir));
    }
    else {
      return false;
    }
  }

  protected static Random rnd = new Random();

  public String getMapTableName(String mapDataSource) {
    // Returns the same fixed table name whatever data source is passed; the theme and style table
    // getters below work the same way.
    return "USER_SDO_MAPS"; //$NON-NLS-1$
  }

  public String getThemeTableName(String mapDataSource) {
    return "USER_SDO_THEMES"; //$NON-NLS-1$
  }

  public String getStyleTableName(String mapDataSource) {
    return "USER_SDO_STYLES"; //$NON-NLS-1$
  }

  public MapperPool getPool() {
    return pool;
  }

  /*
   * Check if a data source exist in mapviwerConfig.xml given the data source's name
   * @param mapDataSourceName
   * @return true if found, otherwise, false.
   */
  public boolean mapDataSourceExists(String mapDataSourceName) {
    // get the data-source name
    if (mapDataSources != null) {
      // the ds is initailized in the same order as the configuration file
      for (int i = 0; i < mapDataSources.length; i++) {
        // The match ignores case; mapDataSourceName must not be null because equalsIgnoreCase is
        // called on it.
        if (mapDataSourceName.equalsIgnoreCase(mapDataSources[i].name)) {
          return true;
        }
      }
    }

    return false;
  }

  // validate multi-process initializing state
  public boolean mapDataSourceInitialized(String mapDataSourceName) {
    // get the data-source name
    if (mapDataSources != null) {
      // the ds is initailized in the same order as the configuration file
      for (int i = 0; i < mapDataSources.length; i++) {
        // Returns the initialized flag of the first case-insensitive match; an unknown name gives
        // false, the same as an uninitialized one.
        if (mapDataSourceName.equalsIgnoreCase(mapDataSources[i].name)) {
          return mapDataSources[i].initialized;
        }
      }
    }

    return false;
  }

  /*
   * redefine (replace if necessary) a data source.
   */
  public boolean redefineDataSource(String name, String containerDS, String jdbcUser,
      String jdbcPasswd, String jdbcTNSName, String jdbcHost, String jdbcPort, String jdbcSid,
      String jdbcMode, int maxConn, int numMappers, boolean allowJDBCThemeBasedFOI, String product)
      throws OMSException {

    // The mapper count is validated first, and then the source is looked up by name; an unknown
    // name is simply added.
    if (numMappers > MAXIMUM_MAPMAKER || numMappers == 0) {
      throw new OMSException("Invalid mapper number specified."); //$NON-NLS-1$
    }

    MapDataSource mds = null;
    // The loop has no break, so when names repeat the last case-insensitive match is used.
    for (int i = 0; i < mapDataSources.length; i++) {
      if (name.equalsIgnoreCase(mapDataSources[i].name)) {
        mds = mapDataSources[i];
      }
    }

    if (mds == null) {
      // does not exist yet ...
      addMapDataSource(name, containerDS, jdbcUser, jdbcPasswd, jdbcTNSName, jdbcHost, jdbcPort,
          jdbcSid, jdbcMode, maxConn, numMappers, allowJDBCThemeBasedFOI, product);
      return true;
    }

    // equals receives null as the service name and never sees allowJDBCThemeBasedFOI, so a change
    // of that flag alone leaves the source as it is.
    if (mds.equals(name, containerDS, jdbcUser, jdbcPasswd, jdbcTNSName, jdbcHost, jdbcPort,
        jdbcSid, jdbcMode, maxConn, numMappers, product, null)) {
      log.finest("datasource is the same and will not be re-defined."); //$NON-NLS-1$
      return true;
    }

    // Different settings mean remove and then add. The new password is passed to removeDataSource,
    // which succeeds only if the stored password is null or equal to it; otherwise it throws
    // before anything is added.
    removeDataSource(name, jdbcPasswd);
    addMapDataSource(name, containerDS, jdbcUser, jdbcPasswd, jdbcTNSName, jdbcHost, jdbcPort,
        jdbcSid, jdbcMode, maxConn, numMappers, allowJDBCThemeBasedFOI, product);

    return true;
  }

  /*
   * Remove the map data source from pool and from MapDataSource[].
   * @param name the name of the data source to be deleted.
   * @param jdbcPasswd the password of the data source.
   * @return true if deleted.
   */
  public boolean removeDataSource(String name, String jdbcPasswd) throws OMSException {
    // The name must match ignoring case and, when a password is stored, jdbcPasswd must equal it
    // exactly; no match throws MAPVIEWER-00019.
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (name.equalsIgnoreCase(mds.name)
          && (mds.jdbcPasswd == null || jdbcPasswd.equals(mds.jdbcPasswd))) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    // keep all the other data sources
    ArrayList al = new ArrayList();
    int j = 0;
    // Every entry with that name is dropped, not just the one whose password matched.
    for (int i = 0; i < mapDataSources.length; i++) {
      if (mapDataSources[i].name.equalsIgnoreCase(name) == false) {
        al.add(mapDataSources[i]);
      }
    }
    mapDataSources = (MapDataSource[]) al.toArray(new MapDataSource[0]);

    // close all the mappers in pool
    if (pool != null) {
      // After the registry shrinks, the name's mappers are destroyed and, when a tile server
      // exists, its cache instances are removed.
      pool.destroyAllForDataSource(name);
    }

    if (MCSServlet.server != null) {
      MCSServlet.server.removeCacheInstancesForDataSource(name);
    }

    return true;
  }

  public String listDataSources() {

    // Builds an XML list of initialized sources only. Container sources show the live user in
    // lower case, catalog sources their folder, and the rest host, SID or service name, port, user
    // and mode.
    StringBuffer sb = new StringBuffer(1024);
    sb.append("<map_data_source_list succeed=\"true\">"); // opentag //$NON-NLS-1$

    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (mds.initialized == false) {
        continue;
      }

      sb.append("<map_data_source name=\"" + mds.name + "\" "); //$NON-NLS-1$ //$NON-NLS-2$
      // The connection style is picked in the same priority as loading: container_ds first, then
      // catalog, then plain JDBC.
      if (mds.containerDS != null) {
        sb.append("container_ds=\"" + mds.containerDS + "\" "); //$NON-NLS-1$ //$NON-NLS-2$
        AbstractDBDataSource ds = (AbstractDBDataSource) DSManager.get(mds.name);
        if (ds != null) {
          if (ds.getUser() != null) {
            sb.append("user=\"" + ds.getUser().toLowerCase() + "\" "); //$NON-NLS-1$ //$NON-NLS-2$
          }
        }
      }
      else if (mds.isCatalogDS) {
        sb.append("catalog_dir=\"" + mds.catalogDir + "\" "); //$NON-NLS-1$ //$NON-NLS-2$
      }
      else {
        String id = null;
        // A SID wins over a service name; with neither, the text sid="null" is written.
        if (mds.jdbcSID != null) {
          id = "sid=\"" + mds.jdbcSID + "\" ";
        }
        else {
          if (mds.jdbcServiceName != null) {
            id = "serviceName=\"" + mds.jdbcServiceName + "\" ";
          }
          else {
            id = "sid=\"" + mds.jdbcSID + "\" ";
          }
        }

        sb.append("host=\"" + mds.jdbcHost + "\" " //$NON-NLS-1$
            + id + "port=\"" + mds.jdbcPort + "\" user=\"" + mds.jdbcUser + "\" " //$NON-NLS-1$ //$NON-NLS-2$
            + "mode=\"" + mds.jdbcMode + "\" "); //$NON-NLS-1$ //$NON-NLS-2$
      }

      sb.append("numMappers=\"" + mds.numMappers + "\" />"); // opentag //$NON-NLS-1$ //$NON-NLS-2$
      sb.append("\n");
    }

    sb.append("</map_data_source_list>");
    return sb.toString();
  }

  public String[] listDataSourceNames() {
    // Names of initialized sources in registry order; the result is an empty array, never null.
    int numDS = mapDataSources.length;
    List<String> nameList = new ArrayList<String>();
    if (numDS > 0) {
      for (int j = 0; j < numDS; j++) {
        if (mapDataSources[j].initialized) {
          nameList.add(new String(mapDataSources[j].name));
        }
      }
    }
    String[] theNames = nameList.toArray(new String[nameList.size()]);
    return theNames;
  }

  public String[] listEditableDataSourceNames() {
    // Unlike listDataSourceNames, this returns null when no source is both editable and
    // initialized.
    int numDS = mapDataSources.length;
    ArrayList<String> theNames = new ArrayList<String>();
    if (numDS > 0) {
      for (int j = 0; j < numDS; j++) {
        if (mapDataSources[j].isEditable && mapDataSources[j].initialized) {
          theNames.add(new String(mapDataSources[j].name));
        }
      }
    }
    if (theNames.size() == 0) {
      return null;
    }
    String ret[] = theNames.toArray(new String[theNames.size()]);
    return ret;
  }

  /*
   * returns the cookie web user type names used by the data sources in their definitions
   */
  public String[] getCookieWebUserTypes() {
    // Collects every webUserType that is neither J2EE_USER nor OSSO_USER, in registry order with
    // duplicates kept.
    ArrayList al = new ArrayList(10);
    int numDS = mapDataSources.length;
    // Go through each data source
    if (numDS > 0) {
      for (int j = 0; j < numDS; j++) {
        String cookieName = mapDataSources[j].webUserType;
        if (!UserIdentity.J2EE_USER.equalsIgnoreCase(cookieName)
            && !UserIdentity.OSSO_USER.equalsIgnoreCase(cookieName)) {
          al.add(cookieName);
        }
      }
    }
    return (String[]) al.toArray(new String[al.size()]);
  }

  public String[] listTileLayerNamesWithSRID(String dsrc) throws OMSException {
    // The name must be in the registry and in DSManager; either miss throws the same
    // MAPVIEWER-00019 error. A null list from the store becomes an empty array.
    String[] res = new String[0];
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (dsrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    DataSourceI ds = DSManager.get(dsrc);
    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }
    TileLayerCache bc = ds.getTileLayerCache();
    TileLayerStore store = bc.getTileLayerStore();

    List tileLayers = store.getTileLayerNamesWithSRID();
    if (tileLayers == null) {
      return res;
    }
    return (String[]) tileLayers.toArray(new String[tileLayers.size()]);
  }

  public String[] listTileLayerNames(String dsrc) throws OMSException {
    // Same checks as listTileLayerNamesWithSRID, but the store returns plain layer names.
    String[] res = new String[0];
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (dsrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    DataSourceI ds = DSManager.get(dsrc);
    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }
    TileLayerCache bc = ds.getTileLayerCache();
    TileLayerStore store = bc.getTileLayerStore();

    List tileLayers = store.getTileLayerNames();
    if (tileLayers == null) {
      return res;
    }
    return (String[]) tileLayers.toArray(new String[tileLayers.size()]);
  }

  public String[] getMapInfo(String dsrc, String basemap) throws OMSException {
    // An unknown basemap gives an empty array instead of throwing.
    String[] res = new String[0];
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (dsrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    DataSourceI ds = DSManager.get(dsrc);
    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }
    BasemapCache bc = ds.getBasemapCache();
    BasemapStore store = bc.getBasemapStore();
    BaseMap map = store.loadBasemapDefinition(basemap);
    if (map == null) {
      return res;
    }

    // Slots 0 to 5 hold name, description, initial x and y, the theme names as Arrays.toString
    // text and the custom tags' toString; slots 6 to 9 stay null.
    res = new String[10];
    res[0] = map.getName();
    res[1] = map.getDescription();
    res[2] = String.valueOf(map.getInitX());
    res[3] = String.valueOf(map.getInitY());
    res[4] = Arrays.toString(map.getThemeNames());
    res[5] = map.getCustomTags().toString();

    return res;
  }

  public String[] listMapNames(String dsrc) throws OMSException {
    // Same registry and DSManager checks as the tile layer listings.
    String[] res = new String[0];
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (dsrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    DataSourceI ds = DSManager.get(dsrc);
    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    // Catalog data sources have no basemaps, so an empty array is returned without touching the
    // store.
    if (ds instanceof CatalogDataSource) {
      // Catalog data source
      log.finest("Catalog datasource does not have basemaps."); //$NON-NLS-1$
      return res;
    }

    BasemapCache bc = ds.getBasemapCache();
    BasemapStore store = bc.getBasemapStore();

    List maps = store.getBasemapNames();
    if (maps == null) {
      return res;
    }
    return (String[]) maps.toArray(new String[maps.size()]);
  }

  /**
   * Retrieve informations about predefined themes.
   * @param datasrc
   * @param map
   * @return a 2D string array containing the theme description.
   */
  public String[][] listPredefinedThemeNamesScales(String datasrc, String map)
      throws OMSException {
    // Builds one row per theme of the basemap from its theme settings, then fills SRID, extents
    // and base table from a metadata query. Rows stay in basemap order.
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    BaseMap.PredefinedThemeDesc themes[] = getMapThemes(map, datasrc);

    // getMapThemes returns an empty array rather than null for an unknown map, so this throw is
    // reached only if the basemap returns null themes.
    if (themes == null) {
      throw new OMSException("cannot obtain list of themes for " + map //$NON-NLS-1$
          + ":" + datasrc); //$NON-NLS-1$
    }

    // thmap maps upper-cased theme names to the same arrays stored in res, so query results
    // written through it update res in place.
    Hashtable thmap = new Hashtable();
    // allNames holds one ? per theme, e.g. three themes give "?,?,?", so the names are bound as
    // parameters rather than pasted into the SQL.
    String allNames = ""; // bind placeholders for sql //$NON-NLS-1$
    List<String> nameParams = new ArrayList<String>();
    String[][] res = new String[themes.length][];

    for (int i = 0; i < themes.length; i++) {
      // Slots: 0 name, 1 and 2 min and max scale, 3 info columns, 4 label-always-on, 5 SRID, 6 to
      // 8 and 9 to 11 the two dimension entries, 15 scale type, 12, 16 to 21 and 26 to 35 other
      // settings, 36 base table; slots never written stay null.
      String t[] = new String[37];
      t[0] = themes[i].name; // 0

      if (i > 0) {
        allNames += ","; //$NON-NLS-1$
      }

      allNames += "?"; //$NON-NLS-1$
      nameParams.add(t[0].toUpperCase());

      // Infinite scales become null; e.g. a min scale of positive infinity gives null, while
      // 50000.0 gives "50000.0".
      t[1] = (Double.isInfinite(themes[i].mods.getMinScale())
          || themes[i].mods.getMinScale() == Double.POSITIVE_INFINITY) ? null
              : "" + themes[i].mods.getMinScale(); //$NON-NLS-1$
      t[2] = (Double.isInfinite(themes[i].mods.getMaxScale())
          || themes[i].mods.getMaxScale() == Double.NEGATIVE_INFINITY) ? null
              : "" + themes[i].mods.getMaxScale(); //$NON-NLS-1$
      t[15] = themes[i].mods.scaleType;
      String infoCols = null;
      if (themes[i].mods.getInfoColumns() != null) {
        infoCols = ""; //$NON-NLS-1$
        String[] ic = themes[i].mods.getInfoColumns();
        // Joins info columns with commas, e.g. {"A","B","C"} gives "A,B,C".
        for (int k = 0; k < ic.length - 1; k++) {
          infoCols += (ic[k] + ","); //$NON-NLS-1$
        }
        infoCols += ic[ic.length - 1];
      }
      t[3] = infoCols; // 3
      if (themes[i].mods.isLabelAlwaysOn()) {
        t[4] = "TRUE"; //$NON-NLS-1$
      }
      else {
        t[4] = null;
      }
      t[5] = null;

      // Settings equal to 0.5 distance, opacity 1.0, fetch size 100 or less than 1, or date format
      // mmddyyyyhh24miss are left null; only other values are written.
      if (themes[i].mods.getMinDistBetweenPoints() != .5) {
        t[12] = themes[i].mods.getMinDistBetweenPoints() + ""; //$NON-NLS-1$
      }
      if (!themes[i].mods.isFastUnpickle()) {
        t[16] = "FALSE"; //$NON-NLS-1$
      }
      if (themes[i].mods.getMinimumFeatureSizePx() > 0) {
        t[17] = "" + themes[i].mods.getMinimumFeatureSizePx(); //$NON-NLS-1$
      }
      if (themes[i].mods.getOpacity() != 1.0f) {
        t[18] = "" + themes[i].mods.getOpacity(); //$NON-NLS-1$
      }
      if (!themes[i].mods.isSimplifiedShapes()) {
        t[19] = "FALSE"; //$NON-NLS-1$
      }
      if (themes[i].mods.getFetchSize() > 0 && themes[i].mods.getFetchSize() != 100) {
        t[20] = "" + themes[i].mods.getFetchSize(); //$NON-NLS-1$
      }
      if (themes[i].mods.getRequestTimeout() > 0) {
        t[21] = "" + themes[i].mods.getRequestTimeout(); //$NON-NLS-1$
      }
      if (themes[i].mods.getWorkspaceName() != null) {
        t[26] = themes[i].mods.getWorkspaceName();
      }
      if (themes[i].mods.getWorkspaceSavedPoint() != null) {
        t[27] = themes[i].mods.getWorkspaceSavedPoint();
      }
      if (themes[i].mods.getWorkspaceDate() != null) {
        t[28] = themes[i].mods.getWorkspaceDate();
      }
      if (themes[i].mods.getWorkspaceDateFormat() != null
          && themes[i].mods.getWorkspaceDateFormat().equalsIgnoreCase("mmddyyyyhh24miss") == false) //$NON-NLS-1$
      {
        t[29] = themes[i].mods.getWorkspaceDateFormat();
      }
      if (themes[i].mods.getWorkspaceDateNlsParam() != null) {
        t[30] = themes[i].mods.getWorkspaceDateNlsParam();
      }
      if (themes[i].mods.isWorkspaceDateTsWtz()) {
        t[31] = "TRUE"; //$NON-NLS-1$
      }
      if (themes[i].mods.getNoRepetitiveLabel()) {
        t[32] = "TRUE"; //$NON-NLS-1$
      }
      t[33] = (Double.isInfinite(themes[i].mods.getLabelMinScale())
          || themes[i].mods.getLabelMinScale() == Double.POSITIVE_INFINITY) ? null
              : "" + themes[i].mods.getLabelMinScale(); //$NON-NLS-1$
      t[34] = (Double.isInfinite(themes[i].mods.getLabelMaxScale())
          || themes[i].mods.getLabelMaxScale() == Double.NEGATIVE_INFINITY) ? null
              : "" + themes[i].mods.getLabelMaxScale(); //$NON-NLS-1$
      // t[35] is "TRUE" when naked points are not allowed, the inverse of the getter.
      if (!themes[i].mods.getAllowNakedPoints()) {
        t[35] = "TRUE"; //$NON-NLS-1$
      }
      res[i] = t;
      thmap.put(themes[i].name.toUpperCase(), res[i]);
    }

    // lookup the theme Scales
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Connection conn = null;
    try {
      // With no connection the rows are returned holding only the slots filled from theme
      // settings.
      conn = DSUtil.getDBConnection(datasrc, null);

      if (conn == null) {
        return res;
      }

      // Joins geometry metadata to the themes table, matching the geometry column directly or with
      // a .SPATIALEXTENT or .PRIVATEENVELOPE suffix, and is narrowed to the basemap's theme names.
      String query = "SELECT table_name, column_name, diminfo, srid, name, styling_rules " + //$NON-NLS-1$
          "FROM USER_SDO_GEOM_METADATA a inner join USER_SDO_THEMES b " + //$NON-NLS-1$
          " on a.TABLE_NAME=b.BASE_TABLE " + //$NON-NLS-1$
          " and (a.COLUMN_NAME=b.GEOMETRY_COLUMN  " + //$NON-NLS-1$
          " OR a.COLUMN_NAME = (b.GEOMETRY_COLUMN || '.SPATIALEXTENT') " + //$NON-NLS-1$
          " OR a.COLUMN_NAME = (b.GEOMETRY_COLUMN || '.PRIVATEENVELOPE'))";//$NON-NLS-1$
      if (themes.length > 0) {
        query += " and UPPER(name) in (" + allNames //$NON-NLS-1$
            + ")"; //$NON-NLS-1$
      }

      log.finest("Query: " + query); //$NON-NLS-1$
      stmt = conn.prepareStatement(query);
      if (themes.length > 0) {
        for (int k = 0; k < nameParams.size(); k++) {
          stmt.setString(k + 1, nameParams.get(k));
        }
      }
      stmt.setFetchSize(100);
      rs = stmt.executeQuery();

      while (rs.next()) {
        // Names are upper-cased on both sides, so the lookup ignores case; rows for themes not in
        // this basemap are skipped.
        String name = (rs.getString(5)).toUpperCase();
        String th[] = (String[]) thmap.get(name);

        if (th == null) {
          // theme has no definition in metadata, this should not happen
          // smth's wrong with MapBuilder's definition, or catalog DS
          continue;
        }

        String mSpatialTableName = rs.getString(1);
        String mSpatialColumnName = rs.getString(2);

        ARRAY sdoDimArray = JDBCUtil.safeCastARRAY(rs.getObject(3));
        int mSRID = rs.getInt(4);
        Datum[] sdoDimInfoArray = sdoDimArray.getOracleArray();
        int mDimensions = sdoDimInfoArray.length;

        // Attributes 1 to 3 of the first two DIMINFO entries go to slots 6 to 8 and 9 to 11, so at
        // least two entries are needed.
        STRUCT struct = (STRUCT) sdoDimInfoArray[0];
        Datum[] dim1Attrs = struct.getOracleAttributes();

        struct = (STRUCT) sdoDimInfoArray[1];
        Datum[] dim2Attrs = struct.getOracleAttributes();

        th[5] = "SDO:" + mSRID; //$NON-NLS-1$
        th[6] = "" + dim1Attrs[1].doubleValue(); //$NON-NLS-1$
        th[7] = "" + dim1Attrs[2].doubleValue(); //$NON-NLS-1$
        th[8] = "" + dim1Attrs[3].doubleValue(); //$NON-NLS-1$

        th[9] = "" + dim2Attrs[1].doubleValue(); //$NON-NLS-1$
        th[10] = "" + dim2Attrs[2].doubleValue(); //$NON-NLS-1$
        th[11] = "" + dim2Attrs[3].doubleValue(); //$NON-NLS-1$

        // A precise box, when one is available, replaces slots 6, 7, 9 and 10 with box values 0,
        // 2, 1 and 3; slots 8 and 11 keep the metadata values.
        double[] precisionBBOX = WMSUtils.getPredefinedGeomThemeBBOX(name, datasrc);
        if (precisionBBOX != null) {
          th[6] = "" + precisionBBOX[0]; //$NON-NLS-1$
          th[7] = "" + precisionBBOX[2]; //$NON-NLS-1$
          th[9] = "" + precisionBBOX[1]; //$NON-NLS-1$
          th[10] = "" + precisionBBOX[3]; //$NON-NLS-1$
        }

        // add base table name
        th[36] = rs.getString(1).toUpperCase();

        // now try to get min/max scale values if not previously set
        if (th[1] == null || th[2] == null) {
          // Only when a scale was not set from the theme settings are the styling rules scanned
          // for scale_ranges, and an infinite value there still counts as unset.
          Clob mCLOBSVG = rs.getClob(6);
          StringBuffer mSVGData = null;

          try {
            mSVGData = new StringBuffer(mCLOBSVG.getSubString(1, (int) mCLOBSVG.length()));
          }
          catch (SQLException e) {
            mSVGData = null;
          }

          if (mSVGData != null) {
            // parse the XML data
            XMLDOMParser parser = new XMLDOMParser();
            if (parser.parse(mSVGData.toString())) {
              Node n = parser.getElementNode("scale_ranges"); //$NON-NLS-1$

              if (n != null) {
                Node minrscale = XMLDOMParser.getSubElement(n, "min_rendering_scale"); //$NON-NLS-1$
                if (th[1] == null && minrscale != null) {
                  String val = XMLDOMParser.getElementValue(minrscale);
                  if (val != null) {
                    try {
                      double v = Double.parseDouble(val);
                      th[1] = (Double.isInfinite(v) || v == Double.POSITIVE_INFINITY) ? null : val;
                    }
                    catch (Exception e) {
                      // no-op
                    }
                  }
                }

                Node maxrscale = XMLDOMParser.getSubElement(n, "max_rendering_scale"); //$NON-NLS-1$
                if (th[2] == null && maxrscale != null) {
                  String val = XMLDOMParser.getElementValue(maxrscale);
                  if (val != null) {
                    try {
                      double v = Double.parseDouble(val);
                      th[2] = (Double.isInfinite(v) || v == Double.NEGATIVE_INFINITY) ? null : val;
                    }
                    catch (Exception e) {
                      // no-op
                    }
                  }
                }
              }
            }
          }
        }

      }

    }
    catch (Exception e) {
      // Any exception is logged and the rows filled so far are returned instead of an error.
      log.warning("Exception querying metadata: " + e.getMessage()); //$NON-NLS-1$
      return res;
    }
    finally {
      try {
        if (rs != null) {
          rs.close();
        }
      }
      catch (SQLException e) {
        // no-op
      }

      try {
        if (stmt != null) {
          stmt.close();
        }
      }
      catch (SQLException e) {
        // no-op
      }

      try {
        if (conn != null) {
          conn.close();
        }
      }
      catch (Exception e) {
        // no-op
      }
    }

    return res;
  }

  public String[] listThemesBaseTables(String datasrc, String descriptionTag, String[] themes)
      throws OMSException {
    // Base tables from the theme store for the given themes and description tag, sorted in natural
    // order; a null list becomes an empty array.
    String[] res = new String[0];
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    DataSourceI ds = DSManager.get(datasrc);
    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }
    ThemeCache tc = ds.getThemeCache();
    ThemeStore store = tc.getThemeStore();

    List themeNames = store.getThemeBaseTables(descriptionTag, themes);
    if (themeNames == null) {
      return res;
    }
    Collections.sort(themeNames);
    return (String[]) themeNames.toArray(new String[themeNames.size()]);
  }

  public String[] listPredefinedThemeNames(String datasrc, String descriptionTag)
      throws OMSException {
    // Theme names for the description tag, sorted in natural order; a null list becomes an empty
    // array.
    String[] res = new String[0];
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    DataSourceI ds = DSManager.get(datasrc);
    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    ThemeCache tc = ds.getThemeCache();
    ThemeStore store = tc.getThemeStore();

    List themeNames = store.getThemeNames(descriptionTag);
    if (themeNames == null) {
      return res;
    }
    Collections.sort(themeNames);
    return (String[]) themeNames.toArray(new String[themeNames.size()]);
  }

  public String[][] listPredefinedThemesType(String datasrc, String[] types) throws OMSException {
    // Same registry and DSManager checks; a null list from the store returns null here, not an
    // empty array.
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    DataSourceI ds = DSManager.get(datasrc);
    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    ThemeCache tc = ds.getThemeCache();
    ThemeStore store = tc.getThemeStore();

    List themeNames = store.getThemeNamesAndTypes(types);
    if (themeNames == null) {
      return null;
    }

    String res[][] = new String[themeNames.size()][2];
    String defaultType = "geometry"; //$NON-NLS-1$
    for (int i = 0; i < themeNames.size(); i++) {
      String value = themeNames.get(i).toString();
      // Splits each entry at the first colon, e.g. "ROADS:topology" gives {"ROADS","topology"},
      // while "PARKS" with no colon gives {"PARKS","geometry"}.
      int idx = value.indexOf(":"); //$NON-NLS-1$
      if (idx > -1) {
        // geometry or topology
        res[i][0] = value.substring(0, idx);
        res[i][1] = value.substring(idx + 1);
      }
      else {
        res[i][0] = value;
        res[i][1] = defaultType;
      }
    }
    return res;
  }

  public ThemeStyleInfo[] listPredefinedThemeStyles(String datasrc, String theme)
      throws OMSException {
    // Throws when the theme cannot be loaded; otherwise returns its full style list, since null is
    // passed as the filter.
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    DataSourceI ds = DSManager.get(datasrc);
    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    ThemeCache tc = ds.getThemeCache();
    ThemeDefinition td = tc.getOrLoadThemeDefinition(theme);
    if (td == null) {
      throw new OMSException("cannot find theme " + theme); //$NON-NLS-1$
    }

    return td.getStyleList(null);
  }

  public String getThemeInfo(String datasrc, String theme, String format) throws OMSException {
    // Passes the format through; only "json" in any case selects JSON.
    return getThemeInfoString(datasrc, theme, format);
  }

  public String getThemeInfo(String datasrc, String theme) throws OMSException {
    // With no format the XML form is produced.
    return getThemeInfoString(datasrc, theme, null);
  }

  /**
   * Builds the theme information as a JSON or XML string.
   */
  private String getThemeInfoString(String datasrc, String theme, String format)
      throws OMSException {
    // Builds one text block in JSON or XML: basic fields, label columns, attributes, styles, scale
    // ranges, custom tags and base table columns, in that order.
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    DataSourceI ds = DSManager.get(datasrc);
    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    ThemeCache tc = ds.getThemeCache();
    ThemeDefinition td = tc.getOrLoadThemeDefinition(theme);
    if (td == null) {
      throw new OMSException("cannot find theme " + theme); //$NON-NLS-1$
    }

    BasicThemeInfo ti = td.getBasicThemeInfo();
    if (ti == null) {
      throw new OMSException("get_theme_info: cannot obtain basic theme info instance."); //$NON-NLS-1$
    }

    // keyColumn, baseTable and geomColumn are written as given, so a null shows as the text null.
    String keyColumn = ti.getKeyColumn();
    String baseTable = ti.getBaseTable();
    String geomColumn = ti.getSpatialColumn();
    int srid = ti.getSrid();
    String type = ti.getType();
    String description = td.getDescription();
    description = (description == null) ? "" : description; //$NON-NLS-1$

    // prepare a list of columns from the user theme
    ArrayList<String> attrs = new ArrayList<String>();
    // attrs collects upper-cased column names to report later from the base table; a rowid key is
    // left out.
    if (keyColumn != null && !keyColumn.equalsIgnoreCase("rowid")) { //$NON-NLS-1$
      attrs.add(keyColumn.toUpperCase());
    }
    if (geomColumn != null) {
      attrs.add(geomColumn.toUpperCase());
    }

    StringBuffer sb = new StringBuffer(1024);

    // JSON mode writes name through srid without a closing brace, so each later section starts
    // with ",\n"; the brace is added at the end.
    if (format != null && format.equalsIgnoreCase("json")) //$NON-NLS-1$
    {
      sb.append("{\"name\":\"" + theme + "\",\n"); //$NON-NLS-1$ //$NON-NLS-2$
      sb.append("\"type\":\"" + type + "\",\n"); //$NON-NLS-1$ //$NON-NLS-2$
      sb.append("\"description\":\"" + description + "\",\n"); //$NON-NLS-1$ //$NON-NLS-2$
      sb.append("\"key_column\":\"" + keyColumn + "\",\n"); //$NON-NLS-1$ //$NON-NLS-2$
      sb.append("\"base_table\":\"" + baseTable + "\",\n"); //$NON-NLS-1$ //$NON-NLS-2$
      sb.append("\"geom_column\":\"" + geomColumn + "\",\n"); //$NON-NLS-1$ //$NON-NLS-2$
      sb.append("\"srid\":\"" + srid + "\""); //$NON-NLS-1$ //$NON-NLS-2$
    }
    else // XML format
    {
      sb.append("<theme_info>\n"); //$NON-NLS-1$
      sb.append("  <name>" + theme + "</name>\n"); //$NON-NLS-1$ //$NON-NLS-2$
      sb.append("  <type>" + type + "</type>\n"); //$NON-NLS-1$ //$NON-NLS-2$
      sb.append("  <description>" + description + "</description>\n"); //$NON-NLS-1$ //$NON-NLS-2$
      sb.append("  <key_column>" + keyColumn + "</key_column>\n"); //$NON-NLS-1$ //$NON-NLS-2$
      sb.append("  <base_table>" + baseTable + "</base_table>\n"); //$NON-NLS-1$ //$NON-NLS-2$
      sb.append("  <geom_column>" + geomColumn + "</geom_column>\n"); //$NON-NLS-1$ //$NON-NLS-2$
      sb.append("  <srid>" + srid + "</srid>\n"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // Attribute columns, styles and label columns come straight from the theme definition; styles
    // with no filter.
    Field[] attrColumns = td.getDistinctAttrColumns();
    ThemeStyleInfo[] styles = td.getStyleList(null);
    String[] labelCols = td.getLabelColumns();

    // write labeling columns if they exist
    if (labelCols != null) {
      String labelColumns = ""; //$NON-NLS-1$
      // cols drops repeated or null label columns, e.g. {"NAME", null, "NAME"} yields "NAME".
      Hashtable cols = new Hashtable(10);
      for (int i = 0; i < labelCols.length; i++) {
        String labelCol = labelCols[i];

        if (labelCol == null) {
          continue;
        }

        if (cols.get(labelCol) == null) {
          cols.put(labelCol, labelCol);

          if (labelColumns.length() > 0) {
            labelColumns += "," + labelCol; //$NON-NLS-1$
          }
          else {
            labelColumns = labelCol;
          }

          // add to attrs if not there yet
          if (!attrs.contains(labelCol.toUpperCase())) {
            attrs.add(labelCol.toUpperCase());
          }
        }
      }

      // The label line is written only when at least one non-null label column was found.
      if (labelColumns.length() > 0) {
        if (format != null && format.equalsIgnoreCase("json")) //$NON-NLS-1$
        {
          sb.append(",\n\"label_columns\":\"" + labelColumns + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else {
          sb.append("  <label_columns>" + labelColumns + "</label_columns>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
    }

    // write attribute columns
    if (attrColumns != null) {
      // Each attribute column also joins attrs, so its type is listed among the table columns at
      // the end.
      if (format != null && format.equalsIgnoreCase("json")) //$NON-NLS-1$
      {
        sb.append(",\n\"attributes\":[\n"); //$NON-NLS-1$
        for (int i = 0; i < attrColumns.length; i++) {
          if (i > 0) {
            sb.append(",");
          }
          Field f = attrColumns[i];
          sb.append("  {\"column_name\":\"" + f.getName() + "\"" + //$NON-NLS-1$ //$NON-NLS-2$
              ", \"display_name\":\"" + f.getDisplayName() + "\"}\n");//$NON-NLS-1$ //$NON-NLS-2$
          if (!attrs.contains(f.getName().toUpperCase())) {
            attrs.add(f.getName().toUpperCase());
          }
        }
        sb.append("]");
      }
      else {
        for (int i = 0; i < attrColumns.length; i++) {
          Field f = attrColumns[i];
          sb.append("  <attribute column_name=\"" + f.getName() + "\"" + //$NON-NLS-1$ //$NON-NLS-2$
              " display_name=\"" + f.getDisplayName() + "\"/>\n"); //$NON-NLS-1$ //$NON-NLS-2$
          if (!attrs.contains(f.getName().toUpperCase())) {
            attrs.add(f.getName().toUpperCase());
          }
        }
      }
    }

    // write styles
    if (styles != null) {
      // JSON entries carry name, type, the three role flags and description; XML uses each style's
      // own toXMLString.
      if (format != null && format.equalsIgnoreCase("json")) //$NON-NLS-1$
      {
        sb.append(",\n\"theme_styles\":[\n"); //$NON-NLS-1$
        for (int i = 0; i < styles.length; i++) {
          if (i > 0) {
            sb.append(",");
          }
          ThemeStyleInfo si = styles[i];
          sb.append("  {\"name\":\"" + si.getName() + "\"" + //$NON-NLS-1$ //$NON-NLS-2$
              ", \"type\":\"" + si.getType() + "\"" + //$NON-NLS-1$ //$NON-NLS-2$
              ", \"render\":\"" + si.isRendering() + "\"" + //$NON-NLS-1$ //$NON-NLS-2$
              ", \"label\":\"" + si.isLabeling() + "\"" + //$NON-NLS-1$ //$NON-NLS-2$
              ", \"highlight\":\"" + si.isHighlighting() + "\"" + //$NON-NLS-1$ //$NON-NLS-2$
              ", \"description\":\"" + si.getDescription() + "\"}\n");//$NON-NLS-1$ //$NON-NLS-2$
        }
        sb.append("]");
      }
      else {
        for (int i = 0; i < styles.length; i++) {
          ThemeStyleInfo si = styles[i];
          sb.append("  " + si.toXMLString() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
    }

    // see if theme has scale range defs
    String scaleType = td.getScaleType();
    double minRenderScale = td.getMinRenderScale();
    double maxRenderScale = td.getMaxRenderScale();
    double minLabelScale = td.getMinLabelScale();
    double maxLabelScale = td.getMaxLabelScale();

    // A scale section is written only when at least one of the four scales differs from its
    // infinite unset value; each bound then appears only when set.
    if (minRenderScale != Double.POSITIVE_INFINITY || maxRenderScale != Double.NEGATIVE_INFINITY
        || minLabelScale != Double.POSITIVE_INFINITY || maxLabelScale != Double.NEGATIVE_INFINITY) {
      if (format != null && format.equalsIgnoreCase("json")) //$NON-NLS-1$
      {
        sb.append(",\n\"scale_mode\":\"" + scaleType + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        if (minRenderScale != Double.POSITIVE_INFINITY) {
          sb.append(",\n\"min_rendering_scale\":\"" + minRenderScale + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (maxRenderScale != Double.NEGATIVE_INFINITY) {
          sb.append(",\n\"max_rendering_scale\":\"" + maxRenderScale + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (minLabelScale != Double.POSITIVE_INFINITY) {
          sb.append(",\n\"min_labeling_scale\":\"" + minLabelScale + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (maxLabelScale != Double.NEGATIVE_INFINITY) {
          sb.append(",\n\"max_labeling_scale\":\"" + maxLabelScale + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
      else {
        sb.append("  <scale_mode>" + scaleType + "</scale_mode>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        if (minRenderScale != Double.POSITIVE_INFINITY) {
          sb.append(
              "  <min_rendering_scale>" + minRenderScale + "</min_rendering_scale>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (maxRenderScale != Double.NEGATIVE_INFINITY) {
          sb.append(
              "  <max_rendering_scale>" + maxRenderScale + "</max_rendering_scale>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (minLabelScale != Double.POSITIVE_INFINITY) {
          sb.append(
              "  <min_labeling_scale>" + minLabelScale + "</min_labeling_scale>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (maxLabelScale != Double.NEGATIVE_INFINITY) {
          sb.append(
              "  <max_labeling_scale>" + maxLabelScale + "</max_labeling_scale>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
    }

    // Save all additional custom tags
    Hashtable customTags = td.getCustomTags();
    // Custom tags are copied into two parallel arrays, keys first and then values.
    if (customTags != null && customTags.size() > 0) {
      String[] tagkeys = new String[customTags.size()];
      String[] tagvalues = new String[customTags.size()];
      int i = 0;

      for (Enumeration e = customTags.keys(); e
          .hasMoreElements(); i++) {
        tagkeys[i] = (String) e.nextElement();
      }

      i = 0;
      for (Enumeration e = customTags.elements(); e
          .hasMoreElements(); i++) {
        tagvalues[i] = (String) e.nextElement();
      }

      if (format != null && format.equalsIgnoreCase("json")) //$NON-NLS-1$
      {
        sb.append(",\n\"custom_tags\":[\n"); //$NON-NLS-1$
        for (i = 0; i < customTags.size(); i++) {
          if (i > 0) {
            sb.append(",");
          }
          sb.append("  {\"name\":\"" + tagkeys[i] + "\"" //$NON-NLS-1$ //$NON-NLS-2$
              + ", \"value\":\"" + tagvalues[i] + "\"}\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        sb.append("]");
      }
      else {
        for (i = 0; i < customTags.size(); i++) {
          sb.append("  <custom_tag>\n"); //$NON-NLS-1$
          sb.append("      <name>" + tagkeys[i] + "</name>\n"); //$NON-NLS-1$ //$NON-NLS-2$
          sb.append("      <value><![CDATA[ " + tagvalues[i] + " ]]> </value>\n"); //$NON-NLS-1$ //$NON-NLS-2$
          sb.append("  </custom_tag>\n"); //$NON-NLS-1$
        }
      }
    }

    // write user base table column names and types
    if (attrs.size() > 0) {
      // Only base-table columns named in attrs are written, in the order DSUtil returns them;
      // processedFirst places commas between JSON entries.
      ArrayList<Properties> columns = DSUtil.getColumnNamesAndTypes(datasrc, baseTable);
      if (columns != null && columns.size() > 0) {
        if (format != null && format.equalsIgnoreCase("json")) { //$NON-NLS-1$
          sb.append(",\n\"table_columns\":[\n"); //$NON-NLS-1$
        }

        boolean processedFirst = false;
        for (int i = 0; i < columns.size(); i++) {
          Properties prop = columns.get(i);
          String colName = (String) prop.get("column"); //$NON-NLS-1$
          String colType = (String) prop.get("type"); //$NON-NLS-1$
          if (attrs.contains(colName.toUpperCase())) {
            if (format != null && format.equalsIgnoreCase("json")) //$NON-NLS-1$
            {
              if (processedFirst) {
                sb.append(",");
              }

              sb.append("  {\"name\":\"" + colName + "\"" //$NON-NLS-1$ //$NON-NLS-2$
                  + ", \"type\":\"" + colType + "\"}\n"); //$NON-NLS-1$ //$NON-NLS-2$
              processedFirst = true;
            }
            else {
              sb.append("  <table_column name=\"" + colName + "\"" //$NON-NLS-1$ //$NON-NLS-2$
                  + " type=\"" + colType + "\"/>\n"); //$NON-NLS-1$ //$NON-NLS-2$
            }
          }
        }

        if (format != null && format.equalsIgnoreCase("json")) //$NON-NLS-1$
        {
          sb.append("]");
        }
      }
    }
    // End of table columns

    // closing tag
    if (format != null && format.equalsIgnoreCase("json")) //$NON-NLS-1$
    {
      // Closes the JSON object opened at the start; XML mode closes theme_info instead.
      sb.append("}"); //$NON-NLS-1$
    }
    else // XML closing tag
    {
      sb.append("</theme_info>\n"); //$NON-NLS-1$
    }

    return sb.toString();
  }

  public String getThemeProperty(String datasrc, String theme, String property, String format)
      throws OMSException {
    // Validates the inputs into an error Properties object, or else computes ThemeStatistics.
    // Either result goes through Jackson into indented JSON.
    try {
      Object jsonObj = null;
      Properties props = new Properties();

      // Only "size" and "statistics", in any case, are supported properties; the first failed
      // check sets the error text.
      if (datasrc == null) {
        props.setProperty("error", "Data source name is null");
      }
      else if (theme == null) {
        props.setProperty("error", "Theme name is null");
      }
      else if (property == null
          || (!property.equalsIgnoreCase("size") && !property.equalsIgnoreCase("statistics"))) {
        props.setProperty("error", "Property [" + property + "] is not valid or not supported yet.");
      }

      if (props.getProperty("error") != null) {
        props.setProperty("datasource", datasrc);
        props.setProperty("theme", theme);
        props.setProperty("request", "Get theme property");
        jsonObj = props;
      }
      else {
        // The default ThemeStatistics object is replaced by the helper's result: the last flag is
        // false for size and true for statistics.
        ThemeStatistics stats = new ThemeStatistics();
        if (property.equalsIgnoreCase("size")) {
          stats = ThemeUtils.getStatistics(theme, datasrc, false);
        }
        else {
          stats = ThemeUtils.getStatistics(theme, datasrc, true);
        }

        jsonObj = stats;
      }

      // convertValue turns the Properties or statistics object into a tree, and writeValueAsString
      // prints it with INDENT_OUTPUT. Any exception becomes OMSException with a small JSON error
      // message.
      ObjectMapper mapper = new ObjectMapper();
      mapper.enable(SerializationFeature.INDENT_OUTPUT);
      JsonNode jsonNode = (JsonNode) mapper.convertValue(jsonObj, JsonNode.class);
      String result = mapper.writeValueAsString(jsonNode);
      return result;
    }
    catch (Exception ex) {
      throw new OMSException("{\"error\":\"" + ex.getMessage() + "\"}");
    }
  }

  public String getTileLayerDefinition(String dsrc, String tileLayer) throws OMSException {
    // Null arguments return null before any lookup; an unknown source throws.
    if (dsrc == null || tileLayer == null) {
      return null;
    }
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (dsrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    DataSourceI ds = DSManager.get(dsrc);
    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }
    TileLayerCache bc = ds.getTileLayerCache();
    TileLayerStore store = bc.getTileLayerStore();

    return store.getTileLayerDefinition(tileLayer);
  }

  public Vector listPredefinedThemeColumns(String datasrc, String theme) throws OMSException {
    // Lists the base table columns of a geometry theme with their types; catalog sources and SQL
    // errors give null.
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    DataSourceI ds = DSManager.get(datasrc);
    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    if (ds instanceof CatalogDataSource) {
      // catalog data source
      return null;
    }

    ThemeCache tc = ds.getThemeCache();
    ThemeDefinition td = tc.getOrLoadThemeDefinition(theme);

    PredGeomThemeDefinition pgtd = null;

    // A theme that is not a geometry theme fails the cast and becomes OMSException; a missing
    // theme fails the null check inside the try.
    try {
      pgtd = (PredGeomThemeDefinition) td;

      if (pgtd == null) {
        throw new OMSException("cannot find theme " + theme); //$NON-NLS-1$
      }
    }
    catch (ClassCastException e) {
      throw new OMSException("Theme is not of geometry type.", e); //$NON-NLS-1$
    }

    // The base table name is upper-cased to match the stored names in user_tab_columns.
    String table = pgtd.getBaseTable().toUpperCase();

    Connection c = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      c = ((AbstractDBDataSource) ds).getConnection();

      // Columns come in column_id order for the upper-cased base table, read through the data
      // source's own connection.
      String query = "select column_name, data_type, char_length from user_tab_columns where table_name=? order by column_id"; //$NON-NLS-1$
      ps = c.prepareStatement(query);
      ps.setString(1, table);
      rs = ps.executeQuery();
      Vector v = new Vector();
      while (rs.next()) {
        String col = rs.getString(1);
        String type = rs.getString(2);
        int cs = rs.getInt(3);

        // VARCHAR2 and VARCHAR types get their length, e.g. VARCHAR2 with char_length 40 gives
        // "VARCHAR2(40)".
        if (type.equalsIgnoreCase("varchar2") || type.equalsIgnoreCase("varchar")) //$NON-NLS-1$ //$NON-NLS-2$
        {
          type += "(" + cs + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        v.add(new String[] {
            col, type
        });
      }
      return v;
    }
    catch (Exception ex) {
      // Any error prints a stack trace and returns null; the finally block still closes the result
      // set, statement and connection.
      ex.printStackTrace();
      return null;
    }
    finally {
      if (rs != null) {
        try {
          rs.close();
        }
        catch (Exception e) {
          // no-op
        }
      }

      if (ps != null) {
        try {
          ps.close();
        }
        catch (Exception e) {
          // no-op
        }
      }

      if (c != null) {
        try {
          c.close();
        }
        catch (Exception e) {
          // no-op
        }
      }
    }
  } // end of listPredefinedThemeColumns method

  public String[][] listPredefinedThemeNamesMetadata(String datasrc, boolean preciseBox)
      throws OMSException {
    // Two passes: first all theme names from the themes table in name order, then the metadata
    // join fills each 14-slot row. Catalog sources and failures in the first pass return null.
    String res[][] = null;
    boolean exists = false;
    String[] themes = new String[0];
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    DataSourceI ds = DSManager.get(datasrc);
    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    // Catalog data sources have no themes table, so null is returned.
    if (ds instanceof CatalogDataSource) {
      // Catalog data source
      return res;
    }

    PreparedStatement stmt = null;
    ResultSet rs = null;
    Connection conn = null;
    try {
      conn = DSUtil.getDBConnection(datasrc, null);

      if (conn == null) {
        return res;
      }

      ArrayList al = new ArrayList();

      // getThemeTableName ignores its argument, so the table name is fixed.
      String query = "SELECT name from " + getThemeTableName(null) + " order by name"; //$NON-NLS-1$ //$NON-NLS-2$
      stmt = conn.prepareStatement(query);
      stmt.setFetchSize(100);
      rs = stmt.executeQuery();

      while (rs.next()) {
        al.add(rs.getString(1));
      }

      // toArray with the empty array creates a right-sized String[].
      themes = (String[]) al.toArray(themes);

    }
    catch (Exception e) {
      log.severe(e.getMessage());
      log.severe(MSBundle.getMsg("MAPVIEWER-00042")); //$NON-NLS-1$
      return res;
    }
    finally {
      try {
        if (rs != null) {
          rs.close();
        }
      }
      catch (Exception e) {
        // no-op
      }

      try {
        if (stmt != null) {
          stmt.close();
        }
      }
      catch (Exception e) {
        // no-op
      }

      try {
        if (conn != null) {
          conn.close();
        }
      }
      catch (Exception e) {
        // no-op
      }
    }

    if (themes == null) {
      throw new OMSException("cannot obtain list of themes for:" + datasrc); //$NON-NLS-1$
    }

    Hashtable thmap = new Hashtable();
    res = new String[themes.length][];

    // Slots: 0 name, 1 SRID, 2 to 4 and 5 to 7 the two dimension entries, 8 scale mode, 9 and 10
    // min and max rendering scale, 11 and 12 spatial table and column, 13 theme type.
    for (int i = 0; i < themes.length; i++) {
      String t[] = new String[14];
      t[0] = themes[i]; // 0
      t[1] = null; // srid
      res[i] = t;

      thmap.put(themes[i].toUpperCase(), res[i]);
    }

    // lookup the theme Scales
    try {
      // A second connection is opened for the metadata query, since the first was closed in
      // finally.
      conn = DSUtil.getDBConnection(datasrc, null);

      if (conn == null) {
        return res;
      }

      String query = "SELECT table_name, column_name, diminfo, srid, name, styling_rules " + //$NON-NLS-1$
          "FROM USER_SDO_GEOM_METADATA a inner join USER_SDO_THEMES b " + //$NON-NLS-1$
          " on a.TABLE_NAME=b.BASE_TABLE " + //$NON-NLS-1$
          " and (a.COLUMN_NAME=b.GEOMETRY_COLUMN  " + //$NON-NLS-1$
          " OR a.COLUMN_NAME = (b.GEOMETRY_COLUMN || '.SPATIALEXTENT') " + //$NON-NLS-1$
          " OR a.COLUMN_NAME = (b.GEOMETRY_COLUMN || '.PRIVATEENVELOPE'))";//$NON-NLS-1$

      stmt = conn.prepareStatement(query);
      stmt.setFetchSize(100);
      rs = stmt.executeQuery();

      while (rs.next()) {
        // Names are upper-cased on both sides; rows for themes missing from the first pass are
        // skipped.
        String name = (rs.getString(5)).toUpperCase();
        String th[] = (String[]) thmap.get(name);

        if (th == null) {
          // theme has no definition in metadata, this should not happen
          // smth's wrong with MapBuilder's definition, or catalog DS
          continue;
        }

        String mSpatialTableName = rs.getString(1);
        String mSpatialColumnName = rs.getString(2);

        // Table and column come from the metadata row, so a suffixed column such as one ending in
        // .SPATIALEXTENT is reported as it is stored.
        th[11] = mSpatialTableName;
        th[12] = mSpatialColumnName;

        ARRAY sdoDimArray = JDBCUtil.safeCastARRAY(rs.getObject(3));
        int mSRID = rs.getInt(4);
        Datum[] sdoDimInfoArray = sdoDimArray.getOracleArray();
        int mDimensions = sdoDimInfoArray.length;

        STRUCT struct = (STRUCT) sdoDimInfoArray[0];
        Datum[] dim1Attrs = struct.getOracleAttributes();

        struct = (STRUCT) sdoDimInfoArray[1];
        Datum[] dim2Attrs = struct.getOracleAttributes();

        // Same DIMINFO layout as the basemap listing: attributes 1 to 3 of the first two entries.
        th[1] = "SDO:" + mSRID; //$NON-NLS-1$
        th[2] = "" + dim1Attrs[1].doubleValue(); //$NON-NLS-1$
        th[3] = "" + dim1Attrs[2].doubleValue(); //$NON-NLS-1$
        th[4] = "" + dim1Attrs[3].doubleValue(); //$NON-NLS-1$

        th[5] = "" + dim2Attrs[1].doubleValue(); //$NON-NLS-1$
        th[6] = "" + dim2Attrs[2].doubleValue(); //$NON-NLS-1$
        th[7] = "" + dim2Attrs[3].doubleValue(); //$NON-NLS-1$

        // Only when preciseBox is true is the exact box used, replacing slots 2, 3, 5 and 6 with
        // box values 0, 2, 1 and 3.
        if (preciseBox) {
          double[] precisionBBOX = WMSUtils.getPredefinedGeomThemeBBOX(name, datasrc);
          if (precisionBBOX != null) {
            th[2] = "" + precisionBBOX[0]; //$NON-NLS-1$
            th[3] = "" + precisionBBOX[2]; //$NON-NLS-1$
            th[5] = "" + precisionBBOX[1]; //$NON-NLS-1$
            th[6] = "" + precisionBBOX[3]; //$NON-NLS-1$
          }
        }

        // by default, the theme is a geometry theme
        th[13] = "geometry"; //$NON-NLS-1$

        // now process the styling rules if any; they may contain min/max rendering scale
        Clob mCLOBSVG = rs.getClob(6);
        // A SQLException while reading the styling rules skips only the XML step for this row.
        StringBuffer mSVGData = null;

        try {
          mSVGData = new StringBuffer(mCLOBSVG.getSubString(1, (int) mCLOBSVG.length()));
        }
        catch (SQLException e) {
          mSVGData = null;
        }

        if (mSVGData != null) {
          // parse the XML data
          XMLDOMParser parser = new XMLDOMParser();

          // An exception from parse skips the rest of this row with continue; a false result only
          // logs a warning.
          boolean flag = false;
          try {
            flag = parser.parse(mSVGData.toString());
          }
          catch (Exception ex) {
            log.warning("Cannot parse theme styling rules: " + ex.getMessage()); //$NON-NLS-1$
            continue;
          }

          if (flag) {
            // Theme type
            String type = "geometry"; //$NON-NLS-1$
            // theme_type on styling_rules overrides the default geometry type; rows without
            // scale_ranges stop after that.
            Node root = parser.getElementNode("styling_rules"); //$NON-NLS-1$
            if (root != null) {
              type = XMLDOMParser.getAttribute(root, "theme_type"); //$NON-NLS-1$
              if (type != null) {
                th[13] = type;
              }
            }

            Node scaleRanges = parser.getElementNode("scale_ranges"); //$NON-NLS-1$
            if (scaleRanges == null) {
              continue;
            }

            // scale mode
            Node mode = XMLDOMParser.getSubElement(scaleRanges, "mode"); //$NON-NLS-1$
            // The mode text goes to slot 8; infinite scale values become null the same way as in
            // the basemap listing.
            if (mode != null) {
              String md = XMLDOMParser.getElementValue(mode);
              if (md != null) {
                th[8] = md;
              }
            }

            // min rendering scale
            Node minrscale = XMLDOMParser.getSubElement(scaleRanges, "min_rendering_scale"); //$NON-NLS-1$
            if (minrscale != null) {
              String val = XMLDOMParser.getElementValue(minrscale);
              if (val != null) {
                try {
                  double v = Double.parseDouble(val);
                  th[9] = (Double.isInfinite(v) || v == Double.POSITIVE_INFINITY) ? null : val;
                }
                catch (Exception e) {
                  // no-op
                }
              }
            }

            // max rendering scale
            Node maxrscale = XMLDOMParser.getSubElement(scaleRanges, "max_rendering_scale"); //$NON-NLS-1$
            if (maxrscale != null) {
              String val = XMLDOMParser.getElementValue(maxrscale);
              if (val != null) {
                try {
                  double v = Double.parseDouble(val);
                  th[10] = (Double.isInfinite(v) || v == Double.NEGATIVE_INFINITY) ? null : val;
                }
                catch (Exception e) {
                  // no-op
                }
              }
            }
          }
          else {
            log.warning("Unable to parse styling rules of theme [" + name + "]."); //$NON-NLS-1$ //$NON-NLS-2$
          }
        }

      } // end while
    }
    catch (Exception e) {
      // Errors in the second pass return the rows filled so far, without logging.
      return res;
    }
    finally {
      try {
        if (rs != null) {
          rs.close();
        }
      }
      catch (Exception e) {
        // no-op
      }

      try {
        if (stmt != null) {
          stmt.close();
        }
      }
      catch (Exception e) {
        // no-op
      }

      try {
        if (conn != null) {
          conn.close();
        }
      }
      catch (Exception e) {
        // no-op
      }
    }

    return res;
  }

  public String[] listStyleNamesAndTypes(String datasrc, String type, Integer offset, Integer limit,
      boolean full) throws OMSException {
    // Paged form: returns an empty array when the pool is null, when the type is not one of the
    // listed style types, or when the store returns null; an unknown data source throws.
    String[] res = new String[0];
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }
    if (pool == null) {
      return res;
    }

    // ----------------------------------------------------------------
    // Check for type
    // -----------------------------------------------------------------
    if (type != null) {
      // type is upper-cased first, so "line" is accepted as LINE.
      type = type.toUpperCase();
      if (!(type.equals("COLOR") //$NON-NLS-1$
          || type.equals("MARKER") //$NON-NLS-1$
          || type.equals("LINE") //$NON-NLS-1$
          || type.equals("AREA") //$NON-NLS-1$
          || type.equals("TEXT") //$NON-NLS-1$
          || type.equals("ADVANCED") //$NON-NLS-1$
          || type.equals("COLOR_ANIMATION") //$NON-NLS-1$
          || type.equals("PULSE_ANIMATION") //$NON-NLS-1$
          || type.equals("BAR_CHART") //$NON-NLS-1$
          || type.equals("PIE_CHART") //$NON-NLS-1$
          || type.equals("HEAT_MAP") //$NON-NLS-1$
          || type.equals("TEXT"))) //$NON-NLS-1$
      {
        return res;
      }
    }

    // -----------------------------------------------------------------
    // Get style store from ds
    // -----------------------------------------------------------------
    DataSourceI ds = DSManager.get(datasrc);

    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    StyleCache sc = ds.getStyleCache();
    StyleStore store = sc.getStyleStore();

    // -----------------------------------------------------------------
    // Get the style name and type
    // -----------------------------------------------------------------
    String[] types = null;
    // A null type passes null to the store, which lists every type.
    if (type != null) {
      types = new String[] {
          type
      };
    }

    List list = store.getStyleNamesAndTypes(types, offset, limit, full);

    // -----------------------------------------------------------------
    // Return the string array
    // -----------------------------------------------------------------
    if (list == null) {
      return res;
    }
    return (String[]) list.toArray(new String[list.size()]);
  }

  public String[] listStyleNamesAndTypes(String datasrc, String type) throws OMSException {
    // Same checks as the paged form, without offset, limit or full.
    String[] res = new String[0];
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }
    if (pool == null) {
      return res;
    }

    // ----------------------------------------------------------------
    // Check for type
    // -----------------------------------------------------------------
    if (type != null) {
      type = type.toUpperCase();
      if (!(type.equals("COLOR") //$NON-NLS-1$
          || type.equals("MARKER") //$NON-NLS-1$
          || type.equals("LINE") //$NON-NLS-1$
          || type.equals("AREA") //$NON-NLS-1$
          || type.equals("TEXT") //$NON-NLS-1$
          || type.equals("ADVANCED") //$NON-NLS-1$
          || type.equals("COLOR_ANIMATION") //$NON-NLS-1$
          || type.equals("PULSE_ANIMATION") //$NON-NLS-1$
          || type.equals("BAR_CHART") //$NON-NLS-1$
          || type.equals("PIE_CHART") //$NON-NLS-1$
          || type.equals("HEAT_MAP") //$NON-NLS-1$
          || type.equals("TEXT"))) //$NON-NLS-1$
      {
        return res;
      }
    }

    // -----------------------------------------------------------------
    // Get style store from ds
    // -----------------------------------------------------------------
    DataSourceI ds = DSManager.get(datasrc);

    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    StyleCache sc = ds.getStyleCache();
    StyleStore store = sc.getStyleStore();

    // -----------------------------------------------------------------
    // Get the style name and type
    // -----------------------------------------------------------------
    String[] types = null;
    if (type != null) {
      types = new String[] {
          type
      };
    }

    // The two-argument store call, with the same one-type array or null.
    List list = store.getStyleNamesAndTypes(types);

    // -----------------------------------------------------------------
    // Return the string array
    // -----------------------------------------------------------------
    if (list == null) {
      return res;
    }
    return (String[]) list.toArray(new String[list.size()]);
  }

  public String[] listStyleNames(String datasrc, String type) throws OMSException {
    // Unlike the two listings above, passes the upper-cased type string itself, possibly null, to
    // getStyleNames.
    String[] res = new String[0];
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }
    if (pool == null) {
      return res;
    }

    // ----------------------------------------------------------------
    // Check for type
    // -----------------------------------------------------------------
    if (type != null) {
      type = type.toUpperCase();
      if (!(type.equals("COLOR") //$NON-NLS-1$
          || type.equals("MARKER") //$NON-NLS-1$
          || type.equals("LINE") //$NON-NLS-1$
          || type.equals("AREA") //$NON-NLS-1$
          || type.equals("TEXT") //$NON-NLS-1$
          || type.equals("ADVANCED") //$NON-NLS-1$
          || type.equals("COLOR_ANIMATION") //$NON-NLS-1$
          || type.equals("PULSE_ANIMATION") //$NON-NLS-1$
          || type.equals("BAR_CHART") //$NON-NLS-1$
          || type.equals("PIE_CHART") //$NON-NLS-1$
          || type.equals("HEAT_MAP") //$NON-NLS-1$
          || type.equals("TEXT"))) //$NON-NLS-1$
      {
        return res;
      }
    }

    // -----------------------------------------------------------------
    // Get style store from ds
    // -----------------------------------------------------------------
    DataSourceI ds = DSManager.get(datasrc);

    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    StyleCache sc = ds.getStyleCache();
    StyleStore store = sc.getStyleStore();

    // -----------------------------------------------------------------
    // Get the style names
    // -----------------------------------------------------------------

    List list = store.getStyleNames(type);

    // -----------------------------------------------------------------
    // Return the string array
    // -----------------------------------------------------------------
    if (list == null) {
      return res;
    }
    return (String[]) list.toArray(new String[list.size()]);
  }

  /**
   * Get style type for a style.
   */
  public String getStyleType(String datasrc, String style) throws OMSException {
    // Returns the stored type of the style, or an empty string when the pool is null, the style is
    // unknown or the store raises DataException.
    String res = ""; //$NON-NLS-1$
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }

    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }
    if (pool == null) {
      return res;
    }

    // -----------------------------------------------------------------
    // Get style store from ds
    // -----------------------------------------------------------------
    DataSourceI ds = DSManager.get(datasrc);

    if (ds == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    StyleCache sc = ds.getStyleCache();
    StyleStore store = sc.getStyleStore();

    try {
      StyleRowData currentStyle = store.getStyleData(style);

      if (currentStyle != null) {
        res = currentStyle.type;
      }
    }
    catch (DataException e) {
      return res;
    }

    return res;
  }

  public static final boolean getEnforceSecurityRoleFlag() {
    // Static, so it reflects the latest checkSecuritySetting by any instance.
    return enforceSecurityRole;
  }

  public boolean imageBaseURLSetInFile() {
    return imageBaseURLSetInFile;
  }

  public String[] getDataSourceInfo(String dsName) {
    // Returns host, port, SID, user, password and mode for a name ignoring case, or null when
    // unknown.
    MapDataSource mds = null;
    for (int i = 0; i < mapDataSources.length; i++) {
      mds = mapDataSources[i];
      if (dsName.equalsIgnoreCase(mds.name)) {
        String[] hps = new String[6];
        hps[0] = mds.jdbcHost;
        hps[1] = mds.jdbcPort;
        hps[2] = mds.jdbcSID;
        hps[3] = mds.jdbcUser;
        hps[4] = mds.jdbcPasswd;
        hps[5] = mds.jdbcMode;
        // For a container source with no user, the user is read from the live data source and also
        // stored back into the entry.
        if (mds.jdbcUser == null && mds.containerDS != null) {
          // this is a data source that sits inside the server container
          AbstractDBDataSource ads = (AbstractDBDataSource) DSManager.get(dsName);
          mds.jdbcUser = ads.getUser();
          hps[3] = mds.jdbcUser;
        }
        return hps;
      }
    }
    return null;
  }

  /**
   * Resolve this process's id.
   * @throws Exception
   */
  private void resolveIslandProcessID() throws Exception {
    // Both files live in configDir, so processes sharing that folder coordinate through them.
    File processIdFile = new File(this.configDir + File.separator + "mv_proc.id"); //$NON-NLS-1$
    File lockFile = new File(this.configDir + File.separator + "mv_resolve.lk"); //$NON-NLS-1$

    // create the lock file first to start the race with others which might be
    // running the same code irrelevant of their class loaders
    try {
      long t1 = System.currentTimeMillis();
      // createNewFile creates the file only if it does not exist, so only one process holds the
      // lock. Others poll every 500 ms and give up with an exception after more than 30000 ms.
      while (lockFile.createNewFile() == false) {
        try {
          Thread.sleep(500L);
        }
        catch (InterruptedException e) {
          // no-op
        }

        // do not wait for more than 30 seconds
        long t2 = System.currentTimeMillis();
        if ((t2 - t1) > 30000) {
          throw new Exception("timed out waiting on lock file mv_resolve.lock."); //$NON-NLS-1$
        }
      }

      // now we've got the lock...

      int id = -1;
      FileInputStream fis;
      int len;
      byte[] buf = new byte[1024];

      // The first process creates an empty id file and takes id 0. Later ones read the stored
      // number and add one, e.g. a file holding "2" yields id 3.
      if (processIdFile.exists() == false) {
        processIdFile.createNewFile();
        id = 0;
        RealWorker.setIslandProcessID(id);
      }
      else {
        fis = new FileInputStream(processIdFile);
        len = fis.read(buf);
        // An empty file or text that is not an int leaves id at -1, so after the increment this
        // process gets 0.
        if (len > 0) {
          try {
            String idStr = new String(buf, 0, len);
            id = Integer.parseInt(idStr.trim());
          }
          catch (Exception ex) {
            log.log(Level.WARNING, "cannot extract id from mv_proc.id file.", ex); //$NON-NLS-1$
          }
        }
        else {
          log.warning("found empty mv_proc.id file."); //$NON-NLS-1$
        }

        // The new id is set before the file is rewritten below.
        id++;
        RealWorker.setIslandProcessID(id);
        fis.close();
      }

      // now write back this new id
      FileOutputStream fos = new FileOutputStream(processIdFile);
      // The id is written back as text, replacing the file, before the lock is released in
      // finally.
      fos.write(new String(id + "").getBytes()); //$NON-NLS-1$
      fos.close();
    }
    catch (Exception e) {
      log.severe(e.getMessage());
      log.severe(MSBundle.getMsg("MAPVIEWER-00043")); //$NON-NLS-1$
      throw e;
    }
    finally {
      // remove the lock file first!
      try {
        // The lock file is removed even after a failure, so waiting processes can go on.
        if (lockFile != null && lockFile.exists()) {
          lockFile.delete();
        }
      }
      catch (Exception e) {
        log.severe(e.getMessage());
        log.severe(MSBundle.getMsg("MAPVIEWER-00044")); //$NON-NLS-1$
      }
    }

  }

  /**
   * Default logo image, base64-encoded.
   */
  public static String oracleLogo = "R0lGODlhdAAQAPcAAAAAAAAAMwAAZgAAmQAAzAAA/wAzAAAzMwAzZgAzmQAzzAAz/wBmAABmMwBmZgBmmQBmzABm/wCZAACZMwCZZgCZmQCZzACZ/wDMAADMMwDMZgDMmQDMzADM/wD/AAD/MwD/ZgD/mQD/zAD//zMAADMAMzMAZjMAmTMAzDMA/zMzADMzMzMzZjMzmTMzzDMz/zNmADNmMzNmZjNmmTNmzDNm/zOZADOZMzOZZjOZmTOZzDOZ/zPMADPMMzPMZjPMmTPMzDPM/zP/ADP/MzP/ZjP/mTP/zDP//2YAAGYAM2YAZmYAmWYAzGYA/2YzAGYzM2YzZmYzmWYzzGYz/2ZmAGZmM2ZmZmZmmWZmzGZm/2aZAGaZM2aZZmaZmWaZzGaZ/2bMAGbMM2bMZmbMmWbMzGbM/2b/AGb/M2b/Zmb/mWb/zGb//5kAAJkAM5kAZpkAmZkAzJkA/5kzAJkzM5kzZpkzmZkzzJkz/5lmAJlmM5lmZplmmZlmzJlm/5mZAJmZM5mZZpmZmZmZzJmZ/5nMAJnMM5nMZpnMmZnMzJnM/5n/AJn/M5n/Zpn/mZn/zJn//8wAAMwAM8wAZswAmcwAzMwA/8wzAMwzM8wzZswzmcwzzMwz/8xmAMxmM8xmZsxmmcxmzMxm/8yZAMyZM8yZZsyZmcyZzMyZ/8zMAMzMM8zMZszMmczMzMzM/8z/AMz/M8z/Zsz/mcz/zMz///8AAP8AM/8AZv8Amf8AzP8A//8zAP8zM/8zZv8zmf8zzP8z//9mAP9mM/9mZv9mmf9mzP9m//+ZAP+ZM/+ZZv+Zmf+ZzP+Z///MAP/MM//MZv/Mmf/MzP/M////AP//M///Zv//mf//zP////8AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAACH5BAEAANgALAAAAAB0ABAAAAj+ALEJHEiwoMGDCBMqXMiwocOHECNKnEgxIa2LGB1i3LixIMePtBRmRAiy48iFJU8ODOkRZUqOK1+qjHmR5EuBMw/KNAgSW02bP3WOzIkzKM2cHS0aFbqUZNGnPpmyVFqTKFSCGVVaxdqU61SGLH+KZdowa9erRcMaPeuRrU+3Ld+uFfqw6lmta4PCTStS5teobwPjpKsxpNmSXtvGLOvW71+1ggG3/QtUblqYNHmKpUyWal2oYzVzFm35smjDiLdm9lzX5NakUvkenXwZM+zOVEfr5OnS8erEsivLTTmcePGep/ceRx7cK2rdsm8ux1ybesXr2LNr3869u3ftAQEAOw==";

  public void setDefaultDataSource(MapDataSource defaultDataSource) {
    this.defaultDataSource = defaultDataSource;
  }

  /**
   * Holder for a basemap's name, data source and themes; the constructor sets only the name.
   */
  public static class BaseMapDefinition {
    String name = null;
    String dataSource = null;
    BaseMap.PredefinedThemeDesc[] predefinedThemes = null;

    public BaseMapDefinition(String name) {
      this.name = name;
    }
  }

  /**
   * Settings for one data source. Which fields are filled depends on the connection style chosen
   * in loadMapViewerConfig or on the add method used.
   */
  public static class MapDataSource {
    public String     name                     = null;
    public String     containerDS              = null;
    public DataSource containerDSObj           = null;
    public String     jdbcHost                 = null;
    public String     jdbcPort                 = null;
    public String     jdbcSID                  = null;
    public String     jdbcServiceName          = null;
    public String     jdbcUser                 = null;
    public String     jdbcPasswd               = null;
    public String     jdbcMode               = null;
    public String     tnsName                  = null;
    /**
     * Starts at DEFAULT_NUM_MAPMAKER, 3, until number_of_renderers or number_of_mappers overrides
     * it.
     */
    public int        numMappers               = DEFAULT_NUM_MAPMAKER;
    public int        maxConn                  = 0;
    public boolean    jdbcThemeBasedFOIAllowed = false;
    public String     userInfoPackageName      = null;
    public boolean    useProxySession          = false;
    public String     proxyType                = "USER_NAME"; //$NON-NLS-1$
    public String     webUserType              = "J2EE_USER"; //$NON-NLS-1$
    public String     rootFolder               = null;
    public String     product                  = null;
    public boolean    isEditable               = false;
    public String     templateConfigFile       = null;
    public boolean    isCatalogDS              = false;
    public String     catalogDir               = null;
    public boolean    isPrivate                = false;
    public boolean    isCloudWalletDS          = false;
    public String     walletZipFileDir         = null;
    public String     cloud_db_username        = null;
    public String     cloud_db_password        = null;
    public String     cloud_db_servicename     = null;
    public String     cloud_db_proxyHost       = null;
    /**
     * Used for the wallet proxy only when cloud_db_proxy_host is given without a port.
     */
    public String     cloud_db_proxyPort       = "80"; //$NON-NLS-1$
    /**
     * Read by the listings to hide sources that are not ready; no code in this class sets it.
     */
    public boolean    initialized              = false;
    
    /**
     * Compares a redefinition against this entry, ignoring case for text. Which connection fields
     * count depends on this entry: container_ds if set, else tns_name, else host, port, optional
     * SID or service name, user, password and mode.
     */
    public boolean equals(String _name, String _containerDS, String _jdbcUser, String _jdbcPasswd,
        String _tnsName, String _jdbcHost, String _jdbcPort, String _jdbcSID, String _jdbcMode,
        int _maxConn, int _numMappers, String _product, String _jdbcServiceName) {
      if (this.name.equalsIgnoreCase(_name) == false) {
        return false;
      }
      else if (this.containerDS != null) {
        if (this.containerDS.equalsIgnoreCase(_containerDS) == false) {
          return false;
        }
      }
      else if (this.tnsName != null) {
        if (this.tnsName.equalsIgnoreCase(_tnsName) == false) {
          return false;
        }
      }
      else { // compare the plain JDBC settings
        // The plain JDBC branch calls equalsIgnoreCase on this entry's host, port, user and
        // password, so those must be non-null here.
        if (this.jdbcHost.equalsIgnoreCase(_jdbcHost) == false) {
          return false;
        }
        if (this.jdbcPort.equalsIgnoreCase(_jdbcPort) == false) {
          return false;
        }
        if (this.jdbcSID != null) {
          if (this.jdbcSID.equalsIgnoreCase(_jdbcSID) == false) {
            return false;
          }
        }
        if (this.jdbcServiceName != null) {
          if (this.jdbcServiceName.equalsIgnoreCase(_jdbcServiceName) == false) {
            return false;
          }
        }
        if (this.jdbcUser.equalsIgnoreCase(_jdbcUser) == false) {
          return false;
        }
        if (this.jdbcPasswd.equalsIgnoreCase(_jdbcPasswd) == false) {
          return false;
        }
        if (this.jdbcMode == null ? _jdbcMode != null : this.jdbcMode.equalsIgnoreCase(_jdbcMode) == false) {
          return false;
        }
      }
      if (this.maxConn != _maxConn) {
        return false;
      }
      if (this.numMappers != _numMappers) {
        return false;
      }
      // With a stored product, _product must equal it ignoring case, and a null _product never
      // matches; with none stored, any _product passes. maxConn and numMappers must match exactly
      // above.
      if (this.product != null) {
        if (this.product.equalsIgnoreCase("ORACLE") == false && _product == null) //$NON-NLS-1$
        {
          return false;
        }
        if (this.product.equalsIgnoreCase(_product) == false) {
          return false;
        }
      }
      return true;
    }
  }

  public String listWorkspaceName(String datasrc) throws OMSException {
    // Borrows a mapper from the pool, reads the current workspace name over its connection, and
    // always returns the mapper in finally.
    String res = null;
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }
    if (pool == null) {
      return res;
    }
    // getMapper is called with 0L; a null mapper throws MAPVIEWER-00002.
    DBMapMaker mapper = (DBMapMaker) pool.getMapper(0L, datasrc);
    PreparedStatement stmt = null;
    ResultSet rs = null;

    if (mapper == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00002")); //$NON-NLS-1$
    }

    Connection conn = null;
    try {
      mapper.setMasterDataSource(datasrc);
      conn = mapper.getJDBCConnection();
      if (conn == null) {
        return res;
      }

      // Only the first row is read; no rows leave the result null.
      stmt = conn.prepareStatement("select DBMS_WM.getWorkspace from dual"); //$NON-NLS-1$

      rs = stmt.executeQuery();

      if (rs.next()) {
        res = rs.getString(1);
      }

    }
    catch (Exception e) {
      log.severe(e.getMessage());
      return res;
    }
    finally {
      try {
        if (rs != null) {
          rs.close();
        }
      }
      catch (SQLException e) {
      }
      try {
        if (stmt != null) {
          stmt.close();
        }
      }
      catch (SQLException e) {
      }
      // The mapper goes back to the pool before its connection is closed.
      pool.freeMapper(mapper);

      try {
        if (conn != null) {
          conn.close();
        }
      }
      catch (SQLException e) {
      }
    }

    return res;
  }

  public String[] listWorkspaceSession(String datasrc) throws OMSException {
    // Same mapper pattern as listWorkspaceName; the result is the three OUT values in order, or
    // null on any error.
    String[] res = null;
    boolean exists = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }
    if (pool == null) {
      return res;
    }
    // A null pool returns null before any mapper is borrowed.
    DBMapMaker mapper = (DBMapMaker) pool.getMapper(0L, datasrc);
    CallableStatement callstmt = null;

    if (mapper == null) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00002")); //$NON-NLS-1$
    }

    Connection conn = null;
    try {

      mapper.setMasterDataSource(datasrc);
      conn = mapper.getJDBCConnection();
      if (conn == null) {
        return res;
      }

      // The call has three VARCHAR OUT parameters, registered before execute.
      callstmt = conn.prepareCall("call DBMS_WM.GetSessionInfo(?,?,?)"); //$NON-NLS-1$
      callstmt.registerOutParameter(1, Types.VARCHAR);
      callstmt.registerOutParameter(2, Types.VARCHAR);
      callstmt.registerOutParameter(3, Types.VARCHAR);
      callstmt.execute();

      res = new String[3];
      res[0] = callstmt.getString(1);
      res[1] = callstmt.getString(2);
      res[2] = callstmt.getString(3);

    }
    catch (Exception e) {
      log.severe(e.getMessage());
      return res;
    }
    finally {
      try {
        if (callstmt != null) {
          callstmt.close();
        }
      }
      catch (SQLException e) {
      }

      // The mapper goes back to the pool before the connection is closed, as in listWorkspaceName.
      pool.freeMapper(mapper);

      try {
        if (conn != null) {
          conn.close();
        }
      }
      catch (SQLException e) {
      }
    }

    return res;

  }

  public void registerNSDataProviders(Document req) {
    // Registers every ns_data_provider element by id and class name, with the name and value pairs
    // of its parameters as Properties.
    NodeList nl = req.getElementsByTagName("ns_data_provider"); //$NON-NLS-1$
    if (nl == null || nl.getLength() == 0) {
      return;
    }

    // loop through the data providers
    Node nd;
    for (int i = 0; i < nl.getLength(); i++) {
      nd = nl.item(i);
      String id = XMLDOMParser.getAttribute(nd, "id"); //$NON-NLS-1$
      if (id == null || id.length() == 0) {
        log.severe(MSBundle.getMsg("MAPVIEWER-00046")); //$NON-NLS-1$
        continue;
      }

      // An entry missing id or class is skipped with a severe log; the loop goes on with the next
      // one.
      String cls = XMLDOMParser.getAttribute(nd, "class"); //$NON-NLS-1$
      if (cls == null || cls.length() == 0) {
        log.severe(MSBundle.getMsg("MAPVIEWER-00040")); //$NON-NLS-1$
        continue;
      }

      Properties p = new Properties();
      Node params = XMLDOMParser.getSubElement(nd, "parameters"); //$NON-NLS-1$
      if (params != null) {
        ArrayList ps = XMLDOMParser.getSubElements(params, "parameter"); //$NON-NLS-1$
        for (int k = 0; k < ps.size(); k++) {
          Node pn = (Node) ps.get(k);
          String key = XMLDOMParser.getAttribute(pn, "name"); //$NON-NLS-1$
          String val = XMLDOMParser.getAttribute(pn, "value"); //$NON-NLS-1$
          // Parameters without a name are dropped.
          if (key != null && key.length() > 0) {
            p.put(key, val);
          }
        }
      }
      // Any Throwable from registration is logged with the id, so one bad provider does not stop
      // the rest.
      try {
        // store the new NSDataProvider
        NSDataProviderMgr.registerProvider(id, cls, p);
        log.finest("Non-Spatial Data Provider registered: " + id); //$NON-NLS-1$

      }
      catch (Throwable e) {
        log.severe(MSBundle.getMsg("MAPVIEWER-00047") + id); //$NON-NLS-1$
        log.severe(e.getMessage());
      }
    }

    // done !
  }

  public void registerSDataProviders(Document req) {
    // Same as the non-spatial registration, with an extra null check on the parameter list.
    NodeList nl = req.getElementsByTagName("s_data_provider"); //$NON-NLS-1$
    if (nl == null || nl.getLength() == 0) {
      return;
    }

    // loop through the data providers
    Node nd;
    for (int i = 0; i < nl.getLength(); i++) {
      nd = nl.item(i);

      String id = XMLDOMParser.getAttribute(nd, "id"); //$NON-NLS-1$
      if (id == null || id.length() == 0) {
        log.severe(MSBundle.getMsg("MAPVIEWER-00048")); //$NON-NLS-1$
        continue;
      }

      String cls = XMLDOMParser.getAttribute(nd, "class"); //$NON-NLS-1$
      if (cls == null || cls.length() == 0) {
        log.severe(MSBundle.getMsg("MAPVIEWER-00073")); //$NON-NLS-1$
        continue;
      }

      Properties p = new Properties();
      Node params = XMLDOMParser.getSubElement(nd, "parameters"); //$NON-NLS-1$
      if (params != null) {
        ArrayList ps = XMLDOMParser.getSubElements(params, "parameter"); //$NON-NLS-1$
        if (ps != null) {
          for (int k = 0; k < ps.size(); k++) {
            Node pn = (Node) ps.get(k);
            String key = XMLDOMParser.getAttribute(pn, "name"); //$NON-NLS-1$
            String val = XMLDOMParser.getAttribute(pn, "value"); //$NON-NLS-1$
            if (key != null && key.length() > 0) {
              p.put(key, val);
            }
          }
        }
      }

      // check for coherence-cache setting
      String cacheName = XMLDOMParser.getAttribute(nd, "coherence-cache"); //$NON-NLS-1$
      // A coherence-cache attribute is passed to the provider under the key
      // oracle.sdovis.SDataProviderMgr.coherenceCacheName.
      if (cacheName != null && cacheName.length() > 0) {
        p.put("oracle.sdovis.SDataProviderMgr.coherenceCacheName", cacheName); //$NON-NLS-1$
      }

      // Only Exception is caught here, unlike the non-spatial registration, which catches
      // Throwable.
      try {
        // store the new SDataProvider
        if (SDataProviderMgr.registerProvider(id, cls, null, p)) {
          log.finest("Spatial Data Provider registered: " + id); //$NON-NLS-1$
        }

      }
      catch (Exception e) {
        log.severe(MSBundle.getMsg("MAPVIEWER-00049") + id); //$NON-NLS-1$
        log.severe(e.getMessage());
      }
    }
    // done!
  }

  public MapDataSource getDefaultDataSource() {
    return defaultDataSource;
  }

  public boolean isJDBCThemeBasedFOIAllowed(String ds) {
    // Returns the flag of the first case-insensitive match; an unknown name gives false.
    if (mapDataSources != null) {
      for (int i = 0; i < mapDataSources.length; i++) {
        if (ds.equalsIgnoreCase(mapDataSources[i].name)) {
          return mapDataSources[i].jdbcThemeBasedFOIAllowed;
        }
      }
    }

    return false;
  }

  // XML_ROOT is <map_tile_server>, or <map_cache_server> for compatibility
  private void loadMapCacheServerSettings(Document doc) {

    // Get the map cache node
    NodeList nl = doc.getElementsByTagName("map_tile_server"); //$NON-NLS-1$
    // map_tile_server is looked up first, map_cache_server only as a fallback; with neither,
    // dirty-tile auto-update is turned off and nothing else changes.
    if (nl == null || nl.getLength() == 0) {
      nl = doc.getElementsByTagName("map_cache_server"); //$NON-NLS-1$
    }

    if (nl == null || nl.getLength() == 0) {
      // no map cache server settings
      CacheServerConfig.setDirtyMBRAutoUpdate(false);
      return;
    }

    // get the max themes allowed to be cached.
    Element elem = (Element) nl.item(0);
    // max_cached_theme_number applies only when positive; a missing or non-numeric value is
    // ignored without a log.
    try {
      int themeNumber = Integer.parseInt(elem.getAttribute("max_cached_theme_number")); //$NON-NLS-1$
      if (themeNumber > 0) {
        ThemeCachePool.setMaxCachedThemeNumber(themeNumber);
      }
    }
    catch (Exception e) {
    }

    // get the default tile storage root for all the cache instances.
    nl = elem.getElementsByTagName("tile_storage"); //$NON-NLS-1$
    // tile_storage is searched inside the server element first, with cache_storage as the older
    // name.
    if (nl == null || nl.getLength() == 0) {
      // compatibility
      nl = elem.getElementsByTagName("cache_storage"); //$NON-NLS-1$
    }

    if (nl != null && nl.getLength() > 0) {
      Element selem = (Element) nl.item(0);

      // A relative default_root_path is resolved against the config folder, then trimmed and given
      // a trailing separator.
      String droot = selem.getAttribute("default_root_path"); //$NON-NLS-1$
      File f = new File(droot);
      if (!f.isAbsolute()) {
        droot = ServerInitListener.resolveFileLocation(this.thisDir, droot);
      }
      if (droot != null && droot.trim().length() > 0) {
        droot = droot.trim();
        if (!droot.endsWith(File.separator)) {
          droot += File.separator;
        }

        // try to make sure it exists
        f = new File(droot);
        // A folder that cannot be made with mkdir, or a path that exists but is not a folder, sets
        // the root to null.
        if (!f.exists() || !f.isDirectory()) {
          if (!f.exists()) {
            try {
              boolean res = f.mkdir();
              if (res) {
                log.info("Created default root tile storage dir: " + droot); //$NON-NLS-1$
              }
              else {
                log.severe(MSBundle.getMsg("MAPVIEWER-00050") + droot); //$NON-NLS-1$
                droot = null;
              }
            }
            catch (Exception e) {
              log.severe(MSBundle.getMsg("MAPVIEWER-00051") + droot); //$NON-NLS-1$
              log.severe(e.getMessage());
              droot = null;
            }
          } // end if !f.exists
          else {
            log.severe(MSBundle.getMsg("MAPVIEWER-00052") + droot); //$NON-NLS-1$
            droot = null;
          }
        } // end if !f.isDirectory
      } // end if droot.isEmpty()

      // The static default root is assigned whenever a storage element exists, null included.
      CacheServerConfig.defaultCacheRoot = droot;
      log.info("Tile storage root set to: " + CacheServerConfig.defaultCacheRoot); //$NON-NLS-1$

    } // end if <tile_storage> is found //

    Element tileServerElem = elem;
    // get the dirty MBR auto-update switch and interval parameters
    String strtmp = null;
    int ntmp = -1;
    // dirty_tile_auto_update is searched in the whole document, not only inside the server
    // element; only auto_update=true enables it.
    nl = doc.getElementsByTagName("dirty_tile_auto_update"); //$NON-NLS-1$
    if (nl != null && nl.getLength() > 0) {
      elem = (Element) nl.item(0);
      strtmp = elem.getAttribute("auto_update"); //$NON-NLS-1$
      if (strtmp != null && strtmp.trim().equalsIgnoreCase("true")) //$NON-NLS-1$
      {
        CacheServerConfig.setDirtyMBRAutoUpdate(true);
      }
      else {
        CacheServerConfig.setDirtyMBRAutoUpdate(false);
      }

      strtmp = elem.getAttribute("auto_update_interval"); //$NON-NLS-1$
      if (strtmp != null && strtmp.trim().length() > 0) {
        // A non-numeric interval throws NumberFormatException out of this method and out of
        // loadMapViewerConfig.
        ntmp = Integer.parseInt(strtmp);
        CacheServerConfig.setDirtyMBRAutoUpdateInterval(ntmp);
      }

      strtmp = elem.getAttribute("recycle_interval"); //$NON-NLS-1$
      if (strtmp != null && strtmp.trim().length() > 0) {
        ntmp = Integer.parseInt(strtmp);
        CacheServerConfig.setDirtyMBRTableRecycleInterval(ntmp);
      }
    }
    else {
      CacheServerConfig.setDirtyMBRAutoUpdate(false);
    }

    // get the global-level parameters for auto_invalidation
    boolean autoInvalidation = false;
    int interval = -1;
    // An auto_invalidation element inside the server element turns global invalidation on; its
    // interval stays -1 when missing or not numeric.
    nl = tileServerElem.getElementsByTagName("auto_invalidation"); //$NON-NLS-1$
    if (nl != null && nl.getLength() > 0) {
      autoInvalidation = true;

      elem = (Element) nl.item(0);
      try {
        interval = Integer.parseInt(elem.getAttribute("interval")); //$NON-NLS-1$
      }
      catch (Exception e) {
      }
    }
    // Always called, so a reload without auto_invalidation turns it off again.
    UpdatesMonitor.setGlobalParameters(autoInvalidation, interval);
    // done with the MCS configuration...
  }

  private void setLoggingOptions(String component, Element elem) {
    // Collects logging settings into Properties and a list of outputs, then hands both to
    // LogFactory at the end.
    Properties p = new Properties();
  
    log.info("Setting logging options for " + component); //$NON-NLS-1$
    
    // Only for the component name "MapViewer", a monitor_data_sources value of TRUE turns on data
    // source monitoring.
    if (component.equalsIgnoreCase("MapViewer")) { //$NON-NLS-1$
      Node mon = XMLDOMParser.getSubElement(elem, "monitor_data_sources"); //$NON-NLS-1$
      if (mon != null && "TRUE".equalsIgnoreCase(XMLDOMParser.getAttribute(mon, "value"))) { //$NON-NLS-1$ //$NON-NLS-2$
        // The interval stays 5 when the attribute is missing or not numeric.
        int interval = 5; //$NON-NLS-1$
        try {
          interval = Integer.parseInt(XMLDOMParser.getAttribute(mon, "interval")); //$NON-NLS-1$
        }
        catch (Exception e) {
        }
        NativeOracleDataSource.setMonitoring(true, interval);
      }
    }

    // The level comes from console_log_level, then log_level, then level; the first non-empty one
    // wins.
    String _level = elem.getAttribute("console_log_level"); //$NON-NLS-1$
    if (_level == null || _level.isEmpty()) {
      _level = elem.getAttribute("log_level"); //$NON-NLS-1$
    }

    if (_level == null || _level.isEmpty()) {
      _level = elem.getAttribute("level"); //$NON-NLS-1$
    }

    if (_level != null && !_level.isEmpty()) {
      p.put("console_log_level", _level); //$NON-NLS-1$
      log.info("setting logging level to " + _level); //$NON-NLS-1$
    }

    // DOM getAttribute returns an empty string, not null, for a missing attribute, so these two
    // keys are always put.
    if (elem.getAttribute("log_thread_name") != null) //$NON-NLS-1$
    {
      p.put("log_thread_name", elem.getAttribute("log_thread_name")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    if (elem.getAttribute("log_time") != null) //$NON-NLS-1$
    {
      p.put("log_time", elem.getAttribute("log_time")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // file_limit and file_count are passed on only when non-empty.
    String val = elem.getAttribute("file_limit"); //$NON-NLS-1$
    if (val != null && !val.isEmpty()) {
      p.put("file_limit", val); //$NON-NLS-1$
    }

    val = elem.getAttribute("file_count"); //$NON-NLS-1$
    if (val != null && !val.isEmpty()) {
      p.put("file_count", val); //$NON-NLS-1$
    }

    // direct logging to file and System.out/err
    NodeList nl = elem.getElementsByTagName("log_output"); //$NON-NLS-1$
    List<String> outputs = new ArrayList<String>();
    // A log file output is added only when at least one log_output element exists; System.out and
    // System.err names are matched ignoring case.
    if (nl != null && nl.getLength() > 0) {
      String out = null;

      for (int i = 0; i < nl.getLength(); i++) {
        Node nd_ = nl.item(i);
        if (nd_.getNodeType() == Node.ELEMENT_NODE) {
          out = ((Element) nd_).getAttribute("name"); //$NON-NLS-1$
          if (out.equalsIgnoreCase("System.out")) //$NON-NLS-1$
          {
            outputs.add("System.out"); //$NON-NLS-1$
          }
          else if (out.equalsIgnoreCase("System.err")) //$NON-NLS-1$
          {
            outputs.add("System.err"); //$NON-NLS-1$
          }
        }
      }

      // Check if a System property was set for the logging directory
      String sysTempDir = System.getProperty("oracle.maps.logging.dir"); //$NON-NLS-1$
      // The folder comes from the oracle.maps.logging.dir system property; a path that exists but
      // is not a folder, or an error, falls back to java.io.tmpdir.
      if (sysTempDir != null) {
        log.info("Found JVM param 'oracle.maps.logging.dir': " + sysTempDir); //$NON-NLS-1$
        try {
          File logPath = new File(sysTempDir);
          if (!logPath.exists()) {
            // try to create it
            logPath.mkdirs();
          }
          else {
            if (!logPath.isDirectory()) {
              log.warning("JVM param 'oracle.maps.logging.dir' contains a non-directory path." //$NON-NLS-1$
                  + ""); //$NON-NLS-1$
              sysTempDir = null;
            }
          }
        }
        catch (Exception e) {
          sysTempDir = null;
          log.log(Level.WARNING,
              "JVM param 'oracle.maps.logging.dir' contains an invalid value.", e); //$NON-NLS-1$
        }
      }

      // The JVM temp folder is used when no usable logging folder was given.
      if (sysTempDir == null || sysTempDir.isEmpty()) {
        sysTempDir = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
        log.info("Log files will be written to JVM temp folder: " + sysTempDir); //$NON-NLS-1$
      }

      // Generate a full name: based on the temp folder set by Java and a random number
      if (sysTempDir != null && !sysTempDir.isEmpty()) {
        if (!sysTempDir.endsWith(File.separator)) {
          sysTempDir += File.separator;
        }
        // create the folder starting with mapviewer_ in the main temp folder
        String folderName = "mapviewer_"; //$NON-NLS-1$
        // A random number from 1000 to 999999 names a new folder each time, e.g. 42517 gives
        // mapviewer_42517/log/mapviewer.log under the temp folder.
        int randomNum = ThreadLocalRandom.current().nextInt(1000, 1000000);
        folderName += randomNum;
        out = sysTempDir + folderName + File.separator + "log" + File.separator + "mapviewer.log"; //$NON-NLS-1$ //$NON-NLS-2$
        log.info("MapViewer logs can be found in " + out); //$NON-NLS-1$
      }
      else {
        log.warning(
            "Could not determine JVM temp folder. " //$NON-NLS-1$
                + "Log files will be written to ../log/mapviewer.log"); //$NON-NLS-1$
        out = "../log/mapviewer.log"; //$NON-NLS-1$
      }

      // get path relative to the mapViewerConfig.xml file

      String logFile = ServerInitListener.resolveFileLocation(this.thisDir, out);
      // The folder part is created if missing and passed on as log_folder.
      int idx = logFile.lastIndexOf(File.separator);
      String folder = null;
      if (idx > 0) {
        folder = logFile.substring(0, idx);
        File f = new File(folder);
        try {
          if (!f.exists()) {
            f.mkdirs();
          }
          p.put("log_folder", folder); //$NON-NLS-1$
        }
        catch (Exception ex) {
          log.warning("Log folder could not be created: " + folder + "."); //$NON-NLS-1$ //$NON-NLS-2$
        }
      }

      // The .log suffix is replaced, e.g. ".../mapviewer.log" becomes ".../mapviewer_p%u.%g.log";
      // a name without .log just gets _p%u.%g appended.
      idx = logFile.lastIndexOf(".log"); //$NON-NLS-1$
      if (idx > 0) {
        logFile = logFile.substring(0, idx) + "_p%u.%g.log"; //$NON-NLS-1$
      }
      else {
        logFile += "_p%u.%g"; //$NON-NLS-1$
      }
      outputs.add(logFile);
    }

    // Hands the collected properties and outputs to LogFactory in one call.
    LogFactory.setMapViewerGlobalConfigs(p, outputs.toArray(new String[outputs.size()]));
  }

  public SpatialTableMetadata[] listSpatialTablesMetadata(String datasrc, String type)
      throws OMSException {
    // Returns null for catalog sources; other sources go to DSUtil. An unknown name throws.
    boolean exists = false;
    boolean isDBdatasource = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        isDBdatasource = mds.isCatalogDS ? false : true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    if (isDBdatasource == false) {
      // non-DB datasource, do nothing
      return null;
    }

    return DSUtil.getSpatialTablesMetadata(datasrc, type);
  }

  public SpatialModelMetadata[] listSpatialModels(String datasrc, String type)
      throws OMSException {
    // Same rule as listSpatialTablesMetadata: null for catalog sources, DSUtil for the rest.
    boolean exists = false;
    boolean isDBdatasource = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        isDBdatasource = mds.isCatalogDS ? false : true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    if (isDBdatasource == false) {
      // non-DB datasource, do nothing
      return null;
    }

    return DSUtil.getSpatialModelsMetadata(datasrc, type);
  }

  public Hashtable<String, String> listTableAttributeNamesAndTypes(String datasrc, String table)
      throws OMSException {
    // Same rule again: null for catalog sources, otherwise DSUtil lists the table's attribute
    // names and types.
    boolean exists = false;
    boolean isDBdatasource = false;
    for (int i = 0; i < mapDataSources.length; i++) {
      MapDataSource mds = mapDataSources[i];
      if (datasrc.equalsIgnoreCase(mds.name)) {
        exists = true;
        isDBdatasource = mds.isCatalogDS ? false : true;
        break;
      }
    }
    if (!exists) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019")); //$NON-NLS-1$
    }

    if (isDBdatasource == false) {
      // non-DB datasource, do nothing
      return null;
    }

    return DSUtil.getTableAttributeNamesAndTypes(datasrc, table);
  }

  // load the OAM logout settings from the config document
  private void loadOAMlogoutParameters(Document req) {
    // All four values are cleared first, so a reload without oam_logout drops old settings.
    oamLogoutProtocol = null;
    oamLogoutHost = null;
    oamLogoutPort = null;
    oamMvWebGatePort = null;

    if (req == null) {
      return;
    }

    NodeList nl = req.getElementsByTagName("oam_logout"); //$NON-NLS-1$
    if (nl == null || nl.getLength() == 0) {
      return;
    }

    Node nd = nl.item(0);
    String protocol = XMLDOMParser.getAttribute(nd, "protocol"); //$NON-NLS-1$
    // A missing protocol or host, or a missing or non-numeric port, leaves protocol, host and port
    // all null.
    if (protocol == null || protocol.trim().length() == 0) {
      return;
    }

    oamLogoutProtocol = protocol.trim();

    String host = XMLDOMParser.getAttribute(nd, "host"); //$NON-NLS-1$
    if (host == null || host.trim().length() == 0) {
      oamLogoutProtocol = null;
      return;
    }

    oamLogoutHost = host;

    String port = XMLDOMParser.getAttribute(nd, "port"); //$NON-NLS-1$
    if (port == null || port.trim().length() == 0) {
      oamLogoutProtocol = null;
      oamLogoutHost = null;
      return;
    }

    // The port is only checked to parse as an int; the trimmed text is what gets stored.
    try {
      Integer.parseInt(port.trim());
    }
    catch (Exception ex) {
      log.warning("Invalid OAM port value. OAM logout parameters discarded."); //$NON-NLS-1$
      oamLogoutProtocol = null;
      oamLogoutHost = null;
      return;
    }
    oamLogoutPort = port.trim();

    // mv_webgate_port is optional and kept only if it parses as an int.
    String wgPort = XMLDOMParser.getAttribute(nd, "mv_webgate_port"); //$NON-NLS-1$
    if (wgPort != null && wgPort.trim().length() > 0) {
      try {
        Integer.parseInt(wgPort.trim());
        oamMvWebGatePort = wgPort.trim();
      }
      catch (Exception ex) {
        log.warning("Invalid OAm MapViewer Weggate port value. Value ignored."); //$NON-NLS-1$
      }
    }

  }

  public String getOAMLogoutString() {
    // Joins protocol, "://", host, ":" and port; null when any of the three is missing.
    if (oamLogoutProtocol != null && oamLogoutHost != null && oamLogoutPort != null) {
      return oamLogoutProtocol + "://" + oamLogoutHost + ":" + oamLogoutPort; //$NON-NLS-1$ //$NON-NLS-2$
    }
    else {
      return null;
    }
  }

  public String getOAMLogoutParameters() {
    // Builds a flat JSON object by joining strings; unset values print as the text null inside
    // quotes.
    String protocol = "\"protocol\":\"" + oamLogoutProtocol + "\""; //$NON-NLS-1$ //$NON-NLS-2$
    String host = "\"host\":\"" + oamLogoutHost + "\""; //$NON-NLS-1$ //$NON-NLS-2$
    String port = "\"port\":\"" + oamLogoutPort + "\""; //$NON-NLS-1$ //$NON-NLS-2$
    String mv_webgate_port = "\"mv_webgate_port\":\"" + oamMvWebGatePort + "\""; //$NON-NLS-1$ //$NON-NLS-2$
    return "{" + protocol + ", " + host + ", " + port + ", " + mv_webgate_port + "}"; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
  }
}// end of class

/*
 * Implements the map server by delegation. The constructor builds a MapperConfig from the
 * configuration file and publishes it in RealWorker's static config field. After that, rendering
 * goes through RealWorker, while data-source, listing and cache calls go to the configuration or
 * its map maker pool. Style checks read the per-data-source style caches that DSManager keeps.
 * Because RealWorker holds the configuration statically, it serves one server at a time: a later
 * construction replaces the configuration and stopSocketListener clears it.
 */
package oracle.lbs.mapserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.MapResponse;
import oracle.lbs.mapserver.core.MapperConfig;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.StyleCache;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleMarker;

/**
 * The map server that oms starts: it loads the configuration file (which sets up the data
 * sources and their map makers) and answers the servlet's requests through RealWorker and the
 * configuration.
 */
public class MapServerImpl implements MapServer {

  /**
   * The logger whose level setMapServerVerbose switches.
   */
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /**
   * Set once by the constructor and shared with RealWorker; every delegating method below reads
   * it.
   */
  private final MapperConfig config;

  public MapServerImpl(String configFile) throws OMSException {
    // A null path fails before anything is read, so RealWorker.config keeps whatever it held
    // before.
    if (configFile == null)
      throw new OMSException("No map server configuration file.");
    config = new MapperConfig(configFile);
    // RealWorker reads only this static field. Until it is set, RealWorker.getFreeMapMaker finds
    // no pool and every render fails with the data source message.
    RealWorker.config = config;
  }

  public MapResponse renderMap(MapRequest request) throws OMSException {
    // Goes through RealWorker's static configuration, not this instance's field, so the two must
    // be the same object.
    return RealWorker.renderMap(request);
  }

  public void addMapDataSource(String name, String containerDS, String jdbcUser, String jdbcPasswd,
                               String jdbcTNSName, String jdbcHost, String jdbcPort, String jdbcSid,
                               String jdbcMode, int maxConnections, int numMappers,
                               boolean allowJDBCThemeBasedFOI, String product) throws OMSException {
    config.addMapDataSource(name, containerDS, jdbcUser, jdbcPasswd, jdbcTNSName, jdbcHost, jdbcPort,
        jdbcSid, jdbcMode, maxConnections, numMappers, allowJDBCThemeBasedFOI, product);
  }

  public boolean redefineDataSource(String name, String containerDS, String jdbcUser,
                                    String jdbcPasswd, String jdbcTNSName, String jdbcHost,
                                    String jdbcPort, String jdbcSid, String jdbcMode,
                                    int maxConnections, int numMappers,
                                    boolean allowJDBCThemeBasedFOI, String product)
      throws OMSException {
    return config.redefineDataSource(name, containerDS, jdbcUser, jdbcPasswd, jdbcTNSName, jdbcHost,
        jdbcPort, jdbcSid, jdbcMode, maxConnections, numMappers, allowJDBCThemeBasedFOI, product);
  }

  public boolean removeDataSource(String name, String jdbcPasswd) throws OMSException {
    return config.removeDataSource(name, jdbcPasswd);
  }

  public boolean mapDataSourceExists(String name) {
    return config.mapDataSourceExists(name);
  }

  public String listDataSources() {
    return config.listDataSources();
  }

  public String[] listDataSourceNames() {
    return config.listDataSourceNames();
  }

  public String[] listEditableDataSourceNames() {
    return config.listEditableDataSourceNames();
  }

  public String[] listMaps(String dataSource) throws OMSException {
    return config.listMapNames(dataSource);
  }

  public String[] listTileLayers(String dataSource) throws OMSException {
    return config.listTileLayerNames(dataSource);
  }

  public String[] listPredefinedThemes(String dataSource, String descriptionTag) throws OMSException {
    return config.listPredefinedThemeNames(dataSource, descriptionTag);
  }

  public String[][] listPredefinedThemesScales(String dataSource, String map) throws OMSException {
    return config.listPredefinedThemeNamesScales(dataSource, map);
  }

  public String[][] listPredefinedThemesType(String dataSource, String[] types) throws OMSException {
    return config.listPredefinedThemesType(dataSource, types);
  }

  public String[][] listPredefinedThemesWithMetadata(String dataSource, boolean preciseBox)
      throws OMSException {
    return config.listPredefinedThemeNamesMetadata(dataSource, preciseBox);
  }

  public String[] listStyles(String dataSource, String type) throws OMSException {
    return config.listStyleNames(dataSource, type);
  }

  public String listWorkspaceName(String dataSource) throws OMSException {
    return config.listWorkspaceName(dataSource);
  }

  public String[] listWorkspaceSession(String dataSource) throws OMSException {
    return config.listWorkspaceSession(dataSource);
  }

  public boolean styleExists(String style, String dataSource) throws OMSException {
    // An unknown data source is an error rather than a false answer. A known source without a
    // style cache still answers false.
    if (!config.mapDataSourceExists(dataSource))
      throw new OMSException(oracle.lbs.mapserver.core.MSBundle.getMsg("MAPVIEWER-00019"));
    StyleCache sc = DSManager.getStyleCache(dataSource);
    // A style counts as present only when the cache returns an object for the name.
    return sc != null && sc.get(style) != null;
  }

  /** Whether the default data source has a marker style of the name. */
  public boolean markerStyleExists(String style) throws OMSException {
    // Without a default data source there is nowhere to look, so the answer is false rather than
    // an error.
    if (config.getDefaultDataSource() == null)
      return false;
    StyleCache sc = DSManager.getStyleCache(config.getDefaultDataSource().name);
    // instanceof is also false for a null lookup, so a missing style and a style of another kind
    // both answer false.
    return sc != null && sc.get(style) instanceof StyleMarker;
  }

  /** Adds an image marker made of the image at the URL to the map makers of all data sources. */
  public void addImageMarkerFromURL(String url, String styleName) throws OMSException {
    // The whole image is buffered in memory before the style is built from it.
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    // try-with-resources closes the URL's stream on every path, including a failed read.
    try (InputStream in = new URL(url).openStream()) {
      in.transferTo(bo);
      // The marker pairs a fixed SVG template with the downloaded bytes; nothing here checks that
      // the bytes are an image.
      Style sty = new StyleMarker("<svg><g class=\"marker\"><image/></g></svg>", bo.toByteArray());
      config.getPool().addStyleToAllMappers(sty, styleName);
    }
    catch (Exception e) {
      // Any failure (bad URL, I/O, style construction or adding it to the pool) reaches the caller
      // as OMSException.
      throw new OMSException(e.getMessage(), e);
    }
  }

  public void clearCache(String dataSource) throws OMSException {
    // Unlike the two theme cache methods below, this one passes the pool's exceptions through
    // unwrapped.
    config.getPool().clearCachesForDataSource(dataSource);
  }

  public void clearThemeDataCache(String dataSource, String theme) throws OMSException {
    try {
      // Checked and unchecked failures alike are wrapped, keeping the message and cause.
      config.getPool().clearThemeDataCache(dataSource, theme);
    }
    catch (Exception e) {
      throw new OMSException(e.getMessage(), e);
    }
  }

  public void clearAllThemeDataCaches(String dataSource) throws OMSException {
    try {
      config.getPool().clearAllThemeDataCaches(dataSource);
    }
    catch (Exception e) {
      throw new OMSException(e.getMessage(), e);
    }
  }

  public void setMapServerVerbose(boolean verbose) {
    // The level applies to the MAPVIEWER logger, which RealWorker and MapRecycleThread also
    // obtain. FINEST shows their fine-level messages, such as skipped features and recycle counts;
    // INFO hides them.
    log.setLevel(verbose ? Level.FINEST : Level.INFO);
  }

  /**
   * The server takes requests through its servlets only, so there is no socket listener; the
   * stopped server lets its (destroyed) configuration go.
   */
  public void stopSocketListener() {
    // With the field null, RealWorker.getFreeMapMaker returns null, so later renders fail instead
    // of drawing with this configuration.
    RealWorker.config = null;
  }
}

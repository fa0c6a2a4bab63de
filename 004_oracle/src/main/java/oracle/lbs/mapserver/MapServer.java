/*
 * Declares what the servlets and the tile server may ask of the running map server. That covers
 * drawing a map from a request, managing data sources by name, and listing what a data source
 * holds. It also covers checking and adding styles, clearing caches and switching logging. Every
 * data-source call names the data source, and failures surface as OMSException.
 */
package oracle.lbs.mapserver;

import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.MapResponse;
import oracle.mapviewer.share.OMSException;

/**
 * The map server as its servlets and the tile server use it (oms.server): rendering a map request,
 * the data sources (add, redefine, remove, list), the lists of maps, themes, styles and tile
 * layers of a data source, its caches and the server's own switches. MapServerImpl is the server
 * that oms starts from its configuration file.
 */
public interface MapServer
{
  /**
   * Takes the data source, themes, window, size and format from the request and returns the drawn
   * map.
   */
  MapResponse renderMap(MapRequest request) throws OMSException;

  /**
   * Registers a data source under name from the connection fields. maxConnections and numMappers
   * size it, and allowJDBCThemeBasedFOI decides whether requests may put query themes on it.
   */
  void addMapDataSource(String name, String containerDS, String jdbcUser, String jdbcPasswd,
                        String jdbcTNSName, String jdbcHost, String jdbcPort, String jdbcSid,
                        String jdbcMode, int maxConnections, int numMappers,
                        boolean allowJDBCThemeBasedFOI, String product) throws OMSException;

  /**
   * Takes the same fields as addMapDataSource, for a data source that already exists under name.
   */
  boolean redefineDataSource(String name, String containerDS, String jdbcUser, String jdbcPasswd,
                             String jdbcTNSName, String jdbcHost, String jdbcPort, String jdbcSid,
                             String jdbcMode, int maxConnections, int numMappers,
                             boolean allowJDBCThemeBasedFOI, String product) throws OMSException;

  /**
   * The password travels with the name to whatever performs the removal.
   */
  boolean removeDataSource(String name, String jdbcPasswd) throws OMSException;

  /**
   * Answers by name only, without touching the data source's connections.
   */
  boolean mapDataSourceExists(String name);

  /** The data sources as the XML of a non-map response. */
  String listDataSources();

  String[] listDataSourceNames() throws OMSException;

  /**
   * A subset of listDataSourceNames, returned without an OMSException path.
   */
  String[] listEditableDataSourceNames();

  String[] listMaps(String dataSource) throws OMSException;

  String[] listTileLayers(String dataSource) throws OMSException;

  String[] listPredefinedThemes(String dataSource, String descriptionTag) throws OMSException;

  /**
   * Each inner array pairs a theme of the map with its scale values.
   */
  String[][] listPredefinedThemesScales(String dataSource, String map) throws OMSException;

  /**
   * Restricts the listed themes to the given types and returns one inner array per theme.
   */
  String[][] listPredefinedThemesType(String dataSource, String[] types) throws OMSException;

  /**
   * preciseBox asks for each theme's extent to be computed exactly rather than estimated.
   */
  String[][] listPredefinedThemesWithMetadata(String dataSource, boolean preciseBox) throws OMSException;

  String[] listStyles(String dataSource, String type) throws OMSException;

  String listWorkspaceName(String dataSource) throws OMSException;

  String[] listWorkspaceSession(String dataSource) throws OMSException;

  boolean styleExists(String style, String dataSource) throws OMSException;

  boolean markerStyleExists(String style) throws OMSException;

  /** Adds an image marker style, named styleName, from the image at url. */
  void addImageMarkerFromURL(String url, String styleName) throws OMSException;

  /** Clears the data caches of a data source. */
  void clearCache(String dataSource) throws OMSException;

  void clearThemeDataCache(String dataSource, String theme) throws OMSException;

  void clearAllThemeDataCaches(String dataSource) throws OMSException;

  void setMapServerVerbose(boolean verbose);

  void stopSocketListener();
}

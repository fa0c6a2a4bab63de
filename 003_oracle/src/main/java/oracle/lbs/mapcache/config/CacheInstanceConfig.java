/*
 * Holds one tile layer's settings and turns them into a renderer's map request and back into XML.
 * loadDefinition fills the fields from a map_tile_layer element and reads the zoom levels last,
 * because they are built from the coordinate system, tile image size, DPI and meters per unit read
 * before them. toString writes a map_tile_layer element that the String constructor reads back
 * through loadDefinition. createMapRequest uses getMapRequestXML, which returns the theme cache's
 * stored request or builds one from the base map or theme list. equalsTo decides whether two
 * layers produce the same tiles.
 */
package oracle.lbs.mapcache.config;

/**
 * The configuration of one tile layer (map cache instance) of the tile server: its data source and
 * name, coordinate system, zoom levels, tile size and format, tile storage (folder or table) and
 * dirty-MBR settings, and the reading of its XML definition.
 */
public class CacheInstanceConfig
{
  /** the image format code of the tiles (as in a map request, e.g. 14 for a PNG stream) */
  public int imageFormat = 14;
  public boolean transparent = false;

  /** the data source of the layer and the layer's (map source's) name */
  public String dataSource = null;
  public String mapSourceName = null;
  /** whether the tiles are rendered by this server (false: an external map adapter) */
  public boolean isInternal = true;
  public String baseMap = null;
  public String adapterClassPath = null;
  public String externalMapServiceURL = null;
  /** the folder of the layer's tile files, ending in a separator */
  public String cacheRoot = null;
  public CoordinateSystem coordinateSystem = null;
  public ZoomLevels zoomLevels = null;
  /** the pixels around a tile also rendered, so labels and symbols are not cut at its edge */
  public int clippingBuffer = 0;
  /**
   * The number of fetching threads; loadDefinition reads it from concurrent_fetching_threads and
   * truncates it to an int, so "2.7" gives 2.
   */
  public int concurrentThreads = 1;
  /** whether a block of tiles of an upper level is fetched in one image */
  public boolean fetchUpperLevelTile = false;
  /** hours after which a client should fetch a tile again (0: at once) */
  public double httpHeaderExpires = 0;
  /**
   * Taken from the caller of CacheServerConfig.loadDBConfig, which overrides whatever the
   * definition says; toJson reports it as onLine.
   */
  public boolean isOnLine = true;
  /** how a client reaches the tiles, as the REST list of layers reports it */
  public String clientSideTileAccessType = null;
  /** the adapter that fetches the tiles of an external layer, made by loadAdapterClass */
  public oracle.mapviewer.share.mapcache.MapSourceAdapter externalMapAdapter = null;
  /** the class name of the external layer's adapter and its properties */
  private String adapterClassName = null;
  private java.util.Properties adapterProperties = new java.util.Properties();
  /** whether fetched tiles are kept (false: every tile is rendered again) */
  private boolean persistentTiles = true;

  /**
   * Set from tile_storage's table attribute, or from a caller through setTilesTable, which
   * loadDBConfig calls both before and after loadDefinition.
   */
  private String tilesTable = null;
  private int tileImageWidth = 256;
  private int tileImageHeight = 256;
  /**
   * 0 until tile_image gives dpi and meters_per_unit; both values go unchanged into every
   * ZoomLevelDefinition and ZoomLevels built here.
   */
  private double tileLayerDPI = 0;
  private double tileLayerMPU = 0;
  /**
   * When true, createMapRequest asks for a UTF grid named by getFullName, at utfGridResolution.
   */
  private boolean withUTFGrid = false;
  private int utfGridResolution = 4;
  /** 1: tile files in a tree of mesh code folders; 2: flat row/column folders */
  private int meshOption = 1;
  /** the map request that renders a tile (theme caches), compared by equalsTo */
  private String mapRequestXML = null;
  /**
   * The four dirty-MBR settings come only from a dirty_mbr element; without one they keep these
   * defaults (no auto update, level 0, batches of 100).
   */
  private boolean dirtyTileAutoUpdate = false;
  private String dirtyMBRTableName = null;
  private int dirtyMBRRefreshLevel = 0;
  private int dirtyMBRBatchSizeForRefresh = 100;
  /** where the layer's tiles are kept: a folder tree or a table; set by MapCache */
  public oracle.lbs.mapcache.storage.TileStorage tileStorage = null;
  /** the themes that make the tiles of an internal layer without a base map */
  private java.util.ArrayList<TileLayerTheme> themeList = new java.util.ArrayList<TileLayerTheme>();

  public CacheInstanceConfig()
  {
  }

  /**
   * A theme cache read back from its store: the map_tile_layer definition that toString wrote.
   */
  public CacheInstanceConfig(String configStr) throws oracle.mapviewer.share.OMSException
  {
    // The string must be one map_tile_layer document; a null parse result means it was not
    // well-formed XML.
    org.w3c.dom.Document doc = oracle.lbs.mapcache.util.Util.parseXMLString(configStr);
    if (doc == null)
      throw new oracle.mapviewer.share.OMSException("Invalid theme cache definition: " + configStr);
    // child searches at any depth and returns the first coordinate_system; a missing or blank srid
    // parses to 0, which is the SRID passed to getSRS.
    org.w3c.dom.Element cs = child(doc.getDocumentElement(), "coordinate_system");
    // With no coordinate_system the SRS is null, and loadDefinition then throws because that
    // element is required.
    loadDefinition(doc, cs == null ? null
                   : PredefinedCacheConfigList.getSRS((int)parseDouble(cs.getAttribute("srid"), 0)));
  }

  /**
   * A theme cache registered from a map request: its tiles are the map request's themes (and
   * dynamic styles) rendered in the coordinate system and zoom levels given.
   */
  public CacheInstanceConfig(oracle.lbs.mapcommon.MapRequest req, String themeXML,
                             String dynamicStylesXML, CoordinateSystem cs, ZoomLevels zoomLevels,
                             int tileImageWidth, int tileImageHeight, String tilesTable,
                             boolean persistentTiles, boolean withUTFGrid, int utfGridResolution)
  {
    // The data source is upper-cased so it matches the upper-case keys of CacheServerConfig; a
    // request without one leaves it null, and getMapRequestXML would then throw if mapRequestXML
    // were not already set below.
    this.dataSource = req.getMapDataSource() == null ? null : req.getMapDataSource().toUpperCase();
    // A request format of 0 or less keeps the default of 14.
    this.imageFormat = req.getImageFormat() > 0 ? req.getImageFormat() : imageFormat;
    this.transparent = req.isBgTransparent();
    this.coordinateSystem = cs;
    this.zoomLevels = zoomLevels;
    this.tileImageWidth = tileImageWidth;
    this.tileImageHeight = tileImageHeight;
    this.tilesTable = tilesTable;
    this.persistentTiles = persistentTiles;
    this.withUTFGrid = withUTFGrid;
    this.utfGridResolution = utfGridResolution;
    // The stored request wraps the raw theme XML and dynamic style XML without escaping; only the
    // data source is escaped. A null coordinate system is written as srid="0".
    this.mapRequestXML = "<map_request datasource=\"" + xmlAttr(dataSource) + "\" srid=\"" +
      (cs == null ? 0 : cs.srid) + "\">" + (themeXML == null ? "" : themeXML) +
      (dynamicStylesXML == null ? "" : dynamicStylesXML) + "</map_request>";
    // the layer has no base map: its themes are the request's, shown at every level
    org.w3c.dom.Document themes = oracle.lbs.mapcache.util.Util.parseXMLString(themeXML);
    // A null or unparsable themeXML leaves the theme list empty; any theme element at any depth
    // counts.
    org.w3c.dom.NodeList nl = themes == null ? null : themes.getElementsByTagName("theme");
    // zoomLevels is assigned above, so getNumZoomLevels already counts the levels here: with 19
    // levels each theme spans 0 to 18; with none it spans 0 to -1.
    for (int i = 0; nl != null && i < nl.getLength(); i++)
      themeList.add(new TileLayerTheme(((org.w3c.dom.Element)nl.item(i)).getAttribute("name"), 0,
                                       getNumZoomLevels() - 1));
  }

  /**
   * The map request that renders the layer's tiles: the theme cache's own request, else one of
   * the layer's base map (or, without one, of its themes), in its coordinate system, as an image.
   * The tile fetcher sets its size and query window.
   */
  public oracle.lbs.mapcommon.MapRequest createMapRequest() throws oracle.mapviewer.share.OMSException
  {
    // Throws when the layer has no stored request and no data source.
    String xml = getMapRequestXML();
    org.w3c.dom.Document doc = oracle.lbs.mapcache.util.Util.parseXMLString(xml);
    if (doc == null)
      throw new oracle.mapviewer.share.OMSException("Invalid map request of " + getFullName() + ": " + xml);
    // XMLHelper4Mapper builds the MapRequest from the parsed document; whatever format, background
    // and tile flag it carries are then overwritten by the calls below.
    oracle.lbs.mapcommon.MapRequest req =
      oracle.lbs.mapserver.core.XMLHelper4Mapper.convert(doc, null);
    // the tile fetcher takes the map as an image (BUFFERED_IMAGE) and encodes the tile itself
    req.setImageFormat(29);
    req.setBgTransparent(transparent);
    req.setIsTileRequest(true);
    if (withUTFGrid)
    {
      req.setUTFGridID(getFullName());
      req.setUTFGridResolution(utfGridResolution);
    }
    return req;
  }

  /** the themes of an internal layer that has no base map, each with its zoom levels */
  public java.util.ArrayList<TileLayerTheme> getThemeList()
  {
    return themeList;
  }

  /**
   * The ampersand is escaped first so that the entities added for quotes and angle brackets are
   * not escaped again; "a&\"b" becomes a&amp;&quot;b. A null gives an empty attribute.
   */
  private static String xmlAttr(String s)
  {
    return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
  }

  /** the layer's definition as a map_tile_layer element, as loadDefinition reads it */
  @Override
  public String toString()
  {
    // The format names are the reverse of loadDefinition's parsing: 7 is GIF, 22 JPEG, 26 PNG8,
    // and every other code is written as PNG, which reads back as 14.
    StringBuilder sb = new StringBuilder("<map_tile_layer name=\"").append(xmlAttr(mapSourceName))
      .append("\" image_format=\"").append(imageFormat == 7 ? "GIF" : imageFormat == 22 ? "JPEG"
                                          : imageFormat == 26 ? "PNG8" : "PNG")
      .append("\" transparent=\"").append(transparent).append("\" utfgrid=\"").append(withUTFGrid)
      .append("\" utfgrid_resolution=\"").append(utfGridResolution)
      .append("\" persistent_tiles=\"").append(persistentTiles).append("\">");
    // An internal layer writes its theme list, then any stored map request inside the same
    // element; loadDefinition can tell them apart because it keeps only themes whose parent is
    // internal_map_source.
    if (isInternal)
    {
      sb.append("<internal_map_source data_source=\"").append(xmlAttr(dataSource)).append('"');
      if (baseMap != null)
        sb.append(" base_map=\"").append(xmlAttr(baseMap)).append('"');
      sb.append('>');
      for (TileLayerTheme t : themeList)
        sb.append("<theme name=\"").append(xmlAttr(t.getName())).append("\" from_level=\"")
          .append(t.getFromLevel()).append("\" to_level=\"").append(t.getToLevel()).append("\"/>");
      if (mapRequestXML != null)
        sb.append(mapRequestXML);
      sb.append("</internal_map_source>");
    }
    else
      sb.append("<external_map_source url=\"").append(xmlAttr(externalMapServiceURL)).append("\"/>");
    // loadDefinition requires coordinate_system and zoom_levels, so a layer missing either is
    // written here but cannot be read back through the String constructor.
    if (coordinateSystem != null)
      sb.append("<coordinate_system srid=\"").append(coordinateSystem.srid).append("\" minX=\"")
        .append(coordinateSystem.minX).append("\" maxX=\"").append(coordinateSystem.maxX)
        .append("\" minY=\"").append(coordinateSystem.minY).append("\" maxY=\"")
        .append(coordinateSystem.maxY).append("\"/>");
    if (tilesTable != null)
      sb.append("<tile_storage table=\"").append(xmlAttr(tilesTable)).append("\"/>");
    // The width and height written here are read back by loadDefinition before the zoom levels,
    // which are built from them.
    sb.append("<tile_image width=\"").append(tileImageWidth).append("\" height=\"")
      .append(tileImageHeight).append("\" dpi=\"").append(tileLayerDPI)
      .append("\" meters_per_unit=\"").append(tileLayerMPU).append("\"/>");
    if (zoomLevels != null)
    {
      sb.append("<zoom_levels>");
      // Each level is written only as its tile width and height in coordinate units, with no name
      // or scale, so loadZoomLevelsDef rebuilds it through setTileSize.
      for (int i = 0; i < zoomLevels.getZoomLevelsCount(); i++)
      {
        ZoomLevelDefinition def = zoomLevels.getZoomLevel(i);
        sb.append("<zoom_level tile_width=\"").append(def.tileWidth).append("\" tile_height=\"")
          .append(def.tileHeight).append("\"/>");
      }
      sb.append("</zoom_levels>");
    }
    return sb.append("</map_tile_layer>").toString();
  }

  /**
   * Returns 0 when no zoom levels are set.
   */
  public int getNumZoomLevels()
  {
    return zoomLevels == null ? 0 : zoomLevels.getZoomLevelsCount();
  }

  public boolean isPersistentTiles()
  {
    return persistentTiles;
  }

  /**
   * Makes the external layer's adapter: its class, from the jar or folder of adapterClassPath
   * when there is one, with the properties of the layer's definition.
   */
  public void loadAdapterClass() throws Exception
  {
    // Without an adapter class path the adapter class must be visible to this class's own loader.
    ClassLoader loader = getClass().getClassLoader();
    // A new URLClassLoader is created for each call, using the current loader as its parent; the
    // path may be a jar file or a class folder.
    if (adapterClassPath != null && !adapterClassPath.isEmpty())
      loader = new java.net.URLClassLoader(new java.net.URL[] {
          new java.io.File(adapterClassPath).toURI().toURL() }, loader);
    // With no adapter_class in the definition the class defaults to MVTileServerAdapter.
    String name = adapterClassName != null ? adapterClassName
      : oracle.lbs.mapcache.adapter.MVTileServerAdapter.class.getName();
    // The class needs a public no-argument constructor; a missing class, a wrong type or a failing
    // constructor throws, and externalMapAdapter then keeps its earlier value.
    oracle.mapviewer.share.mapcache.MapSourceAdapter adapter =
      (oracle.mapviewer.share.mapcache.MapSourceAdapter)Class.forName(name, true, loader)
        .getDeclaredConstructor().newInstance();
    // Properties are set before the adapter is published in externalMapAdapter, so the field never
    // holds an adapter that has not been configured.
    adapter.setProperties(adapterProperties);
    externalMapAdapter = adapter;
  }

  /** the layer's settings as a JSON object */
  public String toJson()
  {
    // Strings go through quote, so null becomes JSON null; the coordinate system and zoom levels
    // are added in their own toJson form.
    return "{\"name\": " + quote(mapSourceName) + ", \"dataSource\": " + quote(dataSource) +
      ", \"baseMap\": " + quote(baseMap) + ", \"internal\": " + isInternal +
      ", \"onLine\": " + isOnLine + ", \"imageFormat\": " + imageFormat +
      ", \"transparent\": " + transparent + ", \"tileImageWidth\": " + tileImageWidth +
      ", \"tileImageHeight\": " + tileImageHeight + ", \"utfGrid\": " + withUTFGrid +
      ", \"httpHeaderExpires\": " + httpHeaderExpires + ", \"tilesTable\": " + quote(tilesTable) +
      ", \"dirtyTileAutoUpdate\": " + dirtyTileAutoUpdate +
      ", \"coordinateSystem\": " + (coordinateSystem == null ? "null" : coordinateSystem.toJson()) +
      ", \"zoomLevels\": " + (zoomLevels == null ? "null" : zoomLevels.toJson()) + "}";
  }

  private static String quote(String s)
  {
    // Backslashes are escaped before quotes so the backslash added for a quote is not doubled;
    // a\"b becomes "a\\\"b". Control characters are left as they are.
    return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  public String getDataSource()
  {
    return dataSource;
  }

  public String getMapSourceName()
  {
    return mapSourceName;
  }

  /** the layer's name qualified by its data source, as "DS.LAYER" */
  public String getFullName()
  {
    // No case change is made here; a layer without a data source gets the text "null" before the
    // dot.
    return dataSource + "." + mapSourceName;
  }

  /** the table that holds the layer's tiles in the database; null when they are files */
  public String getTilesTable()
  {
    return tilesTable;
  }

  public void setTilesTable(String tilesTable)
  {
    this.tilesTable = tilesTable;
  }

  public ZoomLevels getZoomLevels()
  {
    return zoomLevels;
  }

  public int getTileImageWidth()
  {
    return tileImageWidth;
  }

  public void setTileImageWidth(int tileImageWidth)
  {
    this.tileImageWidth = tileImageWidth;
  }

  public int getTileImageHeight()
  {
    return tileImageHeight;
  }

  public void setTileImageHeight(int tileImageHeight)
  {
    this.tileImageHeight = tileImageHeight;
  }

  public void setTileLayerDPI(double dpi)
  {
    this.tileLayerDPI = dpi;
  }

  public void setTileLayerMPU(double mpu)
  {
    this.tileLayerMPU = mpu;
  }

  public boolean isWithUTFGrid()
  {
    return withUTFGrid;
  }

  public int getUTFGridResolution()
  {
    return utfGridResolution;
  }

  public int getMeshOption()
  {
    return meshOption;
  }

  /** the file, in the layer's tile folder, that the layer's configuration is logged to */
  public String getConfigLogFile()
  {
    // The file name is appended directly, so cacheRoot must end in a separator, as loadDBConfig
    // makes it.
    return cacheRoot + "config.log";
  }

  /**
   * The XML of the map request that renders the layer's tiles: the theme cache's own request, else
   * one of the layer's base map (or, without one, of its themes) in its coordinate system.
   */
  public String getMapRequestXML() throws oracle.mapviewer.share.OMSException
  {
    // A stored request, from a theme cache or from a map_request child of internal_map_source, is
    // returned as it is.
    if (mapRequestXML != null)
      return mapRequestXML;
    if (dataSource == null)
      throw new oracle.mapviewer.share.OMSException("The tile layer " + mapSourceName + " has no data source.");
    StringBuilder themes = new StringBuilder();
    // With a base map the themes are left out, because the base map already defines what is drawn.
    if (baseMap == null)
      for (TileLayerTheme t : themeList)
        themes.append("<theme name=\"").append(xmlAttr(t.getName())).append("\"/>");
    // For example, data source DS, base map BM and SRID 3857 give <map_request datasource="DS"
    // basemap="BM" srid="3857"></map_request>; with no base map and no themes there is neither a
    // basemap attribute nor a themes element.
    return "<map_request datasource=\"" + xmlAttr(dataSource) + "\"" +
      (baseMap == null ? "" : " basemap=\"" + xmlAttr(baseMap) + "\"") +
      " srid=\"" + (coordinateSystem == null ? 0 : coordinateSystem.srid) + "\">" +
      (themes.length() == 0 ? "" : "<themes>" + themes + "</themes>") + "</map_request>";
  }

  public String getBaseMap()
  {
    return baseMap;
  }

  /**
   * Whether two layers make the same tiles: same data source, map request, coordinate system, zoom
   * levels and tile size (the name is not compared).
   */
  public boolean equalsTo(CacheInstanceConfig other)
  {
    if (other == null)
      return false;
    // The data sources are compared case-insensitively by upper-casing both; the request XML must
    // match exactly, character for character.
    return java.util.Objects.equals(dataSource == null ? null : dataSource.toUpperCase(),
                                    other.dataSource == null ? null : other.dataSource.toUpperCase())
        && java.util.Objects.equals(mapRequestXML, other.mapRequestXML)
        && (coordinateSystem == null ? other.coordinateSystem == null
            : other.coordinateSystem != null && coordinateSystem.srid == other.coordinateSystem.srid)
        && java.util.Objects.equals(zoomLevels == null ? null : zoomLevels.toXMLString(),
                                    other.zoomLevels == null ? null : other.zoomLevels.toXMLString())
        && tileImageWidth == other.tileImageWidth && tileImageHeight == other.tileImageHeight
        && imageFormat == other.imageFormat && withUTFGrid == other.withUTFGrid;
  }

  public boolean isDirtyTileAutoUpdateForThisLayer()
  {
    return dirtyTileAutoUpdate;
  }

  public void setDirtyTileAutoUpdateForThisLayer(boolean autoUpdate)
  {
    this.dirtyTileAutoUpdate = autoUpdate;
  }

  /** the table that collects the MBRs of changed data of the layer */
  public String getDirtyMBRTableName()
  {
    return dirtyMBRTableName;
  }

  /** the finest zoom level whose dirty tiles are refreshed (finer ones are only cleared) */
  public int getDirtyMBRRefreshLevel()
  {
    return dirtyMBRRefreshLevel;
  }

  public int getDirtyMBRBatchSizeForRefresh()
  {
    return dirtyMBRBatchSizeForRefresh;
  }

  /**
   * Reads the layer's zoom levels from a zoom_levels element: one zoom_level child a level, with
   * its tile_width (and tile_height) in coordinate units, or its scale (levels are numbered from
   * the widest tile).
   */
  public void loadZoomLevelsDef(org.w3c.dom.Document doc, org.w3c.dom.Element elem)
    throws oracle.mapviewer.share.OMSException
  {
    // Each level is built from fields already set, namely the coordinate system,
    // fetchUpperLevelTile, tile image size, DPI and meters per unit, so they must be read before
    // this is called, as loadDefinition does.
    ZoomLevels levels = new ZoomLevels();
    org.w3c.dom.NodeList list = elem.getElementsByTagName("zoom_level");
    for (int i = 0; i < list.getLength(); i++)
    {
      org.w3c.dom.Element level = (org.w3c.dom.Element)list.item(i);
      String name = level.getAttribute("name");
      // A missing scale or tile size parses to 0; a value that is not a number throws
      // NumberFormatException.
      double scale = parseDouble(level.getAttribute("scale"), 0);
      double tileWidth = parseDouble(level.getAttribute("tile_width"), 0);
      double tileHeight = parseDouble(level.getAttribute("tile_height"), 0);
      ZoomLevelDefinition def =
        new ZoomLevelDefinition(name.isEmpty() ? null : name, coordinateSystem, null,
                                fetchUpperLevelTile,
                                tileImageWidth, tileImageHeight, scale, tileWidth, null,
                                tileLayerDPI, tileLayerMPU);
      // An explicit tile size is applied only when there is no positive scale and both sizes are
      // positive; a level with a scale, or with only tile_width, is left as the constructor built
      // it.
      if (scale <= 0 && tileWidth > 0 && tileHeight > 0)
        def.setTileSize(tileWidth, tileHeight);
      levels.addZoomLevel(def);
    }
    // The new levels replace any earlier ones only after every level has been read.
    zoomLevels = levels;
  }

  /**
   * Reads a tile layer definition: a map_tile_layer element (attributes image_format PNG, PNG8,
   * GIF or JPEG, transparent, utfgrid, utfgrid_resolution, concurrent_fetching_threads,
   * clipping_buffer, http_header_expires, persistent_tiles) holding internal_map_source
   * (data_source, base_map) or external_map_source (url, adapter_class, adapter_class_path, property
   * children with name and value), tile_storage (root_path, table), coordinate_system
   * (srid, minX, minY, maxX, maxY), tile_image (width, height, dpi, meters_per_unit), dirty_mbr
   * (table, auto_update, refresh_level, batch_size) and zoom_levels: zoom_level children, or the
   * attributes levels with min_scale/max_scale or min_tile_width/max_tile_width and
   * fetch_larger_tiles. The layer's coordinate system is given its SRS.
   */
  public void loadDefinition(org.w3c.dom.Document doc, oracle.sdovis.SRS srs)
    throws oracle.mapviewer.share.OMSException
  {
    org.w3c.dom.Element root = doc.getDocumentElement();
    if (!"map_tile_layer".equals(root.getTagName()))
      throw new oracle.mapviewer.share.OMSException("Not a map tile layer definition: " +
                                                    root.getTagName());
    // A name already set, as loadDBConfig sets it, wins over the name attribute.
    if (mapSourceName == null && !root.getAttribute("name").isEmpty())
      mapSourceName = root.getAttribute("name");
    String fmt = root.getAttribute("image_format").toUpperCase();
    // The name is upper-cased first, so "jpg", "JPEG" and "jpeg" all give 22; an empty or unknown
    // name gives PNG, 14.
    imageFormat = fmt.equals("GIF") ? 7 : fmt.startsWith("JP") ? 22 : fmt.equals("PNG8") ? 26 : 14;
    transparent = "true".equalsIgnoreCase(root.getAttribute("transparent"));
    withUTFGrid = "true".equalsIgnoreCase(root.getAttribute("utfgrid"));
    utfGridResolution = (int)parseDouble(root.getAttribute("utfgrid_resolution"), utfGridResolution);
    concurrentThreads = (int)parseDouble(root.getAttribute("concurrent_fetching_threads"), concurrentThreads);
    clippingBuffer = (int)parseDouble(root.getAttribute("clipping_buffer"), clippingBuffer);
    httpHeaderExpires = parseDouble(root.getAttribute("http_header_expires"), httpHeaderExpires);
    // Persistence is on unless the attribute is exactly "false", ignoring case; a missing
    // attribute keeps tiles.
    persistentTiles = !"false".equalsIgnoreCase(root.getAttribute("persistent_tiles"));

    org.w3c.dom.Element e = child(root, "internal_map_source");
    if (e != null)
    {
      isInternal = true;
      // An empty data_source keeps the data source already set, for example the one loadDBConfig
      // passes in.
      if (!e.getAttribute("data_source").isEmpty())
        dataSource = e.getAttribute("data_source");
      baseMap = e.getAttribute("base_map").isEmpty() ? null : e.getAttribute("base_map");
      // The theme list is cleared so that reading a definition again does not duplicate themes; a
      // theme without a level attribute gets -1 for it.
      themeList.clear();
      org.w3c.dom.NodeList themes = e.getElementsByTagName("theme");
      for (int i = 0; i < themes.getLength(); i++)
      {
        org.w3c.dom.Element t = (org.w3c.dom.Element)themes.item(i);
        // Only direct children count, because a map_request child also holds theme elements, and
        // those must not become layer themes.
        if (t.getParentNode() == e)
          themeList.add(new TileLayerTheme(t.getAttribute("name"),
                                           (int)parseDouble(t.getAttribute("from_level"), -1),
                                           (int)parseDouble(t.getAttribute("to_level"), -1)));
      }
      org.w3c.dom.Element mapReq = child(e, "map_request");
      // A map_request child becomes the layer's stored request, which getMapRequestXML then
      // returns unchanged.
      if (mapReq != null)
        mapRequestXML = oracle.lbs.mapcache.util.Util.toXMLString(mapReq);
    }
    // When both source elements are present, the external one is read second, so isInternal ends
    // up false.
    e = child(root, "external_map_source");
    if (e != null)
    {
      isInternal = false;
      externalMapServiceURL = e.getAttribute("url");
      adapterClassPath = e.getAttribute("adapter_class_path");
      adapterClassName = e.getAttribute("adapter_class").isEmpty() ? null : e.getAttribute("adapter_class");
      // The properties are added to those already held and never cleared, so a repeated name keeps
      // only the last value.
      org.w3c.dom.NodeList props = e.getElementsByTagName("property");
      for (int i = 0; i < props.getLength(); i++)
      {
        org.w3c.dom.Element p = (org.w3c.dom.Element)props.item(i);
        adapterProperties.setProperty(p.getAttribute("name"), p.getAttribute("value"));
      }
    }
    e = child(root, "tile_storage");
    if (e != null)
    {
      if (!e.getAttribute("root_path").isEmpty())
        cacheRoot = e.getAttribute("root_path");
      if (!e.getAttribute("table").isEmpty())
        tilesTable = e.getAttribute("table");
    }
    // The coordinate system is required; its SRID defaults to -1 and each missing bound to 0.
    e = child(root, "coordinate_system");
    if (e == null)
      throw new oracle.mapviewer.share.OMSException("The tile layer " + mapSourceName +
                                                    " has no coordinate_system.");
    coordinateSystem = new CoordinateSystem((int)parseDouble(e.getAttribute("srid"), -1), srs,
                                            parseDouble(e.getAttribute("minX"), 0),
                                            parseDouble(e.getAttribute("maxX"), 0),
                                            parseDouble(e.getAttribute("minY"), 0),
                                            parseDouble(e.getAttribute("maxY"), 0));
    // tile_image is read before zoom_levels because the levels are built from its width, height,
    // DPI and meters per unit.
    e = child(root, "tile_image");
    if (e != null)
    {
      tileImageWidth = (int)parseDouble(e.getAttribute("width"), tileImageWidth);
      tileImageHeight = (int)parseDouble(e.getAttribute("height"), tileImageHeight);
      tileLayerDPI = parseDouble(e.getAttribute("dpi"), tileLayerDPI);
      tileLayerMPU = parseDouble(e.getAttribute("meters_per_unit"), tileLayerMPU);
    }
    e = child(root, "dirty_mbr");
    if (e != null)
    {
      dirtyMBRTableName = e.getAttribute("table").isEmpty() ? null : e.getAttribute("table");
      dirtyTileAutoUpdate = "true".equalsIgnoreCase(e.getAttribute("auto_update"));
      dirtyMBRRefreshLevel = (int)parseDouble(e.getAttribute("refresh_level"), dirtyMBRRefreshLevel);
      dirtyMBRBatchSizeForRefresh =
        (int)parseDouble(e.getAttribute("batch_size"), dirtyMBRBatchSizeForRefresh);
    }
    e = child(root, "zoom_levels");
    if (e == null)
      throw new oracle.mapviewer.share.OMSException("The tile layer " + mapSourceName +
                                                    " has no zoom_levels.");
    // fetch_larger_tiles must be read before either way of building the levels, since both pass it
    // to each level.
    fetchUpperLevelTile = "true".equalsIgnoreCase(e.getAttribute("fetch_larger_tiles"));
    // zoom_level children take precedence; only without them are the levels computed from the
    // element's levels count and its scale or tile-width range, each defaulting to 0 when absent.
    if (e.getElementsByTagName("zoom_level").getLength() > 0)
      loadZoomLevelsDef(doc, e);
    else
      zoomLevels =
        new ZoomLevels(coordinateSystem, null, null, (int)parseDouble(e.getAttribute("levels"), 0),
                       parseDouble(e.getAttribute("min_scale"), 0),
                       parseDouble(e.getAttribute("max_scale"), 0),
                       parseDouble(e.getAttribute("min_tile_width"), 0),
                       parseDouble(e.getAttribute("max_tile_width"), 0), tileImageWidth,
                       tileImageHeight, tileLayerDPI, tileLayerMPU,
                       fetchUpperLevelTile, null);
  }

  private static org.w3c.dom.Element child(org.w3c.dom.Element parent, String name)
  {
    // getElementsByTagName searches every depth in document order, so this returns the first
    // matching descendant, not only a direct child.
    org.w3c.dom.NodeList list = parent.getElementsByTagName(name);
    return list.getLength() == 0 ? null : (org.w3c.dom.Element)list.item(0);
  }

  private static double parseDouble(String value, double dflt)
  {
    // A null or blank value gives the default; other text is trimmed and parsed, and a non-number
    // throws NumberFormatException to the caller.
    return value == null || value.trim().isEmpty() ? dflt : Double.parseDouble(value.trim());
  }


  public int getImageFormat()
  {
    return imageFormat;
  }

  public boolean isTransparent()
  {
    return transparent;
  }

  /**
   * The numbers of a coordinates element, such as "0,0,10,5" or "0,0 10,5" (commas and spaces
   * separate them); null when it holds something that is not a number.
   */
  public static double[] getOrdinatesFromNode(org.w3c.dom.Element coordinates)
  {
    String text = coordinates.getTextContent();
    if (text == null)
      return null;
    // Any run of commas and whitespace separates numbers, so "0,0 10,5" gives [0, 0, 10, 5].
    String[] tokens = text.trim().split("[,\\s]+");
    // Blank text splits into a single empty token, which is returned as an empty array instead of
    // failing to parse.
    if (tokens.length == 1 && tokens[0].isEmpty())
      return new double[0];
    double[] ords = new double[tokens.length];
    try
    {
      for (int i = 0; i < tokens.length; i++)
        ords[i] = Double.parseDouble(tokens[i]);
    }
    catch (NumberFormatException e)
    {
      // A single token that is not a number makes the whole result null; no partial array is
      // returned.
      return null;
    }
    return ords;
  }
}

/*
 * Serves map tiles, UTFGrids, layer status and client configuration from a pool of tile layers and
 * a pool of theme caches, and runs the admin jobs and tile tasks on those layers. The constructor
 * calls init, which loads the cache and WMTS configuration from the private root folder, builds
 * both pools and the assembler that reads from them, restarts the task manager and, when dirty-MBR
 * auto update is on, starts a dirty tile fetcher. Every layer change first writes
 * USER_SDO_CACHED_MAPS through executeUpdate and then changes the in-memory pool. Tasks find their
 * layer with taskCache and their area with taskBound, and they check shouldStop between steps so
 * they can halt and, when fetching, resume from recorded progress. The static _server holds the
 * instance most recently constructed or restarted, and destroy clears it only while it still
 * points to that instance.
 */
package oracle.lbs.mapcache;

import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import oracle.lbs.mapcache.admin.DirtyTileCalculator;
import oracle.lbs.mapcache.admin.DirtyTileFetcher;
import oracle.lbs.mapcache.admin.TaskProgress;
import oracle.lbs.mapcache.admin.TileAdminTask;
import oracle.lbs.mapcache.admin.TileAdminTaskManager;
import oracle.lbs.mapcache.cache.CacheStatus;
import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.cache.Tile;
import oracle.lbs.mapcache.cache.TileAssembler;
import oracle.lbs.mapcache.cache.TileFetcher;
import oracle.lbs.mapcache.cache.TileIterator;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.CacheServerConfig;
import oracle.lbs.mapcache.config.ConfigLoader;
import oracle.lbs.mapcache.config.WMTSConfig;
import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSUtil;

/**
 * The tile server: the tile layers (map caches) and theme caches it serves, the requests for
 * tiles, UTFGrids, its status and client configuration, the admin jobs on the layers (create,
 * redefine, remove, online/offline; registered in the data source's USER_SDO_CACHED_MAPS) and the
 * work of the tile admin tasks (clear, prefetch, refresh, zip). It loads its configuration from the
 * private root folder and the data sources, and starts the dirty-MBR updater when that is on.
 */
public class MapCacheServer
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

  /** the running server */
  public static MapCacheServer _server = null;

  /**
   * The folder that init reads the cache and WMTS configuration from, both at construction and
   * again on restart.
   */
  private String privateRootFolder;
  private CacheServerConfig csConfig = null;
  private WMTSConfig wmtsConfig = null;
  private MapCachePool mapCachePool = null;
  private ThemeCachePool themeCachePool = null;
  /**
   * Builds tiles from both pools, so init must create it after the pools and again after destroy
   * clears them.
   */
  private TileAssembler tileAssembler = null;
  /**
   * Set only when dirty-MBR auto update is on, and null otherwise; destroy calls markDead on it
   * and then drops it.
   */
  private DirtyTileFetcher tileFetch = null;
  /**
   * Created beside the fetcher but never started here; it stays null unless dirty-MBR auto update
   * is on.
   */
  private DirtyTileCalculator tileCalc = null;

  /**
   * _server is assigned only after init returns, so an init that throws leaves any earlier server
   * registered.
   */
  public MapCacheServer(String privateRootFolder) throws OMSException
  {
    this.privateRootFolder = privateRootFolder;
    init();
    _server = this;
  }

  private void init() throws OMSException
  {
    // Both pools are built from csConfig, so the configuration must be loaded before them.
    csConfig = ConfigLoader.loadCacheConfigs(privateRootFolder);
    wmtsConfig = ConfigLoader.loadWMTSConfigs(privateRootFolder);
    mapCachePool = new MapCachePool(csConfig);
    themeCachePool = new ThemeCachePool(csConfig);
    tileAssembler = new TileAssembler(mapCachePool, themeCachePool);
    // the task scheduler, again when an earlier server shut it down
    TileAdminTaskManager.restart();
    if (csConfig.isDirtyMBRAutoUpdate())
    {
      // Both objects get this server; only the fetcher is started here.
      tileCalc = new DirtyTileCalculator(this);
      tileFetch = new DirtyTileFetcher(this);
      tileFetch.start();
    }
  }

  /**
   * Returns null before any server is constructed, and again after destroy on the registered
   * server.
   */
  public static MapCacheServer getMapCacheServer()
  {
    return _server;
  }

  public CacheServerConfig getCacheServerConfig()
  {
    return csConfig;
  }

  public WMTSConfig getWMTSConfig()
  {
    return wmtsConfig;
  }

  public ThemeCachePool getThemeCachePool()
  {
    return themeCachePool;
  }

  public DirtyTileFetcher getTileFetch()
  {
    return tileFetch;
  }

  public DirtyTileCalculator getTileCalc()
  {
    return tileCalc;
  }

  /**
   * Registers a theme cache (request registerthemecache): the tiles of the request's themes
   * (themes, with the dynamic styles of styles) of its data source, in the coordinate system cs
   * ("srid;minX;minY;maxX;maxY") and zoom levels ("ratio;ratio..."). Answers its registered id,
   * which a tile request names as its layer.
   */
  public String registerThemeTileCache(MapCacheRequest req) throws OMSException
  {
    // Checks the data source and themes first, before any map request is built.
    if (req.dataSource == null || req.themeXML == null)
      throw new OMSException("The request has no data source or themes.");
    // The map request carries only the data source, the image format and a transparent background;
    // the themes, dynamic styles, coordinate system and zoom levels go to the pool as separate
    // strings.
    oracle.lbs.mapcommon.MapDefinition def = new oracle.lbs.mapcommon.MapDefinition();
    def.setMapDataSource(req.dataSource);
    oracle.lbs.mapcommon.MapRequest mapReq = new oracle.lbs.mapcommon.MapRequest();
    mapReq.setMapDefinition(def);
    mapReq.setImageFormat(req.imageFormat);
    mapReq.setBgTransparent(true);
    return themeCachePool.registerThemeCache(mapReq, req.themeXML, req.dynamicStylesXML,
                                             req.csString, req.zoomLevelStr);
  }

  /**
   * Can return null for an unknown layer, so every caller in this class checks for null itself.
   */
  public MapCache getMapCacheByName(String dataSource, String name) throws OMSException
  {
    return mapCachePool.getMapCacheByName(dataSource, name);
  }

  /** the layers of a data source (all layers when it is null); refresh reads them again first */
  public MapCache[] listAllMapCaches(String dataSource, Boolean refresh)
  {
    // A null Boolean counts as false, and a refresh happens only for a named data source. A
    // refresh with a null data source returns all layers without reading them again.
    if (refresh != null && refresh && dataSource != null)
      try
      {
        // If reading again fails, the failure is only logged, and the pool's current layers are
        // still returned.
        redefineCacheInstancesForDataSource(dataSource);
      }
      catch (OMSException e)
      {
        log.log(Level.WARNING, "Cannot read the tile layers of " + dataSource + " again.", e);
      }
    return dataSource == null ? mapCachePool.getAllMapCaches()
      : mapCachePool.getMapCachesByDataSource(dataSource);
  }

  /** the tile (or the tiles of several layers laid over each other) as an image stream */
  public InputStream getMapImageStream(MapCacheRequest req) throws OMSException
  {
    // Uses the tile's stored bytes when it has them. Otherwise the assembled image is encoded as
    // PNG in memory.
    Tile tile = tileAssembler.assembleTile(req);
    byte[] bytes = tile.getTileImageBytes();
    if (bytes == null)
    {
      try
      {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // If the image is not a BufferedImage, the cast fails inside the try and is reported as an
        // encoding failure.
        ImageIO.write((BufferedImage)tile.getTileImage(), "png", out);
        bytes = out.toByteArray();
        // req.imageFormat is overwritten in both branches, so it always describes the bytes
        // returned rather than the format the request asked for.
        req.imageFormat = 14;
      }
      catch (Exception e)
      {
        throw new OMSException("Cannot encode tile image.", e);
      }
    }
    else
      req.imageFormat = tile.getImageFormat();
    return new ByteArrayInputStream(bytes);
  }

  /** the UTFGrid of a tile as a stream of its JSON text */
  public InputStream getUTFGridStream(MapCacheRequest req) throws OMSException
  {
    Tile tile = tileAssembler.assembleTile(req);
    // A tile without a UTFGrid is an error, not an empty stream.
    String grid = tile.getUTFGridPack();
    if (grid == null)
      throw new OMSException("The tile has no UTFGrid: " + tile);
    // The JSON is always encoded as UTF-8.
    return new ByteArrayInputStream(grid.getBytes(java.nio.charset.StandardCharsets.UTF_8));
  }

  /** the URL of the tile of the request's layer that holds its point (x, y) */
  public String getTileURL(MapCacheRequest req) throws OMSException
  {
    MapCache cache = getMapCacheByName(req.dataSource, req.mapSourceName);
    if (cache == null)
      throw new OMSException("Unknown tile layer: " + req.dataSource + "." + req.mapSourceName);
    ZoomLevelDefinition def = cache.config.zoomLevels.getZoomLevel(req.zoomLevel);
    // x and y are boxed and may be missing, so they are checked here, together with an undefined
    // zoom level.
    if (def == null || req.tileX == null || req.tileY == null)
      throw new OMSException("The request needs zoomlevel, x and y.");
    // The tile index is the distance from the coordinate system's minimum divided by the zoom
    // level's tile size in map units. For example, with minX -180, a tileWidth of 45 and x -100,
    // the result is floor(80 / 45) = 1. Math.floor, unlike a plain cast, makes a point just below
    // minX give -1 instead of 0.
    long mx = (long)Math.floor((req.tileX - cache.config.coordinateSystem.minX) / def.tileWidth);
    long my = (long)Math.floor((req.tileY - cache.config.coordinateSystem.minY) / def.tileHeight);
    return req.requestURL + "?request=gettile&format=" + Tile.getFileExtension(cache.config.imageFormat) +
      "&zoomlevel=" + req.zoomLevel + "&mapcache=" + req.dataSource + "." + req.mapSourceName +
      "&mx=" + mx + "&my=" + my;
  }

  /** the state of every layer, as XML */
  public String getStatus()
  {
    // Adds one CacheStatus element per layer in the pool. The third argument is true for internal
    // layers and for layers with an external map adapter.
    StringBuilder sb = new StringBuilder("<cache_instances>\n");
    for (MapCache cache : mapCachePool.getAllMapCaches())
      sb.append(new CacheStatus(cache.config, true, cache.config.isInternal ||
                                cache.config.externalMapAdapter != null, cache.config.isOnLine,
                                0, cache.getTotalCacheSize()).toXMLString()).append('\n');
    return sb.append("</cache_instances>").toString();
  }

  /**
   * What a client needs to show layers ("DS.LAYER" each; all layers when null): their coordinate
   * system, tile size, format and zoom levels, as XML (format 1), or as JSON (0, or 2 for a script).
   */
  public String getClientConfig(String[] mapSourceList, int format, String requestURL)
    throws OMSException
  {
    // Every named layer is resolved before any output is built, so a single unknown name fails the
    // whole request.
    ArrayList<MapCache> caches = new ArrayList<MapCache>();
    if (mapSourceList == null)
      for (MapCache c : mapCachePool.getAllMapCaches())
        caches.add(c);
    else
      for (String name : mapSourceList)
      {
        MapCache c = getMapCacheByName(MapCacheRequest.getDSFromMapSourceName(name),
                                       MapCacheRequest.getNameFromMapSourceName(name));
        if (c == null)
          throw new OMSException("Unknown tile layer: " + name);
        caches.add(c);
      }
    // Only 0 and 2 produce JSON; every other value, not just 1, produces XML.
    boolean json = format == 0 || format == 2;
    StringBuilder sb = new StringBuilder(json ? "[" : "<map_tile_layers>\n");
    for (int i = 0; i < caches.size(); i++)
    {
      CacheInstanceConfig c = caches.get(i).config;
      if (json)
        sb.append(i > 0 ? "," : "").append(c.toJson());
      else
        sb.append("<map_tile_layer name=\"").append(c.mapSourceName).append("\" data_source=\"")
          .append(c.dataSource).append("\" format=\"").append(Tile.getFileExtension(c.imageFormat))
          .append("\" tile_width=\"").append(c.getTileImageWidth()).append("\" tile_height=\"")
          .append(c.getTileImageHeight()).append("\" url=\"").append(requestURL).append("\">\n")
          .append(c.coordinateSystem.toXMLString(true)).append('\n')
          .append(c.zoomLevels.toFullXMLString()).append("\n</map_tile_layer>\n");
    }
    return sb.append(json ? "]" : "</map_tile_layers>").toString();
  }

  // ---- layers

  /** Creates a layer from the request's definition and registers it in its data source. */
  public void createCacheInstance(MapCacheRequest req) throws OMSException
  {
    // The duplicate check runs against the in-memory pool before the insert. If the insert throws,
    // no layer is created in memory.
    CacheInstanceConfig conf = loadDefinition(req);
    if (mapCachePool.getMapCacheByName(conf.dataSource, conf.mapSourceName) != null)
      throw new OMSException("The tile layer already exists: " + conf.getFullName());
    // Names are stored in upper case, and every later update or delete matches them in upper case.
    // A new layer is always registered as online.
    executeUpdate(conf.dataSource,
                  "insert into user_sdo_cached_maps(NAME, IS_ONLINE, IS_INTERNAL, BASE_MAP, DEFINITION)" +
                  " values(?, ?, ?, ?, ?)", conf.mapSourceName.toUpperCase(), "YES",
                  conf.isInternal ? "YES" : "NO", conf.baseMap, req.xmlDefinition());
    createCache(conf);
  }

  /** Gives a layer the request's new definition. */
  public void redefineCacheInstance(MapCacheRequest req) throws OMSException
  {
    CacheInstanceConfig conf = loadDefinition(req);
    // There is no existence check in the pool here, and executeUpdate ignores the row count, so an
    // update that matches no row does not throw.
    executeUpdate(conf.dataSource,
                  "update user_sdo_cached_maps set DEFINITION=?, BASE_MAP=? where NAME=?",
                  req.xmlDefinition(), conf.baseMap, conf.mapSourceName.toUpperCase());
    mapCachePool.redefineMapCache(conf);
  }

  /** Removes a layer; clean_disk removes its tiles, remove_permanently its registration too. */
  public void removeCacheInstance(MapCacheRequest req) throws OMSException
  {
    // The layer leaves the pool before its fetchers are stopped and its tiles deleted. Without
    // remove_permanently its row stays, so reloading the data source brings it back.
    MapCache cache = mapCachePool.removeMapCache(req.dataSource, req.mapSourceName);
    if (cache == null)
      throw new OMSException("Unknown tile layer: " + req.dataSource + "." + req.mapSourceName);
    cache.stopAllFetchers();
    if (req.cleanDisk)
      cache.config.tileStorage.deleteAllTiles();
    if (req.removePermanently)
      executeUpdate(req.dataSource, "delete from user_sdo_cached_maps where NAME=?",
                    req.mapSourceName.toUpperCase());
  }

  public void takeCacheOffline(String dataSource, String name) throws OMSException
  {
    setOnLine(dataSource, name, false);
  }

  public void bringCacheOnline(String dataSource, String name) throws OMSException
  {
    setOnLine(dataSource, name, true);
  }

  private void setOnLine(String dataSource, String name, boolean onLine) throws OMSException
  {
    MapCache cache = getMapCacheByName(dataSource, name);
    if (cache == null)
      throw new OMSException("Unknown tile layer: " + dataSource + "." + name);
    // The flag changes in memory before the database write, so it keeps its new value even if that
    // write throws.
    cache.config.isOnLine = onLine;
    executeUpdate(dataSource, "update user_sdo_cached_maps set IS_ONLINE=? where NAME=?",
                  onLine ? "YES" : "NO", name.toUpperCase());
  }

  private CacheInstanceConfig loadDefinition(MapCacheRequest req) throws OMSException
  {
    if (req.tileLayerDefinition == null || req.dataSource == null || req.mapSourceName == null)
      throw new OMSException("The request has no data source, layer name or map_tile_layer.");
    // The fourth argument is true only when the definition has no external_map_source element.
    CacheInstanceConfig conf =
      CacheServerConfig.loadDBConfig(req.tileLayerDefinition, req.dataSource, req.mapSourceName,
                                     req.tileLayerDefinition.getElementsByTagName("external_map_source")
                                       .getLength() == 0, null, null, true, null);
    if (conf == null)
      throw new OMSException("Invalid map tile layer definition: " + req.mapSourceName);
    return conf;
  }

  /**
   * The configuration is added to CacheServerConfig's list before the pool creates the layer from
   * it.
   */
  private MapCache createCache(CacheInstanceConfig conf)
  {
    ArrayList list = new ArrayList();
    list.add(conf);
    CacheServerConfig.addCacheInstanceConfigs(list);
    return mapCachePool.createMapCache(conf);
  }

  private static void executeUpdate(String dataSource, String sql, String... values)
    throws OMSException
  {
    // Values bind in order to the 1-based placeholders, all as strings. A null connection throws
    // inside try-with-resources, which skips close for a null resource.
    try (Connection conn = DSUtil.getDBConnection(dataSource, null))
    {
      if (conn == null)
        throw new OMSException("No connection to the data source " + dataSource);
      try (PreparedStatement ps = conn.prepareStatement(sql))
      {
        for (int i = 0; i < values.length; i++)
          ps.setString(i + 1, values[i]);
        ps.executeUpdate();
      }
      // Commits only when auto-commit is off, since an auto-commit connection has already
      // committed the update.
      if (!conn.getAutoCommit())
        conn.commit();
    }
    catch (java.sql.SQLException e)
    {
      throw new OMSException("Cannot update USER_SDO_CACHED_MAPS of " + dataSource, e);
    }
  }

  /** Loads the layers registered in a data source. */
  public void addCacheInstancesForDataSource(String dataSource) throws OMSException
  {
    // A null result loads nothing. Every configuration goes through createCache, the same path
    // that createCacheInstance uses.
    ArrayList configs = ConfigLoader.loadConfigsFromDataSource(dataSource);
    if (configs != null)
      for (Object c : configs)
        createCache((CacheInstanceConfig)c);
  }

  public void removeCacheInstancesForDataSource(String dataSource)
  {
    // Fetchers are stopped before the layers leave the pool, while the pool can still list them.
    for (MapCache cache : mapCachePool.getMapCachesByDataSource(dataSource))
      cache.stopAllFetchers();
    mapCachePool.removeMapCachesByDataSource(dataSource);
  }

  public void redefineCacheInstancesForDataSource(String dataSource) throws OMSException
  {
    // The configurations are loaded before anything is removed, so a failing load throws while the
    // old layers are still in place.
    ArrayList configs = ConfigLoader.loadConfigsFromDataSource(dataSource);
    removeCacheInstancesForDataSource(dataSource);
    if (configs != null)
      for (Object c : configs)
        createCache((CacheInstanceConfig)c);
  }

  /** Removes the tiles of every layer of a base map. */
  public void clearCacheByBaseMap(String dataSource, String baseMap)
  {
    // Only tiles are deleted. The layers stay in the pool and stay registered.
    ArrayList caches = mapCachePool.getMapCachesByBaseMap(dataSource, baseMap);
    if (caches != null)
      for (Object c : caches)
        ((MapCache)c).config.tileStorage.deleteAllTiles();
  }

  // ---- tile admin tasks

  /** Removes the task's tiles: every zoom level of the task, within its bound. */
  public void clearCache(TileAdminTask task) throws OMSException
  {
    // Progress is kept per index in task.zoomLevels. The start time is reset on every run, unlike
    // in fetchTiles.
    MapCache cache = taskCache(task);
    Shape bound = taskBound(task, cache);
    for (int i = 0; i < task.zoomLevels.length && !task.shouldStop(); i++)
    {
      TaskProgress p = task.getProgress(i);
      p.setStartTime(new java.util.Date());
      // getBounds2D turns the bound into its enclosing rectangle, so a non-rectangular bound
      // clears every tile in that rectangle.
      cache.config.tileStorage.deleteTiles(cache.config, task.zoomLevels[i],
                                           bound.getBounds2D(), task);
      // The processed count is set to the total because deleteTiles reports no count here.
      p.setProcessedTileNumber(p.getTotalTileNumber());
      p.setFinishTime(new java.util.Date());
    }
  }

  /** Fetches and stores the task's tiles that are not stored yet, going on where it stopped. */
  public void prefetchCache(TileAdminTask task) throws OMSException
  {
    fetchTiles(task, false);
  }

  /** Fetches and stores the task's tiles again. */
  public void refreshCache(TileAdminTask task) throws OMSException
  {
    fetchTiles(task, true);
  }

  /**
   * Resumes where a stopped run left off. A level is skipped when its processed count already
   * reaches a total greater than zero, and the iterator starts at the recorded tile. For example,
   * with a total of 100 and 40 processed at tile (3, 7), iteration starts from (3, 7) and counting
   * goes on from 40.
   */
  private void fetchTiles(TileAdminTask task, boolean refresh) throws OMSException
  {
    MapCache cache = taskCache(task);
    Shape bound = taskBound(task, cache);
    for (int i = 0; i < task.zoomLevels.length && !task.shouldStop(); i++)
    {
      ZoomLevelDefinition def = cache.config.zoomLevels.getZoomLevel(task.zoomLevels[i]);
      // A zoom level that the layer does not define is skipped without any progress entry being
      // touched.
      if (def == null)
        continue;
      TaskProgress p = task.getProgress(i);
      if (p.getProcessedTileNumber() >= p.getTotalTileNumber() && p.getTotalTileNumber() > 0)
        continue;
      if (p.getStartTime() == null)
        p.setStartTime(new java.util.Date());
      TileIterator it = new TileIterator(cache, def, bound, p.getTileX(), p.getTileY());
      long done = p.getProcessedTileNumber();
      ArrayList batch;
      while (!task.shouldStop() && (batch = it.getNextBatchTiles(false)) != null)
      {
        for (Object o : batch)
        {
          Tile tile = (Tile)o;
          // On refresh an existing tile is deleted first and then always fetched. On prefetch only
          // missing tiles are fetched.
          if (refresh && cache.config.tileStorage.tileExists(tile))
            cache.config.tileStorage.deleteTile(tile);
          if (refresh || !cache.config.tileStorage.tileExists(tile))
          {
            try
            {
              new TileFetcher(MapCache.globalTilesBeingFetched, tile, cache.config, false, task)
                .fetchTile();
            }
            catch (Exception e)
            {
              // A failed tile is counted and logged, and it still counts as processed below, so
              // one bad tile never stops the task.
              p.setFailedTileNumber(p.getFailedTileNumber() + 1);
              log.log(Level.FINE, "Failed to fetch tile " + tile, e);
            }
          }
          // Recording the position after each tile is what lets a stopped run resume from here.
          p.setProcessInfo(++done, tile.getTileX(), tile.getTileY());
        }
      }
      // The finish time is set only when the level ran to its end, so a stopped level is picked up
      // again on the next run.
      if (!task.shouldStop())
        p.setFinishTime(new java.util.Date());
    }
  }

  /** Writes the layer's tile folder into a zip file beside it, named by the task. */
  public void zipCache(TileAdminTask task) throws OMSException
  {
    // The zip is written into the parent of the layer's cache root and named from the layer name
    // and the task id. Running the task again overwrites it.
    MapCache cache = taskCache(task);
    Path root = new File(cache.config.cacheRoot).toPath();
    File zip = new File(root.toFile().getParentFile(),
                        cache.config.mapSourceName + "_" + task.id + ".zip");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
         java.util.stream.Stream<Path> files = Files.walk(root))
    {
      // Only regular files are stored, so empty folders do not appear in the zip. Stopping leaves
      // a zip that holds the files added so far.
      for (Path f : (Iterable<Path>)files.filter(Files::isRegularFile)::iterator)
      {
        if (task.shouldStop())
          break;
        // Entry names are relative to the cache root and always use '/', whatever the platform's
        // separator is.
        out.putNextEntry(new ZipEntry(root.relativize(f).toString().replace(File.separatorChar, '/')));
        Files.copy(f, out);
        out.closeEntry();
      }
    }
    catch (java.io.IOException e)
    {
      throw new OMSException("Cannot zip the tiles of " + cache.config.getFullName(), e);
    }
  }

  private MapCache taskCache(TileAdminTask task) throws OMSException
  {
    // The layer is looked up again on every task run, so a layer removed since the task was queued
    // makes the task fail.
    MapCache cache = getMapCacheByName(task.dataSource, task.tileLayerName);
    if (cache == null)
      throw new OMSException("Unknown tile layer: " + task.dataSource + "." + task.tileLayerName);
    return cache;
  }

  /** the task's bound, or the layer's whole coordinate system without one */
  private static Shape taskBound(TileAdminTask task, MapCache cache)
  {
    if (task.getBound() != null)
      return task.getBound();
    oracle.lbs.mapcache.config.CoordinateSystem cs = cache.config.coordinateSystem;
    // The rectangle spans the whole coordinate system, from its minimum corner across its full
    // width and height.
    return new java.awt.geom.Rectangle2D.Double(cs.minX, cs.minY, cs.width, cs.height);
  }

  // ---- life cycle

  /** Loads the configuration again and starts anew. */
  public void restart() throws OMSException
  {
    // destroy clears _server and shuts the task manager down, and init restarts the manager. Tasks
    // are loaded again only after the pools are rebuilt and _server points here.
    destroy();
    init();
    _server = this;
    TileAdminTaskManager.loadTasks();
  }

  public void destroy()
  {
    // The fetcher is marked dead before the pools are cleared, and the references are dropped so a
    // later init can create new ones.
    if (tileFetch != null)
    {
      tileFetch.markDead();
      tileFetch = null;
    }
    tileCalc = null;
    if (mapCachePool != null)
      mapCachePool.clear();
    if (themeCachePool != null)
      themeCachePool.clear();
    TileAdminTaskManager.shutdown();
    // Clears the static reference only if no newer server has replaced it.
    if (_server == this)
      _server = null;
  }
}

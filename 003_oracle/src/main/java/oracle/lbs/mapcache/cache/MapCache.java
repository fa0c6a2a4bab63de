/*
 * Serves one tile layer's tiles and keeps count of what its storage holds. The constructor checks
 * the config, derives a default cache root, picks database or file storage, and sizes the
 * per-level counters and the fetcher pool. The getTile overloads turn a mesh position, a point or
 * a mesh code into a Tile and resolve it to a blank, stored or freshly fetched image.
 * changeCacheSize adds to the counters, and checkCacheSize starts a single TilesRemover thread; no
 * other starts until clearTilesRemover resets the field. A static table shared by all layers keeps
 * the same tile from being fetched twice at once.
 */
package oracle.lbs.mapcache.cache;

import java.io.File;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.CacheServerConfig;
import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.lbs.mapcache.storage.DBTileStorage;
import oracle.lbs.mapcache.storage.FileTileStorage;
import oracle.lbs.mapcache.util.Util;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

/**
 * One tile layer (map cache instance) at work: it hands out its tiles, from its storage (a folder
 * tree or a database table) or fetched by a tile fetcher and then stored, and keeps count of the
 * size and number of the tiles stored a zoom level. When the stored tiles grow past the layer's
 * limit, a TilesRemover thread removes some of them.
 */
public class MapCache
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

  /** the tiles being fetched by any layer's fetchers, so no tile is fetched twice at once */
  public static final SynchronizedTileTable globalTilesBeingFetched = new SynchronizedTileTable(100);

  public CacheInstanceConfig config = null;

  private TileFetcherPool fetcherPool = null;
  /**
   * Bytes and tile counts of each level, indexed by zoom level and sized to the layer's level
   * count.
   */
  private long[] levelSizes = null;
  private long[] levelTileCounts = null;
  private long totalCacheSize = 0;
  /** bytes the stored tiles may take; 0: no limit */
  private long maxCacheSize = 0;
  private TilesRemover tilesRemover = null;

  public MapCache(CacheInstanceConfig config) throws OMSException
  {
    if (config == null || config.zoomLevels == null || config.coordinateSystem == null)
      throw new OMSException("The tile layer has no coordinate system or zoom levels.");
    this.config = config;
    // No separator is put after defaultCacheRoot, so it must end in one: root/ with data source DS
    // and layer LAYER gives root/DS/LAYER/. Without a default root the path is relative,
    // DS/LAYER/.
    if (config.cacheRoot == null)
      config.cacheRoot = (CacheServerConfig.defaultCacheRoot == null ? ""
                          : CacheServerConfig.defaultCacheRoot) + config.dataSource +
        File.separator + config.mapSourceName + File.separator;
    // A tiles table name selects database storage; otherwise the cache root folder is created
    // before file storage is made for it.
    if (config.getTilesTable() != null)
      config.tileStorage = new DBTileStorage(config);
    else
    {
      Util.createDirectory(config.cacheRoot);
      config.tileStorage = new FileTileStorage(config);
    }
    config.tileStorage.writeConfigLog();
    int n = config.zoomLevels.getZoomLevelsCount();
    levelSizes = new long[n];
    levelTileCounts = new long[n];
    fetcherPool = new TileFetcherPool(config, globalTilesBeingFetched);
    log.fine("Map cache " + config.getFullName() + " created.");
  }

  public CacheInstanceConfig getConfig()
  {
    return config;
  }

  /** the tile at the mesh position of a zoom level */
  public Tile getTile(int zoomLevel, long mx, long my, HttpServletRequest req) throws OMSException
  {
    ZoomLevelDefinition def = getZoomLevelDef(zoomLevel);
    return getTile(new Tile(this, new MeshCode(def, mx, my, config.getMeshOption())));
  }

  /** the tile that holds the point (x, y) of the layer's coordinate system */
  public Tile getTile(int zoomLevel, double x, double y, HttpServletRequest req)
    throws OMSException
  {
    ZoomLevelDefinition def = getZoomLevelDef(zoomLevel);
    return getTile(new Tile(this, new MeshCode(def, x, y, config.getMeshOption())));
  }

  /** the tile of a mesh code string */
  public Tile getTile(int zoomLevel, String meshCode, HttpServletRequest req) throws OMSException
  {
    ZoomLevelDefinition def = getZoomLevelDef(zoomLevel);
    return getTile(new Tile(this, new MeshCode(def, meshCode, config.getMeshOption())));
  }

  private ZoomLevelDefinition getZoomLevelDef(int zoomLevel) throws OMSException
  {
    ZoomLevelDefinition def = config.zoomLevels.getZoomLevel(zoomLevel);
    if (def == null)
      throw new OMSException("Invalid zoom level " + zoomLevel + " of the tile layer " +
                             config.getFullName());
    return def;
  }

  /**
   * The tile with its image: a tile outside the zoom level's mesh is the blank tile; a stored one
   * is read; any other is fetched (and stored, for a layer that keeps its tiles).
   */
  private Tile getTile(Tile tile) throws OMSException
  {
    if (tile.getMeshCode().isOutsideBound())
    {
      tile.fetchBlankTile(globalTilesBeingFetched);
      return tile;
    }
    if (config.isPersistentTiles() && config.tileStorage.tileExists(tile))
    {
      config.tileStorage.readTile(tile);
      // A stored tile that reads back without bytes falls through and is fetched again.
      if (tile.getTileImageBytes() != null)
        return tile;
    }
    TileFetcher fetcher = new TileFetcher(globalTilesBeingFetched, tile, config, true, null);
    try
    {
      fetcher.fetchTile();
    }
    catch (OMSException e)
    {
      // An OMSException is passed on unchanged so it is not wrapped twice; other exceptions are
      // wrapped with the tile's description.
      throw e;
    }
    catch (Exception e)
    {
      throw new OMSException("Failed to fetch tile " + tile, e);
    }
    return tile;
  }

  /** Adds to the size (bytes) and number of the stored tiles of a zoom level. */
  public synchronized void changeCacheSize(int zoomLevel, long size, int tileCount)
  {
    // A zoom level out of range still counts toward the total, only not toward any level.
    if (zoomLevel >= 0 && zoomLevel < levelSizes.length)
    {
      levelSizes[zoomLevel] += size;
      levelTileCounts[zoomLevel] += tileCount;
    }
    totalCacheSize += size;
  }

  /** Starts removing tiles when the stored tiles take more than the layer's limit. */
  public synchronized void checkCacheSize(int zoomLevel)
  {
    // The null test on tilesRemover keeps a second remover from starting while one runs; with
    // maxCacheSize 0, none ever starts.
    if (maxCacheSize > 0 && totalCacheSize > maxCacheSize && tilesRemover == null)
    {
      tilesRemover = new TilesRemover(this);
      tilesRemover.start();
    }
  }

  public synchronized void clearTilesRemover()
  {
    tilesRemover = null;
  }

  public synchronized long getTotalCacheSize()
  {
    return totalCacheSize;
  }

  public void stopAllFetchers()
  {
    fetcherPool.abort();
  }

  /**
   * The zoom levels in which a theme with these scale limits shows: {first, last}, or null when it
   * shows in none. With the scale mode RATIO (the default) the limits are scale denominators, the
   * theme showing from minScale (zoomed out) down to maxScale; otherwise they are map units a
   * pixel. A limit of 0 or less (or infinite) is open.
   */
  public int[] getVisibleZoomLevelRange(double minScale, double maxScale, String scaleMode)
  {
    // A null scale mode means RATIO.
    boolean ratio = scaleMode == null || scaleMode.equalsIgnoreCase("RATIO");
    int first = -1, last = -1;
    int n = config.zoomLevels.getZoomLevelsCount();
    for (int i = 0; i < n; i++)
    {
      ZoomLevelDefinition def = config.zoomLevels.getZoomLevel(i);
      // In the other mode, s is map units a pixel: the tile width divided by the tile's width in
      // pixels.
      double s = ratio ? def.getScale() : def.getTileWidth() / def.tileImageWidth;
      // !(x > 0) is also true for NaN, so a NaN limit is open, like 0.
      boolean belowMin = !(minScale > 0) || Double.isInfinite(minScale) || s <= minScale;
      boolean aboveMax = !(maxScale > 0) || Double.isInfinite(maxScale) || s >= maxScale;
      // With level scales 1e6, 5e5, 2.5e5 and 1.25e5, minScale 6e5 and maxScale 2e5: level 0 is
      // above the minimum and level 3 is below the maximum, so the result is {1, 2}.
      if (belowMin && aboveMax)
      {
        if (first < 0)
          first = i;
        last = i;
      }
    }
    // first and last are the lowest and highest matching levels, so the range also spans any level
    // between them that did not match.
    return first < 0 ? null : new int[] {first, last};
  }
}

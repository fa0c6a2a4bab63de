package oracle.sdovis;

import java.util.Hashtable;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.cache.CacheGroup;
import oracle.sdovis.cache.SubRegion;

/**
 * The in-memory cache of geometries: subregions (one a data source) hold cache groups (one a
 * theme), and this manager keeps the total memory size of their entries under the maximum set
 * by the configuration (spatial_data_cache max_cache_size, in MB); groups evict their eldest
 * entries when there is no more room.
 */
public class CacheMgr2
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  private static long currentSize = 0;
  private static long maxCacheSize = 64L * 1024 * 1024;
  private static boolean reportStats = false;
  private static Hashtable<String, SubRegion> subRegions = new Hashtable<String, SubRegion>();

  /** The bytes that the cached entries take now. */
  public static synchronized long getCurrentSize()
  {
    return currentSize;
  }

  /** The most bytes the cache may take. */
  public static long getMaxCacheSize()
  {
    return maxCacheSize;
  }

  /** Sets the maximum in MB; 0 disables caching. */
  public static void setMaxCacheSize(int mb)
  {
    maxCacheSize = mb * 1024L * 1024L;
    log.info("Geometry cache size: " + mb + " MB.");
  }

  public static void setReportStats(boolean v)
  {
    reportStats = v;
  }

  /** True when the entries take less than the maximum with the given bytes added. */
  public static synchronized boolean hasRoom(int bytes)
  {
    return currentSize + bytes < maxCacheSize;
  }

  public static synchronized void increaseSize(long bytes)
  {
    currentSize += bytes;
  }

  public static synchronized void decreaseSize(long bytes)
  {
    currentSize -= bytes;
    if (currentSize < 0)
      currentSize = 0;
  }

  /** The subregion that the themes of a map catalog data source cache into. */
  public static String getSubRegionNameforCatalogDS(String dataSource)
  {
    return "CATALOG_" + dataSource;
  }

  /**
   * The cache group of the subregion (both made when new); a pinned group never evicts.
   */
  public static synchronized CacheGroup createGeomGroup(String subRegion, String group,
                                                        int initialCapacity, boolean pinned)
  {
    SubRegion sr = subRegions.get(subRegion);
    if (sr == null)
    {
      sr = new SubRegion(subRegion);
      subRegions.put(subRegion, sr);
    }
    CacheGroup g = sr.getGroup(group);
    if (g == null || g.isPinned() != pinned)
      g = sr.createNewGroup(group, initialCapacity, pinned);
    if (reportStats)
      log.info(sr.report(0));
    return g;
  }

  /** The named subregion; null when nothing has been cached under it. */
  public static synchronized SubRegion getSubRegion(String subRegion)
  {
    return subRegions.get(subRegion);
  }

  /** Empties and drops all subregions. */
  public static synchronized void destroy()
  {
    for (SubRegion sr : subRegions.values())
      sr.clear();
    subRegions.clear();
  }
}

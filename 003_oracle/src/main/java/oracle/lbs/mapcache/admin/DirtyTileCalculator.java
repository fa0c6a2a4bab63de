/*
 * Builds a map from each tile layer's full name to its dirty-MBR table, taking only layers with
 * dirty-tile auto update on and a table named. The constructor fills it once, and
 * setTileLayerAndLogTables rebuilds it from the server's current layer configs; the method is
 * synchronized so two rebuilds cannot interleave.
 */
package oracle.lbs.mapcache.admin;

import java.util.LinkedHashMap;
import java.util.logging.Logger;

import oracle.lbs.mapcache.MapCacheServer;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.mapviewer.share.util.LogFactory;

/**
 * Keeps, for the dirty-MBR updater, the tile layers whose tiles are updated from the MBRs of
 * changed data, each with the table that logs those MBRs. setTileLayerAndLogTables reads them again
 * after the layers were changed.
 */
public class DirtyTileCalculator
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

  private MapCacheServer server;
  /** the dirty-MBR table of each layer with auto update on, by "DS.LAYER" */
  private LinkedHashMap<String, String> logTables = new LinkedHashMap<String, String>();

  public DirtyTileCalculator(MapCacheServer server)
  {
    this.server = server;
    setTileLayerAndLogTables();
  }

  public synchronized void setTileLayerAndLogTables()
  {
    // Clearing first drops layers that were removed or turned off since the last call; with no
    // config list the map stays empty.
    logTables.clear();
    CacheInstanceConfig[] configs = server.getCacheServerConfig().getCacheConfigList();
    if (configs != null)
      for (CacheInstanceConfig c : configs)
        if (c.isDirtyTileAutoUpdateForThisLayer() && c.getDirtyMBRTableName() != null)
          logTables.put(c.getFullName(), c.getDirtyMBRTableName());
    log.finer("Tile layers with dirty-MBR tables: " + logTables);
  }
}

package oracle.lbs.mapcache;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.CacheServerConfig;
import oracle.lbs.mapcache.config.CoordinateSystem;
import oracle.lbs.mapcache.config.PredefinedCacheConfigList;
import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.lbs.mapcache.config.ZoomLevels;
import oracle.lbs.mapcache.storage.DBThemeCacheStore;
import oracle.lbs.mapcache.storage.ThemeCacheStore;
import oracle.lbs.mapcache.theme.SortedTiledThemeTable;
import oracle.lbs.mapcache.theme.TiledTheme;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.oms;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.SRS;

/**
 * This class stores a list of theme caches.
 * Each cache instance maps to a tiled theme, which is loaded from the theme
 * cache store or registered from a map request.
 * <p>
 * A theme cache can be looked up by its registered id, by its tile layer name,
 * or by data source and theme name.
 * <p>
 * The number of cached themes per data source is limited; the themes beyond
 * the limit are removed together with their tiles.
 */

public class ThemeCachePool {
  /**
   * Shared by every pool and applied per data source by enforceTiledThemeLimit. A new value takes
   * effect only at the next enforcement, after a registration or a load.
   */
  private static int maxCachedThemeNumber = 200;
  
  /**
   * The same tile size goes into each cache config and into every zoom level definition, so the
   * two always agree.
   */
  private int tileImageWidth = 256;
  private int tileImageHeight = 256; 
  
  private ThemeCacheStore themeCacheStore = null;
  private String themeCacheRoot = null;
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);
  
  SortedTiledThemeTable themeCacheTable = null;
  
  public ThemeCachePool(CacheServerConfig csConfig) {
    themeCacheRoot = CacheServerConfig.defaultCacheRoot + "themecache" + File.separator; 
    themeCacheStore = new DBThemeCacheStore(); 
    // Loading here sets themeCacheTable, which every lookup method dereferences.
    loadThemeCaches();
  }

  /**
   * Get theme cache by registered identifier.
   * @param registeredId
   * @return cache instance defined by the registration id, or null if none
   */
  public MapCache getThemeCacheByRegisteredID(String registeredId) {
    TiledTheme theme = themeCacheTable.getTiledThemeByRegisteredId(registeredId);
    return theme == null ? null : theme.cache;
  }
  
  /**
   * Get theme cache for the given tile layer id.  
   * @param dataSource data source name
   * @param tileLayerId tile layer id of the dynamic theme cache instance
   * @return cache instance defined by the tileLayerId, or null if none
   */
  public MapCache getThemeCacheByTileLayerName(String dataSource, String tileLayerId) {
    TiledTheme theme = themeCacheTable.getTiledThemeById(dataSource, tileLayerId);
    return theme == null ? null : theme.cache;
  }
  
  /**
   * Get theme caches for a theme of the given data source.
   * @param dataSource dataSource name.
   * @param theme name of the theme.
   * @return List of theme caches, or null if none.  
   */
  public ArrayList<MapCache> getThemeCachesByTheme(String dataSource, String theme) {
    ArrayList<TiledTheme> list = themeCacheTable.getTiledThemesByTheme(dataSource, theme);
    if (list == null)
      return null;
    
    ArrayList<MapCache> result = new ArrayList<MapCache>(list.size());
    for (int i=0; i<list.size(); i++) {
      result.add(list.get(i).cache);
    }
    return result;    
  }

  /**
   * Register a theme cache.
   * The map request is used to create a cache instance. If the same theme has
   * been registered before, its timestamp is updated and its registered id
   * is returned.
   * @param req map request
   * @param themeXML theme definition
   * @param dynamicStylesXML dynamic styles definition
   * @param csString coordinate system: "srid;minX;minY;maxX;maxY"
   * @param zoomLevelStr zoom levels: ratios separated by ";", each "ratX" or "ratX:ratY"
   * @return registered id of the theme cache
   * @throws OMSException
   */
  public String registerThemeCache(MapRequest req, String themeXML, String dynamicStylesXML,
      String csString, String zoomLevelStr) throws OMSException {
    boolean persistentTiles = true;
    boolean utfgrid = false;
    String dataSource = req.getMapDataSource().toUpperCase();
    
    // A non-numeric field makes parseInt or parseDouble throw NumberFormatException, which is not
    // turned into OMSException here.
    CoordinateSystem cs = createCoordinateSystem(csString);
    if(cs == null) {
      log.log(Level.SEVERE, "Invalid coordinate system definition string. (" + csString + ")");
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-06000"));
    }
    ZoomLevels zoomLevels = createZoomLevels(cs, zoomLevelStr);
    if(zoomLevels == null) {
      log.log(Level.SEVERE, "Invalid zoom levels definition string. (" + zoomLevelStr + ")");
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-06000"));
    }

    boolean storeThemeCacheInDB = false;
    if (themeCacheStore.storeThemeTilesInDB(dataSource))
      storeThemeCacheInDB = true;
    
    // A null table name means the tiles are not kept in the theme cache table.
    String tileTable = storeThemeCacheInDB ? DBThemeCacheStore.THEME_CACHE_TABLE_NAME : null;
    CacheInstanceConfig config = new CacheInstanceConfig(
        req, themeXML, dynamicStylesXML, cs, zoomLevels, tileImageWidth, tileImageHeight, 
        tileTable, persistentTiles, utfgrid, 4);
       
    TiledTheme theme = new TiledTheme();
    theme.config = config;
        
    // The new theme serves only as a lookup key. An existing match wins and this config is
    // discarded.
    TiledTheme regeisteredTheme = themeCacheTable.findTiledTheme(theme);
    if (regeisteredTheme == null) {
      // create tiled theme
      createCacheInstanceAndWriteToStore(theme);
    } else { 
      // update timestamp
      updateTiledThemeTimestamp(regeisteredTheme);
      theme = regeisteredTheme;
    }
    
    return theme.getRegisteredId();
  }

  public void clear() {
    themeCacheTable.clear();
  }

  public static void setMaxCachedThemeNumber(int number) {
    maxCachedThemeNumber = number;
  }

  /**
   * Used for themes read from the store, which already have a name. No new name is taken and
   * nothing is written back.
   */
  private void createCacheInstanceForTiledTheme(TiledTheme theme) throws OMSException {
    CacheInstanceConfig config = theme.config;
    String dataSource = config.dataSource.toUpperCase();
    if (oms.server.mapDataSourceExists(dataSource) == false)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019") + " [" + dataSource + "]");

    // set table name 
    if (themeCacheStore.storeThemeTilesInDB(dataSource)) {
      config.setTilesTable(DBThemeCacheStore.THEME_CACHE_TABLE_NAME);
    }
    
    createThemeCacheInstance(theme);
  }
  
  private void createCacheInstanceAndWriteToStore(TiledTheme theme) throws OMSException {
    CacheInstanceConfig config = theme.config;
    String dataSource = config.dataSource.toUpperCase();
    if (oms.server.mapDataSourceExists(dataSource) == false)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019") + " [" + dataSource + "]");
    
    boolean storeThemeInDB = true;
    // set table name
    if (themeCacheStore.storeThemeTilesInDB(dataSource)) {
      config.setTilesTable(DBThemeCacheStore.THEME_CACHE_TABLE_NAME);
    } else
      storeThemeInDB = false;
    
    // The name must be set before createThemeCacheInstance, which derives cacheRoot from it.
    config.mapSourceName = getNewThemeCacheName(config.dataSource, storeThemeInDB);
    
    createThemeCacheInstance(theme);    
    // Written to the store only after the instance is built, so a failed creation persists
    // nothing.
    themeCacheStore.addTiledTheme(theme);
    
    // May remove other themes of this data source once it holds more than maxCachedThemeNumber.
    enforceTiledThemeLimit();
  }
  
  private void updateTiledThemeTimestamp(TiledTheme theme) throws OMSException {
    theme.lastUsed = System.currentTimeMillis();
    themeCacheStore.updateLastUsed(theme);
  }
  
  private CoordinateSystem createCoordinateSystem(String csString) {
    if(csString == null)
      return null;
    //use semicolon as the delimiter
    String [] whereToks = csString.split(";");
    // For example, "8307;-180;-90;180;90" gives srid 8307 and the box (-180,-90)-(180,90). The
    // constructor takes minX, maxX, minY, maxY, which is not the string order.
    if (whereToks.length != 5)
      return null;    
    int srid = Integer.parseInt(whereToks[0]);
    double minX = Double.parseDouble(whereToks[1]);
    double minY = Double.parseDouble(whereToks[2]);
    double maxX = Double.parseDouble(whereToks[3]);
    double maxY = Double.parseDouble(whereToks[4]);
    
    SRS srs = PredefinedCacheConfigList.getSRS(srid);
    return new CoordinateSystem(srid, srs, minX, maxX, minY, maxY);
  }
  
  private ZoomLevels createZoomLevels(CoordinateSystem coordSys, String zoomLevelStr) {
    if(zoomLevelStr == null)
      return null;
    //use semicolon as the delimiter, a colon between the x and y ratio
    String [] toks = zoomLevelStr.split(";");
    // Only a string made of nothing but delimiters, such as ";;", yields no tokens.
    if (toks.length < 1)
      return null;
    
    ZoomLevels zoomLevels = new ZoomLevels();
    for (int i=0; i< toks.length; i++) {
      // For example, "2;4:8" gives two levels, with ratios (2,2) and (4,8). An empty token reaches
      // parseDouble and throws.
      String [] rats = toks[i].split(":");
      if (rats.length < 1)
        return null;
      double ratX = Double.parseDouble(rats[0]);
      double ratY = (rats.length == 1) ? ratX : Double.parseDouble(rats[1]);
      ZoomLevelDefinition zoomLevel = new ZoomLevelDefinition(coordSys, tileImageWidth, tileImageHeight, ratX, ratY);
      zoomLevels.addZoomLevel(zoomLevel);
    }
    
    return zoomLevels;
  }
  
  private void createThemeCacheInstance(TiledTheme theme) throws OMSException {
    CacheInstanceConfig config = theme.config;
    // For example, the name L1 gives themeCacheRoot + "L1" + separator, so each theme gets its own
    // directory.
    config.cacheRoot = themeCacheRoot + config.mapSourceName + File.separator;
    MapCache cache = new MapCache(config);
    theme.tileLayerName = cache.config.mapSourceName;        
    theme.cache = cache;
    
    // set the theme name from the first theme if it is of type 1
    MapRequest req = theme.config.createMapRequest();
    ThemeDescriptor [] themes = req.getMapDefinition().getThemes();
    // theme.theme changes only when the first theme has type 1. Otherwise it keeps its prior
    // value.
    if (themes != null && themes.length > 0 && themes[0].type == 1)
      theme.theme = themes[0].name;
  }
  
  private void loadThemeCaches() {
    themeCacheTable = themeCacheStore.getTiledThemeTable();
    TiledTheme [] themeCacheList = themeCacheTable.getAllTiledThemes();
    if (themeCacheList == null || themeCacheList.length == 0) {
      // Tables are populated even when the store is empty, so lookups work from the start.
      themeCacheTable.populateAllTables();
      return;
    }
    
    for (int j=0; j<themeCacheList.length; j++) {      
      TiledTheme theme = themeCacheList[j];
      String configStr = theme.configStr;
      // continue skips only this entry; later entries are still loaded.
      if (configStr == null)
        continue;
      try {
        CacheInstanceConfig config = new CacheInstanceConfig(configStr);
        if (theme.dataSource != null)
          config.dataSource = theme.dataSource;
        theme.config = config;
        this.createCacheInstanceForTiledTheme(theme);
      } catch (OMSException oe) {
        // do nothing but log it
        log.log(Level.WARNING, "Cannot load theme cache." + configStr, oe);
      }
    }
    
    themeCacheTable.populateAllTables();
    // Applied at load time, so a lowered limit prunes stored themes on startup.
    enforceTiledThemeLimit();
  }
  
  private  String getNewThemeCacheName(String dataSource, boolean storeThemeInDB) throws OMSException {
    return themeCacheStore.getNextThemeTileLayerName(dataSource);
  }
  
  /**
   * Order matters. If the store removal throws, the tiles and the table entry both remain.
   */
  private void removeTiledTheme(TiledTheme theme) throws OMSException {
    themeCacheStore.removeTiledTheme(theme);   
    theme.config.tileStorage.deleteAllTiles();
    
    themeCacheTable.removeTiledTheme(theme);         
  }
  
  private void enforceTiledThemeLimit() {
    ArrayList<TiledTheme> [] dsList = themeCacheTable.getSortedThemeListByDS();
    if (dsList == null || dsList.length == 0)
      return;
    
    for (int i=0; i< dsList.length; i++) { 
      ArrayList<TiledTheme> cachedThemes = dsList[i];
      while (cachedThemes.size() > maxCachedThemeNumber) {
        // Taking the entry off the local list first lets the loop end even when removeTiledTheme
        // fails. The themes dropped are the last ones in the table's sort order.
        TiledTheme theme = cachedThemes.remove(cachedThemes.size() - 1);
        log.info("Maximum number of tiled themes has reached. Remove tiled theme:" + 
                  theme.tileLayerName + ", " + theme.theme);
        try {
          removeTiledTheme(theme);  
        } catch (OMSException e) {
          log.log(Level.SEVERE, "Cannot remove theme:" + 
                theme.tileLayerName + ", " + theme.theme, e);
        }
      }
    }    
  }
  
}

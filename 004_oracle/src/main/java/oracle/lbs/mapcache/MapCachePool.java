/*
 * Keeps the registered map caches in two static tables and finds them, or creates them on demand,
 * when asked. cachePool maps the upper-cased key "DATASOURCE.MAPSOURCE" to each cache.
 * dataSourcePool maps an upper-cased data source name to a list holding only that source's
 * internal caches, and base-map lookups scan that list. When a lookup misses, getMapCache loads
 * configs for the data source through ConfigLoader, registers the ones not yet in cachePool via
 * createMapCache, then repeats the lookup. Because both tables are static, every instance shares
 * them, and each add or remove has to touch both so they stay in step.
 */
package oracle.lbs.mapcache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.CacheServerConfig;
import oracle.lbs.mapcache.config.ConfigLoader;
import oracle.lbs.mapserver.oms;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

public class MapCachePool {
	private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);
	/** A pool for caches by names like "datasource.mapsource", used for fast locating a MapCache by the specified names */
	private static Hashtable cachePool =new Hashtable(20);
	/** A pool for caches by names like "datasource", which stores the internal MapCaches of a data source. It is used to get a MapCache by base map name or map source name */
	private static Hashtable dataSourcePool =new Hashtable(20);
	
	/**
	 * Clears both shared tables first, so building a pool drops every cache that any earlier
	 * instance registered; a null config list leaves the pool empty.
	 */
	public MapCachePool(CacheServerConfig csConfig){
		cachePool.clear();
		dataSourcePool.clear();
		CacheInstanceConfig[] configs = csConfig.getCacheConfigList();
		if(configs!=null){
			for(int i=0; i<configs.length; i++){
				createMapCache(configs[i]);
			}
		}		
	}
	
	public MapCache getMapCacheByName(String dataSource,String mapSourceName) throws OMSException{
		if(mapSourceName == null || dataSource == null)
			return null;
		
		// Upper-casing makes the lookup case-insensitive, e.g. "ds" and "Roads" both give
		// "DS.ROADS"; the inputs are not trimmed here, unlike in getMapCache.
		MapCache cache = (MapCache)cachePool.get((dataSource+"."+mapSourceName).toUpperCase());
		if(cache==null)
			return getMapCache(dataSource,null,mapSourceName,-1);
		return cache;
	}

	public MapCache getMapCacheByBaseMap(String dataSource,String baseMap,int srid)  throws OMSException{
			return getMapCache(dataSource,baseMap,null,srid);
	}

	/**
	 * Returns the data source's internal caches whose base map matches ignoring case, possibly as
	 * an empty list; it returns null for blank arguments or an unknown data source. It never loads
	 * configs, so it only sees caches already registered.
	 */
	public ArrayList getMapCachesByBaseMap(String dataSource,String baseMap){
		dataSource = cleanString(dataSource);
		if(dataSource==null)
			return null;
		baseMap = cleanString(baseMap);
		if(baseMap==null)
			return null;
		
		ArrayList baseMapPool = (ArrayList)dataSourcePool.get(dataSource.toUpperCase());
		// A known data source with no internal caches yet gets an empty list stored, so later
		// calls skip the dataSourceExists server query.
		if(baseMapPool==null){
			if(dataSourceExists(dataSource)){
				baseMapPool=new ArrayList(20);
				dataSourcePool.put(dataSource.toUpperCase(), baseMapPool);
			}else{
				return null;				
			}
		}
		ArrayList cacheList = new ArrayList(1);
		for(int i=0;i<baseMapPool.size();i++){
			MapCache cache =(MapCache) baseMapPool.get(i);
			if(baseMap.equalsIgnoreCase(cache.config.baseMap)){
				cacheList.add(cache);
			}
		}						
		return cacheList;
	}
	
	/**
	 * Needs a non-blank data source and at least one of base map or map source name after
	 * trimming; srid <= 0 matches any coordinate system. With only a map source name, the list
	 * search is skipped and configs are always loaded.
	 */
	private MapCache getMapCache(String dataSource,String baseMap,String mapSourceName,int srid)  throws OMSException{
		dataSource = cleanString(dataSource);
		if(dataSource==null)
			return null;
		baseMap = cleanString(baseMap);
		mapSourceName = cleanString(mapSourceName);
		
		if(baseMap==null && mapSourceName==null)
			return null;
		
		ArrayList baseMapPool = (ArrayList)dataSourcePool.get(dataSource.toUpperCase());
		if(baseMapPool==null){
			if(dataSourceExists(dataSource)){
				baseMapPool=new ArrayList(20);
				dataSourcePool.put(dataSource.toUpperCase(), baseMapPool);
			}else{
				return null;				
			}
		}		
		MapCache cache = null;
		if(baseMap!=null){
			cache = getInternalCacheFromList(baseMapPool,baseMap, mapSourceName,srid);
		}
		
		if(cache==null){
			// no matching map cache yet
			// let's read configurations from the data source and create map caches for it
			ArrayList configs = null;
			// With a base map, only that base map's configs are loaded; otherwise all configs of
			// the data source are loaded.
			if(baseMap!=null)
				configs = ConfigLoader.loadConfigsFromDataSource(dataSource,baseMap);
			else
				configs = ConfigLoader.loadConfigsFromDataSource(dataSource);
				
			if(configs!=null){
				for(int i=0; i<configs.size(); i++){
					CacheInstanceConfig config = (CacheInstanceConfig)configs.get(i);
					// Configs already registered are skipped, so existing caches are kept rather
					// than replaced.
					cache = (MapCache)cachePool.get((config.dataSource+"."+config.mapSourceName).toUpperCase());
					if(cache==null){
						createMapCache(config);
					}
				}								
				// The retry searches the same list object that createMapCache appended to, as long
				// as the loaded configs carry this data source name; a null config list falls
				// through and returns null.
				if(baseMap!=null){
					return getInternalCacheFromList(baseMapPool,baseMap, mapSourceName,srid);
				}else{
					cache = (MapCache)cachePool.get((dataSource+"."+mapSourceName).toUpperCase());
					return cache;
				}
			}
		}
		return cache;
	}
	
	
	/**
	 * Stores the cache under the upper-cased key, replacing any cache already under that key, and
	 * also appends internal caches to their data source's list. If the MapCache constructor throws
	 * OMSException, the error is logged, nothing is registered and null is returned.
	 */
	public MapCache createMapCache(CacheInstanceConfig config){
		MapCache cache =null;
		try{
			cache= new MapCache(config);
			String mapSource = config.mapSourceName.toUpperCase();
			cachePool.put((config.dataSource+"."+mapSource).toUpperCase(), cache);
			if(config.isInternal){
				String dataSource = config.dataSource.toUpperCase();				
				ArrayList baseMapPool = (ArrayList)dataSourcePool.get(dataSource.toUpperCase());
				if(baseMapPool==null){
					baseMapPool=new ArrayList(20);
					dataSourcePool.put(dataSource.toUpperCase(), baseMapPool);
				}
				baseMapPool.add(cache);
			}
		}catch(OMSException e){
			log.log(Level.SEVERE,e.getMessage(),e);
		}
		return cache;
	}
	/**
	 * The old cache is dropped from both tables first, so if creating the new one fails, nothing
	 * stays registered under the name and null is returned.
	 */
	public MapCache redefineMapCache(CacheInstanceConfig config){
		removeMapCache(config.dataSource, config.mapSourceName);
		return createMapCache(config);
	}
	
	/**
	 * The array follows the Hashtable's iteration order, not insertion order.
	 */
	public MapCache[] getAllMapCaches(){
		Collection cacheCol = cachePool.values();
		if(cacheCol==null)
			return new MapCache[0];
		
		MapCache[] cacheArray =  new MapCache[cacheCol.size()];
		return (MapCache[])cacheCol.toArray(cacheArray);
	}
	
	/**
	 * Compares the config's data source ignoring case and skips caches that have no config.
	 */
	public MapCache[] getMapCachesByDataSource(String dataSource){
		if(dataSource == null)
			return new MapCache[0];
		Collection cacheCol = cachePool.values();
		if(cacheCol==null)
			return new MapCache[0];
		MapCache[] cacheArray = new MapCache[cacheCol.size()];
		MapCache[] allCaches = (MapCache[])cacheCol.toArray(cacheArray); 
		
		ArrayList<MapCache> dsrcCaches = new ArrayList<MapCache>(); 
		for(int i=0; i<allCaches.length; i++) {
			MapCache mc = (MapCache)allCaches[i]; 
			if(mc.getConfig() != null && 
			   dataSource.equalsIgnoreCase(mc.getConfig().getDataSource())) {
				dsrcCaches.add(mc);
			}
		}
		return dsrcCaches.toArray(new MapCache[dsrcCaches.size()]);
	}
	
	
	/**
	 * Builds its key the same way createMapCache does, and also drops internal caches from their
	 * list so base-map lookups cannot return them; returns null when nothing matched.
	 */
	public MapCache removeMapCache(String dataSource, String mapSourceName){
		MapCache cache = (MapCache)cachePool.remove((dataSource+"."+mapSourceName).toUpperCase());
		if(cache!=null){
			if(cache.config.isInternal){
				ArrayList baseMapPool = (ArrayList)dataSourcePool.get(cache.config.dataSource.toUpperCase());
				if(baseMapPool != null)
					baseMapPool.remove(cache);
			}
		}		
		return cache;
	}
	
	/**
	 * Empties the list but leaves it in dataSourcePool, so later lookups treat the data source as
	 * known without asking the server. Removal runs over a snapshot array, which allows cachePool
	 * to change during the loop; dataSource must not be null.
	 */
	public void removeMapCachesByDataSource(String dataSource){
		ArrayList baseMapPool = (ArrayList)dataSourcePool.get(dataSource.toUpperCase());
		if(baseMapPool!=null){
			baseMapPool.clear();
		}
			Object[] all = cachePool.values().toArray();
			if(all!=null){
				for(int i=0;i<all.length;i++){
					if(dataSource.equalsIgnoreCase(((MapCache)all[i]).config.dataSource))
						cachePool.remove((((MapCache)all[i]).config.dataSource+"."+((MapCache)all[i]).config.mapSourceName).toUpperCase());
				}
			}
	}
	
	/**
	 * Stops each cache's fetchers before emptying both tables.
	 */
	public void clear(){
		MapCache[] caches = getAllMapCaches();
		if(caches!=null){
			for(int i=0; i<caches.length;i++){
				caches[i].stopAllFetchers();
				caches[i] = null;
			}
		}
		cachePool.clear();
		dataSourcePool.clear();
	}
	
	
	/**
	 * The first match in list order wins, and srid <= 0 accepts any coordinate system. E.g. base
	 * map "roads", a null map source name and srid 4326 return the first cache with base map
	 * "ROADS" in 4326.
	 */
	private MapCache getInternalCacheFromList(ArrayList cacheList,String baseMap,String mapSourceName,int srid){
		if(cacheList==null)
			return null;
		if(baseMap==null && mapSourceName==null)
			return null;
		for(int i=0;i<cacheList.size();i++){
			MapCache cache =(MapCache) cacheList.get(i);		
			if(srid<=0 || cache.config.coordinateSystem.srid==srid){
				if(baseMap==null){
					if(mapSourceName.equalsIgnoreCase(cache.config.mapSourceName))
					return cache;
				}else if(mapSourceName==null ){
					if(baseMap.equalsIgnoreCase(cache.config.baseMap))
						return cache;
				}else if ( baseMap.equalsIgnoreCase(cache.config.baseMap) && mapSourceName.equalsIgnoreCase(cache.config.mapSourceName)) {
					return cache;
				}
			}
		}			
		return null;
	}
	
	/**
	 * Turns blank or whitespace-only strings into null, so callers need only one null check.
	 */
	private static String cleanString(String str){
		if(str!=null){
			str=str.trim();
			if(str.length()==0)
				str=null;
		}
		return str;
	}
	/**
	 * Compares ignoring case against the server's data source names; if listing them fails, it
	 * logs a warning and reports false.
	 */
	private boolean dataSourceExists(String ds){
		String[] dsList=null;
		try{
			dsList = oms.server.listDataSourceNames();
		}catch (OMSException oe){
			log.log(Level.WARNING, "Failed to load data sources!",oe);
		}
		
		if(dsList!=null){
			for(int i=0; i < dsList.length;i++){
				if( dsList[i].equalsIgnoreCase(ds))
					return true;
			}
		}		
		return false;
	}
}

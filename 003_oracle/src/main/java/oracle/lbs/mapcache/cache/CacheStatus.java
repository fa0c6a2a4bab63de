package oracle.lbs.mapcache.cache;

import oracle.lbs.mapcache.config.CacheInstanceConfig;

/**
 * This class records the cache status for a specific cache instance.
 * 
 */

public class CacheStatus
{
  //Tells whether the cache is ready.  A cache is NOT ready
  //if it is not initialized or in the process of initializing
  boolean ready = true;

  //Tells whether the adapter-based cache is ready.  This has
  //no meaning for an internal cache.
  boolean adapterReady = true;

  //Tells whether the map server for metadata is online
  boolean isOnLine = true;

  //The maximum disk space allowed for this cache
  long maxDiskSpace = 0L;

  //The disk space used by this cache
  long usedDiskSpace = 0L;
    
  //A description of the zoom levels
  String zoomLevelsDesc = null;

  //The configuration for this map cache instance
  CacheInstanceConfig config = null;


  /**
   * maxDiskSpace and usedDiskSpace are kept but not written by toXMLString.
   */
  public CacheStatus(CacheInstanceConfig config,
		     boolean ready, boolean adapterReady,
		     boolean isOnLine, long maxDiskSpace,
		     long usedDiskSpace)
  {
    this.config = config;

    this.ready = ready;
    this.adapterReady = adapterReady;
    this.isOnLine = isOnLine;
    this.maxDiskSpace = maxDiskSpace;
    this.usedDiskSpace = usedDiskSpace;
    this.zoomLevelsDesc = zoomLevelsDesc;
  }

  /**
   * Returns an XML representation of the status
   */
  public String toXMLString()
  {
    //For the time being, we use the current cache instance status
    String status = null;
    // Internal caches ignore adapterReady; for external ones "adapter not ready" is reported only
    // when the cache itself is ready.
    if (config.isInternal)
    {
      if (ready)
	status = "ready";
      else
	status = "not ready";
    }
    else
    {
      if (ready)
      {
	if (adapterReady)
	  status = "ready";
	else
	  status = "adapter not ready";
      }
      else
	status = "not ready";
    }

    // Internal caches emit base_map, external ones service_url and adapter_class_path; zoom_levels
    // holds the number of levels, not their description.
    return("<cache_instance data_source=\"" +
	   config.dataSource + "\" name=\"" +
	   config.mapSourceName + "\" type=\"" +
	   (config.isInternal?
	    ("internal\" base_map=\"" + config.baseMap + "\" "):
	    ("external\" service_url=\"" + config.externalMapServiceURL + "\" adapter_class_path=\""+config.adapterClassPath+"\" ")) +
	   "zoom_levels=\"" +
	   config.zoomLevels.getZoomLevelsCount() +
	   "\" status=\"" +
	   status +
	   "\" online=\"" +
	   isOnLine + "\"" +
	   "/>");
  }
}

/*
 * Theme that draws tiles from a map cache, either a cache instance found on the local cache server
 * or an external tile server reached by URL. The constructor splits an optional data-source prefix
 * off the map source name, builds the definition and producer, and takes the SRID from the cache
 * configuration when a local cache exists. Without a URL and without a local cache, it returns
 * early with no definition or producer set. cacheInstanceExists reports only whether a local cache
 * was found.
 */
package oracle.sdovis;

import java.awt.geom.Rectangle2D;
import java.util.Properties;

import oracle.lbs.mapcache.MCSServlet;
import oracle.lbs.mapcache.cache.MapCache;
import oracle.mapviewer.share.OMSException;
import oracle.sdovis.theme.MapCacheThemeDefinition;
import oracle.sdovis.theme.MapCacheThemeProducer;

/**
 * A Theme that is based on map cache data.
 */
public class MapCacheTheme extends Theme
{
  String mapSourceName = null;
  String dataSource = null;
  private MapCache cache    = null;
  int srid                  = 0;
 
  /**
   * the map window of this theme.
   */
  private Rectangle2D mapWindow = null;
  
  /**
   * the flag that tells us if map scales snap to the cached scales
   */
  private boolean snapToCachedScale = false;
  
  /**
   * the URL of the external map caching services. 
   */
  private String   externalMapviewerURL;
  
  private java.util.Properties parameters = null;
  
  public MapCacheTheme(String themeName, String dataSource, String mapSource, boolean snapToCachedScale, String tileServerURL, java.util.Properties parameters)
    throws OMSException
  {        
    // A name such as ds.tiles gives data source ds and tile layer tiles; a dot at index 0 is not
    // treated as a separator, so the whole string becomes the layer name and the dataSource
    // argument is used.
    int dotIdx = mapSource.indexOf(".");
    if (dotIdx > 0)
    {
      mapSourceName = mapSource.substring(dotIdx + 1);
      this.dataSource= mapSource.substring(0, dotIdx);
    }
    else
    {
      mapSourceName  = mapSource;
      this.dataSource= dataSource;
    }
    
    if (tileServerURL != null)
    {
      // Trimming and appending a slash make the stored base URL always end in /.
      tileServerURL = tileServerURL.trim(); //important!
      if (!tileServerURL.endsWith("/"))
        tileServerURL = tileServerURL + "/";
    }
    
    this.externalMapviewerURL= tileServerURL;
    // A local cache is looked up only when no external URL is given.
    if (tileServerURL == null)
    {
      //try to obtain a direct reference to the cache instance 
      cache= MCSServlet.server.getMapCacheByName(this.dataSource, mapSourceName);
      
      //without a valid cache instance it does not make sense to continue
      if(cache == null)
        return; 
    }
    
    // The definition receives the full map source string, prefix included, not the split layer
    // name.
    MapCacheThemeDefinition def= new MapCacheThemeDefinition(themeName, mapSource, tileServerURL);
    setDefinition(def);
    
    setProducer(new MapCacheThemeProducer(this));
    
    this.snapToCachedScale= snapToCachedScale;
    
    if (cache != null)
      srid = cache.config.coordinateSystem.srid;
    
    this.parameters = parameters;
  }
  
  public boolean isTextLabelPresent()
  {
      return false;
  }
   
  public boolean cacheInstanceExists()
  {
      if(cache == null)
        return false;
      else
        return true;     
  }

  /**
   *  @return Returns Spatial Reference ID for the coordinate system used for this theme.
   *
   */  
  public int getSRID()
  {
    // With a local cache, the SRID from its configuration wins; otherwise the definition's SRID is
    // used, or 0 once destroy has cleared the definition.
    if(cache != null)
      return srid;

    if (definition != null)
        return definition.getSrid();
    else
        return 0;
  }
  
  public MapCache getCacheInstance()
  {
      return cache;
  }
  
  public void setMapWindow(Rectangle2D window)
  {
    mapWindow = window;
  }
  
  public Rectangle2D getMapWindow()
  {
    return mapWindow;
  }
  
  public boolean snapToCachedScale()
  {
    return snapToCachedScale;
  }
  
  public String getExternalMapViewerURL()
  {
    return externalMapviewerURL;
  }
  
  public void setExternalMapViewerURL(String mvServer)
  {
    externalMapviewerURL = mvServer;
  }
  
  public String  getTileResizingOption()
  {
    return decorator.tileResizingOption;
  }
  
  public void setTileResizingOption(String tileResizingOption_)
  {
    decorator.tileResizingOption= tileResizingOption_;
  }
  
  public String getTileLayerName()
  {
    return mapSourceName;
  }
  
  public void setTileLayerName(String name)
  {
    mapSourceName = name;
  }
  
  public String getDataSourceName()
  {
      // Falls back to the Theme's own data source when neither a prefix nor the constructor
      // argument supplied one.
      if (dataSource == null)
          return super.getDataSourceName();
      else
          return dataSource;
  }
  public void setDataSource(String dsrc)
  {
      dataSource = dsrc;
  }
  
  public String getParameter(String name)
  {
    if (parameters != null)
      return parameters.getProperty(name);
    
    return null;
  }
  
  /**
   * The producer is destroyed and the decorator and definition are cleared, so the theme is not
   * usable after this call.
   */
  public void destroy()
  {
      decorator= null;
      
      producer.destroy();
      
      definition= null;
  }
}

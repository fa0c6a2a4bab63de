package oracle.lbs.mapcache.cache;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.logging.Logger;

import oracle.lbs.mapcache.MapCachePool;
import oracle.lbs.mapcache.MapCacheRequest;
import oracle.lbs.mapcache.ThemeCachePool;
import oracle.lbs.mapcache.theme.TiledTheme;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

/**
 * This class assemble normal or theme map tiles into one tile with lot of different
 * transparant tiles
 * 
 */

public class TileAssembler
{
  private static Logger log;
  private MapCachePool mapCachePool;
  private ThemeCachePool themeCachePool;

  static
  {
    log =
        LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);
  }

  public TileAssembler(MapCachePool cachePool, ThemeCachePool themeCachePool)
  {
    this.mapCachePool = cachePool;
    this.themeCachePool = themeCachePool;
  }
  
  /**
   * The request's expiry ends up as the smallest httpHeaderExpires of the layers, and lastModified
   * as the newest tile time.
   */
  public Tile assembleTile(MapCacheRequest req) throws OMSException
  {
    MapCache[] cacheList = getCacheList(req);
    if (cacheList == null || cacheList.length == 0)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-06047")+"("
                + req.dataSource + "." + req.mapSourceName + ")");
      
    Tile[] tiles = new Tile[cacheList.length];
    for (int i = 0; i < cacheList.length; i++)
    {
      if (cacheList[i] != null)
      {
        // Zero on the request means unset. Example: request 0, layers 600 and 300 give 300.
        if (req.httpHeaderExpires == 0 ||
            req.httpHeaderExpires > cacheList[i].config.httpHeaderExpires)
        {
          req.httpHeaderExpires = cacheList[i].config.httpHeaderExpires;
        }
        
        //Determine how the request specifies the tile:
        //by mesh code, tile coordinates or mesh position
        if (req.meshCode != null)
          tiles[i] = cacheList[i].getTile(req.zoomLevel,
                      req.meshCode,
                      req.servletRequest);
        else if (req.tileX != null &&
            req.tileY != null)
          tiles[i] = cacheList[i].getTile(req.zoomLevel,
                      req.tileX.doubleValue(),
                      req.tileY.doubleValue(),
                      req.servletRequest);
        else if (req.meshX != null &&
           req.meshY != null)
          tiles[i] = cacheList[i]
                .getTile(req.zoomLevel,
                      req.meshX.longValue(),
                      req.meshY.longValue(),
                      req.servletRequest);
        else
          throw new OMSException(MSBundle.
                                 getMsg("MAPVIEWER-06044"));
  
        //Update the last modified date of the tile map
        if (req.lastModified < tiles[i].getLastModified())
        {
          req.lastModified = tiles[i].getLastModified();
        }
      }
    }
    
    //A single tile needs no assembling
    if (tiles.length == 1 && tiles[0] != null)
    {
      return tiles[0];
    }
    
    //We need to assembly the tile.
    //First create a new container image and then assemble all together
    int w = tiles[0].getTileDefinition().getImageWidth();
    int h = tiles[0].getTileDefinition().getImageHeight();
    
    // ARGB keeps the transparency of the layers being overlaid.
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = image.createGraphics();
    
    for (int i=0; i<tiles.length; i++)
    {
      g2.drawImage(tiles[i].getTileImage(), 0, 0, null);
    }
    // The result is a clone of the first tile carrying the combined image; its encoded bytes are
    // cleared so they no longer hold only the first layer.
    Tile t = (Tile)tiles[0].clone();
    t.setTileImage(image);
    t.setTileImageBytes(null);
     
    return t;
  }
  
  private MapCache[] getCacheList(MapCacheRequest req) throws OMSException
  {
    MapCache[] cacheList = null;
    if (req.getTileLayerList() == null)
    {
      //We expect a mapSourceName here, that is the tile layer name
      //to be retrieved
      cacheList = new MapCache[1];
      cacheList[0] =
          mapCachePool.getMapCacheByName(req.dataSource,
                      req.mapSourceName);
      // The theme cache fallback is tried only when no data source was given and the name is a
      // valid theme cache name.
      if (cacheList[0] == null
          && req.dataSource == null
          && TiledTheme.isValidThemeCacheName(req.mapSourceName))
      {
        //May be it's a theme cache
        cacheList[0] =
            themeCachePool.getThemeCacheByRegisteredID(req.mapSourceName);
      }
  
      if (cacheList[0] == null)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-06047") + "(" + req.dataSource + "." + req.mapSourceName + ")");
    }
    else
    {
      //We expect multiple tile layers to be retrieved
      //This can contain theme cache objects!
      String[] cacheNameList = req.getTileLayerList();
      // Each name carries its own data source; one unresolved name fails the whole request.
      cacheList = new MapCache[cacheNameList.length];
      for (int i = 0; i < cacheNameList.length; i++)
      {
        cacheList[i] =
            mapCachePool.getMapCacheByName(MapCacheRequest
                .getDSFromMapSourceName(cacheNameList[i]),
                MapCacheRequest.getNameFromMapSourceName(cacheNameList[i]));
        if (cacheList[i] == null
            && TiledTheme.isValidThemeCacheName(cacheNameList[i]))
        {
          cacheList[i] =
              themeCachePool.getThemeCacheByRegisteredID(cacheNameList[i]);
        }          
        
        if (cacheList[i] == null)
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-06047") + "(" + cacheNameList[i] + ")");
      }
    }
    return cacheList;
  }
}

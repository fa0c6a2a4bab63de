/*
 * Produces the image for one cache tile, either by rendering it on the map server or by reading it
 * from an external adapter, and makes concurrent requests for the same tile share one fetch. run
 * calls fetchTile and then finish, which records the outcome, hands the fetcher back to its pool
 * if there is one, and wakes threads blocked in waitForTile. fetchTile widens the tile's bounding
 * box by a clipping buffer clamped to the coordinate system, fetches that larger window, then
 * crops or pastes the result into a tile-sized image and realigns any UTFGrid text. The tile's own
 * box and size are changed only for the duration of the fetch and are restored afterwards.
 */
package oracle.lbs.mapcache.cache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import oracle.lbs.mapcache.admin.TileAdminTask;
import oracle.lbs.mapcache.admin.TileAdminTaskManager;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.TileLayerTheme;
import oracle.lbs.mapcache.util.Util;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.MapResponse;
import oracle.lbs.mapserver.oms;
import oracle.mapviewer.share.LabelingHints;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.style.TextStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.StyleFactory;
import oracle.sdovis.VisContext;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleText;

/**
 * Fetch tile image.
 *
 */
public class TileFetcher extends Thread
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

  /**
   * Tile being produced; it is set to null once its fetched flag has been recorded, so a fetcher
   * handles a single tile.
   */
  private Tile tile          = null;
  /**
   * Whether the caller wants the finished image kept in memory on the tile as well as saved.
   */
  private boolean fetchImage = false;

  private CacheInstanceConfig cacheConfig = null;
  /**
   * Stays null with the second constructor; fetchTile and finish then update the tile directly
   * instead of going through a pool.
   */
  private TileFetcherPool pool            = null;

  /**
   * Table shared by all fetchers so a tile already in progress is waited on rather than fetched
   * twice.
   */
  private SynchronizedTileTable tilesBeingFetched = null;

  /**
   * Set only by run when fetchTile throws; hasError and finish read it.
   */
  public OMSException exception = null;
  public boolean fetched   = false;
  public TileAdminTask task     = null;

  /**
   * Set when the widened window clamps to a non-positive pixel size, so finish marks the tile as
   * having no data instead of fetched.
   */
  private boolean noDataFlag = false;

  /**
   * Pooled fetcher: it uses the pool's global in-progress table, and finish reports back to the
   * pool.
   */
  public TileFetcher(TileFetcherPool fetcherPool,
                     Tile tile,
                     CacheInstanceConfig config,
                     boolean fetchImage,
                     TileAdminTask task)
  {
    this.tile         = tile;
    this.fetchImage   = fetchImage;
    this.cacheConfig  = config;
    this.pool         = fetcherPool;
    this.tilesBeingFetched = pool.globalTilesBeingFetched;
    this.task = task;
  }

  /**
   * Standalone fetcher with a caller-supplied in-progress table and no pool.
   */
  public TileFetcher(SynchronizedTileTable tilesBeingFetched,
                     Tile tile,
                     CacheInstanceConfig config,
                     boolean fetchImage,
                     TileAdminTask task)
  {
    this.tile         = tile;
    this.fetchImage   = fetchImage;
    this.tilesBeingFetched = tilesBeingFetched;
    this.cacheConfig  = config;
    this.task         = task;
  }

  /**
   * Blocks on this fetcher's monitor, which finish notifies. It returns only once fetched is true,
   * and an interrupt is caught so the loop just waits again.
   */
  public synchronized void waitForTile()
  {
    while (!fetched)
    {
      try
      {
        log.finer("Waiting for tile:" + tile.toString());
        wait();
        log.finer("Waiting ended for tile:" + tile.toString());
      }
      catch (Exception e)
      {}
    }
  }

  /**
   * Any exception from fetchTile becomes an OMSException naming the map source, zoom level and
   * mesh code, and finish runs after either outcome.
   */
  @Override
  public void run()
  {
    try
    {
      fetchTile();
    }
    catch (Exception oe)
    {
      exception = new OMSException(
        "Failed to fetch tile image."
        + "(" + cacheConfig.mapSourceName + "," + tile.getZoomLevel() + "," + tile.getMeshCodeStr() + ")",
        oe);
    }
    finish();
  }
  
  /**
   * Public method for fetching map tile.
   * 
   * @throws Exception
   */
  public void fetchTile() throws Exception
  {
    // The box and size are captured before any change so the finally block can always put them
    // back.
    Exception e = null;
    Rectangle2D oldBox                 = tile.getTileBoundingBox();
    int         oldWidth               = tile.getTileImageWidth();
    int         oldHeight              = tile.getTileImageHeight();

    try
    {
      // A non-null result means another fetcher already has this tile in progress; this call then
      // waits for it instead of fetching again.
      Tile t = tilesBeingFetched.getAndAdd(tile);

      if (t != null)
      {
        log.finer("Waiting for tile:" + tile.toString());
        t.waitForTile();
        log.finer("Waiting finished for tile:" + tile.toString());
      }

      // Nothing is fetched when the other fetch succeeded, and its failure is rethrown as this
      // fetch's failure.
      if ((t == null) || t.tileIsFetched() == false)
      {
        if (t != null)
        {
          throw new OMSException("Failed to fetch tile image.");
        }

        // We add clipping buffer to the requested window.
        double clippingBuffer =
          cacheConfig.clippingBuffer * tile.getTileBoundingBox().getWidth() / tile.getTileImageWidth();
        // The buffer is given in pixels and converted to map units per side: a 1000-unit box at
        // 256 px with a 32 px buffer widens each edge by 125 units.
        double minX           = tile.getTileBoundingBox().getMinX() - clippingBuffer;
        double minY           = tile.getTileBoundingBox().getMinY() - clippingBuffer;
        double maxX           = tile.getTileBoundingBox().getMaxX() + clippingBuffer;
        double maxY           = tile.getTileBoundingBox().getMaxY() + clippingBuffer;

        // Records whether any edge was clamped, because a clamped window also needs cropping and
        // pasting afterwards.
        boolean adjusted = false;

        // Only when the requested window is larger than MCS's coordinate system, we need to adjust the buffer so it fall
        // in the MCS's coordinate system. Otherwise we use the unadjusted buffer.
        if (minX < cacheConfig.coordinateSystem.minX)
        {
          minX     = cacheConfig.coordinateSystem.minX;
          adjusted = true;
        }

        if (minY < cacheConfig.coordinateSystem.minY)
        {
          minY     = cacheConfig.coordinateSystem.minY;
          adjusted = true;
        }

        if (maxX > cacheConfig.coordinateSystem.maxX)
        {
          maxX     = cacheConfig.coordinateSystem.maxX;
          adjusted = true;
        }

        if (maxY > cacheConfig.coordinateSystem.maxY)
        {
          maxY     = cacheConfig.coordinateSystem.maxY;
          adjusted = true;
        }

        // Pixel size scales with the window: the 1250-unit widened box gives round(256 * 1250 /
        // 1000) = 320 px. A window lying entirely outside the coordinate system yields zero or
        // less and is treated as having no data.
        int width  = (int) Math.round(oldWidth * (maxX - minX) / tile.getTileBoundingBox().getWidth());
        int height = (int) Math.round(oldHeight * (maxY - minY) / tile.getTileBoundingBox().getHeight());

        oldBox = tile.getTileBoundingBox();

        if ((width > 0) && (height > 0))
        {
          // The tile temporarily carries the larger window and size so fetchInternalMap or
          // fetchExternalMap request exactly that area.
          if (adjusted || (clippingBuffer > 0.0))
          {
            tile.setTileBoundingBox(new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY));
            tile.setTileImageSize(width, height);

            // A clamped or buffered window does not match the tile. Clearing the whole-tile flag
            // makes fetchInternalMap keep the image in memory instead of saving it, and it
            // triggers the blank background below.
            tile.setIsWholeTile(false);
          }

          log.info("Fetch tile:(" + width + "," + height + ")," +
                   "(" + minX + "," + minY + "," + maxX + "," + maxY + ")");

          long startTime = 0;
          startTime = System.currentTimeMillis();
          
          // Internal tiles are rendered by the map server; others come from the configured
          // external adapter.
          if (tile.isInternalTile())
          {
            fetchInternalMap(fetchImage);
          }
          else
          {
            fetchExternalMap(fetchImage);
          }

          log.finer("time spent on fetching tile " + tile.getZoomLevel() + "(" + tile.getTileX() + "," +
                    tile.getTileY() + "):" + (System.currentTimeMillis() - startTime) + "ms.");

          // The fetched image covers the larger window, so the tile's own geometry is restored and
          // the image is composited into a new image of the original tile size.
          if (adjusted || (clippingBuffer > 0.0))
          {
            tile.setTileBoundingBox(oldBox);
            tile.setTileImageSize(oldWidth, oldHeight);

            BufferedImage newImage = null;
            Color         transColor = null;
            
            // An external image with an indexed palette and a transparent index is copied pixel by
            // pixel into an image using the same palette, so the transparent index is preserved.
            if (!tile.isInternalTile() && tile.getTileImage() instanceof BufferedImage)
            {
              BufferedImage bi = (BufferedImage)tile.getTileImage();
              int type = bi.getType();
              
              if (bi.getColorModel() instanceof IndexColorModel)
              {
                IndexColorModel im = (IndexColorModel)bi.getColorModel();
                
                if (im.getTransparentPixel() >= 0)
                {
                  newImage = new BufferedImage(oldWidth, oldHeight, bi.getType(), 
                          (IndexColorModel) bi.getColorModel());
                  transColor = new Color(im.getRGB(im.getTransparentPixel()));
                }
              }
            }
            
            if (newImage == null)
            {
              // Every other case uses the image type derived from the cache configuration.
              newImage = new BufferedImage(oldWidth, oldHeight, Util.getJavaImageFormat(cacheConfig));
            }
            
            Graphics2D g2 = newImage.createGraphics();
            
            // Offsets place the fetched window relative to the tile, and the y offset is measured
            // from the top edge (maxY). With the 125-unit buffer both offsets are -32, so the
            // buffer margins fall outside the new image.
            int offsetX =
              (int) Math.round((minX - oldBox.getMinX()) * oldWidth / oldBox.getWidth());
            int offsetY =
              (int) Math.round((oldBox.getMaxY() - maxY) * oldHeight / oldBox.getHeight());
                        
            // Non-transparent caches get blank-tile background wherever the pasted image does not
            // cover the tile, such as the strip left by a clamped edge.
            if (!cacheConfig.isTransparent() && !tile.isWholeTile())
            {
               // Draw blank tiles as the background.
              drawBlankTileAsBackground(g2, oldWidth, oldHeight);
            }
            
            if (transColor != null)
            {
              // The new image is first filled with the palette's transparent colour so any area
              // not copied stays transparent.
              g2.setBackground(transColor);
              g2.clearRect(0, 0, oldWidth, oldHeight);
              
              BufferedImage bi = (BufferedImage)tile.getTileImage();
              
              // The copy bounds keep both images in range. With offsetX -32, a 320-px source and a
              // 256-px tile, source columns 32 to 287 land on target columns 0 to 255.
              int xStart = (offsetX >= 0) ? 0 : -offsetX;
              int xStop = (offsetX + bi.getWidth() >= oldWidth) ? oldWidth - offsetX : bi.getWidth();
              int yStart = (offsetY >= 0) ? 0 : -offsetY;
              int yStop = (offsetY + bi.getHeight() >= oldHeight) ? oldHeight - offsetY : bi.getHeight();
              
              for (int i = xStart; i < xStop; i++)
              {
                for (int j = yStart; j < yStop; j++)
                {
                  newImage.setRGB(i + offsetX, j + offsetY, bi.getRGB(i, j));
                }
              }
            }
            else
            {
              // Drawing with negative offsets clips the buffer margins; the UTFGrid is then
              // realigned to the same offsets.
              g2.drawImage((Image) tile.getTileImage(), offsetX, offsetY, null);
              
              if (tile.getIsWithUTFGrid()) paddingUTFGrid(offsetX, offsetY);
            }
            
            g2.dispose();
            
            // Must clear old image that may take up a lot of memory.
            tile.clearImage();
            
            // Save the new image.
            if(!tile.isUpperLevelTile())
              tile.saveImage(newImage);

            if (tile.isUpperLevelTile() || fetchImage)
            {
              tile.setTileImage(newImage);
            }
          
            newImage.flush();
            // The tile is marked whole again now that its image matches its own bounds.
            tile.setIsWholeTile(true);
          }
          
          log.finer("Tile " + tile.toString() + " fetched.");

          // An upper-level tile is split into its sub-tiles; an ordinary tile only gets a new
          // modification time.
          if (tile.isUpperLevelTile())
          {
            long startBreakTime = System.currentTimeMillis();
            tile.breakTile();
            log.finer("time spent on saving tile images: " +
                      (System.currentTimeMillis() - startBreakTime) + "ms.");
          }
          else
          {
            tile.setLastModified(System.currentTimeMillis());
          }

          log.finer("total time spent on creating tile " + tile.toString() + ": " +
                    (System.currentTimeMillis() - startTime) + "ms.");
        }
        else
        {
          // No data for the tile when the computed image width or height is not positive.
          noDataFlag = true;
          tilesBeingFetched.remove(tile);
          return;
        }
      }
    }
    catch (Exception oe)
    {
      // The failure is logged and kept in e so cleanup below still runs before it is rethrown.
      log.warning("Failed to fetch tile image.(" + cacheConfig.mapSourceName + 
                  "," + tile.getZoomLevel() + "," + tile.getMeshCodeStr() + ")");
      log.log(Level.WARNING, oe.getMessage(), oe);
      
      e = oe;
      
      // Util.shouldStopTask decides whether this failure should change the admin task's status and
      // be persisted through TileAdminTaskManager.
      if (task != null && Util.shouldStopTask(oe))
      {
        task.setStatus(3);
        TileAdminTaskManager.updateTask(task);
      }
    }
    finally
    {
      // Restore the tile's original size and bounding box.
      tile.setTileBoundingBox(oldBox);
      tile.setTileImageSize(oldWidth, oldHeight);
    }
    
    // Removed from the in-progress table only after the outcome is known, so waiters that wake
    // find a finished tile.
    tilesBeingFetched.remove(tile);

    // Without a pool nothing else records the outcome on the tile, so it is set here.
    if (pool == null)
    {
      if (e == null)
      {
        tile.setFetched(true);
      }
      else
      {
        tile.setFetched(false);
      }

      tile = null;
    }

    if (e != null)
    {
      throw e;
    }
  }

  /**
   * Reads the number between the "rows" key and the following "columns" key in the UTFGrid pack
   * text. It returns -1 after logging a warning if the position check fails or the text between
   * the markers is not an integer.
   */
  private int getGridRows()
  {
    String utfgridPack = tile.getUTFGridPack();
    String prefix = "\"rows\":\"";
    int pos0 = utfgridPack.indexOf(prefix) + prefix.length();
    int pos1 = utfgridPack.indexOf("\",\"columns\":\"");

    if ((pos0 < 0) || (pos1 < 1))
    {
      log.warning("Failed to retrieve the value of UTFGrid rows and columns from the UTFGrid data pack.");
      return -1;
    }
      
    int rows = -1;
    try { rows = Integer.parseInt(utfgridPack.substring(pos0, pos1)); }
    catch(Exception e) { log.warning(e.getMessage()); }
      
    return rows;
  }

  /**
   * Reads the number after the "columns" key, up to the closing quote and brace. It returns -1
   * under the same conditions as getGridRows.
   */
  private int getGridColumns()
  {
    String utfgridPack = tile.getUTFGridPack();
    String prefix = "\",\"columns\":\"";
    int pos0 = utfgridPack.indexOf(prefix) + prefix.length();
    int pos1 = utfgridPack.indexOf("\"}", pos0);

    if ((pos0 < 0) || (pos1 < 0) || (pos1 <= pos0))
    {
      log.warning("Failed to retrieve the value of UTFGrid rows and columns from the UTFGrid data pack.");
      return -1;
    }
      
    int columns = -1;
    try { columns = Integer.parseInt(utfgridPack.substring(pos0, pos1)); }
    catch(Exception e) { log.warning(e.getMessage()); }
      
    return columns;
  }

  /**
   * Rebuilds the UTFGrid pack to match an image that was shifted by the given pixel offsets. Grid
   * rows are tileH / resolution strings of tileW / resolution characters each, so a 256-px tile at
   * resolution 4 has 64 rows of 64 characters.
   */
  private void paddingUTFGrid(int offsetX, int offsetY)
  {
    int columns = getGridColumns();
    int rows = getGridRows();

    CacheInstanceConfig config = tile.getConfig();
    
    if (config != null)
    {
      int resolution = config.getUTFGridResolution();
      int tileW = config.getTileImageWidth();
      int tileH = config.getTileImageHeight();
      
      StringBuilder sb = new StringBuilder();

      int count = 0;
      // Each slot holds one grid row; strBlank is one fully blank row.
      String[] gridAr = new String[tileH / resolution];
      String strBlank = "";

      for (int k = 0; k < tileW / resolution; k++)
        strBlank += " ";

      int start = 0;
      int pos = 0;
      
      String utfgridPack = tile.getUTFGridPack();
      String str1, str2;

      // Each pass handles one "grid" array. The text before it, including its opening marker, is
      // copied unchanged into sb.
      while ((pos = utfgridPack.indexOf("\"grid\":[\"")) > 0)
      {
        sb.append(utfgridPack.substring(start, pos + "\"grid\":[\"".length()));
        utfgridPack = utfgridPack.substring(pos + + "\"grid\":[\"".length());
        start = 0;

        // A downward shift only: the first offsetY / resolution rows are blank. With offsetY 32
        // and resolution 4, rows 0 to 7 are blank and the source fills rows from 8 onwards.
        if ((offsetX == 0) & (offsetY > 0))
        {
          count = 0;
          
          for (int k = 0; k < offsetY / resolution; k++)
          {
            gridAr[k] = strBlank;
            count ++;
          }

          boolean bEnd = false;
          for (int k = offsetY / resolution; k < tileH / resolution; k++)
          {
            // Rows are separated by quote-comma-quote. A separator found after the end-of-grid
            // marker belongs to later text, so the row ends at the closing bracket instead and is
            // the last one.
            pos = utfgridPack.indexOf("\",\"");
            int posSafeGuard = utfgridPack.indexOf("\"]},\"");
            if (pos > posSafeGuard)
            {
              pos = utfgridPack.indexOf("\"]");
              bEnd = true;
            }

            // Each row is truncated or padded with blanks to exactly the tile's column count.
            str1 = utfgridPack.substring(start, pos);
            if (str1.length() > tileW / resolution)
              str1 = str1.substring(0, tileW / resolution);
            str2 = strBlank.substring(0, tileW / resolution - str1.length());
            gridAr[k] = str1 + str2;
            count ++;
            
            if (bEnd)
            {
              utfgridPack = utfgridPack.substring(pos);             
              break;
            }
            else
            {
              // "\",\"" is 3 chars
              utfgridPack = utfgridPack.substring(pos+3);
            }
          }
          // When the source ran out of rows, the last row read is repeated down to the bottom.
          if (count < tileH / resolution && count > 0)
          {
            for (int k = count; k < tileH / resolution; k++)
            {
              gridAr[k] = new String(gridAr[k - 1]);
            }
          }
          
          for (int k = 0; k < tileH / resolution; k++)
          {
            if (k != tileH / resolution - 1)
              sb.append(gridAr[k] + "\",\"");
            else
              sb.append(gridAr[k]);
          }
          // A warning is logged when more than one row was filled by repetition or no row was read
          // at all.
          if (tileH / resolution - count > 1 || count <= 0)
            log.warning("UTFGrid dimension did not add up due to adjusted tile size and grid resolution.");
        }
        else if ((offsetX == 0) & (offsetY == 0))
        {
          count = 0;

          boolean bEnd = false;
          for (int k = 0; k < tileH / resolution; k++)
          {
            pos = utfgridPack.indexOf("\",\"");
            int posSafeGuard = utfgridPack.indexOf("\"]},\"");
            if (pos > posSafeGuard)
            {
              pos = utfgridPack.indexOf("\"]");
              bEnd = true;
            }
            
            str1 = utfgridPack.substring(start, pos);
            if (str1.length() > tileW / resolution)
              str1 = str1.substring(0, tileW / resolution);
            str2 = strBlank.substring(0, tileW / resolution - str1.length());
            gridAr[k] = str1 + str2;
            count ++;
            if (bEnd)
            {
              utfgridPack = utfgridPack.substring(pos);             
              break;
            }
            else
            {
              // "\",\"" is 3 chars
              utfgridPack = utfgridPack.substring(pos+3);
            }
          }

          if (count < tileH / resolution && count > 0)
          {
            for (int k = count; k < tileH / resolution; k++)
            {
              gridAr[k] = new String(gridAr[k - 1]);
            }
          }

          for (int k = 0; k < tileH / resolution; k++)
          {
            if (k != tileH / resolution - 1)
                sb.append(gridAr[k] + "\",\"");
            else
                sb.append(gridAr[k]);
          }
          if (tileH / resolution - count > 1 || count <= 0)
              log.warning("UTFGrid dimension did not add up due to adjusted tile size and grid resolution.");
        }
        else
          log.warning("The UTFGrid padding has not been considered yet! It needs to be handled. ");
      }

      // Everything after the last grid is replaced by a fixed suffix stating the resolution and
      // the row and column counts derived from the tile size.
      sb.append("\"]},\"resolution\":\"" + resolution + "\""
                                + ",\"rows\":\"" + tileH / resolution + "\""
                                + ",\"columns\":\"" + tileW / resolution + "\"}");

      tile.setUTFGridPack(sb.toString());
    }
    else
      log.warning("failed to get cache instance config");
  }
  
  /**
   * Check if there is an error fetching the tile.
   *
   */
  public boolean hasError()
  {
    // Reflects only failures caught by run; a direct call to fetchTile reports failure by throwing
    // instead.
    return (exception != null) ? true : false;
  }

  /**
   * This is the callback called after the tile has been fetched.
  */
  private synchronized void finish()
  {
    // Synchronized so the notifyAll below wakes threads blocked in waitForTile on this fetcher.
    // The pool is released first and receives any exception.
    if (pool != null)
    {
      pool.releaseTileFetcher(this, tile);
    }

    if (exception != null)
    {
      if (pool != null)
      {
        pool.setException(exception);
      }

      fetched = false;
    }
    else 
      if (!noDataFlag)
    {
      fetched = true;
    }
    else
    {
      fetched = false;
      tile.setNoDataFlag(true);
    }

    // A pool-less fetchTile has already cleared the tile reference, so this step applies to pooled
    // fetchers and no-data returns.
    if (tile != null)
    {
      tile.setFetched(fetched);

      tile = null;
    }

    notifyAll();
  }

  /**
   * Fetch internal tile contents.
   *
   * @param fetchImage
   *
   * @throws OMSException
   */
  private void fetchInternalMap(boolean fetchImage) throws OMSException
  {
     // The request covers the tile's current window and size, which fetchTile may have widened
     // beforehand.
     MapRequest request = cacheConfig.createMapRequest();
     request.setDeviceSize(new Dimension(tile.getTileImageWidth(), tile.getTileImageHeight()));
     request.setQueryWindow(tile.getTileBoundingBox().getMinX(), tile.getTileBoundingBox().getMinY(),
                            tile.getTileBoundingBox().getMaxX(), tile.getTileBoundingBox().getMaxY());
     setQueryWindowConstraint(tile,request);

     // Without a base map the request falls back to the configuration's theme list, and it fails
     // if that list is empty too.
     if ((request.getBaseMap() == null) || (request.getBaseMap().trim().length() == 0))
     {
       log.finest("Base map is not defined, themes are to be extracted from tile layer definition.");

       ArrayList<TileLayerTheme> list = cacheConfig.getThemeList();

       if ((list == null) || (list.size() == 0))
       {
         throw new OMSException("base map not specified in map request.");
       }

       request.setThemeList(list);
     }

     if (oms.server == null)
     {
       throw new OMSException("Map server cannot be retrieved.");
     }

     MapResponse response = oms.server.renderMap(request);
     BufferedImage image  = (BufferedImage) response.getImage();

     if (image == null)
       throw new OMSException("Null map image!");
     
     // A whole-tile image is saved at once, along with its UTFGrid pack when the request asked for
     // one. A partial image is only kept in memory so fetchTile can crop it and save the result.
     if (tile.isWholeTile())
     {
       // If we've fetched the whole tile, we can save the image now. Otherwise no point in saving the incomplete image
       // since it will be purged from the cache later anyway.
       if (!tile.isUpperLevelTile())
       {
         if (request.isWithUTFGrid())
         {
           String str = response.getUTFGridPack();          
           tile.setUTFGridPack(str);
           tile.setIsWithUTFGrid(true);
         }
         tile.saveImage(image);
         image.flush();
       }

       // Upper-level tiles keep the image for breakTile; others keep it only when fetchImage is
       // set.
       if (tile.isUpperLevelTile() || fetchImage)
       {
         tile.setTileImage(image);
       }
     }
     else
     {
       if (!tile.isUpperLevelTile())
       {
         if (request.isWithUTFGrid())
         {
           String str = response.getUTFGridPack();          
           tile.setUTFGridPack(str);
           tile.setIsWithUTFGrid(true);
         }
       }
       
       tile.setTileImage(image);
     }
  }

  /**
   * Fetch external tile contents.
   *
   * @param fetchImage whether to fetch tile image.
   * @throws Exception
   */
  private void fetchExternalMap(boolean fetchImage) throws Exception
  {
    // The adapter class is loaded on first use for this configuration.
    if (cacheConfig.externalMapAdapter == null)
      cacheConfig.loadAdapterClass();
    
    Exception e = null;
    byte[] bytes = null;

    try
    {
      bytes = cacheConfig.externalMapAdapter.getTileImageBytes(tile.getTileDefinition());

      if ((bytes != null) && (bytes.length > 0))
      {
        // Bytes starting with "?&?" are a text instruction, not an image; they are drawn onto a
        // new tile-sized image.
        if (bytesStartsWithString(bytes, "?&?"))
        {
          BufferedImage img = new BufferedImage(tile.getTileImageWidth(), tile.getTileImageHeight(),
            Util.getJavaImageFormat(cacheConfig));
          Graphics2D g2 = img.createGraphics();

          drawCustomText(g2, tile, bytes);

          tile.setTileImage(img);
        }
        else
        {
          // Images that fetchTile must post-process or split are decoded. Whole, ordinary tiles
          // are saved as the raw bytes without decoding.
          if (tile.isUpperLevelTile() || !tile.isWholeTile())
          {
            ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
            Image image = ImageIO.read(bi);
            
            // Decoded images go through Util.getGIFEncodableImage unless the tile's format code is
            // 14 and the cache is transparent.
            if (tile.getImageFormat() != 14 
                    || !cacheConfig.transparent)
              image = Util.getGIFEncodableImage(image, tile.getTileImageWidth(), tile.getTileImageHeight());
            tile.setTileImage(image);
          }
          else
          {
            tile.setTileImageBytes(bytes);
            tile.saveImage();
          }
        }
      }
    }
    catch (Exception ex)
    {
      e = ex;
      bytes = null;
    }
    finally
    {
      // Missing image bytes, or any failure above, is reported as a failed fetch.
      if ((bytes == null) || (bytes.length == 0))
      {
        String message = "Failed to fetch external map image. " +
            "(" + tile.getZoomLevel() + "," + tile.getMeshCodeStr() + ")";

        if (e != null)
        {
          throw new OMSException(message, e);
        }
        else
        {
          throw new OMSException(message);
        }
      }
    }
  }

  /**
   * Parses the text after the "?&?" marker for a "$style:" part and a "$text:" part in either
   * order. Each part runs to the start of the other or to the end of the text, and the text is
   * repeated across a blank-tile background.
   */
  private void drawCustomText(Graphics2D g2, Tile tile, byte[] bytes) throws Exception
  {
    drawBlankTileAsBackground(g2, tile.getTileImageWidth(), tile.getTileImageHeight());

    int len = "?&?".length();
    
    String str = new String(bytes, len, bytes.length - len);
    int styIdx = str.indexOf("$style:");
    int txtIdx = str.indexOf("$text:");

    String styleStr = null;
    String text     = null;

    if (styIdx >= 0)
    {
      styIdx += "$style:".length();

      int idxEnd = str.length();

      if ((txtIdx >= 0) && (txtIdx > styIdx))
      {
        idxEnd = txtIdx;
      }

      styleStr = str.substring(styIdx, idxEnd);
    }

    if (txtIdx >= 0)
    {
      // "&text:" has the same length as "$text:", so this moves the index past the key.
      txtIdx += "&text:".length();

      int idxEnd = str.length();

      if ((styIdx >= 0) && (styIdx > txtIdx))
      {
        idxEnd = styIdx;
      }

      text = str.substring(txtIdx, idxEnd);
    }

    if ((text != null) && (text.length() > 0))
    {
      VisContext vc = new VisContext();
      vc.setMasterDataSourceName(cacheConfig.dataSource);

      // The style name is resolved against the configured data source; a missing style, or one
      // whose model type is not 5, falls back to the default text style.
      Style sty = vc.resolveStyle(styleStr);
      if ((sty == null) || (sty.getModel().getType() != 5))
      {
        sty = StyleFactory.getDefaultTextStyle();
      }

      float sx = 0.0F;
      float sy = 0.0F;

      StyleText text1 = (StyleText) sty;

      Shape outline = StyleText.getStringOutline(text, (TextStyleModel)sty.getModel(), sty.convertToPixelSize(null));

      if (outline == null)
      {
        return;
      }

      Rectangle2D bbox    = outline.getBounds2D();
      float       xOffset = (float) -bbox.getMinX() + 10;
      float       yOffset = (float) -bbox.getMinY() + 10;

      // The spacing is 1.5 times the text outline width: a 60-px outline gives 90 px, so a 256-px
      // tile fits 2 columns. Upper-level tiles use at least one sub-tile's width.
      int textWidth = (int) (outline.getBounds2D().getWidth() * 1.5);

      if (tile.isUpperLevelTile() && (textWidth < tile.getTileImageWidth() / tile.zoomLevelDef.upperLevelXFactor))
      {
        textWidth = tile.getTileImageWidth() / tile.zoomLevelDef.upperLevelXFactor;
      }

      // The same count is used for columns and rows; text wider than the tile gives 0, and nothing
      // is drawn.
      int textNum = tile.getTileImageWidth() / textWidth;

      for (int i = 0; i < textNum; i++)
      {
        for (int j = 0; j < textNum; j++)
        {
          ((StyleText) sty).apply(g2,
            cacheConfig.clippingBuffer + 10 + textWidth * i,
            cacheConfig.clippingBuffer + 10 + j * tile.getTileImageHeight() / textNum,
            LabelingHints.VALUE_OPOINT_HALIGN_START,
            0.0, 0, text,
            sty.convertToPixelSize(null));
        }
      }
    }
  }

  /**
   * Fill the given area with copies of a blank tile.
   */
  private void drawBlankTileAsBackground(Graphics2D g2, double width, double height) throws OMSException
  {
    // Fetch a blank tile to use as the background.
    Tile blankTile = (Tile) tile.clone();

    // The blank tile is a copy of this tile fetched through the same in-progress table, then drawn
    // repeatedly across the given area.
    if (blankTile == null)
    {
      return;
    }

    blankTile.fetchBlankTile(tilesBeingFetched);

    // Now draw the tiles, starting from the top-left corner

    int tx = (int) Math.ceil(width / blankTile.getTileImageWidth());
    // Counts round up so a partial tile at the right or bottom edge is still covered: width 300
    // with 256-px blank tiles draws 2 columns.
    int ty = (int) Math.ceil(height / blankTile.getTileImageHeight());

    for (int i = 0; i < tx; i++)
    {
      for (int j = 0; j < ty; j++)
      {
        int x = i * blankTile.getTileImageWidth();
        int y = j * blankTile.getTileImageHeight();

        g2.drawImage((Image) blankTile.getTileImage(), x, y, null);
      }
    }
  }

  /**
   * Each byte is compared with one character, so the prefix is treated as single-byte text; arrays
   * shorter than the prefix return false.
   */
  private boolean bytesStartsWithString(byte[] bytes, String str)
  {
    if (bytes.length < str.length())
    {
      return false;
    }

    for (int i = 0; i < str.length(); i++)
    {
      if ((byte)bytes[i] != str.charAt(i))
      {
        return false;
      }
    }

    return true;
  }
  
  /**
   * The constraint is the full extent of the cache's coordinate system, whatever the tile's window
   * is.
   */
  private void setQueryWindowConstraint(Tile tile, MapRequest request)
  {
    // always set the query window constraint to the cache instance config's coord system bound.
    Rectangle2D bound = 
      new Rectangle2D.Double(
        cacheConfig.coordinateSystem.minX,
        cacheConfig.coordinateSystem.minY,
        cacheConfig.coordinateSystem.width,
        cacheConfig.coordinateSystem.height);

    request.setQueryWindowConstraint(bound);
  }

}

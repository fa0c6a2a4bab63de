package oracle.lbs.mapcache.cache;

import java.util.ArrayList;
import java.util.logging.Logger;

import oracle.lbs.mapcache.admin.TileAdminTask;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

/**
 * This pool class is just like GenericObjectPool it controls
 * the number of TileFetcher used during tileMap generation.
 * Getting a TileFetcher from pool if available:
 * TileFetcher f = pool.getTileFetcher(tile, fetchImage, waitForTile, task);
 * 
 */

public class TileFetcherPool
{
  private Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);
  //the capacity of pool
  int capacity = 1;
  
  //the number of active TileFetcher which has been generated in this pool but not destroyed yet
  int activeThreadCount = 0;
  
  
  CacheInstanceConfig cacheConfig = null;
  
  //A map cache level table of the tiles being fetched, shared by all pools
  SynchronizedTileTable globalTilesBeingFetched = null;
  //The tiles being fetched by this pool
  SynchronizedTileTable localTilesBeingFetched = new SynchronizedTileTable(10);
  
  
  //The first thrown exception by a tile fetcher
  OMSException exception = null;
  
  //Record the active ThreadFetcher in pool, should from 0 to capacity
  ArrayList usedFetchers = null;
  
  //In ms, used to prevent osm tile usage violation
  long initDelayTime = 0;
  /**
   * Delay state: time of the last delayed fetch, how many fetches to delay, and how many have been
   * delayed so far.
   */
  long lastTileFetcherTime = 0;
  int tileBatchSize = 1;
  int delayedTiles = 0;
  
  //////////////////////
  // PUBLIC METHODS
  //////////////////////
  
  /**
   * Constructs a TileFetcherPool which is just like GenericObjectPool the controls
   * the number of TileFetcher used during tile generation.
   * @param config the cache's config
   * @param tilesBeingFetched shared by all TileFetcherPools
   */
  public TileFetcherPool(CacheInstanceConfig config, SynchronizedTileTable tilesBeingFetched)
  {
    cacheConfig = config;
    // A capacity of zero or less makes waitForFreeTileFetcher wait with no fetcher able to free a
    // slot.
    capacity = cacheConfig.concurrentThreads;
    usedFetchers = new ArrayList(capacity);
    globalTilesBeingFetched = tilesBeingFetched;
  }
  
  /**
   * Get an active TileFetcher from the pool, create it if necessary and fetch the tile
   * @param tile the tile
   * @return a TileFetcher with fetching image; null if the tile has already been
   *   being fetched by other TileFetcher, try again later using a different tile.
   */
  public TileFetcher getTileFetcher(Tile tile, boolean fetchImage, boolean waitForTile, TileAdminTask task)
  {
    //Check if the object has been fetching by other TileFetchers
    if (localTilesBeingFetched.get(tile.getZoomLevel(), tile.getMeshCodeStr()) != null)
    {
      // Null means this pool is already fetching the tile; the caller should try another tile.
      return null;
    }
    else
    {
      localTilesBeingFetched.add(tile);
      return waitForFreeTileFetcher(tile, fetchImage, waitForTile, task);
    }
  }
  
  /**
   * Release a TileFetcher back to the pool, let other threads go if they are waiting
   * @param fetcher
   * @param tile
   */
  public synchronized void releaseTileFetcher(TileFetcher fetcher, Tile tile)
  {
    //Release the tile map
    localTilesBeingFetched.remove(tile);

    // The tile leaves the local table before the slot is freed.
    activeThreadCount--;
    
    //Remove this thread from used thread list
    for (int i = 0; i < usedFetchers.size(); i++)
    {
      // Matched by identity; only the first occurrence is removed.
      if ((TileFetcher)usedFetchers.get(i) == fetcher)
      {
        usedFetchers.remove(i);
        break;
      }
    }
    //Let the threads waiting go for additional tile fetcher threads
    notifyAll();
  }
  
  /**
   * Abort this TileFetcherPool, stop all the TileFetcher, set the active thread count to 0
   *
   */
  public void abort()
  {
    // Interrupts every fetcher and resets the count without notifying waiting threads.
    for (int i = 0; i < usedFetchers.size(); i++)
    {
      TileFetcher fetcher = (TileFetcher)usedFetchers.get(i);
      fetcher.interrupt();
    }

    usedFetchers.clear();
    activeThreadCount = 0;
  }
  
  /**
   * Wait for all the used TileFetcher releaseTileFetcher(TileFetcher fetcher) back to the pool
   *
   */
  public synchronized void shutDown()
    throws OMSException
  {
    // Returns as soon as an exception is set, without waiting for the remaining fetchers.
    while (activeThreadCount > 0 && exception == null)
    {
      try
      {
        wait();
      }
      catch (InterruptedException e)
      {
      }
    }

    // setException overwrites, so this rethrows the most recently set exception.
    if (exception != null)
    { 
      //Rethrow the exception
      throw exception;
    }
  }
  
  public synchronized void setException(OMSException e)
  {
    exception = e;
    notifyAll();
  }
  
  /**
   * Sets initial delay for tile fetchers to prevent osm usage violation
   *
   * @param time initial delay
   */
  public void setInitDelay(long time, int batchSize)
  {
    // The delay applies to the next batchSize fetches; afterwards initDelayTime becomes 0 until
    // this is called again.
    initDelayTime = time;
    tileBatchSize = batchSize;
    delayedTiles = 0;
  }
  
  //////////////////////
  // PRIVATE METHODS
  //////////////////////
  
  /**
   * Wait for a free TileFetcher or create one if possible and return it.
   * This is where pool equals to a generic pool or a configurable parallel tile generator
   * -- where the number of concurrent thread is controlled.
   * @param tile
   * @return the new TileFetcher
   */
  private synchronized TileFetcher waitForFreeTileFetcher(Tile tile, boolean fetchImage, boolean waitForTile, TileAdminTask task)
  {
    log.finest("TileFectherPool capacity:" + capacity + ", active TileFetcher:" + activeThreadCount);
    // Interrupts are swallowed and the wait resumes.
    while (activeThreadCount >= capacity)
    {
      log.finest("Wait for a free tile fetcher.");
      try
      {
        wait();
      }
      catch (InterruptedException e)
      {}
    }
    
    //if we need this fetch to wait because of OSM tile usage compliance rule
    if (initDelayTime > 0 && !waitForTile)
    {
      //if we are starting a new batch, restart timer
      if (delayedTiles == 0)
      {
        // With the timer at 0, the first fetch of a batch is not delayed.
        lastTileFetcherTime = 0;
      }
      
      // Example: delay 1000 ms, last fetch at 5000, now 5400, so it waits 600 ms. A notifyAll from
      // a release can end the wait early, and the delay is not checked again.
      if ((lastTileFetcherTime + initDelayTime) > System.currentTimeMillis())
      {
        try
        {
          long waitTime = (lastTileFetcherTime + initDelayTime) - System.currentTimeMillis();
          log.info("Delay tile fetcher for " + waitTime + " ms.");
          wait(waitTime);
        }
        catch (Exception e){}        
      }      
      
      lastTileFetcherTime = System.currentTimeMillis();
      delayedTiles++;
      
      //disable delay for the rest of the batch
      if (delayedTiles >= tileBatchSize)
      {
        // Example: batch size 3 spaces the first three fetches by the delay; later ones run
        // without it.
        initDelayTime = 0;
      }
    }
      
    activeThreadCount++;
    
    log.finest("Obtained a free tile fetcher. Active TileFetcher:" + activeThreadCount);
    
    //Create a new tile fetcher
    TileFetcher fetcher = new TileFetcher(this, tile, cacheConfig, fetchImage, task);

    usedFetchers.add(fetcher);
    
    return fetcher;
  }
}

package oracle.lbs.mapcache.cache;

import java.util.Hashtable;

/**
 * This class acts as a hash table to contain Tile objects.
 * A tile put in the table is being fetched by a tile fetcher.
 * 
 */

public class SynchronizedTileTable
{
  //A table to hold tiles being fetched, key is "ZoomLevel:MeshcodeString".
  private boolean inUse = false;
  /**
   * Keys are the zoom level and mesh code string joined by ':', for example level 5 gives "5:"
   * followed by the mesh code.
   */
  private Hashtable table = null;

  /**
   * Set once by stopAllFetchers and never cleared in this class; read and written without the
   * lock.
   */
  private boolean stopFetchers = false;

  public SynchronizedTileTable(int initSize)
  {
    table = new Hashtable(initSize);
  }

  //Return the first tile in the search of the given one and add
  //tile to the hashtable
  public synchronized Tile getAndAdd(Tile iTile)
  {
    //Return the tile from the table if it exists
    Tile t = get(iTile.getZoomLevel(), iTile.getMeshCodeStr());

    // Lookup and add run under one lock, so only one caller per key gets null and becomes
    // responsible for fetching that tile.
    if (t != null)
    {
      return(t);
    }
    else
    {
      //Otherwise, add the tile in the table and return null
      add(iTile);

      return(null);
    }
  }

  public synchronized Tile get(int zoomLevel, String meshCodeStr)
  {
    // Interrupts are swallowed and the wait resumes.
    while (inUse)
    {
      try
      {
	wait();
      }
      catch (InterruptedException e)
      {
      }
    }

    inUse = true;
    Tile t = (Tile)table.get(zoomLevel + ":" + meshCodeStr);
    inUse = false;
    notify();

    return (t);
  }

  public synchronized void add(Tile t)
  {
    while (inUse)
    {
      try
      {
	wait();
      }
      catch (InterruptedException e)
      {
      }
    }

    inUse = true;

    //Start timing the tile
    t.startTiming();

    table.put(t.getZoomLevel() + ":" + t.getMeshCodeStr(), t);
    inUse = false;
    notifyAll();
  }

  public synchronized void remove(Tile t)
  {
    while (inUse)
    {
      try
      {
	wait();
      }
      catch (InterruptedException e)
      {
      }
    }

    inUse = true;
    table.remove(t.getZoomLevel() + ":" + t.getMeshCodeStr());
    inUse = false;
    notifyAll();
  }

  public boolean shouldStopFetchers()
  {
    return (stopFetchers);
  }

  public void stopAllFetchers()
  {
    stopFetchers = true;
  }
}

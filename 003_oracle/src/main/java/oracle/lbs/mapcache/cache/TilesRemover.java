/*
 * Shrinks the tile cache from a background thread by deleting tile images from random directories
 * under the cache root. The run loop repeats until the cache's reported total size has dropped by
 * at least 2048 from its starting value, or 1000 attempts have been made. In each attempt,
 * deleteTile picks a numeric zoom-level directory and walks down random subdirectories to one that
 * holds files. It deletes the tile images there and reports the negative size and count to the
 * cache through changeCacheSize; that report is what moves the loop condition. When the loop ends,
 * the cache is told through clearTilesRemover.
 */
package oracle.lbs.mapcache.cache;

import java.io.File;
import java.util.Random;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

/**
 * This Thread removes randomly picked tile directories to shrink the cache.
 */
public class TilesRemover extends Thread
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

  MapCache cache = null;
  Random random = new Random();

  public TilesRemover(MapCache cache)
  {
    this.cache = cache;
  }

  public void run()
  {
    // Snapshot taken before any deletion; with 10000 here the loop stops once the total is 7952 or
    // less.
    long initialSize = cache.getTotalCacheSize();
    
    log.finer("Starting TileRemover for " + cache.config.dataSource + "." + cache.config.mapSourceName + ".");
    // 1000 tries at most, or until size <= initialSize - 1024 * 2.
    for (int i = 0; i < 1000 && cache.getTotalCacheSize() > initialSize - 1024 * 2; i ++)
      deleteTile(new File(cache.config.cacheRoot));    
    
    // Runs whether the size target was reached or the 1000 attempts ran out.
    cache.clearTilesRemover();
    log.finer("TileRemover for " + cache.config.dataSource + "." + cache.config.mapSourceName + " is done.");
  }

  private void deleteTile(File dir)
  {
    File[] files = dir.listFiles();
    // An empty root still uses up one of the 1000 attempts without deleting anything.
    if (files.length == 0)
      return;

    File file = files[Math.abs(random.nextInt())%files.length];
    if (!file.isDirectory())
      return;

    String name = file.getName(); // Z
    int zoomLevel = -1;
    // A name that does not parse leaves zoomLevel at -1, so only directories named by a
    // non-negative integer are taken as zoom levels; any other pick ends this attempt.
    try  { zoomLevel = Integer.parseInt(name); } catch (Exception e) {}
    if (zoomLevel < 0)
      return;

    // This extension, together with the underscore test below, decides which files count as tile
    // images.
    String imageFileExtension = Tile.getFileExtension(cache.config.imageFormat);

    // Each pass goes down one random level until it reaches an empty directory or a directory
    // holding a file.
    while (true)
    {
      files = file.listFiles();
      if (files.length == 0)
      {  // empty directory.
         // Empty directories are removed along the way without changing the cache size, since they
         // held no counted tiles.
         file.delete(); // remove empty dir.
         return;
      }

      int i = Math.abs(random.nextInt())%files.length;
      // size.log is never chosen: the pick moves to the neighbouring index instead, and a
      // directory holding only size.log ends the attempt.
      if (files[i].getName().equals("size.log"))
      {  // special case
         if (files.length <= 1)  // only size.log there.
           return;
         if (i > 0) i --; else i ++;  // to make sure it's an Y directory.
      }

      if (files[i].isDirectory())
      { file = files[i]; continue;  }
      if (files[i].isFile() == true)
      {
        // Both counters go negative; three 1000-byte tiles give size -3000 and tc -3.
        int size = 0;
        int tc = 0; // total count.
        for (int k=0; k<files.length; k++) {
          name = files[k].getName();
          // Only names with an underscore after the first character that end in the image
          // extension are deleted, so size.log and other files stay.
          if (files[k].isFile() && name.indexOf("_") > 0 &&
              name.endsWith("." + imageFileExtension)) // tile file only.
          {
            size -= files[k].length();
            tc --;
            files[k].delete();
          }
        }

        // Credits the change to this zoom level; without it getTotalCacheSize would not fall and
        // run would keep looping.
        cache.changeCacheSize(zoomLevel, size, tc);
        if (file.list().length == 0) // nothing left in this directory.
          file.delete();
        return;
      }
    }
  }
}

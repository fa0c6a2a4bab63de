/*
 * Runs as a background thread that sleeps for the interval, then deletes expired files, until
 * markDead is called. A file's age is measured from its last-modified time. The image folder is
 * filtered by prefix, while every expired file in the additional folders goes.
 */
package oracle.lbs.mapserver.core;

import java.io.File;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

/**
 * Deletes the map images that the server saved for its clients once they are older than their
 * life: every recycle interval, the files of the image folder whose names start with the image
 * file prefix, and the files of the additional folders (FOI, FIG and UTF grid caches). A life of
 * 0 keeps the images.
 */
public class MapRecycleThread extends Thread
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  private final String filePrefix;
  private final String imageFolder;
  private final long lifeInMillis;
  private final long intervalInMillis;
  private final String[] additionalDirs;
  /**
   * volatile so the running thread sees markDead's write made from another thread.
   */
  private volatile boolean dead = false;

  public MapRecycleThread(String filePrefix, String imageFolder, int lifeInMinutes,
                          int recycleIntervalInMinutes, String[] additionalDirs)
  {
    super("MapRecycleThread");
    this.filePrefix = filePrefix;
    this.imageFolder = imageFolder;
    // Long arithmetic avoids int overflow for long lives; 30 minutes gives 1,800,000 ms.
    this.lifeInMillis = lifeInMinutes * 60000L;
    // An interval below one minute is raised to one, so the loop never spins; 0 gives 60,000 ms.
    this.intervalInMillis = Math.max(1, recycleIntervalInMinutes) * 60000L;
    this.additionalDirs = additionalDirs;
  }

  /** Ends the thread at its next wake-up (interrupt it to wake it now). */
  public void markDead()
  {
    dead = true;
  }

  @Override
  public void run()
  {
    while (!dead)
    {
      try
      {
        Thread.sleep(intervalInMillis);
      }
      catch (InterruptedException e)
      {
        // An interrupt without markDead only cuts the sleep short; the loop then recycles early
        // and goes on.
        if (dead)
          return;
      }
      if (!dead)
        recycle(System.currentTimeMillis());
    }
  }

  /** Deletes the images older than their life at the given time; the number deleted. */
  int recycle(long now)
  {
    // A negative life also deletes nothing.
    if (lifeInMillis <= 0)
      return 0;
    int n = recycleFolder(imageFolder, filePrefix, now);
    if (additionalDirs != null)
      for (String dir : additionalDirs)
        n += recycleFolder(dir, null, now);
    if (n > 0)
      log.fine("Map recycling: " + n + " files deleted.");
    return n;
  }

  private int recycleFolder(String folder, String prefix, long now)
  {
    // A null name, or a folder that is missing or unreadable (listFiles gives null), is skipped.
    File[] files = folder == null ? null : new File(folder).listFiles();
    int n = 0;
    if (files != null)
      for (File f : files)
        if (f.isFile() && (prefix == null || f.getName().startsWith(prefix))
            && now - f.lastModified() > lifeInMillis && f.delete())
          n++;
    return n;
  }
}

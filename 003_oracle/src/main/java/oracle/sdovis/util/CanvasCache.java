/*
 * Pools BufferedImages keyed by width, height and type in an access-ordered LinkedHashMap.
 * getImage hands out an idle cached image or creates and registers a new one marked busy, and
 * freeImage marks it idle again. Keys are the size base plus "_c" and a 1-based index, and
 * countMap keeps the highest index per base so lookups can probe every index. Eviction of an idle
 * eldest entry past canvasLimit lowers that base's count, and destroy flushes every image before
 * init rebuilds empty maps.
 */
package oracle.sdovis.util;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CanvasCache
{

   public static final int DEFAULT_LIMIT = 120;

   /**
    * This is read only by removeEldestEntry on each put, so lowering it does not shrink the cache
    * until a later insertion, and each put removes at most one entry.
    */
   private static int canvasLimit = DEFAULT_LIMIT;

   private static LinkedHashMap cache;

   private static HashMap countMap;

   private static long hitCount = 0;

   private static long missCount = 0;

   private CanvasCache()
   {
      init();
   }

   public static synchronized void init()
   {
      destroy();

      // Access order (true) makes every get move its entry to the tail, so the eldest is the least
      // recently looked-up; capacity canvasLimit + 1 leaves room for the entry added just before
      // the size check.
      cache = new LinkedHashMap(canvasLimit + 1, .75F, true)
      {
         public boolean removeEldestEntry(Map.Entry eldest)
         {
            boolean flag = size() > canvasLimit;

            if (flag)
            {
               // see if entry is busy
               ImageEntry ent = (ImageEntry)eldest.getValue();

               // If the eldest entry is checked out, nothing is removed, so the map can grow past
               // canvasLimit while images are busy.
               if (ent.busy)
                  // busy entries are never evicted
                  flag = false;
               else
               {
                  String keyBase = getKeyBase(ent.image);

                  //decrement image count in countMap for this ImageEntry
                  int cnt = ((Integer)countMap.get(keyBase)).intValue();
                  // The count is floored at 0 so repeated evictions cannot make the probe range
                  // negative.
                  cnt = cnt == 0 ? 0 : cnt - 1;
                  countMap.put(keyBase, new Integer(cnt));
               }
            }

            return flag;
         }
      };

      countMap = new HashMap();
   }

   public static synchronized void destroy()
   {
      if (cache == null)
         return;

      Iterator iterator = cache.entrySet().iterator();

      while (iterator.hasNext())
      {
         ImageEntry ent = (ImageEntry)((Map.Entry)iterator.next()).getValue();

         ent.image.flush();
         ent.image = null;
      }

      cache.clear();
      cache = null;

      if (countMap != null)
      {
         countMap.clear();
         countMap = null;
      }
   }

   public static synchronized void setCanvasLimit(int newLimit)
   {
      canvasLimit = newLimit;
   }

   public static synchronized int getCanvasLimit()
   {
      return canvasLimit;
   }

   public static synchronized BufferedImage getImage(int width, int height,
         int type)
   {
      // The cache is built lazily on first use, and again after destroy.
      if (cache == null)
         init();

      String keyBase = getKeyBase(width, height, type);

      //get current count for this base
      Integer cnt = (Integer)countMap.get(keyBase);
      int count = 0;

      // No count means no image of this size has been registered yet; for example, a first request
      // for 100x50 of type 2 creates key img_w100_h50_t2_c1 and sets the count to 1.
      if (cnt == null)
         return createImage(width, height, type, count);

      keyBase = keyBase + "_c";
      count = cnt.intValue();

      // Indices 1 through count are probed in order and the first idle entry is claimed; each get
      // also moves that entry to the most-recent end.
      for (int i = 1; i <= count; i++)
      {
         String key = keyBase + i;

         try
         {
            ImageEntry ent = (ImageEntry)cache.get(key);

            if (ent.busy)
               continue;

            ent.busy = true;
            ent.lastAccessedTime = System.currentTimeMillis();
            ent.accessCount++;
            hitCount++;

            //return available image
            return ent.image;
         }
         catch (NullPointerException npe)
         {
            // An index whose entry was evicted returns null from get, and it is logged and
            // skipped.
            System.out.println("NPE caught on key: " + key);
         }
      }

      //no images available; create new one
      return createImage(width, height, type, count);
   }

   private static final String getKeyBase(int width, int height, int type)
   {
      return "img_w" + width + "_h" + height + "_t" + type;
   }

   private static final String getKeyBase(BufferedImage image)
   {
      return getKeyBase(image.getWidth(), image.getHeight(), image.getType());
   }

   /**
    * Registers the new image busy, with accessCount 1, under index imageCount + 1 and sets
    * countMap to that index; for example, a count of 3 gives key ..._c4 and count 4. missCount
    * rises even when allocation fails, and on OutOfMemoryError nothing is registered and null is
    * returned.
    */
   protected static synchronized BufferedImage createImage(int width,
         int height, int type, int imageCount)
   {
      BufferedImage img = null;

      try
      {
         missCount++;

         String keyBase = getKeyBase(width, height, type);
         img = new BufferedImage(width, height, type);
         ImageEntry entry = new ImageEntry();
         entry.image = img;
         entry.busy = true;
         entry.lastAccessedTime = System.currentTimeMillis();
         entry.accessCount = 1;
         ++imageCount;
         // This put may evict the eldest idle entry through removeEldestEntry.
         cache.put(keyBase + "_c" + imageCount, entry);
         //increment count in countMap for this type of ImageEntry
         countMap.put(keyBase, new Integer(imageCount));
         return img;
      }
      catch (OutOfMemoryError ex)
      {
         System.out.println("OOM error!  Current stats: " + printStats());
         System.out.println("width: " + width + ", height: " + height);
         return null;
      }
   }

   /**
    * Some image of this size must have been registered since init, or the count lookup finds
    * nothing. The entry is matched by identity, not by size, and it is flushed and made available
    * but stays in the map; an image that matches no entry is ignored.
    */
   public static synchronized void freeImage(BufferedImage image)
   {
      int width = image.getWidth();
      int height = image.getHeight();
      int type = image.getType();

      String keyBase = getKeyBase(width, height, type);

      //get current count for this base
      int count = ((Integer)countMap.get(keyBase)).intValue();
      keyBase = keyBase + "_c";

      for (int i = 1; i <= count; i++)
      {
         String key = keyBase + i;
         ImageEntry ent = (ImageEntry)cache.get(key);

         if (ent == null || image != ent.image)
            continue;

         image.flush();
         ent.busy = false;
         return;
      }
   }

   public static long getImageCount()
   {
      return (cache != null ? cache.size() : 0);
   }

   public static long getHitCount()
   {
      return hitCount;
   }

   public static long getMissCount()
   {
      return missCount;
   }

   public static String printStats()
   {
      String stats = new String("\ntotal # of cached images: " + getImageCount()
            + "\n");
      stats = stats + "total hit count: " + getHitCount() + "\n";
      stats = stats + "total miss count: " + getMissCount() + "\n";
      return stats;
   }

   public static class ImageEntry
   {
      BufferedImage image;
      boolean busy = false;
      long lastAccessedTime;
      long accessCount;
   }

}

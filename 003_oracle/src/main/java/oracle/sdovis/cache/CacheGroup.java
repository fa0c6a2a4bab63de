package oracle.sdovis.cache;

import java.util.Map;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.CacheMgr2;

/**
 * CacheGroup implements a simple Map that keeps its entries in a
 * linked hash map. CacheGroup is used by the cache manager to manage
 * groups of cached objects within subregions.
 * The eldest entries are evicted from the Map when the cache manager
 * reports that there is no more room, so the cache never gets full.
 */
public class CacheGroup extends MVLinkedHashMap
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS); 
  private String name  = null; 
  private long   memSize = 0; 
  /**
   * Constructs CacheGroup object with the default 
   * initial capacity and load factor.
   */
  public CacheGroup(String name)
  {
    super();
    this.name = name;
  }
  /**
   * Constructs an empty CacheGroupObject with the specified initial capacity and load factor.
   * @param   initialCapacity   the initial capacity.
   * @param   loadFactor        the load factor.
   */
  public CacheGroup(String name, int initialCapacity, float loadFactor)
  {
    super(initialCapacity, loadFactor);
    this.name = name;
  }
  /**
   * return name of CacheGroup
   */
  public String getName()
  {
    return name;
  }
  public long getMemorySize()
  {
    return memSize;
  }
  /**
   * returns true if data eviction is disabled for the group
   */
  public boolean isPinned()
  {
    return false;
  }
  /**
   * Add an entry to the group cache. If the cache is full 
   * the oldest entry is unloaded before insterted in the cache.
   * @param k key of the cached object
   * @param obj cached object
   * @param size memory size of the cached object
   */
  public void put(Object k, Object obj, long size)
  {
    // The global total is raised before _put, so any room check made while the entry is inserted
    // already counts this entry.
    CacheMgr2.increaseSize(size); 
    memSize  += size; 
    
    // Sizes above Integer.MAX_VALUE wrap in this cast. A nonzero result is the size of a replaced
    // entry for the same key, and it is refunded from both totals.
    int oldSize = _put(k, obj, (int) size);
    if (oldSize != 0) 
    {
      memSize -= oldSize; 
      CacheMgr2.decreaseSize(oldSize);
    }
  }
  public void clear()
  {
    super.clear(); 
    // Releases the whole group total from the manager at once, so memSize must match the sum of
    // its entries' sizes.
    CacheMgr2.decreaseSize(memSize);

    memSize = 0; 
  }
  /**
   * Evicts the eldest entry when the cache manager has no more room,
   * releasing its size from the group and global totals.
   */
  protected boolean removeEldestEntry(Map.Entry eldest) {
    // hasRoom(0) asks whether the manager is already at its limit. Only one eldest entry goes per
    // insertion, so one large put can leave the total over the limit.
    boolean remove = !CacheMgr2.hasRoom(0); 
    if (remove) 
    {
      MVLinkedHashMap.Entry e = (MVLinkedHashMap.Entry) eldest; 

      // Released here because the entry is unlinked afterwards by the caller.
      CacheMgr2.decreaseSize(e.getSize());

      memSize -= (long) e.getSize(); 
    }
    return remove; 
  }
  public String report(int ntab)
  {
    String tabs = ""; 
    for (int i = 0; i < ntab; i++) tabs += '\t';
    return tabs + "Cache group " + name + " statistics:\n" +   super.report(ntab);
  }

}

package oracle.sdovis.cache;

import java.util.Map;

import oracle.sdovis.CacheMgr2;

public class PermCacheGroup extends CacheGroup 
{
  /**
   * Constructs a new cache group with the default capacity
   */
  public PermCacheGroup(String name)
  {
    super(name); 
  }
  public PermCacheGroup(String name, int sz, float f)
  {
    super(name, sz, f) ; 
  }
  /**
   * indicates when data eviction is disabled.
   */
  public boolean isPinned()
  {
    return true;
  }
  /**
   * Add an entry to the cache. Entries are never evicted; if the cache
   * memory limit is reached an OutOfMemoryError is thrown.
   */
  public void put(Object k, Object cd, long size)
  {
    // Room for the full new size is checked before anything is charged, so a refused put leaves
    // both totals unchanged. Replacing an existing key still needs room for the whole new size.
    if (!CacheMgr2.hasRoom((int) size)) throw new OutOfMemoryError("cache memory limit reached."); 

    super.put(k, cd, size);
  }
  protected boolean removeEldestEntry(Map.Entry eldest)
  {
    // Entries are never evicted, even when the manager is over its limit.
    return false;
  }
}

package oracle.sdovis.cache;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class holds a mapping  { group name --> CacheGroup}
 * Each subregion can contain more than one cache group. 
 */
public class SubRegion extends MVHashMap
{
  private String name;
  private Hashtable groups;
  long memSize; 

  public SubRegion(String name)
  {
    super();
    this.name = name; 
    // Hashtable rejects null keys, hence the null checks on group names below.
    groups = new Hashtable(37, (float) 0.85);
  }
  /**
   * Create a new CacheGroup
   * @param grp name of the group to create
   * @param initialCapacity initial capacity of the group
   * @param pinned indicates of data should no be evicted from this group
   */
  public CacheGroup createNewGroup(String grp, int initialCapacity, boolean pinned)
  {
    CacheGroup group = null;
    // A capacity of zero or less becomes 256. Groups use a 0.95 load factor, so resizing happens
    // later than usual.
    initialCapacity = initialCapacity <= 0 ? 256 : initialCapacity;
    if (pinned)
    {
      group = new PermCacheGroup(grp, initialCapacity, (float) 0.95);
    }
    else
    {
      group = new CacheGroup(grp, initialCapacity, (float) 0.95);
    }

    // A group already registered under grp is cleared when replaced here, as removeGroup
    // clears first.
    CacheGroup old = (CacheGroup) groups.put(grp, group);
    if (old != null) old.clear();
    return group;
  }
  public void removeGroup(String grp)
  {
    if (grp == null) return;
    CacheGroup g = (CacheGroup) groups.get(grp);
    if (g != null) 
    {
      // Clearing releases the group's size from the manager total before the group is dropped.
      g.clear();
    }
    groups.remove(grp);
  }
  /**
   * get CacheGroup for a specified groupe name
   * @param grp name of group to return
   * @return CacheGroup object stored in the cache for the given grp name.
   * Return null if grp = null.
   */
  public CacheGroup getGroup(String grp)
  {
    if (grp == null) return null;
    return (CacheGroup) groups.get(grp);
  }
  /**
   * remove all the groups from this subregion
   */
  public void clear()
  {
    Enumeration enumer = groups.elements();
    while (enumer.hasMoreElements())
    {
      CacheGroup g = (CacheGroup) enumer.nextElement();
      g.clear();
    }
    // Unlike invalidate, this also drops the groups themselves.
    groups.clear();
  }

  /**
   * make data for all the groups from this subregion invalid
   */
  public void invalidate()
  {
    // Empties every group but keeps them registered, so callers can keep using the same CacheGroup
    // objects.
    Enumeration enumer = groups.elements();
    while (enumer.hasMoreElements())
    {
      CacheGroup g = (CacheGroup) enumer.nextElement();
      g.clear();
    }
  }
  public boolean groupExists(String gr)
  {
    // A null name gives false instead of the Hashtable exception.
    return gr == null ? false : groups.containsKey(gr);
  }
  public long getMemorySize()
  {
    long s = 0;
    // The total is recomputed from the groups on each call rather than read from memSize.
    Enumeration enumer = groups.elements();
    CacheGroup g;
    while (enumer.hasMoreElements())
    {
      g = (CacheGroup) enumer.nextElement();
      if (g != null) s += g.getMemorySize(); 
    }
    return s;
  }
  public String report(int ntab)
  {
    String tabs = ""; 
    for (int i = 0; i < ntab; i++) tabs += '\t';

    StringBuffer sb = new StringBuffer(1024); 
    // Each group's report is indented one tab deeper than the subregion header.
    sb.append(tabs +"SubRegion " + name+":\n"); 
    Enumeration enume = groups.elements(); 
    CacheGroup g; 
    while (enume.hasMoreElements())
    {
      g = (CacheGroup) enume.nextElement();
      sb.append(g.report(ntab + 1)); 
    }
    return sb.toString(); 
  }
}

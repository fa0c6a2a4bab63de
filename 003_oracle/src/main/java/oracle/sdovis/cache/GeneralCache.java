/*
 * Wraps a Guava cache bounded by entry count; get returns null for absent or evicted keys.
 */
package oracle.sdovis.cache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

public class GeneralCache
{
    String                              name;
    Cache<Object, Object> cache = null;

    GeneralCache(String name, int maxSize)
    {
        this.name = name;
        // A size of zero, below zero or over 1000000 becomes 1000.
        if ( maxSize <= 0 || maxSize > 1000000 ) maxSize = 1000;
        cache = CacheBuilder.newBuilder().maximumSize(maxSize).build();
    }

    public Object get(String name)
    {
        return cache.getIfPresent(name);
    }

    public void put(String key, Object value)
    {
        cache.put(key, value);
    }

    public long size()
    {
        return cache.size();
    }
}

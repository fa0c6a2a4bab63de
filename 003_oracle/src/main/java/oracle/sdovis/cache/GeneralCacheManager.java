/*
 * Keeps one GeneralCache per name in a synchronized map, keyed by the upper-cased name so lookups
 * ignore letter case.
 */
package oracle.sdovis.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GeneralCacheManager
{
    static final Map<String, GeneralCache> cacheMap = Collections.synchronizedMap(new HashMap<String, GeneralCache>());

    /**
     * return general cache by name
     */
    public final static GeneralCache getCache(String name)
    {
        // A null name throws NullPointerException here.
        String key = name.toUpperCase();
        return cacheMap.get(key);
    }

    public static GeneralCache createCache(String name, int max_size)
    {
        // An existing cache is returned as is, and max_size is then ignored.
        GeneralCache cache = getCache(name);
        if (cache != null) return cache;

        cache = new GeneralCache(name, max_size);
        cacheMap.put(name.toUpperCase(), cache);

        return cache;
    }

}

/*
 * Keeps keys in first-put order and values in put order, and guards each call with the instance's
 * lock. get gives an empty list for an unknown key; keySet, asMap and a found list are the live
 * internal objects, so reading them after the call is not covered by the lock.
 */
package oracle.upgrade.commons.collect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map from a key to a list of values.
 */
public class Multimap<K, V> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Map<K, List<V>> map = new LinkedHashMap<>();

    public synchronized void put(K key, V value) {
        map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public synchronized List<V> get(K key) {
        return map.getOrDefault(key, Collections.emptyList());
    }

    public synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public synchronized Set<K> keySet() {
        return map.keySet();
    }

    public synchronized Map<K, List<V>> asMap() {
        return map;
    }

    public synchronized boolean isEmpty() {
        return map.isEmpty();
    }
}

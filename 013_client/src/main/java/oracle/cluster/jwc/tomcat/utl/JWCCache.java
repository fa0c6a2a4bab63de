/*
 * Thread-safe map of values, each with a deadline fixed when it is put. Expiry is checked lazily:
 * get drops an expired entry when it reads it, and entries that are never read again stay until
 * remove.
 */
package oracle.cluster.jwc.tomcat.utl;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A named in-memory cache whose entries expire a fixed number of seconds after they were put.
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public class JWCCache<K, V> {

  private final String m_name;

  private final long m_expirationMillis;

  private final ConcurrentHashMap<K, Entry<V>> m_entries = new ConcurrentHashMap<>();

  private static final class Entry<V> {
    final V value;
    final long expires;

    Entry(V value, long expires) {
      this.value = value;
      this.expires = expires;
    }
  }

  /**
   * @param p_name the cache's name
   * @param p_expiration seconds an entry stays in the cache
   */
  public JWCCache(String p_name, int p_expiration) {
    m_name = p_name;
    // Widened to long before multiplying, so 60 gives 60000 and large values cannot overflow int.
    // A zero expiration makes every get return null.
    m_expirationMillis = p_expiration * 1000L;
  }

  /** Gets the value of a key, or null when it is absent or has expired. */
  public V get(K p_key) {
    Entry<V> entry = m_entries.get(p_key);
    if (entry == null) {
      return null;
    }
    if (System.currentTimeMillis() >= entry.expires) {
      // Removes the key only while it still maps to this entry, so a newer put made in the
      // meantime survives.
      m_entries.remove(p_key, entry);
      return null;
    }
    return entry.value;
  }

  public void put(K p_key, V p_value) {
    // put replaces any earlier entry and restarts its deadline.
    m_entries.put(p_key, new Entry<>(p_value, System.currentTimeMillis() + m_expirationMillis));
  }

  public void remove(K p_key) {
    m_entries.remove(p_key);
  }

  @Override
  public String toString() {
    return m_name;
  }
}

/*
 * Wraps a thread-safe map of keys to values with insert, lookup, removal and clearing; being
 * Serializable, its values must be serializable for the job to be saved.
 */
package oracle.upgrade.commons.pojos;

import java.io.Serializable;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small key/value store of serializable values, kept with a job (and saved with it).
 */
public class CoconutDB implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A ConcurrentHashMap, so jobs' threads may use it at once; it rejects null keys and values
     * with a NullPointerException.
     */
    private final Map<String, Object> store = new ConcurrentHashMap<>();

    public void insert(String key, Object value) {
        store.put(key, value);
    }

    public boolean containsKey(String key) {
        return store.containsKey(key);
    }

    public Optional<Object> get(String key) {
        // An absent key gives an empty Optional rather than null.
        return Optional.ofNullable(store.get(key));
    }

    public void remove(String key) {
        store.remove(key);
    }

    public void purge() {
        store.clear();
    }
}

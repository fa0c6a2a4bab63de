/*
 * Holds an immutable key and value created through newInstance; serializing works only when both
 * values are serializable.
 */
package oracle.upgrade.autoupgrade.utils.ux;

import java.io.Serializable;

/**
 * A pair of values, a row of a two-column table.
 */
public final class Record<K, V> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final K key;
    private final V value;

    private Record(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public static <K, V> Record<K, V> newInstance(K key, V value) {
        return new Record<>(key, value);
    }

    public K key() {
        return key;
    }

    public V value() {
        return value;
    }

    /** The value as a percentage, e.g. 45%. */
    public String percentage() {
        // Uses the value's string form, so a null value gives "null%".
        return value + "%";
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}

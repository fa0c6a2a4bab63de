/*
 * Keeps the last ten entries put into it, in insertion order, by dropping the oldest entry
 * whenever an eleventh arrives.
 */
package oracle.upgrade.autoupgrade.console.gears;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The history of the console: a map that keeps at most {@link #getHistSize()} entries (the "/N" shortcut
 * takes one digit, so keys 0 to 9), dropping the oldest.
 */
public class LimitedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 1L;
    private static final int HIST_SIZE = 10;

    public static int getHistSize() {
        return HIST_SIZE;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // LinkedHashMap calls this after each put of a new key: at size 11 the eldest entry goes,
        // leaving 10. Putting an existing key again neither grows the map nor moves that key.
        return size() > HIST_SIZE;
    }
}

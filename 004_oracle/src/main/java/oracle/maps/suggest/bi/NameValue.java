/*
 * Pairs a name with a value of any type; both are fixed at construction and may be null.
 */
package oracle.maps.suggest.bi;

/**
 * A name with a value, such as a related geokey with its score.
 */
public class NameValue<N, V> {

    private final N name;
    private final V value;

    public NameValue(N name, V value) {
        this.name = name;
        this.value = value;
    }

    public N getName() {
        return name;
    }

    public V getValue() {
        return value;
    }
}

/*
 * Holds one suggestion as four immutable values: the name, feature key, country and layer, the
 * same values AutoCompleteIndexer stores for each name.
 */
package oracle.maps.suggest.suggester;

/**
 * One suggestion: a place name, the key of its feature, its country and its layer.
 */
public class SuggestEntry {

    private final String name;
    private final String geokey;
    private final String country;
    private final String layer;

    public SuggestEntry(String name, String geokey, String country, String layer) {
        this.name = name;
        this.geokey = geokey;
        this.country = country;
        this.layer = layer;
    }

    public String getName() {
        return name;
    }

    public String getGeokey() {
        return geokey;
    }

    public String getCountry() {
        return country;
    }

    public String getLayer() {
        return layer;
    }
}

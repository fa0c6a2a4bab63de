/*
 * Pairs an ontology tag name with the values that matched features must hold; the tag string is
 * wrapped in a GeoTag at construction.
 */
package oracle.maps.suggest.filter;

import java.util.List;

/**
 * Values that narrow a match to the features whose ontology field (country, state, ...) holds
 * them: one value for all rows, or one a row.
 */
public class ListFilter {

    /** The ontology field a filter reads. */
    public static class GeoTag {
        /**
         * The tag name exactly as given, neither lower-cased nor checked.
         */
        public final String name;

        public GeoTag(String name) {
            this.name = name;
        }
    }

    private final GeoTag geoTag;
    private final List<String> values;

    public ListFilter(String geoTag, List<String> values) {
        this.geoTag = new GeoTag(geoTag);
        this.values = values;
    }

    public GeoTag getGeoTag() {
        return geoTag;
    }

    public List<String> getValues() {
        return values;
    }
}

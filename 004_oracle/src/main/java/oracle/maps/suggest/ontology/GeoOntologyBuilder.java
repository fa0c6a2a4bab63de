/*
 * Builds a single chain of tags, from world down to city with airport under city, and can print it
 * as nested JSON.
 */
package oracle.maps.suggest.ontology;

import java.util.ArrayList;
import java.util.List;

/**
 * The geographic ontology that layer columns are tagged with: the tags from the widest area to
 * the narrowest, each inside the one before.
 */
public class GeoOntologyBuilder {

    /** A tag and the tags of the areas inside it. */
    public static class GeoOntology {
        private final String name;
        private final List<GeoOntology> children = new ArrayList<>();

        GeoOntology(String name) {
            this.name = name;
        }

        public String toJsonString() {
            // Recurses into the children, giving for example
            // {"name":"city","children":[{"name":"airport","children":[]}]}.
            StringBuilder sb = new StringBuilder("{\"name\":\"").append(name).append("\",\"children\":[");
            for (int i = 0; i < children.size(); i++) {
                sb.append(i > 0 ? "," : "").append(children.get(i).toJsonString());
            }
            return sb.append("]}").toString();
        }
    }

    private static final String[] LEVELS = {"worldregion", "continent", "country", "stateprovince", "county", "city"};

    public static GeoOntology getSimpleOntology() {
        GeoOntology root = new GeoOntology("world");
        // parent moves down one level per tag, so each tag becomes the only child of the tag
        // before it.
        GeoOntology parent = root;
        for (String level : LEVELS) {
            GeoOntology child = new GeoOntology(level);
            parent.children.add(child);
            parent = child;
        }
        // After the loop parent is city, so airport sits under it as a leaf.
        parent.children.add(new GeoOntology("airport"));
        return root;
    }
}

/*
 * Reads a layer's JSON configuration into lower-cased column settings and writes it back as JSON
 * text. fromJson keeps defaults for absent keys, and getConfigurationString emits every section,
 * empty arrays and the attribute list included. The getters hand out the live lists and maps, so
 * callers add entries directly. fromJson never reads the layer or attributes keys: the name comes
 * from its argument and the attributes start empty.
 */
package oracle.maps.suggest.repo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.maps.suggest.ontology.OntologyMappingsForLayer;

/**
 * How a layer is indexed, as its configuration file (<layer>.config.json in the repository's
 * config folder) says: the feature id column, a default country, the columns that hold GeoNames
 * ids, the numeric columns that are still indexed, per-column boosts and the ontology tags of the
 * columns. Names of columns are kept in lower case.
 */
public class LayerConfig {

    private String layerName;
    /**
     * Default when the file names no id column or setIdColumn is given null.
     */
    private String idColumn = "id";
    private String defaultCountry;
    private String keyGeoTag;
    private final List<String> gnIdArray = new ArrayList<>();
    private final List<String> numberArray = new ArrayList<>();
    private final Map<String, Float> boostValues = new LinkedHashMap<>();
    private OntologyMappingsForLayer ontologyMappings;
    /**
     * Filled only through the list that getAttrNames returns; while it stays empty, hasErrors
     * reports true.
     */
    private final List<String> attrNames = new ArrayList<>();

    /** Reads the settings of a configuration file's JSON; keys that are absent keep their defaults. */
    public static LayerConfig fromJson(String layerName, JsonNode root) {
        LayerConfig c = new LayerConfig();
        c.setLayerName(layerName);
        // A null root gives a config with only the name and the id column id.
        if (root == null) {
            return c;
        }
        // hasNonNull treats an explicit JSON null like an absent key, so the default is kept.
        if (root.hasNonNull("id_column")) {
            c.setIdColumn(root.get("id_column").asText());
        }
        if (root.hasNonNull("default_country")) {
            // Country and geotag keep their case, unlike column names.
            c.defaultCountry = root.get("default_country").asText();
        }
        if (root.hasNonNull("key_geotag")) {
            c.keyGeoTag = root.get("key_geotag").asText();
        }
        // path returns a missing node for an absent key, and iterating it yields nothing, so the
        // list stays empty.
        for (JsonNode n : root.path("gnid_columns")) {
            c.gnIdArray.add(n.asText().toLowerCase());
        }
        for (JsonNode n : root.path("number_columns")) {
            c.numberArray.add(n.asText().toLowerCase());
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = root.path("boost").fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> e = it.next();
            // A boost that can't be read as a number becomes 1.0; {"Name": 2} stores name as 2.0,
            // and keys that are equal after lower-casing keep the last value.
            c.boostValues.put(e.getKey().toLowerCase(), (float) e.getValue().asDouble(1.0));
        }
        if (root.path("ontology").isObject()) {
            OntologyMappingsForLayer o = new OntologyMappingsForLayer();
            for (Iterator<Map.Entry<String, JsonNode>> it = root.get("ontology").fields(); it.hasNext();) {
                Map.Entry<String, JsonNode> e = it.next();
                List<String> tags = new ArrayList<>();
                // A single tag is wrapped in a one-element array, so "City": "Place" and "City":
                // ["Place"] both give city mapped to [place].
                for (JsonNode t : e.getValue().isArray() ? e.getValue() : new ObjectMapper().createArrayNode().add(e.getValue())) {
                    tags.add(t.asText().toLowerCase());
                }
                o.put(e.getKey().toLowerCase(), tags);
            }
            c.ontologyMappings = o;
        }
        return c;
    }

    /** The configuration as the JSON text of its file. */
    public String getConfigurationString() {
        ObjectMapper m = new ObjectMapper();
        ObjectNode root = m.createObjectNode();
        root.put("layer", layerName);
        root.put("id_column", idColumn);
        if (defaultCountry != null) {
            root.put("default_country", defaultCountry);
        }
        if (keyGeoTag != null) {
            root.put("key_geotag", keyGeoTag);
        }
        // putArray runs even for empty lists, so these keys are always written.
        gnIdArray.forEach(root.putArray("gnid_columns")::add);
        numberArray.forEach(root.putArray("number_columns")::add);
        ObjectNode boost = root.putObject("boost");
        boostValues.forEach(boost::put);
        if (ontologyMappings != null) {
            ObjectNode onto = root.putObject("ontology");
            ontologyMappings.forEach((col, tags) -> tags.forEach(onto.withArray(col)::add));
        }
        ArrayNode attrs = root.putArray("attributes");
        attrNames.forEach(attrs::add);
        return root.toString();
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public String getIdColumn() {
        return idColumn;
    }

    public void setIdColumn(String idColumn) {
        // Lower-cased like all column names; null restores the default id.
        this.idColumn = idColumn == null ? "id" : idColumn.toLowerCase();
    }

    public String getDefaultCountry() {
        return defaultCountry;
    }

    public String getKeyGeoTag() {
        return keyGeoTag;
    }

    public List<String> getGNIdArray() {
        return gnIdArray;
    }

    public List<String> getNumberArray() {
        return numberArray;
    }

    public Map<String, Float> getBoostValues() {
        return boostValues;
    }

    public OntologyMappingsForLayer getOntologyMappings() {
        return ontologyMappings;
    }

    public void setOntologyMappings(OntologyMappingsForLayer ontologyMappings) {
        this.ontologyMappings = ontologyMappings;
    }

    public List<String> getAttrNames() {
        return attrNames;
    }

    /** A layer whose features have no properties has nothing to index. */
    public boolean hasErrors() {
        return attrNames.isEmpty();
    }
}

package oracle.maps.suggest.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.maps.suggest.MGRequest;
import oracle.maps.suggest.repo.LayerConfig;

/**
 * Checks that a layer file can be indexed: a GeoJSON object with a "features" array whose
 * features have properties, of the geometry types, SRIDs and (with enforceUniqueIds) unique ids
 * the request allows. The fixing pass gives a feature with no id the key "key_N" and collects the
 * names of the properties into the layer's configuration.
 */
public class LayerValidator {

    private final LayerConfig layerConfig;
    private JsonNode layer;
    private String validationMessage;
    private boolean valid;

    public LayerValidator(MGRequest mgr) {
        this(mgr, false);
    }

    public LayerValidator(MGRequest mgr, boolean autofix) {
        layerConfig = mgr.getLayerConfig() != null ? mgr.getLayerConfig() : new LayerConfig();
        try {
            layer = mgr.getData() == null ? null : new ObjectMapper().readTree(mgr.getData());
            validate(list(mgr.getValidGeometryTypes()), list(mgr.getValidSRIDs()), mgr.getEnforceUniqueIds(), autofix);
        } catch (IOException e) {
            validationMessage = "Invalid JSON: " + e.getMessage();
        }
    }

    public LayerValidator(InputStream in, LayerConfig layerConfig) {
        this.layerConfig = layerConfig;
        try {
            layer = new ObjectMapper().readTree(in);
            validate(null, null, false, true);
        } catch (IOException e) {
            validationMessage = "Invalid JSON: " + e.getMessage();
        }
    }

    private static List<String> list(String s) {
        return s == null || s.trim().isEmpty() ? null : Arrays.asList(s.trim().toLowerCase().split("\\s*,\\s*"));
    }

    private void validate(List<String> geometryTypes, List<String> srids, boolean uniqueIds, boolean autofix) {
        if (layer == null || !layer.isObject() || !layer.path("features").isArray()) {
            validationMessage = "The layer is no GeoJSON object with a features array.";
            return;
        }
        if (srids != null && !srids.contains(layer.path("srs").asText("").toLowerCase())) {
            validationMessage = "SRID not allowed: " + layer.path("srs").asText(null);
            return;
        }
        Set<String> ids = new HashSet<>();
        int n = 0;
        String idColumn = layerConfig.getIdColumn();
        for (JsonNode f : layer.get("features")) {
            n++;
            JsonNode props = f.path("properties");
            if (!props.isObject()) {
                validationMessage = "Feature " + n + " has no properties.";
                return;
            }
            String type = f.path("geometry").path("type").asText("");
            if (geometryTypes != null && !geometryTypes.contains(type.toLowerCase())) {
                validationMessage = "Feature " + n + " has a geometry type that is not allowed: " + type;
                return;
            }
            props.fieldNames().forEachRemaining(name -> {
                if (!layerConfig.getAttrNames().contains(name.toLowerCase())) {
                    layerConfig.getAttrNames().add(name.toLowerCase());
                }
            });
            String id = f.hasNonNull(idColumn) ? f.get(idColumn).asText() : props.hasNonNull(idColumn) ? props.get(idColumn).asText() : null;
            if (id == null && autofix) {
                id = "key_" + n;
                ((ObjectNode) props).put(idColumn, id);
            }
            if (uniqueIds && (id == null || !ids.add(id))) {
                validationMessage = "Feature " + n + " has no unique id.";
                return;
            }
        }
        valid = true;
        validationMessage = "Layer is valid.";
    }

    public boolean isLayerValid() {
        return valid;
    }

    public String getValidationMessage() {
        return validationMessage;
    }

    public LayerConfig getLayerConfiguration() {
        return layerConfig;
    }

    public JsonNode getNewLayerJsonNode() {
        return layer;
    }

    public void writeNewLayerContentsToWriter(Writer out) throws IOException {
        out.write(layer.toString());
    }
}

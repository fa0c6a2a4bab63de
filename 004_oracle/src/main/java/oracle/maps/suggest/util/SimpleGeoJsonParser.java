package oracle.maps.suggest.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import oracle.maps.suggest.repo.SpatialDocument;

/**
 * Reads the geometry object of a GeoJSON feature and records its type on the feature's document:
 * the GeoJSON name and the SDO geometry type code (1 point, 2 line, 3 polygon, 4 collection,
 * 5/6/7 multi-point/line/polygon).
 */
public class SimpleGeoJsonParser {

    private static final String[] TYPES = {null, "Point", "LineString", "Polygon", "GeometryCollection",
        "MultiPoint", "MultiLineString", "MultiPolygon"};

    public static void GeoJson2JGeometry(JsonParser jp, int srid, SpatialDocument doc) throws IOException {
        JsonNode geom = new ObjectMapper().readTree(jp);
        if (geom == null || !geom.hasNonNull("type")) {
            return;
        }
        String type = geom.get("type").asText();
        for (int i = 1; i < TYPES.length; i++) {
            if (TYPES[i].equalsIgnoreCase(type)) {
                doc.setGeomType(i);
                doc.setJsonGeomType(TYPES[i]);
                return;
            }
        }
        throw new IOException("Unknown GeoJSON geometry type: " + type);
    }
}

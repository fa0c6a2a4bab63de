/*
 * Wraps a feature's Lucene document together with the geometry type read from its GeoJSON, kept
 * both as a number and as a GeoJSON name.
 */
package oracle.maps.suggest.repo;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;

/**
 * The Lucene document of a feature, with the geometry type read from its GeoJSON.
 */
public class SpatialDocument {

    private final Document document;
    private int geomType;
    private String jsonGeomType;

    public SpatialDocument(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    public int getGeomType() {
        return geomType;
    }

    public void setGeomType(int geomType) {
        this.geomType = geomType;
    }

    public String getJsonGeomType() {
        return jsonGeomType;
    }

    public void setJsonGeomType(String jsonGeomType) {
        this.jsonGeomType = jsonGeomType;
    }

    /** The language of the layer's names, kept with the feature. */
    public void setLanguage(String language) {
        // A null language adds no field; otherwise the value is stored untokenized, so it matches
        // only the exact value.
        if (language != null) {
            document.add(new StringField("language", language, Field.Store.YES));
        }
    }
}

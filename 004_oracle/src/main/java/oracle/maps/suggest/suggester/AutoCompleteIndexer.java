package oracle.maps.suggest.suggester;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.index.IndexWriter;

/**
 * Writes the names met while a layer is crawled into the autocomplete index: one document per
 * name, feature and layer, found by the lower-case name (field "name_key") and holding the name,
 * the layer, the feature's key and its country.
 */
public class AutoCompleteIndexer {

    private final IndexWriter writer;
    private final Set<String> seen = new HashSet<>();

    public AutoCompleteIndexer(IndexWriter writer) {
        this.writer = writer;
    }

    public void addTerm(String term, String layer, String geokey, String country) throws IOException {
        if (term == null || term.isEmpty() || !seen.add(term + '\u0000' + layer + '\u0000' + geokey)) {
            return;
        }
        Document doc = new Document();
        doc.add(new StringField("name_key", term.toLowerCase(), Field.Store.NO));
        doc.add(new StoredField("name", term));
        doc.add(new StringField("layer", layer == null ? "" : layer, Field.Store.YES));
        doc.add(new StoredField("geokey", geokey == null ? "" : geokey));
        doc.add(new StoredField("country", country == null ? "" : country));
        writer.addDocument(doc);
    }
}

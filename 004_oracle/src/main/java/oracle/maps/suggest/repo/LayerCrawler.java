package oracle.maps.suggest.repo;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.suggester.AutoCompleteIndexer;
import oracle.maps.suggest.util.MGUtil;
import oracle.maps.suggest.util.SimpleGeoJsonParser;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.FloatDocValuesField;
import org.apache.lucene.document.FloatPoint;
import org.apache.lucene.document.LongPoint;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexableField;

/**
 * Crawls the features in the layer, getting metadata as well indexing it
 */
public class LayerCrawler {

  private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");//NOI18N

  /**
   * Parses the layer's GeoJSON stream, indexes its features and collects the layer metadata.
   * The stream is closed when done.
   *
   * @param layer the layer being crawled
   * @param is GeoJSON input of the layer
   * @param writer lucene index writer instance
   * @param alternateNames
   * @param configFolder folder holding the layer configuration
   * @param autocompleter receives the indexed terms
   * @return the metadata of the layer
   * @throws IOException
   */
  public LayerMetadata crawl(Layer layer, InputStream is, IndexWriter writer, JsonNode alternateNames, String configFolder, AutoCompleteIndexer autocompleter) throws IOException {
    // Metadata is built while streaming, so values read from top-level fields only apply to
    // features that come after them in the JSON.
    LayerMetadata metadata = new LayerMetadata(layer);
    JsonParser jp = null;
    try {
      LayerConfig layerConf = MGUtil.parseLayerConfig(layer.getDisplayName(), configFolder);
      metadata.setLastIndexDate(new File(layer.getFileName()).lastModified());
      // Stays -1 unless "srs" appears before "features"; geometry of the first feature is then
      // parsed with -1.
      long srid = -1;
      String language = null;
      jp = new JsonFactory().createJsonParser(new InputStreamReader(is, "UTF-8"));//NOI18N
      // The input must be a single top-level JSON object; anything else aborts the crawl.
      if (jp.nextToken() != JsonToken.START_OBJECT) {
        throw new IOException("Malformed JSON: Invalid start of data");//NOI18N
      }

      while (jp.nextToken() != JsonToken.END_OBJECT) {
        String fieldName = jp.getCurrentName();
        // After this the parser sits on the value, or on the opening token of an array or object.
        jp.nextToken(); // move to value

        //Content is right here
        if ("srs".equalsIgnoreCase(fieldName)) {//NOI18N
          srid = jp.getLongValue();
          metadata.setSrid(srid);
          //Calculate bounding rectangle
        } else if ("bbox".equalsIgnoreCase(fieldName)) {//NOI18N
          Double[] layerMBR = new Double[4]; //4 numbers - xmin, ymin, xmax, ymax
          int i = 0;
          while (jp.nextToken() != JsonToken.END_ARRAY) {
            // The MBR is set only when exactly four numbers arrive. For example, [10, 20, 30, 50]
            // gives x=10, y=20, width=20, height=30.
            if (i < 4) {
              layerMBR[i] = jp.getDoubleValue();
            }
            i++;
          }
          if (i == 4) {
            metadata.setMbr(new Rectangle2D.Double(layerMBR[0], layerMBR[1], layerMBR[2] - layerMBR[0], layerMBR[3] - layerMBR[1]));
          }
        } else if ("language".equalsIgnoreCase(fieldName)) {//NOI18N
          // Applied only to features that follow this field in the stream.
          language = jp.getValueAsString();
        } else if ("features".equalsIgnoreCase(fieldName)) {//NOI18N
          int numFeatures = 0;
          while (jp.nextToken() != JsonToken.END_ARRAY) {
            // featureNumber is 1-based. Only feature 1 gets its geometry parsed, so the layer's
            // geometry type comes from the first feature alone.
            SpatialDocument doc = parseFeature(jp, srid, layerConf, autocompleter, numFeatures + 1);
            if (numFeatures == 0) {
              metadata.setGeomType(doc.getGeomType());
              metadata.setJsonGeomType(doc.getJsonGeomType());
            }
            doc.setLanguage(language);
            // Every feature document carries the layer name and file name as stored, untokenized
            // values.
            StringField featureField = new StringField("layer", layer.getDisplayName(), Field.Store.YES); //NOI18N
            StringField featureFieldFile = new StringField("file", layer.getFileName(), Field.Store.YES); //NOI18N
            doc.getDocument().add(featureField);
            doc.getDocument().add(featureFieldFile);
            writeToIndex(writer, alternateNames, doc.getDocument());
            numFeatures++;
          }
          metadata.setNumFeatures(numFeatures);
        } else { //skip this field
          // For a scalar value this is a no-op; for an array or object it consumes the whole
          // subtree.
          jp.skipChildren();
        }
      }
    } catch (IOException ex) {
      throw ex;
    } finally {
      // The parser and the stream are closed separately, so the stream is still closed when
      // parsing never started, for example when parseLayerConfig throws.
      try {
        if (jp != null) {
          jp.close();
        }
      } catch (IOException ex) {
        log.log(Level.WARNING, ex.toString(), ex);
      }
      try {
        if (is != null) {
          is.close();
        }
      } catch (IOException ex) {
        log.log(Level.WARNING, ex.toString(), ex);
      }
      // This runs on failure too; the count is then whatever was set before the error.
      log.log(Level.FINE, "Number of features indexed: {0}, layer={1}", new Object[]{metadata.getNumFeatures(), layer.getDisplayName()});//NOI18N
    }
    return metadata;
  }

  /**
   * Adds the combined field boost to the document and writes it to the index
   * @param writer lucene index writer instance
   * @param alternateNamesNode
   * @param doc 
   * @return true if the document was written
   */
  private boolean writeToIndex(IndexWriter writer, JsonNode alternateNamesNode, Document doc) {
    try {
      // The boost is the product of all field boosts, floored at 1. For example, 2.0 and 1.5 give
      // 3.0, and 0.5 alone gives 1.0. No boost fields gives 1.0.
      IndexableField[] boostFields = doc.getFields("field_boost");
      float boost = 1.0f;
      for (IndexableField field : boostFields) {
        boost *= field.numericValue().floatValue();
      }

      //Correction for boost value that is too low.
      if (boost < 1.0f) {
        boost = 1.0f;
      }

      doc.add(new FloatDocValuesField("boost", boost));
      writer.addDocument(doc);
      return true;
    }
    catch (IOException ex) {
      // The failure is only logged; crawl ignores the return value and carries on with the next
      // feature.
      log.log(Level.SEVERE, "Exception writing index!", ex);//NOI18N
    }
    return false;
  }


  /**
   * Parse the feature into a lucene document
   *
   * @param jp
   * @param srid
   * @param layerConf
   * @param autocompleter
   * @param featureNumber
   * @return a SpatialDoc instance hold both lucene document and the geometry info
   * @throws IOException
   */
  private SpatialDocument parseFeature(JsonParser jp, long srid, LayerConfig layerConf, AutoCompleteIndexer autocompleter, 
    int featureNumber) throws IOException { // NOPMD

    String featureId = null;
    String country = null;
    ArrayList<String> featureTerms = new ArrayList<String>();

    Document doc = new Document();
    SpatialDocument spatialDoc = new SpatialDocument(doc);

    // The configured default country applies first. An ontology-derived country replaces it only
    // if its text is longer.
    if(layerConf.getDefaultCountry() != null) {
      country = addCountryField(doc,layerConf.getDefaultCountry());
    }

    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String featFieldName = jp.getCurrentName();
      jp.nextToken(); // move to value

      if (layerConf.getGNIdArray().size() > 0) {
        for (String gnId : layerConf.getGNIdArray()) {
          if (gnId.equalsIgnoreCase(featFieldName)) {
            String gnid = jp.getText();
            if (MGUtil.isInteger(gnid)) {
              // Non-integer values are ignored. An integer is both stored and indexed as a
              // LongPoint so it can be filtered.
              StoredField gnidField = new StoredField("gnid", Long.parseLong(gnid));//NOI18N
              doc.add(gnidField);

              //Now do the point field (used for heavy filtering later)
              LongPoint gnidPointField = new LongPoint("gnid", new long[]{Long.parseLong(gnid)});//NOI18N
              doc.add(gnidPointField);
            }
          }
        }
      }

      //Content is right here
      if (layerConf.getIdColumn().equalsIgnoreCase(featFieldName)) {
        featureId = addIdField(doc,jp.getText().trim());

      // Properties are under a nested structure
      } else if ("properties".equalsIgnoreCase(featFieldName)) {//NOI18N
        if ((jp.getCurrentToken() == null) || "null".equalsIgnoreCase(jp.getCurrentToken().asString())) {
          continue;
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
          String propField = jp.getCurrentName();

          if(propField != null) {
            // Names are lower-cased before the boost and number-array lookups, so those config
            // keys only match in lower case.
            propField = propField.trim().toLowerCase();
          }
          JsonToken next = jp.nextToken();

          String propValue = null;
          // A nested object or array is consumed to its closing token so the outer loop stays
          // aligned; it is not indexed.
          if (next == JsonToken.START_OBJECT || next == JsonToken.START_ARRAY) {
            jp.skipChildren();
            continue;
          }

          // Indexed values are trimmed and lower-cased, but the id keeps its original case.
          propValue = jp.getText().trim().toLowerCase();

          if (layerConf.getIdColumn().equalsIgnoreCase(propField)) {
            featureId = addIdField(doc,jp.getText().trim());
          }

          //Check if this column has ontological significance
          if(layerConf.getOntologyMappings() != null && layerConf.getOntologyMappings().getOntologyMapping(propField) != null) {
            String ontoCountry = addOntologyField(doc,propValue,layerConf.getOntologyMappings().getOntologyMapping(propField));
            if(ontoCountry != null) {
              if(country == null || ontoCountry.length() > country.length()) {
                country = ontoCountry;
              }
            }
          }

          //Check if the column is supposed to be indexed.
          if (!isIndexable(propField, layerConf.getNumberArray(), propValue)) {
            continue;
          }

          float currentBoost = 1.0f;
          if(layerConf.getBoostValues().containsKey(propField)) {
            currentBoost = layerConf.getBoostValues().get(propField);
          }

          //A boost of zero or less keeps the field out of the index.
          if(currentBoost <= 0.0f) {
            continue;
          }

          //Everything with special characters is also being added without.
          TextField field = new TextField("content", propValue, Field.Store.YES);
          doc.add(field);
            
          //This is handling text like u-turn, u+s+a
          if (termContainsSpecialCharacters(propValue)) {
            String noDashStr = removeSpecialCharacters(propValue);
            if (noDashStr != null) {
              TextField noDashTextField = new TextField("content", noDashStr, Field.Store.YES);
              doc.add(noDashTextField);
            }
          }
            
          //Add the boost field to this field.
          FloatPoint boostField = new FloatPoint("field_boost",new float[]{currentBoost});
          doc.add(boostField);

          featureTerms.add(propValue);
        } //End reading properties
      } else if ("geometry".equalsIgnoreCase(featFieldName) && (featureNumber == 1)) { //NOI18N
        try {
          SimpleGeoJsonParser.GeoJson2JGeometry(jp, (int) srid, spatialDoc);
        } catch (Exception ex) {
          // The feature is still indexed when its geometry fails to parse.
          log.log(Level.WARNING, ex.toString(), ex);
        }
      } else { //skip this field
        jp.skipChildren();
      }
    }

    if (featureId == null) {
      // Fallback id, e.g. "key_3" for the third feature. It is stored but not added to "content".
      featureId = addIdField(doc,"key_" + featureNumber,false);//NOI18N
    }

    // Terms are sent after the whole feature is read, so they carry the final id and country
    // whatever the field order.
    for(String term : featureTerms) {
      autocompleter.addTerm(term, layerConf.getLayerName(),featureId, country);
    }

    return spatialDoc;
  }

  /**
   * Check to see if a string contains special characters
   * @param term
   * @return 
   */
  private boolean termContainsSpecialCharacters(String term) {
    if(term != null) {
      return (term.contains("-") || term.contains("+") || term.contains("/"));
    }
    return false;
  }

  /**
   * Replace all instances of the special characters with another string
   * @param term
   * @return 
   */
  private String removeSpecialCharacters(String term) {
    if(term != null) {
      // For example, "u+s+a" becomes "u s a", "a - b" becomes "a b" and "a/b" becomes "a_b". A
      // value made only of separators, such as "-", yields null.
      String newTerm = term.replaceAll("-"," ").replaceAll("\\+"," ").replaceAll(":", " ").trim().replaceAll("\\s+"," ").replaceAll("/","_");
      if(!newTerm.isEmpty()) {
        return newTerm;
      }
    }
    
    return null;
  }

  /**
   * Helper method to check if the column is supposed to be indexed
   */
  private boolean isIndexable(String columnName, List<String> numberArray, String columnValue) {
    // Listed columns are indexed even when numeric.
    if (numberArray.contains(columnName)) {
      return true;
    }

    //Index everything except numbers
    return !MGUtil.isNumeric(columnValue);
  }

  /**
   * Adds a string field to the document
   */
  private void addStringField(Document doc, String fieldName, String value) {
    StringField stringField = new StringField(fieldName, value, Field.Store.YES);
    doc.add(stringField);
  }

  private String addIdField(Document doc, String id) {
    return addIdField(doc, id, true);
  }
  
  private String addIdField(Document doc, String id, boolean isSearchable) {
    addStringField(doc, "id", id);

    if (isSearchable) {
      TextField idIndexField = new TextField("content", id, Field.Store.YES);
      doc.add(idIndexField);
    }
    return id;
  }

  /**
   * Add a country field to this text
   * @param doc
   * @param countryInfo
   * @return 
   */
  private String addCountryField(Document doc, String countryInfo) {
      //Add the field
      TextField countryField = new TextField("country", countryInfo, Field.Store.YES);
      doc.add(countryField);
      
      //This is handling cases like u-turn
      if (termContainsSpecialCharacters(countryInfo)) {
        String noDashStr = removeSpecialCharacters(countryInfo);
        if (noDashStr != null) {
          TextField noDashTextField = new TextField("country", noDashStr, Field.Store.YES);
          doc.add(noDashTextField);
        }
      }

      return countryInfo;
  }

  /**
   * Add an OntologyField to a document
   * @param doc
   * @param columnValue
   * @param ontologyFields
   * @return
   */
  private String addOntologyField(Document doc, String columnValue, List<String> ontologyFields) {

    String country = null;

    for(String ontologyField : ontologyFields) {
      String fieldName = getLuceneIndexMappingForOntology(ontologyField);

      // Each mapped ontology field gets its own copy of the value.
      TextField countryField = new TextField(fieldName, columnValue, Field.Store.YES);
      doc.add(countryField);
      
      //This is handling cases like u-turn
      if (termContainsSpecialCharacters(columnValue)) {
        String noDashStr = removeSpecialCharacters(columnValue);
        if (noDashStr != null) {
          TextField noDashTextField = new TextField(fieldName, noDashStr, Field.Store.YES);
          doc.add(noDashTextField);
        }
      }

      // When several mappings name "country", the value is returned once per match, with the same
      // result.
      if(fieldName.equalsIgnoreCase("country")) {
        country = columnValue;
      }
    }

    return country;
  }

  /**
   * This can be used to map an Ontology name to a particular lucene field..
   * @param ontologyField
   * @return
   */
  private String getLuceneIndexMappingForOntology(String ontologyField) {
    // For example, "Country" maps to the Lucene field "country".
    return ontologyField.toLowerCase();
  }
}

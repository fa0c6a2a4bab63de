/*
 * Builds and serves a Lucene index of countries and states or provinces through one static
 * instance. initService creates that instance once; its constructor derives an "_index_" folder
 * under the source path and runs loadIndex. loadIndex first tries to unzip a bundled world.zip,
 * then wipes any index that IndexManager reports as not current, then rebuilds from stateInfo.json
 * and countryInfo.json if the folder is still empty, and finally points a WorldInfoSearcher at the
 * folder. The static query methods delegate to that searcher. The index writer and the searcher
 * share one analyzer and one BM25 similarity.
 */
package oracle.maps.suggest.world;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.util.MGUtil;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CharArraySet;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.similarities.BM25Similarity;
import org.apache.lucene.search.similarities.Similarity;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.SimpleFSLockFactory;

/**
 * Service that provides the Countries and States information.
 */
public class WorldInfoService {

  /**
   * Values stored in the DOC_TYPE field, which tags each document as either a country or a
   * state/province.
   */
  public static final String COUNTRY = "Country"; //NOI18N
  public static final String STATE_PROVINCE = "StateProvince"; //NOI18N
  public static final String DOC_TYPE = "doctype"; //NOI18N

  /**
   * Lucene field names used for state documents in readAndWriteStates.
   */
  public static enum STATE_ATTRS {
    ID("id"), //NOI18N
    ORIG_NAME("origname"), //NOI18N
    NAME("name"), //NOI18N
    GNID("gnid"), //NOI18N
    COUNTRY_ISO("countryiso"); //NOI18N
    
    private String name;

    STATE_ATTRS(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * Lucene field names used for country documents in readAndWriteCountries.
   */
  public static enum COUNTRY_ATTRS {
    ID("id"), //NOI18N
    ISO("iso"), //NOI18N
    ISO3("iso3"), //NOI18N
    NAME("name"), //NOI18N
    CAPITAL("capital"), //NOI18N
    CONTINENT("continent"), //NOI18N
    GNID("gnid"); //NOI18N

    private String name;

    COUNTRY_ATTRS(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }

  private static final Logger logger = Logger.getLogger("oracle.mapviewer.suggest");//NOI18N
  
  /**
   * Set by initService and cleared by destroy; while it is null, the static query methods return
   * null.
   */
  private static WorldInfoService service = null;

  private final String sourcePath;

  private final String indexPath;

  /**
   * The empty stop-word set keeps every word, so no name token is dropped at indexing time.
   */
  private static final Analyzer analyzer = new StandardAnalyzer(CharArraySet.EMPTY_SET);

  private static final Similarity similarity = new BM25Similarity();

  private static final String STATES_FILE = "stateInfo.json";

  private static final String COUNTRIES_FILE = "countryInfo.json";
  
  private WorldInfoSearcher worldInfoSearcher;

  private WorldInfoService(String sourcePath) {
    this.sourcePath = sourcePath;
    // loadIndex runs inside the constructor, so the searcher is ready, or the failure is already
    // logged, when initService returns.
    this.indexPath = sourcePath + File.separator + "_index_";
    loadIndex();
  }

  /**
   * Static initializer for the the service.
   * 
   * @param sourcePath World information path
   * @return true if the service was created, false if it already existed
   */
  public synchronized static boolean initService(String sourcePath) {
    // Because the method is synchronized, at most one instance is created; a later call with a
    // different path is ignored and returns false.
    if (service == null) {
      service = new WorldInfoService(sourcePath);
      return true;
    }

    return false;
  }

  public static void destroy() {
    // Closes the searcher's reader before dropping the instance, so a later initService builds a
    // fresh service.
    if (service != null) {
      service.getSearcher().closeReader();
      service = null;
    }
  }
  
  public static List<Map<String, String>> getWorldStates(String countryName, String countryISO2, String countryISO3, String returnAttrs) {
    // Returns null, not an empty list, when the service has not been initialized.
    if (service != null) {
      return service.getSearcher().getWorldStates(countryName, countryISO2, countryISO3, returnAttrs);
    }
    return null;
  }
  
  public static List<Map<String, String>> getWorldCountries(String continent, String returnAttrs) {
    if (service != null) {
      return service.getSearcher().getWorldCountries(continent, returnAttrs);
    }
    return null;
  }

  private WorldInfoSearcher getSearcher() {
    return worldInfoSearcher;
  }

  /**
   * Load the index. It's re-created if not available.
   */
  private void loadIndex() {
    // Up to three rounds; each failed load deletes the folder, so the next round starts again from
    // unzipping.
    int errorCount = 0, maxErrors = 3;
    boolean indexLoaded = false;

    worldInfoSearcher = new WorldInfoSearcher(analyzer, similarity);

    File indexDirectory = new File(indexPath);
    // Creates the folder so that listFiles can return its entries; an empty result sends the loop
    // to the unzip step.
    indexDirectory.mkdirs();
    File[] files = indexDirectory.listFiles();

    while (!indexLoaded && (errorCount < maxErrors)) {

      // Lets try unzipping from the default
      if (files == null || files.length == 0) {
        // The bundled zip is tried first; unzipIndex only logs its failures, so an empty folder
        // then falls through to createIndex.
        unzipIndex();
        files = indexDirectory.listFiles();
      }

      // Check if the index is current, if not clean it up
      if (files != null && files.length > 0) {
        // A stale index is deleted and files is set to null, so createIndex rebuilds it within the
        // same round.
        if (!IndexManager.isIndexCurrentOrAbsent(indexDirectory.getAbsolutePath())) {
          logger.info("World index is too old. Fixing index..."); //NOI18N
          MGUtil.deleteDirectory(indexDirectory);
          indexDirectory.mkdir();
          files = null;
        }
      }

      // create the index when no files exist
      if (files == null || files.length == 0) {
        createIndex();
        files = indexDirectory.listFiles();
      }

      // load the fresh index up
      if (files != null && files.length > 0) {
        // If setIndexPath throws, the folder content is not a usable index: the reader is closed,
        // the folder is wiped and errorCount rises before retrying.
        try {
          worldInfoSearcher.setIndexPath(indexDirectory.getCanonicalPath());
          indexLoaded = true;
        } catch (Exception e) { // if it catches an exception, it probably not a lucene index
          logger.log(Level.WARNING, "Could not add file to world searcher: " + indexDirectory.getName(), e);//NOI18N
          errorCount++;
          worldInfoSearcher.closeReader();
          MGUtil.deleteDirectory(indexDirectory);
          indexDirectory.mkdir();
          files = null;
        } // try-catch block
      } else {
          // Neither unzipping nor building produced any files; this counts as a failed round
          // toward maxErrors.
          errorCount++;
      }
    } // while loop

    if (indexLoaded) {
      logger.log(Level.INFO, "World index loaded successfully."); //NOI18N
    } else {
      logger.log(Level.WARNING, "Could not find/create the world index files."); //NOI18N
    }
    
  } // loadIndex

  /**
   * Unzip index if can find the default index.
   */
  private void unzipIndex() {
    // The zip is looked up in the parent of sourcePath and extracted directly into indexPath.
    File catalogsFolder = new File(sourcePath).getParentFile();
    try {
      MGUtil.unzipFile(catalogsFolder.getCanonicalPath() + File.separator + "world.zip", indexPath);//NOI18N
    } catch (Exception e) {
      logger.log(Level.WARNING, "Could not load World Info index from zip file. {0}", e.getMessage());//NOI18N
    }
  } // unzipIndex

  /**
   * Create world info index.
   */
  private void createIndex() {
    logger.info("Creating World Info index..."); //NOI18N
    try {
      File indexDir = new File(indexPath);
      // Any existing content is removed, so the CREATE_OR_APPEND writer starts on an empty folder.
      if (indexDir.exists()) {
        MGUtil.deleteDirectory(indexDir);
      }
      indexDir.mkdirs();
      // Try-with-resources closes the writer, which commits the added documents; states are
      // written before countries.
      try (IndexWriter writer = getIndexWriter(indexDir)) {
        readAndWriteStates(writer);
        readAndWriteCountries(writer);
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Error creating world index!", e);//NOI18N
    }
  }

  /**
   * Get list of States from file and write to index.
   * 
   * @param writer IndexWriter
   */
  private void readAndWriteStates(IndexWriter writer) {
    File statesFile = new File(sourcePath, STATES_FILE);
    
    // A missing file is only logged, so the index can end up holding countries without states, or
    // the reverse.
    if (statesFile.exists()) {
      try {
        ObjectMapper objectMapper = new ObjectMapper();
        // A parse or write failure stops the loop, but states already added stay in the writer and
        // are committed on close.
        List<State> stateList = objectMapper.readValue(statesFile, new TypeReference<List<State>>(){});
        
        for (State state : stateList) {
          Document doc = new Document();
          TextField isoField = new TextField(STATE_ATTRS.COUNTRY_ISO.getName(), state.getCountry(), Field.Store.YES);
          doc.add(isoField);
          TextField idField = new TextField(STATE_ATTRS.ID.getName(), state.getId(), Field.Store.YES);
          doc.add(idField);
          // doctype is a StringField, so it is indexed as one exact token; the other attributes
          // are TextFields and are tokenized by the analyzer.
          StringField typeField = new StringField(DOC_TYPE, STATE_PROVINCE, Field.Store.YES);
          doc.add(typeField);
          TextField origNameField = new TextField(STATE_ATTRS.ORIG_NAME.getName(), state.getOrigName(), Field.Store.YES);
          doc.add(origNameField);
          TextField nameField = new TextField(STATE_ATTRS.NAME.getName(), state.getName(), Field.Store.YES);
          doc.add(nameField);
          TextField gnidField = new TextField(STATE_ATTRS.GNID.getName(), state.getGnid(), Field.Store.YES);
          doc.add(gnidField);
          
          writer.addDocument(doc);
        }
      } catch (Exception ex) {
        logger.log(Level.WARNING, "Error writing World''s States index. {0}", ex.getMessage());//NOI18N
      }      
    } else {
      logger.info("World's States Info not found."); //NOI18N
    }
  } // readAndWriteStates

  /**
   * Get list of Countries from file and write to index.
   * 
   * @param writer IndexWriter
   */
  private void readAndWriteCountries(IndexWriter writer) {
    File countriesFile = new File(sourcePath, COUNTRIES_FILE);
    
    if (countriesFile.exists()) {
      try {
        ObjectMapper objectMapper = new ObjectMapper();
        // Same pattern as for states: each Country becomes one document with its own ISO, ISO3,
        // name, capital, continent and gnid fields.
        List<Country> countryList = objectMapper.readValue(countriesFile, new TypeReference<List<Country>>(){});
        
        for (Country country : countryList) {
          Document doc = new Document();
          TextField isoField = new TextField(COUNTRY_ATTRS.ISO.getName(), country.getIso(), Field.Store.YES);
          doc.add(isoField);
          TextField iso3Field = new TextField(COUNTRY_ATTRS.ISO3.getName(), country.getIso3(), Field.Store.YES);
          doc.add(iso3Field);
          TextField idField = new TextField(COUNTRY_ATTRS.ID.getName(), country.getId(), Field.Store.YES);
          doc.add(idField);
          StringField typeField = new StringField(DOC_TYPE, COUNTRY, Field.Store.YES);
          doc.add(typeField);
          TextField nameField = new TextField(COUNTRY_ATTRS.NAME.getName(), country.getName(), Field.Store.YES);
          doc.add(nameField);
          TextField capitalField = new TextField(COUNTRY_ATTRS.CAPITAL.getName(), country.getCapital(), Field.Store.YES);
          doc.add(capitalField);
          TextField continentField = new TextField(COUNTRY_ATTRS.CONTINENT.getName(), country.getContinent(), Field.Store.YES);
          doc.add(continentField);
          TextField gnidField = new TextField(COUNTRY_ATTRS.GNID.getName(), country.getGnid(), Field.Store.YES);
          doc.add(gnidField);
          
          writer.addDocument(doc);
        }
      } catch (Exception ex) {
        // The exception is only logged, and its message goes into the {0} placeholder; countries
        // written before the failure remain in the index.
        logger.log(Level.WARNING, "Error writing World''s Countries index. {0}", ex.getMessage());//NOI18N
      }      
    } else {
      logger.info("World's Countries Info not found."); //NOI18N
    }
  } // readAndWriteCountries

  private IndexWriter getIndexWriter(File path) throws IOException {
    // Uses the same analyzer and similarity as WorldInfoSearcher, so indexed terms and query terms
    // are produced the same way.
    IndexWriterConfig config = new IndexWriterConfig(analyzer);
    config.setSimilarity(similarity);
    config.setOpenMode(IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
    // SimpleFSLockFactory guards the folder with a lock file, which is released when the writer
    // closes.
    return new IndexWriter(FSDirectory.open(path.toPath(), SimpleFSLockFactory.INSTANCE), config);
  }
  
}

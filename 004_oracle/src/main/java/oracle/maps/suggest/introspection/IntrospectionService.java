/*
 * Keeps one process-wide service holding a base geotag searcher, loaded from index folders under
 * an output path, plus tenant searchers keyed by their own output path. To load a searcher, the
 * code uses the index folders it finds, unzips them from a bundled archive, or rebuilds them from
 * layer JSON files. In a rebuild, each layer's feature properties are mapped through ontology
 * mappings to geotags, and each geotag gets its own Lucene index folder of names. The static
 * getGeoTags calls pass work to the base searcher along with the tenant searcher for the given id,
 * and return null until initService has run; destroy closes every searcher's readers and drops the
 * singleton.
 */
package oracle.maps.suggest.introspection;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.ontology.OntologyMappingsForLayer;
import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.repo.RepositoryConfig;
import oracle.maps.suggest.util.MGUtil;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CharArraySet;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.similarities.BM25Similarity;
import org.apache.lucene.search.similarities.Similarity;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.SimpleFSLockFactory;

public class IntrospectionService {

    /**
     * Arrays.asList gives a fixed-size list, so add or remove calls on this constant throw
     * UnsupportedOperationException.
     */
    public static final List<String> INFLUENCE_GEOTAGS = Arrays.asList(
            "airport", 
            "city", 
            "continent", 
            "country", 
            "county", 
            "stateprovince", 
            "worldregion"
        );
    
    private static final Logger logger = Logger.getLogger("oracle.mapviewer.suggest");
    /**
     * Singleton set by initService and reset to null by destroy; each static entry point checks it
     * first and does nothing, or returns null or false, while it is null.
     */
    private static IntrospectionService service = null;

    private final String baseMapsPath;
    private final String outputPath;

    /**
     * Shared by index writers and searchers so that names are tokenized the same way at write and
     * query time; the empty stop-word set keeps words such as "of" or "the" in names.
     */
    private static final Analyzer analyzer = new StandardAnalyzer(CharArraySet.EMPTY_SET);
    private static final Similarity similarity = new BM25Similarity();

    private GeoTagSearcher searcher;
    private Map<String, GeoTagSearcher> tenantSearchers;

    /**
     * Only subdirectories of the output folder count as index folders; loose files next to them
     * are ignored.
     */
    private static final FileFilter DIRECTORY_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isDirectory();
        }
    };


    private IntrospectionService(String baseMapsPath, String outputPath) {
        this.baseMapsPath = baseMapsPath;
        this.outputPath = outputPath;

        // The base searcher is the only one allowed to fall back to unzipping the bundled archive;
        // tenant searchers pass false.
        this.searcher = loadIndexes(baseMapsPath, outputPath, true);
        this.tenantSearchers = new HashMap<String, GeoTagSearcher>();
    }


    /**
     * Only the first call creates the service and returns true; later calls ignore their arguments
     * and return false until destroy clears the singleton.
     */
    public static synchronized boolean initService(String baseMapsPath, String outputPath) {
        if (service == null) {
            service = new IntrospectionService(baseMapsPath,outputPath);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Readers of the base searcher and of every tenant searcher are closed before the map is
     * cleared, and nulling the singleton lets initService build a new one.
     */
    public static void destroy() {
        if (service != null) {
            service.getSearcher().closeAllReaders();
            for (GeoTagSearcher currentSearcher : service.tenantSearchers.values()) {
                currentSearcher.closeAllReaders();
            }
            service.tenantSearchers.clear();
            service = null;
        }
    }

    
    public static List<String> getGeoTags(List<List<List<String>>> columns) {
        return getGeoTags(columns, null, false);
    }
    
    /**
     * The tenant searcher is looked up by id; an unknown or null id gives a null helper, and the
     * base searcher receives it as given.
     */
    public static List<String> getGeoTags(List<List<List<String>>> columns, String searchHelperId, boolean preferLocalTags) {
        if (service != null) {
            return service.getSearcher().getGeoTags(columns, service.getSearcher(searchHelperId), preferLocalTags);
        } else {
            return null;
        }
    }

    public static List<String> getGeoTags(List<List<List<String>>> columns, String searchHelperId, boolean preferLocalTags, float threshold) {
        if (service != null) {
            return service.getSearcher().getGeoTags(columns, service.getSearcher(searchHelperId), preferLocalTags, threshold);
        } else {
            return null;
        }
    }

    
    /**
     * The tenant searcher is stored under outputPath, so that same string is the id later passed
     * to getGeoTags and removeIntrospectionFolder, and a second build for the same path replaces
     * and closes the earlier searcher.
     */
    public static boolean buildTenantIntrospectionFolder(String rootFolder, String outputPath) {
        boolean indexCreated = false;
        if (service != null) {
            GeoTagSearcher searcher = loadIndexes(rootFolder, outputPath, false);
            if (searcher != null) {
                service.addSearchHelper(outputPath, searcher);
            }
        }
        return indexCreated;
    }
    
    public static void removeIntrospectionFolder(String id) {
        if (service != null) {
            service.removeSearchHelper(id);
        }
    
    }


    
    private GeoTagSearcher getSearcher() {
        return this.searcher;
    }

    private GeoTagSearcher getSearcher(String id) {
        return tenantSearchers.get(id);
    }    
    
    /**
     * Makes at most three attempts: each pass where no index folders exist, or where loading them
     * throws, raises errorCount. A searcher is returned even when nothing loaded, so callers get
     * an empty searcher instead of null.
     */
    private static GeoTagSearcher loadIndexes(String rootFolder, String outputPath, boolean unzipFile) {
        int errorCount = 0;
        int maxErrors = 3;
        boolean indexLoaded = false;
        GeoTagSearcher searcher = new GeoTagSearcher(analyzer, similarity);

        File directory = new File(outputPath);
        // mkdir here creates only the last path element; the parent must already exist, whereas
        // unzipIndex uses mkdirs.
        directory.mkdir();
        File[] files = directory.listFiles(DIRECTORY_FILTER);
        while (!indexLoaded && (errorCount < maxErrors)) {

            // unzip base bundle index and try again
            if ((files == null || files.length == 0) && unzipFile) {
                // Unzipping only happens when the folder is empty, so an existing index is never
                // overwritten by the archive.
                files = unzipIndex(rootFolder, outputPath);
            }

            // rebuild the index if it is outdated
            if (files != null && files.length > 0 && !isIntrospectionIndexCurrent(files)) {
                logger.info("Introspection index is too old. Fixing index...");
                // Any outdated folder causes the whole output folder to be wiped and re-listed,
                // which leaves it empty so the next step rebuilds it from the layer files.
                cleanIndexFolder(outputPath);
                files = directory.listFiles(DIRECTORY_FILTER);
            }

            // create an index if needed
            if (files == null || files.length == 0) {
                IntrospectionService.createIndex(rootFolder, outputPath);
                files = directory.listFiles(DIRECTORY_FILTER);
            } 

            // load in the found indexes
            if (files != null && files.length > 0) {
                 try {
                     loadIndexFolders(searcher, files);
                     indexLoaded = true;
                 } catch (Exception e) {
                    logger.log(Level.WARNING, "Could not add file to introspection searcher.", e);
                    errorCount++;
                    // On a load failure the readers opened so far are closed before the folder is
                    // deleted; the next pass then finds it empty and rebuilds.
                    searcher.closeAllReaders();
                    cleanIndexFolder(outputPath);
                    files = directory.listFiles(DIRECTORY_FILTER);
                }
            } else {
                errorCount++;
            }
        }

        if (indexLoaded) {
            logger.log(Level.INFO, "Index loaded successfully for {0}", outputPath);
        }
        else {
            logger.log(Level.INFO, "Could not find/create the introspection index files. Empty folder?");
        }

        return searcher;
    }


    /**
     * All folders must pass; one outdated folder makes the result false, and an empty array yields
     * true.
     */
    private static boolean isIntrospectionIndexCurrent(File[] indexFolders) {
        boolean isCurrent = true;
        for (File folder : indexFolders) {
            isCurrent = (isCurrent && IndexManager.isIndexCurrentOrAbsent(folder.getAbsolutePath()));
        }
        return isCurrent;
    }


    private static File[] unzipIndex(String rootFolder, String outputPath) {
        // The archive is looked up one level above rootFolder, as introspection.zip in its parent
        // folder; any failure is logged and turned into null so the caller falls through to
        // building the index.
        File catalogsFolder = new File(rootFolder).getParentFile();
        try {
            File directory = new File(outputPath);
            directory.mkdirs();
            MGUtil.unzipFile(catalogsFolder.getCanonicalPath()+File.separator+"introspection.zip", outputPath);
            return directory.listFiles(DIRECTORY_FILTER);
        } catch (Exception e) {
            logger.log(Level.WARNING, "Could not load introspection index from zip file: {0}", e.getMessage());
            return null;
        }
    }


    /**
     * Deletes the whole output folder, then recreates it empty so that later listFiles calls
     * return an empty array rather than null.
     */
    private static void cleanIndexFolder(String outputPath) {
        File directory = new File(outputPath);
        MGUtil.deleteDirectory(directory);
        directory.mkdir();
    }


    private static void loadIndexFolders(GeoTagSearcher searcher, File[] files) throws IOException {
        for (File file : files) {
             // The folder name is passed along with its path; writeIndex names each folder after
             // its ontology tag, so the name identifies the tag.
             searcher.addIndexPath(file.getCanonicalPath(), file.getName());
        }
    }


    private void addSearchHelper(String id, GeoTagSearcher helper) {
        // Removing first closes the readers of any searcher already stored under the id before it
        // is replaced.
        removeSearchHelper(id);
        tenantSearchers.put(id, helper);
    }


    private void removeSearchHelper(String id) {
        GeoTagSearcher currentHelper  = tenantSearchers.remove(id);
        if (currentHelper != null) {
            currentHelper.closeAllReaders();
        }
    }


    /**
     * Layers are parsed in listing order, and the running custom-ontology count returned by each
     * parseLayer call is fed into the next one. Any exception aborts the whole build and returns
     * false.
     */
    private static boolean createIndex(String rootFolder, String outputPath) {
        logger.info("Creating introspection index...");
        try {
            Map<String, List<String>> mappings = new HashMap<String, List<String>>();
            String[] files = getLayerFileNames(rootFolder);
            int customOntologyCount = 0;
            for (String file : files) {
                customOntologyCount = parseLayer(rootFolder, file, mappings, customOntologyCount);
            }

            writeIndex(mappings, outputPath);
            mappings.clear();
            mappings = null;

            return true;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error creating introspection index!", e);
            return false;
        }
    }


    /**
     * Each ontology tag gets its own folder, outputPath/tag, holding one document per name with a
     * stored text field named after the tag. A failure on one tag is logged and the loop goes on
     * with the remaining tags.
     */
    private static void writeIndex(Map<String, List<String>> mappings, String outputPath) {
        Iterator<String> iKeys = mappings.keySet().iterator();
        while (iKeys.hasNext()) {
            String ontologyTag = iKeys.next();
            try {
                List<String> values = mappings.get(ontologyTag);
                String path = outputPath + File.separator + ontologyTag;
                File pathFile = new File(path);

                try (IndexWriter writer = getIndexWriter(pathFile))
                {
                    for (String name : values) {
                        Document doc = new Document();
                        TextField textField = new TextField(ontologyTag, name, Field.Store.YES);
                        doc.add(textField);
                        writer.addDocument(doc);
                    }
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Error writing introspection index!", e);
            }
        }
    }


    private static String[] getLayerFileNames(String rootFolder) {
        File f = new File(rootFolder);
        // .json files, excluding config files
        String[] files = f.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                int idx = name.lastIndexOf(".json");
                if (idx < 0) {
                    return false;
                }
                idx = name.indexOf("config.json");
                return (idx < 0);
            }
        });
        return files;
    }


    private static int parseLayer(String rootFolder, String layer, Map<String, List<String>> mappings, int customOntologyCount) throws IOException {
        InputStream fis = null;
        JsonParser jp = null;
        OntologyMappingsForLayer ontology;
        int customOntologies = customOntologyCount;

        try {
            String configPath = RepositoryConfig.getConfigFolderFor(rootFolder);
            int idx = layer.indexOf(".json");
            // The layer name is the text before the first ".json", for example "roads" from
            // "roads.json", and it is used to look up the ontology mappings.
            String layerName = layer.substring(0, idx);
            ontology = MGUtil.getOntologyMappings(layerName, configPath);
            // No default ontologies, looking for custom ones
            if (ontology == null || ontology.size() == 0) {
                ontology = MGUtil.getCustomOntologies(layerName, configPath, customOntologyCount);
                if (ontology != null) {
                    customOntologies += ontology.size();
                }
            }
            fis = MGUtil.openFile(rootFolder + File.separator + layer);
            jp = new JsonFactory().createJsonParser(new InputStreamReader(fis, "UTF-8"));

            JsonToken jt = jp.nextToken();
            if (jt != JsonToken.START_OBJECT) {
                throw new IOException("Malformed JSON: Invalid start of data");
            }
            
            // Streams the document instead of building a tree; the only top-level field it
            // descends into is "features", and every other top-level value is skipped with
            // skipChildren.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                jp.nextToken();
                
                if ("features".equalsIgnoreCase(fieldName)) {
                    int numFeatures = 0;
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                            fieldName = jp.getCurrentName();
                            jp.nextToken();
                            if ("properties".equalsIgnoreCase(fieldName)) {
                                
                                // A "properties" value of JSON null has no fields to walk, so the
                                // feature's next field is read instead.
                                if (jp.getCurrentToken() == null || "null".equalsIgnoreCase(jp.getCurrentToken().asString())) {
                                    continue;
                                }
                                
                                while (jp.nextToken() != JsonToken.END_OBJECT) {
                                    fieldName = jp.getCurrentName();
                                    if (fieldName != null) {
                                        // Property names are trimmed and lower-cased before
                                        // lookup, so "Name " and "name" reach the same ontology
                                        // mapping.
                                        fieldName = fieldName.trim().toLowerCase();
                                    }
                                    JsonToken next = jp.nextToken();
                                    String propValue = null;
                                    if (next == JsonToken.START_OBJECT) {
                                        // For a nested object value, the loop advances through its
                                        // fields one level deep so that the parser ends on that
                                        // object's closing token before the value text is read.
                                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                                            fieldName = jp.getCurrentName();
                                            jp.nextToken();
                                        }
                                    }

                                    propValue = jp.getText().trim().toLowerCase();
                                    // Values of properties with no ontology mapping are dropped; a
                                    // mapped property may feed several ontology tags at once.
                                    if (ontology != null && ontology.getOntologyMapping(fieldName) != null) {
                                        addOntologyValues(propValue, ontology.getOntologyMapping(fieldName), mappings);
                                    }
                                }
                            } else {
                                jp.skipChildren();
                            }
                        }
                        numFeatures++;
                    }
                    logger.log(Level.FINE, "Parsed {0} features for layer: {1}", new Object[] { numFeatures, layer });
                } else {
                    jp.skipChildren();
                }
            }

        } catch (IOException ex) {
            // The input stream is closed in the finally block whether parsing succeeds or fails.
            throw ex;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    logger.log(Level.WARNING, "Error closing input stream.", ex);
                }
            }
        }
        return customOntologies;
    }


    /**
     * Each mapped tag's list is created on first use, and a value is appended only if absent, so
     * the lists hold distinct lower-cased names in order of first appearance.
     */
    private static void addOntologyValues(String propValue, List<String> ontologyFields, Map<String, List<String>> mappings) {
        for (String ontologyField : ontologyFields) {
            String fieldName = ontologyField.toLowerCase();
            List names;

            if (mappings.containsKey(fieldName)) {
                names = mappings.get(fieldName);
            } else {
                names = new ArrayList();
                mappings.put(fieldName, names);
            }
            if (!names.contains(propValue)) {
                names.add(propValue);
            }
        }
    }


    private static IndexWriter getIndexWriter(File path)  throws IOException {
        path.mkdirs();
        IndexWriterConfig config = new IndexWriterConfig(analyzer);
        config.setSimilarity(similarity);
        // CREATE_OR_APPEND adds documents to an index already in the folder instead of replacing
        // it; an empty folder gets a new index.
        config.setOpenMode(IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
        return new IndexWriter(FSDirectory.open(path.toPath(), SimpleFSLockFactory.INSTANCE), config);
    }
}

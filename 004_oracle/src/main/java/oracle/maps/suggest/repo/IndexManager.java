/*
 * Opens a repository's main and auto-complete indexes at construction and keeps them open until
 * close. Every layer shares the main index: searchIndexes restricts a query to one layer through
 * its "layer" field, and getDocument reads back the hits it returned. The layer metadata and the
 * layer list come from the map given to the constructor. Either index may be missing, and searches
 * then return nothing.
 */
package oracle.maps.suggest.repo;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.SegmentInfos;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * Manages the Lucene indexes of the suggest service.
 */
public class IndexManager {

    /**
     * Whether the folder holds no index, or one that this Lucene version writes (an index of an
     * older major version must be built again).
     */
    public static boolean isIndexCurrentOrAbsent(String indexPath) {
        // Any failure to open or read the folder counts as not current.
        try (Directory dir = FSDirectory.open(Paths.get(indexPath))) {
            if (!DirectoryReader.indexExists(dir)) {
                return true;
            }
            // Only the major version that created the index is compared, so indexes from another
            // minor release pass.
            return SegmentInfos.readLatestCommit(dir).getIndexCreatedVersionMajor() == Version.LATEST.major;
        } catch (Exception e) {
            return false;
        }
    }

    /** What a search of a layer found, and the milliseconds it took. */
    public static class SearchResults {
        /**
         * In milliseconds; 0 when there is no index.
         */
        public final long timeTaken;
        private final TopDocs topDocs;

        SearchResults(TopDocs topDocs, long timeTaken) {
            this.topDocs = topDocs;
            this.timeTaken = timeTaken;
        }

        public TopDocs getTopDocs() {
            return topDocs;
        }
    }

    private final RepositoryConfig config;
    private final Map<String, LayerMetadata> metadata = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final long lastIndexedTime;
    private IndexReader reader;
    private IndexSearcher searcher;
    private IndexReader autoCompleteReader;

    /**
     * Opens the indexes of a repository that IndexSyncManager has built; metadata holds the
     * crawled layers by their display name.
     */
    public IndexManager(RepositoryConfig config, Map<String, LayerMetadata> metadata, long lastIndexedTime) throws IOException {
        this.config = config;
        // Copied, so later changes to the caller's map do not reach this manager.
        this.metadata.putAll(metadata);
        this.lastIndexedTime = lastIndexedTime;
        // The layers follow the map's iteration order.
        for (LayerMetadata m : metadata.values()) {
            layers.add(m.getLayer());
        }
        try (Directory dir = FSDirectory.open(Paths.get(config.getIndexRootFolder()))) {
            // A missing index leaves reader and searcher null; searchIndexes checks for that.
            if (DirectoryReader.indexExists(dir)) {
                // The probing directory closes at the end of the try, so the reader opens its own.
                reader = DirectoryReader.open(FSDirectory.open(Paths.get(config.getIndexRootFolder())));
                searcher = new IndexSearcher(reader);
            }
        }
        try (Directory dir = FSDirectory.open(Paths.get(config.getAutoCompleteFolder()))) {
            if (DirectoryReader.indexExists(dir)) {
                // autoCompleteReader stays null when that folder holds no index.
                autoCompleteReader = DirectoryReader.open(FSDirectory.open(Paths.get(config.getAutoCompleteFolder())));
            }
        }
    }

    public RepositoryConfig getRepositoryConfiguration() {
        return config;
    }

    /** The indexed layers, in the order of their files. */
    public List<Layer> getLayers() {
        return layers;
    }

    public LayerMetadata getLayerMetadata(Layer layer) {
        // Metadata is keyed by display name, so layers with the same display name share an entry.
        return layer == null ? null : metadata.get(layer.getDisplayName());
    }

    public long getLastIndexedTime() {
        return lastIndexedTime;
    }

    public IndexReader getAutoCompleteIndexReader() {
        return autoCompleteReader;
    }

    /** Whether one of the layers asked for (a comma-separated list) is indexed here. */
    public boolean areIndexedLocalLayers(String matchLayers) {
        if (matchLayers == null) {
            return false;
        }
        // Example: "roads, rivers" matches when either name, once trimmed, is a display name here.
        return Arrays.stream(matchLayers.split(",")).map(String::trim).anyMatch(metadata::containsKey);
    }

    /** The best max features of a layer for a query. */
    public SearchResults searchIndexes(Layer layer, Query query, int max) throws IOException {
        long t1 = System.currentTimeMillis();
        if (searcher == null) {
            // With no main index, an empty result with zero hits is returned at once.
            return new SearchResults(new TopDocs(new org.apache.lucene.search.TotalHits(0,
                    org.apache.lucene.search.TotalHits.Relation.EQUAL_TO), new org.apache.lucene.search.ScoreDoc[0]), 0);
        }
        BooleanQuery.Builder q = new BooleanQuery.Builder();
        q.add(query, BooleanClause.Occur.MUST);
        // FILTER restricts hits to the layer without changing their scores, which come from the
        // query alone.
        q.add(new TermQuery(new Term("layer", layer.getDisplayName())), BooleanClause.Occur.FILTER);
        // Lucene needs at least one hit to collect, so a max of 0 or less still asks for one
        // feature.
        TopDocs td = searcher.search(q.build(), Math.max(1, max));
        return new SearchResults(td, System.currentTimeMillis() - t1);
    }

    /** A feature found by searchIndexes. */
    public Document getDocument(int doc) throws IOException {
        return searcher.doc(doc);
    }

    public void close() {
        // Both readers are closed even if one fails, and null ones are skipped.
        for (IndexReader r : new IndexReader[]{reader, autoCompleteReader}) {
            try {
                if (r != null) {
                    r.close();
                }
            } catch (IOException e) {
                // the folder is deleted next
            }
        }
    }
}

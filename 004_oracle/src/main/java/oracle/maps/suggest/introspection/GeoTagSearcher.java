/*
 * Decides a column's ontology tag by phrase-searching each of its values in per-tag indexes opened
 * with addIndexPath; there is one reader per tag, kept open until closeAllReaders. getGeoTags
 * walks the columns and, for each, lets a tenant searcher and then this one bid into a shared
 * Best, which keeps the tag with the highest qualifying share. Readers must be added before tags
 * are asked for, and closed when the searcher is no longer used.
 */
package oracle.maps.suggest.introspection;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.similarities.Similarity;
import org.apache.lucene.store.FSDirectory;

/**
 * Tells which ontology tag (country, city, ...) the values of a report's column belong to. Each
 * tag has an index of the names the layers hold under it (field = the tag); a column gets the tag
 * whose index holds the most of its values, when that is at least the threshold share of them,
 * else "content".
 */
public class GeoTagSearcher {

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    private static final float DEFAULT_THRESHOLD = 0.5f;
    private final Analyzer analyzer;
    private final Similarity similarity;
    /**
     * Insertion order matters: when two tags have equal shares, the tag added first keeps the
     * column.
     */
    private final Map<String, IndexReader> readers = new LinkedHashMap<>();

    public GeoTagSearcher(Analyzer analyzer, Similarity similarity) {
        this.analyzer = analyzer;
        this.similarity = similarity;
    }

    public void addIndexPath(String path, String tag) throws IOException {
        readers.put(tag, DirectoryReader.open(FSDirectory.open(Paths.get(path))));
    }

    public void closeAllReaders() {
        for (IndexReader r : readers.values()) {
            try {
                r.close();
            } catch (IOException e) {
                log.log(Level.FINE, "Cannot close an introspection index.", e);
            }
        }
        readers.clear();
    }

    public List<String> getGeoTags(List<List<List<String>>> columns, GeoTagSearcher local, boolean preferLocalTags) {
        return getGeoTags(columns, local, preferLocalTags, DEFAULT_THRESHOLD);
    }

    /**
     * One tag per column. With preferLocalTags the tenant's own tags are asked first and the base
     * tags only for the columns they leave as "content"; otherwise the better of both wins.
     */
    public List<String> getGeoTags(List<List<List<String>>> columns, GeoTagSearcher local, boolean preferLocalTags, float threshold) {
        List<String> tags = new ArrayList<>();
        for (List<List<String>> column : columns) {
            Best best = new Best();
            if (local != null) {
                local.bestTag(column, threshold, best);
            }
            // The base search shares best, so it only takes over a column when its share beats the
            // tenant's; with preferLocalTags it runs only when the tenant found no tag.
            if (!preferLocalTags || "content".equals(best.tag)) {
                bestTag(column, threshold, best);
            }
            tags.add(best.tag);
        }
        return tags;
    }

    /** The tag found so far for a column, and the share of its values that the tag's index holds. */
    private static class Best {
        String tag = "content";
        float share;
    }

    private void bestTag(List<List<String>> column, float threshold, Best best) {
        // An empty column stays "content"; returning here also keeps the share below from dividing
        // by zero.
        if (column.isEmpty()) {
            return;
        }
        for (Map.Entry<String, IndexReader> e : readers.entrySet()) {
            // A fresh searcher per tag, so the given similarity applies to that tag's reader.
            IndexSearcher searcher = new IndexSearcher(e.getValue());
            searcher.setSimilarity(similarity);
            QueryParser parser = new QueryParser(e.getKey(), analyzer);
            int hits = 0;
            // Each row counts once: it is a hit when any of its names is found, hence the break.
            for (List<String> names : column) {
                for (String name : names) {
                    try {
                        // Blank names are skipped, and a name that fails to parse or search is
                        // logged and counts as not found.
                        if (!name.trim().isEmpty()
                                && searcher.count(parser.createPhraseQuery(e.getKey(), name)) > 0) {
                            hits++;
                            break;
                        }
                    } catch (IOException | RuntimeException ex) {
                        log.log(Level.FINE, "Cannot search a name.", ex);
                    }
                }
            }
            // Example: 3 of 4 rows found gives 0.75, which is over the 0.5 default, and wins if no
            // tag so far had more. The strict > means a tag needs at least one hit, even with a
            // zero threshold.
            float share = hits / (float) column.size();
            if (share >= threshold && share > best.share) {
                best.tag = e.getKey();
                best.share = share;
            }
        }
    }
}

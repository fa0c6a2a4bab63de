/*
 * Collects a layer's search hits per row while the rows are searched, possibly in parallel, which
 * is why adding and merging are synchronized. The scorers are then ranked in a TreeSet by
 * compareTo, and addMatchingInfo walks that set from the best down, writing the winning feature
 * into each row.
 */
package oracle.maps.suggest.matcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.NameValue;
import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.repo.Layer;

import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;

/**
 * How well a layer matches a report: the features it found for each row (their keys and
 * scores), how many rows it found features for, and its score, the sum of the best score of each
 * row. Layers order by score, then by the share of rows matched.
 */
public class LayerScorer implements Comparable<LayerScorer> {

    private final Layer layer;
    private final IndexManager im;
    private int totalEntries;
    /**
     * Insertion-ordered and keyed by the row object; only rows with at least one feature get an
     * entry.
     */
    private final Map<BIEntry, List<NameValue<String, Float>>> results = new LinkedHashMap<>();
    private double score;

    public LayerScorer(Layer layer, IndexManager im, int totalEntries) {
        this.layer = layer;
        this.im = im;
        this.totalEntries = totalEntries;
    }

    /** Records the features found for a row, by the key ("id") of each feature. */
    public synchronized void addResults(BIEntry entry, TopDocs td) throws IOException {
        List<NameValue<String, Float>> found = new ArrayList<>();
        for (ScoreDoc sd : td.scoreDocs) {
            // Each feature's key is the stored "id" field of the document Lucene found; TopDocs
            // come best first, so index 0 is the row's best feature.
            found.add(new NameValue<>(im.getDocument(sd.doc).get("id"), sd.score));
        }
        // A row that is already present has its list replaced but adds nothing more to score.
        if (!found.isEmpty() && results.put(entry, found) == null) {
            score += found.get(0).getValue();
        }
    }

    /** Adds what another scorer of the same layer found for other rows. */
    synchronized void merge(LayerScorer other) {
        // The totals add, so the share is taken over the rows of both parts.
        totalEntries += other.totalEntries;
        results.putAll(other.results);
        score += other.score;
    }

    public Layer getLayer() {
        return layer;
    }

    public IndexManager getIndexManager() {
        return im;
    }

    public int getNumMatches() {
        return results.size();
    }

    public double getMatchPercentage() {
        // Example: 30 rows with features out of 40 gives 75.0; with no rows it gives 0 rather than
        // dividing by zero.
        return totalEntries == 0 ? 0 : 100.0 * results.size() / totalEntries;
    }

    public double getScore() {
        return score;
    }

    public void influenceScore(double multiplier) {
        score *= multiplier;
    }

    /** Brings a layer that matched far fewer rows than the best under the best score, by its share. */
    public void normalizeTo(double maxScore) {
        // Example: a score of 120, a max of 100 and 40% matched give 100 * 0.4 = 40.
        score = Math.min(score, maxScore) * getMatchPercentage() / 100.0;
    }

    @Override
    public int compareTo(LayerScorer o) {
        int c = Double.compare(score, o.score);
        if (c == 0) {
            c = Double.compare(getMatchPercentage(), o.getMatchPercentage());
        }
        // The file name breaks the last ties, so scorers equal on all three count as one element
        // of a TreeSet.
        return c != 0 ? c : layer.getFileName().compareTo(o.layer.getFileName());
    }

    /**
     * Gives each row the feature of the best layer that found one, from the highest score down
     * (only the best layer for a single-layer match; no layer under the minimum share of rows, no
     * feature under the score threshold). A row whose best feature scores above the next one is
     * matched, one whose best features tie is partly matched; with related geokeys the features
     * found are kept with it.
     */
    public static void addMatchingInfo(TreeSet<LayerScorer> layerScores, List<String> geoTags, boolean singleLayerMatch,
            double scoreThreshold, double minimumLayerMatchPercentage, boolean includeRelatedGeokeys) {
        // Descending, so the best layer claims rows first and weaker layers only fill the rows
        // still without a geokey.
        Iterator<LayerScorer> it = layerScores.descendingIterator();
        while (it.hasNext()) {
            LayerScorer ls = it.next();
            if (ls.getMatchPercentage() < minimumLayerMatchPercentage) {
                continue;
            }
            for (Map.Entry<BIEntry, List<NameValue<String, Float>>> e : ls.results.entrySet()) {
                BIEntry entry = e.getKey();
                List<NameValue<String, Float>> found = e.getValue();
                // found is never empty, because addResults stores only non-empty lists.
                if (entry.getGeoKey() != null || found.get(0).getValue() < scoreThreshold) {
                    continue;
                }
                entry.setGeoKey(found.get(0).getName());
                entry.setCandidate(ls.layer);
                // Since features come best first, the second can at most equal the first: two
                // equal top scores make the match partial.
                boolean tie = found.size() > 1 && found.get(1).getValue() >= found.get(0).getValue();
                entry.setMatchLevel(tie ? Matcher.MatchLevel.PARTIAL : Matcher.MatchLevel.MATCHED);
                if (includeRelatedGeokeys) {
                    entry.setRelatedGeokeys(found);
                }
            }
            // Stops after the best layer that passed the share check, even when that layer claimed
            // no rows.
            if (singleLayerMatch) {
                break;
            }
        }
    }
}

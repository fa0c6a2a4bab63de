/*
 * Runs DefaultMatcher.searchIndex over a report's rows in a fork/join pool. The row list is split
 * into disjoint halves until each holds at most 50 rows, and the per-layer scorers that the parts
 * return are merged by their key. All other arguments pass unchanged to every part.
 */
package oracle.maps.suggest.matcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RecursiveTask;

import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.repo.Layer;

/**
 * Searches the rows of a report in parallel: halves of more than 50 rows are searched apart and
 * their layer scorers merged.
 */
public class MatcherRecursiveTask extends RecursiveTask<Map<String, LayerScorer>> {

    private static final int THRESHOLD = 50;
    private final List<BIEntry> entries;
    private final boolean useGeoTags;
    private final int countryIndex;
    private final List<String> geoTags;
    private final List<Layer> layers;
    private final int maxRelatedGeokeys;
    private final boolean replaceUnderscore;
    private final IndexManager im;
    private final DefaultMatcher matcher;

    public MatcherRecursiveTask(List<BIEntry> entries, boolean useGeoTags, int countryIndex, List<String> geoTags, List<Layer> layers,
            int maxRelatedGeokeys, boolean replaceUnderscore, IndexManager im, DefaultMatcher matcher) {
        this.entries = entries;
        this.useGeoTags = useGeoTags;
        this.countryIndex = countryIndex;
        this.geoTags = geoTags;
        this.layers = layers;
        this.maxRelatedGeokeys = maxRelatedGeokeys;
        this.replaceUnderscore = replaceUnderscore;
        this.im = im;
        this.matcher = matcher;
    }

    @Override
    protected Map<String, LayerScorer> compute() {
        // Example: 120 rows split into 60 and 60, then each into 30 and 30, which are searched
        // directly.
        if (entries.size() <= THRESHOLD) {
            return matcher.searchIndex(entries, useGeoTags, countryIndex, geoTags, layers, maxRelatedGeokeys, replaceUnderscore, im);
        }
        int half = entries.size() / 2;
        // subList views share the parent list, so the list must not change while the task runs.
        MatcherRecursiveTask left = part(entries.subList(0, half));
        MatcherRecursiveTask right = part(entries.subList(half, entries.size()));
        // The left half runs on the pool while this thread computes the right one, then waits for
        // the left.
        left.fork();
        // Copied into a HashMap so the left half's scorers can be added, whatever kind of map
        // searchIndex returns.
        Map<String, LayerScorer> result = new HashMap<>(right.compute());
        for (Map.Entry<String, LayerScorer> e : left.join().entrySet()) {
            LayerScorer mine = result.get(e.getKey());
            if (mine == null) {
                result.put(e.getKey(), e.getValue());
            } else {
                // The halves hold different rows, so merging adds results without overwriting any.
                mine.merge(e.getValue());
            }
        }
        return result;
    }

    private MatcherRecursiveTask part(List<BIEntry> part) {
        return new MatcherRecursiveTask(part, useGeoTags, countryIndex, geoTags, layers, maxRelatedGeokeys, replaceUnderscore, im, matcher);
    }
}

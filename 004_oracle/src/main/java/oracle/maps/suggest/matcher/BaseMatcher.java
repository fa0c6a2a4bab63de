/*
 * Gives matchers their shared state and helpers. Properties and filters are set before match, and
 * subclasses read them through getCountryIndex and getLayersToSearch while match runs;
 * getSampleData and containsCJKChars read only their argument.
 */
package oracle.maps.suggest.matcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.TreeSet;

import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.filter.ListFilter;
import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.repo.Layer;
import oracle.maps.suggest.repo.Repository;

import org.apache.lucene.search.ScoreDoc;

/**
 * What the matchers share: the match settings and filters, the timers, and how the country
 * column, the layers to search and a sample of a large report are chosen.
 */
public abstract class BaseMatcher implements Matcher {

    /**
     * Starts empty, so the helpers see no settings, rather than a null, before
     * setMatchingProperties is called.
     */
    protected Properties properties = new Properties();
    protected List<ListFilter> filters;
    protected long searchTime;
    protected long matchTime;
    protected List<ScoreDoc> matchedScoreDocs;

    public abstract TreeSet<LayerScorer> match(BIReport data, Repository repo, int maxRelatedGeokeys, List<String> geoTags);

    @Override
    public void setMatchingProperties(Properties properties) {
        this.properties = properties;
    }

    @Override
    public void setFilters(List<ListFilter> filters) {
        this.filters = filters;
    }

    /**
     * -2 when the request names the country of all rows, the index of the country column (the
     * one the request names, else the report's guess), or -1 when there is none.
     */
    protected int getCountryIndex(BIReport data) {
        if (properties.getProperty("oracle.maps.suggest.matcher.PROP_MATCH_COUNTRY") != null) {
            // A fixed country for all rows outranks any column.
            return -2;
        }
        String col = properties.getProperty("oracle.maps.suggest.matcher.PROP_COUNTRY_COLUMN");
        if (col != null) {
            String[] names = data.getColumnNames();
            for (int i = 0; names != null && i < names.length; i++) {
                // The column may be named by its header, with case ignored, or by its position as
                // text: "2" picks the third column.
                if (col.equalsIgnoreCase(names[i]) || col.equals(String.valueOf(i))) {
                    return i;
                }
            }
        }
        // Also reached when the named column is not among the headers.
        return data.getPossibleCountryColumn();
    }

    /** The layers of the index, only those asked for and none of those to skip. */
    protected ArrayList<Layer> getLayersToSearch(IndexManager im) {
        List<String> only = split(properties.getProperty("oracle.maps.suggest.matcher.PROP_MATCH_LAYER"));
        List<String> skip = split(properties.getProperty("oracle.maps.suggest.matcher.PROP_SKIP_LAYER"));
        ArrayList<Layer> layers = new ArrayList<>();
        for (Layer l : im.getLayers()) {
            // An empty match list means all layers; the skip list applies either way, so a layer
            // named in both lists is skipped.
            if ((only.isEmpty() || only.contains(l.getDisplayName())) && !skip.contains(l.getDisplayName())) {
                layers.add(l);
            }
        }
        return layers;
    }

    private static List<String> split(String list) {
        // The list is split at commas, with any spaces around them dropped: " a , b " gives [a,
        // b].
        return list == null ? List.of() : Arrays.asList(list.trim().split("\\s*,\\s*"));
    }

    /** 500 rows of a larger report, picked at random, to find the layer before all rows are matched. */
    protected BIReport getSampleData(BIReport data) {
        BIReport sample = new BIReport();
        sample.setColumnNames(data.getColumnNames());
        // Shuffles a copy, so the report's own row order is kept; the sample holds the same entry
        // objects, so results set on them show in the full report.
        List<BIEntry> rows = new ArrayList<>(data.getData());
        // Seeding by the row count makes the shuffle repeat for reports of the same size.
        java.util.Collections.shuffle(rows, new Random(rows.size()));
        // A report of 500 rows or fewer is taken whole.
        for (BIEntry e : rows.subList(0, Math.min(500, rows.size()))) {
            sample.getData().add(e);
        }
        return sample;
    }

    /** Whether the text holds Chinese, Japanese or Korean letters. */
    protected boolean containsCJKChars(String s) {
        // Reads whole code points, so letters beyond the basic plane count too.
        return s.codePoints().anyMatch(c -> {
            Character.UnicodeScript sc = Character.UnicodeScript.of(c);
            return sc == Character.UnicodeScript.HAN || sc == Character.UnicodeScript.HIRAGANA
                    || sc == Character.UnicodeScript.KATAKANA || sc == Character.UnicodeScript.HANGUL;
        });
    }
}

package oracle.maps.suggest.matcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.analysis.SynonymService;
import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.filter.ListFilter;
import oracle.maps.suggest.introspection.IntrospectionService;
import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.repo.Layer;
import oracle.maps.suggest.repo.Repository;
import oracle.maps.suggest.util.MGUtil;

import org.apache.lucene.queries.function.FunctionScoreQuery;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.DoubleValuesSource;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TopDocs;

/**
 * Searches each layer's index for every data entry that has no geo key yet, then reweights the
 * layer scores by geo tags and match percentage and returns the layers ordered by score.
 */
public class FuzzyMatcher extends BaseMatcher {

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    public FuzzyMatcher() {
    }

    @Override
    public TreeSet<LayerScorer> match(BIReport data, Repository repo, int maxRelatedGeokeys, List<String> geoTags) {
        long t1 = System.currentTimeMillis();

        searchTime = 0;
        matchedScoreDocs = null;

        int countryIndex = getCountryIndex(data);

        // Retrieve the lucene indexes (layers) for searching
        IndexManager im = repo.getIndexManager();
        ArrayList<Layer> layers = getLayersToSearch(im);
        HashMap<String, LayerScorer> results = new HashMap<String, LayerScorer>(0);

        boolean useGeoTags = false;

        if (geoTags != null) {
            data.setGeoTags(geoTags);
            int unknownCount = 0;
            for (String tag : geoTags) {
                if ("content".equals(tag)) {
                    unknownCount++;
                }
            }
            // Geo tags drive per-column search fields only when at least one tag differs from
            // "content"; a list of all "content" tags behaves like no tags.
            if (unknownCount < geoTags.size()) {
                useGeoTags = true;
            }
        }

        int bieCounter = 0;
        for (BIEntry bie : data.getData()) {

            // Only perform search if the entry is not assigned to any layer
            if (bie.getGeoKey() != null) {
                continue;
            }

            // Build Query for entry
            Query query = null;
            try {
                if (useGeoTags) {
                    // The counter advances only for unassigned entries searched in geo tag mode,
                    // so it indexes filter values by position among those entries, not among all
                    // entries.
                    query = buildQuery(bie, countryIndex, "content", geoTags, bieCounter++);
                } else {
                    query = buildQuery(bie, countryIndex, "content", null, -1);
                }
            } catch (ParseException ex) {
                log.log(Level.SEVERE, ex.toString(), ex);
            }
            // A null query means parsing failed, and the entry is skipped for every layer.
            if (query == null) {
                continue;
            }

            // Search each layer using the query for entry
            for (Layer layer : layers) {
                // The key geo tag is set here because the score adjustment after the loop compares
                // it against the geo tags.
                layer.setKeyGeoTag(
                        MGUtil.getKeyGeoTagForLayer(layer.getDisplayName(), im.getRepositoryConfiguration().getConfigRootFolder()));
                try {
                    IndexManager.SearchResults sr = im.searchIndexes(layer, query, maxRelatedGeokeys);
                    searchTime += sr.timeTaken;

                    TopDocs td = sr.getTopDocs();
                    // A layer gets a scorer only after its first hit, so layers with no hits are
                    // absent from the result.
                    if (td.totalHits.value < 1) {
                        continue;
                    }

                    String layerFileName = layer.getFileName();

                    LayerScorer ls = results.get(layerFileName);
                    if (ls == null) {
                        ls = new LayerScorer(layer, im, data.getData().size());
                        results.put(layerFileName, ls);
                    }

                    ls.addResults(bie, td);

                } catch (IOException ex) {
                    log.log(Level.SEVERE, ex.toString(), ex);
                }
            }
        }

        // Increase scores of relevant layers and decrease scores of irrelevant layers
        if (geoTags != null) {
            int relevantTags = 0;
            for (String tag : geoTags) {
                if (IntrospectionService.INFLUENCE_GEOTAGS.contains(tag) || tag.startsWith("custom")) {
                    relevantTags++;
                }
            }

            // Adjustment runs only if some tag is an influence tag or a custom one. Matching
            // layers are doubled and the rest halved, so two layers at score 10 end at 20 and 5, a
            // fourfold gap.
            if (relevantTags > 0) {
                boolean hasCustomOntologies = geoTags.stream().anyMatch(s -> s.startsWith("custom"));
                double scoreAdjuster = 0.5;
                for (LayerScorer currentScorer : results.values()) {
                    double multiplier = 2.0;

                    // A layer with no key geo tag counts as matching whenever any custom tag is
                    // present.
                    if (!geoTags.contains(currentScorer.getLayer().getKeyGeoTag()) &&
                        !(currentScorer.getLayer().getKeyGeoTag() == null && hasCustomOntologies)) {
                        log.log(Level.FINE, "Adjusting {0} layer {1} times. Original score: {2}", 
                            new Object[]{currentScorer.getLayer().getDisplayName(), scoreAdjuster,
                                currentScorer.getScore()});
                        currentScorer.influenceScore(scoreAdjuster);
                    } else {
                        log.log(Level.FINE, "Boosting {0} layer {1} times. Original score: {2}", 
                            new Object[]{currentScorer.getLayer().getDisplayName(), multiplier,
                                currentScorer.getScore()});
                        currentScorer.influenceScore(multiplier);
                    }
                }
            }
        }

        // Negate score advantage of layers that have low match percentage
        double maxPercentage = 0;
        double maxScore = 0;
        // maxScore is the highest score among scorers whose percentage was at least the running
        // maximum when they were visited; it is not reset when a higher percentage appears.
        for (LayerScorer currentScorer : results.values()) {
            double currentPercentage = currentScorer.getMatchPercentage();
            if (currentPercentage >= maxPercentage) {
                    maxPercentage = currentPercentage;
                    maxScore = Math.max(maxScore, currentScorer.getScore());
            }
        }

        for (LayerScorer currentScorer : results.values()) {
		double currentPercentage = currentScorer.getMatchPercentage();
		// A gap of more than 20 points triggers normalization. With a maximum of 80, a layer at 55
		// (gap 25) is set to maxScore, while one at 65 (gap 15) keeps its score.
		if (currentPercentage < maxPercentage && maxPercentage - currentPercentage > 20) {
                    currentScorer.normalizeTo(maxScore);
		}
        }

        // Order the layers generated from the results by their score
        TreeSet<LayerScorer> layersByScore = new TreeSet<LayerScorer>();
        for (Map.Entry<String, LayerScorer> e : results.entrySet()) {
            layersByScore.add(e.getValue());
        }

        this.matchTime = System.currentTimeMillis() - t1;
        // Integer division truncates to whole seconds, so runs under one second log 0.
        log.log(Level.FINE, "Time spent matching terms: {0} second(s).", matchTime / 1000);
        return layersByScore;
    }

    /**
     * Each non-empty geo name column adds a MUST clause, so a document has to match every such
     * column. geoTags is indexed by column; a tag other than "Unknown" searches that field as well
     * as the default field.
     */
    private Query buildQuery(BIEntry entry, int countryIndex, String searchField, List<String> geoTags, int geoNameCounter) throws ParseException {

        BooleanQuery.Builder masterQuery = new BooleanQuery.Builder();
        for (int idx : entry.getGeoNameColumnIndexes()) {
            BooleanQuery.Builder termQuery = new BooleanQuery.Builder();
            String field = searchField;
            if (geoTags != null && !geoTags.isEmpty() && !"Unknown".equals(geoTags.get(idx))) {
                field = geoTags.get(idx);
            }
            String geoName = entry.getValues().get(idx).trim();
            if (geoName.isEmpty()) {
                continue;
            }

            // Convert to lowercase
            geoName = geoName.toLowerCase();
            // Replace underscores with spaces
            geoName = geoName.replaceAll("_", " ");

            // Escaping makes query syntax characters in the data match literally.
            geoName = QueryParser.escape(geoName);

            addSearchTermToQuery(termQuery, field, geoName, entry.getParsedValues().get(idx));

            if (!field.equals(searchField)) {
                addSearchTermToQuery(termQuery, searchField, geoName, entry.getParsedValues().get(idx));
            }

            masterQuery.add(termQuery.build(), BooleanClause.Occur.MUST);
        }

        if (geoNameCounter == -1) {
            masterQuery = addFiltersToQuery(masterQuery, countryIndex, entry);
        } else {
            masterQuery = addFiltersToQuery(masterQuery, countryIndex, entry, geoNameCounter);
        }


        // The relevance score of each document is multiplied by its own "boost" field value.
        DoubleValuesSource boostSource = DoubleValuesSource.fromFloatField("boost");
        Query customQuery = FunctionScoreQuery.boostByValue(masterQuery.build(), boostSource);
        return customQuery;
    }

    /**
     * Add a search term to the given query after tokenizing the pattern as the field's analyzer
     * @param termQuery Existing query
     * @param field Field to create query based on
     * @param geoName Geographical name
     * @param altNames Alternate names tokenized
     * @throws ParseException
     */
    private void addSearchTermToQuery(BooleanQuery.Builder termQuery, String field, String geoName, List<String> altNames) throws ParseException {
        QueryParser parserGeoTags = new QueryParser(field, SynonymService.getSynonymAnalyzer());
        // The phrase query is null when the analyzer yields no tokens, so it is added only if
        // present.
        Query wholeTerm = parserGeoTags.createPhraseQuery(field, geoName);
        if (wholeTerm != null) {
            termQuery.add(wholeTerm, BooleanClause.Occur.SHOULD);
        }

        for (String currentGeoName : altNames) {
        	// Create query using alternate names in the field
        	geoName = currentGeoName;

            // These characters are removed or turned into spaces before the name is split into
            // words, and each word is escaped before it is parsed.
            geoName = geoName.replaceAll("\\(", "");
            geoName = geoName.replaceAll("\\)", "");

            geoName = geoName.replaceAll("-", " ")
                    .replaceAll("\\+", " ")
                    .replaceAll(":", " ").trim()
                    .replaceAll("\\s+", " ");

            if (geoName.isEmpty()) {
                continue;
            }

            String[] nameWords = geoName.split(" ");

            if (nameWords.length > 0) {
                BooleanQuery.Builder fuzzyQuery = new BooleanQuery.Builder();

                for (String word : nameWords) {
                    // Numbers and non-CJK words of up to four characters must match exactly.
                    // Longer words become fuzzy terms, and any existing "~" is removed so that
                    // only one is appended; "londn" becomes "londn~".
                    if (MGUtil.isNumeric(word) || (word.length() <= 4 && !containsCJKChars(word))) {
                        fuzzyQuery.add(parserGeoTags.parse(QueryParser.escape(word)), BooleanClause.Occur.MUST);
                    } else {
                        fuzzyQuery.add(parserGeoTags.parse(QueryParser.escape(word.replace("~", "")) + "~"), BooleanClause.Occur.MUST);
                    }
                }
                Query fQuery = fuzzyQuery.build();
                termQuery.add(fQuery, BooleanClause.Occur.SHOULD);
            }
        }
    }

    /**
     * Each filter becomes a group of alternative values, and the country, when no country filter
     * exists, an extra group. The result matches either all groups together or any of them.
     * Documents meeting every filter score through both branches and rank higher, while documents
     * failing a filter can still match.
     */
    private BooleanQuery.Builder addFiltersToQuery(BooleanQuery.Builder bq, int countryIndex, BIEntry entry) throws ParseException {

        // add the filters (if filters exist)
        boolean countryFilterUsed = false;
        ArrayList<BooleanQuery.Builder> filterQueries = new ArrayList<>();
        if (filters != null && filters.size() > 0) {
            for (ListFilter filter : filters) {
                BooleanQuery.Builder filterQuery = new BooleanQuery.Builder();
                if (filter.getGeoTag().name.equalsIgnoreCase("country")) {
                    countryFilterUsed = true;
                }
                for (String value : filter.getValues()) {
                    // use the filter's geo tag as the search field
                    Query valueQuery = new QueryParser(filter.getGeoTag().name.toLowerCase(),
                            SynonymService.getSynonymAnalyzer())
                            .parse(value);
                    filterQuery.add(valueQuery, BooleanClause.Occur.SHOULD);
                }
                filterQueries.add(filterQuery); //add filter to list of queries

            }
        }
        // if the country filter didn't exist in the list of custom filters, check if a country geo tag was found from
        // data to add it as an optional query to the working query
        if (!countryFilterUsed && countryIndex != -1) {
            
            // set the value of country to search as the property value or based on entry value
            String country = null;
            // A country index of -2 takes the country from the match country property; -1 means no
            // country is used.
            if (countryIndex == -2) {
                country = properties.getProperty("oracle.maps.suggest.matcher.PROP_MATCH_COUNTRY").trim().toLowerCase();
            } else {
                // Only the first parsed value of the country column is searched.
                country = entry.getParsedValues().get(countryIndex).get(0);
            }

            if (!country.isEmpty()) {
                Query countryQuery = new QueryParser("country",
                        SynonymService.getSynonymAnalyzer()).parse(country);

                BooleanQuery.Builder searchCountryOptionalQuery = new BooleanQuery.Builder();
                searchCountryOptionalQuery.add(countryQuery, BooleanClause.Occur.SHOULD);
                filterQueries.add(searchCountryOptionalQuery);
            }
        }

        // combine the working query with the filter queries, once all required and once all optional
        if (filterQueries.size() > 0) {
            BooleanQuery.Builder masterQuery = new BooleanQuery.Builder();

            BooleanQuery.Builder mandatoryQuery = new BooleanQuery.Builder();
            BooleanQuery.Builder optionalQuery = new BooleanQuery.Builder();

            mandatoryQuery.add(bq.build(), BooleanClause.Occur.MUST);
            optionalQuery.add(bq.build(), BooleanClause.Occur.SHOULD);
            for (BooleanQuery.Builder filterQuery : filterQueries) {

                mandatoryQuery.add(filterQuery.build(), BooleanClause.Occur.MUST);
                optionalQuery.add(filterQuery.build(), BooleanClause.Occur.SHOULD);
            }

            masterQuery.add(mandatoryQuery.build(), BooleanClause.Occur.SHOULD);
            masterQuery.add(optionalQuery.build(), BooleanClause.Occur.SHOULD);

            return masterQuery;
        } else {
            return bq;
        }
    }

    /**
     * The filter value at the current record's position is added as an optional clause, so it
     * affects ranking but not whether a document matches. Filters with too few values are skipped
     * and never mark the country filter as used.
     */
    private BooleanQuery.Builder addFiltersToQuery(BooleanQuery.Builder bq, int countryIndex, BIEntry entry, int currentRecord) throws ParseException {

        // add the filters (if filters exist)
        boolean countryFilterUsed = false;
        if (filters != null && filters.size() > 0) {

            for (ListFilter filter : filters) {
                if (currentRecord < filter.getValues().size()) {
                    if (filter.getGeoTag().name.equalsIgnoreCase("country")) {
                        countryFilterUsed = true;
                    }
                    // use the current values of the filter
                    String value = filter.getValues().get(currentRecord);

                    // use the filter's geo tag as the search field
                    Query valueQuery = new QueryParser(filter.getGeoTag().name.toLowerCase(),
                            SynonymService.getSynonymAnalyzer())
                            .parse(value);
                    bq.add(valueQuery, BooleanClause.Occur.SHOULD);
                }
            }

        }
        // if the country filter didn't exist in the list of custom filters, check if a country geo tag was found from
        // data to add it as an optional clause to the working query
        if (!countryFilterUsed && countryIndex != -1) {

            // set the value of country to search as the property value or based on entry value
            String country = null;
            if (countryIndex == -2) {
                country = properties.getProperty("oracle.maps.suggest.matcher.PROP_MATCH_COUNTRY").trim().toLowerCase();
            } else {
                country = entry.getParsedValues().get(countryIndex).get(0);
            }

            if (!country.isEmpty()) {
                Query countryQuery = new QueryParser("country",
                        SynonymService.getSynonymAnalyzer()).parse(country);

                bq.add(countryQuery, BooleanClause.Occur.SHOULD);
            }
        }

        return bq;
    }
}

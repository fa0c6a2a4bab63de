/*
 * Matches the rows of a BI report against per-layer Lucene indexes and ranks the layers by how
 * well they match. match can first score a sample of a large report to pick one layer, then calls
 * matchAndScore, which runs a fork-join task over the entries. It then boosts or dampens layer
 * scores by geo tag, normalizes scorers that trail far behind, and orders them in a TreeSet. For
 * each entry without a geo key, searchIndex builds a query from the entry's geo-name columns, adds
 * list filters and a country clause, searches every layer, and feeds the hits into a LayerScorer
 * per layer file name. searchTime is shared state that match resets and that searchIndex adds each
 * layer search to.
 */
package oracle.maps.suggest.matcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ForkJoinPool;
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

import org.apache.lucene.analysis.cjk.CJKAnalyzer;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TopDocs;

/**
 * Uses inherited state (filters, properties, searchTime, matchTime, matchedScoreDocs) and the
 * inherited helpers getCountryIndex, getLayersToSearch, getSampleData and containsCJKChars.
 */
public class DefaultMatcher extends BaseMatcher {

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    /**
     * Returns layers in LayerScorer's own ordering; geoTags, when given, holds one tag per report
     * column and is also stored on the report.
     */
    @Override
    public TreeSet<LayerScorer> match(BIReport data, Repository repo, int maxRelatedGeokeys, List<String> geoTags) {
        log.log(Level.FINE, "Matching report with {0} rows against the repository at {1}...", new Object[]{data.getData().size(), repo.getConfig().
            getIndexRootFolder()});
        long t1 = System.currentTimeMillis();
        // Both per-run fields are cleared first, since searchIndex only ever adds to searchTime.
        searchTime = 0;
        matchedScoreDocs = null;
        // addFiltersToQuery reads the result as follows: -1 means no country, -2 means the
        // configured country property, and any other value is a column index.
        int countryIndex = getCountryIndex(data);
        IndexManager im = repo.getIndexManager();
        //get layers
        List<Layer> layers = getLayersToSearch(im);

        //sample
        BIReport dataToSample = data;
        boolean isSampling = false;
        // Only reports with more than 500 rows are scored first on a sample; a report of exactly
        // 500 rows is searched in full.
        if (data.getData().size() > 500) {
            dataToSample = getSampleData(data);
            isSampling = true;
        }

        boolean useGeoTags = false;
        // Geo-tag queries are used only when at least one tag differs from "content", e.g.
        // [content, city] enables them, while [content, content] or an empty list does not.
        if (geoTags != null) {
            data.setGeoTags(geoTags);
            int unknownCount = 0;
            for (String tag : geoTags) {
                if ("content".equals(tag)) {
                    unknownCount++;
                }
            }
            if (unknownCount < geoTags.size()) {
                useGeoTags = true;
            }
        }

        //search and score
        TreeSet<LayerScorer> layersByScore = matchAndScore(dataToSample.getData(), useGeoTags, countryIndex, geoTags, layers, maxRelatedGeokeys, data.
            replaceUnderscore(), im);

        if (isSampling) {
            List<Layer> filteredLayers = new ArrayList<>();
            int layerCount = 0;
            // The loop body runs once, so only the last scorer in the set's ordering survives the
            // sample pass; pollLast returns null on an empty set.
            while (layerCount < 1) {
                LayerScorer scorer = layersByScore.pollLast();
                layerCount++;
                if (scorer != null) {
                    filteredLayers.add(scorer.getLayer());
                }
            }
            // If nothing matched the sample, the full pass searches every layer again.
            if (filteredLayers.isEmpty()) {
                filteredLayers = layers;
            }
            // This full-report result replaces the sample result, so the scorer removed by
            // pollLast is not lost.
            layersByScore = matchAndScore(data.getData(), useGeoTags, countryIndex, geoTags, filteredLayers, maxRelatedGeokeys, data.replaceUnderscore(), im);
        }

        // Measured from the start of match, so it covers both passes when sampling.
        matchTime = System.currentTimeMillis() - t1;

        log.log(Level.FINE, "Time spent matching terms: {0} second(s). Sampled data? {1}. Total data entries: {2}.", new Object[]{matchTime / 1000, isSampling, data.getData().size()});
        return layersByScore;
    }

    /**
     * Returns scorers keyed by layer file name, and only for layers with at least one hit. Each
     * LayerScorer is sized by biEntries.size(), which counts all entries passed in, including
     * those skipped because they already carry a geo key.
     */
    public Map<String, LayerScorer> searchIndex(List<BIEntry> biEntries, boolean useGeoTags, int countryIndex, List<String> geoTags, List<Layer> layers,
                                                int maxRelatedGeokeys, boolean replaceUnderscore, IndexManager im) {
        int bieCounter = 0;
        boolean skipSynonyms = false;
        // Synonyms are skipped when isJustCustomGeoTags holds, and that also covers an empty tag
        // list.
        if (isJustCustomGeoTags(geoTags)) {
            skipSynonyms = true;
        }
        Map<String, LayerScorer> results = new HashMap(0);
        for (BIEntry bie : biEntries) {
            if (bie.getGeoKey() != null) {
                continue;
            }
            Query query = null;

            try {
                // bieCounter counts only the entries that reach this branch. addFiltersToQuery
                // uses it to pick each list filter's value for this record, so those values line
                // up with the entries lacking a geo key, in this order.
                if (useGeoTags) {
                    query = buildGeoTagsQuery(bie, countryIndex, "content", geoTags, bieCounter++, replaceUnderscore, skipSynonyms);
                } else {
                    query = buildQuery(bie, countryIndex, "content", replaceUnderscore, skipSynonyms);
                }
            } catch (ParseException ex) {
                log.log(Level.SEVERE, ex.toString(), ex);
                continue;
            }

            if (query == null) {
                continue;
            }

            for (Layer layer : layers) {
                try {
                    //find layers that points to this value
                    IndexManager.SearchResults sr = im.searchIndexes(layer, query, maxRelatedGeokeys);
                    searchTime += sr.timeTaken;
                    TopDocs td = sr.getTopDocs();
                    // Layers with no hits never get a scorer, so they never appear in the ranking.
                    if (td.totalHits.value < 1) {
                        continue;
                    }
                    String layerFileName = layer.getFileName();
                    //there are some
                    LayerScorer ls = results.get(layerFileName);
                    if (ls == null) {
                        //new layer to this list
                        layer.setKeyGeoTag(MGUtil.getKeyGeoTagForLayer(layer.getDisplayName(), im.getRepositoryConfiguration().getConfigRootFolder()));
                        layer.setDefaultCountry(MGUtil.getDefaultCountryForLayer(layer.getDisplayName(), im.getRepositoryConfiguration().getConfigRootFolder()));
                        ls = new LayerScorer(layer, im, biEntries.size());
                        results.put(layerFileName, ls);
                    }
                    //add the result to layer scorer.
                    ls.addResults(bie, td);
                } catch (IOException ex) {
                    log.log(Level.SEVERE, ex.toString(), ex);
                }
            }

        }
        return results;
    }

    /**
     * Scores entries in the common fork-join pool, adjusts and normalizes the scores, and returns
     * them in a TreeSet; a scorer that compares equal to one already added is not kept.
     */
    protected TreeSet<LayerScorer> matchAndScore(List<BIEntry> biEntries, boolean useGeoTags, int countryIndex, List<String> geoTags, List<Layer> layers,
                                                 int maxRelatedGeokeys, boolean replaceUnderscore, IndexManager im) {

        Map<String, LayerScorer> results;
        // The task takes the same inputs as searchIndex plus this matcher, and join blocks until
        // its map of file name to scorer is ready.
        MatcherRecursiveTask matcherTask = new MatcherRecursiveTask(biEntries, useGeoTags, countryIndex, geoTags, layers, maxRelatedGeokeys, replaceUnderscore, im, this);
        ForkJoinPool commonPool = ForkJoinPool.commonPool();
        commonPool.execute(matcherTask);
        results = matcherTask.join();

        long influenceScoreStart = System.currentTimeMillis();

        // Scores are adjusted only if some tag is in IntrospectionService.INFLUENCE_GEOTAGS or
        // starts with "custom"; otherwise they stay as found.
        if (geoTags != null) {
            int relevantTags = 0;
            for (String tag : geoTags) {
                if (IntrospectionService.INFLUENCE_GEOTAGS.contains(tag) || tag.startsWith("custom")) {
                    relevantTags++;
                }
            }
            if (relevantTags > 0) {
                //boost relevant matches, lower the rest
                boolean hasCustomOntologies = geoTags.stream().anyMatch(s -> s.startsWith("custom"));
                // Each layer is either doubled or halved. It is doubled when its key geo tag is
                // among the report's tags, or when it has none and some report tag is custom. For
                // example, with tags [city, content] a layer keyed "city" scores 2x and one keyed
                // "state" scores 0.5x.
                double scoreAdjuster = .5;
                for (LayerScorer currentScorer : results.values()) {
                    double multiplier = 2;
                    if ((geoTags.contains(currentScorer.getLayer().getKeyGeoTag())) || (currentScorer.getLayer().getKeyGeoTag() == null && hasCustomOntologies)) {
                        log.log(Level.FINE, "Boosting {0} layer {1} times. Original score: {2}", new Object[]{currentScorer.getLayer().getDisplayName(), multiplier, currentScorer.getScore()});
                        currentScorer.influenceScore(multiplier);
                    } else {
                        log.log(Level.FINE, "Adjusting {0} layer {1} times. Original score: {2}", new Object[]{currentScorer.getLayer().getDisplayName(), scoreAdjuster, currentScorer.getScore()});
                        currentScorer.influenceScore(scoreAdjuster);
                    }
                }
            }
        }

        //get matched percentages.
        double maxPercentage = 0, maxScore = 0;
        // maxPercentage ends as the highest match percentage. maxScore is the largest score among
        // scorers that equalled or beat the running maximum when they were visited, so map
        // iteration order matters: visiting (40%, score 10) then (60%, score 5) gives 60 and 10.
        for (LayerScorer currentScorer : results.values()) {
            double currentPercentage = currentScorer.getMatchPercentage();
            //weigh the score 
            if (currentPercentage >= maxPercentage) {
                maxPercentage = currentPercentage;
                //take the largest score for the largest percentage
                maxScore = Math.max(maxScore, currentScorer.getScore());
            }
        }
        for (LayerScorer currentScorer : results.values()) {
            double currentPercentage = currentScorer.getMatchPercentage();
            // Only scorers more than 20 points below the best get normalizeTo(maxScore); with a
            // best of 60, a 45% scorer is left alone and a 39% scorer is normalized.
            if (currentPercentage < maxPercentage && (maxPercentage - currentPercentage) > 20) {
                currentScorer.normalizeTo(maxScore);
            }
        }
        // Ordering comes from LayerScorer's own comparison.
        TreeSet<LayerScorer> layersByScore = new TreeSet<LayerScorer>();
        Iterator it = results.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            layersByScore.add((LayerScorer) pairs.getValue());
        }
        long influenceScoreTime = System.currentTimeMillis() - influenceScoreStart;
        // Integer division logs whole seconds, so anything under 1000 ms logs 0.
        log.log(Level.FINE, "Time spent influencing, normalizing and ordering scores: {0} second(s).", (influenceScoreTime / 1000));
        return layersByScore;
    }

    /**
     * Builds the content-field query for one entry. Each non-blank geo-name column gives one
     * clause group, the groups are combined, and filters are applied using every value of each
     * list filter.
     */
    private Query buildQuery(BIEntry entry, int countryIndex, String searchField, boolean replaceUnderscore, boolean skipSynonyms) throws ParseException {
        log.fine("Building Query...");

        CJKAnalyzer cjk = new CJKAnalyzer();
        QueryParser cjkParser = new QueryParser(searchField, cjk);

        BooleanQuery.Builder fullQuery = null;
        List<List<Query>> clauses = new ArrayList();

        for (int idx : entry.getGeoNameColumnIndexes()) {
            List<Query> termClauses = new ArrayList();
            Query contentQuery = null;
            //GeoName term
            String geoName = entry.getValues().get(idx).trim();
            if (geoName.isEmpty()) {
                continue;
            }
            geoName = geoName.toLowerCase();
            if (replaceUnderscore) {
                //replace _ with empty space so matches bigger than one word are found
                geoName = geoName.replaceAll("_", " ");
            }
            geoName = geoName.replaceAll("/", "_");
            //escape label
            geoName = QueryParser.escape(geoName);
            // Each column becomes its own group holding one query.
            contentQuery = buildContentQuery(entry, idx, searchField, geoName, cjkParser, skipSynonyms);
            termClauses.add(contentQuery);
            clauses.add(termClauses);
        }

        fullQuery = combineClausesv2(clauses);
        // Unlike the per-record overload used for geo-tag queries, this overload requires every
        // filter group in one of its two alternatives.
        fullQuery = addFiltersToQuery(fullQuery, countryIndex, entry, skipSynonyms);

        return fullQuery.build();
    }

    /**
     * Like buildQuery, but a column whose tag is neither "Unknown" nor the search field also gets
     * a query on the field named by that tag. geoTags needs an entry at every geo-name column
     * index, and geoNameCounter selects per-record filter values.
     */
    private Query buildGeoTagsQuery(BIEntry entry, int countryIndex, String searchField, List<String> geoTags, int geoNameCounter, boolean replaceUnderscore,
                                    boolean skipSynonyms) throws ParseException {
        log.finest("Building geoTag Query...");
        CJKAnalyzer cjk = new CJKAnalyzer();
        QueryParser cjkParser = new QueryParser(searchField, cjk);

        BooleanQuery.Builder fullQuery = null;
        List<List<Query>> clauses = new ArrayList();

        for (int idx : entry.getGeoNameColumnIndexes()) {
            List<Query> termClauses = new ArrayList();
            BooleanQuery.Builder geotagQuery = null;
            Query contentQuery = null;
            String field = searchField;
            // The tag names the Lucene field to search; a "content" tag equals the search field
            // and so adds no extra query.
            if (!"Unknown".equals(geoTags.get(idx))) {
                field = geoTags.get(idx);
            }
            //GeoName term
            String geoName = entry.getValues().get(idx).trim();
            if (geoName.isEmpty()) {
                continue;
            }
            geoName = geoName.toLowerCase();
            if (replaceUnderscore) {
                //replace _ with empty space so matches bigger than one word are found
                geoName = geoName.replaceAll("_", " ");
            }
            geoName = geoName.replaceAll("/", "_");
            //escape label
            geoName = QueryParser.escape(geoName);

            if (!field.equals(searchField)) {
                geotagQuery = new BooleanQuery.Builder();
                QueryParser parserGeoTags = new QueryParser(field, SynonymService.getSynonymAnalyzer(skipSynonyms));

                // With synonyms skipped, fuzzy terms come from the raw column value, which is
                // untrimmed and not lowercased, with only slashes replaced; otherwise they come
                // from the entry's parsed values for that column.
                if (skipSynonyms) {
                    String currentGeoName = entry.getValues().get(idx);
                    currentGeoName = currentGeoName.replaceAll("/", "_");
                    addFuzzyTerms(currentGeoName, parserGeoTags, geotagQuery, true);
                } else {
                    for (String currentGeoName : entry.getParsedValues().get(idx)) {
                        addFuzzyTerms(currentGeoName, parserGeoTags, geotagQuery, true);
                    }
                }

                // createPhraseQuery returns null when analysis yields no terms, which is why the
                // phrase clause is added only when one was built.
                Query phraseGeoTagQ = parserGeoTags.createPhraseQuery(field, geoName);
                if (phraseGeoTagQ != null) {
                    geotagQuery.add(phraseGeoTagQ, BooleanClause.Occur.SHOULD);
                }
                // The same text is parsed twice, first requiring every term and then any term, so
                // documents containing all the words collect more matching clauses; the default
                // operator is set back to OR afterwards.
                parserGeoTags.setDefaultOperator(QueryParser.Operator.AND);
                Query parsedQ = parserGeoTags.parse(geoName);
                geotagQuery.add(parsedQ, BooleanClause.Occur.SHOULD);
                parserGeoTags.setDefaultOperator(QueryParser.Operator.OR);
                geotagQuery.add(parserGeoTags.parse(geoName), BooleanClause.Occur.SHOULD);

                //try Chinese, Japanese and Korean characters
                if (containsCJKChars(geoName)) {
                    // The CJK parser is bound to the search field, so this clause searches
                    // content, not the tag field.
                    Query parsedCJK = cjkParser.parse(geoName);
                    geotagQuery.add(parsedCJK, BooleanClause.Occur.SHOULD);
                }

            }

            // Every column also gets the content query, so a tagged column yields two clauses: the
            // tag-field query first, then the content query.
            contentQuery = buildContentQuery(entry, idx, searchField, geoName, cjkParser, skipSynonyms);

            if (geotagQuery != null) {
                termClauses.add(geotagQuery.build());
            }
            termClauses.add(contentQuery);
            clauses.add(termClauses);
        }
        fullQuery = combineClausesv2(clauses);
        // Here each list filter contributes only its value at geoNameCounter, added as an optional
        // clause.
        fullQuery = addFiltersToQuery(fullQuery, countryIndex, entry, geoNameCounter, skipSynonyms);

        return fullQuery.build();
    }

    /**
     * Returns an OR of alternative matches on searchField: fuzzy word groups, the exact phrase, an
     * all-terms parse, an any-terms parse and, for CJK text, a CJK-analyzed parse. A document
     * matching more alternatives scores higher.
     */
    private Query buildContentQuery(BIEntry entry, int idx, String searchField, String geoName, QueryParser cjkParser, boolean skipSynonyms) throws ParseException {
        QueryParser parser = new QueryParser(searchField, SynonymService.getSynonymAnalyzer(skipSynonyms));

        BooleanQuery.Builder contentQuery = new BooleanQuery.Builder();
        // The fuzzy terms use the same source choice as the geo-tag field, but with
        // allowMultiWordNames false, so only words over four characters or CJK words go fuzzy.
        if (skipSynonyms) {
            String currentGeoName = entry.getValues().get(idx);
            currentGeoName = currentGeoName.replaceAll("/", "_");
            addFuzzyTerms(currentGeoName, parser, contentQuery, false);
        } else {
            for (String currentGeoName : entry.getParsedValues().get(idx)) {
                addFuzzyTerms(currentGeoName, parser, contentQuery, false);
            }
        }

        Query phraseQ = parser.createPhraseQuery(searchField, geoName);
        if (phraseQ != null) {
            contentQuery.add(phraseQ, BooleanClause.Occur.SHOULD);
        }
        parser.setDefaultOperator(QueryParser.Operator.AND);
        Query parsedQ = parser.parse(geoName);
        contentQuery.add(parsedQ, BooleanClause.Occur.SHOULD);
        parser.setDefaultOperator(QueryParser.Operator.OR);
        contentQuery.add(parser.parse(geoName), BooleanClause.Occur.SHOULD);

        //try Chinese, Japanese and Korean characters
        if (containsCJKChars(geoName)) {
            Query parsedCJK = cjkParser.parse(geoName);
            contentQuery.add(parsedCJK, BooleanClause.Occur.SHOULD);
        }
        return contentQuery.build();
    }

    /**
     * Adds one optional group to query that requires every word of the name. The group is added
     * only if at least one word went fuzzy. Returns the word count after cleanup, or 0 for numeric
     * or empty names; the callers here ignore it.
     */
    private int addFuzzyTerms(String geoName, QueryParser parser, BooleanQuery.Builder query, boolean allowMultiWordNames) throws ParseException {
        if (MGUtil.isNumeric(geoName)) {
            return 0;
        }
        String fuzzyGeoName = geoName;
        //remove special characters
        fuzzyGeoName = fuzzyGeoName.replaceAll("\\(", "");
        fuzzyGeoName = fuzzyGeoName.replaceAll("\\)", "");
        fuzzyGeoName = fuzzyGeoName.replaceAll("-", " ").replaceAll("\\+", " ").replaceAll(":", " ").trim().replaceAll("\\s+", " ");
        if (fuzzyGeoName.isEmpty()) {
            return 0;
        }
        String[] nameWords = fuzzyGeoName.split(" ");
        if (nameWords.length > 0) {
            int fuzzyWords = 0;
            BooleanQuery.Builder fuzzyQuery = new BooleanQuery.Builder();
            for (String word : nameWords) {
                // A non-numeric word goes fuzzy if it is over four characters, contains CJK, or
                // multi-word names are allowed and the whole original name is over four
                // characters. For "Saint-Denis (Nord)" that means all three words when allowed,
                // otherwise only Saint and Denis.
                if (!MGUtil.isNumeric(word)
                        && ((allowMultiWordNames && geoName.length() > 4) || word.length() > 4 || containsCJKChars(word))) {
                    try {
                        // Any "~" inside the word is removed before escaping and a single one is
                        // appended, so the parser builds a fuzzy term with its default similarity.
                        fuzzyQuery.add(parser.parse(QueryParser.escape(word.replace("~", "")) + "~"), BooleanClause.Occur.MUST);
                        fuzzyWords++;
                    } catch (Exception e) {
                        log.warning("Encountered an invalid character creating fuzzy query: >>" + word + "<< in (" + fuzzyGeoName + ")");
                    }
                } else {
                    // Short or numeric words must match exactly; a ParseException here is not
                    // caught and reaches searchIndex, which skips the entry.
                    fuzzyQuery.add(parser.parse(QueryParser.escape(word)), BooleanClause.Occur.MUST);
                }
            }
            if (fuzzyWords > 0) {
                Query fQuery = fuzzyQuery.build();
                query.add(fQuery, BooleanClause.Occur.SHOULD);
            }
        }

        return nameWords.length;
    }

    /**
     * Passes the clause list as its own accumulator with the index already at the end, so no cross
     * product is built: each column's list goes straight to final assembly as one group.
     */
    private BooleanQuery.Builder combineClausesv2(List<List<Query>> clauses) {
        return combineClauses(clauses, clauses, clauses.size());
    }

    /**
     * Starts with an empty accumulator at index 0, so the clause lists are expanded into every
     * combination before assembly.
     */
    private BooleanQuery.Builder combineClauses(List<List<Query>> clauses) {
        return combineClauses(new ArrayList(), clauses, 0);
    }

    /**
     * Extends accumulatedQueries in place with the list at index and recurses; past the last list,
     * it builds the final query from the accumulated lists.
     */
    private BooleanQuery.Builder combineClauses(List<List<Query>> accumulatedQueries, List<List<Query>> clauses, int index) {
        if (index < clauses.size()) {
            List<Query> currentClauses = clauses.get(index);
            // The first list seeds one accumulated list per query, e.g. [a1, a2] gives [[a1],
            // [a2]].
            if (accumulatedQueries.isEmpty()) {
                //add every query to the accumulators list
                for (Query q : currentClauses) {
                    List<Query> newQueryList = new ArrayList();
                    newQueryList.add(q);
                    accumulatedQueries.add(newQueryList);
                }
            } else {
                // A single query is appended to every accumulated list, e.g. [[a1], [a2]] with [b]
                // gives [[a1, b], [a2, b]].
                if (currentClauses.size() == 1) {
                    //one query, both accumulatedQueries and currentClauses have one record
                    for (List<Query> queryList : accumulatedQueries) {
                        queryList.add(currentClauses.get(0));
                    }
                } else {
                    //create n new copies of accumulatedQueries, except the first clause.
                    //put those records right after each first accumulatedQueries' record  
                    int factor = currentClauses.size() - 1;
                    // Copies are inserted right after each original, which keeps the originals at
                    // even positions; e.g. [[A], [B]] with [x, y] first becomes [[A], [A, y], [B],
                    // [B, y]].
                    int initialSize = accumulatedQueries.size();
                    for (int copier = 0; copier < factor; copier++) {
                        for (int queryCounter = 0; queryCounter < initialSize; queryCounter++) {
                            List<Query> newQueryList = new ArrayList();
                            newQueryList.addAll(accumulatedQueries.get(queryCounter * 2));
                            newQueryList.add(currentClauses.get(copier + 1));
                            accumulatedQueries.add((queryCounter * 2) + 1, newQueryList);
                        }

                    }
                    //now, tack on the first query to every value on the accumulatedQueries
                    for (int queryCounter = 0; queryCounter < initialSize; queryCounter++) {
                        // The first query then goes onto each original at an even position, which
                        // finishes the example as [[A, x], [A, y], [B, x], [B, y]].
                        List<Query> newQueryList = accumulatedQueries.get(queryCounter * 2);
                        newQueryList.add(currentClauses.get(0));
                    }
                }
            }
            return combineClauses(accumulatedQueries, clauses, index + 1);
        } else {
            //end of recursion
            BooleanQuery.Builder wholeQuery = new BooleanQuery.Builder();
            // With more than one group, each group is also added as its own sub-query.
            // clauseCondition is set once, outside both loops, so only the very first query of the
            // first group is MUST and every later one is SHOULD.
            if (accumulatedQueries.size() > 1) {
                BooleanClause.Occur clauseCondition = BooleanClause.Occur.MUST;

                for (List<Query> currentQueryList : accumulatedQueries) {
                    BooleanQuery.Builder queryBuilder = new BooleanQuery.Builder();
                    for (Query query : currentQueryList) {
                        queryBuilder.add(query, clauseCondition);
                        clauseCondition = BooleanClause.Occur.SHOULD;
                    }
                    wholeQuery.add(queryBuilder.build(), BooleanClause.Occur.SHOULD);
                }
            }
            //add all the individual queries with SHOULD
            for (List<Query> currentQueryList : accumulatedQueries) {
                // Every group is added again with all of its queries optional, so a single group
                // still yields a query; with no groups the builder stays empty.
                BooleanQuery.Builder queryBuilder = new BooleanQuery.Builder();
                for (Query query : currentQueryList) {
                    queryBuilder.add(query, BooleanClause.Occur.SHOULD);
                }
                wholeQuery.add(queryBuilder.build(), BooleanClause.Occur.SHOULD);
            }
            return wholeQuery;
        }
    }

    /**
     * Wraps bq in two alternatives: one requires bq and every filter group, the other needs any of
     * them. Documents meeting every condition match both alternatives and score higher. With no
     * filter groups, bq is returned unchanged.
     */
    private BooleanQuery.Builder addFiltersToQuery(BooleanQuery.Builder bq, int countryIndex, BIEntry entry, boolean skipSynonyms) throws ParseException {
        boolean countryFilterUsed = false;
        ArrayList<BooleanQuery.Builder> filterQueries = new ArrayList();
        if (filters != null && filters.size() > 0) {
            for (ListFilter filter : filters) {
                BooleanQuery.Builder filterQuery = new BooleanQuery.Builder();
                // A list filter tagged country, in any letter case, replaces the automatic country
                // clause below.
                if (filter.getGeoTag().name.equalsIgnoreCase("country")) {
                    countryFilterUsed = true;
                }
                for (String value : filter.getValues()) {
                    //foreach value in valuesOfAFilter add an OR
                    Query valueQuery = new QueryParser(filter.getGeoTag().name.toLowerCase(), SynonymService.getSynonymAnalyzer(skipSynonyms)).parse(value);
                    filterQuery.add(valueQuery, BooleanClause.Occur.SHOULD);
                }
                filterQueries.add(filterQuery);
            }

        }

        // No clause is added when countryIndex is -1. -2 reads the country from the
        // PROP_MATCH_COUNTRY property, any other value reads the entry's column, and a blank
        // country adds nothing.
        if (!countryFilterUsed && countryIndex != -1) {
            String country = null;
            if (countryIndex == -2) {
                country = properties.getProperty("oracle.maps.suggest.matcher.PROP_MATCH_COUNTRY").trim().toLowerCase();
            } else {
                country = entry.getValues().get(countryIndex).trim().toLowerCase();
            }
            if (!country.isEmpty()) {
                Query countryQuery = new QueryParser("country", SynonymService.getSynonymAnalyzer(skipSynonyms)).
                        parse(country);
                // The country clause is wrapped in its own builder so it joins the filter groups;
                // as that builder's only SHOULD clause, it must still match inside the mandatory
                // branch.
                BooleanQuery.Builder searchCountryOptionalQuery = new BooleanQuery.Builder();
                searchCountryOptionalQuery.add(countryQuery, BooleanClause.Occur.SHOULD);
                filterQueries.add(searchCountryOptionalQuery);
            }
        }

        if (filterQueries.size() > 0) {
            BooleanQuery.Builder masterQuery = new BooleanQuery.Builder();
            BooleanQuery.Builder mandatoryQuery = new BooleanQuery.Builder();
            BooleanQuery.Builder optionalQuery = new BooleanQuery.Builder();

            //add all the individual queries
            mandatoryQuery.add(bq.build(), BooleanClause.Occur.MUST);
            optionalQuery.add(bq.build(), BooleanClause.Occur.SHOULD);

            for (BooleanQuery.Builder filterQuery : filterQueries) {
                mandatoryQuery.add(filterQuery.build(), BooleanClause.Occur.MUST);
                optionalQuery.add(filterQuery.build(), BooleanClause.Occur.SHOULD);
            }

            masterQuery.add(mandatoryQuery.build(), BooleanClause.Occur.SHOULD);
            masterQuery.add(optionalQuery.build(), BooleanClause.Occur.SHOULD);
            return masterQuery;
        }
        return bq;
    }

    /**
     * Per-record variant: only each list filter's value at currentRecord is used, and filter and
     * country clauses are added to bq as optional clauses. Because bq holds only SHOULD clauses, a
     * document can match on a filter or country clause alone.
     */
    private BooleanQuery.Builder addFiltersToQuery(BooleanQuery.Builder bq, int countryIndex, BIEntry entry, int currentRecord, boolean skipSynonyms) throws ParseException {
        boolean countryFilterUsed = false;
        if (filters != null && filters.size() > 0) {
            for (ListFilter filter : filters) {
                // A filter with currentRecord or fewer values is skipped for this record and then
                // does not count as a country filter.
                if (currentRecord < filter.getValues().size()) {
                    if (filter.getGeoTag().name.equalsIgnoreCase("country")) {
                        countryFilterUsed = true;
                    }
                    String value = filter.getValues().get(currentRecord);
                    Query valueQuery = new QueryParser(filter.getGeoTag().name.toLowerCase(), SynonymService.getSynonymAnalyzer(skipSynonyms)).parse(value);
                    bq.add(valueQuery, BooleanClause.Occur.SHOULD);
                }
            }
        }

        // The country comes from the same sources as in the other overload.
        if (!countryFilterUsed && countryIndex != -1) {
            String country = null;
            if (countryIndex == -2) {
                country = properties.getProperty("oracle.maps.suggest.matcher.PROP_MATCH_COUNTRY").trim().toLowerCase();
            } else {
                country = entry.getValues().get(countryIndex).trim().toLowerCase();
            }
            if (!country.isEmpty()) {
                Query countryQuery = new QueryParser("country", SynonymService.getSynonymAnalyzer(skipSynonyms)).
                        parse(country);
                bq.add(countryQuery, BooleanClause.Occur.SHOULD);
            }
        }
        return bq;
    }

    /**
     * True for a non-null list whose every tag starts with "custom" and is exactly ten characters
     * long; an empty list also gives true, because zero matches equal its size.
     */
    private boolean isJustCustomGeoTags(List<String> geoTags) {
        //just custom geotags? if so, synonyms are skipped.
        return geoTags != null && (geoTags.stream().filter(tag -> tag.startsWith("custom") && tag.length() == 10).count() == geoTags.size());
    }
}

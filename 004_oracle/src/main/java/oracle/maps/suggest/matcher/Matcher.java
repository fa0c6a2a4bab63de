/*
 * Defines the matching contract: set the properties and filters, then call match, which returns
 * the scored layers in ascending order for LayerScorer.addMatchingInfo to walk.
 */
package oracle.maps.suggest.matcher;

import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.filter.ListFilter;
import oracle.maps.suggest.repo.Repository;

/**
 * Matches the rows of a data report against the place layers of a repository.
 */
public interface Matcher {

    /** How a row matched: fully, only partly (some of its place names), or not at all. */
    enum MatchLevel {
        /**
         * UNMATCHED is the level every BIEntry starts at.
         */
        MATCHED("matched"), PARTIAL("partial"), UNMATCHED("unmatched");

        private final String name;

        MatchLevel(String name) {
            this.name = name;
        }

        /**
         * The lower-case label of the level, for example "partial".
         */
        public String getName() {
            return name;
        }
    }

    /** The settings of a match (the oracle.maps.suggest.matcher.PROP_* properties). */
    void setMatchingProperties(Properties properties);

    /**
     * Searches the rows of a report in a repository's layers and scores the layers; geoTags are
     * the ontology tags of the report's columns, when known.
     */
    TreeSet<LayerScorer> match(BIReport data, Repository repo, int maxRelatedGeokeys, List<String> geoTags);

    /** Values of ontology fields that the features found must hold. */
    void setFilters(List<ListFilter> filters);
}

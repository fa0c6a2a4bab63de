/*
 * Picks the matcher from one property; the comparison is exact and case-sensitive, so
 * "FuzzyMatcher" gives the default matcher. A new matcher is made on each call.
 */
package oracle.maps.suggest.matcher;

import java.util.Properties;

import oracle.maps.suggest.bi.BIReport;

/**
 * The matcher a match asks for: the fuzzy one when PROP_MATCHER_TYPE is "fuzzyMatcher", else the
 * default one.
 */
public class MatcherFactory {

    public static Matcher getMatcher(BIReport report, Properties props) {
        if ("fuzzyMatcher".equals(props.getProperty("oracle.maps.suggest.matcher.PROP_MATCHER_TYPE"))) {
            return new FuzzyMatcher();
        }
        return new DefaultMatcher();
    }
}

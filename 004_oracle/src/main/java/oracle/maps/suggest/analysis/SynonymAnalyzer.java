/*
 * Builds the token chain for each field: standard word splitting, then lower-casing, then synonym
 * expansion when a map is available.
 */
package oracle.maps.suggest.analysis;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.lucene.analysis.synonym.SynonymGraphFilter;
import org.apache.lucene.analysis.synonym.SynonymMap;

/**
 * Splits text into lower-case words and adds, as a token graph, the English names that the
 * synonym map of SynonymService gives for alternate names. Without a loaded map it only splits
 * and lower-cases.
 */
public class SynonymAnalyzer extends Analyzer {

    @Override
    protected TokenStreamComponents createComponents(String fieldName) {
        StandardTokenizer source = new StandardTokenizer();
        TokenStream result = new LowerCaseFilter(source);
        // The map is read whenever components are built, so a map loaded later applies to the
        // components built after it.
        SynonymMap map = SynonymService.getSynonymMap();
        // A map built with no rules has no FST, and the synonym filter is then left out rather
        // than given an empty map.
        if (map != null && map.fst != null) {
            result = new SynonymGraphFilter(result, map, true);
        }
        return new TokenStreamComponents(source, result);
    }
}

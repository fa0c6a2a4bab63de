package oracle.maps.suggest.suggester;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.maps.suggest.repo.Repository;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;

/**
 * Suggests place names that begin with the text typed, from the autocomplete indexes of one or
 * two repositories (a tenant's first, then the base maps).
 */
public class Suggester {

    private final List<Repository> repositories = new ArrayList<>();

    public Suggester(Repository... repositories) {
        for (Repository r : repositories) {
            if (r != null) {
                this.repositories.add(r);
            }
        }
    }

    /** At most max names beginning with text, in a layer when one is given. */
    public List<SuggestEntry> getSuggestions(String text, int max, String layer) throws IOException {
        List<SuggestEntry> result = new ArrayList<>();
        String prefix = text.trim().toLowerCase();
        for (Repository repo : repositories) {
            IndexReader reader = repo.getIndexManager().getAutoCompleteIndexReader();
            if (reader == null || result.size() >= max) {
                continue;
            }
            BooleanQuery.Builder q = new BooleanQuery.Builder();
            q.add(new PrefixQuery(new Term("name_key", prefix)), BooleanClause.Occur.MUST);
            if (layer != null) {
                q.add(new TermQuery(new Term("layer", layer)), BooleanClause.Occur.FILTER);
            }
            IndexSearcher searcher = new IndexSearcher(reader);
            for (ScoreDoc sd : searcher.search(q.build(), max - result.size()).scoreDocs) {
                Document d = searcher.doc(sd.doc);
                result.add(new SuggestEntry(d.get("name"), d.get("geokey"), d.get("country"), d.get("layer")));
            }
        }
        return result;
    }
}

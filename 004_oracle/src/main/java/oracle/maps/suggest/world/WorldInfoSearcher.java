/*
 * Turns country and state lookups into Lucene queries over an index opened from a folder, and
 * returns the stored fields of every hit. setIndexPath must run first: until then, and after
 * closeReader, reader and searcher are null and every search returns an empty list. Each query
 * filters on the document type and adds one phrase clause per non-empty value. All members that
 * touch reader or searcher are synchronized, so reopening the index and searching don't overlap.
 */
package oracle.maps.suggest.world;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.similarities.Similarity;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.QueryBuilder;

/**
 * Searches the world information index that WorldInfoService writes: the countries (of a
 * continent) and the states of a country, given by name, ISO2 or ISO3 code. Each result is a map
 * from attribute name to value, with the attributes asked for (comma-separated) or all of them.
 */
public class WorldInfoSearcher {

  private static final Logger logger = Logger.getLogger("oracle.mapviewer.suggest");

  /**
   * The default attribute lists, taken from the enum names, apply when no attributes are asked
   * for.
   */
  private static final String[] COUNTRY_NAMES = Arrays.stream(WorldInfoService.COUNTRY_ATTRS.values())
      .map(WorldInfoService.COUNTRY_ATTRS::getName).toArray(String[]::new);
  private static final String[] STATE_NAMES = Arrays.stream(WorldInfoService.STATE_ATTRS.values())
      .map(WorldInfoService.STATE_ATTRS::getName).toArray(String[]::new);

  private final Analyzer analyzer;
  private final Similarity similarity;
  private DirectoryReader reader;
  private IndexSearcher searcher;

  public WorldInfoSearcher(Analyzer analyzer, Similarity similarity) {
    this.analyzer = analyzer;
    this.similarity = similarity;
  }

  /** Opens the index in this folder; throws when it holds no index. */
  public synchronized void setIndexPath(String indexPath) throws IOException {
    // Closing first releases any index already open; if opening then throws, reader stays null and
    // searches return no rows.
    closeReader();
    reader = DirectoryReader.open(FSDirectory.open(Paths.get(indexPath)));
    searcher = new IndexSearcher(reader);
    // Each reopen builds a new IndexSearcher, so the similarity must be set again here.
    searcher.setSimilarity(similarity);
  }

  public synchronized void closeReader() {
    if (reader != null) {
      try {
        reader.close();
      } catch (IOException e) {
        logger.log(Level.FINE, "Error closing the world index.", e);
      }
      reader = null;
      searcher = null;
    }
  }

  public List<Map<String, String>> getWorldCountries(String continent, String returnAttrs) {
    BooleanQuery.Builder q = typeQuery(WorldInfoService.COUNTRY);
    // A null or blank continent adds no clause, so every country is returned.
    addMatch(q, WorldInfoService.COUNTRY_ATTRS.CONTINENT.getName(), continent);
    return search(q.build(), attributes(returnAttrs, COUNTRY_NAMES));
  }

  /**
   * The states of the country with this ISO2 code; without it, of the country found by its ISO3
   * code or its name.
   */
  public List<Map<String, String>> getWorldStates(String countryName, String countryISO2, String countryISO3, String returnAttrs) {
    String iso2 = countryISO2;
    // The country is looked up only when no ISO2 code is given and another key is; with all three
    // blank, iso2 stays blank and the states of every country match.
    if (isEmpty(iso2) && (!isEmpty(countryISO3) || !isEmpty(countryName))) {
      BooleanQuery.Builder cq = typeQuery(WorldInfoService.COUNTRY);
      // When both are given, ISO3 wins over the name.
      if (!isEmpty(countryISO3))
        addMatch(cq, WorldInfoService.COUNTRY_ATTRS.ISO3.getName(), countryISO3);
      else
        addMatch(cq, WorldInfoService.COUNTRY_ATTRS.NAME.getName(), countryName);
      String iso = WorldInfoService.COUNTRY_ATTRS.ISO.getName();
      List<Map<String, String>> found = search(cq.build(), new String[]{iso});
      if (found.isEmpty())
        return found;
      // The first hit's value is used; if that document stores no ISO value, iso2 is null and the
      // state query keeps only its type filter.
      iso2 = found.get(0).get(iso);
    }
    BooleanQuery.Builder q = typeQuery(WorldInfoService.STATE_PROVINCE);
    addMatch(q, WorldInfoService.STATE_ATTRS.COUNTRY_ISO.getName(), iso2);
    return search(q.build(), attributes(returnAttrs, STATE_NAMES));
  }

  private static boolean isEmpty(String s) {
    return s == null || s.trim().isEmpty();
  }

  private static BooleanQuery.Builder typeQuery(String type) {
    BooleanQuery.Builder q = new BooleanQuery.Builder();
    // FILTER limits results to the type without adding to the score.
    q.add(new TermQuery(new Term(WorldInfoService.DOC_TYPE, type)), BooleanClause.Occur.FILTER);
    return q;
  }

  /** The words of value, in order, in the field. */
  private void addMatch(BooleanQuery.Builder q, String field, String value) {
    if (isEmpty(value))
      return;
    // QueryBuilder returns null when analysis leaves no terms, as for a value of only punctuation;
    // then no clause is added.
    Query phrase = new QueryBuilder(analyzer).createPhraseQuery(field, value.trim());
    if (phrase != null)
      q.add(phrase, BooleanClause.Occur.MUST);
  }

  private static String[] attributes(String returnAttrs, String[] all) {
    if (isEmpty(returnAttrs))
      return all;
    // Example: " Name, ISO " gives ["name", "iso"]; a name that matches no stored field simply
    // adds no entry.
    String[] names = returnAttrs.split(",");
    for (int i = 0; i < names.length; i++)
      names[i] = names[i].trim().toLowerCase();
    return names;
  }

  private synchronized List<Map<String, String>> search(Query q, String[] attrs) {
    List<Map<String, String>> result = new ArrayList<Map<String, String>>();
    if (searcher == null)
      return result;
    try {
      // Asking for as many hits as there are matches returns them all; the minimum of 1 is there
      // because a search needs a positive hit count.
      int n = Math.max(1, searcher.count(q));
      for (ScoreDoc sd : searcher.search(q, n).scoreDocs) {
        Document doc = searcher.doc(sd.doc);
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (String a : attrs) {
          // Fields absent from a document are left out, so rows can hold different keys, in the
          // order the attributes were asked for.
          String v = doc.get(a);
          if (v != null)
            row.put(a, v);
        }
        result.add(row);
      }
    } catch (IOException e) {
      // On an I/O error the rows gathered so far are returned.
      logger.log(Level.WARNING, "Error searching the world index.", e);
    }
    return result;
  }
}

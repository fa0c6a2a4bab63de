/*
 * Loads a JSON file of alternate place names into a Lucene SynonymMap, then hands out analyzers
 * and expands query text into alternative strings, all through one static instance. init must run
 * first: it builds the instance and reads alternateNames.json. Each alternate name is mapped to
 * its entry's lowercased English text, and CJK names are re-tokenized first. Only if the map
 * builds does init create a SynonymAnalyzer and a StandardAnalyzer with no stop words. getSynonyms
 * analyzes the text, picks a shape from token positions (single term, token graph, multi-phrase,
 * plain phrase or same-position alternatives) and flattens it into a list of strings; destroy
 * clears the instance so init can run again.
 */
package oracle.maps.suggest.analysis;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.util.MGUtil;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CachingTokenFilter;
import org.apache.lucene.analysis.CharArraySet;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.cjk.CJKAnalyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.analysis.synonym.SynonymMap;
import org.apache.lucene.analysis.tokenattributes.PositionIncrementAttribute;
import org.apache.lucene.analysis.tokenattributes.PositionLengthAttribute;
import org.apache.lucene.analysis.tokenattributes.TermToBytesRefAttribute;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.MultiPhraseQuery;
import org.apache.lucene.util.CharsRefBuilder;
import org.apache.lucene.util.graph.GraphTokenStreamFiniteStrings;

public class SynonymService {
	
	private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
	private static final String ALTERNATE_NAMES_FILE_NAME = "alternateNames.json";
	/**
	 * The shared instance, null until init and again after destroy; the static accessors return
	 * null while it is null.
	 */
	private static SynonymService service = null;
	
	private String synonymsFolder = null;
	private SynonymMap synonymMap = null;
	private Analyzer synonymAnalyzer = null;
	private Analyzer analyzer = null;
	
	private SynonymService(String synonymsFolder) {
		this.synonymsFolder = synonymsFolder;
	}

	/**
	 * The argument becomes the folder that must hold alternateNames.json. A second call only logs
	 * a warning and keeps the current instance, so destroy must run before a reload. If loading
	 * fails, the instance stays set with no analyzers, so getSynonymAnalyzer returns null and
	 * getSynonyms echoes its input back.
	 */
	public static void init(String catalogsFolder) {
		if (service != null) {
			log.warning("Synonyms service already initialized.");
		} else {
			log.info("Initializing SynonymService...");
			service = new SynonymService(catalogsFolder);
			if (!service.loadSynonyms()) {
				log.severe("Could not load the synonym file! Analyzer will not be created.");
			} else {
				log.info("Creating SynonymAnalizer...");
				service.createAnalyzer();
			}
		}
	}
	
	public static void destroy() {
		log.info("Destroying SynonymService...");
		if (service != null) {
			service.releaseResources();
			service = null;
		}
	}
	
	/**
	 * Each resource is cleaned up in its own try, so a failure on one does not skip the others. A
	 * field is set to null only when its own cleanup succeeds.
	 */
	private void releaseResources() {
		if (synonymMap != null) {
			try {
				synonymMap.words.clear(true);
				synonymMap = null;
			} catch (Exception e) {
				log.fine("Error clearing synonymMap.");
			}
		}
		
		if (synonymAnalyzer != null) {
			try {
				synonymAnalyzer.close();
				synonymAnalyzer = null;
			} catch (Exception e) {
				log.fine("Error closing synonymAnalyzer.");
			}
		}

		if (analyzer != null) {
			try {
				analyzer.close();
				analyzer = null;
			} catch (Exception e) {
				log.fine("Error closing analyzer.");
			}
		}
	}
	
	private void createAnalyzer() {
		this.synonymAnalyzer = new SynonymAnalyzer();
		this.analyzer = new StandardAnalyzer(CharArraySet.EMPTY_SET);
	}
	
	/**
	 * true selects the standard analyzer and false the synonym analyzer; both are null when
	 * createAnalyzer never ran.
	 */
	private Analyzer getAnalyzer(boolean useStandardAnalyzer) {
		if (useStandardAnalyzer) {
			return analyzer;
		} else {
			return synonymAnalyzer;
		}
	}
	
	public static Analyzer getSynonymAnalyzer(boolean useStandardAnalyzer) {
		Analyzer analyzer = null;
		if(service != null) {
			analyzer = service.getAnalyzer(useStandardAnalyzer);
		}
		return analyzer;
	}

	/**
	 * Same as getSynonymAnalyzer(false).
	 */
	public static Analyzer getSynonymAnalyzer() {
		Analyzer analyzer = null;
		if(service != null) {
			analyzer = service.getAnalyzer(false);
		}
		return analyzer;
	}

	private SynonymMap getMap() {
		return synonymMap;
	}
	
	public static SynonymMap getSynonymMap() {
		SynonymMap map = null;
		if(service != null) {
			map = service.getMap();
		}
		return map;
	}

	/**
	 * Returns false when the file cannot be read or when builder.build throws; entries without
	 * _names add nothing. The builder dedupes identical rules. For example, an entry with
	 * _englishText "North Gate" and a name "Porte Nord" adds the rule from the words Porte, Nord
	 * to north, gate. Alternate names are not lowercased, while the English text is.
	 */
	private boolean loadSynonyms() {
		long t1 = System.currentTimeMillis();
		boolean loadSuccessful = true;
		
		SynonymMap.Builder builder = new SynonymMap.Builder(true);// use dedupe=true to ignore or not duplicate entries with same content
		CharsRefBuilder multiWordCharsRefKey = new CharsRefBuilder();
		CharsRefBuilder multiWordCharsRefValue = new CharsRefBuilder();
		JsonNode synonymsNode = this.getSynonymsNode();

		if (synonymsNode == null) {
			log.warning("Could not read the alternate names file.");
			loadSuccessful =  false;
		}
		else {
			// iterate over the array node and get the name objects
			Iterator<JsonNode> jsonNodes = synonymsNode.elements();
			while (jsonNodes.hasNext()) {
			    JsonNode resultNode = jsonNodes.next();

			    JsonNode englishTextNode = resultNode.findValue("_englishText");
			    // toString on a JSON text node keeps its surrounding quotes, which removeQuotes
			    // strips.
			    String englishText = removeQuotes(englishTextNode.toString().toLowerCase());

			    JsonNode namesNode = resultNode.findValue("_names");
			    
			    // A fresh CJK analyzer is made per entry and is used only for names tagged zh,
			    // zh-cn, ja or ko.
			    CJKAnalyzer cjk = new CJKAnalyzer();
			    
		    	if (namesNode != null) {
		    		List<String> altNames = new ArrayList<String>();
		    		for (JsonNode currentName : namesNode) {
		    			String alternateText = removeQuotes(currentName.get("_name").toString());
		    			String lang = removeQuotes(currentName.get("_lang").toString());
		    			// if is CJK, parse string to concatenate Asian characters
		    			if ("zh".equals(lang) || "zh-cn".equals(lang) || "ja".equals(lang) || "ko".equals(lang)) {
							try {
								// CJKAnalyzer emits overlapping character bigrams, and
								// getSimplePhraseStr joins them with spaces, so the name later
								// splits into bigram words for the key. If analysis throws, the
								// untokenized name is kept.
								String cjkText = getSimplePhraseStr(cjk.tokenStream("content", alternateText));
								alternateText = cjkText;
							} catch (Exception ex) {
								log.warning("Error parsing CJK token stream!");
							}
		    			}
		    			// skip if the value is the same as the entry, or if the value has already been added to the list
		    			if(!englishText.equals(alternateText) && !altNames.contains(alternateText)){
		    				altNames.add(alternateText);
		    			}
		    		}

			    	// The value is built once per entry and reused for every alternate name; join
			    	// writes the words with the SynonymMap word separator into the shared builder.
			    	String[] englishValues = englishText.split("\\s+");
		    		SynonymMap.Builder.join(englishValues, multiWordCharsRefValue);
			    	
		    		// process the alternate names
		    		for (String name : altNames) {
			    		String[] altKeys =name.split("\\s+");
			    		SynonymMap.Builder.join(altKeys, multiWordCharsRefKey);
		    			// With includeOrig true, the matched alternate words stay in the token
		    			// stream and the English words are added alongside them.
		    			builder.add(multiWordCharsRefKey.get(), multiWordCharsRefValue.get(), true);
		    		}
		    	}
			}
			try {
				this.synonymMap = builder.build();
			} catch (Exception e) {
				log.warning("Error loading synonym map!");
				loadSuccessful =  false;
			}

			long t2 = System.currentTimeMillis();
			// Integer division, so a load shorter than one second is logged as 0.
			log.log(Level.INFO, "Time spent loading synonyms: {0} second(s).", (t2 - t1) / 1000);
		}
		return loadSuccessful;
	}
		
	private String removeQuotes(String text) {
		// remove "
		return text.replaceAll("\"", "");
	}

	/**
	 * Re-opens and parses the file on every call; returns null when uninitialized or when the file
	 * cannot be read.
	 */
	public static JsonNode getAlternateNamesNode() {
		JsonNode synonymsNode = null;
		if(service != null) {
			synonymsNode = service.getSynonymsNode();
		}
		return synonymsNode;
	}
	
	/**
	 * Returns the _alternateNames node, or null when the opener gives no stream, the root lacks
	 * that key or reading throws (logged at INFO).
	 */
	private JsonNode getSynonymsNode() {
		JsonNode alternateNamesNode = null;
		try {
			InputStream altNamesStream = MGUtil.openFile(this.getAlternateNamesFile());
			if (altNamesStream != null) {
				ObjectMapper mapper = new ObjectMapper();
				JsonNode rootNode = mapper.readTree(altNamesStream);
				if (rootNode != null) {
					alternateNamesNode = rootNode.get("_alternateNames");
				}
				else {
					log.log(Level.FINE, "No alternate names were found.");
				}
			}
		} catch (Exception e) {
			log.log(Level.INFO, "Error reading alternate names!", e);
		}
		return alternateNamesNode;
	}
	
	private String getAlternateNamesFile() {
		return this.synonymsFolder + File.separator + ALTERNATE_NAMES_FILE_NAME;
	}

	/**
	 * Uses the synonym analyzer; with no service it returns a one-element list holding the input.
	 */
	public static List<String> getSynonyms(String queryText) {
		List<String> s = getSynonyms(queryText, SynonymService.getSynonymAnalyzer());
		return s;
	}

	/**
	 * Returns null for null input. It returns a one-element list with the input when the analyzer
	 * is null, the stream has no term attribute, there are no tokens or an IOException occurs.
	 * Otherwise it returns the expanded alternatives.
	 */
	@SuppressWarnings({ "null", "resource" })
	public static List<String> getSynonyms(String queryText, Analyzer analyzer) {
		if (queryText == null) {
			log.fine("Input string is null.");
			return null;
		}
		String field = "content";
		boolean enableGraphQueries = true;
		List<String> synonymList = new ArrayList<String>();
		
		if (analyzer == null) {
			log.info("Synonym Analyzer not initialized. Returning original string.");
			synonymList.add(queryText);
			return synonymList;
		}

		try {
			try (TokenStream source = analyzer.tokenStream(field, queryText)) {
				try (CachingTokenFilter stream1 = new CachingTokenFilter(source)) {
					TermToBytesRefAttribute termAtt = stream1.getAttribute(TermToBytesRefAttribute.class);
					PositionIncrementAttribute posIncAtt = stream1.addAttribute(PositionIncrementAttribute.class);
					PositionLengthAttribute posLenAtt = stream1.addAttribute(PositionLengthAttribute.class);
					
					if (termAtt == null) {
						synonymList.add(queryText);
						return synonymList;
					}
					
					// phase 1: read through the stream and assess the situation:
					// counting the number of tokens/positions and marking if we have synonyms.
					
					int numTokens = 0;
					// Nonzero increments add to the position count, and a zero increment means a
					// token stacked on the previous position, that is a synonym. A position length
					// above 1 means a token spans several positions, which needs graph handling.
					int positionCount = 0;
					boolean hasSynonyms = false;
					boolean isGraph = false;
					
					stream1.reset();
					while (stream1.incrementToken()) {
						numTokens++;
						int positionIncrement = posIncAtt.getPositionIncrement();
						
						if (positionIncrement != 0) {
							positionCount += positionIncrement;
						} else {
							hasSynonyms = true;
						}
						
						int positionLength = posLenAtt.getPositionLength();
						if (enableGraphQueries && positionLength > 1) {
							isGraph = true;
						}
					}
					
    				// The branch is chosen in this order: no tokens, one token, graph, then
    				// several positions, then one position. For example, "main street" with "st"
    				// stacked on "street" gives 3 tokens and 2 positions with hasSynonyms set, so
    				// it goes to getMultiPhraseStr.
    				if(numTokens==0) {
        				synonymList.add(queryText);
        			}else if(numTokens==1) {
        				// After the counting loop, the attribute still holds the only token's
        				// term, which is read here.
        				termAtt = stream1.getAttribute(TermToBytesRefAttribute.class);
    					stream1.reset();
    					
    					synonymList.add(termAtt.getBytesRef().utf8ToString());
        			} else if (isGraph) {
    					// The graph clauses are flattened into full strings by simplifyList.
    					synonymList.addAll(simplifyList(getGraphPhrase(stream1, field)));
    				} else if (positionCount > 1) {
						// phrase: check if stream has synonyms
						if (hasSynonyms) {
							// complex phrase with synonyms
							synonymList.addAll(getMultiPhraseStr(stream1));
						} else {
							// simple phrase
							synonymList.add(getSimplePhraseStr(stream1));
						}
					} else if (positionCount == 1) {
						// one position => all tokens on same position
						synonymList.addAll(getBooleanStr(stream1));
					} else {
						// Reached only when there are tokens but their increments sum to 0.
						synonymList.add(queryText);
					}
    			}
			}
		} catch (IOException e) {
			log.warning("Error analyzing query text.");
			synonymList.add(queryText);
		}
		
		return synonymList;
	}
	
	/**
	 * The input mixes fixed words (String) with alternative sets (List). Runs of fixed words are
	 * joined, and each set multiplies the results. For example, ["main", ["street","st"], "north"]
	 * gives "main", then "main street" and "main st", then "main street north" and "main st
	 * north".
	 */
	private static List<String> simplifyList(List origList) {
		String wordSeparator = " ";
		List<String> newList = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();

		for (Object term : origList) {
			if (term instanceof String) {
				sb.append( (String) term);
				sb.append( wordSeparator);
			} else {
				if (sb.length() > 0) {
					newList = getReplacementList(newList, Arrays.asList(sb.toString().trim()));
					sb.delete(0, sb.length());
				}
				newList = getReplacementList(newList, (List<String>) term);
			}
		}
		if (sb.length() > 0) {
			newList = getReplacementList(newList, Arrays.asList(sb.toString().trim()));
			sb.delete(0, sb.length());
		}

		return newList;
	}
	
	/**
	 * Builds the cartesian product, appending each new value to every existing entry with a space;
	 * an empty orig just copies newValues. A non-empty orig with empty newValues yields an empty
	 * list.
	 */
	private static List<String> getReplacementList( List<String> orig, List<String> newValues) {
		String wordSeparator = " ";
		List<String> replacementList = new ArrayList<String>();

		if (orig.isEmpty()) {
			for (String newValue : newValues) {
				replacementList.add(newValue);
			}
		} else {
			for (String entry : orig) {
				for (String newValue : newValues) {
					replacementList.add(entry + wordSeparator + newValue);
				}
			}
		}
		
		return replacementList;
	}

	// Concatenate all tokens (including synonyms) and keep splitter character(s) (e.g " ")
	private static List<String> getMultiPhraseStr(TokenStream stream) throws IOException {
		String field = "content";

		int slop = 0;
		MultiPhraseQuery.Builder mpqb = new MultiPhraseQuery.Builder();
		mpqb.setSlop(slop);

		TermToBytesRefAttribute termAtt = stream.getAttribute(TermToBytesRefAttribute.class);
		PositionIncrementAttribute posIncrAtt = stream.getAttribute(PositionIncrementAttribute.class);

		int position = -1;
		List<Term> multiTerms = new ArrayList<Term>();
		StringBuilder termBuilder = new StringBuilder();
		List<String> synonyms = new ArrayList<String>();
		
		stream.reset();
		while (stream.incrementToken()) {
			int positionIncrement = posIncrAtt.getPositionIncrement();

			// A positive increment starts a new position, so the group collected so far is flushed
			// first.
			if (positionIncrement > 0 && multiTerms.size() > 0) {
				mpqb.add(multiTerms.toArray(new Term[0]), position);
				multiTerms.clear();

				synonyms.add(termBuilder.toString().trim());
				termBuilder.delete(0, termBuilder.length());
			}

			position += positionIncrement;
			multiTerms.add(new Term(field, termAtt.getBytesRef()));
			
			termBuilder.append(termAtt.getBytesRef().utf8ToString());
			termBuilder.append(" ");
		}

		// Flushes the last group; the caller only gets here with more than one token, so the group
		// is not empty.
		mpqb.add(multiTerms.toArray(new Term[0]), position);
		synonyms.add(termBuilder.toString().trim());
		
		List defaultList = new ArrayList<String>();
		for (String synonym : synonyms) {
			String[] terms = synonym.split(" ");
			if(terms.length==1) {
				defaultList.add(synonym);
			}else {
				defaultList.add(Arrays.asList(terms));
			}
		}
		
		return simplifyList(defaultList);
	}
	
	/**
	 * Joins every token with single spaces and closes the stream it was given, so the caller must
	 * not read that stream again. It is used for CJK bigrams and for phrases without synonyms.
	 */
	private static String getSimplePhraseStr(TokenStream stream) throws IOException {
		StringBuilder stringBuilder = new StringBuilder();
		TermToBytesRefAttribute termAtt = stream.getAttribute(TermToBytesRefAttribute.class);
		stream.reset();
		while (stream.incrementToken()) {
			stringBuilder.append(termAtt.getBytesRef().utf8ToString()).append(" ");
		}
		stream.close();
		return stringBuilder.toString().trim();
	}

	/**
	 * All tokens share one position here, so each token is returned as a separate alternative.
	 */
	private static List<String> getBooleanStr(TokenStream stream) throws IOException {
		TermToBytesRefAttribute termAtt = stream.getAttribute(TermToBytesRefAttribute.class);
		stream.reset();
		List<String> termList = new ArrayList<String>();
		while (stream.incrementToken()) {
			termList.add(termAtt.getBytesRef().utf8ToString());
		}
		return termList;
	}

	/**
	 * Articulation points split the token graph into segments that every path passes through. The
	 * loop runs one more time than there are points, and on that last pass end is -1, which means
	 * the end of the graph. Each segment adds either a String (one term) or a List of
	 * alternatives, in the form simplifyList expects.
	 */
	private static List getGraphPhrase(TokenStream source, String field) throws IOException {
		source.reset();
		GraphTokenStreamFiniteStrings graph = new GraphTokenStreamFiniteStrings(source);
		List clauses = new ArrayList<>();
		
		int[] articulationPoints = graph.articulationPoints();
		int lastState = 0;
		for (int i = 0; i <= articulationPoints.length; i++) {
			int start = lastState;
			int end = -1;
			if (i < articulationPoints.length) {
				end = articulationPoints[i];
			}
			lastState = end;
			Object queryPos = null;
			// A side path yields a list of whole alternative strings. Otherwise every term at the
			// start position is kept as a separate alternative.
			if (graph.hasSidePath(start)) {
				Iterator<TokenStream> it = graph.getFiniteStrings(start, end);
				List<String> synonymList = new ArrayList<String>();
				while (it.hasNext()) {
					TokenStream ts = it.next();
					String q = getSpanQueryStr(ts);
					if (q != null && !q.isEmpty()) {
						synonymList.add(q);
					}
				}
				if (synonymList.size() > 0) {
					queryPos = synonymList;
				}
			} else {
				Term[] terms = graph.getTerms(field, start);
				// Only checked when assertions are enabled.
				assert terms.length > 0;
				if (terms.length == 1) {
					queryPos = terms[0].text();
				} else {
					List<String> termList = new ArrayList<String>();
					for (int idx = 0; idx < terms.length; idx++) {
						termList.add(terms[idx].text());
					}
					queryPos = termList;
				}
			}

			if (queryPos != null) {
				clauses.add(queryPos);
			}
		}
		
		return clauses;
	}
	
	/**
	 * Joins the terms of one finite path with spaces; an empty result is dropped by
	 * getGraphPhrase.
	 */
	private static String getSpanQueryStr(TokenStream in) throws IOException {
		StringBuilder stringBuilder = new StringBuilder();
		TermToBytesRefAttribute termAtt = in.getAttribute(TermToBytesRefAttribute.class);
		
		while (in.incrementToken()) {
			stringBuilder.append( termAtt.getBytesRef().utf8ToString());
			stringBuilder.append( " ");
		}
		return stringBuilder.toString().trim();
	}

	/**
	 * Loads synonyms from a fixed folder, then shows that a name with a doubled space still splits
	 * into 2 words and prints the joined key.
	 */
	public static void main(String...args) {
		init("/Users/devuser/git/working/mapview-suggest/web/WEB-INF/catalogs/synonyms");
		
		System.out.println("Testing Synonyms");
		// test dagang village
		String name = "dagang  village";
		name =name.trim();
		String[] altKeys =name.split("\\s+");

		System.out.println("length="+altKeys.length);

		CharsRefBuilder multiWordCharsRefKey = new CharsRefBuilder();
		SynonymMap.Builder.join(altKeys, multiWordCharsRefKey);
		
		System.out.println(multiWordCharsRefKey.get().toString());
	}
}

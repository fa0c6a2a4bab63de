/*
 * Carries one report row from input to result: the raw values are fixed at construction, the
 * parsed terms and place-name columns are set later, and the geokey, layer, match level and
 * related geokeys are written by LayerScorer.addMatchingInfo. Every field but the values can
 * change, and none of them is synchronized.
 */
package oracle.maps.suggest.bi;

import java.util.List;

import oracle.maps.suggest.matcher.Matcher;
import oracle.maps.suggest.repo.Layer;

/**
 * One row of the data to match: its values as given, the values parsed from them (per column, the
 * terms to search), the columns that hold place names, and the result of matching the row: the
 * geokey found, the layer it was found in, how well it matched, the related geokeys with their
 * scores and the bounding box of the feature.
 */
public class BIEntry {

    private final List<String> values;
    /**
     * Per column, the search terms taken from the value at the same position in values; null until
     * set.
     */
    private List<List<String>> parsedValues;
    /**
     * Positions in values of the columns that are read as place names.
     */
    private int[] geoNameColumnIndexes;
    private String geoKey;
    private Layer candidate;
    /**
     * Starts as UNMATCHED, so a row that no layer gives a feature to reads as unmatched with no
     * further step.
     */
    private Matcher.MatchLevel matchLevel = Matcher.MatchLevel.UNMATCHED;
    /**
     * The features found for the row with their scores, best first; set only when related geokeys
     * are asked for, and null otherwise.
     */
    private List<NameValue<String, Float>> relatedGeokeys;
    private String MBR;
    private String SRID;

    public BIEntry(List<String> values) {
        this.values = values;
    }

    public List<String> getValues() {
        return values;
    }

    public List<List<String>> getParsedValues() {
        return parsedValues;
    }

    public void setParsedValues(List<List<String>> parsedValues) {
        this.parsedValues = parsedValues;
    }

    public int[] getGeoNameColumnIndexes() {
        return geoNameColumnIndexes;
    }

    public void setGeoNameColumnIndexes(int[] geoNameColumnIndexes) {
        this.geoNameColumnIndexes = geoNameColumnIndexes;
    }

    public String getGeoKey() {
        return geoKey;
    }

    public Layer getCandidate() {
        return candidate;
    }

    public Matcher.MatchLevel getMatchLevel() {
        return matchLevel;
    }

    public List<NameValue<String, Float>> getRelatedGeokeys() {
        return relatedGeokeys;
    }

    /** The feature's bounding box as "minX,minY,maxX,maxY". */
    public String getMBR() {
        return MBR;
    }

    public String getSRID() {
        return SRID;
    }

    @Override
    public String toString() {
        // Prints only the raw values, for example [Paris, France].
        return String.valueOf(values);
    }

    public void setGeoKey(String geoKey) {
        this.geoKey = geoKey;
    }

    public void setCandidate(Layer candidate) {
        this.candidate = candidate;
    }

    public void setMatchLevel(Matcher.MatchLevel matchLevel) {
        this.matchLevel = matchLevel;
    }

    public void setRelatedGeokeys(List<NameValue<String, Float>> relatedGeokeys) {
        this.relatedGeokeys = relatedGeokeys;
    }
}

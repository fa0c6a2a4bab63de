/*
 * Carries every parameter of one suggest-service request to whichever handler serves its action.
 * The request text stays in data, and getFormattedData turns it into a BIReport only when first
 * asked, keeping the result until setData replaces the text. getMatchId joins the match settings
 * into one pipe-separated key that is built on the first call and then kept, so every setter it
 * depends on must run before it. Parse problems do not throw; they are left as a message for
 * getError.
 */
package oracle.maps.suggest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.filter.ListFilter;
import oracle.maps.suggest.repo.Layer;
import oracle.maps.suggest.repo.LayerConfig;

/**
 * A request to the suggest service: its action and the parameters of that action. For a match
 * the data is a report as JSON, {"columns":[names], "rows":[[values], ...]}; for a suggestion it is
 * the text typed so far; for a layer validation the layer's GeoJSON.
 */
public class MGRequest {

    /**
     * A request whose action is never set counts as a match, the same default that fromString
     * gives to a blank action.
     */
    private Action action = Action.MATCH;
    private String data;
    /**
     * Set only by getFormattedData when the data cannot be read as a report, and never cleared
     * afterwards.
     */
    private String error;
    private String tenantId;
    private Layer layer;
    private LayerConfig layerConfig;
    private long ifModifiedSinceHeader;
    private boolean gzipAccepted;
    private String filterKey;
    private boolean fuzzyMatcher;
    private boolean singleLayerMatch;
    private boolean includeMBR;
    private boolean includeRelatedGeokeys;
    private boolean copyBaseMaps;
    private boolean enforceUniqueIds;
    /**
     * Cache of getMatchId; no setter resets it.
     */
    private String matchId;
    private String matchLayer;
    private String skipLayer;
    private String matchCountry;
    private String geoNameColumns;
    private String geoNameIdColumn;
    private String countryColumn;
    private String lonLatColumns;
    private String measureColumn;
    private String deleteLayer;
    private String countryName;
    private String countryISO2;
    private String countryISO3;
    private String continent;
    private String returnAttrs;
    private String validTypes;
    private String validSRIDs;
    private String validGeometryTypes;
    /**
     * Defaults of 5 related geokeys and 10 results apply when the request gives no value.
     */
    private int maxRelatedGeokeys = 5;
    private int resultsNumber = 10;
    private double scoreThreshold;
    private double minimumLayerMatchPercentage;
    /**
     * Created with the request and handed out as is, so the list is never null and filters are
     * added to it directly.
     */
    private List<ListFilter> filterColumns = new ArrayList<>();
    /**
     * Report parsed from data; null until it is first read, and null again after setData.
     */
    private BIReport formattedData;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Goes through Action.fromString, so null or blank text selects MATCH and an unknown name
     * selects UNKNOWN instead of throwing.
     */
    public void setAction(String action) {
        this.action = Action.fromString(action);
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
        // The cached report belongs to the old data, so it is dropped and rebuilt on the next
        // getFormattedData. matchId, which also holds the data, is not reset.
        this.formattedData = null;
    }

    /** The report of a match request, read from its data; null when the data is no report. */
    public BIReport getFormattedData() {
        // Parses at most once per data value on success. After a failure formattedData stays null,
        // so each later call parses again and rewrites error.
        if (formattedData == null && data != null) {
            try {
                JsonNode root = new ObjectMapper().readTree(data);
                // A document without a rows array is refused; missing columns only give an empty
                // list of column names.
                if (!root.path("rows").isArray()) {
                    error = "Invalid/Malformed request.";
                    return null;
                }
                BIReport report = new BIReport();
                List<String> names = new ArrayList<>();
                root.path("columns").forEach(n -> names.add(n.asText()));
                report.setColumnNames(names.toArray(new String[0]));
                // Each row becomes one BIEntry of its values in order, whatever the number of
                // columns. A row that is not an array gives an entry with no values.
                for (JsonNode row : root.get("rows")) {
                    List<String> values = new ArrayList<>();
                    // asText turns numbers and booleans into their text, JSON null into "null",
                    // and nested arrays or objects into an empty string.
                    row.forEach(n -> values.add(n.asText()));
                    report.addData(new BIEntry(values), true);
                }
                // Called once, after the last row has been added.
                report.allDataAdded();
                formattedData = report;
            } catch (Exception e) {
                error = "Invalid/Malformed request: " + e.getMessage();
            }
        }
        return formattedData;
    }

    public String getError() {
        return error;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public Layer getLayer() {
        return layer;
    }

    public void setLayer(Layer layer) {
        this.layer = layer;
    }

    public LayerConfig getLayerConfig() {
        return layerConfig;
    }

    public void setLayerConfig(LayerConfig layerConfig) {
        this.layerConfig = layerConfig;
    }

    public long getIfModifiedSinceHeader() {
        return ifModifiedSinceHeader;
    }

    public void setIfModifiedSinceHeader(long ifModifiedSinceHeader) {
        this.ifModifiedSinceHeader = ifModifiedSinceHeader;
    }

    public boolean isGzipAccepted() {
        return gzipAccepted;
    }

    public void setGzipAccepted(boolean gzipAccepted) {
        this.gzipAccepted = gzipAccepted;
    }

    /** Whether a layer is asked for with only the features of a match (its filter key). */
    public boolean isFilter() {
        // Any non-null key, even an empty one, makes this a filter request.
        return filterKey != null;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public boolean isFuzzyMatcher() {
        return fuzzyMatcher;
    }

    public void setFuzzyMatcher(boolean fuzzyMatcher) {
        this.fuzzyMatcher = fuzzyMatcher;
    }

    public boolean isSingleLayerMatch() {
        return singleLayerMatch;
    }

    public void setSingleLayerMatch(boolean singleLayerMatch) {
        this.singleLayerMatch = singleLayerMatch;
    }

    public boolean getIncludeMBR() {
        return includeMBR;
    }

    public void setIncludeMBR(boolean includeMBR) {
        this.includeMBR = includeMBR;
    }

    public boolean getIncludeRelatedGeokeys() {
        return includeRelatedGeokeys;
    }

    public void setIncludeRelatedGeokeys(boolean includeRelatedGeokeys) {
        this.includeRelatedGeokeys = includeRelatedGeokeys;
    }

    public boolean getCopyBaseMaps() {
        return copyBaseMaps;
    }

    public void setCopyBaseMaps(boolean copyBaseMaps) {
        this.copyBaseMaps = copyBaseMaps;
    }

    public boolean getEnforceUniqueIds() {
        return enforceUniqueIds;
    }

    public void setEnforceUniqueIds(boolean enforceUniqueIds) {
        this.enforceUniqueIds = enforceUniqueIds;
    }

    /** The key of a match in the response cache: the report's data and the settings of the match. */
    public String getMatchId() {
        // Tenant t1 and data x, with nothing else set, give
        // t1|x|null|null|null|null|false|false|false|false|0.0|null|null|null|null|5|0.0. The
        // action, the number of results, the filter columns, the filter key and the country name
        // and codes are not part of the key.
        if (matchId == null) {
            matchId = String.join("|", String.valueOf(tenantId), String.valueOf(data), String.valueOf(matchLayer),
                    String.valueOf(skipLayer), String.valueOf(matchCountry), String.valueOf(geoNameColumns),
                    String.valueOf(fuzzyMatcher), String.valueOf(includeMBR), String.valueOf(includeRelatedGeokeys),
                    String.valueOf(singleLayerMatch), String.valueOf(scoreThreshold), String.valueOf(lonLatColumns),
                    String.valueOf(countryColumn), String.valueOf(geoNameIdColumn), String.valueOf(measureColumn),
                    String.valueOf(maxRelatedGeokeys), String.valueOf(minimumLayerMatchPercentage));
        }
        return matchId;
    }

    public String getMatchLayer() {
        return matchLayer;
    }

    public void setMatchLayer(String matchLayer) {
        this.matchLayer = matchLayer;
    }

    public String getSkipLayer() {
        return skipLayer;
    }

    public void setSkipLayer(String skipLayer) {
        this.skipLayer = skipLayer;
    }

    public String getMatchCountry() {
        return matchCountry;
    }

    public void setMatchCountry(String matchCountry) {
        this.matchCountry = matchCountry;
    }

    public String getGeoNameColumns() {
        return geoNameColumns;
    }

    public void setGeoNameColumns(String geoNameColumns) {
        this.geoNameColumns = geoNameColumns;
    }

    public String getGeoNameIdColumn() {
        return geoNameIdColumn;
    }

    public void setGeoNameIdColumn(String geoNameIdColumn) {
        this.geoNameIdColumn = geoNameIdColumn;
    }

    public String getCountryColumn() {
        return countryColumn;
    }

    public void setCountryColumn(String countryColumn) {
        this.countryColumn = countryColumn;
    }

    public String getLonLatColumns() {
        return lonLatColumns;
    }

    public void setLonLatColumns(String lonLatColumns) {
        this.lonLatColumns = lonLatColumns;
    }

    public String getMeasureColumn() {
        return measureColumn;
    }

    public void setMeasureColumn(String measureColumn) {
        this.measureColumn = measureColumn;
    }

    public String getDeleteLayer() {
        return deleteLayer;
    }

    public void setDeleteLayer(String deleteLayer) {
        this.deleteLayer = deleteLayer;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryISO2() {
        return countryISO2;
    }

    public void setCountryISO2(String countryISO2) {
        this.countryISO2 = countryISO2;
    }

    public String getCountryISO3() {
        return countryISO3;
    }

    public void setCountryISO3(String countryISO3) {
        this.countryISO3 = countryISO3;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getReturnAttrs() {
        return returnAttrs;
    }

    public void setReturnAttrs(String returnAttrs) {
        this.returnAttrs = returnAttrs;
    }

    public void setValidTypes(String validTypes) {
        this.validTypes = validTypes;
    }

    public String getValidSRIDs() {
        return validSRIDs;
    }

    public void setValidSRIDs(String validSRIDs) {
        this.validSRIDs = validSRIDs;
    }

    public String getValidGeometryTypes() {
        return validGeometryTypes;
    }

    public void setValidGeometryTypes(String validGeometryTypes) {
        this.validGeometryTypes = validGeometryTypes;
    }

    public int getMaxRelatedGeokeys() {
        return maxRelatedGeokeys;
    }

    public void setMaxRelatedGeokeys(int maxRelatedGeokeys) {
        this.maxRelatedGeokeys = maxRelatedGeokeys;
    }

    public int getResultsNumber() {
        return resultsNumber;
    }

    public void setResultsNumber(int resultsNumber) {
        this.resultsNumber = resultsNumber;
    }

    public double getScoreThreshold() {
        return scoreThreshold;
    }

    public void setScoreThreshold(double scoreThreshold) {
        this.scoreThreshold = scoreThreshold;
    }

    public double getMinimumLayerMatchPercentage() {
        return minimumLayerMatchPercentage;
    }

    public void setMinimumLayerMatchPercentage(double minimumLayerMatchPercentage) {
        this.minimumLayerMatchPercentage = minimumLayerMatchPercentage;
    }

    public List<ListFilter> getFilterColumns() {
        return filterColumns;
    }
}

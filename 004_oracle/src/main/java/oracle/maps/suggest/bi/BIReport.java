package oracle.maps.suggest.bi;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import oracle.maps.suggest.util.MGUtil;

/**
 * Represent the table on which the data is based.
 * <p>
 * The data is represented as a grid of columns that all have the same
 * cardinality.
 */
public class BIReport {
    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    
    /**
     * Null until the first row or setColumnNames sizes it; every row analyzed after that must have
     * exactly this many values.
     */
    private Column[] columns = null;
    private final List<BIEntry> data = new ArrayList<>();
    private List<String> geoTags;
    private boolean replaceUnderscore = true;

    public List<BIEntry> getData() {
        return data;
    }

    /**
     * Return the data represented as columns, so that each entry in the list represents a column in the dataset.
     *
     * <p>
     * Each of these columns holds, per row, the list of parsed values for the term in that column. The original
     * term, lower-cased and with "/" replaced by "_", is appended to that list if it is not empty and not
     * already contained.
     *
     * @return a list, the same size as a row in the dataset, wherein each entry is a list containing each
     * possible "column" value described above.
     */
    public List<List<List<String>>> getDataAsColumns() {
        // Needs columns to be set, otherwise this throws. The entry's own parsed-value lists go
        // into the result, not copies, so adding the original term here changes the entries too;
        // the contains check keeps a second call from adding it twice.
        List<List<List<String>>> columnData = new ArrayList<List<List<String>>>();
        
        // Create the columns.
        for (int columnCount = 0; columnCount < columns.length; columnCount++) {
            columnData.add(new ArrayList<List<String>>());
        }
        
        // Add values to the columns.
        for (BIEntry entry : data) {
            List<List<String>> values = entry.getParsedValues();
            for (int valueCount = 0; valueCount < values.size(); valueCount++) {
                List<String> parsedValuesForTerm = values.get(valueCount);
                String originalTerm = entry.getValues().get(valueCount);
                // For example "New/York" becomes "new_york".
                originalTerm = originalTerm.replaceAll("/", "_").toLowerCase();
                if (!originalTerm.isEmpty() && !parsedValuesForTerm.contains(originalTerm))
                    parsedValuesForTerm.add(originalTerm);
                // Assumes a row has no more parsed values than there are columns, otherwise get
                // throws.
                columnData.get(valueCount).add(parsedValuesForTerm);
            }
        }
        
        return columnData;
    }

    
    public List<String> getGeoTags() {
        return geoTags;
    }

    public void setGeoTags(List<String> geoTags) {
        this.geoTags = geoTags;
    }

    public boolean replaceUnderscore() {
        return replaceUnderscore;
    }

    public void setReplaceUnderscore(boolean v) {
        replaceUnderscore = v;
    }

    /**
     * Add a row of data to the table and perform introspection on it.
     *
     * @param entry data to be added
     */
    public void addData(BIEntry entry) {
        addData(entry, true);
    }

    /**
     * Add a row of data to the table, perform introspection on it if requested.
     *
     * @param entry         data to be added
     * @param analyzeData   <code>true</code> if introspection should be done for this row
     */
    public void addData(BIEntry entry, boolean analyzeData) {
        // The first row seen fixes the column count; analyzeEntryColumns rejects later rows of
        // another width.
        if (columns == null) {
            List<String> values = entry.getValues();
            columns = new Column[values.size()];
            for (int i = 0; i < values.size(); i++) {
                columns[i] = new Column();
            }
        }

        // Any failure while analyzing is logged at INFO and the row is dropped; loading goes on.
        try {
            if (analyzeData) {
                if (analyzeEntryColumns(entry)) {
                    data.add(entry); // maybe best to be able to do this in batches
                } else {
                    log.log(Level.FINE, "Skipping row: {0}", entry.toString());
                }
            } else {
                // Unanalyzed rows are kept whatever their width and leave the column statistics
                // untouched.
                data.add(entry); // maybe best to be able to do this in batches
            }
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
        }
    }

    /**
     * Needs at least one row or setColumnNames first, as columns is read without a null check.
     */
    public void allDataAdded() {
        validateLonLatColumns();
        for (Column column : columns) {
            if (column.uniqueValues.isEmpty()) {
            }
        }
    }

    /**
     * Get a certain number of <code>BIEntry</code> from this table.
     *
     * @param num number of entries needed
     * @return the requested <code>BIEntry</code>
     */
    public BIEntry[] getRandomEntries(int num) {
        // Returns the first num rows in insertion order, or every row when there are no more than
        // num.
        if (data.size() <= num) {
            return data.toArray(new BIEntry[data.size()]);
        }
        BIEntry[] res = new BIEntry[num];

        for (int i = 0; i < num; i++) {
            res[i] = data.get(i);
        }

        return res;
    }

    public String[] getColumnNames() {
        // Null, not an empty array, when there are no columns.
        String[] names = null;
        if (columns != null && columns.length > 0) {
            names = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                names[i] = columns[i].name;
            }
        }
        return names;
    }

    public void setColumnNames(String[] columnNames) {
        // When columns already exist, columnNames must have at least that many entries; extra
        // names are ignored.
        if (columns == null) {
            columns = new Column[columnNames.length];
        }
        for (int i = 0; i < columns.length; i++) {
            Column c = columns[i];
            // Columns allocated just above start as null, so they are created on demand.
            if (c == null) {
                c = new Column();
                columns[i] = c;
            }
            c.name = columnNames[i];
        }
    }

    /**
     * Return column indexes which may hold geographic names.
     * Currently every column is returned.
     * @return the indexes of all columns, an empty array if there are none
     */
    public int[] getPossibleGeoNameColumns() {
        int[] res = new int[0];
        if (columns != null && columns.length > 0) {
            ArrayList<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < columns.length; i++) {
                list.add(i);
            }

            res = new int[list.size()];
            for (int i = 0; i < res.length; i++) {
                res[i] = list.get(i);
            }
        }
        return res;
    }

    /**
     * Tries to identify the column containing countries with the column name.
     * @return The index if the column, -1 if none was found.
     */
    public int getPossibleCountryColumn() {
        int countryIndex = -1;
        if (columns != null && columns.length > 0) {

            boolean countryFound = false;
            for (int columnCount = 0; columnCount < columns.length && !countryFound; 
                columnCount++) {
                // Needs column names to be set, since name is dereferenced. Picks the first column
                // whose name contains "country" in any case and whose values never cleared
                // hasGeoNames.
                if (columns[columnCount].hasGeoNames && columns[columnCount].name.toLowerCase().contains("country")) {
                    countryIndex = columnCount;
                    countryFound = true;
                }
            }
        }
        return countryIndex;
    }

    /**
     * Tries to identify the column containing GNIds with the column name.
     * @return The index if the column, -1 if none was found.
     */
    public int getPossibleGeoNameIdColumn() {
        int geonameIdIndex = -1;
        if (columns != null && columns.length > 0) {

            boolean geonameIdFound = false;
            for (int columnCount = 0; columnCount < columns.length && !geonameIdFound; 
                columnCount++) {
                // Same rule as for the country column, but requires every value to be numeric and
                // the name to contain "gnid".
                if (columns[columnCount].hasNumbers && columns[columnCount].name.toLowerCase().contains("gnid")) {
                    geonameIdIndex = columnCount;
                    geonameIdFound = true;
                }
            }
        }
        return geonameIdIndex;
    }

    /**
     * Add values of the <code>BIEntry</code> to the columns in this table and analyze whether the values could be
     * geographic names or not.
     *
     * @param entry row to be added to the table
     * @return <code>true</code> if the row has the expected number of values
     * @throws Exception if a value cannot be analyzed
     */
    private boolean analyzeEntryColumns(BIEntry entry) throws Exception {
        List<String> values = entry.getValues();
        if (values.size() != columns.length) {
            log.log(Level.FINE,
                    "Insufficient fields in the current row. Found " + values.size() + " values. Columns expected: " +
                            columns.length + ".");
            return false;
        }

        for (int i = 0; i < values.size(); i++) {
            String value = values.get(i);
            Column column = columns[i];

            // Blank and placeholder tokens only count as nulls: they clear no type flag and never
            // enter uniqueValues. "NaN" is matched case-sensitively, the others are not.
            if (value == null || value.trim().isEmpty() || value.equalsIgnoreCase("null") ||
                    value.equalsIgnoreCase("nil") || value.equalsIgnoreCase("nodata") || value.equals("NaN")) {
                column.nullValues++;
                continue;
            }

            value = value.trim();
            // Holds trimmed values, sorted and without duplicates.
            column.uniqueValues.add(value);
            boolean flag;
            Matcher latLongMatcher = MGUtil.getLatOrLongMatcher(value);
            flag = false;

            // Boolean check.
            flag = value.equalsIgnoreCase("YES") || value.equalsIgnoreCase("NO") || value.equalsIgnoreCase("TRUE") ||
                    value.equalsIgnoreCase("FALSE");
            // Every has* flag starts true and is ANDed per value, so it stays true only if all
            // non-null values in the column matched. Boolean-looking values skip the later checks
            // and leave the other flags as they were.
            column.hasBoolean &= flag;
            if (flag)
                continue;

            // Integer or Double check.
            flag = MGUtil.isNumeric(value);
            column.hasNumbers &= flag;
            if (flag) {
                column.hasGeoNames = false; // if I know it is a number, then it is not a geographic name
                // isNumeric has passed here; should parsing still throw, addData drops the row.
                double dblVal = Double.parseDouble(value);
                if (dblVal > column.maxNumValue) {
                    column.maxNumValue = dblVal;
                }
                if (dblVal < column.minNumValue) {
                    column.minNumValue = dblVal;
                }
            }

            // Latitude or Longitude check.
            flag = latLongMatcher.matches();

            column.hasLatOrLong &= flag;

            // Currency check
            flag = value.startsWith("$");
            column.hasMoney &= flag;
            if (flag) {
                column.hasGeoNames = false;
            }

            // Dates check
            flag = value.matches("^([0]?[1-9]|[1][0-2])[./-]([0]?[1-9]|[1|2][0-9]|[3][0|1])[./-]([0-9]{4}|[0-9]{2})$");
            column.hasDates &= flag;
            if (flag) {
                column.hasGeoNames = false;
                // TODO find pattern and figure out year/month/date
            }

        }
        return true;
    }

    /**
     * Return the indices of the columns containing lng and lat, as determined by #validateLonLatColumns.
     * @return A list containing the indices of the lng and lat columns, lng being at index 0.
     */
    public List<Integer> getLatLonColumnIndex() {
        // Runs the lon/lat pass first so the column flags are up to date.
        validateLonLatColumns();  // this sets the column metadata indicating whether latitude and longitude are found
        int nColumns = 0;
        ArrayList<Integer> idx = new ArrayList<Integer>();

        for (int i = 0; i < columns.length; i++) {
            Column col = columns[i];

            if (!col.hasNumbers || Double.compare(col.minNumValue, col.maxNumValue) > 0)
                continue;
            // A range inside [-90, 90] is taken as latitude and appended; values from -33.9 to
            // 51.5 count as latitude.
            if (Double.compare(col.minNumValue, -90.0) >= 0 &&
                    Double.compare(col.maxNumValue, 90.0) <= 0) {
                idx.add(i);
                nColumns++;
            } else if (Double.compare(col.minNumValue, -180.0) >= 0 &&
                    Double.compare(col.maxNumValue, 180.0) <= 0) {
                // A wider range inside [-180, 180], such as -122.4 to 151.2, is longitude and goes
                // to the front, so one of each gives [lng, lat].
                idx.add(0, i);  // lng comes first
                nColumns++;
            }
            // Only the first two matching columns are used.
            if (nColumns == 2)
                break;
        }

        return idx;
    }

    /**
     * Go through table and do some more introspection to identify lat/lng before
     * the table is validated and returned to the caller.
     *
     * @return index of longitude, latitude column if those are found, null otherwise
     */
    public int[] validateLonLatColumns() {
        int[] lonLatColumnIndexes = new int[2];
        int lonLatCounter = 0;

        for (int columnCounter = 0; columnCounter < columns.length; columnCounter++) {
            Column col = columns[columnCounter];

            // Only columns whose every value was numeric, with at least one number seen, are considered.
            if (col.hasNumbers && Double.compare(col.minNumValue, col.maxNumValue) <= 0) {
                if (Double.compare(col.minNumValue, -180.0) >= 0 &&
                        Double.compare(col.maxNumValue, 180.0) <= 0) { // possibly longitude
                    col.hasGeoNames = false; // possibly long/lat

                    // TODO reimplement this in a smarter way

                    if (lonLatCounter < 2) {
                        lonLatColumnIndexes[lonLatCounter++] = columnCounter;
                    } else {
                        // Counting past two makes three or more candidates fail the check below.
                        lonLatCounter++;
                    }
                } else {
                    col.hasLatOrLong = false;
                }
            }
        }

        // Exactly two candidates: the earlier column is taken as longitude and the later as
        // latitude, by position only. Zero, one or more than two give null.
        if (lonLatCounter == 2) {
            // define first as lng
            columns[lonLatColumnIndexes[0]].isLongitude = true;
            columns[lonLatColumnIndexes[0]].hasLatOrLong = true;

            // define second lat
            columns[lonLatColumnIndexes[1]].isLatitude = true;
            columns[lonLatColumnIndexes[1]].hasLatOrLong = true;

            return lonLatColumnIndexes;
        }

        return null;
    }


    /**
     * Private class to handle columns for this <code>BIReport</code>.
     */
    private static class Column {
        public String name = null;
        public int nullValues = 0;
        public boolean hasDates = true;
        public boolean hasGeoNames = true;
        public boolean hasMoney = true;
        public boolean hasBoolean = true;
        public boolean hasNumbers = true;
        public boolean hasLatOrLong = true;
        /**
         * Starts at Double.MAX_VALUE so the first number seen always replaces it.
         */
        public double minNumValue = Double.MAX_VALUE;
        public double maxNumValue = Double.MIN_VALUE;
        public boolean isLongitude = false;
        public boolean isLatitude = false;
        public TreeSet<String> uniqueValues = new TreeSet<String>();
    }
}

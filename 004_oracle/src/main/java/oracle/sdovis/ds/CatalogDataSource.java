/*
 * Serves theme metadata and feature data from a folder on disk instead of a database. The
 * constructor makes sure the folder path ends with a separator, then parses three fixed-name XML
 * metadata files into DOM documents. A missing file only logs a warning, while a read or parse
 * failure makes construction throw. Feature data is read on demand from "<name>.json" files in the
 * same folder by getGeoJsonData, which keeps each parsed result in an in-memory map, and
 * peekThemeData turns that data into a string table. The style, theme, tile layer and SRS caches
 * are handed in through setters, and getGeoJsonData relies on the theme cache being set.
 */
package oracle.sdovis.ds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.BasemapCache;
import oracle.sdovis.SRSCache;
import oracle.sdovis.StyleCache;
import oracle.sdovis.ThemeCache;
import oracle.sdovis.TileLayerCache;
import oracle.sdovis.edit.session.EditSessionCache;
import oracle.sdovis.stream.GeoJson2GeometryUtils;
import oracle.sdovis.theme.CatalogGeomThemeDefinition;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;

/**
 * This class represents a catalog data source.
 * It provides access to theme data stored in GeoJSON format in a directory.
 */
public class CatalogDataSource implements DataSourceI {
    private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

    protected String name;
    protected boolean isEditable = false;
    protected String folder = null;
    protected String configFileName = null;
    private String stylesFileName = null;
    private String themesFileName = null;
    private String tilelayersFileName = null;

    private Document tilelayersDoc = null;
    private Document themesDoc = null;
    private Document stylesDoc = null;

    protected SRSCache srsCache;
    protected StyleCache styleCache;
    protected ThemeCache themeCache;
    protected TileLayerCache tilelayerCache;

    /**
     * Parsed GeoJSON top-level objects, keyed by the lowercase file name they were read from (the
     * base table name); nothing in this class removes entries, so each file is parsed at most once
     * per instance unless the read fails.
     */
    protected HashMap<String, Map<String, Object>> cachedGeoJsonLayers = new HashMap(17);

    /**
     * Default constructor.
     */
    public CatalogDataSource() {
    }

    public String getStylesFileName() {
        return stylesFileName;
    }

    public String getThemesFileName() {
        return themesFileName;
    }

    public String getTileLayersFileName() {
        return tilelayersFileName;
    }

    /**
     * The name is stored uppercased, and a separator is appended so file names can be concatenated
     * directly, e.g. folder "/data/cat" becomes "/data/cat/" and the themes file
     * "/data/cat/USER_SDO_THEMES.xml"; configFileName is only stored, not read here.
     */
    public CatalogDataSource(String name, String myFolder, String configFileName) {
        this.name = name.toUpperCase();
        this.folder = myFolder;

        if (!this.folder.endsWith(File.separator)) {
            this.folder += File.separator;
        }

        this.configFileName = configFileName;

        // loadMetaData returns false only when an exception escaped it, so absent metadata files
        // still yield a usable object but unreadable ones abort construction.
        boolean res = loadMetaData();

        if (res == false) {
            throw new IllegalArgumentException("Invalid catalog data source found in folder: " + myFolder);
        }
    }

    /**
     * Loads the cached maps, themes and styles metadata XML files found in
     * the catalog folder.
     */
    private boolean loadMetaData( )
    {	
	// Each of the three files is optional and loaded independently; an exception in one stops the
	// remaining loads, leaves documents parsed before it in place, and reports false.
	try {
            tilelayersFileName = folder + "USER_SDO_CACHED_MAPS.xml";
            themesFileName = folder + "USER_SDO_THEMES.xml";
            stylesFileName = folder + "USER_SDO_STYLES.xml";

            File tlf = new File(tilelayersFileName);

            if (tlf.exists()) {
                String tlxml = GeoJson2GeometryUtils.readFileToString(tilelayersFileName);
                tilelayersDoc = XMLDOMParser.parseToDoc(tlxml);
                XMLDOMParser.cleanDoc(tilelayersDoc);
            }
            else
                log.warning("Cached maps metadata file does not exist at: " + tilelayersFileName);
            
            File themef = new File(themesFileName);
            if (themef.exists()) {
                String thxml = GeoJson2GeometryUtils.readFileToString(themesFileName);
                themesDoc = XMLDOMParser.parseToDoc(thxml);
                XMLDOMParser.cleanDoc(themesDoc);
            }
            else
                log.warning("Themes metadata file does not exist at: " + themesFileName);
            
            File stylef = new File(stylesFileName);
            if (stylef.exists()) {
                String stxml = GeoJson2GeometryUtils.readFileToString(stylesFileName);
                stylesDoc = XMLDOMParser.parseToDoc(stxml);
                XMLDOMParser.cleanDoc(stylesDoc);
            }
            else
                log.warning("Styles metadata file does not exist at: " + stylesFileName);  
            
            return true;
            
        } catch (Exception x) {
            log.warning("Exception while loading metadata for catalog " + folder);
            return false;
        }
    }


    /**
     * Returns the name of this data source
     */
    public String getName() {
        return name;
    }

    public void close() {
    }

    public boolean isClosed() {
        return false;
    }

    public HashMap getMetaDataDefinition(String name, int type) {
        return null;
    }

    public HashMap storeMetaDataDefinition(String name, int type, HashMap data) {
        return null;
    }

    public HashMap deleteMetaData(String name, int type) {
        return null;
    }

    public StyleCache getStyleCache() {
        return styleCache;
    }

    public ThemeCache getThemeCache() {
        return themeCache;
    }

    public BasemapCache getBasemapCache() {
        return null;
    }

    public TileLayerCache getTileLayerCache() {
        return tilelayerCache;
    }

    public EditSessionCache getEditSessionCache() {
        return null;
    }

    public SRSCache getSRSCache() {
        return srsCache;
    }

    public String getTemporaryDirectory() {
        return null;
    }

    public void setTemporaryDirectory(String dir) {
    }

    public String getOwner() {
        return null;
    }
    
	public boolean isEditable() {
            return isEditable;
	}

	public void setIsEditable(boolean v) {
            isEditable = v;
	}
	
    public boolean isJDBCThemeAllowed() {
        return false;
    }

    public void setJDBCThemeAllowed(boolean v) {
    }

    public String getThemeInfo(String table) {
        return ("");
    }

    public void setStyleCache(StyleCache sc) {
        styleCache = sc;
    }

    public void setThemeCache(ThemeCache dc) {
        themeCache = dc;
    }

    public void setTileLayerCache(TileLayerCache tc) {
        tilelayerCache = tc;
    }
    
    public void setSRSCache(SRSCache sc) {
        srsCache = sc;
    }

    public Document getThemesDocument() {
        return themesDoc;
    }

    public Document getStylesDocument() {
        return stylesDoc;
    }

    public Document getTileLayersDocument() {
        return tilelayersDoc;
    }

    public String getFolder() {
        return folder;
    }

    /**
     * Resolution order: with no base table, the theme definition from the theme cache supplies it;
     * then the cache is checked under the base table name, then under the theme name, and only
     * then is the file read. Example: theme "Countries" with base table "WORLD" checks "world",
     * then "countries", then parses folder + "world.json" and caches it under "world".
     */
    public Map<String, Object> getGeoJsonData(String theme, String baseTable) {
        if (baseTable == null) {
            CatalogGeomThemeDefinition def = (CatalogGeomThemeDefinition) themeCache.getThemeDefinition(theme);

            if (def == null)
                return null;

            baseTable = def.getBaseTable();
        }

        Map<String, Object> res = cachedGeoJsonLayers.get(baseTable.toLowerCase());
        if (res != null)
            return res;

        res = cachedGeoJsonLayers.get(theme.toLowerCase());
        if (res != null)
            return res;

        String fileName = ((baseTable != null) ? baseTable : theme);
        if (fileName != null)
            fileName = fileName.toLowerCase();

        String themeDataFile = getFolder() + fileName + ".json";
        Map<String, Object> wholeObjMap = null;

        try {
            // Only IOException is handled, returning null; the result is cast to a map, so the
            // file's top level is expected to be a JSON object.
            wholeObjMap = (Map<String, Object>) GeoJson2GeometryUtils.parseJSON(themeDataFile);
            // cache GeoJSON
            cachedGeoJsonLayers.put(fileName, wholeObjMap);
            return wholeObjMap;

        } catch (IOException e1) {
            log.warning("Cannot read or parse theme JSON file: " + themeDataFile + ", " + e1.getMessage());
            return null;
        }
    }
    public boolean removeGeoJsonData( String theme, String baseTable )
        {
        return true;
        }

    /**
     * Returns a header row of column aliases followed by up to numrows rows of property values
     * from the first features; an empty 0x0 array means no data could be loaded.
     */
    public String[][] peekThemeData(String theme, int numrows, String columns, String baseTable) {
        Map<String, Object> json = getGeoJsonData(theme, baseTable);

        if (json == null)
            return new String[0][0];

        ArrayList<Object> features = (ArrayList<Object>) json.get("features");
        String[] attr = columns.trim().split(",");

        if (attr == null || attr.length < 1) {
            log.warning("The 'columns' contains no valid attributes");
            return null;
        }

        String colName[] = new String[attr.length];
        String attrName[] = new String[attr.length];

        // A column may carry an alias after a lowercase " as ", e.g. "NAME as n, POP" gives
        // property names {"NAME","POP"} and header names {"n","POP"}; " as " at position 0 is not
        // treated as an alias.
        for (int k = 0; k < attr.length; k++) {
            int asIdx = attr[k].indexOf(" as ");

            if (asIdx > 0) {
                colName[k] = attr[k].substring(0, asIdx).trim();
                attrName[k] = attr[k].substring(asIdx + 4).trim();
            } else {
                colName[k] = attr[k].trim();
                attrName[k] = attr[k].trim();
            }
        }

        Vector v = new Vector();
        String[] rowName = new String[attr.length];

        for (int k = 0; k < attr.length; k++)
            rowName[k] = attrName[k];

        v.add(rowName);

        // The row count is clamped to the number of features, and a missing "features" list yields
        // only the header row; a zero or negative numrows also gives just the header.
        if (features == null)
            numrows = 0;
        else if (features.size() < numrows)
            numrows = features.size();

        for (int i = 0; i < numrows; i++) {
            Map<String, Object> featureObj = (Map<String, Object>) features.get(i);
            Map<String, Object> propertiesObj = (Map<String, Object>) featureObj.get("properties");
            String[] rowVals = new String[attr.length];

            for (int k = 0; k < attr.length; k++) {
                // Properties absent from a feature become empty strings, others are converted by
                // string concatenation, e.g. an Integer 5 becomes "5".
                Object val = propertiesObj.get(colName[k]);

                if (val == null)
                    rowVals[k] = "";
                else
                    rowVals[k] = "" + val;
            }

            v.add(rowVals);
        }

        String[][] rows = new String[v.size()][];
        for (int i = 0; i < v.size(); i++)
            rows[i] = (String[]) v.get(i);

        return rows;
    }
}

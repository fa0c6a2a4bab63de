/*
 * Supplies the web map server's message texts as a Java resource bundle. A lookup by a key such as
 * MAPVIEWER-04501 goes through the base class to getContents, which returns the single static
 * key/text table, so callers get the English text for an error or status code.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * Because the class extends ListResourceBundle, only getContents has to be written; key lookup,
 * key enumeration and the MissingResourceException for an unknown key all come from the base
 * class.
 */
public class Messages extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this to load its key/value pairs, and it gets the shared static
	 * array itself, not a new one per call.
	 */
	public Object [][] getContents()
	{
		return contents;
	}

    /**
     * Each row is a {key, text} pair, with keys running in order from MAPVIEWER-04501 to 04541.
     * Neither half of a pair may be null, because ListResourceBundle throws NullPointerException
     * on a null key or value when it loads the table. Most texts carry a [wms] prefix, and 04531
     * and 04539 have the same text.
     */
    static final Object[][] contents = {
			{"MAPVIEWER-04501", "[wms] the required parameter LAYERS is missing."},
		    {"MAPVIEWER-04502", "[wms] error parsing required parameter BBOX containing minx,miny,maxx,maxy values."},
		    {"MAPVIEWER-04503", "[wms] required integer valued parameter WIDTH is missing."},
		    {"MAPVIEWER-04504", "[wms] required integer valued parameter HEIGHT is missing."},
		    {"MAPVIEWER-04505", "[wms] error parsing integer valued parameter WIDTH."},
		    {"MAPVIEWER-04506", "[wms] error parsing integer valued parameter HEIGHT."},
		    {"MAPVIEWER-04507", "[wms] the required parameter QUERY_LAYERS or MV_THEMES is missing."},
		    {"MAPVIEWER-04508", "[wms] the required parameter SERVICE is missing."},
		    {"MAPVIEWER-04509", "[wms] the parameter SERVICE has an invalid value."},
		    {"MAPVIEWER-04510", "[wms] error parsing integer valued parameter FEATURE_COUNT."},
		    {"MAPVIEWER-04511", "[wms] error parsing integer valued parameter X."},
		    {"MAPVIEWER-04512", "[wms] error parsing integer valued parameter Y."},
		    {"MAPVIEWER-04513", "[wms] invalid value for parameter REQUEST."},
		    {"MAPVIEWER-04514", "[wms] the required parameter REQUEST is missing."},
		    {"MAPVIEWER-04515", "[wms] error parsing parameter SRS."},
		    {"MAPVIEWER-04516", "[wms] number format error parsing parameter SRS AUTO."},
		    {"MAPVIEWER-04517", "[wms] BBOX contains invalid minx,miny,maxx,maxy values."},
		    {"MAPVIEWER-04518", "[wms] invalid X or Y value."},
		    {"MAPVIEWER-04519", "[wms] invalid SRS specified."},
		    {"MAPVIEWER-04520", "[wms] invalid FORMAT parameter."},
		    {"MAPVIEWER-04521", "Oracle WMS Layers by data source"},
		    {"MAPVIEWER-04522", "[wms] No predefined data source exists."},
		    {"MAPVIEWER-04523", "[wms] error parsing integer valued parameter I."},
		    {"MAPVIEWER-04524", "[wms] error parsing integer valued parameter J."},
		    {"MAPVIEWER-04525", "[wms] error parsing parameter CRS."},
		    {"MAPVIEWER-04526", "[wms] invalid CRS specified."},
		    {"MAPVIEWER-04527", "[wms] number format error parsing parameter CRS AUTO2."},
		    {"MAPVIEWER-04528", "[wms] Invalid layer requested."},
		    {"MAPVIEWER-04529", "Tile's Pixel location (I or J)  was not specified in GetFeatureInfo request."},
		    {"MAPVIEWER-04530", "Oracle Web Map Server shut down."},
		    {"MAPVIEWER-04531", "Error processing request parameters."},
		    {"MAPVIEWER-04532", "No Layer specified in GetTile or GetFeatureInfo request."},
		    {"MAPVIEWER-04533", "No TileMatrixSet specified in GetTile request."},
		    {"MAPVIEWER-04534", "No TileMatrix specified in GetTile request."},
		    {"MAPVIEWER-04535", "No TileRow specified in GetTile request."},
		    {"MAPVIEWER-04536", "No TileCol specified in GetTile request."},
		    {"MAPVIEWER-04537", "No Format specified in GetTile request."},
			{"MAPVIEWER-04538", "Oracle Web Map Tile Server shut down."},
			{"MAPVIEWER-04539", "Error processing request parameters."},
		    {"MAPVIEWER-04540", "[wms] style not defined."},
		    {"MAPVIEWER-04541", "[wms] Version is required for a GetMap request."}
    };


}

/*
 * Supplies the Dutch texts for the MAPVIEWER-045xx message keys as a ListResourceBundle, so a
 * lookup through ResourceBundle.getBundle for a Dutch locale can turn each key into its text. The
 * class holds one static key/text table and passes it to the bundle machinery through getContents.
 * The base class builds its lookup map from that table the first time a key is needed.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class through the _nl suffix of its class name. A key that
 * is absent here is searched for in the parent bundle that getBundle chains in.
 */
public class Messages_nl extends ListResourceBundle 
{
	/**
	 * ListResourceBundle calls this when it first needs a key and copies each row into a hash map.
	 * A null key or value here makes that load fail with a NullPointerException, and a repeated
	 * key keeps its last text.
	 */
	public Object[][] getContents() 
	{
		return contents;
	}

	/**
	 * Thirty-nine rows, 04501 to 04539, each a {key, text} pair. Texts 04501 to 04528 begin with
	 * the [wms] tag and the rest do not, and 04531 and 04539 carry the same text.
	 */
	static final Object[][] contents = 
	{
		{"MAPVIEWER-04501", "[wms] de vereiste parameter LAYERS ontbreekt."},
		{"MAPVIEWER-04502", "[wms] fout bij ontleden van de vereiste parameter BBOX, die minx-, miny-, maxx- en maxy-waarden bevat."},
		{"MAPVIEWER-04503", "[wms] vereiste parameter WIDTH (geheel getal) ontbreekt."},
		{"MAPVIEWER-04504", "[wms] vereiste parameter HEIGHT (geheel getal) ontbreekt."},
		{"MAPVIEWER-04505", "[wms] fout bij ontleden van parameter WIDTH (geheel getal)."},
		{"MAPVIEWER-04506", "[wms] fout bij ontleden van parameter HEIGHT (geheel getal)."},
		{"MAPVIEWER-04507", "[wms] de vereiste parameter QUERY_LAYERS of MV_THEMES ontbreekt."},
		{"MAPVIEWER-04508", "[wms] de vereiste parameter SERVICE ontbreekt."},
		{"MAPVIEWER-04509", "[wms] de parameter SERVICE heeft een ongeldige waarde."},
		{"MAPVIEWER-04510", "[wms] fout bij ontleden van parameter FEATURE_COUNT (geheel getal)."},
		{"MAPVIEWER-04511", "[wms] fout bij ontleden van parameter X (geheel getal)."},
		{"MAPVIEWER-04512", "[wms] fout bij ontleden van parameter Y (geheel getal)."},
		{"MAPVIEWER-04513", "[wms] ongeldige waarde voor parameter REQUEST."},
		{"MAPVIEWER-04514", "[wms] de vereiste parameter REQUEST ontbreekt."},
		{"MAPVIEWER-04515", "[wms] fout bij ontleden parameter SRS."},
		{"MAPVIEWER-04516", "[wms] fout in getalnotatie bij ontleden parameter SRS AUTO."},
		{"MAPVIEWER-04517", "[wms] BBOX bevat ongeldige waarden voor minx, miny, maxx en maxy."},
		{"MAPVIEWER-04518", "[wms] ongeldige waarde voor X of Y"},
		{"MAPVIEWER-04519", "[wms] ongeldige SRS opgegeven"},
		{"MAPVIEWER-04520", "[wms] ongeldige FORMAT-parameter"},
		{"MAPVIEWER-04521", "Lagen Oracle WMS per gegevensbron"},
		{"MAPVIEWER-04522", "[wms] er is geen vooraf gedefinieerde gegevensbron."},
		{"MAPVIEWER-04523", "[wms] fout bij ontleden van parameter I (geheel getal)."},
		{"MAPVIEWER-04524", "[wms] fout bij ontleden van parameter J (geheel getal)."},
		{"MAPVIEWER-04525", "[wms] fout bij ontleden parameter CRS."},
		{"MAPVIEWER-04526", "[wms] ongeldige CRS opgegeven."},
		{"MAPVIEWER-04527", "[wms] fout in getalnotatie bij ontleden parameter CRS AUTO2."},
		{"MAPVIEWER-04528", "[wms] Ongeldige laag aangevraagd"},
		{"MAPVIEWER-04529", "Er is geen pixellocatie voor de tegel ('I' of 'J') opgegeven in de GetFeatureInfo-aanvraag."},
		{"MAPVIEWER-04530", "Oracle Web Map Server is afgesloten."},
		{"MAPVIEWER-04531", "Fout bij verwerken van aanvraagparameters"},
		{"MAPVIEWER-04532", "Er is geen laag opgegeven in de GetTile- of GetFeatureInfo-aanvraag."},
		{"MAPVIEWER-04533", "Geen TileMatrixSet opgegeven in GetTile-aanvraag."},
		{"MAPVIEWER-04534", "Geen TileMatrix opgegeven in GetTile-aanvraag."},
		{"MAPVIEWER-04535", "Geen TileRow opgegeven in GetTile-aanvraag."},
		{"MAPVIEWER-04536", "Geen TileCol opgegeven in GetTile-aanvraag."},
		{"MAPVIEWER-04537", "Geen opmaak opgegeven in GetTile-aanvraag."},
		{"MAPVIEWER-04538", "Oracle Web Map Tile Server is afgesloten."},
		{"MAPVIEWER-04539", "Fout bij verwerken van aanvraagparameters"}
	};
}

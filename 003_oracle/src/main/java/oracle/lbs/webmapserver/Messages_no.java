package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class from the _no suffix on its class name. Keys it lacks
 * fall through to the parent bundle chain.
 */
public class Messages_no extends ListResourceBundle 
{
	/**
	 * Returns the shared table itself, not a copy. The first lookup copies its rows into a hash
	 * map, where a later duplicate key replaces an earlier one and a null key or value raises
	 * NullPointerException.
	 */
	public Object[][] getContents() 
	{
		return contents;
	}

	/**
	 * Rows run from 04501 to 04539 in key order. The comma after the last row is legal in a Java
	 * array initializer and adds no element, so the table still has thirty-nine rows. None of the
	 * texts has a {0}-style placeholder, so each is a fixed string.
	 */
	static final Object[][] contents = 
	{
		{"MAPVIEWER-04501", "[wms] den n\u00F8dvendige parameteren LAYERS mangler."},
		{"MAPVIEWER-04502", "[wms] feil ved analyse av den n\u00F8dvendige parameteren BBOX som inneholder minx,miny,maxx,maxy-verdier."},
		{"MAPVIEWER-04503", "[wms] n\u00F8dvendig parameter med heltallverdi WIDTH mangler."},
		{"MAPVIEWER-04504", "[wms] n\u00F8dvendig parameter med heltallverdi HEIGHT mangler."},
		{"MAPVIEWER-04505", "[wms] feil ved analyse av parameter med heltallverdi WIDTH."},
		{"MAPVIEWER-04506", "[wms] feil ved parameter med heltallverdi HEIGHT."},
		{"MAPVIEWER-04507", "[wms] den n\u00F8dvendige parameteren QUERY_LAYERS eller MV_THEMES mangler."},
		{"MAPVIEWER-04508", "[wms] den n\u00F8dvendige parameteren SERVICE mangler."},
		{"MAPVIEWER-04509", "[wms] parameteren SERVICE har en ugyldig verdi."},
		{"MAPVIEWER-04510", "[wms] feil ved analyse av parameter med heltallverdi FEATURE_COUNT."},
		{"MAPVIEWER-04511", "[wms] feil ved analyse av parameteren med heltallverdi X."},
		{"MAPVIEWER-04512", "[wms] feil ved analyse av parameteren med heltallverdi Y."},
		{"MAPVIEWER-04513", "[wms] ugyldig verdi for parameteren REQUEST."},
		{"MAPVIEWER-04514", "[wms] den n\u00F8dvendige parameteren REQUEST mangler."},
		{"MAPVIEWER-04515", "[wms] feil ved analyse av parameteren SRS."},
		{"MAPVIEWER-04516", "[wms] tallformatfeil ved analyse av parameteren SRS AUTO."},
		{"MAPVIEWER-04517", "[wms] BBOX inneholder ugyldige minx,miny,maxx,maxy-verdier."},
		{"MAPVIEWER-04518", "[wms] ugyldig X- eller Y-verdi."},
		{"MAPVIEWER-04519", "[wms] ugyldig SRS angitt."},
		{"MAPVIEWER-04520", "[wms] ugyldig FORMAT-parameter."},
		{"MAPVIEWER-04521", "Oracle WMS-lag etter datakilde."},
		{"MAPVIEWER-04522", "[wms] Det finnes ingen forh\u00E5ndsdefinerte datakilder."},
		{"MAPVIEWER-04523", "[wms] feil ved analyse av parameter med heltallsverdi I."},
		{"MAPVIEWER-04524", "[wms] feil ved analyse av parameter med heltallsverdi J."},
		{"MAPVIEWER-04525", "[wms] feil ved analyse av parameteren CRS."},
		{"MAPVIEWER-04526", "[wms] ugyldig CRS angitt."},
		{"MAPVIEWER-04527", "[wms] tallformatfeil ved analyse av parameteren CRS AUTO2."},
		{"MAPVIEWER-04528", "[wms] Ugyldig lag forespurt."},
		{"MAPVIEWER-04529", "Pikselplasseringen (I or J) for feltet var ikke angitt i GetFeatureInfo-foresp\u00F8rselen."},
		{"MAPVIEWER-04530", "Oracle Web Map Server er avsluttet."},
		{"MAPVIEWER-04531", "Feil ved behandling av foresp\u00F8rselsparametre."},
		{"MAPVIEWER-04532", "Det er ikke angitt noe lag i GetTile- eller GetFeatureInfo-foresp\u00F8rselen."},
		{"MAPVIEWER-04533", "Det er ikke angitt noe TileMatrixSet i GetTile-foresp\u00F8rselen."},
		{"MAPVIEWER-04534", "Det er ikke angitt noen TileMatrix i GetTile-foresp\u00F8rselen."},
		{"MAPVIEWER-04535", "Det er ikke angitt noen TileRow i GetTile-foresp\u00F8rselen."},
		{"MAPVIEWER-04536", "Det er ikke angitt noen TileCol i GetTile-foresp\u00F8rselen."},
		{"MAPVIEWER-04537", "Det er ikke angitt noe format i GetTile-foresp\u00F8rselen."},
		{"MAPVIEWER-04538", "Oracle Web Map Tile Server er avsluttet."},
		{"MAPVIEWER-04539", "Feil ved behandling av foresp\u00F8rselsparametre."},		
	};
}

/*
 * Supplies Brazilian Portuguese text for the web map server's error and status messages, keyed by
 * codes MAPVIEWER-04501 through MAPVIEWER-04539. The standard ResourceBundle lookup picks this
 * class for a pt_BR locale and reads its key/value table through getContents. Entries tagged
 * "[wms]" report bad or missing map request parameters such as LAYERS, BBOX, WIDTH, HEIGHT, SRS
 * and CRS. The later entries cover GetTile and GetFeatureInfo requests and server shutdown.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by its name suffix for a pt_BR locale. Any key absent
 * here is looked up in the parent bundle for the wider locale or the base bundle, so a missing
 * entry yields another language's text rather than an error.
 */
public class Messages_pt_BR extends ListResourceBundle {

    /**
     * ListResourceBundle calls this on the first lookup and copies the rows into its own map, so
     * later getString calls do not scan the array. The static array itself is returned, so every
     * instance shares one table.
     */
    public Object[][] getContents() {
        return contents;
    }
   static final Object[][] contents = {
    	//wms PT_BR error messages
		{ "MAPVIEWER-04501","[wms] o par\u00E2metro LAYERS exigido est\u00E1 ausente." }, 
		{ "MAPVIEWER-04502","[wms] erro ao fazer parse do par\u00E2metro BBOX exigido contendo valores minx,miny,maxx,maxy." }, 
		{ "MAPVIEWER-04503","[wms] o par\u00E2metro WIDTH de valor integral exigido est\u00E1 ausente." }, 
                { "MAPVIEWER-04504","[wms] o par\u00E2metro HEIGHT de valor integral exigido est\u00E1 ausente." },
                { "MAPVIEWER-04505","[wms] erro ao fazer parse do par\u00E2metro WIDTH de valor integral." },
		{ "MAPVIEWER-04506","[wms] erro ao fazer parse do par\u00E2metro HEIGHT de valor integral." }, 
		{ "MAPVIEWER-04507","[wms] o par\u00E2metro QUERY_LAYERS ou MV_THEMES exigido n\u00E3o foi encontrado." }, 
		{ "MAPVIEWER-04508","[wms] o par\u00E2metro SERVICE exigido est\u00E1 ausente." }, 
		{ "MAPVIEWER-04509","[wms] o par\u00E2metro SERVICE tem um valor inv\u00E1lido." }, 
                { "MAPVIEWER-04510","[wms] erro ao fazer parse do par\u00E2metro FEATURE_COUNT de valor integral ." },
		{ "MAPVIEWER-04511","[wms] erro ao efetuar parse do par\u00E2metro de valor inteiro X." }, 
                { "MAPVIEWER-04512","[wms] erro ao efetuar parse do par\u00E2metro de valor inteiro Y." },	
                { "MAPVIEWER-04513","[wms] valor inv\u00E1lido para o par\u00E2metro REQUEST." },
		{ "MAPVIEWER-04514","[wms] o par\u00E2metro REQUEST exigido est\u00E1 ausente." }, 
		{ "MAPVIEWER-04515","[wms] erro ao fazer parse do par\u00E2metro SRS." }, 
                { "MAPVIEWER-04516","[wms] erro de formato de n\u00FAmero ao fazer parse do par\u00E2metro SRS AUTO." },	
                { "MAPVIEWER-04517","[wms] BBOX cont\u00E9m valores minx,miny,maxx,maxy inv\u00E1lidos." },
		{ "MAPVIEWER-04518","[wms] valor de X ou Y inv\u00E1lido." }, 
		{ "MAPVIEWER-04519","[wms] SRS inv\u00E1lido especificado." },	
		{ "MAPVIEWER-04520","[wms] par\u00E2metro FORMAT inv\u00E1lido." }, 
                { "MAPVIEWER-04521","Camadas do Oracle WMS por origem de dados" },
                { "MAPVIEWER-04522","[wms] N\u00E3o h\u00E1 nenhuma origem de dados predefinida." },
                { "MAPVIEWER-04523","[wms] erro ao efetuar parse do par\u00E2metro de valor inteiro I." }, 
                { "MAPVIEWER-04524","[wms] erro ao efetuar parse do par\u00E2metro de valor inteiro J." },	
                { "MAPVIEWER-04525","[wms] erro ao fazer parse do par\u00E2metro CRS." },
		{ "MAPVIEWER-04526","[wms] CRS inv\u00E1lido especificado." }, 
		{ "MAPVIEWER-04527","[wms] erro de formato de n\u00FAmero ao fazer parse do par\u00E2metro CRS AUTO2." },	
                { "MAPVIEWER-04528","[wms] Camada inv\u00E1lida solicitada." },
		{ "MAPVIEWER-04529","A localiza\u00E7\u00E3o (I ou J) do Pixel do Mosaico n\u00E3o foi especificada na solicita\u00E7\u00E3o GetFeatureInfo." }, 
		{ "MAPVIEWER-04530","Shutdown do Oracle Web Map Server." },
		{ "MAPVIEWER-04531","Erro ao processar os par\u00E2metros de solicita\u00E7\u00E3o." },
		{ "MAPVIEWER-04532","Nenhuma Camada especificada na solicita\u00E7\u00E3o GetTile ou GetFeatureInfo." }, 
                { "MAPVIEWER-04533","Nenhum TileMatrixSet especificado na solicita\u00E7\u00E3o GetTile." }, 
		{ "MAPVIEWER-04534","Nenhum TileMatrix especificado na solicita\u00E7\u00E3o GetTile." }, 
		{ "MAPVIEWER-04535","Nenhum TileRow especificado na solicita\u00E7\u00E3o GetTile." },
                { "MAPVIEWER-04536","Nenhum TileCol especificado na solicita\u00E7\u00E3o GetTile." },
		{ "MAPVIEWER-04537","Nenhum Formato especificado na solicita\u00E7\u00E3o GetTile." }, 
		{ "MAPVIEWER-04538","Shutdown do Oracle Web Map Tile Server." },
		{ "MAPVIEWER-04539","Erro ao processar os par\u00E2metros de solicita\u00E7\u00E3o." }
    };
}

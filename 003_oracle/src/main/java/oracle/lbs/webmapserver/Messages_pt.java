package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle selects this class for a Portuguese locale from the _pt suffix. Any key
 * not in the table falls back to the parent bundle.
 */
public class Messages_pt extends ListResourceBundle 
{
	/**
	 * The table is read on the first lookup. A duplicate key would keep the last row's text, and a
	 * null key or value would make that first read throw NullPointerException.
	 */
	public Object[][] getContents() 
	{
		// Returns the same static array on every call rather than a copy.
		return contents;
	}

	/**
	 * Holds thirty-nine rows, 04501 through 04539 with none skipped, which matches the key set of
	 * the other language tables. Texts 04501 to 04528 carry the [wms] tag, and 04531 and 04539 map
	 * to the same words.
	 */
	static final Object[][] contents = 
	{
		{"MAPVIEWER-04501", "[wms] falta o par\u00E2metro obrigat\u00F3rio LAYERS."},
		{"MAPVIEWER-04502", "[wms] erro na an\u00E1lise do par\u00E2metro obrigat\u00F3rio BBOX que cont\u00E9m os valores minx, miny, maxx e maxy."},
		{"MAPVIEWER-04503", "[wms] falta o par\u00E2metro obrigat\u00F3rio com valor inteiro WIDTH."},
		{"MAPVIEWER-04504", "[wms] falta o par\u00E2metro obrigat\u00F3rio com valor inteiro HEIGHT."},
		{"MAPVIEWER-04505", "[wms] erro na an\u00E1lise do par\u00E2metro com valor inteiro WIDTH."},
		{"MAPVIEWER-04506", "[wms] erro na an\u00E1lise do par\u00E2metro com valor inteiro HEIGHT."},
		{"MAPVIEWER-04507", "[wms] falta o par\u00E2metro obrigat\u00F3rio QUERY_LAYERS ou MV_THEMES."},
		{"MAPVIEWER-04508", "[wms] falta o par\u00E2metro obrigat\u00F3rio SERVICE."},
		{"MAPVIEWER-04509", "[wms] o par\u00E2metro SERVICE tem um valor inv\u00E1lido."},
		{"MAPVIEWER-04510", "[wms] erro na an\u00E1lise do par\u00E2metro com valor inteiro FEATURE_COUNT."},
		{"MAPVIEWER-04511", "[wms] erro na an\u00E1lise do par\u00E2metro com valor inteiro X."},
		{"MAPVIEWER-04512", "[wms] erro na an\u00E1lise do par\u00E2metro com valor inteiro Y."},
		{"MAPVIEWER-04513", "[wms] valor inv\u00E1lido para o par\u00E2metro REQUEST."},
		{"MAPVIEWER-04514", "[wms] falta o par\u00E2metro obrigat\u00F3rio REQUEST."},
		{"MAPVIEWER-04515", "[wms] erro na an\u00E1lise do par\u00E2metro SRS."},
		{"MAPVIEWER-04516", "[wms] erro de formato de n\u00FAmero na an\u00E1lise do par\u00E2metro SRS AUTO."},
		{"MAPVIEWER-04517", "[wms] BBOX cont\u00E9m valores minx,miny,maxx,maxy inv\u00E1lidos."},
		{"MAPVIEWER-04518", "[wms] valor X ou Y inv\u00E1lido."},
		{"MAPVIEWER-04519", "[wms] o SRS especificado \u00E9 inv\u00E1lido."},
		{"MAPVIEWER-04520", "[wms] o par\u00E2metro FORMAT \u00E9 inv\u00E1lido."},
		{"MAPVIEWER-04521", "Camadas do Oracle WMS por origem de dados"},
		{"MAPVIEWER-04522", "[wms] N\u00E3o existe nenhuma origem de dados predefinida."},
		{"MAPVIEWER-04523", "[wms] erro na an\u00E1lise do par\u00E2metro com valor inteiro I."},
		{"MAPVIEWER-04524", "[wms] erro na an\u00E1lise do par\u00E2metro com valor inteiro J."},
		{"MAPVIEWER-04525", "[wms] erro na an\u00E1lise do par\u00E2metro CRS."},
		{"MAPVIEWER-04526", "[wms] o CRS especificado \u00E9 inv\u00E1lido."},
		{"MAPVIEWER-04527", "[wms] erro de formato de n\u00FAmero na an\u00E1lise do par\u00E2metro CRS AUTO2."},
		{"MAPVIEWER-04528", "[wms] Foi pedida uma camada inv\u00E1lida."},
		{"MAPVIEWER-04529", "A localiza\u00E7\u00E3o dos Pixels do Mosaico (I ou J) n\u00E3o foi especificada no pedido GetFeatureInfo."},
		{"MAPVIEWER-04530", "Encerramento do Oracle Web Map Server."},
		{"MAPVIEWER-04531", "Erro no processamento dos par\u00E2metros do pedido."},
		{"MAPVIEWER-04532", "N\u00E3o foi especificada nenhuma Layer no pedido GetTile ou GetFeatureInfo."},
		{"MAPVIEWER-04533", "N\u00E3o foi especificado nenhum TileMatrixSet no pedido GetTile."},
		{"MAPVIEWER-04534", "N\u00E3o foi especificada nenhuma TileMatrix no pedido GetTile."},
		{"MAPVIEWER-04535", "N\u00E3o foi especificada nenhuma TileRow no pedido GetTile."},
		{"MAPVIEWER-04536", "N\u00E3o foi especificada nenhuma TileCol no pedido GetTile."},
		{"MAPVIEWER-04537", "N\u00E3o foi especificado nenhum Format no pedido GetTile."},
		{"MAPVIEWER-04538", "Encerramento do Oracle Web Map Tile Server."},
		{"MAPVIEWER-04539", "Erro no processamento dos par\u00E2metros do pedido."}
	};
}

package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle chooses this class for a Polish locale through the _pl suffix. A
 * missing key is sought in the parent bundle.
 */
public class Messages_pl extends ListResourceBundle 
{
	/**
	 * ListResourceBundle calls this on the first lookup. Each row must be a two-element {String
	 * key, value} pair, because the key is cast to String and a null in either slot stops the load
	 * with a NullPointerException.
	 */
	public Object[][] getContents() 
	{
		// Hands back the static array directly. Later lookups go through the map built from it on
		// first use, not through this array.
		return contents;
	}

	/**
	 * Thirty-nine rows in key order, from 04501 to 04539. The first twenty-eight texts start with
	 * the [wms] tag. The later ones cover GetFeatureInfo and GetTile requests and server shutdown
	 * without the tag, and 04531 and 04539 share one text.
	 */
	static final Object[][] contents = 
	{
		{"MAPVIEWER-04501", "[wms] brak wymaganego parametru LAYERS."},
		{"MAPVIEWER-04502", "[wms] b\u0142\u0105d podczas analizy sk\u0142adniowej wymaganego parametru BBOX zawieraj\u0105cego warto\u015bci minx,miny,maxx,maxy."},
		{"MAPVIEWER-04503", "[wms] brak wymaganego parametru WIDTH typu ca\u0142kowitoliczbowego."},
		{"MAPVIEWER-04504", "[wms] brak wymaganego parametru HEIGHT typu ca\u0142kowitoliczbowego."},
		{"MAPVIEWER-04505", "[wms] b\u0142\u0105d podczas analizy sk\u0142adniowej parametru WIDTH typu ca\u0142kowitoliczbowego."},
		{"MAPVIEWER-04506", "[wms] b\u0142\u0105d podczas analizy sk\u0142adniowej parametru HEIGHT typu ca\u0142kowitoliczbowego."},
		{"MAPVIEWER-04507", "[wms] brak wymaganego parametru QUERY_LAYERS lub MV_THEMES."},
		{"MAPVIEWER-04508", "[wms] brak wymaganego parametru SERVICE."},
		{"MAPVIEWER-04509", "[wms] parametr SERVICE ma niepoprawn\u0105 warto\u015b\u0107."},
		{"MAPVIEWER-04510", "[wms] b\u0142\u0105d podczas analizy sk\u0142adniowej parametru FEATURE_COUNT typu ca\u0142kowitoliczbowego."},
		{"MAPVIEWER-04511", "[wms] b\u0142\u0105d podczas analizy sk\u0142adniowej parametru X typu ca\u0142kowitoliczbowego."},
		{"MAPVIEWER-04512", "[wms] b\u0142\u0105d podczas analizy sk\u0142adniowej parametru Y typu ca\u0142kowitoliczbowego."},
		{"MAPVIEWER-04513", "[wms] niepoprawna warto\u015b\u0107 parametru REQUEST."},
		{"MAPVIEWER-04514", "[wms] brak wymaganego parametru REQUEST."},
		{"MAPVIEWER-04515", "[wms] b\u0142\u0105d podczas analizy sk\u0142adniowej parametru SRS."},
		{"MAPVIEWER-04516", "[wms] b\u0142\u0105d formatu liczby podczas analizy sk\u0142adniowej parametru SRS AUTO."},
		{"MAPVIEWER-04517", "[wms] BBOX zawiera niepoprawne warto\u015bci minx,miny,maxx,maxy values."},
		{"MAPVIEWER-04518", "[wms] niepoprawna warto\u015b\u0107 X lub Y."},
		{"MAPVIEWER-04519", "[wms] podano niepoprawny SRS."},
		{"MAPVIEWER-04520", "[wms] niepoprawny parametr FORMAT."},
		{"MAPVIEWER-04521", "Warstwy Oracle WMS wg \u017ar\u00F3d\u0142a danych"},
		{"MAPVIEWER-04522", "[wms] nie istnieje \u017cadne predefiniowane \u017ar\u00F3d\u0142o danych."},
		{"MAPVIEWER-04523", "[wms] b\u0142\u0105d podczas analizy sk\u0142adniowej parametru I typu ca\u0142kowitoliczbowego."},
		{"MAPVIEWER-04524", "[wms] b\u0142\u0105d podczas analizy sk\u0142adniowej parametru J typu ca\u0142kowitoliczbowego."},
		{"MAPVIEWER-04525", "[wms] b\u0142\u0105d podczas analizy sk\u0142adniowej parametru CRS."},
		{"MAPVIEWER-04526", "[wms] podano niepoprawny CRS."},
		{"MAPVIEWER-04527", "[wms] b\u0142\u0105d formatu liczby podczas analizy sk\u0142adniowej parametru CRS AUTO2."},
		{"MAPVIEWER-04528", "[wms] za\u017c\u0105dano niepoprawnej warstwy."},
		{"MAPVIEWER-04529", "W \u017c\u0105daniu GetFeatureInfo nie okre\u015blono po\u0142o\u017cenia piksela s\u0105siaduj\u0105cego (I lub J)."},
		{"MAPVIEWER-04530", "Zamkni\u0119cie serwera Oracle Web Map Server."},
		{"MAPVIEWER-04531", "B\u0142\u0105d podczas przetwarzania parametr\u00F3w \u017c\u0105dania."},
		{"MAPVIEWER-04532", "W \u017c\u0105daniu GetTile lub GetFeatureInfo nie okre\u015blono warstwy (Layer)."},
		{"MAPVIEWER-04533", "W \u017c\u0105daniu GetTile nie okre\u015blono zbioru macierzy s\u0105siaduj\u0105cych map (TileMatrixSet)."},
		{"MAPVIEWER-04534", "W \u017c\u0105daniu GetTile nie okre\u015blono macierzy s\u0105siaduj\u0105cych map (TileMatrix)."},
		{"MAPVIEWER-04535", "W \u017c\u0105daniu GetTile nie okre\u015blono wiersza s\u0105siaduj\u0105cych map (TileRow)."},
		{"MAPVIEWER-04536", "W \u017c\u0105daniu GetTile nie okre\u015blono kolumny s\u0105siaduj\u0105cych map (TileCol)."},
		{"MAPVIEWER-04537", "W \u017c\u0105daniu GetTile nie okre\u015blono formatu (Format)."},
		{"MAPVIEWER-04538", "Zamkni\u0119cie serwera Oracle Web Map Tile Server."},
		{"MAPVIEWER-04539", "B\u0142\u0105d podczas przetwarzania parametr\u00F3w \u017c\u0105dania."}
	};
}

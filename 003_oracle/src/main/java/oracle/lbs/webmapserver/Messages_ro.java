/*
 * Supplies Romanian text for the same 39 web map server message codes as the Brazilian Portuguese
 * bundle, MAPVIEWER-04501 through MAPVIEWER-04539. ResourceBundle selects this class for a ro
 * locale and reads its table once through getContents. The "[wms]" entries describe missing,
 * unparsable or invalid request parameters. The others cover GetTile and GetFeatureInfo requests
 * and server shutdown.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * The bundle is chosen from its class name suffix "_ro". Because no country is given, it also
 * serves any Romanian locale with a region, such as ro_RO, when no more specific bundle exists.
 * Keys it lacks resolve through the base Messages bundle.
 */
public class Messages_ro extends ListResourceBundle {

  /**
   * The framework calls this once, lazily, to fill its internal key map. It returns the shared
   * static array rather than a copy, so all lookups in this locale read the same rows.
   */
  public Object[][] getContents() {
    return contents;
  }
   static final Object[][] contents = {
      //wms RO error messages
      { "MAPVIEWER-04501", "[wms] lipse\u015fte parametrul obligatoriu LAYERS." },
      { "MAPVIEWER-04502",
          "[wms] a survenit o eroare la interpretarea parametrului obligatoriu BBOX, care con\u0163ine valorile minx, miny, maxx, maxy." },
      { "MAPVIEWER-04503",
          "[wms] lipse\u015fte parametrul obligatoriu WIDTH, care ia valori \u00eentregi." },
      { "MAPVIEWER-04504",
          "[wms] lipse\u015fte parametrul obligatoriu HEIGHT, care ia valori \u00eentregi." },
      { "MAPVIEWER-04505",
          "[wms] a survenit o eroare la interpretarea parametrului obligatoriu WIDTH, care ia valori \u00eentregi." },
      { "MAPVIEWER-04506",
          "[wms] a survenit o eroare la interpretarea parametrului obligatoriu HEIGHT, care ia valori \u00eentregi." },
      { "MAPVIEWER-04507",
          "[wms] parametrul obligatoriu QUERY_LAYERS sau MV_THEMES lipse\u015fte." },
      { "MAPVIEWER-04508", "[wms] lipse\u015fte parametrul obligatoriu SERVICE." },
      { "MAPVIEWER-04509", "[wms] parametrul SERVICE are o valoare nevalid\u0103." },
      { "MAPVIEWER-04510",
          "[wms] a survenit o eroare la interpretarea parametrului FEATURE_COUNT, care ia valori \u00eentregi." },
      { "MAPVIEWER-04511",
          "[wms] a survenit o eroare la interpretarea parametrului X care ia valori \u00eentregi." },
      { "MAPVIEWER-04512",
          "[wms] a survenit o eroare la interpretarea parametrului Y care ia valori \u00eentregi." },
      { "MAPVIEWER-04513", "[wms] valoarea parametrului REQUEST este nevalid\u0103." },
      { "MAPVIEWER-04514", "[wms] lipse\u015fte parametrul obligatoriu REQUEST." },
      { "MAPVIEWER-04515",
          "[wms] a survenit o eroare la interpretarea parametrului SRS." },
      { "MAPVIEWER-04516",
          "[wms] a survenit o eroare de formatare numeric\u0103 la interpretarea parametrului SRS AUTO." },
      { "MAPVIEWER-04517",
          "[wms] BBOX con\u0163ine valori nevalide minx, miny, maxx, maxy." },
      { "MAPVIEWER-04518", "[wms] valoare nevalid\u0103 pentru X sau Y." },
      { "MAPVIEWER-04519", "[wms] a fost specificat un SRS nevalid." },
      { "MAPVIEWER-04520", "[wms] parametru FORMAT nevalid." },
      { "MAPVIEWER-04521", "Straturi Oracle WMS dup\u0103 sursa de date" },
      { "MAPVIEWER-04522",
          "[wms] Nu exist\u0103 nici o surs\u0103 de date predefinit\u0103." },
      { "MAPVIEWER-04523",
          "[wms] a survenit o eroare la interpretarea parametrului I care ia valori \u00eentregi." },
      { "MAPVIEWER-04524",
          "[wms] a survenit o eroare la interpretarea parametrului J care ia valori \u00eentregi." },
      { "MAPVIEWER-04525",
          "[wms] a survenit o eroare la interpretarea parametrului CRS." },
      { "MAPVIEWER-04526", "[wms] a fost specificat un CRS nevalid." },
      { "MAPVIEWER-04527",
          "[wms] a survenit o eroare de formatare numeric\u0103 la interpretarea parametrului CRS AUTO2." },
      { "MAPVIEWER-04528", "[wms] A fost solicitat un strat nevalid." },
      { "MAPVIEWER-04529",
          "Loca\u0163ia pixelului f\u00e2\u015fiei (I sau J) nu a fost specificat\u0103 \u00een cererea GetFeatureInfo." },
      { "MAPVIEWER-04530", "\u00cenchidere Oracle Web Map Server." },
      { "MAPVIEWER-04531", "Eroare la procesarea parametrilor cererii." },
      { "MAPVIEWER-04532",
          "Nu a fost specificat niciun strat \u00een cererea GetTile sau GetFeatureInfo." },
      { "MAPVIEWER-04533",
          "Nu a fost specificat niciun TileMatrixSet \u00een cererea GetTile." },
      { "MAPVIEWER-04534",
          "Nu a fost specificat\u0103 nicio TileMatrix \u00een cererea GetTile." },
      { "MAPVIEWER-04535",
          "Nu a fost specificat niciun TileRow \u00een cererea GetTile." },
      { "MAPVIEWER-04536",
          "Nu a fost specificat\u0103 nicio TileCol \u00een cererea GetTile." },
      { "MAPVIEWER-04537",
          "Nu a fost specificat niciun Format \u00een cererea GetTile." },
      { "MAPVIEWER-04538", "\u00cenchidere Oracle Web Map Tile Server." },
      { "MAPVIEWER-04539",
          "Eroare la procesarea parametrilor cererii." } };
}

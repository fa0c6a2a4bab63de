/*
 * Supplies Czech texts for the map server's numbered MAPVIEWER message keys as a
 * ListResourceBundle, which ResourceBundle.getBundle picks for a Czech locale because of the _cs
 * suffix on the class name. The JDK calls getContents, which hands back the static contents table,
 * and turns the key/text pairs into a lookup by key. Callers then fetch a message with getString
 * on a key. The class holds no state beyond that fixed table.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * Must stay public with its implicit public no-argument constructor, because
 * ResourceBundle.getBundle finds the class by name and creates it by reflection. Renaming the
 * class or dropping the _cs suffix means the Czech texts are no longer found.
 */
public class Messages_cs extends ListResourceBundle {
  /**
   * Returns the shared array itself rather than a copy. ListResourceBundle reads it once, on the
   * first lookup, and copies the pairs into its own map, so later edits to the array do not change
   * lookups.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is a key/text pair with the key first. A null key or text makes the bundle throw
   * NullPointerException when it is first loaded, and with a repeated key the later row wins. The
   * 39 keys run without a gap from 04501 to 04539, and 04531 and 04539 carry the same text.
   */
  static final Object[][] contents = new Object[][]{
      { "MAPVIEWER-04501", "[wms] chybí požadovaný parametr LAYERS."},
      { "MAPVIEWER-04502",  "[wms] došlo k chybě při syntaktické analýze požadovaného BBOX parametru, obsahujícího hodnoty minx,miny,maxx,maxy."},
      { "MAPVIEWER-04503",  "[wms] chybí požadovaný celočíselný parametr WIDTH."},
      { "MAPVIEWER-04504",  "[wms] chybí požadovaný celočíselný parametr HEIGHT."},
      { "MAPVIEWER-04505",  "[wms] došlo k chybě při syntaktické analýze celočíselného parametru WIDTH."},
      { "MAPVIEWER-04506",  "[wms] došlo k chybě při syntaktické analýze celočíselného parametru HEIGHT."},
      { "MAPVIEWER-04507",  "[wms] chybí požadovaný parametr QUERY_LAYERS nebo MV_THEMES."},
      { "MAPVIEWER-04508",  "[wms] chybí požadovaný parametr SERVICE."},
      { "MAPVIEWER-04509",  "[wms] parametr SERVICE má neplatnou hodnotu."},
      { "MAPVIEWER-04510",  "[wms] došlo k chybě při syntaktické analýze celočíselného parametru FEATURE_COUNT."},
      { "MAPVIEWER-04511",  "[wms] došlo k chybě při syntaktické analýze celočíselného parametru X."},
      { "MAPVIEWER-04512",  "[wms] došlo k chybě při syntaktické analýze celočíselného parametru Y."},
      { "MAPVIEWER-04513",  "[wms] neplatná hodnota pro parametr REQUEST."},
      { "MAPVIEWER-04514",  "[wms] chybí požadovaný parametr REQUEST."},
      { "MAPVIEWER-04515",  "[wms] došlo k chybě při syntaktické analýze parametru SRS."},
      { "MAPVIEWER-04516",  "[wms] došlo k chybě číselného formátu při syntaktické analýze parametru SRS AUTO."},
      { "MAPVIEWER-04517",  "[wms] BBOX obsahuje neplatné hodnoty minx,miny,maxx,maxy."},
      { "MAPVIEWER-04518",  "[wms] neplatná hodnota X nebo Y."},
      { "MAPVIEWER-04519",  "[wms] byl zadán neplatný SRS."},
      { "MAPVIEWER-04520",  "[wms] byl zadán neplatný parametr FORMAT."},
      { "MAPVIEWER-04521",  "Vrstvy Oracle WMS Layers podle datového zdroje"},
      { "MAPVIEWER-04522",  "[wms] Neexistuje žádný předdefinovaný zdroj dat."},
      { "MAPVIEWER-04523",  "[wms] došlo k chybě při syntaktické analýze celočíselného parametru I."},
      { "MAPVIEWER-04524",  "[wms] došlo k chybě při syntaktické analýze celočíselného parametru J."},
      { "MAPVIEWER-04525",  "[wms] došlo k chybě při syntaktické analýze parametru CRS."},
      { "MAPVIEWER-04526",  "[wms] byl zadán neplatný CRS."},
      { "MAPVIEWER-04527",  "[wms] došlo k chybě číselného formátu při syntaktické analýze parametru CRS AUTO2."},
      { "MAPVIEWER-04528",  "[wms] Požadována neplatná vrstva."},
      { "MAPVIEWER-04529",  "V požadavku GetFeatureInfo nebyly zadány bodové souřadnice dlaždice (I nebo J)."},
      { "MAPVIEWER-04530",  "Oracle Web Map Server byl ukončen."},
      { "MAPVIEWER-04531",  "Chyba při zpracování parametrů požadavku."},
      { "MAPVIEWER-04532", "V požadavku GetTile nebo GetFeatureInfo není zadána žádná vrstva."},
      { "MAPVIEWER-04533", "V požadavku GetTile není zadána žádná sada TileMatrixSet."},
      { "MAPVIEWER-04534", "V požadavku GetTile není zadána žádná mřížka TileMatrix."},
      { "MAPVIEWER-04535", "V požadavku GetTile není zadán žádný řádek TileRow."},
      { "MAPVIEWER-04536", "V požadavku GetTile není zadán žádný sloupec TileCol."},
      { "MAPVIEWER-04537", "V požadavku GetTile není zadán žádný formát."},
      { "MAPVIEWER-04538", "Oracle Web Map Tile Server byl ukončen."},
      { "MAPVIEWER-04539", "Chyba při zpracování parametrů požadavku."},
  };

}

/*
 * Gives German wording for the numbered MAPVIEWER messages, using one ListResourceBundle per
 * language with the locale code as the class-name suffix, here _de. Most texts report a missing or
 * unparsable request parameter and carry a [wms] prefix. 04521 and the texts from 04529 on have no
 * prefix, and 04521 is a label rather than an error.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * Public, with the default constructor, so the bundle loader can create it by reflection.
 * getString on an instance goes through the inherited lookup and never touches contents directly.
 */
public class Messages_de extends ListResourceBundle {
  /**
   * Hands out the static table itself. Because the loader copies its rows into a map on first use,
   * the array must be complete before any lookup, and later changes are not seen.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row pairs a String key with its text, and the keys match the Czech and Danish tables one
   * for one, 04501 through 04539. A repeated key would silently let the later row replace the
   * earlier one, and a null in either column throws NullPointerException on the first lookup. The
   * texts hold no {n} placeholders or apostrophes, so passing them through MessageFormat leaves
   * them unchanged.
   */
  static final Object[][] contents = new Object[][]{
      { "MAPVIEWER-04501", "[wms] Der erforderliche Parameter LAYERS fehlt."},
      { "MAPVIEWER-04502",  "[wms] Fehler beim Parsen des erforderlichen Parameters BBOX, der die Werte für minx,miny,maxx,maxy enthält."},
      { "MAPVIEWER-04503",  "[wms] Der erforderliche Ganzzahl-Parameter WIDTH fehlt."},
      { "MAPVIEWER-04504",  "[wms] Der erforderliche Ganzzahl-Parameter HEIGHT fehlt."},
      { "MAPVIEWER-04505",  "[wms] Fehler beim Parsen des Ganzzahl-Parameters WIDTH."},
      { "MAPVIEWER-04506",  "[wms] Fehler beim Parsen des Ganzzahl-Parameters HEIGHT."},
      { "MAPVIEWER-04507",  "[wms] Der erforderliche Parameter QUERY_LAYERS oder MV_THEMES fehlt."},
      { "MAPVIEWER-04508",  "[wms] Der erforderliche Parameter SERVICE fehlt."},
      { "MAPVIEWER-04509",  "[wms] Der Parameter SERVICE hat einen ungültigen Wert."},
      { "MAPVIEWER-04510",  "[wms] Fehler beim Parsen des Ganzzahl-Parameters FEATURE_COUNT."},
      { "MAPVIEWER-04511",  "[wms] Fehler beim Parsen des Ganzzahl-Parameters X."},
      { "MAPVIEWER-04512",  "[wms] Fehler beim Parsen des Ganzzahl-Parameters Y."},
      { "MAPVIEWER-04513",  "[wms] Ungültiger Wert für den Parameter REQUEST."},
      { "MAPVIEWER-04514",  "[wms] Der erforderliche Parameter REQUEST fehlt."},
      { "MAPVIEWER-04515",  "[wms] Fehler beim Parsen des Parameters SRS."},
      { "MAPVIEWER-04516",  "[wms] Zahlenformat-Fehler beim Parsen des Parameters SRS AUTO."},
      { "MAPVIEWER-04517",  "[wms] BBOX enthält ungültige Werte für minx,miny,maxx,maxy."},
      { "MAPVIEWER-04518",  "[wms] Ungültiger X- oder Y-Wert."},
      { "MAPVIEWER-04519",  "[wms] Ungültiger SRS angegeben."},
      { "MAPVIEWER-04520",  "[wms] Ungültiger FORMAT-Parameter."},
      { "MAPVIEWER-04521",  "Oracle WMS-Layers nach Datenquelle"},
      { "MAPVIEWER-04522",  "[wms] Keine vordefinierte Datenquelle vorhanden."},
      { "MAPVIEWER-04523",  "[wms] Fehler beim Parsen des Ganzzahl-Parameters I."},
      { "MAPVIEWER-04524",  "[wms] Fehler beim Parsen des Ganzzahl-Parameters J."},
      { "MAPVIEWER-04525",  "[wms] Fehler beim Parsen des Parameters CRS."},
      { "MAPVIEWER-04526",  "[wms] Ungültiger CRS angegeben."},
      { "MAPVIEWER-04527",  "[wms] Zahlenformat-Fehler beim Parsen des Parameters CRS AUTO2."},
      { "MAPVIEWER-04528",  "[wms] Ungültiges Layer angefordert."},
      { "MAPVIEWER-04529",  "Pixelposition (I oder J) der Kachel wurde in GetFeatureInfo-Anforderung nicht angegeben."},
      { "MAPVIEWER-04530",  "Oracle Web Map Server herunterfahren"},
      { "MAPVIEWER-04531",  "Fehler beim Verarbeiten von Anforderungsparametern."},
      { "MAPVIEWER-04532", "In GetTile- oder GetFeatureInfo-Anforderung wurde kein Layer angegeben."},
      { "MAPVIEWER-04533", "In GetTile-Anforderung wurde kein TileMatrixSet angegeben."},
      { "MAPVIEWER-04534", "In GetTile-Anforderung wurde keine TileMatrix angegeben."},
      { "MAPVIEWER-04535", "In GetTile-Anforderung wurde kein TileRow angegeben."},
      { "MAPVIEWER-04536", "In GetTile-Anforderung wurde kein TileCol angegeben."},
      { "MAPVIEWER-04537", "In GetTile-Anforderung wurde kein Format angegeben."},
      { "MAPVIEWER-04538", "Oracle Web Map Tile Server heruntergefahren."},
      { "MAPVIEWER-04539", "Fehler beim Verarbeiten von Anforderungsparametern."},
  };

}

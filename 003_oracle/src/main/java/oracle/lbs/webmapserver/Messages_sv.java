/*
 * Supplies the Swedish texts for the web map server's error and status messages as a fixed table
 * of code and sentence pairs. ListResourceBundle calls getContents on the first lookup and builds
 * its key map from the returned pairs. After that, getString with a code such as "MAPVIEWER-04501"
 * returns the Swedish sentence. The keys are the same 39 codes, 04501 to 04539, that the Thai
 * bundle in this package defines, so switching locale changes only the wording.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * The "_sv" suffix lets ResourceBundle.getBundle pick this class for a Swedish locale under the
 * base name oracle.lbs.webmapserver.Messages. A code missing here is looked up in whatever parent
 * bundle getBundle chains.
 */
public class Messages_sv extends ListResourceBundle
{
  /**
   * Returns the static table itself rather than building a new one, so every call yields the same
   * array.
   */
  public Object[][] getContents()
  {
    return contents;
  }
  
  /**
   * Each row is {code, text}, and neither may be null, since ListResourceBundle rejects null keys
   * and values when it builds its map. The texts are strings, so getString can read them. Most
   * begin with "[wms]", except 04521 and 04529 to 04539. No text holds a {0} placeholder, so each
   * can be shown as is without MessageFormat. Codes 04531 and 04539 map to the same sentence.
   */
  static final Object[][] contents = 
  {
    {"MAPVIEWER-04501", "[wms] den obligatoriska parametern LAYERS saknas."},
    {"MAPVIEWER-04502", "[wms] fel vid tolkning av den obligatoriska parametern BBOX som innehåller minx-, miny-, maxx- och maxy-värden."},
    {"MAPVIEWER-04503", "[wms] den obligatoriska heltalsvärdeparametern WIDTH saknas."},
    {"MAPVIEWER-04504", "[wms] den obligatoriska heltalsvärdeparametern HEIGHT saknas."},
    {"MAPVIEWER-04505", "[wms] fel vid tolkning av den obligatoriska heltalsvärdeparametern WIDTH."},
    {"MAPVIEWER-04506", "[wms] fel vid tolkning av den obligatoriska heltalsvärdeparametern HEIGHT."},
    {"MAPVIEWER-04507", "[wms] den obligatoriska parametern QUERY_LAYERS eller MV_THEMES saknas."},
    {"MAPVIEWER-04508", "[wms] den obligatoriska parametern SERVICE saknas."},
    {"MAPVIEWER-04509", "[wms] parametern SERVICE har ett ogiltigt värde."},
    {"MAPVIEWER-04510", "[wms] fel vid tolkning av den obligatoriska heltalsvärdeparametern FEATURE_COUNT."},
    {"MAPVIEWER-04511", "[wms] fel vid tolkning av den obligatoriska heltalsvärdeparametern X."},
    {"MAPVIEWER-04512", "[wms] fel vid tolkning av den obligatoriska heltalsvärdeparametern Y."},
    {"MAPVIEWER-04513", "[wms] ogiltigt värde för parametern REQUEST."},
    {"MAPVIEWER-04514", "[wms] den obligatoriska parametern REQUEST saknas."},
    {"MAPVIEWER-04515", "[wms] fel vid tolkning av parametern SRS."},
    {"MAPVIEWER-04516", "[wms] talformatfel vid tolkning av parametern SRS AUTO."},
    {"MAPVIEWER-04517", "[wms] BBOX innehåller ogiltiga minx-, miny-, maxx- och maxy-värden."},
    {"MAPVIEWER-04518", "[wms] ogiltigt X- eller Y-värde."},
    {"MAPVIEWER-04519", "[wms] ogiltig SRS har angetts."},
    {"MAPVIEWER-04520", "[wms] ogiltig FORMAT-parameter."},
    {"MAPVIEWER-04521", "Oracle WMS-lager per datakälla"},
    {"MAPVIEWER-04522", "[wms] Det finns ingen fördefinierad datakälla."},
    {"MAPVIEWER-04523", "[wms] fel vid tolkning av heltalsvärdeparametern I."},
    {"MAPVIEWER-04524", "[wms] fel vid tolkning av heltalsvärdeparametern J."},
    {"MAPVIEWER-04525", "[wms] fel vid tolkning av parametern CRS."},
    {"MAPVIEWER-04526", "[wms] ogiltig CRS har angetts."},
    {"MAPVIEWER-04527", "[wms] talformatfel vid tolkning av parametern CRS AUTO2."},
    {"MAPVIEWER-04528", "[wms] Ogiltigt lager har begärts."},
    {"MAPVIEWER-04529", "Panelens pixelplats (I eller J) har inte angetts i GetFeatureInfo-begäran."},
    {"MAPVIEWER-04530", "Oracle Web Map Server stängs av."},    
    {"MAPVIEWER-04531", "Fel vid bearbetning av parametrar för begäran."},
    {"MAPVIEWER-04532", "Inget lager angavs i GetTile- eller GetFeatureInfo-begäran."},
    {"MAPVIEWER-04533", "Ingen TileMatrixSet angiven i GetTile-begäran."},
    {"MAPVIEWER-04534", "Ingen TileMatrix angiven i GetTile-begäran."},
    {"MAPVIEWER-04535", "Ingen TileRow angiven i GetTile-begäran."},
    {"MAPVIEWER-04536", "Ingen TileCol angiven i GetTile-begäran."},
    {"MAPVIEWER-04537", "Ingen Format angiven i GetTile-begäran."},
    {"MAPVIEWER-04538", "Oracle Web Map Tile Server stängs av."},
    {"MAPVIEWER-04539", "Fel vid bearbetning av parametrar för begäran."}
  };
}

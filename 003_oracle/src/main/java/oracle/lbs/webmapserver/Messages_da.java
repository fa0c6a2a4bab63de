/*
 * Holds Danish texts for the same numbered MAPVIEWER message keys, which ResourceBundle.getBundle
 * picks for a Danish locale through the _da suffix on the class name. Lookups go through the
 * inherited getString, which reaches the static contents table only via getContents. The class
 * keeps no other state.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * Keeps its public modifier and implicit no-argument constructor, because the bundle loader
 * creates it by reflection from its name.
 */
public class Messages_da extends ListResourceBundle {
  /**
   * ListResourceBundle calls this lazily, once per bundle instance, and builds its key map from
   * the rows. The array returned is the static field itself, shared by every instance.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Rows are {key, text}. Every key must be a non-null String and every text non-null, or loading
   * fails on the first lookup. A key missing here is searched in the bundle's parent chain by
   * getString, and MissingResourceException follows if no bundle has it. As in the Czech table,
   * 04531 and 04539 share one text.
   */
  static final Object[][] contents = new Object[][]{
      { "MAPVIEWER-04501", "[wms] den påkrævede parameter LAYERS mangler."},
      { "MAPVIEWER-04502",  "[wms] fejl ved analyse af den påkrævede parameter BBOX, der indeholder minx-,miny-,maxx- og maxy-værdier."},
      { "MAPVIEWER-04503",  "[wms] den påkrævede parameter WIDTH med heltalsværdi mangler."},
      { "MAPVIEWER-04504",  "[wms] den påkrævede parameter HEIGHT med heltalsværdi mangler."},
      { "MAPVIEWER-04505",  "[wms] fejl ved analyse af parameteren WIDTH med heltalsværdi."},
      { "MAPVIEWER-04506",  "[wms] fejl ved analyse af parameteren HEIGHT med heltalsværdi."},
      { "MAPVIEWER-04507",  "[wms] den påkrævede parameter QUERY_LAYERS eller MV_THEMES mangler."},
      { "MAPVIEWER-04508",  "[wms] den påkrævede parameter SERVICE mangler."},
      { "MAPVIEWER-04509",  "[wms] parameteren SERVICE har en ugyldig værdi."},
      { "MAPVIEWER-04510",  "[wms] fejl ved analyse af parameteren FEATURE_COUNT med heltalsværdi."},
      { "MAPVIEWER-04511",  "[wms] fejl ved analyse af parameteren X med heltalsværdi."},
      { "MAPVIEWER-04512",  "[wms] fejl ved analyse af parameteren Y med heltalsværdi."},
      { "MAPVIEWER-04513",  "[wms] ugyldig værdi for parameteren REQUEST."},
      { "MAPVIEWER-04514",  "[wms] den påkrævede parameter REQUEST mangler."},
      { "MAPVIEWER-04515",  "[wms] fejl ved analyse af parameteren SRS."},
      { "MAPVIEWER-04516",  "[wms] talformatfejl ved analyse af parameteren SRS AUTO."},
      { "MAPVIEWER-04517",  "[wms] BBOX indeholder ugyldige minx-, miny-, maxx- og maxy-værdier."},
      { "MAPVIEWER-04518",  "[wms] ugyldig X- eller Y-værdi."},
      { "MAPVIEWER-04519",  "[wms] ugyldig SRS angivet."},
      { "MAPVIEWER-04520",  "[wms] ugyldig FORMAT-parameter."},
      { "MAPVIEWER-04521",  "Oracle WMS-lag efter datakilde"},
      { "MAPVIEWER-04522",  "[wms] Der findes ikke nogen foruddefineret datakilde."},
      { "MAPVIEWER-04523",  "[wms] fejl ved analyse af parameteren I med heltalsværdi."},
      { "MAPVIEWER-04524",  "[wms] fejl ved analyse af parameteren J med heltalsværdi."},
      { "MAPVIEWER-04525",  "[wms] fejl ved analyse af parameteren CRS."},
      { "MAPVIEWER-04526",  "[wms] ugyldig CRS er angivet."},
      { "MAPVIEWER-04527",  "[wms] talformatfejl ved analyse af parameteren CRS AUTO2."},
      { "MAPVIEWER-04528",  "[wms] Det anmodede lag er ugyldigt."},
      { "MAPVIEWER-04529",  "Tiles pixel-lokation (I eller J) var ikke angivet i GetFeatureInfo-anmodning."},
      { "MAPVIEWER-04530",  "Nedlukning af Oracle Web Map Server."},
      { "MAPVIEWER-04531",  "Fejl under behandling af anmodningsparametre."},
      { "MAPVIEWER-04532", "Intet lag angivet i GetTile- eller GetFeatureInfo-anmodning."},
      { "MAPVIEWER-04533", "Intet TileMatrixSet angivet i GetTile-anmodning."},
      { "MAPVIEWER-04534", "Intet TileMatrix angivet i GetTile-anmodning."},
      { "MAPVIEWER-04535", "Ingen TileRow angivet i GetTile-anmodning."},
      { "MAPVIEWER-04536", "Ingen TileCol angivet i GetTile-anmodning."},
      { "MAPVIEWER-04537", "Intet format angivet i GetTile-anmodning."},
      { "MAPVIEWER-04538", "Nedlukning af Oracle Web Map Tile Server."},
      { "MAPVIEWER-04539", "Fejl under behandling af anmodningsparametre."},
  };

}

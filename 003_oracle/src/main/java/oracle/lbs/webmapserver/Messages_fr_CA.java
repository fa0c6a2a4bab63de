/*
 * Provides the Canadian French message texts for the web map server's error and status codes.
 * ResourceBundle.getBundle loads this class for the fr_CA locale, and getString resolves each code
 * against the pairs returned by getContents. A code not found here is looked up next in
 * Messages_fr, which is this bundle's parent in the locale chain, and then further up. The static
 * table is this class's only state.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle requires only getContents. On the first key lookup or key enumeration, it
 * builds its internal map from the returned rows and uses that map from then on.
 */
public class Messages_fr_CA extends ListResourceBundle
{
  /**
   * Returns the shared static array unchanged on every call. Each row needs a non-null String key
   * in column zero and a non-null message in column one, or the first lookup throws.
   */
  public Object[][] getContents()
  {
    // ListResourceBundle answers getString from the map it fills with these pairs, so this array
    // is read only when that map is built.
    return contents;
  }

  /**
   * Lists 39 rows, codes MAPVIEWER-04501 through MAPVIEWER-04539, in ascending order without gaps.
   * Because every code is present here, lookups for these codes never reach Messages_fr. A code
   * removed from this table would silently show the French text instead. Keys are matched exactly
   * and case-sensitively. A duplicate key would leave only its last row in effect. Most
   * [wms]-prefixed texts report a missing or unparsable request parameter, and the later ones
   * cover tile and feature-info requests and shutdown. The trailing comma after the last row is
   * accepted by Java.
   */
  static final Object[][] contents = 
    {
      {"MAPVIEWER-04501", "[wms] le paramètre requis LAYERS est manquant."},
      {"MAPVIEWER-04502", "[wms] erreur lors de l'analyse du paramètre requis BBOX contenant les valeurs minx,miny,maxx,maxy."},
      {"MAPVIEWER-04503", "[wms] le paramètre requis WIDTH, qui nécessite un nombre entier, est manquant."},
      {"MAPVIEWER-04504", "[wms] le paramètre requis HEIGHT, qui nécessite un nombre entier, est manquant."},
      {"MAPVIEWER-04505", "[wms] erreur lors de l'analyse du paramètre WIDTH, qui nécessite un nombre entier."},
      {"MAPVIEWER-04506", "[wms] erreur lors de l'analyse du paramètre HEIGHT, qui nécessite un nombre entier."},
      {"MAPVIEWER-04507", "[wms] le paramètre requis QUERY_LAYERS ou MV_THEMES est manquant."},
      {"MAPVIEWER-04508", "[wms] le paramètre requis SERVICE est manquant."},
      {"MAPVIEWER-04509", "[wms] la valeur du paramètre SERVICE n'est pas valide."},
      {"MAPVIEWER-04510", "[wms] erreur lors de l'analyse du paramètre FEATURE_COUNT, qui nécessite un nombre entier."},
      {"MAPVIEWER-04511", "[wms] erreur lors de l'analyse du paramètre X, qui nécessite un nombre entier."},
      {"MAPVIEWER-04512", "[wms] erreur lors de l'analyse du paramètre Y, qui nécessite un nombre entier."},
      {"MAPVIEWER-04513", "[wms] la valeur du paramètre REQUEST n'est pas valide."},
      {"MAPVIEWER-04514", "[wms] le paramètre requis REQUEST est manquant."},
      {"MAPVIEWER-04515", "[wms] erreur lors de l'analyse du paramètre SRS."},
      {"MAPVIEWER-04516", "[wms] erreur de format de nombre lors de l'analyse du paramètre SRS AUTO."},
      {"MAPVIEWER-04517", "[wms] le paramètre BBOX contient des valeurs minx,miny,maxx,maxy non valides."},
      {"MAPVIEWER-04518", "[wms] valeur X ou Y non valide."},
      {"MAPVIEWER-04519", "[wms] SRS non valide indiqué."},
      {"MAPVIEWER-04520", "[wms] paramètre FORMAT non valide."},
      {"MAPVIEWER-04521", "Couches Oracle WMS par source de données"},
      {"MAPVIEWER-04522", "[wms] Il n'existe aucune source de données prédéfinie."},
      {"MAPVIEWER-04523", "[wms] erreur lors de l'analyse du paramètre I, qui nécessite un nombre entier."},
      {"MAPVIEWER-04524", "[wms] erreur lors de l'analyse du paramètre J, qui nécessite un nombre entier."},
      {"MAPVIEWER-04525", "[wms] erreur lors de l'analyse du paramètre CRS."},
      {"MAPVIEWER-04526", "[wms] CRS non valide indiqué."},
      {"MAPVIEWER-04527", "[wms] erreur de format de nombre lors de l'analyse du paramètre CRS AUTO2."},
      {"MAPVIEWER-04528", "[wms] Couche demandée non valide."},
      {"MAPVIEWER-04529", "Emplacement de pixel (I ou J) non indiqué pour le pavé dans la demande GetFeatureInfo."},
      {"MAPVIEWER-04530", "Oracle Web Map Server est arrêté."},
      {"MAPVIEWER-04531", "Erreur lors du traitement des paramètres de la demande."},
      {"MAPVIEWER-04532", "Aucune couche indiquée dans la demande GetTile ou GetFeatureInfo."},
      {"MAPVIEWER-04533", "TileMatrixSet non indiqué dans la demande GetTile."},
      {"MAPVIEWER-04534", "TileMatrix non indiqué dans la demande GetTile."},
      {"MAPVIEWER-04535", "TileRow non indiqué dans la demande GetTile."},
      {"MAPVIEWER-04536", "TileCol non indiqué dans la demande GetTile."},
      {"MAPVIEWER-04537", "Format non indiqué dans la demande GetTile."},
      {"MAPVIEWER-04538", "Oracle Web Map Tile Server est arrêté."},
      {"MAPVIEWER-04539", "Erreur lors du traitement des paramètres de la demande."},
    };
}

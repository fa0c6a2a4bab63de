/*
 * Gives the French message texts for the web map server's error and status codes through
 * ResourceBundle lookup. ResourceBundle.getBundle chooses this class for French locales. For the
 * fr_CA locale it sits between Messages_fr_CA and the parent bundle in the locale chain, so it
 * answers any key the Canadian table lacks. Lookups go through getString, which resolves codes
 * against the pairs getContents supplies, and a code absent here is passed further up the chain.
 * The shared static table is the only state.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * Only getContents has to be written when extending ListResourceBundle. The base class reads it
 * once to fill an internal map the first time any key or the key set is requested.
 */
public class Messages_fr extends ListResourceBundle
{
  /**
   * The same static array is returned each time. Column zero of each row must be a non-null String
   * key and column one a non-null value, or the first lookup throws.
   */
  public Object[][] getContents()
  {
    // Lookups are served from the map that ListResourceBundle builds from these pairs, not from
    // this array directly.
    return contents;
  }

  /**
   * Contains 39 rows, one for each code MAPVIEWER-04501 through MAPVIEWER-04539 in ascending
   * order. Keys are compared exactly, including case and the leading MAPVIEWER- prefix, so they
   * must match the codes the other locale bundles use. Were a key listed twice, the map would keep
   * only the later row. Entries beginning with [wms] mostly name a missing or invalid request
   * parameter, while the later ones concern tile and feature-info requests and shutdown. The comma
   * after the last row is valid Java.
   */
  static final Object[][] contents = 
    {
      {"MAPVIEWER-04501", "[wms] : le paramètre obligatoire LAYERS est manquant."},
      {"MAPVIEWER-04502", "[wms] : erreur lors de l'analyse du paramètre obligatoire BBOX contenant les valeurs minx,miny,maxx,maxy."},
      {"MAPVIEWER-04503", "[wms] : le paramètre obligatoire WIDTH, à valeur entière, est manquant."},
      {"MAPVIEWER-04504", "[wms] : le paramètre obligatoire HEIGHT, à valeur entière, est manquant."},
      {"MAPVIEWER-04505", "[wms] : erreur lors de l'analyse du paramètre à valeur entière WIDTH."},
      {"MAPVIEWER-04506", "[wms] : erreur lors de l'analyse du paramètre à valeur entière HEIGHT."},
      {"MAPVIEWER-04507", "[wms] : le paramètre obligatoire QUERY_LAYERS ou MV_THEMES est manquant."},
      {"MAPVIEWER-04508", "[wms] : le paramètre obligatoire SERVICE est manquant."},
      {"MAPVIEWER-04509", "[wms] : le paramètre SERVICE a une valeur non valide."},
      {"MAPVIEWER-04510", "[wms] : erreur lors de l'analyse du paramètre à valeur entière FEATURE_COUNT."},
      {"MAPVIEWER-04511", "[wms] : erreur lors de l'analyse du paramètre à valeur entière X."},
      {"MAPVIEWER-04512", "[wms] : erreur lors de l'analyse du paramètre à valeur entière Y."},
      {"MAPVIEWER-04513", "[wms] : valeur non valide pour le paramètre REQUEST."},
      {"MAPVIEWER-04514", "[wms] : le paramètre obligatoire REQUEST est manquant."},
      {"MAPVIEWER-04515", "[wms] : erreur lors de l'analyse du paramètre SRS."},
      {"MAPVIEWER-04516", "[wms] : erreur de format numérique lors de l'analyse du paramètre SRS AUTO."},
      {"MAPVIEWER-04517", "[wms] : BBOX contient des valeurs minx, miny, maxx, maxy non valides."},
      {"MAPVIEWER-04518", "[wms] : valeur X ou Y non valide."},
      {"MAPVIEWER-04519", "[wms] : SRS non valide indiqué."},
      {"MAPVIEWER-04520", "[wms] : paramètre FORMAT non valide."},
      {"MAPVIEWER-04521", "Oracle WMS Layers par source de données"},
      {"MAPVIEWER-04522", "[wms] : Aucune source de données prédéfinie n'existe."},
      {"MAPVIEWER-04523", "[wms] : erreur lors de l'analyse du paramètre à valeur entière I."},
      {"MAPVIEWER-04524", "[wms] : erreur lors de l'analyse du paramètre à valeur entière J."},
      {"MAPVIEWER-04525", "[wms] : erreur lors de l'analyse du paramètre CRS."},
      {"MAPVIEWER-04526", "[wms] : CRS non valide indiqué."},
      {"MAPVIEWER-04527", "[wms] : erreur de format numérique lors de l'analyse du paramètre CRS AUTO2."},
      {"MAPVIEWER-04528", "[wms] : couche non valide demandée."},
      {"MAPVIEWER-04529", "L'emplacement de pixel de la mosaïque (I ou J) n'a pas été indiqué dans la demande GetFeatureInfo."},
      {"MAPVIEWER-04530", "Arrêt d'Oracle Web Map Server."},
      {"MAPVIEWER-04531", "Erreur lors du traitement des paramètres de la demande."},
      {"MAPVIEWER-04532", "Paramètre Layer non spécifié dans la demande GetTile ou GetFeatureInfo."},
      {"MAPVIEWER-04533", "Paramètre TileMatrixSet non spécifié dans la demande GetTile."},
      {"MAPVIEWER-04534", "Paramètres TileMatrix non spécifié dans la demande GetTile."},
      {"MAPVIEWER-04535", "Paramètre TileRow non spécifié dans la demande GetTile."},
      {"MAPVIEWER-04536", "Paramètre TileCol non spécifié dans la demande GetTile."},
      {"MAPVIEWER-04537", "Paramètre Format non spécifié dans la demande GetTile."},
      {"MAPVIEWER-04538", "Arrêt d'Oracle Web Map Tile Server."},
      {"MAPVIEWER-04539", "Erreur lors du traitement des paramètres de la demande."},
    };
}

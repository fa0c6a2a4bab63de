/*
 * Supplies the Spanish texts for the web map server's error and status messages, keyed by message
 * code, through the standard ResourceBundle lookup. ResourceBundle.getBundle picks this class when
 * the requested locale's language is Spanish. A getString call then reads the key/value pairs that
 * getContents returns, and a key not found here is looked up in the parent bundle of the locale
 * chain. The static table is the only state, and every instance shares it.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle leaves getContents as the only required member. The base class
 * builds its lookup map from that table the first time a key or the key set is requested.
 */
public class Messages_es extends ListResourceBundle
{
  /**
   * Each row holds a String key in column zero and its message in column one. A null key or value
   * in any row makes the first lookup throw NullPointerException.
   */
  public Object[][] getContents()
  {
    // ListResourceBundle copies these pairs into its own map before answering lookups, so
    // getString reads from that map and not from this array.
    return contents;
  }

  /**
   * Holds one row per code, MAPVIEWER-04501 through MAPVIEWER-04539 in ascending order, 39 rows in
   * all. Keys match exactly and case-sensitively, so they must stay identical across every locale
   * bundle. If a key were repeated, the later row would replace the earlier one when the map is
   * built. Most entries that start with [wms] report a missing or unparsable request parameter,
   * while later codes cover tile and feature-info requests and shutdown. The trailing comma after
   * the last row is legal in an array initializer.
   */
  static final Object[][] contents = 
    {
      {"MAPVIEWER-04501", "[wms] falta el parámetro necesario LAYERS."},
      {"MAPVIEWER-04502", "[wms] error al analizar el parámetro necesario BBOX que contiene los valores minx,miny,maxx,maxy."},
      {"MAPVIEWER-04503", "[wms] falta el parámetro de valor entero necesario WIDTH."},
      {"MAPVIEWER-04504", "[wms] falta el parámetro de valor entero necesario HEIGHT."},
      {"MAPVIEWER-04505", "[wms] error al analizar el parámetro de valor entero WIDTH."},
      {"MAPVIEWER-04506", "[wms] error al analizar el parámetro de valor entero HEIGHT."},
      {"MAPVIEWER-04507", "[wms] falta el parámetro necesario QUERY_LAYERS o MV_THEMES."},
      {"MAPVIEWER-04508", "[wms] falta el parámetro necesario SERVICE."},
      {"MAPVIEWER-04509", "[wms] el parámetro SERVICE tiene un valor no válido."},
      {"MAPVIEWER-04510", "[wms] error al analizar el parámetro de valor entero FEATURE_COUNT."},
      {"MAPVIEWER-04511", "[wms] error al analizar el parámetro de valor entero X."},
      {"MAPVIEWER-04512", "[wms] error al analizar el parámetro de valor entero Y."},
      {"MAPVIEWER-04513", "[wms] valor no válido para el parámetro REQUEST."},
      {"MAPVIEWER-04514", "[wms] falta el parámetro necesario REQUEST."},
      {"MAPVIEWER-04515", "[wms] error al analizar el parámetro SRS."},
      {"MAPVIEWER-04516", "[wms] error de formato numérico al analizar el parámetro SRS AUTO."},
      {"MAPVIEWER-04517", "[wms] BBOX contiene valores minx,miny,maxx,maxy no válidos."},
      {"MAPVIEWER-04518", "[wms] valor X o Y no válido."},
      {"MAPVIEWER-04519", "[wms] se ha especificado un SSR no válido."},
      {"MAPVIEWER-04520", "[wms] parámetro FORMAT no válido."},
      {"MAPVIEWER-04521", "Capas de Oracle WMS por origen de datos."},
      {"MAPVIEWER-04522", "[wms] No existe un origen de datos predefinido."},
      {"MAPVIEWER-04523", "[wms] error al analizar el parámetro de valor entero l."},
      {"MAPVIEWER-04524", "[wms] error al analizar el parámetro de valor entero J."},
      {"MAPVIEWER-04525", "[wms] error al analizar el parámetro CRS."},
      {"MAPVIEWER-04526", "[wms] se ha especificado un CRS no válido."},
      {"MAPVIEWER-04527", "[wms] error de formato numérico al analizar el parámetro CRS AUTO2."},
      {"MAPVIEWER-04528", "[wms] Solicitud de nivel no válida."},
      {"MAPVIEWER-04529", "No se ha especificado la ubicación de píxel (I o J) del mosaico en la solicitud GetFeatureInfo."},
      {"MAPVIEWER-04530", "Oracle Web Map Server se ha cerrado."},
      {"MAPVIEWER-04531", "Error al procesar los parámetros de la solicitud."},
      {"MAPVIEWER-04532", "No se ha especificado ninguna capa en la solicitud GetTile o GetFeatureInfo."},
      {"MAPVIEWER-04533", "No se ha especificado TileMatrixSet en la solicitud GetTile."},
      {"MAPVIEWER-04534", "No se ha especificado TileMatrix en la solicitud GetTile."},
      {"MAPVIEWER-04535", "No se ha especificado TileRow en la solicitud GetTile."},
      {"MAPVIEWER-04536", "No se ha especificado TileCol en la solicitud GetTile."},
      {"MAPVIEWER-04537", "No se ha especificado Format en la solicitud GetTile."},
      {"MAPVIEWER-04538", "El servidor de mosaicos de mapas web de Oracle se ha cerrado."},
      {"MAPVIEWER-04539", "Error al procesar los parámetros de la solicitud."},
    };
}

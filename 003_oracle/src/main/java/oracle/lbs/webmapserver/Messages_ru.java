/*
 * Maps each MAPVIEWER-045xx message key to Russian text for web map requests: missing or
 * unparsable parameters (LAYERS, BBOX, WIDTH, SRS, CRS and others), tile request fields, and
 * server shutdown notices. ResourceBundle.getBundle picks this class when the requested locale is
 * Russian, by the "_ru" suffix naming rule. It then calls getContents once and builds a
 * key-to-string table from the array. Any key not found here falls through to the parent bundle,
 * if one is chained in.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * Lookups go through the inherited getString or getObject. For example,
 * getString("MAPVIEWER-04503") on this bundle returns the line saying the required integer WIDTH
 * parameter is absent.
 */
public class Messages_ru extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this lazily, on the first lookup, and copies the pairs into its own
   * map. Changes to the array after that first load do not reach later lookups.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy.
    return contents;
  }

  /**
   * Each row is a {key, value} pair, and ListResourceBundle rejects a null key or value. The keys
   * run in order from 04501 to 04539, each appearing once, so no row shadows another. Codes 04531
   * and 04539 carry the same text.
   */
  static final Object[][] contents =
  {
    { "MAPVIEWER-04501", "[wms] отсутствует обязательный параметр LAYERS." },
    { "MAPVIEWER-04502", "[wms] ошибка при разборе обязательного параметра BBOX, содержащего значения minx, miny, maxx, maxy." },
    { "MAPVIEWER-04503", "[wms] отсутствует обязательный целочисленный параметр WIDTH." },
    { "MAPVIEWER-04504", "[wms] отсутствует обязательный целочисленный параметр HEIGHT." },
    { "MAPVIEWER-04505", "[wms] ошибка при разборе целочисленного параметра WIDTH." },
    { "MAPVIEWER-04506", "[wms] ошибка при разборе целочисленного параметра HEIGHT." },
    { "MAPVIEWER-04507", "[wms] отсутствует обязательный параметр QUERY_LAYERS или MV_THEMES." },
    { "MAPVIEWER-04508", "[wms] отсутствует обязательный параметр SERVICE." },
    { "MAPVIEWER-04509", "[wms] параметр SERVICE имеет недопустимое значение." },
    { "MAPVIEWER-04510", "[wms] ошибка при разборе целочисленного параметра FEATURE_COUNT." },
    { "MAPVIEWER-04511", "[wms] ошибка при разборе целочисленного параметра X." },
    { "MAPVIEWER-04512", "[wms] ошибка при разборе целочисленного параметра Y." },
    { "MAPVIEWER-04513", "[wms] недопустимое значение параметра REQUEST." },
    { "MAPVIEWER-04514", "[wms] отсутствует обязательный параметр REQUEST." },
    { "MAPVIEWER-04515", "[wms] ошибка при разборе параметра SRS." },
    { "MAPVIEWER-04516", "[wms] ошибка формата числа при разборе параметра SRS AUTO." },
    { "MAPVIEWER-04517", "[wms] BBOX содержит недопустимые значения minx, miny, maxx, maxy." },
    { "MAPVIEWER-04518", "[wms] недопустимое значение X или Y." },
    { "MAPVIEWER-04519", "[wms] задан недопустимый SRS." },
    { "MAPVIEWER-04520", "[wms] недопустимый параметр FORMAT." },
    { "MAPVIEWER-04521", "Уровни Oracle WMS по источникам данных" },
    { "MAPVIEWER-04522", "[wms] Не существует заранее определенных источников данных." },
    { "MAPVIEWER-04523", "[wms] ошибка при синтаксическом анализе целочисленного параметра I." },
    { "MAPVIEWER-04524", "[wms] ошибка при синтаксическом анализе целочисленного параметра J." },
    { "MAPVIEWER-04525", "[wms] ошибка при синтаксическом анализе параметра CRS." },
    { "MAPVIEWER-04526", "[wms] задан недопустимый CRS." },
    { "MAPVIEWER-04527", "[wms] ошибка формата числа при синтаксическом анализе параметра CRS AUTO2." },
    { "MAPVIEWER-04528", "[wms] Запрошен неверный слой." },
    { "MAPVIEWER-04529", "В запросе GetFeatureInfo не указано местоположение пикселей мозаичного элемента (I или J)." },
    { "MAPVIEWER-04530", "Завершена работа сервера Oracle Web Map." },
    { "MAPVIEWER-04531", "Ошибка при обработке параметров запроса." },
    { "MAPVIEWER-04532", "В запросе GetTile или GetFeatureInfo не указан слой." },
    { "MAPVIEWER-04533", "В запросе GetTile не задан TileMatrixSet." },
    { "MAPVIEWER-04534", "В запросе GetTile не задан TileMatrix." },
    { "MAPVIEWER-04535", "В запросе GetTile не задан TileRow." },
    { "MAPVIEWER-04536", "В запросе GetTile не задан TileCol." },
    { "MAPVIEWER-04537", "В запросе GetTile не задан формат." },
    { "MAPVIEWER-04538", "Cервер Oracle Web Map Tile остановлен." },
    { "MAPVIEWER-04539", "Ошибка при обработке параметров запроса." }
  };
}

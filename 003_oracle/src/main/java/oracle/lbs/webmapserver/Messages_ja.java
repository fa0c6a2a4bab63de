/*
 * Supplies the Japanese text for the map server's numbered MAPVIEWER-045xx messages as a
 * ListResourceBundle, so ResourceBundle.getBundle can pick it for a Japanese locale under the base
 * name ending in Messages. The library calls getContents when it first needs a key, copies each
 * key/value pair into its own lookup table, and then answers getString calls from that table. The
 * class holds no state of its own beyond the static array.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

public class Messages_ja extends ListResourceBundle {
  /**
   * A public no-argument constructor is required because ResourceBundle.getBundle creates the
   * bundle reflectively.
   */
  public Messages_ja() {
    super();
  }
  /**
   * Returns the shared static array itself, not a copy.
   */
  public Object[][] getContents() {
    return contents;
  }
  /**
   * Each row is a key followed by its message, with keys running from MAPVIEWER-04501 to
   * MAPVIEWER-04539, one row each; a null key or value would make the library throw
   * NullPointerException when it loads the table. The entries 04521 and 04529 to 04539 carry no
   * [wms] prefix, and 04531 and 04539 share the same text.
   */
  static final Object[][] contents = {
    {"MAPVIEWER-04501",
     "[wms] 必須パラメータLAYERSが指定されていません。"},
    {"MAPVIEWER-04502",
     "[wms] minx、miny、maxx、maxy値を含む必須パラメータBBOXの解析中にエラーが発生しました。 "},
    {"MAPVIEWER-04503",
     "[wms] 必須の整数値パラメータWIDTHが指定されていません。"},
    {"MAPVIEWER-04504",
     "[wms] 必須の整数値パラメータHEIGHTが指定されていません。"},
    {"MAPVIEWER-04505",
     "[wms] 整数値パラメータWIDTHの解析中にエラーが発生しました。"},
    {"MAPVIEWER-04506",
     "[wms] 整数値パラメータHEIGHTの解析中にエラーが発生しました。"},
    {"MAPVIEWER-04507",
     "[wms] 必須パラメータQUERY_LAYERSまたはMV_THEMESが指定されていません。"},
    {"MAPVIEWER-04508",
     "[wms] 必須パラメータSERVICEが指定されていません。"},
    {"MAPVIEWER-04509",
     "[wms] パラメータSERVICEに無効な値が指定されています。"},
    {"MAPVIEWER-04510",
     "[wms] 整数値パラメータFEATURE_COUNTの解析中にエラーが発生しました。"},
    {"MAPVIEWER-04511",
     "[wms] 整数値パラメータXの解析中にエラーが発生しました。"},
    {"MAPVIEWER-04512",
     "[wms] 整数値パラメータYの解析中にエラーが発生しました。"},
    {"MAPVIEWER-04513",
     "[wms] パラメータREQUESTに対して無効な値です。"},
    {"MAPVIEWER-04514",
     "[wms] 必須パラメータREQUESTが指定されていません。"},
    {"MAPVIEWER-04515",
     "[wms] パラメータSRSの解析中にエラーが発生しました。"},
    {"MAPVIEWER-04516",
     "[wms] パラメータSRS AUTOの解析中に、数値書式エラーが発生しました。"},
    {"MAPVIEWER-04517",
     "[wms] BBOXは無効なminx、miny、maxx、maxyの値を含みます。"},
    {"MAPVIEWER-04518",
     "[wms] XまたはY値が無効です。"},
    {"MAPVIEWER-04519",
     "[wms] 無効なSRSが指定されました。"},
    {"MAPVIEWER-04520",
     "[wms] 無効なFORMATパラメータです。"},
    {"MAPVIEWER-04521",
     "データソースによるOracle WMSのレイヤー"},
    {"MAPVIEWER-04522",
     "[wms] 定義済のデータソースが存在しません。"},
    {"MAPVIEWER-04523",
     "[wms] 整数値パラメータIの解析中にエラーが発生しました。"},
    {"MAPVIEWER-04524",
     "[wms] 整数値パラメータJの解析中にエラーが発生しました。"},
    {"MAPVIEWER-04525",
     "[wms] パラメータCRSの解析中にエラーが発生しました。"},
    {"MAPVIEWER-04526",
     "[wms] 無効なCRSが指定されました。"},
    {"MAPVIEWER-04527",
     "[wms] パラメータCRS AUTO2の解析中に、数値書式エラーが発生しました。"},
    {"MAPVIEWER-04528",
     "[wms] 無効なレイヤーがリクエストされました。"},
    {"MAPVIEWER-04529",
     "タイルのピクセル位置(IまたはJ)がGetFeatureInfoリクエストで指定されていませんでした。"},
    {"MAPVIEWER-04530",
     "Oracle Web Mapサーバーが停止しました。"},
    {"MAPVIEWER-04531",
     "リクエスト・パラメータの処理中にエラーが発生しました。"},
    {"MAPVIEWER-04532",
     "GetTileまたはGetFeatureInfoリクエストにLayerが指定されていません。"},
    {"MAPVIEWER-04533",
     "GetTileリクエストにTileMatrixSetが指定されていません。"},
    {"MAPVIEWER-04534",
     "GetTileリクエストにTileMatrixが指定されていません。"},
    {"MAPVIEWER-04535",
     "GetTileリクエストにTileRowが指定されていません。"},
    {"MAPVIEWER-04536",
     "GetTileリクエストにTileColが指定されていません。"},
    {"MAPVIEWER-04537",
     "GetTileリクエストにFormatが指定されていません。"},
    {"MAPVIEWER-04538",
     "Oracle Web Map Tileサーバーが停止しました。"},
    {"MAPVIEWER-04539",
     "リクエスト・パラメータの処理中にエラーが発生しました。"}
  };
}

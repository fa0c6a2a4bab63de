/*
 * Holds the Korean wording for the same MAPVIEWER-045xx message keys as a ListResourceBundle, so
 * that ResourceBundle.getBundle chooses it for a Korean locale. Code elsewhere looks up a key, and
 * the library fills its internal table from getContents on first use and answers later lookups
 * from that table.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

public class Messages_ko extends ListResourceBundle {
  /**
   * Kept public and argument-free so ResourceBundle.getBundle can instantiate the class
   * reflectively; the explicit super call does nothing beyond the implicit one.
   */
  public Messages_ko() 
  {
    super();
  }
  /**
   * Hands back the shared static array directly, not a copy; the library reads it once to build
   * its lookup map.
   */
  public Object[][] getContents() {
    return contents;
  }
  /**
   * Rows pair a key with its Korean message, 39 rows from MAPVIEWER-04501 through MAPVIEWER-04539
   * with no key repeated; if a key were repeated, the later row would replace the earlier one in
   * the library's lookup map, and a null in either column would make loading throw
   * NullPointerException. As in the Japanese bundle, 04521 and 04529 onward omit the [wms] prefix.
   */
  static final Object[][] contents = {
    {"MAPVIEWER-04501", 
     "[wms] 필수 매개변수 LAYERS가 누락되었습니다."},
    {"MAPVIEWER-04502", 
     "[wms] minx,miny,maxx 및 maxy 값을 포함하는 필수 매개변수 BBOX의 구문을 분석하는 중 오류가 발생했습니다."},
    {"MAPVIEWER-04503", 
     "[wms] 필수 정수 값 매개변수 WIDTH가 누락되었습니다."},
    {"MAPVIEWER-04504", 
     "[wms] 필수 정수 값 매개변수 HEIGHT가 누락되었습니다."},
    {"MAPVIEWER-04505", 
     "[wms] 정수 값 WIDTH의  구문을 분석하는 중 오류가 발생했습니다."},
    {"MAPVIEWER-04506", 
     "[wms] 정수 값 매개변수 HEIGHT의 구문을 분석하는 중 오류가 발생했습니다."},
    {"MAPVIEWER-04507", 
     "[wms] 필수 매개변수 QUERY_LAYERS 또는 MV_THEMES가 누락되었습니다."},
    {"MAPVIEWER-04508", 
     "[wms] 필수 매개변수 SERVICE가 누락되었습니다."},
    {"MAPVIEWER-04509", 
     "[wms] 매개변수 SERVICE에 부적합한 값이 있습니다."},
    {"MAPVIEWER-04510", 
     "[wms] 정수 값 매개변수 FEATURE_COUNT의 구문을 분석하는 중 오류가 발생했습니다."},
    {"MAPVIEWER-04511", 
     "[wms] 정수 값 매개변수 X의 구문을 분석하는 중 오류가 발생했습니다."},
    {"MAPVIEWER-04512", 
     "[wms] 정수 값 매개변수 Y의 구문을 분석하는 중 오류가 발생했습니다."},
    {"MAPVIEWER-04513", 
     "[wms] 매개변수 REQUEST의 값이 부적합합니다."},
    {"MAPVIEWER-04514", 
     "[wms] 필수 매개변수 REQUEST가 누락되었습니다."},
    {"MAPVIEWER-04515", 
     "[wms] 매개변수 SRS의 구문을 분석하는 중 오류가 발생했습니다."},
    {"MAPVIEWER-04516", 
     "[wms] 매개변수 SRS AUTO의 구문을 분석하는 중 숫자 형식 오류가 발생했습니다."},
    {"MAPVIEWER-04517", 
     "[wms] BBOX가 부적합한 minx,miny,maxx,maxy 값을 포함합니다."},
    {"MAPVIEWER-04518", 
     "[wms] X 또는 Y 값이 부적합합니다."},
    {"MAPVIEWER-04519", 
     "[wms] 부적합한 SRS가 지정되었습니다."},
    {"MAPVIEWER-04520", 
     "[wms] FORMAT 매개변수가 부적합합니다."},
    {"MAPVIEWER-04521", 
     "데이터 소스별 Oracle WMS 층입니다."},
    {"MAPVIEWER-04522", 
     "[wms] 미리 정의된 데이터 소스가 존재하지 않습니다."},
    {"MAPVIEWER-04523", 
     "[wms] 정수 값 매개변수 I의 구문을 분석하는 중 오류가 발생했습니다."},
    {"MAPVIEWER-04524", 
     "[wms] 정수 값 매개변수 J의 구문을 분석하는 중 오류가 발생했습니다."},
    {"MAPVIEWER-04525", 
     "[wms] 매개변수 CRS의 구문을 분석하는 중 오류가 발생했습니다."},
    {"MAPVIEWER-04526", 
     "[wms] 부적합한 CRS가 지정되었습니다."},
    {"MAPVIEWER-04527", 
     "[wms] 매개변수 CRS AUTO2의 구문을 분석하는 중 숫자 형식 오류가 발생했습니다."},
    {"MAPVIEWER-04528", 
     "[wms] 부적합한 층이 요청되었습니다."},
    {"MAPVIEWER-04529", 
     "타일의 픽셀 위치(I 또는 J)가 GetFeatureInfo 요청에 지정되지 않았습니다."},
    {"MAPVIEWER-04530", 
     "Oracle Web Map Server가 종료되었습니다."},
    {"MAPVIEWER-04531", 
     "요청 매개변수를 처리하는 중 오류가 발생했습니다."},
    {"MAPVIEWER-04532", 
     "GetTile 또는 GetFeatureInfo 요청에 지정된 Layer가 없습니다."},
    {"MAPVIEWER-04533", 
     "GetTile 요청에 지정된 TileMatrixSet가 없습니다."},
    {"MAPVIEWER-04534", 
     "GetTile 요청에 지정된 TileMatrix가 없습니다."},
    {"MAPVIEWER-04535", 
     "GetTile 요청에 지정된 TileRow가 없습니다."},
    {"MAPVIEWER-04536", 
     "GetTile 요청에 지정된 TileCol이 없습니다."},
    {"MAPVIEWER-04537", 
     "GetTile 요청에 지정된 Format이 없습니다."},
    {"MAPVIEWER-04538", 
     "Oracle Web Map Tile Server가 종료되었습니다."},
    {"MAPVIEWER-04539", 
     "요청 매개변수를 처리하는 중 오류가 발생했습니다."}
  };
}

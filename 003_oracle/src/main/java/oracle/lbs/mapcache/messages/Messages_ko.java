/*
 * Supplies the Korean text for the map client's error codes, pan and zoom tooltips, unit names and
 * drawing-tool labels as a java.util.ListResourceBundle. ResourceBundle.getBundle picks this class
 * for a Korean locale by its _ko suffix, then calls getContents to fill its key-to-text table,
 * from which callers read values with getString.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * Must stay public with a public no-argument constructor, here the implicit one, because
 * ResourceBundle.getBundle creates it by reflection from its class name.
 */
public class Messages_ko extends ListResourceBundle {
  /**
   * Each row pairs a String key with its Korean text, and a key repeated in a later row would
   * replace the earlier value. The Korean is written as raw characters rather than Unicode
   * escapes, so javac must read this source in an encoding that holds them, such as UTF-8, or the
   * text comes out garbled.
   */
  static final Object[][] contents = {
    { "MAPVIEWER-05500", "Oracle Maps 클라이언트 내부 오류입니다." },
    { "MAPVIEWER-05501", "맵 타일 층을 찾을 수 없습니다. 맵 타일 층 이름 및/또는 데이터 소스 이름을 확인하십시오." },
    { "MAPVIEWER-05502", "맵 타일 층 구성 정보를 가져올 수 없습니다." },
    { "MAPVIEWER-05503", "FOI ID는 널일 수 없습니다." },
    { "MAPVIEWER-05504", "MapViewer 서버 기본 URL이 정의되지 않았습니다." },
    { "MAPVIEWER-05505", "잘못된 맵 중앙 포인트가 지정되었습니다. MVSdoGeometry 포인트여야 합니다." },
    { "MAPVIEWER-05506", "확대/축소 레벨이 부적합합니다." },
    { "MAPVIEWER-05507", "맵 타일 층 이름은 널일 수 없습니다." + " "},    
    { "MAPVIEWER-05508", "FOI ID는 이미 사용되었습니다. 새 ID를 선택하십시오." },
    { "MAPVIEWER-05509", "테마 기반 FOI 층 이름은 사용되었습니다. 새 이름을 선택하십시오." },
    { "MAPVIEWER-05510", "테마 기반 FOI 층을 찾을 수 없습니다." },
    { "MAPVIEWER-05511", "MapViewer 서버에 요청을 보내는 중 오류가 발생했습니다." },
    { "MAPVIEWER-05512", "가져온 포인트가 충분하지 않습니다." },
    { "MAPVIEWER-05513", "적합한 선 또는 다각형 유형 MVSdoGeometry가 아닙니다." },
    { "MAPVIEWER-05514", "하이라이트 전용 모드에 있을 경우 필터링 도면이 있어야 합니다." },
    { "MAPVIEWER-05516", "Oracle Maps의 비AJAX 원격을 사용할 경우 동기화된 원격 호출은 지원되지 않습니다." },
    { "MAPVIEWER-05517", "Oracle Maps의 비AJAX 원격에 대한 요청 문자열이 너무 깁니다." },
    { "MAPVIEWER-05518", "맵 타일 층이 추가되지 않았습니다." },
    { "MAPVIEWER-05519", "하나 이상의 매개변수가 누락되었거나 부적합합니다." },
    { "MAPVIEWER-05520", "도면 SRID가 널입니다." },
    { "MAPVIEWER-05521", "브라우저의 내장 XMLHttp/XMLHttpRequest가 사용 안함으로 설정된 경우 콜백 함수는 널일 수 없습니다." },
    { "MAPVIEWER-05522", "클라이언트측 좌표계 변환은 지원되지 않습니다." },
    { "MAPVIEWER-05523", "MapViewer 서버의 응답을 처리할 수 없습니다." },
    { "MAPVIEWER-05524", "테마 기능 하이라이트는 이 테마에 대해 사용 안함으로 설정되었습니다." },
    { "MAPVIEWER-05525", "테마가 MVMapView 인스턴스에 추가되지 않았습니다." },
    { "MAPVIEWER-05526", "맵이 초기화되지 않았습니다. 나중에 다시 시도하십시오." },
    { "MAPVIEWER-05527", "잘못된 매개변수 데이터 유형입니다. " },
    { "MAPVIEWER-05528", "맵 타일 층의 확대/축소 레벨 정의가 서로 다릅니다. 나중에 추가된 맵 타일 층만 맵에 추가됩니다." },
    { "marqueeZoomHint", "확대하려면 사각형을 누르십시오!" },
    { "panNWInfoTip", "북서쪽으로 이동" },
    { "panNInfoTip", "북쪽으로 이동" },
    { "panNEInfoTip", "북동쪽으로 이동" },
    { "panWInfoTip", "서쪽으로 이동" },
    { "panEInfoTip", "동쪽으로 이동" },
    { "panSWInfoTip", "남서쪽으로 이동" },
    { "panSInfoTip", "남쪽으로 이동" },
    { "panSEInfoTip", "남동쪽으로 이동" },
    { "panCenterInfoTip", "홈" },
    { "sliderBarInfoTip", "확대/축소 레벨을 변경하려면 누르십시오." },
    { "sliderInfoTip", "확대/축소 레벨을 변경하려면 끄십시오." },
    { "zoomInInfoTip", "확대" },
    { "zoomOutInfoTip", "축소" },
    { "scaleBarInfoTip", "맵의 중앙 배율" },
    { "kilometers", "킬로미터" },
    { "miles", "마일" },
    { "meters", "미터" },
    { "feet", "피트" },
    { "delete", "삭제" }, 
    { "addPoint", "포인트 추가" }, 
    { "finish", "완료" }, 
    { "clear", "지우기" }, 
    { "totalDistance", "총 거리:" }, 
    { "km", "킬로미터" }, 
    { "m", "미터" }, 
    { "cm", "센티미터" }, 
    { "mi", "마일" },
    { "yd", "야드" },
    { "ft", "피트" },
    { "clearButton", "지우기 단추" },           
    { "redlineTool", "검토 도구" },    
    { "distanceTool", "거리 도구" },    
    { "circleTool", "원 도구" },    
    { "retangleTool", "사각형 도구" },    
    { "marqueeZoomTool", "움직이는 텍스트 확대/축소 도구" }
           
  };

  /**
   * Returns the static array itself, not a copy; ListResourceBundle reads it on first lookup into
   * its own table.
   */
  public Object[][] getContents() {
    return contents;
  }
}

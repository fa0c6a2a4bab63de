/*
 * Supplies the Traditional Chinese (Taiwan) text for a ListResourceBundle. Java picks this class
 * by its locale suffix and resolves each key through the table that getContents hands back. The
 * keys are MAPVIEWER-055xx error codes, followed by map-widget tips, unit names and drawing-tool
 * labels.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

public class Messages_zh_TW  extends ListResourceBundle {
	/**
	 * Returns the shared static array itself, not a copy. ListResourceBundle builds its key lookup
	 * from it, so each row must be a {String key, non-null value} pair.
	 */
	public Object[][] getContents() {
		return contents;
	}

	
	/**
	 * Lookups match the exact key string, so a key such as "retangleTool" must stay spelled as
	 * callers use it. "kilometers" and "km" are separate keys with the same text, so editing one
	 * leaves the other unchanged.
	 */
	static final Object[][] contents = 
	{	//Exceptions 		
		{"MAPVIEWER-05500", "Oracle Maps 從屬端內部錯誤."},
		{"MAPVIEWER-05501", "找不到地圖影像分割圖層. 請檢查地圖影像分割圖層名稱和 (或) 資料來源名稱."},
		{"MAPVIEWER-05502", "無法取得地圖影像分割圖層組態資訊."},
		{"MAPVIEWER-05503", "FOI ID 不能為空值."},
		{"MAPVIEWER-05504", "未定義 MapViewer 伺服器基礎 URL."},
		{"MAPVIEWER-05505", "指定的地圖中心點錯誤, 應該是一個 MVSdoGeometry 點."},
		{"MAPVIEWER-05506", "無效的縮放層次."},
		{"MAPVIEWER-05507", "地圖影像分割圖層名稱不能為空值."},
		{"MAPVIEWER-05508", "FOI ID 已被使用, 請選取一個新 ID."},
		{"MAPVIEWER-05509", "主題式 FOI 圖層名稱已被使用, 請選取一個新名稱."},
		{"MAPVIEWER-05510", "找不到主題式 FOI 圖層."},
		{"MAPVIEWER-05511", "傳送要求給 MapViewer 伺服器時發生錯誤."},
		{"MAPVIEWER-05512", "未繪製足夠的點."},
		{"MAPVIEWER-05513", "不是有效的線條或多邊形類型 MVSdoGeometry."},
		{"MAPVIEWER-05514", "使用「僅標示模式」時必須要有篩選幾何圖形."},
		{"MAPVIEWER-05516", "使用 Oracle Maps 的非 AJAX 遠端處理時, 不支援同步的遠端呼叫."},
		{"MAPVIEWER-05517", "要求字串太長, Oracle Maps 的非 AJAX 遠端處理無法處理."},
		{"MAPVIEWER-05518", "尚未順利新增地圖影像分割圖層."},
		{"MAPVIEWER-05519", "遺漏一或多個參數或參數無效."},
		{"MAPVIEWER-05520", "幾何 SRID 為空值."},
		{"MAPVIEWER-05521", "當瀏覽器的內建 XMLHttp/XMLHttpRequest 停用時, 回呼函數不能為空值."},
		{"MAPVIEWER-05522", "不支援從屬端座標系統轉換."},
		{"MAPVIEWER-05523", "無法處理 MapViewer 伺服器的回應."},
		{"MAPVIEWER-05524", "己停用此主題的主題功能標示."},
		{"MAPVIEWER-05525", "主題尚未新增至 MVMapView 執行處理."},
		{"MAPVIEWER-05526", "地圖尚未初始化. 請稍後再試."},
		{"MAPVIEWER-05527", "錯誤的參數資料類型. "},
		{"MAPVIEWER-05528","地圖影像分割圖層含有不同的縮放層次定義. 將只會把較後新增的地圖影像分割圖層新增到地圖中."},
		
		
		
		//UI tips, they starts with type of the components to avoid conflict
		//widget
		{"marqueeZoomHint", "按一下矩形來放大!"},
		//button
		{"panNWInfoTip", "向西北調整取景位置"}, 
		{"panNInfoTip", "向北調整取景位置"}, 
		{"panNEInfoTip", "向東北調整取景位置"}, 
		{"panWInfoTip", "向西調整取景位置"},
		{"panEInfoTip", "向東調整取景位置"},
		{"panSWInfoTip", "向西南調整取景位置"}, 
		{"panSInfoTip", "向南調整取景位置"},
		{"panSEInfoTip", "向東南調整取景位置"},
		{"panCenterInfoTip", "重設地圖中心"},
		{"sliderBarInfoTip", "按一下來變更縮放層次"},
		{"sliderInfoTip", "拖曳來變更縮放層次"},
		{"zoomInInfoTip", "放大"},
		{"zoomOutInfoTip", "縮小"},
		{"scaleBarInfoTip","地圖中心比例尺"},
	
		{"kilometers", "公里"},
		{"miles", "英哩"},
		{"meters", "公尺"},
		{"feet", "英呎"},
		
		{"delete", "刪除"},
		{"addPoint", "新增點"},
		{"finish", "完成"},
		{"clear", "清除"},
		{"totalDistance", "總距離:"},
		
		{"km","公里"},
		{"m" ,"公尺"},
		{"cm","公分"},
		{"mi","英哩"},
		{"yd","碼"},
		{"ft","英呎"},
		
		{"clearButton","清除按鈕"},
		{"redlineTool", "紅線工具"},
		{"distanceTool", "距離工具"},
		{"circleTool", "圓形工具"},
		{"retangleTool", "矩形工具"},
		{"marqueeZoomTool", "選框縮放工具"}	
};
	  
	
	
}

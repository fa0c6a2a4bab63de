/*
 * Supplies the Simplified Chinese texts for the MAPVIEWER error codes, pan and zoom tooltips, unit
 * names and tool labels. ResourceBundle.getBundle picks this class for the zh_CN locale through
 * the class-name suffix. It reads getContents once and serves lookups from the resulting table,
 * falling back to parent bundles for keys absent here.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * Must stay public and constructible without arguments so that getBundle can create it by
 * reflection.
 */
public class Messages_zh_CN extends ListResourceBundle {
	/**
	 * Hands back the static array directly, and the loaded bundle keeps its own table built from
	 * it.
	 */
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Several source lines hold two or more rows, but the layout does not matter: each row only
	 * needs a String key followed by a non-null value. Example: with Locale.SIMPLIFIED_CHINESE,
	 * getString("km") returns "公里", and "kilometers" maps to the same text.
	 */
	static final Object[][] contents = {
			{ "MAPVIEWER-05500", "Oracle Maps 客户机内部错误。" },
			{ "MAPVIEWER-05501", "找不到地图平铺层。请检查地图平铺层名称和/或数据源名称。" },
			{ "MAPVIEWER-05502", "无法获取地图平铺层配置信息。" },
			{ "MAPVIEWER-05503", "FOI ID 不能为空值。" },
			{ "MAPVIEWER-05504", "未定义 MapViewer 服务器基础 URL。" },
			{ "MAPVIEWER-05505", "指定了错误的地图中心点。它应该是 MVSdoGeometry 点。" },
			{ "MAPVIEWER-05506", "缩放级别无效。" }, { "MAPVIEWER-05507", "地图平铺层名称不能为空值。 " },
			{ "MAPVIEWER-05508", "FOI ID 已被使用。请选取一个新的 ID。" },
			{ "MAPVIEWER-05509", "基于主题的 FOI 层名称已被使用。请选取一个新名称。" },
			{ "MAPVIEWER-05510", "找不到基于主题的 FOI 层。" },
			{ "MAPVIEWER-05511", "将请求发送到 MapViewer 服务器时出错。" }, { "MAPVIEWER-05512", "绘制的点不足。" },
			{ "MAPVIEWER-05513", "不是有效的直线或多边形类型的 MVSdoGeometry。" },
			{ "MAPVIEWER-05514", "在仅突出显示模式下必须有过滤几何形状。" },
			{ "MAPVIEWER-05516", "使用 Oracle Maps 的非 AJAX 远程处理时不支持同步远程调用。" },
			{ "MAPVIEWER-05517", "请求字符串对于 Oracle Maps 的非 AJAX 远程处理而言太长。" },
			{ "MAPVIEWER-05518", "尚未成功添加地图平铺层。" }, { "MAPVIEWER-05519", "一个或多个参数缺失或无效。" },
			{ "MAPVIEWER-05520", "几何形状 SRID 为空值。" },
			{ "MAPVIEWER-05521", "当禁用浏览器的内置 XMLHttp/XMLHttpRequest 时回调函数不能为空值。" },
			{ "MAPVIEWER-05522", "不支持客户端坐标系统转换。" },
			{ "MAPVIEWER-05523", "无法处理来自 MapViewer 服务器的响应。" },
			{ "MAPVIEWER-05524", "此主题的主题功能突出显示是禁用的。" },
			{ "MAPVIEWER-05525", "主题尚未添加到 MVMapView 实例。" },
			{ "MAPVIEWER-05526", "尚未初始化地图。请稍候重试。" }, { "MAPVIEWER-05527", "参数数据类型错误。" },
			{ "MAPVIEWER-05528", "地图平铺层具有不同的缩放级别定义。只会将稍后添加的地图平铺层添加到地图。" },
			{ "marqueeZoomHint", "单击矩形以放大!" }, { "panNWInfoTip", "向西北滚动" }, { "panNInfoTip", "向北滚动" },
			{ "panNEInfoTip", "向东北滚动" }, { "panWInfoTip", "向西滚动" }, { "panEInfoTip", "向东滚动" },
			{ "panSWInfoTip", "向西南滚动" }, { "panSInfoTip", "向南滚动" }, { "panSEInfoTip", "向东南滚动" },
			{ "panCenterInfoTip", "中心" }, { "sliderBarInfoTip", "单击以更改缩放级别" },
			{ "sliderInfoTip", "拖动以更改缩放级别" }, { "zoomInInfoTip", "放大" }, { "zoomOutInfoTip", "缩小" },
			{ "scaleBarInfoTip", "地图中心比例" }, { "kilometers", "公里" }, { "miles", "英里" }, { "meters", "米" },
			{ "feet", "英尺" }, { "delete", "删除" }, { "addPoint", "添加点" }, { "finish", "完成" },
			{ "clear", "清除" }, { "totalDistance", "总距离:" }, { "km", "公里" }, { "m", "米" }, { "cm", "厘米" },
			{ "mi", "英里" }, { "yd", "码" }, { "ft", "英尺" }, { "clearButton", "清除按钮" },
			{ "redlineTool", "红线工具" }, { "distanceTool", "距离工具" }, { "circleTool", "圆形工具" },
			{ "retangleTool", "矩形工具" }, { "marqueeZoomTool", "框选缩放工具" }, };
}

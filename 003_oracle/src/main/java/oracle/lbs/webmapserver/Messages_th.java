/*
 * Supplies the Thai texts for the web map server's error and status messages, keyed by the same 39
 * codes, 04501 to 04539, as the Swedish bundle. ListResourceBundle reads the table once, through
 * getContents, on the first lookup. Later getString or getObject calls are then answered from the
 * map it builds, so changes to an entry take effect only for bundles loaded afterwards.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle chooses this class for a Thai locale because of the "_th" suffix on the
 * Messages base name. Any code not listed here is looked up in the parent bundle that getBundle
 * chains, if there is one.
 */
public class Messages_th extends ListResourceBundle
{
  /**
   * Hands back the shared static array unchanged. There is no per-call copy.
   */
  public Object[][] getContents()
  {
    return contents;
  }
  
  /**
   * Rows are {code, text}, and null keys or values are rejected when the map is built. As in the
   * Swedish table, the texts for 04521 and 04529 onward carry no "[wms]" prefix. Codes 04531 and
   * 04539 share one sentence.
   */
  static final Object[][] contents = 
  {
    {"MAPVIEWER-04501", "[wms] ไม่มีพารามิเตอร์ LAYERS ที่ต้องการ"},
    {"MAPVIEWER-04502", "[wms] เกิดข้อผิดพลาดในการพาร์ซพารามิเตอร์ BBOX ที่ต้องการ ซึ่งมีค่า minx,miny,maxx,maxy"},
    {"MAPVIEWER-04503", "[wms] ไม่มีพารามิเตอร์ค่าจำนวนเต็ม WIDTH ที่ต้องการ"},
    {"MAPVIEWER-04504", "[wms] ไม่มีพารามิเตอร์ค่าจำนวนเต็ม HEIGHT ที่ต้องการ"},
    {"MAPVIEWER-04505", "[wms] เกิดข้อผิดพลาดในการพาร์ซพารามิเตอร์ค่าจำนวนเต็ม WIDTH"},
    {"MAPVIEWER-04506", "[wms] เกิดข้อผิดพลาดในการพาร์ซพารามิเตอร์ค่าจำนวนเต็ม HEIGHT"},
    {"MAPVIEWER-04507", "[wms] ไม่มีพารามิเตอร์ QUERY_LAYERS หรือ MV_THEMES ที่ต้องการ"},
    {"MAPVIEWER-04508", "[wms] ไม่มีพารามิเตอร์ SERVICE ที่ต้องการ"},
    {"MAPVIEWER-04509", "[wms] พารามิเตอร์ SERVICE มีค่าไม่ถูกต้อง"},
    {"MAPVIEWER-04510", "[wms] เกิดข้อผิดพลาดในการพาร์ซพารามิเตอร์ค่าจำนวนเต็ม FEATURE_COUNT"},
    {"MAPVIEWER-04511", "[wms] เกิดข้อผิดพลาดในการพาร์ซพารามิเตอร์ค่าจำนวนเต็ม X"},
    {"MAPVIEWER-04512", "[wms] เกิดข้อผิดพลาดในการพาร์ซพารามิเตอร์ค่าจำนวนเต็ม Y"},
    {"MAPVIEWER-04513", "[wms] ค่าของพารามิเตอร์ REQUEST ไม่ถูกต้อง"},
    {"MAPVIEWER-04514", "[wms] ไม่มีพารามิเตอร์ REQUEST ที่ต้องการ"},
    {"MAPVIEWER-04515", "[wms] เกิดข้อผิดพลาดในการพาร์ซพารามิเตอร์ SRS"},
    {"MAPVIEWER-04516", "[wms] เกิดข้อผิดพลาดกับรูปแบบตัวเลข ขณะพาร์ซพารามิเตอร์ SRS AUTO"},
    {"MAPVIEWER-04517", "[wms] BBOX มีค่า minx, miny, maxx, maxy ไม่ถูกต้อง"},
    {"MAPVIEWER-04518", "[wms] ค่า X หรือ Y ไม่ถูกต้อง"},
    {"MAPVIEWER-04519", "[wms] SRS ที่ระบุไม่ถูกต้อง"},
    {"MAPVIEWER-04520", "[wms] พารามิเตอร์ FORMAT ไม่ถูกต้อง"},
    {"MAPVIEWER-04521", "เลเยอร์ของ Oracle WMS แยกตามที่มาข้อมูล"},
    {"MAPVIEWER-04522", "[wms] ไม่มีที่มาข้อมูลที่กำหนดล่วงหน้า"},
    {"MAPVIEWER-04523", "[wms] เกิดข้อผิดพลาดในการพาร์ซพารามิเตอร์ค่าจำนวนเต็ม I"},
    {"MAPVIEWER-04524", "[wms] เกิดข้อผิดพลาดในการพาร์ซพารามิเตอร์ค่าจำนวนเต็ม J"},
    {"MAPVIEWER-04525", "[wms] เกิดข้อผิดพลาดในการพาร์ซพารามิเตอร์ CRS"},
    {"MAPVIEWER-04526", "[wms] CRS ที่ระบุไม่ถูกต้อง"},
    {"MAPVIEWER-04527", "[wms] เกิดข้อผิดพลาดกับรูปแบบตัวเลข ขณะพาร์ซพารามิเตอร์ CRS AUTO2"},
    {"MAPVIEWER-04528", "[wms] เลเยอร์ที่ส่งคำขอไม่ถูกต้อง"},
    {"MAPVIEWER-04529", "ไม่ได้ระบุตำแหน่งพิกเซลการจัดเรียง (I หรือ J) ในคำขอ GetFeatureInfo"},
    {"MAPVIEWER-04530", "ปิด Oracle Web Map Server"},
    {"MAPVIEWER-04531", "เกิดข้อผิดพลาดขณะประมวลผลพารามิเตอร์คำขอ"},
    {"MAPVIEWER-04532", "ไม่ได้ระบุเลเยอร์ในคำขอ GetTile หรือ GetFeatureInfo"},
    {"MAPVIEWER-04533", "ไม่ได้ระบุ TileMatrixSet ในคำขอ GetTile"},
    {"MAPVIEWER-04534", "ไม่ได้ระบุ TileMatrix ในคำขอ GetTile"},
    {"MAPVIEWER-04535", "ไม่ได้ระบุ TileRow ในคำขอ GetTile"},
    {"MAPVIEWER-04536", "ไม่ได้ระบุ TileCol ในคำขอ GetTile"},
    {"MAPVIEWER-04537", "ไม่ได้ระบุรูปแบบในคำขอ GetTile"},
    {"MAPVIEWER-04538", "ปิด Oracle Web Map Tile Server"},
    {"MAPVIEWER-04539", "เกิดข้อผิดพลาดขณะประมวลผลพารามิเตอร์คำขอ"}
    
  };
}

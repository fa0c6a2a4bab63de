/*
 * Tracks the tile counts of one zoom level during an admin task: total, processed and failed
 * tiles, the last tile position, and start and finish times. A progress is either built from
 * counts or parsed from a zoom_level element, and toXMLString writes the same attribute names
 * back, so the two form a round trip. The shared dateFormat is also used by TaskSchedule for its
 * times.
 */
package oracle.lbs.mapcache.admin;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

public class TaskProgress {
  int zoomLevel;
  long totalNumberOfTiles;
  private long processedNumberOfTiles;
  private long failedNumberOfTiles = 0;
  private Date startTime;
  private Date finishTime;
  /**
   * -1 means no tile position has been recorded; it stays -1 until setProcessInfo is called or the
   * element gives a valid value.
   */
  private long tileX = -1;
  private long tileY = -1;

  protected TaskProgress(int zoomLevel, long totalTileNumber,
      long processedTileNumber, long failedTileNumber) {
    this.zoomLevel = zoomLevel;
    this.totalNumberOfTiles = totalTileNumber;
    this.processedNumberOfTiles = processedTileNumber;
    this.failedNumberOfTiles = failedTileNumber;
  }

  /**
   * Each attribute is parsed on its own. A missing or malformed value makes the parse throw, and
   * the field keeps its default: 0 for the counts and level, null for the times, -1 for the tile
   * position.
   */
  protected TaskProgress(Element elem) {
    String str = elem.getAttribute("level");
    try {
      this.zoomLevel = Integer.parseInt(str);
    } catch (Exception e) {}
    
    str = elem.getAttribute("total_tile_number");
    try {
      this.totalNumberOfTiles = Long.parseLong(str);
    } catch (Exception e) {}
    
    str = elem.getAttribute("processed_tile_number");
    try {
      this.processedNumberOfTiles = Long.parseLong(str);
    } catch (Exception e) {}
    
    str = elem.getAttribute("failed_tile_number");
    try {
      this.failedNumberOfTiles = Long.parseLong(str);
    } catch (Exception e) {}
    
    // Times must match the pattern yyyy-MM-dd HH:mm:ss, e.g. 2000-01-31 08:05:00, or they stay
    // null.
    str = elem.getAttribute("start_time");
    if(str != null)
      try {
        this.startTime = TaskProgress.dateFormat.parse(str);
      } catch (Exception e) {}
    
    str = elem.getAttribute("stop_time");
    if(str != null)
      try {
        this.finishTime = TaskProgress.dateFormat.parse(str);
      } catch (Exception e) {}
    
    str = elem.getAttribute("tile_x");
    if (str != null) { 
      try {
        this.tileX = Long.parseLong(str);
      } catch (Exception e) {}
    }
    
    str = elem.getAttribute("tile_y");
    if (str != null) { 
      try {
        this.tileY = Long.parseLong(str);
      } catch (Exception e) {}
    }
  }
  
  public Date getStartTime() {
    return startTime;
  }
  public void setStartTime(Date time) {
    startTime = time;
  }
  public Date getFinishTime() {
    return finishTime;
  }
  public void setFinishTime(Date time) {
    finishTime = time;
  }  
  /**
   * The processed count is capped at the total, e.g. total 100 and number 120 store 100.
   */
  public synchronized void setProcessInfo(long number, long tx, long ty) {
    if(number > this.totalNumberOfTiles)
      number = this.totalNumberOfTiles;
    this.processedNumberOfTiles = number;
    tileX = tx; tileY = ty;
  }
  /**
   * Unlike setProcessInfo, this setter does not cap the count at the total.
   */
  public synchronized void setProcessedTileNumber(long number) {
    this.processedNumberOfTiles = number;
  }
  public long getProcessedTileNumber() {
    return this.processedNumberOfTiles;
  }
  public synchronized void setFailedTileNumber(long number) {
    this.failedNumberOfTiles = number;
  }
  public long getFailedTileNumber() {
    return this.failedNumberOfTiles;
  }
  public long getTotalTileNumber() {
    return this.totalNumberOfTiles;
  }
  public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  /**
   * Start and stop times are written only when set, so a null time stays null after parsing again,
   * e.g. level 3 with no times gives only the level, count and tile attributes.
   */
  public String toXMLString() {
    return "<zoom_level level=\"" + zoomLevel + "\" total_tile_number=\"" + totalNumberOfTiles + 
        "\" processed_tile_number=\"" + processedNumberOfTiles + 
        "\" failed_tile_number=\"" + failedNumberOfTiles + 
        "\" tile_x=\"" + tileX + 
        "\" tile_y=\"" + tileY + 
       "\" " +
      (startTime != null ? "start_time=\"" + dateFormat.format(startTime) + "\" " : "") + 
      (finishTime != null ? "stop_time=\"" + dateFormat.format(finishTime) + "\"" : "" ) + "/>";
  }
  public long getTileX() {
    return this.tileX;
  }
  public long getTileY() {
    return this.tileY;
  }
}

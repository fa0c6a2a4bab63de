package oracle.lbs.mapcache.tms;

/**
 * One parsed TMS request. Only the type field is meaningful for non-tile requests, as toString
 * shows.
 */
public class TMSRequest
{
  /**
   * Kept outside the 0..3 range used by the valid request types.
   */
  public static final int REQ_INVALID = 999;
  public static final int REQ_ROOT = 0;
  public static final int REQ_LIST_TILEMAPS = 1;
  public static final int REQ_DESC_TILEMAP = 2;
  public static final int REQ_TILE = 3;

  /**
   * Values of the req parameter; the same literals appear in the generated hrefs
   * "req=list_tilemaps" and "req=desc_tilemap".
   */
  public static String LIST_TILEMAPS = "list_tilemaps";
  public static String DESC_TILEMAP = "desc_tilemap";

  // Request type
  private int type;
  
  private String dataSrc;
  private String tileMapName;
  /**
   * zoomLevel, tileX and tileY stay 0 until set.
   */
  private int zoomLevel;
  private long tileX;
  private long tileY;
  // image format, PNG by default
  private String format = "png";
  /**
   * @return the type
   */
  public int getType()
  {
    return type;
  }

  /**
   * @param type
   *          the type to set
   */
  public void setType(int type)
  {
    this.type = type;
  }


  /**
   * @return the dataSrc
   */
  public String getDataSrc()
  {
    return dataSrc;
  }

  /**
   * @param dataSrc the dataSrc to set
   */
  public void setDataSrc(String dataSrc)
  {
    this.dataSrc = dataSrc;
  }

  /**
   * @return the tileMapName
   */
  public String getTileMapName()
  {
    return tileMapName;
  }

  /**
   * @param tileMapName
   *          the tileMapName to set
   */
  public void setTileMapName(String tileMapName)
  {
    this.tileMapName = tileMapName;
  }

  /**
   * @return the tileX
   */
  public long getTileX()
  {
    return tileX;
  }

  /**
   * @param tileX
   *          the tileX to set
   */
  public void setTileX(long tileX)
  {
    this.tileX = tileX;
  }

  /**
   * @return the tileY
   */
  public long getTileY()
  {
    return tileY;
  }

  /**
   * @param tileY
   *          the tileY to set
   */
  public void setTileY(long tileY)
  {
    this.tileY = tileY;
  }

  /**
   * @return the zoomLevel
   */
  public int getZoomLevel()
  {
    return zoomLevel;
  }

  /**
   * @param zoomLevel
   *          the zoomLevel to set
   */
  public void setZoomLevel(int zoomLevel)
  {
    this.zoomLevel = zoomLevel;
  }

  public String getFormat()
  {
    return format;
  }

  public void setFormat(String format)
  {
    this.format = format;
  }
  
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // A list request prints as "list_tiles", not as its req value. Any type other than 0..3 prints
    // "invalid".
    String typeStr = type == REQ_TILE?"tile":(
        type == REQ_LIST_TILEMAPS?"list_tiles":(
        type==REQ_DESC_TILEMAP?"desc_tilemap":
        (type==REQ_ROOT?"root":"invalid")));
    sb.append("TMS request: type=" + typeStr);
    // Name, zoom level and tile indexes are appended only for tile requests.
    if (type == REQ_TILE)
      sb.append(" : name=" + tileMapName+ " : zoom-level=" + zoomLevel + " : tileX=" + tileX + " : tileY=" + tileY);

    return sb.toString();
  }
}

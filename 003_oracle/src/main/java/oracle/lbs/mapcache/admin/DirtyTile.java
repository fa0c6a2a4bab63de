/*
 * Holds one tile that is marked dirty: its data source, tile layer, table, zoom level, mesh
 * position and bounding box, plus an optional clear flag and refresh and clear status strings. All
 * values are set through the constructors and only read back, except the id, which also has a
 * setter.
 */
package oracle.lbs.mapcache.admin;

public class DirtyTile {

  /**
   * Stays 0 when built with the shorter constructor, until setId assigns it.
   */
  private long id;
  private String dataSource;
  private String tileLayerName;
  private String tableName;
  private int zoomLevel;
  /**
   * The mesh position and the min and max bounds are stored as given; no check ties them together
   * or requires min to be below max.
   */
  private long meshX = 0;
  private long meshY = 0;
  private double minx = 0;
  private double miny = 0;
  private double maxx = 0;
  private double maxy = 0;
  /**
   * The shorter constructor leaves this false and both status strings null.
   */
  private boolean mbr_to_clear = false;
  private String refStatus = null;
  private String clrStatus = null;
  
  public DirtyTile() {
  }
  
  /**
   * Suits a tile that has no id yet; the id can be set later with setId.
   */
  public DirtyTile(String _dataSource, String _tileLayerName, String _tableName, int _zoomLevel, 
      long _meshX,  long _meshY, 
      double _minx, double _miny, double _maxx, double _maxy) {
    dataSource = _dataSource;
    tileLayerName = _tileLayerName;
    tableName = _tableName;
    zoomLevel = _zoomLevel;
    meshX = _meshX;
    meshY = _meshY;
    minx = _minx; miny = _miny; maxx = _maxx; maxy = _maxy;
  }

  /**
   * Sets every field, including the id, the clear flag and both status strings.
   */
  public DirtyTile(long _id, String _dataSource, String _tileLayerName, String _tableName, int _zoomLevel, 
      long _meshX,  long _meshY, 
      double _minx, double _miny, double _maxx, double _maxy, boolean _mbr_to_clear, String _refStatus, String _clrStatus) {
    id = _id;
    dataSource = _dataSource;
    tileLayerName = _tileLayerName;
    tableName = _tableName;
    zoomLevel = _zoomLevel;
    meshX = _meshX;
    meshY = _meshY;
    minx = _minx; miny = _miny; maxx = _maxx; maxy = _maxy;
    mbr_to_clear = _mbr_to_clear;
    refStatus = _refStatus;
    clrStatus = _clrStatus;
  }

  public void setId(long _id) {
    id = _id;
  }
  
  public long getId() {
    return id;
  }

  public String getDataSource() {
    return dataSource;
  }

  public String getTileLayerName() {
    return tileLayerName;
  }

  public String getTableName() {
    return tableName;
  }

  public int getZoomLevel() {
    return zoomLevel;
  }

  public long getMeshX() {
    return meshX;
  }

  public long getMeshY() {
    return meshY;
  }

  public double getMinX() {
    return minx;
  }

  public double getMinY() {
    return miny;
  }

  public double getMaxX() {
    return maxx;
  }

  public double getMaxY() {
    return maxy;
  }
  
  public boolean isMBRToClear() {
    return mbr_to_clear;
  }
  
  public String getRefreshStatus() {
    return refStatus;
  }
  
  public String getClearStatus() {
    return clrStatus;
  }
  
}

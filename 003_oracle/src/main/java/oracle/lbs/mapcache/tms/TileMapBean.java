/*
 * Holds the description of one tile map as plain properties: each setter stores the given value or
 * object reference as it is, and each getter returns it, with no checks or copies. Only the tile
 * image size has a default, 256 by 256 pixels; every other property stays null until it is set.
 */
package oracle.lbs.mapcache.tms;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * One tile map of the TMS front end (a tile layer as TMS 1.0.0 describes it): title, links, format,
 * bounding box, origin, SRS, tile size and its tile sets.
 */
public class TileMapBean {
  private String title;
  private String abstractText;
  private String tileMapName;
  private String dataSource;
  private String href;
  private String extension;
  private String mimeType;
  /**
   * The rectangle, the origin and the list are kept by reference, so later changes to the passed
   * objects show through the getters.
   */
  private Rectangle2D boundingBox;
  private Point2D origin;
  private String srs;
  /**
   * The defaults hold only while the setters are never called; a 0 or negative size passed to a
   * setter is stored as it is.
   */
  private int tileImageWidth = 256;
  private int tileImageHeight = 256;
  /**
   * Null until setTileSets is called; after that the getter returns the caller's own list.
   */
  private List<TileSet> tileSets;

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void setAbstractText(String abstractText) {
    this.abstractText = abstractText;
  }

  public String getAbstractText() {
    return abstractText;
  }

  public void setTileMapName(String tileMapName) {
    this.tileMapName = tileMapName;
  }

  public String getTileMapName() {
    return tileMapName;
  }

  public void setDataSource(String dataSource) {
    this.dataSource = dataSource;
  }

  public String getDataSource() {
    return dataSource;
  }

  public void setHref(String href) {
    this.href = href;
  }

  public String getHref() {
    return href;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  public String getExtension() {
    return extension;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  public String getMimeType() {
    return mimeType;
  }

  public void setBoundingBox(Rectangle2D boundingBox) {
    this.boundingBox = boundingBox;
  }

  public Rectangle2D getBoundingBox() {
    return boundingBox;
  }

  public void setOrigin(Point2D origin) {
    this.origin = origin;
  }

  public Point2D getOrigin() {
    return origin;
  }

  public void setSrs(String srs) {
    this.srs = srs;
  }

  public String getSrs() {
    return srs;
  }

  public void setTileImageWidth(int tileImageWidth) {
    this.tileImageWidth = tileImageWidth;
  }

  public int getTileImageWidth() {
    return tileImageWidth;
  }

  public void setTileImageHeight(int tileImageHeight) {
    this.tileImageHeight = tileImageHeight;
  }

  public int getTileImageHeight() {
    return tileImageHeight;
  }

  public void setTileSets(List<TileSet> tileSets) {
    this.tileSets = tileSets;
  }

  public List<TileSet> getTileSets() {
    return tileSets;
  }
}

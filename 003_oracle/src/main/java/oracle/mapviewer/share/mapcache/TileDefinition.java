/*
 * Immutable description of one requested tile, filled in entirely by the constructor and read
 * through getters. The image size getters return the constructor's width and height. The bounds
 * rectangle is stored as given, so it stays shared with the caller.
 */
package oracle.mapviewer.share.mapcache;

import java.awt.geom.Rectangle2D;

/**
 * A tile that a map source adapter is asked for: its zoom level, mesh position, bounds, size in
 * pixels, image format code (7 GIF, 14 PNG, 22 JPG) and the URL of the server that makes it.
 */
public class TileDefinition {
  private final int zoomLevel;
  private final int meshX;
  private final int meshY;
  private final Rectangle2D bounds;
  private final int width;
  private final int height;
  private final int imageFormat;
  private final String serverURL;

  public TileDefinition(int zoomLevel, int meshX, int meshY, Rectangle2D bounds, int width,
      int height, int imageFormat, String serverURL) {
    this.zoomLevel = zoomLevel;
    this.meshX = meshX;
    this.meshY = meshY;
    this.bounds = bounds;
    this.width = width;
    this.height = height;
    this.imageFormat = imageFormat;
    this.serverURL = serverURL;
  }

  public int getZoomLevel() {
    return zoomLevel;
  }

  public int getMeshX() {
    return meshX;
  }

  public int getMeshY() {
    return meshY;
  }

  public Rectangle2D getBounds() {
    return bounds;
  }

  public int getImageWidth() {
    return width;
  }

  public int getImageHeight() {
    return height;
  }

  public int getImageFormat() {
    return imageFormat;
  }

  public String getServerURL() {
    return serverURL;
  }
}

/*
 * Records which raster carries a bitmap mask, which layers it covers, and the pixel values its 0
 * and 1 bits become, each field with a plain getter and setter.
 */
package oracle.mapviewer.share;

import java.io.Serializable;

/**
 * A bitmap mask of a raster theme: the raster (id and raster data table) that holds the mask, the
 * layers it applies to, and the pixel values that mask bits 0 and 1 map to.
 */
public class GeoRasterBitmapMask implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Stays -1 until setRasterId is called.
   */
  private int rasterId = -1;
  private String rasterDataTableName;
  private int[] layers;
  private int zeroMapping;
  /**
   * Bit 1 maps to 255 and bit 0 maps to 0 (the int default) until they are set.
   */
  private int oneMapping = 255;

  public int getRasterId() {
    return rasterId;
  }

  public void setRasterId(int rasterId) {
    this.rasterId = rasterId;
  }

  public String getRasterDataTableName() {
    return rasterDataTableName;
  }

  public void setRasterDataTableName(String name) {
    this.rasterDataTableName = name;
  }

  public int[] getLayers() {
    return layers;
  }

  public void setLayers(int[] layers) {
    // Keeps the caller's array itself, so later changes to it show through getLayers.
    this.layers = layers;
  }

  public int getZeroMapping() {
    return zeroMapping;
  }

  public void setZeroMapping(int zeroMapping) {
    this.zeroMapping = zeroMapping;
  }

  public int getOneMapping() {
    return oneMapping;
  }

  public void setOneMapping(int oneMapping) {
    this.oneMapping = oneMapping;
  }
}

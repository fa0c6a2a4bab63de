/*
 * Plain holder of one tile set's URL, units per pixel and order, filled by setters and read by
 * getters without checks.
 */
package oracle.lbs.mapcache.tms;

/**
 * One zoom level of a TMS tile map: its URL, units per pixel and order.
 */
public class TileSet {
  private String href;
  /**
   * Both numbers stay 0 until set.
   */
  private double unitsPerPixel;
  private int order;

  public void setHref(String href) {
    this.href = href;
  }

  public String getHref() {
    return href;
  }

  public void setUnitsPerPixel(double unitsPerPixel) {
    this.unitsPerPixel = unitsPerPixel;
  }

  public double getUnitsPerPixel() {
    return unitsPerPixel;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public int getOrder() {
    return order;
  }
}

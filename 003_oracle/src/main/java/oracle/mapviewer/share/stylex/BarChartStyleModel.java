/*
 * Settings of a bar chart style, which toXMLString writes as an AdvancedStyle definition; the bars
 * reuse the pie slice type for their attribute names and colors.
 */
package oracle.mapviewer.share.stylex;


import oracle.mapviewer.share.style.StyleModel;

/**
 * A bar chart style: the size of a chart in pixels, the bars with their colors (as slices) and
 * the value range the bar heights show.
 */
public class BarChartStyleModel extends StyleModel {
  private static final long serialVersionUID = 1L;

  protected int width = 20;
  protected int height = 20;
  protected PieSliceInfo[] bars;
  protected double minValue = 0;
  /**
   * NaN means there is no shared scale: the definition carries share_scale, min_value and
   * max_value only when a maximum is set.
   */
  protected double maxValue = Double.NaN;

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public PieSliceInfo[] getBars() {
    return bars;
  }

  public void setBars(PieSliceInfo[] bars) {
    this.bars = bars;
  }

  public double getMinValue() {
    return minValue;
  }

  public void setMinValue(double minValue) {
    this.minValue = minValue;
  }

  public double getMaxValue() {
    return maxValue;
  }

  public void setMaxValue(double maxValue) {
    this.maxValue = maxValue;
  }

  public int getType() {
    return ADVANCED;
  }

  public String toXMLString() {
    // Bars are written by the pie chart's slice writer, and each PieSlice element becomes a Bar
    // element with the same name and color attributes; a null bars array writes no bars.
    return "<?xml version=\"1.0\" ?>\n<AdvancedStyle>\n<BarChartStyle width=\"" + width
        + "\" height=\"" + height + "\"" + (Double.isNaN(maxValue) ? "" : " share_scale=\"true\" min_value=\""
        + minValue + "\" max_value=\"" + maxValue + "\"") + ">"
        + PieChartStyleModel.slicesXML(bars).replace("<PieSlice", "<Bar")
        + "\n</BarChartStyle>\n</AdvancedStyle>";
  }

}

package oracle.mapviewer.share.stylex;


import java.awt.Color;
import oracle.mapviewer.share.style.StyleUtils;

/**
 * A variable pie chart style: pie charts whose radius grows for each bucket, from a start radius
 * by an increment.
 */
public class VariablePieChartStyleModel extends AbstractBucketStyleModel {
  private static final long serialVersionUID = 1L;

  protected int numSlices = 0;
  protected PieSliceInfo[] pieSlices;
  protected Color strokeColor;
  protected double startRadius = 8;
  protected double increment = 2;
  protected String radiusUnit = "px";

  public VariablePieChartStyleModel() {
  }

  public VariablePieChartStyleModel(BucketSeries buckets) {
    super(buckets);
  }

  public int getNumSlices() {
    return numSlices;
  }

  public void setNumSlices(int numSlices) {
    this.numSlices = numSlices;
  }

  public PieSliceInfo[] getPieSlices() {
    return pieSlices;
  }

  public void setPieSlices(PieSliceInfo[] pieSlices) {
    this.pieSlices = pieSlices;
  }

  public Color getStrokeColor() {
    return strokeColor;
  }

  public void setStrokeColor(Color strokeColor) {
    this.strokeColor = strokeColor;
  }

  public double getStartRadius() {
    return startRadius;
  }

  public double getIncrement() {
    return increment;
  }

  public String getRadiusUnit() {
    return radiusUnit;
  }

  public void setRadiusUnit(String radiusUnit) {
    this.radiusUnit = radiusUnit;
  }

  public void setStartRadius(int startRadius) {
    this.startRadius = startRadius;
  }

  public void setIncrement(int increment) {
    this.increment = increment;
  }

  public double getDoubleStartRadius() {
    return startRadius;
  }

  public double getDoubleIncrement() {
    return increment;
  }

  /** The start radius and increment (width and height of the size) with their unit. */
  public void setSizes(oracle.mapviewer.share.SizeDefinition2D sizes) {
    startRadius = sizes.getWidth();
    increment = sizes.getHeight();
    radiusUnit = sizes.getUnit();
  }

  public String toXMLString() {
    return toXMLString("VariablePieChartStyle", " startradius=\"" + startRadius + radiusUnit
        + "\" increment=\"" + increment + radiusUnit + "\"" + (strokeColor == null ? "" : " stroke=\"" + StyleUtils.getHexidecimalString(strokeColor) + "\"")
        + (strokeColor == null || strokeColor.getAlpha() == 255 ? "" : " stroke-opacity=\"" + strokeColor.getAlpha() + "\""),
        PieChartStyleModel.slicesXML(pieSlices));
  }

}

/*
 * Settings of a variable marker bucket style: the base marker name, and a start size and increment
 * that share one unit, stored as doubles. They are set either one by one as whole numbers or
 * together through setSizes, and toXMLString writes them with the buckets.
 */
package oracle.mapviewer.share.stylex;


/**
 * A variable marker style: a base marker drawn larger for each bucket, from a start size by an
 * increment.
 */
public class VariableMarkerStyleModel extends AbstractBucketStyleModel {
  private static final long serialVersionUID = 1L;

  protected String baseMarkerName;
  protected double startSize = 8;
  protected double increment = 2;
  protected String sizesUnit = "px";

  public VariableMarkerStyleModel() {
  }

  public VariableMarkerStyleModel(BucketSeries buckets) {
    super(buckets);
  }

  public String getBaseMarkerName() {
    return baseMarkerName;
  }

  public void setBaseMarkerName(String baseMarkerName) {
    this.baseMarkerName = baseMarkerName;
  }

  public double getStartSize() {
    return startSize;
  }

  public double getIncrement() {
    return increment;
  }

  public String getSizesUnit() {
    return sizesUnit;
  }

  public void setSizesUnit(String sizesUnit) {
    this.sizesUnit = sizesUnit;
  }

  /**
   * Takes only whole numbers; setSizes can set fractional values.
   */
  public void setStartSize(int startSize) {
    this.startSize = startSize;
  }

  public void setIncrement(int increment) {
    this.increment = increment;
  }

  public double getDoubleStartSize() {
    return startSize;
  }

  public double getDoubleIncrement() {
    return increment;
  }

  /** The start size and increment (width and height of the size) with their unit. */
  public void setSizes(oracle.mapviewer.share.SizeDefinition2D sizes) {
    // The pair's width is read as the start size and its height as the increment, so 8, 2 and px
    // give a start size of 8px that grows by 2px.
    startSize = sizes.getWidth();
    increment = sizes.getHeight();
    sizesUnit = sizes.getUnit();
  }

  public String toXMLString() {
    // Each size carries the unit, so the defaults write startsize="8.0px" and increment="2.0px".
    return toXMLString("VariableMarkerStyle", (baseMarkerName == null ? "" : " basemarker=\""
        + baseMarkerName + "\"") + " startsize=\"" + startSize + sizesUnit + "\" increment=\""
        + increment + sizesUnit + "\"", "");
  }

}

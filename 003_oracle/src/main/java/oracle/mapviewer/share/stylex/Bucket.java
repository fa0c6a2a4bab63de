/*
 * Decides whether one attribute value belongs to a bucket. Membership is by list when values is
 * set, and otherwise by a half-open numeric range. The bucket also carries the style names and the
 * resolved render style for its features.
 */
package oracle.mapviewer.share.stylex;


/**
 * A bucket of a bucket style: the values it takes in (a range [low, high) of numbers, or a list of
 * values), its label, and the styles that render and label the features in it (by name, and once
 * resolved, the style itself).
 */
public class Bucket implements java.io.Serializable, Cloneable {
  private static final long serialVersionUID = 1L;

  protected String label;
  /**
   * Infinite defaults make an unbounded bucket take every number; BucketSeries leaves infinite
   * bounds out of the definition.
   */
  protected double low = Double.NEGATIVE_INFINITY;
  protected double high = Double.POSITIVE_INFINITY;
  /**
   * When this is not null, the list alone decides membership and low and high are ignored.
   */
  protected String[] values;
  protected String renderStyleName;
  protected String labelStyleName;
  protected Object renderStyle;

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public double getLow() {
    return low;
  }

  public void setLow(double low) {
    this.low = low;
  }

  public double getHigh() {
    return high;
  }

  public void setHigh(double high) {
    this.high = high;
  }

  public String[] getValues() {
    return values;
  }

  public void setValues(String[] values) {
    this.values = values;
  }

  public String getRenderStyleName() {
    return renderStyleName;
  }

  public void setRenderStyleName(String renderStyleName) {
    this.renderStyleName = renderStyleName;
  }

  public String getLabelStyleName() {
    return labelStyleName;
  }

  public void setLabelStyleName(String labelStyleName) {
    this.labelStyleName = labelStyleName;
  }

  public Object getRenderStyle() {
    return renderStyle;
  }

  public void setRenderStyle(Object renderStyle) {
    this.renderStyle = renderStyle;
  }

  /** Whether the value falls in the bucket: one of its values, or else in its range. */
  public boolean contains(Object value) {
    if (value == null)
      return false;
    if (values != null) {
      // Case is ignored, and the value is trimmed but the stored entries are not, so " Red "
      // matches "red" but not " red".
      for (String v : values)
        if (v.equalsIgnoreCase(value.toString().trim()))
          return true;
      return false;
    }
    double d;
    try {
      // Numbers are used as they are, and other values are parsed from their trimmed text; text
      // that is not a number puts the value in no bucket.
      d = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
    } catch (NumberFormatException e) {
      return false;
    }
    // Low is inclusive and high is exclusive: with low 10 and high 20, the value 10 is in the
    // bucket and 20 is not.
    return d >= low && d < high;
  }

  public Object clone() {
    try {
      // A shallow copy: it shares the values array and the resolved render style with the
      // original.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }

}

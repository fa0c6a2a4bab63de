/*
 * An ordered list of buckets for one bucket style, with the fallback styles for values that no
 * bucket takes. findBucket scans the buckets in insertion order, so the order is part of the
 * meaning. clone copies each bucket so that the copies can be edited apart, and toXMLString writes
 * the Buckets element that AbstractBucketStyleModel embeds.
 */
package oracle.mapviewer.share.stylex;


import java.util.ArrayList;

/**
 * The buckets of a bucket style, in order, with the styles for the values that fall in none.
 */
public class BucketSeries implements java.io.Serializable, Cloneable {
  private static final long serialVersionUID = 1L;

  protected String defaultRenderStyleName;
  protected String defaultLabelStyleName;
  protected Object defaultRenderStyle;

  /**
   * Insertion order is kept, and it decides which bucket wins when ranges or lists overlap.
   */
  protected ArrayList<Bucket> buckets = new ArrayList<>();

  public String getDefaultRenderStyleName() {
    return defaultRenderStyleName;
  }

  public void setDefaultRenderStyleName(String defaultRenderStyleName) {
    this.defaultRenderStyleName = defaultRenderStyleName;
  }

  public String getDefaultLabelStyleName() {
    return defaultLabelStyleName;
  }

  public void setDefaultLabelStyleName(String defaultLabelStyleName) {
    this.defaultLabelStyleName = defaultLabelStyleName;
  }

  public Object getDefaultRenderStyle() {
    return defaultRenderStyle;
  }

  public void setDefaultRenderStyle(Object defaultRenderStyle) {
    this.defaultRenderStyle = defaultRenderStyle;
  }

  public void addBucket(Bucket b) {
    buckets.add(b);
  }

  public int size() {
    return buckets.size();
  }

  public Bucket getBucket(int i) {
    return buckets.get(i);
  }

  /**
   * Returns the live list, so changes made through it change this series.
   */
  public ArrayList<Bucket> getBuckets() {
    return buckets;
  }

  /** The first bucket that holds the value, or null. */
  public Bucket findBucket(Object value) {
    // The first match wins: with buckets [0,10) and [5,20), the value 7 goes to the first one. A
    // null value or an unmatched value gives null.
    for (Bucket b : buckets)
      if (b.contains(value))
        return b;
    return null;
  }

  /** A copy with copies of the buckets. */
  public Object clone() {
    try {
      BucketSeries s = (BucketSeries) super.clone();
      // A fresh list stops the copy from sharing the original's list; the default style names and
      // the resolved default style are still shared.
      s.buckets = new ArrayList<>();
      for (Bucket b : buckets)
        s.buckets.add((Bucket) b.clone());
      return s;
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }

  /** The Buckets element of the style definition. */
  public String toXMLString() {
    StringBuilder sb = new StringBuilder("<Buckets");
    if (defaultRenderStyleName != null)
      sb.append(" default_style=\"").append(defaultRenderStyleName).append("\"");
    if (defaultLabelStyleName != null)
      sb.append(" default_label_style=\"").append(defaultLabelStyleName).append("\"");
    sb.append(">");
    for (int i = 0; i < buckets.size(); i++) {
      Bucket b = buckets.get(i);
      // seq is the bucket's position in the list, and only the label goes through entity escaping;
      // style names are written as given.
      String common = " seq=\"" + i + "\"" + (b.getLabel() == null ? "" : " label=\""
          + oracle.mapviewer.share.XMLUtil.replaceXMLEntities(b.getLabel()) + "\"")
          + (b.getRenderStyleName() == null ? "" : " style=\"" + b.getRenderStyleName() + "\"")
          + (b.getLabelStyleName() == null ? "" : " label_style=\"" + b.getLabelStyleName() + "\"");
      // List buckets become CollectionBucket elements with the values joined by commas, so a and b
      // give a,b. Range buckets become RangedBucket elements with each infinite bound left out, so
      // a bucket from 10 to infinity writes only low="10.0".
      if (b.getValues() != null)
        sb.append("\n<CollectionBucket").append(common).append(">")
            .append(oracle.mapviewer.share.XMLUtil.replaceXMLEntities(String.join(",", b.getValues())))
            .append("</CollectionBucket>");
      else
        sb.append("\n<RangedBucket").append(common)
            .append(Double.isInfinite(b.getLow()) ? "" : " low=\"" + b.getLow() + "\"")
            .append(Double.isInfinite(b.getHigh()) ? "" : " high=\"" + b.getHigh() + "\"").append("/>");
    }
    return sb.append("\n</Buckets>").toString();
  }

}

/*
 * Base for advanced styles that sort features into buckets: it owns a BucketSeries that is never
 * null after construction, copies that series on clone, and wraps each subclass's element in the
 * shared AdvancedStyle definition.
 */
package oracle.mapviewer.share.stylex;


import oracle.mapviewer.share.style.StyleModel;

/**
 * An advanced style whose features are put in buckets by an attribute value, each bucket with its
 * own style.
 */
public abstract class AbstractBucketStyleModel extends StyleModel {
  private static final long serialVersionUID = 1L;


  protected BucketSeries bucketSeries;

  protected AbstractBucketStyleModel() {
    this(new BucketSeries());
  }

  protected AbstractBucketStyleModel(BucketSeries bucketSeries) {
    // A null series is replaced by an empty one, so getBucketSeries and toXMLString need no null
    // check.
    this.bucketSeries = bucketSeries == null ? new BucketSeries() : bucketSeries;
  }

  public int getType() {
    return ADVANCED;
  }

  public BucketSeries getBucketSeries() {
    return bucketSeries;
  }

  /** A copy with its own buckets. */
  public Object clone() {
    AbstractBucketStyleModel m = (AbstractBucketStyleModel) super.clone();
    // Without this line, the copy would share the original's bucket list and edit it.
    m.bucketSeries = (BucketSeries) bucketSeries.clone();
    return m;
  }

  /** The definition: AdvancedStyle holding the element with the attributes and the buckets. */
  protected String toXMLString(String element, String attributes, String inner) {
    // The attributes must begin with a space; the inner text goes before the Buckets element.
    return "<?xml version=\"1.0\" ?>\n<AdvancedStyle>\n<" + element + attributes + ">" + inner
        + bucketSeries.toXMLString() + "\n</" + element + ">\n</AdvancedStyle>";
  }

}

/*
 * A plain bucket style: its definition is a bare BucketStyle element holding the buckets, and each
 * bucket's own style names choose how its features are drawn.
 */
package oracle.mapviewer.share.stylex;


/**
 * A bucket style: each bucket names the style of its features.
 */
public class BucketStyleModel extends AbstractBucketStyleModel {
  private static final long serialVersionUID = 1L;


  public BucketStyleModel() {
  }

  public BucketStyleModel(BucketSeries buckets) {
    super(buckets);
  }

  public String toXMLString() {
    return toXMLString("BucketStyle", "", "");
  }

}

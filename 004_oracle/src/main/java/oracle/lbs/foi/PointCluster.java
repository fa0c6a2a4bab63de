/*
 * Accumulates the points of one cluster as running sums and a count, so that its centre is their
 * mean; the feature of the first point represents the whole cluster.
 */
package oracle.lbs.foi;

import oracle.sdovis.StyledFeature;

/**
 * The points of one cell of a PointClusterBuilder grid: their count and centre. The first
 * point's feature stands for the cluster; a cluster of several points is drawn with the
 * cluster style.
 */
public class PointCluster {

  /**
   * Sums rather than a mean let single points and whole clusters be added in constant time; count
   * starts at 1, so the centre never divides by zero.
   */
  private double sumX, sumY;
  private int count;
  private final StyledFeature feature;
  private String styleName = null;

  public PointCluster(double x, double y, StyledFeature sf) {
    sumX = x;
    sumY = y;
    count = 1;
    feature = sf;
  }

  public void addPoint(double x, double y) {
    sumX += x;
    sumY += y;
    count++;
  }

  /** Takes in the points of another cluster. */
  public void addCluster(PointCluster other) {
    // Only the other cluster's sums and count are taken; its feature and style name are dropped.
    sumX += other.sumX;
    sumY += other.sumY;
    count += other.count;
  }

  public double getClusterX() {
    // Points (0, 0) and (2, 4) give sums (2, 4) and count 2, so the centre is (1, 2).
    return sumX / count;
  }

  public double getClusterY() {
    return sumY / count;
  }

  public int getPointCount() {
    return count;
  }

  public void setStyleName(String styleName) {
    this.styleName = styleName;
  }

  public StyledFeature getStyledFeature() {
    // A single-point cluster keeps its own style; otherwise the style is written onto the feature
    // object itself and stays there.
    if (count > 1 && styleName != null)
      feature.setFeatureStyleName(styleName);
    return feature;
  }
}

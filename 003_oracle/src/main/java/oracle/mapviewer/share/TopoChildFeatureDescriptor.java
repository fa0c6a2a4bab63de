/*
 * Holds the two int ids of one child feature, which TopoFeatureDescriptor.toXML writes as the
 * attributes of a child_feature element.
 */
package oracle.mapviewer.share;

/** A child feature of a topology feature: its layer id and feature id. */
public class TopoChildFeatureDescriptor {
  private final int layerId;
  private final int featureId;

  public TopoChildFeatureDescriptor(int layerId, int featureId) {
    this.layerId = layerId;
    this.featureId = featureId;
  }

  public int getLayerId() {
    return layerId;
  }

  public int getFeatureId() {
    return featureId;
  }
}

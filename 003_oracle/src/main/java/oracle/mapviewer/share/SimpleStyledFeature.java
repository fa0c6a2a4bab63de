/*
 * Extends SimpleFeature with the names of the styles that render and label the feature, the
 * attribute columns each style reads, and its group's feature descriptor. All are null until set,
 * and arrays are stored as given, without copies.
 */
package oracle.mapviewer.share;

/**
 * A feature with the styles that render and label it and the attribute columns that those styles
 * read; its feature type is the descriptor of its group, or null.
 */
public class SimpleStyledFeature extends SimpleFeature {
  private static final long serialVersionUID = 1L;

  private FeatureDescriptor featureType;
  private String renderingStyleName;
  /**
   * Names the attribute columns that the rendering style reads, kept as the caller's array itself.
   */
  private String[] renderingColumns;
  private String labelingStyleName;
  /**
   * Filled by setLabeingColumns. It and the labeling style name are set independently, and each
   * stays null until set.
   */
  private String[] labelingColumns;

  public FeatureDescriptor getFeatureType() {
    return featureType;
  }

  public void setFeatureType(FeatureDescriptor featureType) {
    this.featureType = featureType;
  }

  public String getRenderingStyleName() {
    return renderingStyleName;
  }

  public void setRenderingStyleName(String renderingStyleName) {
    this.renderingStyleName = renderingStyleName;
  }

  public String[] getRenderingColumns() {
    return renderingColumns;
  }

  public void setRenderingColumns(String[] renderingColumns) {
    this.renderingColumns = renderingColumns;
  }

  public String getLabelingStylename() {
    return labelingStyleName;
  }

  public void setLabelingStylename(String labelingStyleName) {
    this.labelingStyleName = labelingStyleName;
  }

  public String[] getLabelingColumns() {
    return labelingColumns;
  }

  public void setLabeingColumns(String[] labelingColumns) {
    this.labelingColumns = labelingColumns;
  }
}

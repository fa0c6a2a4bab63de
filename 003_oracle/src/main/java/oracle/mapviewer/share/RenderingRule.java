/*
 * Holds one rendering rule of a map request's theme as a serializable bean. It covers the main
 * style and its columns, a scale range, a map of label properties keyed by the constants below,
 * and an optional sub-style that changes a property of the main style. Fields stay null until set,
 * except the scale bounds and the property map.
 */
package oracle.mapviewer.share;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A rendering rule of a theme in a map request: the (advanced) style that renders the features
 * with the columns whose values it reads, the scales it applies between, labeling properties
 * (such as label_always_on), and an optional sub-style with its value columns and the property of
 * the main style that it changes (such as the marker size scale factor).
 */
public class RenderingRule implements Serializable {
  private static final long serialVersionUID = 1L;

  /** Labeling properties, named as in the request's label element. */
  public static final String LABEL_ALWAYS_ON_PROPERTY = "label_always_on";
  public static final String NO_REPETITIVE_LABEL_PROPERTY = "no_repetitive_label";
  public static final String UPSIDE_DOWN_LABELS_PROPERTY = "upside_down_labels";
  public static final String ALLOW_NAKED_POINTS_PROPERTY = "allow_naked_points";

  /** A sub-style that changes the size of the main style's markers by a factor. */
  public static final String MARKER_SIZE_SCALE_FACTOR_CHANGE = "MARKER_SIZE_SCALE_FACTOR";

  private String styleName;
  private String[] styleColumns;
  /**
   * Until set, minScale is positive infinity and maxScale negative infinity, not 0.
   */
  private double minScale = Double.POSITIVE_INFINITY;
  private double maxScale = Double.NEGATIVE_INFINITY;
  /**
   * Created with the rule and never replaced. Setting a name again overwrites its value, and
   * getLabelProperty returns null for a name that was never set.
   */
  private final Map<String, String> labelProperties = new HashMap<>();
  private String subStyleName;
  private String[] subStyleColumns;
  private String subStyleChangeProperty;

  public String getStyleName() {
    return styleName;
  }

  public void setStyleName(String styleName) {
    this.styleName = styleName;
  }

  public String[] getStyleColumns() {
    return styleColumns;
  }

  public void setStyleColumns(String[] styleColumns) {
    // Stores the caller's array itself, not a copy; setSubStyleColumns does the same.
    this.styleColumns = styleColumns;
  }

  public double getMinScale() {
    return minScale;
  }

  public void setMinScale(double minScale) {
    this.minScale = minScale;
  }

  public double getMaxScale() {
    return maxScale;
  }

  public void setMaxScale(double maxScale) {
    this.maxScale = maxScale;
  }

  public String getLabelProperty(String name) {
    return labelProperties.get(name);
  }

  public void setLabelProperty(String name, String value) {
    labelProperties.put(name, value);
  }

  public String getSubStyleName() {
    return subStyleName;
  }

  public void setSubStyleName(String subStyleName) {
    this.subStyleName = subStyleName;
  }

  public String[] getSubStyleColumns() {
    return subStyleColumns;
  }

  public void setSubStyleColumns(String[] subStyleColumns) {
    this.subStyleColumns = subStyleColumns;
  }

  public String getSubStyleChangeProperty() {
    return subStyleChangeProperty;
  }

  /**
   * Takes a property name such as MARKER_SIZE_SCALE_FACTOR_CHANGE, and any string is accepted.
   */
  public void setSubStyleChangeProperty(String subStyleChangeProperty) {
    this.subStyleChangeProperty = subStyleChangeProperty;
  }
}

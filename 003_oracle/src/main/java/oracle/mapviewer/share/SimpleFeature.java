/*
 * Holds a feature's key, geometry and Field array of attributes as a serializable bean
 * implementing SimpleFeatureI; all three are null until set.
 */
package oracle.mapviewer.share;

import java.io.Serializable;

/** A feature with its key, geometry and attribute values. */
public class SimpleFeature implements SimpleFeatureI, Serializable {
  private static final long serialVersionUID = 1L;

  private String key;
  private SimpleGeometry geometry;
  private Field[] attributes;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public SimpleGeometry getGeometry() {
    return geometry;
  }

  public void setGeometry(SimpleGeometry geometry) {
    this.geometry = geometry;
  }

  public Field[] getAttributes() {
    return attributes;
  }

  /**
   * Keeps the caller's array itself, so later changes to its elements show through getAttributes.
   */
  public void setAttributes(Field[] attributes) {
    this.attributes = attributes;
  }
}

/*
 * Holds a feature type as two arrays: attribute fields and names of non-null attributes.
 */
package oracle.mapviewer.share;

import java.io.Serializable;

/** A feature type, as its attribute fields and the names of the attributes that may not be null. */
public class BasicFeatureDescriptor implements FeatureDescriptor, Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Both arrays start empty, so the getters return null only after a setter was given null. The
   * setters keep the array passed in, without copying it.
   */
  private Field[] attributeTypes = new Field[0];
  private String[] notNullAttributes = new String[0];

  public Field[] getAttributeTypes() {
    return attributeTypes;
  }

  public void setAttributeTypes(Field[] attributeTypes) {
    this.attributeTypes = attributeTypes;
  }

  public String[] getNotNullAttributes() {
    return notNullAttributes;
  }

  public void setNotNullAttributes(String[] names) {
    this.notNullAttributes = names;
  }
}

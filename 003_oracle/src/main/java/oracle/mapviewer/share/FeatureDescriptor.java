/*
 * Describes the type shared by a group's features: its attribute fields and the names of
 * attributes that may not be null.
 */
package oracle.mapviewer.share;

/**
 * The type of the features of a group: its attributes (as fields that carry a name, display name
 * and type but no value) and which of them may not be null.
 */
public interface FeatureDescriptor {
  Field[] getAttributeTypes();

  void setAttributeTypes(Field[] attributeTypes);

  String[] getNotNullAttributes();

  void setNotNullAttributes(String[] names);
}

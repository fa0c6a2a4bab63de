/*
 * Lets code read any feature's key, geometry and attributes without knowing its class.
 */
package oracle.mapviewer.share;

/** A feature: its key, geometry and attribute values. */
public interface SimpleFeatureI {
  String getKey();

  SimpleGeometry getGeometry();

  Field[] getAttributes();
}

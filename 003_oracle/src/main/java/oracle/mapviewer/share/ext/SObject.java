/*
 * Pairs one feature's geometry with its attribute fields. Both are stored as given, so the
 * attribute array stays shared with whoever built it.
 */
package oracle.mapviewer.share.ext;

import oracle.mapviewer.share.Field;
import oracle.spatial.geometry.JGeometry;

/** A feature that a spatial data provider returns: its geometry and attribute values. */
public class SObject {
  private final JGeometry geometry;
  private final Field[] attributes;

  public SObject(JGeometry geometry, Field[] attributes) {
    this.geometry = geometry;
    this.attributes = attributes;
  }

  public JGeometry getGeometry() {
    return geometry;
  }

  public Field[] getAttributes() {
    return attributes;
  }
}

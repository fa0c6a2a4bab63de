/*
 * Holds a named list of features with their type and source details: base table, key and spatial
 * columns, workspace and SRID. addFeature fills the SRID from the first feature that has a
 * geometry, as long as the SRID is still 0. The other properties are plain values that callers
 * set.
 */
package oracle.mapviewer.share;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The features of one theme or table, with their type and where they come from: base table, key
 * and spatial columns, workspace, SRID and whether that SRID is geodetic. Until it is set, the SRID
 * is that of the first feature added that has a geometry.
 */
public class FeatureGroup implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String name;
  /**
   * The reference is final, but the list is mutable and getFeatures returns it live. Features
   * added through that list skip the SRID step in addFeature.
   */
  private final List<SimpleFeatureI> features;
  private FeatureDescriptor type;
  private int srid;
  private boolean geodeticSrid;
  private String baseTable;
  private String idAttribute;
  private String spatialAttribute;
  private String workspace;

  public FeatureGroup(String name) {
    // The default initial capacity is 10.
    this(10, name);
  }

  public FeatureGroup(int capacity, String name) {
    this.name = name;
    // A negative capacity is clamped to 0, since ArrayList would throw IllegalArgumentException
    // for it.
    this.features = new ArrayList<>(Math.max(0, capacity));
  }

  public String getName() {
    return name;
  }

  public FeatureDescriptor getType() {
    return type;
  }

  public void setType(FeatureDescriptor type) {
    this.type = type;
  }

  public void addFeature(SimpleFeatureI feature) {
    features.add(feature);
    // While the SRID is 0, the first feature with a geometry sets it. For example, two features
    // without geometry followed by one in SRID 4326 give 4326. Later features never change it, and
    // setSrid(0) lets the next feature with a geometry set it again.
    if (srid == 0 && feature != null && feature.getGeometry() != null)
      srid = feature.getGeometry().getSrid();
  }

  public List<SimpleFeatureI> getFeatures() {
    return features;
  }

  public int size() {
    return features.size();
  }

  public SimpleFeatureI get(int i) {
    return features.get(i);
  }

  /**
   * 0 means no SRID has been set or found yet.
   */
  public int getSrid() {
    return srid;
  }

  public void setSrid(int srid) {
    this.srid = srid;
  }

  public boolean isGeodeticSrid() {
    return geodeticSrid;
  }

  public void setIsGeodeticSrid(boolean geodeticSrid) {
    this.geodeticSrid = geodeticSrid;
  }

  public String getBaseTable() {
    return baseTable;
  }

  public void setBaseTable(String baseTable) {
    this.baseTable = baseTable;
  }

  public String getIdAttribute() {
    return idAttribute;
  }

  public void setIdAttribute(String idAttribute) {
    this.idAttribute = idAttribute;
  }

  public String getSpatialAttribute() {
    return spatialAttribute;
  }

  public void setSpatialAttribute(String spatialAttribute) {
    this.spatialAttribute = spatialAttribute;
  }

  public String getWorkspace() {
    return workspace;
  }

  public void setWorkspace(String workspace) {
    this.workspace = workspace;
  }
}

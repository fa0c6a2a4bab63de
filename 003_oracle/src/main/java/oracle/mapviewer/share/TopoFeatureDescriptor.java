/*
 * Collects a topology feature through setters and add methods, then serializes it in one pass with
 * toXML. Nothing is checked: unset ints are written as 0, and unset names are left out. Primitives
 * and child features keep the order they were added in, duplicates included, and cannot be
 * removed.
 */
package oracle.mapviewer.share;

import java.util.ArrayList;
import java.util.List;

/**
 * A topology feature of an edit session: its id, layer id and type, its topology, feature table
 * and topology column, and the primitives or child features that make it up. toXML writes the
 * topo_geometry element that the edit session layer reads.
 */
public class TopoFeatureDescriptor {
  private int featureId;
  private int layerId;
  private int topoFeatureType;
  private String topology;
  private String featureTable;
  private String topoColumn;
  private final List<TopoPrimitiveDescriptor> primitives = new ArrayList<>();
  private final List<TopoChildFeatureDescriptor> childFeatures = new ArrayList<>();

  public void setFeatureId(int featureId) {
    this.featureId = featureId;
  }

  public void setLayerId(int layerId) {
    this.layerId = layerId;
  }

  public void setTopoFeatureType(int topoFeatureType) {
    this.topoFeatureType = topoFeatureType;
  }

  public void setTopology(String topology) {
    this.topology = topology;
  }

  public void setFeatureTable(String featureTable) {
    this.featureTable = featureTable;
  }

  public void setTopoColumn(String topoColumn) {
    this.topoColumn = topoColumn;
  }

  public void addPrimitive(TopoPrimitiveDescriptor p) {
    primitives.add(p);
  }

  public void addChildFeature(TopoChildFeatureDescriptor c) {
    childFeatures.add(c);
  }

  public String toXML() {
    // Elements are written in a fixed order: the three ints always, then topology, feature_table
    // and topo_column when non-null and escaped, then the two lists only when non-empty.
    StringBuilder sb = new StringBuilder("<topo_geometry>");
    sb.append("<tg_id>").append(featureId).append("</tg_id>");
    sb.append("<tg_layer_id>").append(layerId).append("</tg_layer_id>");
    sb.append("<tg_type>").append(topoFeatureType).append("</tg_type>");
    if (topology != null)
      sb.append("<topology>").append(XMLUtil.replaceXMLEntities(topology)).append("</topology>");
    if (featureTable != null)
      sb.append("<feature_table>").append(XMLUtil.replaceXMLEntities(featureTable)).append("</feature_table>");
    if (topoColumn != null)
      sb.append("<topo_column>").append(XMLUtil.replaceXMLEntities(topoColumn)).append("</topo_column>");
    if (!primitives.isEmpty()) {
      sb.append("<topo_primitives>");
      for (TopoPrimitiveDescriptor p : primitives)
        sb.append("<topo_primitive topo_id=\"").append(p.getId()).append("\" topo_type=\"")
            .append(p.getType()).append("\"/>");
      sb.append("</topo_primitives>");
    }
    if (!childFeatures.isEmpty()) {
      sb.append("<child_features>");
      // Example: one child with layer 3 and feature 12 gives <child_features><child_feature
      // layer_id="3" feature_id="12"/></child_features>, and with no children the element is left
      // out.
      for (TopoChildFeatureDescriptor c : childFeatures)
        sb.append("<child_feature layer_id=\"").append(c.getLayerId()).append("\" feature_id=\"")
            .append(c.getFeatureId()).append("\"/>");
      sb.append("</child_features>");
    }
    return sb.append("</topo_geometry>").toString();
  }
}

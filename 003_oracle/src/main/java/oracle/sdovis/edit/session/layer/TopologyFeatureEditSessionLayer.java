package oracle.sdovis.edit.session.layer;

import java.util.ArrayList;

import oracle.mapviewer.share.TopoChildFeatureDescriptor;
import oracle.mapviewer.share.TopoFeatureDescriptor;
import oracle.mapviewer.share.TopoPrimitiveDescriptor;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Node;

/**
 * Layer of topology features, parsed from a topo_geometry element into a TopoFeatureDescriptor. It
 * allows data load and conflict retrieval.
 */
public class TopologyFeatureEditSessionLayer extends EditSessionLayer {
	/**
	 * Constructor
	 */
	public TopologyFeatureEditSessionLayer(String name) {
		this.name = name;
	}

	/**
	 * This methods returns the spatial type for topology feature layer.
	 * @return a string denoting the spatial type of the layer.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#getSpatialType()
	 */
	public String getSpatialType() {
		return TOPOFEATURE_TYPE;
	}

	/**
	 *  A TopologyFeatureEditSessionLayer always allows Data Load.
	 * @return always true.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#allowDataLoad()
	 */
	public boolean allowDataLoad() {
		return true;
	}

	/**
	 * @param parentNode a node whose first child is a topo_geometry element.
	 * @return a TopoFeatureDescriptor parsed from the input XML node.
	 * @throws Exception 
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#parseElement(org.w3c.dom.Node)
	 */
	public Object parseElement(Node parentNode) throws Exception {
		if(parentNode == null)
			throw new Exception("Input node value is null.");

		// Only the first child is checked, and it must be named topo_geometry, ignoring case. A
		// leading text node, such as whitespace, is itself the first child and is rejected.
		Node valueNode = parentNode.getFirstChild();
		String nodeName = valueNode.getNodeName();
		if(nodeName == null)
			throw new Exception("Node name is null.");
		else if(!nodeName.equalsIgnoreCase("topo_geometry"))
			throw new Exception("Invalid child node name. Must be topo_geometry.");
		
		TopoFeatureDescriptor tpf = new TopoFeatureDescriptor();
		
		// get feature id
		Node idNode = XMLDOMParser.getSubElement(valueNode, "tg_id");
		if(idNode != null) {
			String value = XMLDOMParser.getElementValue(idNode);
			if(value != null) {
				// A missing or non-numeric tg_id is skipped silently, leaving the feature id at
				// its default. For example, "12a" sets nothing.
				try {
					tpf.setFeatureId(Integer.parseInt(value));
				} catch(Exception ex) {
				}
			} 
		}

		// get layer id
		Node lyNode = XMLDOMParser.getSubElement(valueNode, "tg_layer_id");
		if(lyNode != null) {
			String value = XMLDOMParser.getElementValue(lyNode);
			if(value != null) {
				try {
					// Same lenient rule as tg_id: a bad tg_layer_id leaves the layer id unset.
					tpf.setLayerId(Integer.parseInt(value));
				} catch(Exception ex) {
				}
			} 
		}

		// get feature type
		Node tyNode = XMLDOMParser.getSubElement(valueNode, "tg_type");
		if(tyNode != null) {
			String value = XMLDOMParser.getElementValue(tyNode);
			if(value != null) {
				try {
					// Same lenient rule: a bad tg_type leaves the feature type unset.
					tpf.setTopoFeatureType(Integer.parseInt(value));
				} catch(Exception ex) {
				}
			} 
		}
		
		// Get topology
		Node tpNode = XMLDOMParser.getSubElement(valueNode, "topology");
		if(tpNode != null) {
			// An explicit topology element wins. Without one, the layer's "topology" parameter is
			// used, which may be null.
			tpf.setTopology(XMLDOMParser.getElementValue(tpNode));
		} else {
			tpf.setTopology(getParameterValue("topology"));
		}
		
		// get feature table
		Node ftNode = XMLDOMParser.getSubElement(valueNode, "feature_table");
		if(ftNode != null) {
			// Falls back to the layer's base table when feature_table is absent.
			tpf.setFeatureTable(XMLDOMParser.getElementValue(ftNode));
		} else {
			tpf.setFeatureTable(baseTable);
		}
		
		// get topo column
		Node tcNode = XMLDOMParser.getSubElement(valueNode, "topo_column");
		if(tcNode != null) {
			tpf.setTopoColumn(XMLDOMParser.getElementValue(tcNode));
		} else {
			// Falls back to the layer's spatial column when topo_column is absent.
			tpf.setTopoColumn(spatialColumn);
		}
		
		// Fetch the TopoPrimitives
		Node primsNode = XMLDOMParser.getSubElement(valueNode, "topo_primitives");
		if(primsNode != null) {
			ArrayList nodes = XMLDOMParser.getSubElements(primsNode, "topo_primitive");
			if(nodes != null && nodes.size() > 0) {
				for(int i = 0; i < nodes.size(); i++) {
					Node nd = (Node)nodes.get(i);
					String topo_id = XMLDOMParser.getAttribute(nd, "topo_id");
					String topo_type = XMLDOMParser.getAttribute(nd, "topo_type");
					try {
						// Unlike the scalar fields, one bad primitive aborts the whole parse. A
						// missing attribute reaches parseInt as null and fails the same way. The
						// message carries both raw values, e.g. "[x,2]".
						int id = Integer.parseInt(topo_id);
						int type = Integer.parseInt(topo_type);
						TopoPrimitiveDescriptor tpd = new TopoPrimitiveDescriptor(id, type);
						tpf.addPrimitive(tpd);
					} catch(Exception ex) {
						throw new Exception(
								"Invalid topo primitive value [" 
								+ topo_id + "," + topo_type + "]. " 
								+ ex.getMessage());
					}
				}
			}
		}

		// Fetch the Child Features information
		Node childsNode = XMLDOMParser.getSubElement(valueNode, "child_features");
		if(childsNode != null) {
			ArrayList nodes = XMLDOMParser.getSubElements(childsNode, "child_feature");
			if(nodes != null && nodes.size() > 0) {
				for(int i = 0; i < nodes.size(); i++) {
					Node nd = (Node)nodes.get(i);
					String layer_id = XMLDOMParser.getAttribute(nd, "layer_id");
					String feature_id = XMLDOMParser.getAttribute(nd, "feature_id");
					try {
						// Same strict rule as primitives: one bad or missing child attribute
						// aborts the parse with both raw values.
						int layerid = Integer.parseInt(layer_id);
						int featid = Integer.parseInt(feature_id);
						TopoChildFeatureDescriptor tcfd = new TopoChildFeatureDescriptor(layerid, featid);
						tpf.addChildFeature(tcfd);
					} catch(Exception ex) {
						throw new Exception(
								"Invalid topo child feature value [" 
								+ layer_id + "," + feature_id + "]. " 
								+ ex.getMessage());
					}
				}
			}
		}
		
		return tpf;
	}

	/**
	 * This method always return true for TopologyFeatureEditSessionLayer.
	 * 
	 * @return true.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#allowGetConflicts()
	 */
	public boolean allowGetConflicts() {
		return true;
	}

	/**
	 * @param obj
	 * @return returns true if the input object is a TopoFeatureDescriptor.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#isMyObjectType(java.lang.Object)
	 */
	public boolean isMyObjectType(Object obj) {
		return (obj instanceof TopoFeatureDescriptor);
	}
	
	/** 
	 * @param obj a TopoFeatureDescriptor object.
	 * @return The XMl string representation of the TopoFeatureDescriptor object.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#object2String(java.lang.Object)
	 */
	public String object2String(Object obj) {
		// The cast throws for anything but a TopoFeatureDescriptor, so check isMyObjectType first.
		TopoFeatureDescriptor tpf = (TopoFeatureDescriptor)obj;
		return tpf.toXML();
	}

	/**
	 * @param obj
	 * @return null.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#loadFromDB(java.lang.Object)
	 */
	public Object loadFromDB(Object obj) {
		// No database conversion is done here; the result is always null.
		return null;
	}
}

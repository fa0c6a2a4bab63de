package oracle.sdovis.edit.session.layer;

import org.w3c.dom.Node;

/**
 * Topology model layer that holds no editable objects. It allows neither data load nor conflict
 * retrieval, claims no object type, and every conversion method returns null.
 */
public class TopologyModelEditSessionLayer extends EditSessionLayer {
	/**
	 * Constructor
	 */
	public TopologyModelEditSessionLayer(String name) {
		this.name = name;
	}
	
	/**
	 * This methods returns the spatial type for topology model layer.
	 * @return a string denoting the spatial type of the layer.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#getSpatialType()
	 */
	public String getSpatialType() {
		return TOPOMODEL_TYPE;
	}

	/**
	 *  A TopologyModelEditSessionLayer always does not allow Data Load.
	 * @return always false.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#allowDataLoad()
	 */
	public boolean allowDataLoad() {
		return false;
	}

	/**
	 * Not applicable for topology model layer.
	 * @param valueNode
	 * @return always null.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#parseElement(org.w3c.dom.Node)
	 */
	public Object parseElement(Node valueNode) {
		// The node is not read at all. Callers must accept a null parse result.
		return null;
	}

	/**
	 * This method always return false for TopologyModelEditSessionLayer.
	 * @return false, which means get conflicts is not allowed at commit time when
	 *         applying changes.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#allowGetConflicts()
	 */
	public boolean allowGetConflicts() {
		return false;
	}

	/**
	 * @param obj
	 * @return always false.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#isMyObjectType(java.lang.Object)
	 */
	public boolean isMyObjectType(Object obj) {
		// No object ever belongs to this layer, whatever its class, including null.
		return false;
	}
	
	/**
	 * @param obj
	 * @return always null.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#object2String(java.lang.Object)
	 */
	public String object2String(Object obj) {
		// Returns null instead of XML, so callers must not assume a string.
		return null;
	}

	/**
	 * @param obj
	 * @return null.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#loadFromDB(java.lang.Object)
	 */
	public Object loadFromDB(Object obj) {
		return null;
	}
}

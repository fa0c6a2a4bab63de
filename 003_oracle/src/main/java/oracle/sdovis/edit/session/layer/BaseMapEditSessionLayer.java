package oracle.sdovis.edit.session.layer;

import org.w3c.dom.Node;

/**
 * Base map layer that holds no editable objects. It allows neither data load nor conflict
 * retrieval, claims no object type, and every conversion method returns null.
 */
public class BaseMapEditSessionLayer extends EditSessionLayer {
	/**
	 * Constructor
	 */
	public BaseMapEditSessionLayer(String name) {
		this.name = name;
	}
	
	/**
	 * 	This methods returns the spatial type for basemap layer.
	 * @return a string denoting the spatial type of the layer.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#getSpatialType
	 */
	public String getSpatialType() {
		return BASEMAP_TYPE;
	}

	/**
	 *  A BaseMapEditSessionLayer always does not allow Data Load.
	 * @return always false.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#allowDataLoad()
	 */
	public boolean allowDataLoad() {
		return false;
	}
	
	/**
	 * This method always return false for BaseMapEditSessionLayer.
	 * 
	 * @return false, which means get conflicts is not allowed at commit time when
	 *         applying changes.
	 *  
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#allowGetConflicts()
	 */
	public boolean allowGetConflicts() {
		return false;
	}
	
	/**
	 * @param obj any object to be checked.
	 * @return always false.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#isMyObjectType(java.lang.Object)
	 */
	public boolean isMyObjectType(Object obj) {
		// No object ever belongs to this layer, so the casting conversions of other layers are
		// never matched here.
		return false;
	}
	
	/**
	 * Not applicable for basemap layer.
	 * @param valueNode
	 * @return always null.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#parseElement(org.w3c.dom.Node)
	 */
	public Object parseElement(Node valueNode) {
		// The node is not read at all. Callers must accept a null parse result.
		return null;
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
	 * @return always null.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#loadFromDB(java.lang.Object)
	 */
	public Object loadFromDB(Object obj) {
		return null;
	}
}

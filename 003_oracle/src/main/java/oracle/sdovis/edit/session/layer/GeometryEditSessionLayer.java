package oracle.sdovis.edit.session.layer;

import java.sql.SQLException;

import oracle.sdovis.util.GMLGeometryUtils;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

import org.w3c.dom.Node;

/**
 * Layer of JGeometry objects, read from and written as GML. It allows data load and conflict
 * retrieval.
 */
public class GeometryEditSessionLayer extends EditSessionLayer {
	/**
	 * Constructor
	 */
	public GeometryEditSessionLayer(String name) {
		this.name = name;
	}
	
	/**
	 * This methods returns the spatial type for geometry layer.
	 * @return a string denoting the spatial type of the layer.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#getSpatialType()
	 */
	public String getSpatialType() {
		return GEOMETRY_TYPE;
	}

	/**
	 *  A GeometryEditSessionLayer always allows Data Load.
	 * @return always true.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#allowDataLoad()
	 */
	public boolean allowDataLoad() {
		return true;
	}
	
	/** 
	 * Parses the input GML node into a geometry.
	 * 
	 * @return an instance of JGeometry.
	 * @throws Exception 
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#parseElement(Node)
	 */
	public JGeometry parseElement(Node valueNode) throws Exception {
		// The whole node goes to the GML parser, unlike the annotation layer, which parses only
		// the first child.
		return GMLGeometryUtils.parseGML(valueNode);
	}

	/**
	 * A GeometryEditSessionLayer always returns true for this method.
	 * @return true, which means allow get conflicts at commit time when applying
	 *         changes.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#allowGetConflicts()
	 */
	public boolean allowGetConflicts() {
		return true;
	}

	/** 
	 * @param obj a JGeometry object.
	 * @return The GML string representation of the JGeometry object.
	 * @throws Exception, if there is any error during the process.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#object2String(java.lang.Object)
	 */
	public String object2String(Object obj) throws Exception {
		// The cast throws for anything but a JGeometry, so check isMyObjectType first.
		return GMLGeometryUtils.toGML((JGeometry) obj);
	}

	/**
	 * @param obj a JGeometry object to be checked.
	 * @return returns true if the input object is a JGeometry.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#isMyObjectType(java.lang.Object)
	 */
	public boolean isMyObjectType(Object obj) {
		return (obj instanceof JGeometry);
	}

	/**
	 * @param obj a STRUCT object to be loaded.
	 * @return the JGeometry object stored in the STRUCT object.
	 * @see oracle.sdovis.edit.session.layer.EditSessionLayer#loadFromDB(java.lang.Object)
	 */
	public JGeometry loadFromDB(Object obj) throws SQLException {
		// obj must be an oracle.sql.STRUCT; any other type fails the cast.
		return JGeometry.load((STRUCT)obj);
	}
	
	/**
	 * True when either the "topology" or the "network" parameter is set. Since null values are
	 * never stored, a non-null lookup means the key exists.
	 */
	public boolean isPartOfSpatialModel()
	{
	    if(getParameterValue("topology") == null && getParameterValue("network") == null)
	        return false;
	    else
	        return true;
	}
}

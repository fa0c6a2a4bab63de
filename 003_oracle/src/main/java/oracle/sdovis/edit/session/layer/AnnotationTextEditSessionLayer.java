package oracle.sdovis.edit.session.layer;

import java.sql.SQLException;

import oracle.sdovis.text.AnnotationText;
import oracle.sql.STRUCT;

import org.w3c.dom.Node;

/**
 * Edit-session layer for AnnotationText objects. Unlike the base map, raster, tile cache, theme
 * and model layers, it allows data load and conflict retrieval.
 */
public class AnnotationTextEditSessionLayer extends EditSessionLayer {
    /**
     * @param name layer name
     */
    public AnnotationTextEditSessionLayer(String name) {
        this.name = name;
    }
    /**
     * This methods returns the spatial type for annotation layer.
     * 
     * @return a string denoting the spatial type of the layer.
     * @see oracle.sdovis.edit.session.layer.EditSessionLayer#getSpatialType()
     */
    public String getSpatialType() {
        return ANNOTATION_TYPE;
    }

    /**
     *  An AnnotationTextEditSessionLayer always allows Data Load.
     *  
     *  @return always true.
     *  @see oracle.sdovis.edit.session.layer.EditSessionLayer#allowDataLoad()
     */
    public boolean allowDataLoad() {
        return true;
    }
    
    /** 
     * Parses the first child of the input XML node into an annotation text.
     * 
     * @return an instance of AnnotationText.
     * @throws Exception 
     * @see oracle.sdovis.edit.session.layer.EditSessionLayer#parseElement(Node)
     */
    public AnnotationText parseElement(Node valueNode) throws Exception {
        // Only the first child of valueNode is parsed, not the node itself. A node with no
        // children passes null on.
        return AnnotationText.fromXMLNodeToAnnotationText(valueNode.getFirstChild());
    }

    /**
     * This method always return true for AnnotationTextEditSessionLayer.
     * 
     * @return true, which means allow get conflicts at commit time when applying
     *         changes.
     *  
     * @see oracle.sdovis.edit.session.layer.EditSessionLayer#allowGetConflicts()
     */
    public boolean allowGetConflicts() {
        return true;
    }

    /** 
     * @param obj an annotation text object.
     * @return The XMl string representation of the annotation text object.
     * @see oracle.sdovis.edit.session.layer.EditSessionLayer#object2String(java.lang.Object)
     */
    public String object2String(Object obj) {
        // The cast throws ClassCastException for anything but an AnnotationText, so callers should
        // check isMyObjectType first.
        return ((AnnotationText)obj).toXML();
    }

    /**
     * This methos checks if input obj is an instance of AnnotationText
     * 
     * @param obj any object to be checked.
     * @return true if object is an instance of AnnoationText class, or false otherwise.
     * @see oracle.sdovis.edit.session.layer.EditSessionLayer#isMyObjectType(java.lang.Object)
     */
    public boolean isMyObjectType(Object obj) {
        // False for null, because instanceof never matches null.
        return (obj instanceof AnnotationText);
    }
    
    /** 
     * @param obj A STRUCT object.
     * @return the annotation text object denoted by the STRUCT object.
     * @throws SQLException 
     * @see oracle.sdovis.edit.session.layer.EditSessionLayer#loadFromDB(Object)
     */
    public AnnotationText loadFromDB(Object obj) throws SQLException {
        // obj must be an oracle.sql.STRUCT; any other type fails the cast before load runs.
        return AnnotationText.load((STRUCT)obj);
    }

}

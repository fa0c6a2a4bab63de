package oracle.sdovis.edit.session;

import java.io.Serializable;

import oracle.spatial.geometry.JGeometry;

/**
 * The java-bean-like class for storing the data of a stored
 * EditSessionDescriptor.
 * 
 */
public class EditSessionRowData implements Serializable {

    /**
     * the name of the EditSessionDescriptor
     */
    public String name = "";
    
    /**
     * the description of the EditSessionDescriptor
     */
    public String description = "";
    /**
     * the user name of who created & owns the EditSessionDescriptor
     */
    public String editor = null ;
    /**
     * the area retricted of the EditSessionDescriptor
     */
    public JGeometry area = null;
    /**
     * the associated workspace name of the EditSessionDescriptor
     */
    public String worksapce;
    /**
     * the status of the EditSessionDescriptor
     */
    public String status = "";
    /**
     * the XML definition of the EditSessionDescriptor
     */
    public String definition = "";
    
    //-----------------  constructors --------------
    
    /**
     * default constructor 
     */
    public EditSessionRowData() {
        
    }
    
    
    /**
     * returns the XML file format of this row; currently always empty
     */
    public String toXmlFileFormat() {
        // Nothing is appended, so this always returns an empty string whatever the fields hold.
        StringBuffer sb = new StringBuffer(1024);
        
        return sb.toString();
    }
}

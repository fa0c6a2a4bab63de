package oracle.sdovis.edit.session.layer;

import java.util.Hashtable;

import oracle.mapviewer.share.SpatialTableMetadata;

import org.w3c.dom.Node;

/**
 * This class encapsulates all the info about the layer. 
 * 
 * Each layer has a set of properties such as its name, base table, spatial column,
 * key column, parameter values and live scale.
 */
public abstract class EditSessionLayer {
    /**
     * Subclasses return one of these from getSpatialType. The first four come from
     * SpatialTableMetadata so layer types match table metadata; the rest are local literals.
     */
    public static String GEOMETRY_TYPE = SpatialTableMetadata.GEOMETRY_TYPE;
    public static String ANNOTATION_TYPE = SpatialTableMetadata.ANNOTATION_TYPE;
    public static String GEORASTER_TYPE = SpatialTableMetadata.GEORASTER_TYPE;
    public static String TOPOFEATURE_TYPE = SpatialTableMetadata.TOPOFEATURE_TYPE;
    public static String TOPOMODEL_TYPE = "topology";
    public static String NETWORKMODEL_TYPE = "network";
    public static String TILECACHE_TYPE = "tilecache";
    public static String BASEMAP_TYPE = "basemap";
    /**
     * isPredefinedTheme compares against this value ignoring case.
     */
    public static String PREDEFINEDTHEME_TYPE = "predefined";
    
    /**
     * Every subclass constructor sets name. The other defaults are: not editable, visible, not a
     * shared boundary.
     */
    protected String name = null;
    protected boolean isEditable = false;
    protected boolean isVisible = true;
    protected boolean sharedBoundary = false;
    
    protected String baseTable = null;
    protected String spatialColumn = null;
    protected String keyColumn = null;
    protected String tilecacheName = null;
    
    /**
     * Hashtable throws on null keys and values. That is why the parameter methods below screen
     * nulls before every get, put and remove.
     */
    protected Hashtable<String, String> paramValues = new Hashtable<String, String>();
    /**
     * NaN means no live scale is set. setLiveScale keeps this either NaN or strictly positive.
     */
    protected double liveScale = Double.NaN;
    
    /**
     * Returns the layer name.
     * @return the layer name.
     */
    public String getName() {
        return name;
    }
    
    /** 
     * @param name the layer name to be set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return true if the layer is editable, or false otherwise.
     */
    public boolean isEditable() {
        return isEditable;
    }

    /**
     * @param edit true if the layer is editable, or false otherwise.
     */
    public void setEditable(boolean edit) {
        this.isEditable = edit;
    }
    
    /** 
     * @return true if the layer is visible, or false otherwise.
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * @param show true if the layer is visible, or false otherwise.
     */
    public void setVisible(boolean show) {
        this.isVisible = show;
    }
    
    /**
     * A convenient method to tell if this layer represents a pre-defined theme or not
     * 
     * @return true if the theme is a pre-defined theme, false otherwise.
     */
    public boolean isPredefinedTheme() {
        // A null spatial type counts as not a predefined theme. Case is ignored, so "PREDEFINED"
        // also matches.
        String type = getSpatialType();
        if(type != null && type.equalsIgnoreCase(PREDEFINEDTHEME_TYPE))
            return true;
        
        return false;
    }

    /**
     * @return true for a layer that only has shared boundaries topologies
     */
    public boolean isSharedBoundary() {
        return sharedBoundary;
    }

    /**
     * @param shared set to true when this layer contains boundaries shared with other layer
     */
    public void setSharedBoundary(boolean shared) {
        sharedBoundary = shared;
    }    

    /**
     * @return the baseTable for the layer.
     */
    public String getBaseTable() {
        return baseTable;
    }

    /**
     * @param table the baseTable to be set.
     */
    public void setBaseTable(String table) {
        this.baseTable = table;
    }

    /**
     * @return the name of the spatial column.
     */
    public String getSpatialColumn() {
        return spatialColumn;
    }

    /**
     * @param sptColumn the spatial column to be set.
     */
    public void setSpatialColumn(String sptColumn) {
        this.spatialColumn = sptColumn;
    }

    /**
     * Key column is the column used to compose the Feature ID.
     * @return the key column.
     */
    public String getKeyColumn() {
        return keyColumn;
    }

    /**
     * @param key the key to be set.
     */
    public void setKeyColumn(String key) {
        keyColumn = key;
    }

    /**
     * Stored as given, without checks; null clears the name.
     */
    public void setTileCache(String tile)
    {
        tilecacheName = tile;
    }
    
    public String getTileCache()
    {
        return tilecacheName;
    }
    
    /**
     * @return the value for a given parameter.
     */
    public String getParameterValue(String keyAttr) {
        // A null key returns null instead of reaching Hashtable.get, which would throw. An absent
        // key also returns null.
        if(keyAttr == null) {
            return null;
        } else {
            return paramValues.get(keyAttr);
        }
    }
    
    /**
     * @return all parameter values.
     */
    public Hashtable<String, String> getParameterValues() {
        // Returns the live table, not a copy. Changes through it skip the null checks in
        // addParameterValue.
        return paramValues;
    }
    
    /**
     * @param key attribute key.
     * @param value attribute value.
     */
    public void addParameterValue(String key, String value) {
        // A null key or value is silently ignored, never stored. Because no null value is stored,
        // a non-null get means the key is present. An existing key is overwritten.
        if(key == null || value == null)
            return;
        paramValues.put(key, value);
    }
    
    /**
     * @param key attribute key.
     */
    public void removeParameter(String key) {
        // A null key is ignored; removing an absent key changes nothing.
        if(key == null)
            return;

        paramValues.remove(key);
    }
    
    /**
     * Returns the live scale of the layer; NaN when none is set.
     * 
     * @return the live scale.
     */
    public double getLiveScale() {
        return liveScale;
    }
    
    /**
     * @param scale the live scale; NaN or a non-positive value clears it.
     */
    public void setLiveScale(double scale) {
        // Zero, negative and NaN all clear the scale. For example, setLiveScale(-500) leaves
        // getLiveScale() as NaN. Test the result with Double.isNaN, because NaN never equals
        // itself.
        if(Double.isNaN(scale) || scale <= 0) {
            this.liveScale = Double.NaN;
        } else {
            this.liveScale = scale;
        }
    }
    
    /**
     * Each derived class must provide this method to return its type.
     * @return the spatial type of the layer.
     */
    public abstract String getSpatialType();
    
    /**
     * This method tells if data load is allowed for the layer.
     *  
     * @return true if data load is allowed, or false otherwise.
     */
    public abstract boolean allowDataLoad();
    
    /**
     *  Each derived class must provide this method to parse the input XML node.
     *  
     * @param valueNode an XML node representing the to-be-parsed value.
     * @return an instance of the object that is parsed from the input XML node.
     * @throws Exception 
     */
    public abstract Object parseElement(Node valueNode) throws Exception;

    /**
     * This method tells if get conflicts information is allows for the layer.
     * 
     * @return true if the layer is allowed to get conflicts information. Otherwise,
     *         return false.
     */
    public abstract boolean allowGetConflicts();
    
    /**
     * Converts the input object (such as user's data, server's data, or saved data
     * of a conflict) to its XML string representation.
     * 
     * @param obj the data to be converted to XML.
     * @return The XMl representation of the input data.
     * @throws Exception, if there is any error during the process.
     */
    public abstract String object2String(Object obj) throws Exception;

    /**
     * This method checks if the input object is of my object type. 
     * 
     * @param obj the object to be checked.
     * @return returns true if the input object is of my object type.
     */
    public abstract boolean isMyObjectType(Object obj);

    /**
     * This method loads the layer's object from the input database object.
     * 
     * @param obj the database object to be loaded. 
     * @return the object loaded from the input object.
     * @throws Exception
     */
    public abstract Object loadFromDB(Object obj) throws Exception;
}

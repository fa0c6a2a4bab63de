package oracle.sdovis.edit.session;

import java.awt.Color;
import java.util.Vector;

import oracle.sdovis.edit.session.layer.EditSessionLayer;
import oracle.spatial.geometry.JGeometry;

/**
 * EditSessionDescriptor contains the edit session metadata: name, editor, area, workspace,
 * status, layers, view, attributes and the XML definition of the edit session.
 */
public class EditSessionDescriptor
{
  /**
   * The default constructor that must be passed the name.
   * 
   * @param name
   *            The name for the EditSessionDescriptor.
   */
  public EditSessionDescriptor(String name)
  {
    this.name = name;
  }
  
  /**
   * @return The name for this edit session descriptor.
   */
  public String getName()
  {
    return name;
  }
  
  /**
   * Set the name for this edit session descriptor.
   * @param name The name for this edit session descriptor.
   */
  public void setName(String name)
  {
    this.name = name;
  }
  
  /**
   * Sets the editor for this edit session descriptor.
   * 
   * @param user
   */
  public void setEditor(String user)
  {
    editor = user;
  }
  
  /**
   * @return The editor for this edit session descriptor.
   */
  public String getEditor()
  {
    return editor;
  }
  
  /**
   * Set the description for this descriptor.
   * 
   * @param desc The description for this descriptor.
   */
  public void setDescription(String desc)
  {
    description = desc;
  }
  
  /**
   * @return The description for this descriptor.
   */
  public String getDescription()
  {
    return description;
  }
  
  /**
   * Set the area for this descriptor
   @param geom The area for this descriptor.
   */
  public void setArea(JGeometry geom)
  {
    area = geom;
  }
  
  /**
   * @return The area for this descriptor.
   */
  public JGeometry getArea()
  {
    return area;
  }
  
  /**
   * @return The workspace name associated with this descriptor.
   */
  public String getWorkspace()
  {
    return workspace;
  }
  
  /**
   * Set the workspace name associated with this descriptor.
   * @param wksp The workspace name associated with this descriptor.
   */
  public void setWorkspace(String wksp)
  {
    workspace = wksp;
    // The view also holds the workspace name, and setting both here keeps them in step.
    view.setWorkspaceName(wksp);
  }
  
  /**
   * @return The edit session status.
   */
  public String getStatus()
  {
    return status;
  }
  
  /**
   * Set the edit session status.
   * @param st The edit session status.
   */
  public void setStatus(String st)
  {
    status = st;
  }
  
  /**
   * Get the EditSessionLayer with the specified name.
   * 
   * @param name The name of the EditSessionLayer to be returned.
   * 
   * @return The EditSessionLayer with the specified name.
   */
  public EditSessionLayer getLayer(String name)
  {
    if (name == null || layers == null || layers.size() == 0)
      return null;
    
    for (int i = 0; i < layers.size(); i++)
    {
      EditSessionLayer candidate = layers.get(i);
      // Matching ignores case, and layers with a null name are never matched; the first match in
      // list order wins.
      if (candidate.getName() != null && candidate.getName().equalsIgnoreCase(name))
      {
        return candidate;
      }
    }
    return null;
  }
  
  /**
   * Get the EditSessionLayer for the given index from Layers list.
   * 
   * @param index
   *            index of the EditSessionLayer to be returned.
   * @return The EditSessionLayer with the specified index.
   */
  public EditSessionLayer getLayer(int index)
  {
    // An out-of-range index yields null instead of an exception.
    if (index < 0 || index >= layers.size())
      return null;
    return layers.get(index);
  }
  
  /**
   * Add the specified EditSessionLayer to a list of layers.
   * 
   * @param layer The EditSessionLayer to be added.
   * 
   * @return true if the EditSessionLayer was added successfully.
   */
  public boolean addLayer(EditSessionLayer layer)
  {
    if (layer == null) return false;
    else if (getLayer(layer.getName()) != null) return false;
    return layers.add(layer);
  }
  
  /**
   * Clears the Layers list.
   */
  public void clearLayers()
  {
    layers.clear();
  }
  
  /**
   * Remove the EditSessionLayer with the specified name.
   * 
   * @param name The name of the EditSessionLayer to be removed.
   * 
   * @return true if the EditSessionLayer was removed successfully.
   */
  public boolean removeLayer(String name)
  {
    if (name == null) return false;
    
    for (int i = 0; i < layers.size(); i++)
    {
      EditSessionLayer candidate = layers.get(i);
      if (candidate.getName().equalsIgnoreCase(name))
      {
        return layers.remove(candidate);
      }
    }
    return false;
  }
  
  /**
   * Get the index of the EditSessionLayer with the specified name.
   * 
   * @param name The name of the EditSessionLayer.
   * 
   * @return The index of the EditSessionLayer with specified name.
   */
  public int getLayerIndex(String name)
  {
    if (name == null) return -1;
    
    for (int i = 0; i < layers.size(); i++)
    {
      EditSessionLayer candidate = layers.get(i);
      // Returns the position of the first name that matches ignoring case, or -1 when none does.
      if (candidate.getName().equalsIgnoreCase(name))
      {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Move the position of the EditSessionLayer with the specified name up by one position.
   * 
   * @param name The name of the EditSessionLayer to be moved.
   */
  public void moveLayerUp(String name)
  {
    int index = getLayerIndex(name);
    // Index -1 (name not found or null) and 0 (already at the top) both leave the list unchanged.
    if (index < 1) return;
    
    EditSessionLayer moved = layers.remove(index);
    // Removing first shifts later layers left, so index-1 is the slot just above the old position:
    // moving C in [A,B,C] gives [A,C,B].
    layers.insertElementAt(moved,index-1);
  }
  
  /**
   * Move the position of the EditSessionLayer with the specified name down by one position.
   * 
   * @param name The name of the EditSessionLayer to be moved.
   */
  public void moveLayerDown(String name)
  {
    int index = getLayerIndex(name);
    // A name that is not found, or a layer already last, leaves the list unchanged; an empty list
    // also returns here because getLayerIndex gives -1.
    if (index == -1 || index == (layers.size()-1)) return;
    EditSessionLayer moved = layers.remove(index);
    // The list is one shorter after the removal, so index+1 is the slot just below the old
    // position: moving A in [A,B,C] first gives [B,C], then inserting at 1 gives [B,A,C].
    layers.insertElementAt(moved,index+1);
  }
  
  /**
   * Move the position of the EditSessionLayer with the specified name up to the top of the list.
   * 
   * @param layer The name of the EditSessionLayer to be moved.
   */
  public void moveLayerAllUp(String layer)
  {
    int index = getLayerIndex(layer);
    // Not found or already at the top leaves the list unchanged.
    if (index < 1) return;
    EditSessionLayer moved = layers.remove(index);
    layers.insertElementAt(moved,0);
  }
  
  /**
   * Move the position of the EditSessionLayer with the specified name down to the bottom of the list.
   * 
   * @param layer The name of the EditSessionLayer to be moved.
   */
  public void moveLayerAllDown(String layer)
  {
    int index = getLayerIndex(layer);
    // Not found or already at the bottom leaves the list unchanged.
    if (index == -1 || index == (layers.size()-1)) return;
    EditSessionLayer moved = layers.remove(index);
    // Inserting at the size left after the removal appends the layer at the end.
    layers.insertElementAt(moved,layers.size());
  }
  
  /**
   * @return All the EditSessionLayers associated with this edit session.
   */
  public Vector<EditSessionLayer> getEditLayers()
  {
    // Returns the live list rather than a copy, so layers added through it skip the duplicate-name
    // check in addLayer.
    return layers;
  }
  
  /**
   * @return The number of EditSessionLayers associate with this edit session.
   */
  public int getNumberOfLayers()
  {
    if (layers == null) return 0;
    
    return layers.size();
  }
  
  /**
   * @return The EditSessionView associated with this edit session.
   */
  public  EditSessionView getEditView()
  {
    return view;
  }
  
  /**
   * @return The EditSessionAttributes associated with this edit session.
   */
  public EditSessionAttributes getEditAttributes()
  {
    return attributes;
  }
  
  /**
   * Set the EditSessionAttributes associated with this edit session.
   * @param attrs The EditSessionAttributes associated with this edit session.
   */
  public void setEditAttributes(EditSessionAttributes attrs)
  {
    attributes = attrs;
  }
  
  /**
   * @return The full XML string for this edit session.
   */
  public String getDefinition()
  {
    return definition;
  }
  
  /**
   * Set the full XML string for this edit session definition.
   * @param xmlDef The full XML string for this edit session.
   */
  public void setDefinition(String xmlDef)
  {
    definition = xmlDef;
  }
  
  private double parseDoubleNumber(String value)
  {
    if (value == null) return Double.NaN;
    double v = Double.NaN;
    try
    {
      v = Double.parseDouble(value);
    }
    catch (Exception ex)
    {
    }
    return v;
  }
  
  
  /**
   * Check if this layer is editable.
   * 
   * @param layer The layer name.
   * 
   * @return true if this layer is editable.
   */
  public boolean isLayerEditable(String layer)
  {
    EditSessionLayer ly = getLayer(layer);
    // Unknown or null layer names report false rather than failing; the setters below silently do
    // nothing for them.
    if (ly == null) return false;
    return ly.isEditable();
  }
  
  /**
   * Set this layer as editable when true is passed.
   * 
   * @param layer The layer name.
   * @param editable True or false.
   */
  public void setLayerEditable(String layer,boolean editable)
  {
    EditSessionLayer ly = getLayer(layer);
    if (ly == null) return;
    ly.setEditable(editable);
  }
  
  /**
   * Check to see if this layer is visible.
   * 
   * @param layer The layer name.
   * 
   * @return true if this layer is visible.
   */
  public boolean isLayerVisible(String layer)
  {
    EditSessionLayer ly = getLayer(layer);
    if (ly == null) return false;
    return ly.isVisible();
  }
  
  /**
   * Set this layer as visible when true is passed.
   * 
   * @param layer The layer name.
   * @param visible True or false.
   */
  public void setLayerVisible(String layer,boolean visible)
  {
    EditSessionLayer ly = getLayer(layer);
    if (ly == null) return;
    ly.setVisible(visible);
  }
  
  /**
   * Check to see if this layer is a shared boundary layer.
   * 
   * @param layer The layer name.
   * 
   * @return true if this layer is a shared boundary.
   */
  public boolean isLayerShareBoundary(String layer)
  {
    EditSessionLayer ly = getLayer(layer);
    if (ly == null) return false;
    return ly.isSharedBoundary();
  }
  
  /**
   * Set this layer as a shared boundary when true is passed.
   * 
   * @param layer The layer name.
   * @param share True or false.
   */
  public void setLayerShareBoundary(String layer,boolean share)
  {
    EditSessionLayer ly = getLayer(layer);
    if (ly == null) return;
    ly.setSharedBoundary(share);
  }
  
  /**
   * Check to see if this layer is a predefined theme.
   * 
   * @param layer The layer name.
   * 
   * @return true if this layer is a predefined theme
   */
  public boolean isLayerMVPredefined(String layer)
  {
    EditSessionLayer ly = getLayer(layer);
    if (ly == null) return false;
    String type = ly.getSpatialType();
    // The spatial type is compared to PREDEFINEDTHEME_TYPE ignoring case; a null type counts as
    // not predefined.
    if (type != null &&
          type.equalsIgnoreCase(EditSessionLayer.PREDEFINEDTHEME_TYPE))
      return true;
    return false;
  }
  
  /**
   * Get the array of EditSessionLayers for this edit session descriptor.
   * 
   * @return The array of EditSessionLayers.
   */
  public EditSessionLayer[] getLayers()
  {
    // An empty list gives null, not an empty array, so callers must check for null.
    if (layers.size() == 0)
      return null;
    
    return layers.toArray(new EditSessionLayer[layers.size()]);
  }
  
  /**
   * Check to see if there are any editable layers.
   * 
   * @return true if there are any editable layers.
   */
  public boolean hasEditableLayers()
  {
    if (layers.size() == 0)
      return false;
    
    for (int i = 0; i < layers.size(); i++)
    {
      EditSessionLayer el = layers.get(i);
      if (el.isEditable())
        return true;
    }
    
    return false;
  }
  
  /**
   * Check to see if this edit session has a valid area associated with it.
   * 
   * @return true if this edit session has a valid area associated with it, false otherwise.
   */
  public boolean hasValidArea()
  {
    // Validity is judged only from the view: a NaN map center X, center Y or height means no area,
    // and the area geometry is not consulted.
    if (Double.isNaN(view.getMapCenterX()) ||
        Double.isNaN(view.getMapCenterY()) ||
        Double.isNaN(view.getMapHeight()))
      return false;
    
    return true;
  }
  
  /* not used at present */
  private boolean haveEqualRGB(Color color1,Color color2)
  {
    if (color1 == null || color2 == null) return false;
    
    int red   = color1.getRed();
    int green = color1.getGreen();
    int blue  = color1.getBlue();
    
    int r = color2.getRed();
    int g = color2.getGreen();
    int b = color2.getBlue();
    
    if (red == r && green == g && blue == b)
      return true;
    
    return false;
  }
  
  private String name = null;
  private String description = null;
  private String editor = null;
  private JGeometry area = null;
  private String workspace = null;
  /**
   * New descriptors start inactive.
   */
  private String status = EditSessionDescriptor.INACTIVE_STATUS;
  private Vector<EditSessionLayer> layers = new Vector<EditSessionLayer>();
  /**
   * view is never reassigned here, so setWorkspace and hasValidArea use it without a null check.
   */
  private EditSessionView view = new EditSessionView();
  private EditSessionAttributes attributes = new EditSessionAttributes();
  private String definition = null;
  public static String INACTIVE_STATUS = "INACTIVE";
  public static String ACTIVE_STATUS = "ACTIVE";
}

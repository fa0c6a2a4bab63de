/*
 * Collects GML object types in insertion order, skipping unnamed ones, and lets callers remove by
 * name or read all back as an array.
 */
package oracle.sdovis.util.wfs110;

import java.util.ArrayList;

public class ServesGMLObjectList {
  /**
   * Public, so entries added here directly skip the name check in addGMLObjectType.
   */
  public ArrayList<GMLObjectType> gmlObjects = new ArrayList<GMLObjectType>();
  
  public ServesGMLObjectList() {
    super();
  }
  
  public void reset() {
    gmlObjects.clear();
  }
  
  public GMLObjectType[] getGMLObjectTypes() {
    if (gmlObjects.size() == 0) {
      // Null when empty.
      return null;
    } else {
      return gmlObjects.toArray(new GMLObjectType[gmlObjects.size()]);
    }
  }
  
  public void addGMLObjectType(GMLObjectType gmlObject) {
    if (gmlObject != null) {
      if (gmlObject.getName() != null) {
        gmlObjects.add(gmlObject);
      }
    }
  }
  
  public void removeGMLObjectType(String gmlObjectTypeName) {   
    int indexToRemove = -1;
    
    if (gmlObjectTypeName != null && gmlObjects.size() > 0) {
      for (int i = 0; i < gmlObjects.size(); i++) {
        // Duplicate names are allowed; only the first match is removed.
        if (gmlObjects.get(i).getName().equals(gmlObjectTypeName)) {
          indexToRemove = i;
          break;
        }
      }
    }
    
    if (indexToRemove > -1) {
      gmlObjects.remove(indexToRemove);
    }
  }
}

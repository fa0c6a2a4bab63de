/*
 * Holds operations in insertion order; callers add them, find or drop one by name, and read all
 * back as an array, and reset empties the list.
 */
package oracle.sdovis.util.wfs110;

import java.util.ArrayList;

public class OperationsMetadata {
  private ArrayList<Operation> operations = new ArrayList<Operation>();
  
  public OperationsMetadata() {
    super();
  }
  
  public void reset() {
    operations.clear();
  }
  
  /**
   * Null, not an empty array, when empty; otherwise a new array sharing the stored objects.
   */
  public Operation[] getOperations() {
    if (operations.size() == 0) {
      return null;
    } else {
      return operations.toArray(new Operation[operations.size()]);
    }
  }
  
  public void addOperation(Operation operation) {
    if (operation != null) {
      // Unnamed operations are skipped, so lookups can call equals on each stored name.
      if (operation.getName() != null) {
        operations.add(operation);
      }
    }
  }
  
  public void removeOperation(String operationName) {   
    int indexToRemove = -1;
    
    if (operationName != null && operations.size() > 0) {
      for (int i = 0; i < operations.size(); i++) {
        // Names may repeat; only the first match is removed.
        if (operations.get(i).getName().equals(operationName)) {
          indexToRemove = i;
          break;
        }
      }
    }
    
    if (indexToRemove > -1) {
      operations.remove(indexToRemove);
    }
  }
  
  public Operation getOperation(String operationName) {
    if (operationName != null && operations.size() > 0) {
      for (int i = 0; i < operations.size(); i++) {
        Operation op = operations.get(i);
        if (op.getName().equals(operationName)) {
          return op;
        }
      }
    }
    
    return null;
  }
}

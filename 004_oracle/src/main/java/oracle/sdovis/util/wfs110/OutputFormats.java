/*
 * Keeps a list of distinct, non-null format strings in insertion order, with add, remove, reset
 * and array read-back.
 */
package oracle.sdovis.util.wfs110;

import java.util.ArrayList;

public class OutputFormats {
  private ArrayList<String> formats = new ArrayList<String>();
  
  public OutputFormats() {
    super();
  }
  
  public void reset() {
    formats.clear();
  }
  
  public String[] getFormats() {
    if (formats.size() == 0) {
      // An empty list yields null rather than a zero-length array.
      return null;
    } else {
      return formats.toArray(new String[formats.size()]);
    }
  }
  
  public void addFormat(String format) {
    if (format != null) {
      // The contains check keeps each format once, so removeFormat's first match is the only one.
      if(!formats.contains(format)) {
        formats.add(format);
      }
    }
  }
  
  public void removeFormat(String format) {   
    int indexToRemove = -1;
    
    if (format != null && formats.size() > 0) {
      for (int i = 0; i < formats.size(); i++) {
        if (formats.get(i).equals(format)) {
          indexToRemove = i;
          break;
        }
      }
    }
    
    if (indexToRemove > -1) {
      formats.remove(indexToRemove);
    }
  }
}

/*
 * Collects the features found for one query in the order they are added. A provider appends with
 * addObject, and readers walk indices 0 to getSize()-1 with getObject, which throws
 * IndexOutOfBoundsException outside that range.
 */
package oracle.mapviewer.share.ext;

import java.util.ArrayList;
import java.util.List;

/** The features that a spatial data provider returns for a query. */
public class SDataSet {
  private final List<SObject> objects = new ArrayList<>();

  public void addObject(SObject o) {
    objects.add(o);
  }

  public int getSize() {
    return objects.size();
  }

  public SObject getObject(int i) {
    return objects.get(i);
  }
}

/*
 * An immutable pair of integers that names one topology primitive. The constructor sets both
 * values once, and two getters read them back.
 */
package oracle.mapviewer.share;

/** A primitive (node, edge or face) of a topology feature: its id and type. */
public class TopoPrimitiveDescriptor {
  private final int id;
  private final int type;

  public TopoPrimitiveDescriptor(int id, int type) {
    this.id = id;
    this.type = type;
  }

  public int getId() {
    return id;
  }

  public int getType() {
    return type;
  }
}

/*
 * A serializable, cloneable pair of values that the pie and bar chart styles use for each slice or
 * bar.
 */
package oracle.mapviewer.share.stylex;


import java.awt.Color;

/**
 * A slice of a pie chart: the name of the attribute it shows and its color.
 */
public class PieSliceInfo implements java.io.Serializable, Cloneable {
  private static final long serialVersionUID = 1L;

  protected String name;
  protected Color color;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public Object clone() {
    try {
      // A field-by-field copy; java.awt.Color is immutable, so sharing it leaves the copies
      // independent.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }

}

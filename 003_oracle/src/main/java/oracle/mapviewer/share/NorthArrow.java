/*
 * Carries a north arrow's marker style name, pixel location and pixel size for a map request; all
 * three are null until set.
 */
package oracle.mapviewer.share;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;

/** The north arrow of a map request: the marker style that draws it, its location and size in pixels. */
public class NorthArrow implements Serializable {
  private static final long serialVersionUID = 1L;

  private String style;
  private Point location;
  private Dimension size;

  public String getStyle() {
    return style;
  }

  public void setStyle(String style) {
    this.style = style;
  }

  public Point getLocation() {
    return location;
  }

  public void setLocation(int x, int y) {
    // Each setter builds a new object, so a Point or Dimension obtained earlier is not changed by
    // later calls.
    location = new Point(x, y);
  }

  public Dimension getSize() {
    return size;
  }

  public void setSize(int width, int height) {
    size = new Dimension(width, height);
  }
}

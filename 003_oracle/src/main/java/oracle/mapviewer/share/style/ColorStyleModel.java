/*
 * Holds a color style as three mutable fields: no colors and a stroke width of -1 by default.
 * toXMLString writes only the values that are set.
 */
package oracle.mapviewer.share.style;


import java.awt.Color;

/**
 * A color style: the fill and stroke colors and the stroke width (negative: none given).
 */
public class ColorStyleModel extends StyleModel {
  private static final long serialVersionUID = 1L;

  protected Color fillColor;
  protected Color strokeColor;
  protected float strokeWidth = -1f;

  public Color getFillColor() {
    return fillColor;
  }

  public void setFillColor(Color fillColor) {
    this.fillColor = fillColor;
  }

  public Color getStrokeColor() {
    return strokeColor;
  }

  public void setStrokeColor(Color strokeColor) {
    this.strokeColor = strokeColor;
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
  }

  public int getType() {
    return COLOR;
  }

  public String toXMLString() {
    // The width is written when it is 0 or more, so 0 is kept and the default -1 is left out. For
    // example, a blue fill with width 2 gives "fill:#0000ff;stroke-width:2.0".
    return svgStart("color", colorStyle("stroke", strokeColor) + colorStyle("fill", fillColor)
        + (strokeWidth >= 0 ? "stroke-width:" + strokeWidth : ""))
        + "\n<rect width=\"50\" height=\"50\"/></g>\n</svg>";
  }

}

/*
 * Holds an area style as mutable fields. By default the border is 1 wide, the pattern is repeated
 * and no colors are set. getAreaStyleType reports how the area is filled. toXMLString renders the
 * style as an SVG-like snippet using the svgStart and colorStyle helpers inherited from
 * StyleModel.
 */
package oracle.mapviewer.share.style;


import java.awt.Color;

/**
 * An area style: the fill color or fill pattern image (repeated or stretched once), and the
 * border, drawn with a line style where one is named, else with the border color and width.
 */
public class AreaStyleModel extends StyleModel {
  private static final long serialVersionUID = 1L;

  protected String borderStyleName;
  protected Color borderColor;
  protected Color fillColor;
  protected float borderWidth = 1f;
  protected byte[] fillPatternImage;
  protected boolean repeatFillPattern = true;

  public String getBorderStyleName() {
    return borderStyleName;
  }

  public void setBorderStyleName(String borderStyleName) {
    this.borderStyleName = borderStyleName;
  }

  public Color getBorderColor() {
    return borderColor;
  }

  public void setBorderColor(Color borderColor) {
    this.borderColor = borderColor;
  }

  public Color getFillColor() {
    return fillColor;
  }

  public void setFillColor(Color fillColor) {
    this.fillColor = fillColor;
  }

  public float getBorderWidth() {
    return borderWidth;
  }

  public void setBorderWidth(float borderWidth) {
    this.borderWidth = borderWidth;
  }

  public byte[] getFillPatternImage() {
    return fillPatternImage;
  }

  public void setFillPatternImage(byte[] fillPatternImage) {
    this.fillPatternImage = fillPatternImage;
  }

  public boolean isRepeatFillPattern() {
    return repeatFillPattern;
  }

  public void setRepeatFillPattern(boolean repeatFillPattern) {
    this.repeatFillPattern = repeatFillPattern;
  }

  /** 2 when the area is filled with the pattern image, 1 with the fill color, 0 not filled. */
  public int getAreaStyleType() {
    // The pattern takes precedence over the color: with both set the type is 2, and with neither
    // set the area is unfilled and the type is 0.
    return fillPatternImage != null ? 2 : fillColor != null ? 1 : 0;
  }

  public int getType() {
    return AREA;
  }

  public String toXMLString() {
    // For example, a black border, red fill and width 1 give the style
    // "stroke:#000000;fill:#ff0000;stroke-width:1.0". A line style name is added after
    // ";line-style:". For a pattern, only the repeat flag is written, not the image bytes.
    return svgStart("area", colorStyle("stroke", borderColor) + colorStyle("fill", fillColor)
        + "stroke-width:" + borderWidth + (borderStyleName == null ? "" : ";line-style:" + borderStyleName))
        + "\n<rect width=\"50\" height=\"50\"/>"
        + (fillPatternImage == null ? "" : "<fill-pattern repeat=\"" + repeatFillPattern + "\"/>")
        + "</g>\n</svg>";
  }

}

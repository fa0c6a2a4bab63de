/*
 * Holds a marker style as mutable fields. By default it is an 8 by 8 px circle anchored at its
 * middle, with a 1-unit vector stroke, a 12 px label size and no label offset. toXMLString writes
 * the vector colors, stroke width and size into the group style, then adds one shape element
 * chosen by the marker type. The label settings stay in the fields only.
 */
package oracle.mapviewer.share.style;


import java.awt.Color;
import oracle.mapviewer.share.SizeDefinition;
import oracle.mapviewer.share.SizeDefinition2D;

/**
 * A marker style: its kind (1 polygon, 2 polyline, 3 circle, 4 rectangle, 5 image, 6 TrueType
 * glyph, 7 SVG), size and anchor point (fractions of the size), its vector shape and paint, and
 * its label font, size, color and offset.
 */
public class MarkerStyleModel extends StyleModel {
  private static final long serialVersionUID = 1L;

  protected int markerType = 3;
  protected SizeDefinition2D markerSize = new SizeDefinition2D(8, 8, "px");
  /**
   * Given as fractions of the marker size, so {0.5, 0.5} is the middle in both directions whatever
   * the size.
   */
  protected double[] anchorPoint = {0.5, 0.5};
  /**
   * A flat number array, written in order as the shape's points attribute.
   */
  protected double[] vector;
  protected Color vectorFillColor;
  protected Color vectorStrokeColor;
  protected float vectorStrokeWidth = 1f;
  protected String rawSVGString;
  protected java.awt.Font labelFont;
  protected SizeDefinition labelFontSize = new SizeDefinition(12, "px");
  protected Color labelFontColor;
  protected SizeDefinition2D labelOffsetSize = new SizeDefinition2D(0, 0, "px");

  public int getMarkerType() {
    return markerType;
  }

  public void setMarkerType(int markerType) {
    this.markerType = markerType;
  }

  public SizeDefinition2D getMarkerSize() {
    return markerSize;
  }

  public void setMarkerSize(SizeDefinition2D markerSize) {
    this.markerSize = markerSize;
  }

  public double[] getAnchorPoint() {
    return anchorPoint;
  }

  public void setAnchorPoint(double[] anchorPoint) {
    this.anchorPoint = anchorPoint;
  }

  public double[] getVector() {
    return vector;
  }

  public void setVector(double[] vector) {
    this.vector = vector;
  }

  public Color getVectorFillColor() {
    return vectorFillColor;
  }

  public void setVectorFillColor(Color vectorFillColor) {
    this.vectorFillColor = vectorFillColor;
  }

  public Color getVectorStrokeColor() {
    return vectorStrokeColor;
  }

  public void setVectorStrokeColor(Color vectorStrokeColor) {
    this.vectorStrokeColor = vectorStrokeColor;
  }

  public float getVectorStrokeWidth() {
    return vectorStrokeWidth;
  }

  public void setVectorStrokeWidth(float vectorStrokeWidth) {
    this.vectorStrokeWidth = vectorStrokeWidth;
  }

  public String getRawSVGString() {
    return rawSVGString;
  }

  public void setRawSVGString(String rawSVGString) {
    this.rawSVGString = rawSVGString;
  }

  public java.awt.Font getLabelFont() {
    return labelFont;
  }

  public void setLabelFont(java.awt.Font labelFont) {
    this.labelFont = labelFont;
  }

  public SizeDefinition getLabelFontSize() {
    return labelFontSize;
  }

  public void setLabelFontSize(SizeDefinition labelFontSize) {
    this.labelFontSize = labelFontSize;
  }

  public Color getLabelFontColor() {
    return labelFontColor;
  }

  public void setLabelFontColor(Color labelFontColor) {
    this.labelFontColor = labelFontColor;
  }

  public SizeDefinition2D getLabelOffsetSize() {
    return labelOffsetSize;
  }

  public void setLabelOffsetSize(SizeDefinition2D labelOffsetSize) {
    this.labelOffsetSize = labelOffsetSize;
  }

  public int getType() {
    return MARKER;
  }

  public String toXMLString() {
    StringBuilder sb = new StringBuilder(svgStart("marker", colorStyle("stroke", vectorStrokeColor)
        + colorStyle("fill", vectorFillColor) + "stroke-width:" + vectorStrokeWidth + ";width:"
        + markerSize.getWidth() + ";height:" + markerSize.getHeight()));
    // A vector shape needs both a vector and a type of 2 or less. Type 1 becomes a polygon and any
    // other such type a polyline. A circle type with a vector still takes the circle branch,
    // because 3 fails this first test.
    if (vector != null && markerType <= 2) {
      sb.append("\n<").append(markerType == 1 ? "polygon" : "polyline").append(" points=\"");
      // Numbers are joined with commas only. For example, {0, 0, 10, 0, 10, 10} gives
      // points="0.0,0.0,10.0,0.0,10.0,10.0".
      for (int i = 0; i < vector.length; i++)
        sb.append(i > 0 ? "," : "").append(vector[i]);
      sb.append("\"/>");
    } else if (markerType == 3) {
      // The radius is half the marker width, which is 4 for the default 8 by 8 size; the height is
      // not used.
      sb.append("\n<circle r=\"").append(markerSize.getWidth() / 2).append("\"/>");
    } else if (markerType == 7 && rawSVGString != null) {
      // The raw SVG text is added as markup, without escaping, and only for type 7 with text set.
      // Types 4, 5 and 6 add no shape element at all.
      sb.append("\n").append(rawSVGString);
    }
    return sb.append("</g>\n</svg>").toString();
  }

}

/*
 * Holds a line style's parts as mutable fields. The main line defaults to black, 1 px wide, with
 * round cap and join. An optional wing line and center line each have their own color, width and
 * dash pattern, and marker style names complete the style. toXMLString writes the main line into
 * the group style and adds one line element for each sub-line whose color is set. Caps, joins,
 * dash patterns and markers are kept in the fields but not written.
 */
package oracle.mapviewer.share.style;


import java.awt.Color;
import oracle.mapviewer.share.SizeDefinition;

/**
 * A line style: the line (its color, width, cap and join: 0 butt/miter, 1 round, 2 square/bevel),
 * whether it is cased, its wing lines and center line with their dash patterns, and the marker
 * styles drawn along it.
 */
public class LineStyleModel extends StyleModel {
  private static final long serialVersionUID = 1L;

  protected Color fillColor = Color.black;
  protected SizeDefinition lineWidthSize = new SizeDefinition(1, "px");
  /**
   * Cap and join both default to 1, the round form of each code listed above.
   */
  protected int cap = 1;
  protected int join = 1;
  /**
   * When true, toXMLString adds ";cased:true" to the group style.
   */
  protected boolean cased;
  protected Color wingColor;
  /**
   * Each width default is its own SizeDefinition instance, not shared with the main line's.
   */
  protected SizeDefinition wingWidthSize = new SizeDefinition(1, "px");
  protected float[] wingDashPattern;
  protected String wingDashPatternUnit;
  protected Color centerLineColor;
  protected SizeDefinition centerLineWidthSize = new SizeDefinition(1, "px");
  protected float[] centerLineDashPattern;
  protected String centerLineDashPatternUnit;
  protected String markerStyleName;
  protected String[] mpMarkerStyles;

  public Color getFillColor() {
    return fillColor;
  }

  public void setFillColor(Color fillColor) {
    this.fillColor = fillColor;
  }

  public SizeDefinition getLineWidthSize() {
    return lineWidthSize;
  }

  public void setLineWidthSize(SizeDefinition lineWidthSize) {
    this.lineWidthSize = lineWidthSize;
  }

  public int getCap() {
    return cap;
  }

  public void setCap(int cap) {
    this.cap = cap;
  }

  public int getJoin() {
    return join;
  }

  public void setJoin(int join) {
    this.join = join;
  }

  public boolean isCased() {
    return cased;
  }

  public void setCased(boolean cased) {
    this.cased = cased;
  }

  public Color getWingColor() {
    return wingColor;
  }

  public void setWingColor(Color wingColor) {
    this.wingColor = wingColor;
  }

  public SizeDefinition getWingWidthSize() {
    return wingWidthSize;
  }

  public void setWingWidthSize(SizeDefinition wingWidthSize) {
    this.wingWidthSize = wingWidthSize;
  }

  public float[] getWingDashPattern() {
    return wingDashPattern;
  }

  public void setWingDashPattern(float[] wingDashPattern) {
    this.wingDashPattern = wingDashPattern;
  }

  public String getWingDashPatternUnit() {
    return wingDashPatternUnit;
  }

  public void setWingDashPatternUnit(String wingDashPatternUnit) {
    this.wingDashPatternUnit = wingDashPatternUnit;
  }

  public Color getCenterLineColor() {
    return centerLineColor;
  }

  public void setCenterLineColor(Color centerLineColor) {
    this.centerLineColor = centerLineColor;
  }

  public SizeDefinition getCenterLineWidthSize() {
    return centerLineWidthSize;
  }

  public void setCenterLineWidthSize(SizeDefinition centerLineWidthSize) {
    this.centerLineWidthSize = centerLineWidthSize;
  }

  public float[] getCenterLineDashPattern() {
    return centerLineDashPattern;
  }

  public void setCenterLineDashPattern(float[] centerLineDashPattern) {
    this.centerLineDashPattern = centerLineDashPattern;
  }

  public String getCenterLineDashPatternUnit() {
    return centerLineDashPatternUnit;
  }

  public void setCenterLineDashPatternUnit(String centerLineDashPatternUnit) {
    this.centerLineDashPatternUnit = centerLineDashPatternUnit;
  }

  public String getMarkerStyleName() {
    return markerStyleName;
  }

  public void setMarkerStyleName(String markerStyleName) {
    this.markerStyleName = markerStyleName;
  }

  public String[] getMpMarkerStyles() {
    return mpMarkerStyles;
  }

  public void setMpMarkerStyles(String[] mpMarkerStyles) {
    this.mpMarkerStyles = mpMarkerStyles;
  }

  /** The width of the line, in its unit. */
  public float getLineWidth() {
    // Reads only the number in lineWidthSize and casts it to float, dropping the unit. A width of
    // 3 in px and a width of 3 in any other unit both give 3.
    return (float) lineWidthSize.getValue();
  }

  public int getType() {
    return LINE;
  }

  public String toXMLString() {
    // The main line's color goes in the fill property. Its width is written with the
    // SizeDefinition's own text form, so the output depends on that class.
    StringBuilder sb = new StringBuilder(svgStart("line", colorStyle("fill", fillColor) + "stroke-width:" + lineWidthSize
        + (cased ? ";cased:true" : "")));
    // The wing line gets class "parallel" and is written only when wingColor is set; a width alone
    // adds no element.
    if (wingColor != null)
      sb.append("\n<line class=\"parallel\" style=\"").append(colorStyle("fill", wingColor))
          .append("stroke-width:").append(wingWidthSize).append("\"/>");
    // The center line gets class "base" and is likewise written only when centerLineColor is set.
    if (centerLineColor != null)
      sb.append("\n<line class=\"base\" style=\"").append(colorStyle("fill", centerLineColor))
          .append("stroke-width:").append(centerLineWidthSize).append("\"/>");
    return sb.append("</g>\n</svg>").toString();
  }

}

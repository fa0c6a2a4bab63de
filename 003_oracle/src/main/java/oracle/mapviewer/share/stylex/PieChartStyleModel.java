/*
 * Settings of a pie chart style, kept as a radius with its unit, a stroke color and a slice array,
 * and written out by toXMLString. The radius is stored as a double: the int getter rounds it down,
 * the int setter widens it, and setPieRadiusSize sets the value and unit together. slicesXML is
 * shared with BarChartStyleModel, which renames its elements.
 */
package oracle.mapviewer.share.stylex;


import java.awt.Color;
import oracle.mapviewer.share.SizeDefinition;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.style.StyleUtils;

/**
 * A pie chart style: the radius (with its unit), stroke color and slices.
 */
public class PieChartStyleModel extends StyleModel {
  private static final long serialVersionUID = 1L;

  protected double pieRadius = 10;
  protected String pieRadiusUnit = "px";
  protected Color strokeColor;
  /**
   * Kept apart from pieSlices: only the two-argument constructor sets both, and setPieSlices
   * leaves this count as it was.
   */
  protected int numSlices = 0;
  protected PieSliceInfo[] pieSlices;

  public PieChartStyleModel() {
  }

  public PieChartStyleModel(int pieRadius, PieSliceInfo[] slices) {
    this.pieRadius = pieRadius;
    this.pieSlices = slices;
    // A null slice array counts as zero slices.
    this.numSlices = slices == null ? 0 : slices.length;
  }

  /** The radius, rounded down to a whole number of its unit. */
  public int getPieRadius() {
    return (int) pieRadius;
  }

  public String getPieRadiusUnit() {
    return pieRadiusUnit;
  }

  public void setPieRadiusUnit(String pieRadiusUnit) {
    this.pieRadiusUnit = pieRadiusUnit;
  }

  public Color getStrokeColor() {
    return strokeColor;
  }

  public void setStrokeColor(Color strokeColor) {
    this.strokeColor = strokeColor;
  }

  public int getNumSlices() {
    return numSlices;
  }

  public void setNumSlices(int numSlices) {
    this.numSlices = numSlices;
  }

  public PieSliceInfo[] getPieSlices() {
    return pieSlices;
  }

  public void setPieSlices(PieSliceInfo[] pieSlices) {
    this.pieSlices = pieSlices;
  }

  public int getType() {
    return ADVANCED;
  }

  public void setPieRadius(int pieRadius) {
    this.pieRadius = pieRadius;
  }

  public void setPieRadius(double pieRadius) {
    this.pieRadius = pieRadius;
  }

  public double getDoublePieRadius() {
    return pieRadius;
  }

  /** The radius and its unit. */
  public void setPieRadiusSize(SizeDefinition size) {
    pieRadius = size.getValue();
    pieRadiusUnit = size.getUnit();
  }

  /**
   * Writes one PieSlice element per slice and leaves the color out when it is null; a null array
   * gives an empty string.
   */
  static String slicesXML(PieSliceInfo[] slices) {
    StringBuilder sb = new StringBuilder();
    if (slices != null)
      for (PieSliceInfo s : slices)
        sb.append("\n<PieSlice name=\"").append(s.getName()).append("\"")
            .append(s.getColor() == null ? "" : " color=\"" + StyleUtils.getHexidecimalString(s.getColor()) + "\"")
            .append("/>");
    return sb.toString();
  }

  public String toXMLString() {
    // The radius is written with its unit, so the defaults give 10.0px. stroke-opacity is added
    // only for a stroke with alpha under 255, so alpha 100 writes stroke-opacity="100".
    return "<?xml version=\"1.0\" ?>\n<AdvancedStyle>\n<PieChartStyle pieradius=\"" + pieRadius
        + pieRadiusUnit + "\"" + (strokeColor == null ? "" : " stroke=\"" + StyleUtils.getHexidecimalString(strokeColor) + "\"")
        + (strokeColor == null || strokeColor.getAlpha() == 255 ? "" : " stroke-opacity=\"" + strokeColor.getAlpha() + "\"") + ">" + slicesXML(pieSlices)
        + "\n</PieChartStyle>\n</AdvancedStyle>";
  }

}

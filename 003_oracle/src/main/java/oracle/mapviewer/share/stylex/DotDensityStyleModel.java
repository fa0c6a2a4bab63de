/*
 * Settings of a dot density style: the marker drawn as a dot, the dot width and height as doubles
 * with one shared unit, and a fixed cap on dots per feature. The int getters truncate, while the
 * double getters and getDotSize give the exact values; toXMLString writes the definition.
 */
package oracle.mapviewer.share.stylex;


import oracle.mapviewer.share.SizeDefinition2D;
import oracle.mapviewer.share.style.StyleModel;

/**
 * A dot density style: a feature shows as many dots (markers) as its value, up to maxDots, each
 * of the dot size in its unit.
 */
public class DotDensityStyleModel extends StyleModel {
  private static final long serialVersionUID = 1L;

  protected String markerStyleName;
  protected double dotWidth = 1;
  protected double dotHeight = 1;
  protected String dotUnit = "px";
  /**
   * Static, so the cap is the same for every style, and no setter changes it.
   */
  private static final int maxDots = 10000;

  public String getMarkerStyleName() {
    return markerStyleName;
  }

  public void setMarkerStyleName(String markerStyleName) {
    this.markerStyleName = markerStyleName;
  }

  public int getDotWidth() {
    // Truncates toward zero, so a width of 1.5 gives 1; getDoubleDotWidth gives the exact value.
    return (int) dotWidth;
  }

  public int getDotHeight() {
    return (int) dotHeight;
  }

  public String getDotUnit() {
    return dotUnit;
  }

  public void setDotUnit(String dotUnit) {
    this.dotUnit = dotUnit;
  }

  /** The most dots that one feature shows. */
  public static int getMaxDots() {
    return maxDots;
  }

  public int getType() {
    return ADVANCED;
  }

  public void setDotWidth(double dotWidth) {
    this.dotWidth = dotWidth;
  }

  public void setDotHeight(double dotHeight) {
    this.dotHeight = dotHeight;
  }

  public double getDoubleDotWidth() {
    return dotWidth;
  }

  public double getDoubleDotHeight() {
    return dotHeight;
  }

  /** The dot width and height with their unit. */
  public SizeDefinition2D getDotSize() {
    return new SizeDefinition2D(dotWidth, dotHeight, dotUnit);
  }

  public String toXMLString() {
    // Both sizes carry the unit, so the defaults write DotWidth="1.0px"; MarkerStyle is left out
    // when no marker is named.
    return "<?xml version=\"1.0\" ?>\n<AdvancedStyle>\n<DotDensityStyle"
        + (markerStyleName == null ? "" : " MarkerStyle=\"" + markerStyleName + "\"")
        + " DotWidth=\"" + dotWidth + dotUnit + "\" DotHeight=\"" + dotHeight + dotUnit
        + "\"/>\n</AdvancedStyle>";
  }

}

/*
 * Settings of a heat map style, plus a thread-safe cache of the largest cell value for each
 * spotlight radius. createGradientColors turns the color stops into a 256-entry lookup table that
 * runs from low to high values. toXMLString writes the stops, radius, grid factor, method and
 * container theme. getGlobalMaxCellValue reports -1 until setGlobalMaxCellValue has stored a value
 * for that radius.
 */
package oracle.mapviewer.share.stylex;


import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import oracle.mapviewer.share.style.StyleModel;

/**
 * A heat map style: how cell values are computed (method: 1 density with a linear fall-off,
 * 2 density with a gaussian fall-off, 3 point counts per grid cell), the spotlight radius that
 * each point spreads over, the sample factor of the grid, the colors of the gradient from low to
 * high, the container theme that masks the map, and an optional cell value range shared by all maps
 * (its maximum, per spotlight radius, estimated once).
 */
public class HeatMapStyleModel extends StyleModel {
  private static final long serialVersionUID = 1L;

  protected int method = 1;
  protected double spotLightRadius = 25;
  protected String spotLightRadiusUnit = "px";
  protected int gridSampleFactor = 2;
  /**
   * Five stops by default; the first is blue with alpha 0, so the lowest values are transparent.
   */
  protected Color[] colorStops = {new Color(0, 0, 255, 0), Color.blue, Color.green, Color.yellow, Color.red};
  protected String containerThemeName;
  protected boolean globalCellValueRangeEnforced;
  protected long maxPointsInSpotlight = 1000;

  /**
   * Keyed by spotlight radius. ConcurrentHashMap lets several threads read and store without
   * outside locking, and a later store for the same radius replaces the earlier one.
   */
  protected Map<Double, Double> globalMaxCellValues = new ConcurrentHashMap<>();

  public int getMethod() {
    return method;
  }

  public void setMethod(int method) {
    this.method = method;
  }

  public double getSpotLightRadius() {
    return spotLightRadius;
  }

  public void setSpotLightRadius(double spotLightRadius) {
    this.spotLightRadius = spotLightRadius;
  }

  public String getSpotLightRadiusUnit() {
    return spotLightRadiusUnit;
  }

  public void setSpotLightRadiusUnit(String spotLightRadiusUnit) {
    this.spotLightRadiusUnit = spotLightRadiusUnit;
  }

  public int getGridSampleFactor() {
    return gridSampleFactor;
  }

  public void setGridSampleFactor(int gridSampleFactor) {
    this.gridSampleFactor = gridSampleFactor;
  }

  public Color[] getColorStops() {
    return colorStops;
  }

  public void setColorStops(Color[] colorStops) {
    this.colorStops = colorStops;
  }

  public String getContainerThemeName() {
    return containerThemeName;
  }

  public void setContainerThemeName(String containerThemeName) {
    this.containerThemeName = containerThemeName;
  }

  public boolean isGlobalCellValueRangeEnforced() {
    return globalCellValueRangeEnforced;
  }

  public void setGlobalCellValueRangeEnforced(boolean globalCellValueRangeEnforced) {
    this.globalCellValueRangeEnforced = globalCellValueRangeEnforced;
  }

  public long getMaxPointsInSpotlight() {
    return maxPointsInSpotlight;
  }

  public void setMaxPointsInSpotlight(long maxPointsInSpotlight) {
    this.maxPointsInSpotlight = maxPointsInSpotlight;
  }

  public int getType() {
    return ADVANCED;
  }

  /** The largest cell value of all maps for the spotlight radius; -1 when not known yet. */
  public double getGlobalMaxCellValue(double spotlightRadius) {
    Double v = globalMaxCellValues.get(spotlightRadius);
    return v == null ? -1 : v;
  }

  public void setGlobalMaxCellValue(double value, double spotlightRadius) {
    globalMaxCellValues.put(spotlightRadius, value);
  }

  /** 256 colors, from the lowest cell value to the highest, blended between the color stops. */
  public Color[] createGradientColors() {
    Color[] g = new Color[256];
    int n = colorStops.length;
    for (int i = 0; i < 256; i++) {
      // pos spreads the 256 indexes over stops 0 to n-1, and k is capped at n-2 so that the last
      // index blends fully into the last stop with t of 1. With the five default stops, i 128
      // gives pos of about 2.008, k of 2 and t of about 0.008: nearly pure green, with red rounded
      // to 2.
      double pos = n == 1 ? 0 : i / 255.0 * (n - 1);
      int k = Math.min(n - 2, (int) pos);
      // A single stop fills the table with that color; k is then -1 but is never used. At least
      // one stop is needed, because an empty array makes k negative and the indexing below fails.
      if (n == 1) {
        g[i] = colorStops[0];
        continue;
      }
      double t = pos - k;
      Color a = colorStops[k], b = colorStops[k + 1];
      // Each channel, alpha included, is blended linearly and rounded to the nearest integer.
      g[i] = new Color((int) Math.round(a.getRed() + t * (b.getRed() - a.getRed())),
          (int) Math.round(a.getGreen() + t * (b.getGreen() - a.getGreen())),
          (int) Math.round(a.getBlue() + t * (b.getBlue() - a.getBlue())),
          (int) Math.round(a.getAlpha() + t * (b.getAlpha() - a.getAlpha())));
    }
    return g;
  }

  public String toXMLString() {
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" ?>\n<AdvancedStyle>\n<HeatMapStyle>");
    // num_steps 256 matches the size of the table that createGradientColors builds.
    sb.append("\n<color_stops num_steps=\"256\">");
    for (int i = 0; i < colorStops.length; i++)
      sb.append(i > 0 ? "," : "").append(oracle.mapviewer.share.style.StyleUtils.getHexidecimalString(colorStops[i]));
    sb.append("</color_stops>\n<spot_light_radius>").append(spotLightRadius).append(spotLightRadiusUnit)
        .append("</spot_light_radius>\n<grid_sample_factor>").append(gridSampleFactor)
        .append("</grid_sample_factor>\n<algorithm>").append(method).append("</algorithm>");
    if (containerThemeName != null)
      sb.append("\n<container_theme>").append(containerThemeName).append("</container_theme>");
    return sb.append("\n</HeatMapStyle>\n</AdvancedStyle>").toString();
  }

}

/*
 * Holds a pixel pie radius that PieChartStyle.convertToPixelSize sets and the value-driven apply
 * doubles into the chart's width and height.
 */
package oracle.sdovis.stylex;

import oracle.sdovis.style.StyleModifiers;

public class PieChartStyleModifiers extends StyleModifiers
{
  /**
   * This default stays when convertToPixelSize sees a full extent with a non-pixel unit.
   */
  private int pieRadius = 5;
  
  public PieChartStyleModifiers()
  {
    super();
    styleType = "ADVANCED";
  }

  public int getPieRadius()
  {
    return pieRadius;
  }

  public void setPieRadius(int radius)
  {
    this.pieRadius = radius;
  }
}

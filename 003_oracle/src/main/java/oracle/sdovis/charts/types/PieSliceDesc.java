/*
 * Holds one slice of a pie chart. Its name and value are fixed when the slice is built, and its
 * fill color is set afterwards.
 */
package oracle.sdovis.charts.types;

import java.awt.Color;

/**
 * One slice of a pie chart: its name (null for none), its value and its fill color.
 */
public class PieSliceDesc
{
  private final String name;
  private final double value;
  /**
   * Null until setBackground is called, because the constructor does not set it.
   */
  private Color background;

  public PieSliceDesc(String name, double value)
  {
    this.name = name;
    this.value = value;
  }

  public String getName()
  {
    return name;
  }

  public double getValue()
  {
    return value;
  }

  public Color getBackground()
  {
    return background;
  }

  public void setBackground(Color background)
  {
    this.background = background;
  }
}

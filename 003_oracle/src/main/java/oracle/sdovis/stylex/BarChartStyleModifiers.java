/*
 * Carries the width and height of a bar chart's bars in pixels for one map, set by the caller and
 * read when drawing; both stay zero until set.
 */
package oracle.sdovis.stylex;

import oracle.sdovis.style.StyleModifiers;

/**
 * The bar size in pixels that a bar chart style has on the current map.
 */
public class BarChartStyleModifiers extends StyleModifiers
{
    private int barWidth;
    private int barHeight;

    public void setBarWidth(int barWidth)
    {
        this.barWidth = barWidth;
    }

    public int getBarWidth()
    {
        return barWidth;
    }

    public void setBarHeight(int barHeight)
    {
        this.barHeight = barHeight;
    }

    public int getBarHeight()
    {
        return barHeight;
    }

}

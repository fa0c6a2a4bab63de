/*
 * Carries a dot size, width and height in pixels, through the StyleModifiers that a style's apply
 * receives. Both values are 0 until they are set.
 */
package oracle.sdovis.stylex;

import oracle.sdovis.style.StyleModifiers;

/**
 * The dot size in pixels that a dot density style has on the current map.
 */
public class DotDensityStyleModifiers extends StyleModifiers
{
    private int dotWidth;
    private int dotHeight;

    public void setDotWidth(int dotWidth)
    {
        this.dotWidth = dotWidth;
    }

    public int getDotWidth()
    {
        return dotWidth;
    }

    public void setDotHeight(int dotHeight)
    {
        this.dotHeight = dotHeight;
    }

    public int getDotHeight()
    {
        return dotHeight;
    }

}

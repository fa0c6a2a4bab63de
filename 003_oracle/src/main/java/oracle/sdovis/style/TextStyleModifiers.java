/*
 * Holds the pixel sizes of a text style for one map: a caller sets the font size, minimum font
 * size and halo width, and the drawing code reads them back; any value not set stays zero.
 */
package oracle.sdovis.style;

/**
 * The font sizes and halo width in pixels that a text style has on the current map.
 */
public class TextStyleModifiers extends StyleModifiers
{
    private int fontSize;
    private int minFontSize;
    private float haloWidth;

    public void setFontSize(int fontSize)
    {
        this.fontSize = fontSize;
    }

    public int getFontSize()
    {
        return fontSize;
    }

    public void setMinFontSize(int minFontSize)
    {
        this.minFontSize = minFontSize;
    }

    public int getMinFontSize()
    {
        return minFontSize;
    }

    public void setHaloWidth(float haloWidth)
    {
        this.haloWidth = haloWidth;
    }

    public float getHaloWidth()
    {
        return haloWidth;
    }

}

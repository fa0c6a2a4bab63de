/*
 * Holds a marker's width and height in pixels for the current map; each is set and read
 * separately.
 */
package oracle.sdovis.style;

/**
 * The size in pixels that a marker style has on the current map.
 */
public class MarkerStyleModifiers extends StyleModifiers
{
    /**
     * Both are 0 until their setter is called.
     */
    private int width;
    private int height;

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getWidth()
    {
        return width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public int getHeight()
    {
        return height;
    }

}

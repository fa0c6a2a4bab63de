/*
 * Pairs a dragged segment point with the fixed points it connects to, plus an identifier and a
 * rectangle flag. The setters store the given objects by reference, so later changes to a passed
 * array show through getFixedPoints.
 */
package oracle.sdovis.edit.util;

/**
 * A dragged point together with the fixed points it is connected to.
 */
public class RubberPoint
{
    private String id = null;
    private JGeometrySegmentPoint dragPoint = null;
    private java.awt.geom.Point2D[] fixedPoints = null;
    private boolean isRectangle = false;

    public RubberPoint()
    {
    }


    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public JGeometrySegmentPoint getDragPoint()
    {
        return dragPoint;
    }

    public void setDragPoint(JGeometrySegmentPoint pt)
    {
        dragPoint = pt;
    }

    public java.awt.geom.Point2D[] getFixedPoints()
    {
        return fixedPoints;
    }

    public void setFixedPoints(java.awt.geom.Point2D[] pts)
    {
        fixedPoints = pts;
    }

    /**
     * The getter and setter for the rectangle flag share this name and differ only by the boolean
     * parameter; the flag is false by default.
     */
    public boolean appliesToRectangle()
    {
        return isRectangle;
    }

    public void appliesToRectangle(boolean apply)
    {
        isRectangle = apply;
    }
}

/*
 * Records where one segment sits within a geometry: its own index, its element and sub-element
 * indices, and a type code from the constants 0 to 5. Every index starts at -1 and the type at
 * UNDEFINED_TYPE until the matching setter is called.
 */
package oracle.sdovis.edit.util;

/**
 * Describes one segment of a geometry.
 */
public class JGeometrySegment {
    public static int UNDEFINED_TYPE = 0;
    public static int POINT_TYPE = 1;
    public static int LINE_TYPE = 2;
    public static int RECTANGLE_TYPE = 3;
    public static int ARC_TYPE = 4;
    public static int CIRCLE_TYPE = 5;

    private int segIndex = -1;
    private int elemIndex = -1;
    private int subElemIndex = -1;
    /**
     * Compared against the type constants above, so a new segment kind needs its own code there.
     */
    private int segType = JGeometrySegment.UNDEFINED_TYPE;

    public int getSegmentIndex() {
        return segIndex;
    }

    public void setSegmentIndex(int index) {
        segIndex = index;
    }

    public int getElementIndex() {
        return elemIndex;
    }

    public void setElementIndex(int index) {
        elemIndex = index;
    }

    public int getSubElementIndex() {
        return subElemIndex;
    }

    public void setSubElementIndex(int index) {
        subElemIndex = index;
    }

    public int getSegmentType() {
        return segType;
    }

    public void setSegmentType(int type) {
        segType = type;
    }
}

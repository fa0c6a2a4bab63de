/*
 * Holds the location of one geometry element as six indices, all written together by setInfo and
 * read back one by one through the getters. Until setInfo is called the element type is 0 and
 * every index is -1.
 */
package oracle.sdovis.edit.util;

/**
 * Index information of one element of a geometry.
 */
public class JGeometryElementInfo {
    private int elementType = 0;
    private int elementIndex = -1;
    private int elemInfoStart = -1;
    private int elemOordStart = -1;
    private int elemInfoEnd = -1;
    private int elemOordEnd = -1;


    public JGeometryElementInfo() {
    }

    /**
     * The parameters come in the order info start, info end, ordinate start, ordinate end, which
     * differs from the field declaration order above, so callers must match this signature and not
     * the field layout.
     */
    public void setInfo(int etype, int elem, int infoStart, int infoEnd, int oordStart, int oordEnd) {
        elementType = etype;
        elementIndex = elem;
        elemInfoStart = infoStart;
        elemInfoEnd = infoEnd;
        elemOordStart = oordStart;
        elemOordEnd = oordEnd;
    }

    public int getElementType() {
        return elementType;
    }

    public int getElementIndex() {
        return elementIndex;
    }

    public int getElementInfoStart() {
        return elemInfoStart;
    }

    public int getElementInfoEnd() {
        return elemInfoEnd;
    }

    public int getElementOordStart() {
        return elemOordStart;
    }

    public int getElementOordEnd() {
        return elemOordEnd;
    }

    /**
     * Writes each field to standard output on its own line, printing the ordinate start before the
     * info end.
     */
    public void print() {
        System.out.println("Geometry type: " + elementType);
        System.out.println("index of element in JGeometry: " + elementIndex);
        System.out.println("index for start of element's elemInfo array: " + elemInfoStart);
        System.out.println("index for start of element's ordinate array: " + elemOordStart);
        System.out.println("index for end of element's elemInfo array: " + elemInfoEnd);
        System.out.println("index for end of element's ordiante array: " + elemOordEnd);
    }
}

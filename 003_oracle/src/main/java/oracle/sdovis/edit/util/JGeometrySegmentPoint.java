package oracle.sdovis.edit.util;

/**
 * A point together with the segment it belongs to and its location on it.
 */
public class JGeometrySegmentPoint {

  public static final int UNDEFSEG_POINT = -1;      // Undefined Segment
  public static final int STARTSEG_POINT = 0;       // First point of Segment
  public static final int ENDSEG_POINT   = 1;       // Last point of Segment
  public static final int MIDSEG_POINT   = 2;       // Mid point of Segment

  private java.awt.geom.Point2D point = null;
  private JGeometrySegment segment = null;
  /**
   * Holds -1 (UNDEFSEG_POINT) until a valid location is set.
   */
  private int pointPos = -1;
  private String id = null;

  public JGeometrySegmentPoint() {
  }

  public JGeometrySegmentPoint(
      java.awt.geom.Point2D pt,
      JGeometrySegment seg,
      int ptloc,
      String oid) {
    point = pt;
    segment = seg;
    // Going through the setter applies the same range rule to constructor input.
    setPointLocation(ptloc);
    id = oid;
  }

  public java.awt.geom.Point2D getPoint() {
      return point;
  }

  public void setPoint(java.awt.geom.Point2D point) {
      this.point = point;
  }

  public JGeometrySegment getSegment() {
      return segment;
  }

  public void setSegment(JGeometrySegment seg) {
      segment = seg;
  }

  public int getPointLocation() {
      return pointPos;
  }

  public void setPointLocation(int pos) {
      // Any value outside 0..2 is stored as UNDEFSEG_POINT.
      if ((pos >= 0) && (pos <= 2)) {
          pointPos = pos;
      } else {
          pointPos = -1;
      }
  }

  public String getId() {
      return id;
  }

  public void setId(String oid) {
      id = oid;
  }
}

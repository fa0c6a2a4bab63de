/*
 * Carries a geometry in the database's own array layout so it can be serialized to clients. Its
 * fields are public and can be assigned without the setters, and dim starts at 2 with no setter.
 * The three is-methods read only gtype and elemInfo, never the ordinates.
 */
package oracle.mapviewer.share;

import java.io.Serializable;

/**
 * A geometry as plain arrays, for streaming to clients: type (1 point ... 7 multipolygon),
 * dimensions, SRID, LRS dimension, element info and ordinates as in the database's geometry
 * object, the label point (x, y, z) and the bounds (minX, minY, maxX, maxY).
 */
public class SimpleGeometry implements Serializable {
  private static final long serialVersionUID = 1L;

  public int gtype;
  public int dim = 2;
  public int srid;
  public int linfo;
  public int[] elemInfo;
  public double[] ordinates;
  /**
   * The label point is NaN on each axis until set.
   */
  public double x = Double.NaN, y = Double.NaN, z = Double.NaN;
  public double[] mbr;

  public int getGtype() {
    return gtype;
  }

  public void setGtype(int gtype) {
    this.gtype = gtype;
  }

  public int getDim() {
    return dim;
  }

  public int getSrid() {
    return srid;
  }

  public void setSrid(int srid) {
    this.srid = srid;
  }

  public void setLinfo(int linfo) {
    this.linfo = linfo;
  }

  public int[] getElemInfo() {
    return elemInfo;
  }

  public void setElemInfo(int[] elemInfo) {
    this.elemInfo = elemInfo;
  }

  public double[] getOrdinates() {
    return ordinates;
  }

  public void setOrdinates(double[] ordinates) {
    this.ordinates = ordinates;
  }

  public double getX() {
    return x;
  }

  public void setX(double x) {
    this.x = x;
  }

  public double getY() {
    return y;
  }

  public void setY(double y) {
    this.y = y;
  }

  public void setZ(double z) {
    this.z = z;
  }

  public double[] getMbr() {
    return mbr;
  }

  public void setMbr(double[] mbr) {
    this.mbr = mbr;
  }

  private boolean singleElement(int interpretation) {
    // True only for a polygon with exactly one element triple whose third value, the
    // interpretation, equals the argument. With two triples (six ints) the result is false even if
    // the first one matches.
    return gtype == 3 && elemInfo != null && elemInfo.length == 3 && elemInfo[2] == interpretation;
  }

  /** A polygon that is one circle (given by three points on it). */
  public boolean isCircle() {
    return singleElement(4);
  }

  /** A polygon that is one rectangle (given by two corners). */
  public boolean isRectangle() {
    return singleElement(3);
  }

  /** A multipoint whose points carry an orientation. */
  public boolean isOrientedMultiPoint() {
    if (gtype != 5 || elemInfo == null)
      return false;
    // Walks elemInfo in triples, and the loop bound skips a trailing partial triple. Example:
    // {1,1,1, 3,1,0} matches at i = 3.
    for (int i = 0; i + 2 < elemInfo.length; i += 3)
      if (elemInfo[i + 1] == 1 && elemInfo[i + 2] == 0)
        return true;
    return false;
  }
}

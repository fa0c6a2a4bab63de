/*
 * Stores two Point2D corners, both null until set; setCorners assigns both at once, and the single
 * setters change one corner.
 */
package oracle.sdovis.util.wfs110;

import java.awt.geom.Point2D;

public class WGS84BoundingBox {
	
	  private Point2D lowerCornerPoint= null;
	  private Point2D upperCornerPoint= null;

	  public WGS84BoundingBox() { }

	  public void reset () {
		  lowerCornerPoint = null;
		  upperCornerPoint = null;
	  }

	  /**
	   * Keeps the given references as passed, without copying them or checking that lc lies below
	   * uc.
	   */
	  public void setCorners(Point2D lc, Point2D uc) {
		   lowerCornerPoint = lc;
		   upperCornerPoint= uc;
	  }	
	  public Point2D getLowerCorner() {
		  return lowerCornerPoint;
	  }
	  public void setLowerCorner(Point2D lc) {
		  lowerCornerPoint = lc;
	  }
	  public Point2D getUpperCorner() {
		  return upperCornerPoint;
	  }
	  public void setUpperCorner(Point2D uc) {
		  upperCornerPoint = uc;
	  }
}

/*
 * Holds the limits for one zoom level as two sets of rectangles, allowed bounds and denied bounds.
 * loadBondConstraints reads them from allowed_bound and denied_bound elements through getBound.
 * isAllowed tests a given bound against both sets, and toXMLString writes them back in the same
 * element layout with the level number.
 */
package oracle.lbs.mapcache.config;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ZoomLevelConstraint
{
  /**
   * A null array means no restriction of that kind. Each array stays null unless at least one
   * valid rectangle was read.
   */
  Rectangle2D[] allowedBounds = null;
  Rectangle2D[] deniedBounds = null;
  
  public ZoomLevelConstraint()
  {
  }
  
   public void loadBondConstraints(Element elem)
   {
    // getElementsByTagName searches all descendants, not only direct children, so nested
    // allowed_bound elements are collected too.
    NodeList nl = elem.getElementsByTagName("allowed_bound");
    if(nl != null){
      ArrayList bounds = new ArrayList(10);
      for(int i=0;i<nl.getLength();i++) {
        Rectangle2D bound = getBound((Element)nl.item(i));
        if(bound != null)
          bounds.add(bound);
      }
      // When no valid bounds are found, the field keeps its earlier value instead of being
      // cleared.
      if(bounds.size() > 0)
      {
        this.allowedBounds = new Rectangle2D[bounds.size()];
        this.allowedBounds = (Rectangle2D[])bounds.toArray(this.allowedBounds);
      }
    }
    
    nl = elem.getElementsByTagName("denied_bound");
    if(nl != null){
      ArrayList bounds = new ArrayList(10);
      for(int i=0;i<nl.getLength();i++) {
        Rectangle2D bound = getBound((Element)nl.item(i));
        if(bound != null)
          bounds.add(bound);
      }
      if(bounds.size() > 0) {
        this.deniedBounds = new Rectangle2D[bounds.size()];
        this.deniedBounds = (Rectangle2D[])bounds.toArray(deniedBounds);
      }
    }
  }
  
  /**
   * Reads only the first coordinates element, expecting minX,minY,maxX,maxY with strict min < max.
   * For example, 0,0,10,5 gives x=0, y=0, width 10, height 5, while 10,0,0,5 or a count other than
   * four gives null.
   */
  public static Rectangle2D getBound(Element elem) {
    NodeList nl = elem.getElementsByTagName("coordinates");
    if(nl != null && nl.getLength() >0)
    {
      double[] coords = CacheInstanceConfig.getOrdinatesFromNode((Element)nl.item(0));
      if(coords == null || coords.length != 4
         || !(coords[0]<coords[2]) || !(coords[1]<coords[3]))
        return null;
      return (new Rectangle2D.Double(coords[0],coords[1],coords[2]-coords[0],coords[3]-coords[1]));
    }
    return null;
  }
  
  /**
   * A bound passes only if it lies wholly inside some allowed rectangle, when any exist, and
   * overlaps no denied rectangle. For example, with allowed 0,0,10,10 the box 2,2,4,4 passes, but
   * a denied 3,3,5,5 rejects it.
   */
  public boolean isAllowed(Rectangle2D bound)
  {
    boolean allow = true;
    if(allowedBounds != null)
    {
      allow = false;
      for(int i=0; i<this.allowedBounds.length; i++)
      {
        if(this.allowedBounds[i].contains(bound))
        {
          allow = true;
          break;
        }
      }
    }
    
    if(allow && (deniedBounds != null))
    {
      for(int i=0; i<this.deniedBounds.length; i++)
      {
        if(this.deniedBounds[i].intersects(bound))
          return false;
      }
    }
    
    return allow;
  }
  
  /**
   * Writes each rectangle as min and max corners, the same order getBound reads, so the output can
   * be loaded again.
   */
  public String toXMLString(int level)
  {
    StringBuffer sb = new StringBuffer(200);
    sb.append("<zoom_level_constraint level=\""+level+"\">\n");
    if(allowedBounds != null)
    {
      for(int i=0;i<allowedBounds.length;i++)
      {
        sb.append("<allowed_bound><coordinates>" + allowedBounds[i].getMinX()+","+allowedBounds[i].getMinY()+","
                    +allowedBounds[i].getMaxX()+","+allowedBounds[i].getMaxY()+"</coordinates></allowed_bound>\n");
      }
    }
    if(deniedBounds != null)
    {
      for(int i=0;i<deniedBounds.length;i++)
      {
        sb.append("<denied_bound><coordinates>" + deniedBounds[i].getMinX()+","+deniedBounds[i].getMinY()+","
                    +deniedBounds[i].getMaxX()+","+deniedBounds[i].getMaxY()+"</coordinates></denied_bound>\n");
      }
    }
    sb.append("</zoom_level_constraint>");
    return sb.toString();
  }
  
}
